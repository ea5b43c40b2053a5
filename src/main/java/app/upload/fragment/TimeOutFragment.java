/*
 * Shows a paged list of timed-out delivery orders, lets the user select rows, and sends the
 * selected ones in one sign-scan request. Loads go through loadData into timeOutTask: page 1
 * replaces the list and wipes every selection, later pages append to it, and a failed load-more
 * steps the page back. Selections live in four parallel lists (ship id, company, phone, pick code)
 * kept at the same indexes, plus a pieces list. The row checkbox listener and the select-all box
 * both feed these lists, and updateCheckAll keeps the select-all box in step. Pull-to-refresh, a
 * "TimeOut" event, a new filter and a successful submit all restart from page 1.
 */
package app.upload.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model.KeyValue;
import app.support.UserManager;
import agent.util.LogUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import app.express.data.DeliveryInfoMapper;
import app.home.adapter.OrderDetailAdapter;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.adapter.BaseListAdapter;
import com.star.client.common.ui.base.BaseFragment;
import com.star.client.common.ui.view.MaterialDialog;
import com.star.client.common.ui.widget.LoadMoreListView;
import com.star.client.common.ui.widget.load.LoadingLayout;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp.function.ex_warehouse.net.manager.SignNetManager;
import com.prisalin.agentapp.function.in_warehouse.bean.ToPieceInfo;
import com.prisalin.agentapp.function.main.net.TimeOutReq;
import com.prisalin.agentapp.function.main.net.TimeOutRes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimeOutFragment extends BaseFragment implements View.OnClickListener, LoadMoreListView.OnLoadMoreListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView listView;
    private CheckBox checkAll;
    private Activity activity;

    /**
     * Last filter passed to setFilter, reused by every reload, refresh and load-more.
     */
    private String filterName;
    private String filterValue;
    /**
     * Rows shown; replaced by the response's own row list on page 1 and appended to on later
     * pages.
     */
    private List<OrderDetailInfo> orderList = new ArrayList<>();
    /**
     * Page of the most recent request, starting at 1; load-more raises it before the request and a
     * failed load-more lowers it again.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Set from the last page received: a page with fewer than pageSize rows means there are no
     * more pages.
     */
    private boolean hasMore = true;
    private OrderDetailAdapter adapter;
    /**
     * Selected orders' ship ids; companies, recePhones and pickCodes hold the same orders at the
     * same indexes, and submit reads all four by one shared index.
     */
    private List<String> shipIds = new ArrayList<>();
    private List<String> companies = new ArrayList<>();
    private List<String> recePhones = new ArrayList<>();
    private List<String> pickCodes = new ArrayList<>();
    /**
     * One entry per selected order, with empty strings in place of null fields; its size is what
     * the submit dialog checks.
     */
    private List<ToPieceInfo> pieces = new ArrayList<ToPieceInfo>();
    private boolean canLoadMore = true;


    /**
     * Receives each page requested by loadData; the current page value decides whether the rows
     * replace or extend orderList.
     */
    private HttpTask<TimeOutReq, TimeOutRes> timeOutTask = new HttpTask<TimeOutReq, TimeOutRes>(activity) {
        @Override
        public void onFalseMsg(TimeOutReq request, TimeOutRes response) {
            super.onFalseMsg(request, response);
            ToastUtils.show(response.getMsg());
            endFailedLoad();
        }

        @Override
        public void onErrorMsg(TimeOutReq request) {
            super.onErrorMsg(request);
            endFailedLoad();
        }

        /** Steps a failed load-more back to the page before it and stops the pull spinner. */
        private void endFailedLoad() {
            // page > 1 means the failure was a load-more, so the page is undone and the footer
            // closed; a failed first page keeps page at 1.
            if (page > 1) {
                page--;
                listView.onLoadMoreComplete();
            }
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onTrueMsg(TimeOutReq request, TimeOutRes response) {
            if (response.getBody().isResult()) {
                // A successful response with no data leaves the list and any refresh spinner as
                // they are.
                if (response.getBody().getData() == null) {
                    return;
                }
                TimeOutRes.Response.DataBean dataBean = response.getBody().getData();
                // With pageSize 10, a page of 10 rows keeps hasMore true and a page of 7 sets it
                // false.
                hasMore = dataBean.getRows().size() >= pageSize;
                if (1 == page) {
                    orderList = dataBean.getRows();
                } else {
                    listView.onLoadMoreComplete();
                    orderList.addAll(dataBean.getRows());
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Appended rows are not in shipIds, so after a load-more select-all turns off
                // unless every new row is shipment_bad.
                setCount(toCount(orderList));
                adapter.setData(orderList);
                updateCheckAll();
            }

        }
    };


    @Override
    protected boolean isLazyLoadEnabled() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for dialogs, inflation and colors; registering here pairs with the unregister in
        // onDestroy.
        activity = (Activity) context;
        EventBus.getDefault().register(this);
    }

    @Override
    protected View inflateView() {
        return ToastUtils.inflate(activity, R.layout.fragment_time_out);
    }

    @Override
    protected View createView() {
        return inflateView();
    }

    @Override
    protected void reload() {
        // Restarting at page 1 also makes loadData drop every selection.
        page = 1;
        hasMore = true;
        loadData(filterName, filterValue);
    }

    @Override
    protected void initPresenter() {
        new DeliveryInfoMapper();
        UserManager.getInstance();
    }

    @Override
    protected void initViews(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        listView = view.findViewById(R.id.lv_time_out);
        Button btnAll = view.findViewById(R.id.btn_all);
        checkAll = view.findViewById(R.id.ck_all);
        btnAll.setOnClickListener(this);
        checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This runs after the box has toggled, so isChecked is the new state.
                if (checkAll.isChecked()) {
                    // The selection is rebuilt from scratch so rows already picked one by one are
                    // not added twice.
                    shipIds.clear();
                    companies.clear();
                    recePhones.clear();
                    pickCodes.clear();
                    pieces.clear();
                    adapter.setAllChecked(true);
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        // Rows in state shipment_bad are shown checked by setAllChecked but left
                        // out of the lists, so they are never submitted.
                        if (!StringUtils.allNonEmptyAndEqual(adapter.getItem(i).getState(), "shipment_bad")) {
                            shipIds.add(adapter.getItem(i).getShipId());
                            companies.add(adapter.getItem(i).getCompany());
                            recePhones.add(adapter.getItem(i).getRecePhone());
                            pickCodes.add(adapter.getItem(i).getPickCode());
                            addPiece(i);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    shipIds.clear();
                    companies.clear();
                    recePhones.clear();
                    pickCodes.clear();
                    pieces.clear();
                    adapter.setAllChecked(false);
                    adapter.notifyDataSetChanged();
                }
                // Re-evaluated because the lists may stay short of the row count, for example when
                // every row is shipment_bad.
                updateCheckAll();
            }
        });

        adapter = new OrderDetailAdapter(activity);
        // The check listener is the path that adds or removes single rows from the selection.
        adapter.setOnCheckedChangedListener(checkedListener);
        listView.setAdapter(adapter);
    }

    /**
     * Builds the piece for row i the same way the row checkbox listener does: ship id to no, sign
     * time to scanTime and create time to uploadTime.
     */
    private void addPiece(int i) {
        ToPieceInfo info = new ToPieceInfo();
        info.no = StringUtils.emptyIfNull(adapter.getItem(i).getShipId());
        info.company = StringUtils.emptyIfNull(adapter.getItem(i).getCompany());
        info.scanTime = StringUtils.emptyIfNull(adapter.getItem(i).getSignTime());
        info.uploadTime = StringUtils.emptyIfNull(adapter.getItem(i).getCreateTime());
        pieces.add(info);
    }

    @Override
    protected void onReset() {
        super.onReset();
        // checkAll is null until initViews has run, so a reset before that only runs the base
        // reset.
        if (checkAll != null) {
            checkAll.setChecked(false);
        }
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        // Uses listView and swipeRefreshLayout, which initViews assigns.
        initSwipeRefresh();
    }

    /*
     * 下拉刷新
     * */
    private void initSwipeRefresh() {
        listView.setOnRefreshListener(this);
        // 设置刷新时动画的颜色。
        swipeRefreshLayout.setColorSchemeResources(android.R.color.background_dark, android.R.color.holo_red_dark, android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
        // Pull distance before a refresh fires.
        swipeRefreshLayout.setDistanceToTriggerSync(100);
        // 设置下拉刷新的按钮的背景颜色
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the shown rows at once and unticks everything while the new first page
                // loads; loadData empties the selection lists because page is 1.
                page = 1;
                hasMore = true;
                setLoadingState(LoadingLayout.State.LOADING);
                orderList.clear();
                adapter.setData(orderList);
                loadData(filterName, filterValue);
                adapter.setAllChecked(false);
                checkAll.setChecked(false);
            }
        });
    }

    private BaseListAdapter.OnCheckedChangedListener checkedListener = new BaseListAdapter.OnCheckedChangedListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position) {
            // Ignores changes not made by a press, so state set from code, for example while rows
            // are rebound, does not touch the selection.
            if (!buttonView.isPressed()) {
                return;
            }
            // The adapter's per-position state is updated for every pressed change, including
            // shipment_bad rows.
            adapter.checkedStates.put(position, isChecked);
            OrderDetailInfo orderDetailInfo = adapter.getItem(position);
            if (orderDetailInfo == null) {
                return;
            }
            // A ticked shipment_bad row falls to the else branch, where nothing is removed unless
            // its ship id is already in the lists.
            if (isChecked && !StringUtils.allNonEmptyAndEqual(orderDetailInfo.getState(), "shipment_bad")) {
                shipIds.add(orderDetailInfo.getShipId());
                companies.add(orderDetailInfo.getCompany());
                recePhones.add(orderDetailInfo.getRecePhone());
                pickCodes.add(orderDetailInfo.getPickCode());
                ToPieceInfo info = new ToPieceInfo();
                info.no = StringUtils.emptyIfNull(orderDetailInfo.getShipId());
                info.company = StringUtils.emptyIfNull(orderDetailInfo.getCompany());
                info.scanTime = StringUtils.emptyIfNull(orderDetailInfo.getSignTime());
                info.uploadTime = StringUtils.emptyIfNull(orderDetailInfo.getCreateTime());
                pieces.add(info);
                LogUtils.infoWithTag("arraylistadd", pieces.size() + "");
            } else {
                // the four lists are parallel, so remove the same position from each
                int index = shipIds.indexOf(orderDetailInfo.getShipId());
                // -1 means the order was never selected, and the four lists are left alone;
                // indexOf finds only the first matching entry.
                if (index >= 0) {
                    shipIds.remove(index);
                    companies.remove(index);
                    recePhones.remove(index);
                    pickCodes.remove(index);
                }
                // Unlike the single index removal above, this drops every piece whose no matches
                // the ship id.
                Iterator<ToPieceInfo> iterator = pieces.iterator();
                while (iterator.hasNext()) {
                    if (StringUtils.allNonEmptyAndEqual(iterator.next().no, orderDetailInfo.getShipId())) {
                        iterator.remove();
                    }
                }
                LogUtils.infoWithTag("arraylistremove", pieces.size() + "");
            }
            updateCheckAll();
        }
    };

    /**
     * Select-all is on exactly when every row that is not shipment_bad is selected: with 10 rows,
     * 2 of them bad, 8 ship ids turn it on and 7 turn it off; an empty list gives 0 == 0 - 0 and
     * turns it on.
     */
    private void updateCheckAll() {
        int badCount = 0;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (StringUtils.allNonEmptyAndEqual(adapter.getItem(i).getState(), "shipment_bad")) {
                badCount++;
            }
        }
        LogUtils.infoWithTag("arraylist", badCount + "---");
        if (shipIds.size() == adapter.getData().size() - badCount) {
            checkAll.setChecked(true);
        } else {
            checkAll.setChecked(false);
        }
    }

    /**
     * On page 1 every selection and the adapter's checked states are dropped, since the rows they
     * point to are about to be replaced; later pages keep them.
     */
    private void loadData(String filterName, String filterValue) {
        if (1 == page) {
            shipIds.clear();
            companies.clear();
            recePhones.clear();
            pickCodes.clear();
            pieces.clear();
            adapter.checkedStates.clear();
        }
        // Page and page size are sent as strings; a filter set by setFilter goes as the phone.
        DeliveryNetManager.getOutTimeList(timeOutTask, String.valueOf(page), String.valueOf(pageSize), filterValue == null ? "1" : filterValue);
    }

    @Override
    public void setFilter(String name, String value) {
        // The filter is stored before reload so the new first page and later load-mores both use
        // it.
        this.filterName = name;
        this.filterValue = value;
        reload();
    }

    @Override
    public void onLoadMore() {
        // When loading is switched off or the last page was short, the footer is closed without a
        // request.
        if (!canLoadMore) {
            listView.onLoadMoreComplete();
            return;
        }
        if (hasMore) {
            // page is raised before the request; endFailedLoad lowers it again if the request
            // fails.
            page++;
            loadData(filterName, filterValue);
        } else {
            listView.onLoadMoreComplete();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue keyValue) {
        if (!StringUtils.isValidObject(keyValue)) {
            return;
        }
        // Only the TimeOut key reloads, from page 1 and with the current filter; other keys are
        // ignored. Delivery is on the main thread because the reload touches views.
        switch (keyValue.getKey()) {
            case "TimeOut":
                page = 1;
                hasMore = true;
                loadData(filterName, filterValue);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_all:
                LogUtils.infoWithTag("arraylist", pieces.size() + "");
                // Submission happens only after the user confirms in the dialog.
                showConfirmDialog();
                break;
            default:
                break;
        }
    }

    private void showConfirmDialog() {
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle("提示");
        dialog.setMessage(activity.getResources().getString(R.string.tip_ensure_all_send));
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The empty check uses pieces, while the items below are built from the four
                // parallel lists read at the same index.
                if (pieces.size() == 0) {
                    ToastUtils.show("请选择待派送的运单");
                    return;
                }
                List<SignScanReq.Request.ItemsBean> list = new ArrayList<>();
                for (int i = 0; i < shipIds.size(); i++) {
                    SignScanReq.Request.ItemsBean itemsBean = new SignScanReq.Request.ItemsBean();
                    itemsBean.setCompany(companies.get(i));
                    itemsBean.setShipId(shipIds.get(i));
                    itemsBean.setPickCode(pickCodes.get(i));
                    itemsBean.setRecePhone(recePhones.get(i));
                    list.add(itemsBean);
                }
                // One request carries all selected orders, and its result goes to signTask.
                SignNetManager.signScanRequest(signTask, list);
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

    private HttpTask<SignScanReq, SignScanRes> signTask = new HttpTask<SignScanReq, SignScanRes>(activity) {
        @Override
        public void onFalseMsg(SignScanReq request, SignScanRes response) {
            super.onFalseMsg(request, response);
            ToastUtils.show(response.getMsg());
        }

        @Override
        public void onTrueMsg(SignScanReq request, SignScanRes response) {
            SignScanRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            // Code 603 also counts as success: the success toast shows, then the server message,
            // and the list reloads from page 1, which clears the selection.
            if (body.isResult() || body.getCode() == 603) {
                ToastUtils.show("操作成功");
                if (response.getBody().getCode() == 603) {
                    ToastUtils.show(response.getBody().getMessage());
                }
                page = 1;
                hasMore = true;
                loadData(filterName, filterValue);
            } else {
                // On failure the list and the selection are kept, so the same orders can be
                // submitted again.
                ToastUtils.show(response.getBody().getMessage());
            }
        }
    };


    @Override
    public void onDestroy() {
        // Unregisters the subscriber registered in onAttach before the lists are emptied.
        EventBus.getDefault().unregister(this);
        if (orderList != null) {
            orderList.clear();
        }
        if (shipIds != null) {
            shipIds.clear();
        }
        if (companies != null) {
            companies.clear();
        }
        if (recePhones != null) {
            recePhones.clear();
        }
        if (pickCodes != null) {
            pickCodes.clear();
        }
        if (pieces != null) {
            pieces.clear();
        }
        super.onDestroy();
    }
}
