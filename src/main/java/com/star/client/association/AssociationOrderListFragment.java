/*
 * Shows the user's agreement orders for one state and refetches them whenever they may have
 * changed. newInstance stores the "info_type" argument, onCreate reads it, and onViewCreated binds
 * the views, sets up pull-to-refresh and calls tryLoadData, which turns the number into the state
 * string, builds the adapter and makes the first fetch. loadOrders posts the user id, token and
 * state as JSON, then parses the reply into GetAssociationResp and either shows a toast or passes
 * the order list to showData. Fetches also come from onResume, loadData, pull-to-refresh, both
 * reload listeners and a "recharge_state" event whose value is true.
 */
package com.star.client.association;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.KeyValue;
import app.support.UserManager;
import agent.util.JsonUtils;
import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;
import app.delivery.notinform.BaseLazyFragment;

import com.insthub.cat.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.star.client.association.net.GetAssociationReq;
import com.star.client.association.net.GetAssociationResp;
import com.star.client.common.ui.view.StateFrameLayout;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 协议订单列表
 */
public class AssociationOrderListFragment extends BaseLazyFragment implements StateFrameLayout.ReloadListener {
    /**
     * Read from the "info_type" argument in onCreate and turned into the state string in
     * tryLoadData.
     */
    private int infoType;
    /**
     * Sent as the request's state; it stays null until tryLoadData has run.
     */
    private String state;

    /**
     * Created in tryLoadData and filled or cleared by showData.
     */
    private AssociationOrderAdapter adapter;
    /**
     * Kept from onCreateView so tryLoadData can hand it to the adapter.
     */
    private LayoutInflater inflater;

    /**
     * The base class's lazy-load hook, which fetches the list in the same way as every other
     * trigger.
     */
    @Override
    public void loadData() {
        loadOrders();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires arguments to be set, as newInstance does; a missing "info_type" key yields 0
        // from Bundle.getInt.
        infoType = getArguments().getInt("info_type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        // Registration is tied to the view, and onDestroyView undoes it, so events stop once the
        // view is gone.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_association_order_list, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);

        super.onDestroyView();
    }

    /**
     * Delivered on the main thread, so the fetch and any UI updates start from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue evt) {
        if (!StringUtils.isValidObject(evt)) {
            return;
        }

        String key = evt.getKey();
        // Only the "recharge_state" key is handled, and its value must be a Boolean; a true value
        // refetches and false or any other key does nothing.
        switch (key) {
            case "recharge_state": {
                boolean value = (Boolean) evt.getValue();
                if (value) {
                    loadOrders();
                }
            }
            break;
        }
    }

    @Override
    public void onResume() {
        // Refetches each time the fragment resumes, on top of the fetch made when the view was
        // created.
        super.onResume();

        loadOrders();
    }

    private StateFrameLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView orderList;

    /**
     * The views must be bound before setupRefresh and tryLoadData, because both use them straight
     * away.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        stateLayout = view.findViewById(R.id.sf_information);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        orderList = view.findViewById(R.id.rv_order);

        setupRefresh();

        tryLoadData();
    }

    /**
     * Called by stateLayout, which tryLoadData registers as the reload target.
     */
    @Override
    public void onReload() {
        reloadOrders();
    }

    private void tryLoadData() {
        // info_type 作为订单状态提交给接口
        state = String.valueOf(infoType);

        stateLayout.setOnReloadListener(AssociationOrderListFragment.this);

        adapter = new AssociationOrderAdapter(getActivity(), inflater, state);
        orderList.setLayoutManager(new LinearLayoutManager(getContext()));
        orderList.setItemAnimator(new DefaultItemAnimator());
        orderList.setAdapter(adapter);

        // The adapter's reload calls loadOrders directly, so unlike onReload it does not set
        // stateLayout to 1 first.
        adapter.setOnReloadListener(new StateFrameLayout.ReloadListener() {
            @Override
            public void onReload() {
                loadOrders();
            }
        });

        loadOrders();
    }

    /**
     * Only pull-down refresh is enabled; load-more is off because one request returns the whole
     * list.
     */
    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
    }

    /**
     * finishRefresh runs right after the request is sent, so the header closes without waiting for
     * the reply.
     */
    com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener = new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            reloadOrders();
            AssociationOrderListFragment.this.refreshLayout.finishRefresh();
        }
    };

    /**
     * Puts stateLayout in state 1 before fetching; every reply path in loadOrders later sets it to
     * 2.
     */
    private void reloadOrders() {
        stateLayout.setState(1);

        loadOrders();
    }

    /**
     * Returns silently when there is no logged-in user, leaving the list and stateLayout as they
     * were.
     */
    private void loadOrders() {
        GetAssociationReq req = new GetAssociationReq();
        if (UserManager.getUserInfo() == null) {
            return;
        }
        req.setUser_id(UserManager.getUserInfo().getUser_id());
        req.setToken(UserManager.getUserInfo().getToken());
        req.setState(state);

        // The request object is serialized to a JSON string that becomes the POST body.
        String postJson = agent.util.JsonUtils.toJson(req);

        HttpUtils.post("https://api.shop.example/app/app/order/getAgreementOrderList.do", postJson, new HttpCallbacks.StringCallback2() {
            @Override
            public void onFailure(Call call, Exception e) {
                // A network failure sets stateLayout to 2 and shows the exception text.
                stateLayout.setState(2);
                ToastUtils.show(e.toString());
            }

            @Override
            public void onSuccess(String s) {
                // State 2 is set before any checks, so every reply, good or bad, leaves the layout
                // the same way.
                stateLayout.setState(2);

                if (TextUtils.isEmpty(s)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                GetAssociationResp resp = JsonUtils.fromJson(s, GetAssociationResp.class);

                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                // Only a status matching "10001" continues; any other status shows the server's
                // message, or the default text if that message is blank.
                if (!StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                    String notice = "数据返回错误";
                    if (!StringUtils.isBlank(resp.getMessage())) {
                        notice = resp.getMessage();
                    }

                    ToastUtils.show(notice);
                    return;
                }

                GetAssociationResp.DataBean data = resp.getData();
                showData(data);
            }
        });
    }

    /**
     * Runs only after a reply passes the status check in loadOrders.
     */
    private void showData(GetAssociationResp.DataBean data) {
        // Null data shows a toast and leaves the adapter's current rows in place.
        if (data == null) {
            ToastUtils.show("暂无数据");
            return;
        }
        stateLayout.setState(2);

        List<GetAssociationResp.DataBean.AgreementOrderListBean> orders = data.getAgreementOrderList();
        // A null or empty list clears the adapter, so rows from an earlier fetch with the same
        // state do not remain.
        if (ListUtils.isEmpty(orders)) {
            adapter.clearOrders();
        } else {
            adapter.setOrders(orders);
        }
    }

    /**
     * The intended way to create the fragment, because onCreate reads "info_type" from the
     * arguments set here.
     */
    public static AssociationOrderListFragment newInstance(int infoType) {
        Bundle args = new Bundle();
        args.putInt("info_type", infoType);
        AssociationOrderListFragment fragment = new AssociationOrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
