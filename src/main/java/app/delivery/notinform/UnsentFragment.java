/*
 * Shows a paged list of orders awaiting delivery, lets the user tick orders one at a time or all
 * at once, and submits the ticked orders as one sign-scan request. loadData sends a list request
 * through deliveryListTask. Its success callback replaces the list on page 1 or appends to it on
 * later pages, refreshes the adapter and the check-all box, and posts the server's total on the
 * EventBus. The selection lives in four index-aligned string lists plus a list of ToPieceInfo. The
 * row listener and the check-all handler keep these in step, and they are cleared whenever page 1
 * is requested. The moved-only toggle filters the loaded rows locally and stops load-more; a
 * successful submit or a matching "back_state" event reloads from page 1.
 */
package app.delivery.notinform;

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
import agent.util.ListUtils;
import agent.util.LogUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import app.codequery.NotSendAdapter;
import app.express.data.DeliveryInfoMapper;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.adapter.BaseListAdapter;
import com.star.client.common.ui.base.BaseFragment;
import com.star.client.common.ui.view.MaterialDialog;
import com.star.client.common.ui.widget.LoadMoreListView;
import com.star.client.common.ui.widget.load.LoadingLayout;
import com.prisalin.agentapp.function.delivery.activity.DeliveryListActivity;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.delivery.net.DeliveryReq;
import com.prisalin.agentapp.function.delivery.net.DeliveryRes;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp.function.ex_warehouse.net.manager.SignNetManager;
import com.prisalin.agentapp.function.in_warehouse.bean.ToPieceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnsentFragment extends BaseFragment implements View.OnClickListener, LoadMoreListView.OnLoadMoreListener {

    /**
     * Rows currently shown. On page 1 this is replaced by the response's row list, so later
     * appends and clears act on that list.
     */
    private List<OrderDetailInfo> orders = new ArrayList<>();
    private String keyword;
    private int pageIndex = 1;
    /**
     * Rows requested per page. A response with fewer rows than this ends paging.
     */
    private int pageSize = 10;
    /**
     * Set from each successful response. onLoadMore asks for the next page only while this is
     * true.
     */
    private boolean hasMore = true;
    /**
     * True while the full paged list is shown and false after filterMoved. It picks the toggle
     * button's label and blocks load-more when false.
     */
    private boolean showingAll = true;
    private String category;
    // parallel lists of the checked orders, kept index-aligned
    private List<String> shipIds = new ArrayList<>();
    private List<String> companies = new ArrayList<>();
    private List<String> recePhones = new ArrayList<>();
    private List<String> pickCodes = new ArrayList<>();
    /**
     * Holds one ToPieceInfo per ticked order, with null fields stored as empty strings. Entries
     * are removed by matching ship id rather than by position.
     */
    private List<ToPieceInfo> pieces = new ArrayList<>();
    private Activity activity;
    private CheckBox checkAll;
    private NotSendAdapter orderAdapter;
    private LoadMoreListView listView;
    private Button hasMovedButton;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Handles the delivery-list response. A successful body with null data is ignored, and a body
     * without a true result changes nothing.
     */
    private HttpTask deliveryListTask = new HttpTask<DeliveryReq, DeliveryRes>(activity) {
        @Override
        public void onTrueMsg(DeliveryReq req, DeliveryRes res) {
            if (res.getBody().isResult()) {
                if (res.getBody().getData() == null) return;
                DeliveryRes.DeliveryResponse.DataBean body = res.getBody().getData();

                List<OrderDetailInfo> data = body.getRows();
                // With pageSize 10, a page of 10 rows keeps paging on and a page of 7 turns it
                // off.
                hasMore = data.size() >= pageSize;

                // Page 1 replaces the rows. Later pages append and also end the list view's
                // load-more indicator.
                if (1 == pageIndex) {
                    orders = data;
                } else {
                    listView.loadComplete();
                    orders.addAll(data);
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // The loading layout status is chosen from the merged list, not from the page just
                // received.
                setLoadingStatus(checkListStatus(orders));
                orderAdapter.setData(orders);
                updateCheckAll();
                // Any successful load shows the full list again, so the toggle button goes back to
                // its filter label.
                showingAll = true;
                hasMovedButton.setText("\u5df2\u79fb\u5e93");

                // Posts the server's total under the key "NotSend" so that EventBus subscribers
                // can show the unsent count.
                KeyValue keyValue = new KeyValue<>("NotSend", body.getTotal());
                EventBus.getDefault().post(keyValue);
            }
        }

        @Override
        public void onFalseMsg(DeliveryReq req, DeliveryRes res) {
            super.onFalseMsg(req, res);
            ToastUtils.showToast(res.getMsg());
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            // A failed later page rolls pageIndex back. For example, if page 3 fails, pageIndex
            // returns to 2 and the next scroll asks for page 3 again.
            if (pageIndex > 1) {
                pageIndex -= 1;
                listView.loadComplete();
            }
        }
    };
    /**
     * Keeps the selection lists in step with taps on row checkboxes. The index passed in is the
     * adapter position.
     */
    private BaseListAdapter.OnCheckedChangedListener checkListener = new BaseListAdapter.OnCheckedChangedListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked, int index) {
            // Only user taps count. Checks set in code, such as setAllChecked or row rebinding,
            // leave the button unpressed and do not touch the lists.
            if (!compoundButton.isPressed()) return;
            // Stores the row's state in the adapter's map keyed by position, so the checkbox is
            // restored when the row is redrawn.
            orderAdapter.checkedStates.put(index, isChecked);
            OrderDetailInfo info = orderAdapter.getItem(index);
            if (info == null) {
                return;
            }
            // Ticking appends to all five lists, so the four parallel lists gain an entry at the
            // same new tail index.
            if (isChecked) {
                shipIds.add(info.getShipId());
                companies.add(info.getCompany());
                recePhones.add(info.getRecePhone());
                pickCodes.add(info.getPickCode());
                ToPieceInfo piece = new ToPieceInfo();
                piece.no = StringUtils.emptyIfNull(info.getShipId());
                piece.company = StringUtils.emptyIfNull(info.getCompany());
                piece.scanTime = StringUtils.emptyIfNull(info.getSignTime());
                piece.uploadTime = StringUtils.emptyIfNull(info.getCreateTime());
                pieces.add(piece);
                LogUtils.infoWithTag("arraylistadd", pieces.size() + "");
            } else {
                // Unticking removes the first matching ship id from the four parallel lists at one
                // shared position to keep them aligned. Then pieces is scanned and every entry
                // whose no equals the ship id is dropped; empty ids never match.
                int position = shipIds.indexOf(info.getShipId());
                if (position >= 0) {
                    shipIds.remove(position);
                    companies.remove(position);
                    recePhones.remove(position);
                    pickCodes.remove(position);
                }
                Iterator<ToPieceInfo> iterator = pieces.iterator();
                while (iterator.hasNext()) {
                    if (StringUtils.allNonEmptyAndEqual(iterator.next().no, info.getShipId())) {
                        iterator.remove();
                    }
                }
                LogUtils.infoWithTag("arraylistremove", pieces.size() + "");
            }
            // Turns the check-all box on only when the number of ticked ids equals the adapter's
            // row count.
            updateCheckAll();
        }
    };

    /**
     * Keeps the host activity for dialogs, inflation and colours, and registers this fragment for
     * EventBus events. onDestroy unregisters it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
        EventBus.getDefault().register(this);
    }

    /**
     * Stores the search terms and reloads from page 1.
     */
    @Override
    public void search(String keyword, String category) {
        this.keyword = keyword;
        this.category = category;
        refreshData();
    }


    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        listView = view.findViewById(R.id.lv_no_send);
        hasMovedButton = view.findViewById(R.id.btn_has_moved);
        hasMovedButton.setOnClickListener(this);
        // Sets the toggle label from showingAll, because the view can be rebuilt while the field
        // keeps its value.
        if (showingAll) {
            hasMovedButton.setText("\u5df2\u79fb\u5e93");
        } else {
            hasMovedButton.setText("\u5168\u90e8\u8fd0\u5355");
        }
        Button allSendButton = view.findViewById(R.id.btn_all);
        checkAll = view.findViewById(R.id.ck_all);
        allSendButton.setOnClickListener(this);
        // Both branches clear all five lists first. When checked, they are refilled from every
        // adapter row, so earlier single ticks are never counted twice.
        checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkAll.isChecked()) {
                    shipIds.clear();
                    companies.clear();
                    recePhones.clear();
                    pickCodes.clear();
                    pieces.clear();
                    orderAdapter.setAllChecked(true);
                    // Reads the adapter's rows. After filterMoved these are only the moved rows.
                    for (int i = 0; i < orderAdapter.getData().size(); i++) {
                        shipIds.add(orderAdapter.getItem(i).getShipId());
                        companies.add(orderAdapter.getItem(i).getCompany());
                        recePhones.add(orderAdapter.getItem(i).getRecePhone());
                        pickCodes.add(orderAdapter.getItem(i).getPickCode());
                        addPiece(i);
                    }
                    orderAdapter.notifyDataSetChanged();
                } else {
                    shipIds.clear();
                    companies.clear();
                    recePhones.clear();
                    pickCodes.clear();
                    pieces.clear();
                    orderAdapter.setAllChecked(false);
                    orderAdapter.notifyDataSetChanged();
                }
                updateCheckAll();
            }
        });
        // The adapter is created here, so any method that uses orderAdapter needs initView to have
        // run first.
        orderAdapter = new NotSendAdapter(this.activity);
        orderAdapter.setOnCheckedChangedListener(checkListener);
        listView.setAdapter(orderAdapter);
    }

    /**
     * Builds a ToPieceInfo from the adapter row at index, using the same field mapping as a single
     * tick.
     */
    private void addPiece(int index) {
        ToPieceInfo piece = new ToPieceInfo();
        piece.no = StringUtils.emptyIfNull(orderAdapter.getItem(index).getShipId());
        piece.company = StringUtils.emptyIfNull(orderAdapter.getItem(index).getCompany());
        piece.scanTime = StringUtils.emptyIfNull(orderAdapter.getItem(index).getSignTime());
        piece.uploadTime = StringUtils.emptyIfNull(orderAdapter.getItem(index).getCreateTime());
        pieces.add(piece);
    }

    @Override
    protected View createContentView() {
        return ToastUtils.inflate(this.activity, R.layout.fragment_no_send);
    }

    /**
     * Inflates a new content layout on each call.
     */
    @Override
    protected View createSuccessView() {
        return createContentView();
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        setupRefresh();
    }

    @Override
    protected void initData() {
        new DeliveryInfoMapper();
        UserManager.getOrgId();
    }

    @Override
    protected boolean hasLoadingLayout() {
        return true;
    }


    /**
     * Resets paging and loads page 1, which also clears the selection inside loadData.
     */
    @Override
    protected void refreshData() {
        pageIndex = 1;
        hasMore = true;
        loadData(keyword, category);
    }

    /**
     * Clears the five lists and the adapter's per-row check map. It does not change the check-all
     * box itself.
     */
    private void clearSelection() {
        shipIds.clear();
        companies.clear();
        recePhones.clear();
        pickCodes.clear();
        pieces.clear();
        orderAdapter.checkedStates.clear();
    }

    private void loadData(String keyword, String category) {
        // The selection is cleared only for page 1, so ticks survive while further pages are
        // appended.
        if (1 == pageIndex) {
            clearSelection();
        }
        // These casts require the host to be DeliveryListActivity. The query text and filter come
        // from that activity, and the request is fixed to the "shipment_sending" status.
        String sounds = ((DeliveryListActivity) getActivity()).initSounds();
        String filterValue = ((DeliveryListActivity) getActivity()).getFilterValue();
        DeliveryNetManager.getDeliveryList(deliveryListTask,
                "shipment_sending",
                String.valueOf(pageIndex),
                String.valueOf(pageSize),
                sounds,
                filterValue);
    }

    /**
     * Keeps only rows whose moveFlag is 1. If there are none, it shows a toast and leaves the
     * list, selection and mode unchanged.
     */
    private void filterMoved() {
        if (ListUtils.isEmpty(orders)) {
            return;
        }
        List<OrderDetailInfo> temp = new ArrayList<>();
        for (OrderDetailInfo info : orders) {
            if (info == null) {
                continue;
            }
            if (info.getMoveFlag() == 1) {
                temp.add(info);
            }
        }
        if (ListUtils.isEmpty(temp)) {
            ToastUtils.showToast("暂无已移库运单");
            return;
        }
        // The selection is cleared because ticked ids may refer to rows that are no longer shown.
        orders.clear();
        orders.addAll(temp);
        clearSelection();
        orderAdapter.setData(orders);
        updateCheckAll();
        showingAll = false;
        hasMovedButton.setText("全部运单");
    }

    /**
     * In moved-only mode paging stops at once, since server pages would mix unfiltered rows into
     * the filtered list.
     */
    @Override
    public void onLoadMore() {//加载更多
        if (!showingAll) {//不是加载全部数据
            listView.loadComplete();
            return;
        }

        if (hasMore) {
            pageIndex += 1;
            loadData(keyword, category);
        } else {
            listView.loadComplete();
        }
    }

    private void setupRefresh() {
        // Registers this fragment as the list's load-more listener, then styles the pull-down
        // indicator.
        listView.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(
                android.R.color.background_dark,
                android.R.color.holo_red_dark,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark);
        refreshLayout.setDistanceToTriggerSync(100);  //设置手指在屏幕下拉多少距离会触发下拉刷新
        refreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(this.activity, R.color.bg_white));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down resets paging, empties the shown rows and switches to the loading
                // layout before the request goes out. It then unticks every row and the check-all
                // box.
                pageIndex = 1;
                hasMore = true;
                setLoadingStatus(LoadingLayout.Status.LOADING);
                orders.clear();
                orderAdapter.setData(orders);
                loadData(keyword, category);
                orderAdapter.setAllChecked(false);
                checkAll.setChecked(false);
            }
        });
    }


    /**
     * Compares counts only. With 10 rows and 10 ticks the box is checked. With no rows and no
     * ticks, 0 equals 0, so it is checked as well.
     */
    private void updateCheckAll() {
        if (shipIds.size() == orderAdapter.getData().size()) {
            checkAll.setChecked(true);
        } else {
            checkAll.setChecked(false);
        }
    }

    /**
     * Handles the sign-scan response. A true result, or a false result with code 603, counts as
     * success. Code 603 also shows the server message. Success reloads page 1, which clears the
     * selection.
     */
    private HttpTask signTask = new HttpTask<SignScanReq, SignScanRes>(activity) {
        @Override
        public void onTrueMsg(SignScanReq req, SignScanRes res) {
            SignScanRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (body.isResult() || (!body.isResult() && body.getCode() == 603)) {
                ToastUtils.showToast("操作成功");
                if (res.getBody().getCode() == 603) {
                    ToastUtils.showToast(res.getBody().getMessage());
                }
                pageIndex = 1;
                hasMore = true;
                loadData(keyword, category);
            } else {
                ToastUtils.showToast(res.getBody().getMessage());
            }
        }

        @Override
        public void onFalseMsg(SignScanReq req, SignScanRes res) {
            super.onFalseMsg(req, res);
            ToastUtils.showToast(res.getMsg());
        }
    };

    /**
     * Asks for confirmation before submitting. Confirming with an empty pieces list shows a prompt
     * and sends nothing.
     */
    private void showSendConfirm() {
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle("提示");
        dialog.setMessage(this.activity.getResources().getString(R.string.tip_ensure_all_send));
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (pieces.size() == 0) {
                    ToastUtils.showToast("请选择待派送的运单");
                    return;
                }
                List<SignScanReq.Request.ItemsBean> itemsBeans = new ArrayList<>();
                // Builds one request item per position of the four parallel lists, which is why
                // they must stay index-aligned. The emptiness check above uses pieces, not
                // shipIds.
                for (int i = 0; i < shipIds.size(); i++) {
                    SignScanReq.Request.ItemsBean item = new SignScanReq.Request.ItemsBean();
                    item.setCompany(companies.get(i));
                    item.setShipId(shipIds.get(i));
                    item.setPickCode(pickCodes.get(i));
                    item.setRecePhone(recePhones.get(i));
                    itemsBeans.add(item);
                }
                SignNetManager.signScanRequest(signTask, itemsBeans);
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The send button opens the confirm dialog. The moved button either filters locally or, in
     * moved-only mode, reloads page 1; a successful reload sets showingAll back to true.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_all:
                LogUtils.infoWithTag("arraylist", pieces.size() + "");
                showSendConfirm();
                break;
            case R.id.btn_has_moved:
                if (showingAll) {
                    filterMoved();
                } else {
                    pageIndex = 1;
                    loadData(keyword, category);
                }
            default:
                break;
        }
    }

    /**
     * Unregisters from the EventBus and empties the row and selection lists before the base
     * teardown.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (orders != null) {
            orders.clear();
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

    @Override
    protected void resetView() {
        super.resetView();
        if (checkAll != null) {
            checkAll.setChecked(false);
        }
    }

    /**
     * Runs on the main thread and reloads from page 1 only when a "back_state" event carries
     * "shipment_sending", the status this list requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue keyValue) {
        if (StringUtils.isValidObject(keyValue)) {
            switch (keyValue.getKey()) {
                case "back_state":
                    String cp = String.valueOf(keyValue.getValue());
                    if (StringUtils.allNonEmptyAndEqual(cp, "shipment_sending")) {
                        refreshData();
                    }
                    break;
                default:
                    break;
            }
        }
    }


}
