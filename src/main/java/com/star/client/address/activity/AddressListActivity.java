/*
 * Shows the signed-in user's saved delivery addresses in a swipeable list. The list is reloaded
 * from the server on each resume, on pull-to-refresh and after a successful delete. initSounds
 * stores the returned list in addressList and passes that same list to the adapter, so a position
 * from a tap or a swipe menu, used as an index into addressList, finds the address that row shows.
 * A right-side swipe menu leads through confirmDelete to deleteAddress. When the activity is
 * started with the "isClose" extra set to true, tapping a row returns that row's address id to the
 * caller as an OK result and closes the screen.
 */
package com.star.client.address.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.support.UserManager;
import agent.util.JsonUtils;
import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;
import app.address.ui.AddressListAdapter;

import com.insthub.cat.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.star.client.address.net.DeleteAddressReq;
import com.star.client.address.net.DeleteAddressResp;
import com.star.client.address.net.GetAddressListReq;
import com.star.client.address.net.GetAddressListResp;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.common.ui.view.MaterialDialog;
import com.star.client.utils.IntentNavigator;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AddressListActivity extends BaseActivity implements View.OnClickListener {

    private SwipeRecyclerView recyclerView;

    private AddressListAdapter adapter;

    /**
     * Set from the "isClose" intent extra in initData and false when the extra is absent, in which
     * case tapping a row does nothing.
     */
    private boolean closeOnSelect;

    private SmartRefreshLayout refreshLayout;

    private TextView addAddressButton;

    /**
     * Starts empty rather than null and is replaced, not merged, on each successful load.
     */
    private List<GetAddressListResp.DataBean.ListBean> addressList = new ArrayList<>();

    /**
     * Posts a delete for one address id and does nothing when no user is signed in. The row is not
     * removed locally: on a "10001" status it calls initSounds, so the list is rebuilt from the
     * server. Any other status shows the server message, or a generic error when that message is
     * blank. An empty or unparsable body also ends in the generic error.
     */
    private void deleteAddress(String addressId) {
        if (UserManager.getCurrentUser() == null) {
            return;
        }
        DeleteAddressReq req = new DeleteAddressReq();
        req.setUser_id(UserManager.getCurrentUser().getUser_id());
        req.setAddress_id(addressId);
        HttpUtils.post("https://www.server.example/app/app/user/delAddress.do",
                agent.util.JsonUtils.toJson(req),
                new HttpCallbacks.StringCallback2() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.show(e.toString());
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String responseJSON) {
                        // Ends the loading state before any early return below, so every outcome
                        // clears it; onError does the same.
                        hideLoading();
                        if (TextUtils.isEmpty(responseJSON)) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }
                        DeleteAddressResp resp = JsonUtils.fromJson(responseJSON, DeleteAddressResp.class);
                        if (resp == null) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }
                        if (StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                            ToastUtils.show("删除成功");
                            initSounds();
                        } else {
                            ToastUtils.show(StringUtils.isBlank(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                        }
                    }
                });
    }

    /**
     * Only the positive button reaches deleteAddress, and it dismisses the dialog first; the
     * negative button just closes it. Both listeners capture the dialog local, which Java allows
     * because it is never reassigned.
     */
    private void confirmDelete(String addressId) {
        MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle("确定删除该收货地址？");
        dialog.setMessage("");
        dialog.setPositiveButtonBackground(Color.parseColor("#FF5000"));
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteAddress(addressId);
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Runs from initView after the list is wired; the row click listener reads closeOnSelect at
     * tap time, so the value is in place before any tap can happen.
     */
    private void initData() {
        closeOnSelect = getIntent().getBooleanExtra("isClose", false);
    }

    /**
     * Loads the current user's addresses with user id and token, and returns at once when no user
     * is signed in. On a "10001" status, a missing data block or an empty list clears the adapter.
     * Otherwise the adapter receives the same list object stored in addressList, which keeps row
     * positions and list indexes aligned. Any other status shows the server message or a generic
     * error.
     */
    private void initSounds() {
        if (UserManager.getCurrentUser() == null) {
            return;
        }
        GetAddressListReq req = new GetAddressListReq();
        req.setUser_id(UserManager.getCurrentUser().getUser_id());
        req.setToken(UserManager.getCurrentUser().getToken());
        HttpUtils.post("https://www.server.example/app/app/user/getAddressList.do",
                agent.util.JsonUtils.toJson(req),
                new HttpCallbacks.StringCallback2() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.show(e.toString());
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String responseJSON) {
                        hideLoading();
                        if (TextUtils.isEmpty(responseJSON)) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }
                        GetAddressListResp resp = JsonUtils.fromJson(responseJSON, GetAddressListResp.class);
                        if (resp == null) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }
                        if (StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                            GetAddressListResp.DataBean dataBean = resp.getData();
                            if (dataBean == null) {
                                // adapter is null-checked because it is only created in
                                // initRecyclerView.
                                if (adapter != null) {
                                    adapter.clear();
                                }
                                return;
                            }
                            addressList = dataBean.getList();
                            if (ListUtils.isEmpty(addressList)) {
                                if (adapter != null) {
                                    adapter.clear();
                                }
                                return;
                            }
                            if (adapter != null) {
                                adapter.setAddresses(addressList);
                            }
                        } else {
                            ToastUtils.show(StringUtils.isBlank(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                        }
                    }
                });
    }

    /**
     * Reuses an existing adapter if one is present, then sets a vertical linear layout, the
     * picking-mode row click handler and a single-item delete swipe menu before attaching the
     * adapter.
     */
    private void initRecyclerView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (adapter == null) {
            adapter = new AddressListAdapter(activity, inflater);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // When opened for picking, hand the chosen address back to the caller
                if (closeOnSelect) {
                    Intent intent = new Intent();
                    // position indexes addressList directly, which is correct only because the
                    // adapter was handed this same list; the id goes back under the "addressId"
                    // extra.
                    intent.putExtra("addressId", addressList.get(position).getAddress_id());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                // Every row gets the same single right-side item whatever its viewType, and its
                // height matches the row.
                SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
                deleteItem.setBackground(R.color.red_02);
                deleteItem.setWidth(180);
                deleteItem.setText("删除");
                deleteItem.setTextSize(16);
                deleteItem.setTextColor(ContextCompat.getColor(activity, R.color.white));
                deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                swipeRightMenu.addMenuItem(deleteItem);
            }
        };
        recyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // Closes the opened menu before the dialog appears. The address is then looked up
                // by adapterPosition in addressList, so that list must still mirror the adapter at
                // this point.
                menuBridge.closeMenu();
                GetAddressListResp.DataBean.ListBean address = addressList.get(adapterPosition);
                confirmDelete(address.getAddress_id());
            }
        });
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Enables pull-to-refresh only, with load-more disabled. The header is finished at once and
     * initSounds is started afterwards, so the spinner does not wait for the reload.
     */
    private void initRefreshLayout() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) refreshLayout -> {
            refreshLayout.finishRefresh();
            initSounds();
        });
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_address_list);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("收货地址");
    }

    @Override
    protected void initView() {
        super.initView();
        // The views are bound before the init helpers below because those helpers dereference
        // recyclerView and refreshLayout.
        recyclerView = (SwipeRecyclerView) findViewById(R.id.rv_address_list);
        addAddressButton = (TextView) findViewById(R.id.tv_add_address);
        addAddressButton.setOnClickListener(this);
        refreshLayout = (SmartRefreshLayout) this.findViewById(R.id.refreshLayout);
        initRecyclerView();
        initData();
        initRefreshLayout();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add_address:
                IntentNavigator.openAddAddress(this, true, "");
                break;
        }
    }

    @Override
    protected void onResume() {
        // Reloads on every resume. This also performs the first load, and it shows an address
        // added on another screen once the user comes back.
        super.onResume();
        initSounds();
    }
}
