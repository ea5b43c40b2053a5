/*
 * Shows a paged list of self-pickup shipments, lets the user select rows, and sends the selection
 * as one sign request. Page requests go through loadDeliveryList to deliveryListTask. Its success
 * callback replaces or extends orders, feeds the adapter and posts the total count on the
 * EventBus. The selection lives in four index-aligned lists (ship id, company, phone, pick code)
 * plus pieceInfos. They are filled by the per-row listener or the select-all box and cleared
 * whenever page 1 is requested. A toggle button narrows the loaded rows to moved ones locally, and
 * any successful load returns to the full view.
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

import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import app.codequery.NotTakeAdapter;
import app.express.data.DeliveryInfoMapper;
import app.model.KeyValue;
import app.support.UserManager;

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

public class NoTakeFragment extends BaseFragment implements View.OnClickListener, LoadMoreListView.OnLoadMoreListener {
    private SwipeRefreshLayout refreshLayout;

    private List<OrderDetailInfo> orders = new ArrayList<>();
    private Activity activity;
    private NotTakeAdapter adapter;
    private LoadMoreListView listView;
    private Button hasMovedButton;
    private CheckBox allCheckBox;
    /**
     * 当前页数
     */
    private int pageIndex = 1;
    /**
     * 每页个数
     */
    private int pageSize = 10;
    /**
     * 是否有下一页
     */
    private boolean hasMore = true;
    private String startTime;
    private String endTime;
    /**
     * These four lists must stay the same length and share indexes, so entry i in each describes
     * the same order. Unchecking removes one index from all four, and the confirm dialog builds
     * request items by walking them together.
     */
    private List<String> selectedShipIds = new ArrayList<>();
    private List<String> selectedCompanies = new ArrayList<>();
    private List<String> selectedPhones = new ArrayList<>();
    private List<String> selectedPickCodes = new ArrayList<>();
    /**
     * Holds one ToPieceInfo per selected row, kept beside the four lists but matched by ship id
     * rather than by index; its size decides whether the confirm dialog sends anything.
     */
    private List<ToPieceInfo > pieceInfos =  new ArrayList<>();
    /**
     * mode关联"全部运单/已移库" : true-显示全部运单(按钮为已移库) false-仅显示已移库运单(按钮为全部运单)
     */
    private boolean movedMode = true;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        // Pairs with the unregister in onDestroy; while registered, onEvent receives KeyValue
        // posts.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View getContentView() {
        return createContentView();
    }

    @Override
    protected void initParams() {
        new DeliveryInfoMapper();
        UserManager.reset();
    }

    @Override
    protected void resetView() {
        super.resetView();
        if (allCheckBox != null) {
            allCheckBox.setChecked(false);
        }
        super.resetView();
    }

    @Override
    protected View createContentView() {
        return ToastUtils.inflate(activity, R.layout.fragment_no_take);
    }

    @Override
    protected void initView(View parent) {
        refreshLayout = (SwipeRefreshLayout) parent.findViewById(R.id.swipeRefreshLayout);
        listView = (LoadMoreListView) parent.findViewById(R.id.lv_no_take);
        adapter = new NotTakeAdapter(activity);
        adapter.setOnCheckedChangedListener(checkChangeListener);
        listView.setAdapter(adapter);
        hasMovedButton = (Button) parent.findViewById(R.id.btn_has_moved);
        hasMovedButton.setOnClickListener(this);
        if (movedMode)
            hasMovedButton.setText("已移库");
        else hasMovedButton.setText("全部运单");
        Button allButton = (Button) parent.findViewById(R.id.btn_all);
        allCheckBox = (CheckBox) parent.findViewById(R.id.ck_all);

        allButton.setOnClickListener(this);
        // Select-all rebuilds the selection from scratch, so no row is listed twice. Checking
        // copies every adapter row into all five lists in the same order, and unchecking empties
        // them; either way the adapter's own check flags are set and the rows redrawn.
        allCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (allCheckBox.isChecked()) {
                    selectedShipIds.clear();
                    selectedCompanies.clear();
                    selectedPhones.clear();
                    selectedPickCodes.clear();
                    pieceInfos.clear();
                    adapter.setAllChecked(true);
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        selectedShipIds.add(adapter.getItem(i).getShipId());
                        selectedCompanies.add(adapter.getItem(i).getCompany());
                        selectedPhones.add(adapter.getItem(i).getRecePhone());
                        selectedPickCodes.add(adapter.getItem(i).getPickCode());
                        addPieceInfo(i);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    selectedShipIds.clear();
                    selectedCompanies.clear();
                    selectedPhones.clear();
                    selectedPickCodes.clear();
                    pieceInfos.clear();
                    adapter.setAllChecked(false);
                    adapter.notifyDataSetChanged();
                }
                updateCheckAllState();
            }
        });
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setupListeners();
    }

    private void setupListeners() {
        listView.setOnRefreshListener(this);

        refreshLayout.setColorSchemeResources(android.R.color.background_dark, android.R.color.holo_red_dark,
                android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
        refreshLayout.setDistanceToTriggerSync(100);// 设置手指在屏幕下拉多少距离会触发下拉刷新
        refreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        // Pull-to-refresh empties the shown list before the request so stale rows vanish at once.
        // Page 1 also makes loadDeliveryList drop the selection, and the check flags and
        // select-all box are reset to match.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                hasMore = true;
                showStatus(LoadingLayout.Status.LOADING);
                orders.clear();
                adapter.setData(orders);
                loadDeliveryList(startTime, endTime);
                adapter.setAllChecked(false);
                allCheckBox.setChecked(false);
            }
        });

    }

    /**
     * Paging stops while the moved-only view is shown (movedMode false), so filtered rows are not
     * mixed with an unfiltered page. Otherwise the next page is requested only while the last page
     * was full.
     */
    @Override
    public void onLoadMore() {
        if (!movedMode) {
            listView.onLoadComplete();
            return;
        }
        if (hasMore) {
            pageIndex++;
            loadDeliveryList(startTime, endTime);
        } else {
            listView.onLoadComplete();
        }
    }

    @Override
    public void setDateRange(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        loadData();
    }


    @Override
    protected void loadData() {
        pageIndex = 1;
        hasMore = true;
        loadDeliveryList(startTime, endTime);
    }


    @Override
    protected boolean useLoadingLayout() {
        return true;
    }

    private BaseListAdapter.OnCheckedChangedListener checkChangeListener = new BaseListAdapter.OnCheckedChangedListener() {
        @Override
        public void onCheckedChanged(CompoundButton view, boolean isChecked, int position) {
            // isPressed is true only while the user is touching the box, so check changes caused
            // by row redraws or setAllChecked leave the selection alone.
            if (!view.isPressed())
                return;
            adapter.checkedStates.put(position, isChecked);
            OrderDetailInfo info = adapter.getItem(position);
            if (info == null) return;
            // Checking appends one entry to each of the four lists and one piece record, with null
            // fields turned into empty strings.
            if (isChecked) {
                selectedShipIds.add(info.getShipId());
                selectedCompanies.add(info.getCompany());
                selectedPhones.add(info.getRecePhone());
                selectedPickCodes.add(info.getPickCode());
                ToPieceInfo pieceInfo = new ToPieceInfo();
                pieceInfo.no =StringUtils.emptyIfNull(info.getShipId());
                pieceInfo.company = StringUtils.emptyIfNull(info.getCompany());
                pieceInfo.scanTime =StringUtils.emptyIfNull(info.getSignTime());
                pieceInfo.uploadTime =StringUtils.emptyIfNull(info.getCreateTime());
                pieceInfos.add(pieceInfo);
            } else {
                // 按同一下标移除，保持各列表一一对应
                int index = selectedShipIds.indexOf(info.getShipId());
                // A ship id that is not found (index -1) removes nothing; with duplicate ship ids
                // only the first occurrence is removed, from all four lists at that index.
                if (index >= 0) {
                    selectedShipIds.remove(index);
                    selectedCompanies.remove(index);
                    selectedPhones.remove(index);
                    selectedPickCodes.remove(index);
                }
                // pieceInfos is matched by ship id instead, and every matching entry is removed;
                // the iterator's remove allows deleting while looping without a
                // ConcurrentModificationException.
                for (Iterator<ToPieceInfo> iterator = pieceInfos.iterator(); iterator.hasNext();){
                    ToPieceInfo b = iterator.next();
                    if(StringUtils.allNonEmptyAndEqual(b.no,info.getShipId())){
                        iterator.remove();
                    }
                }
            }
            updateCheckAllState();
        }
    };


    private void addPieceInfo(int i) {
        ToPieceInfo pieceInfo = new ToPieceInfo();
        pieceInfo.no =StringUtils.emptyIfNull(adapter.getItem(i).getShipId());
        pieceInfo.company = StringUtils.emptyIfNull(adapter.getItem(i).getCompany());
        pieceInfo.scanTime =StringUtils.emptyIfNull(adapter.getItem(i).getSignTime());
        pieceInfo.uploadTime =StringUtils.emptyIfNull(adapter.getItem(i).getCreateTime());
        pieceInfos.add(pieceInfo);
    }

    /**
     * The box reflects counts only. It is checked when the selected-id count equals the loaded-row
     * count, e.g. 10 of 10. With no rows and nothing selected both are 0, so it is checked as
     * well.
     */
    private void updateCheckAllState() {
        if (selectedShipIds.size() == adapter.getData().size()) {
            allCheckBox.setChecked(true);
        } else {
            allCheckBox.setChecked(false);
        }
    }

    /**
     * Empties all five selection lists and the adapter's per-position flags together, so no stale
     * check survives a list replacement.
     */
    private void clearSelection() {
        selectedShipIds.clear();
        selectedCompanies.clear();
        selectedPhones.clear();
        selectedPickCodes.clear();
        pieceInfos.clear();
        adapter.checkedStates.clear();
    }

    /**
     * Starting at page 1 drops the selection, because the rows it refers to are about to be
     * replaced; later pages keep it. The request asks for type shipment_sendself with the current
     * page and size, and takes two more values from the hosting DeliveryListActivity, so any other
     * host fails the cast.
     */
    private void loadDeliveryList(String startTime, String endTime) {
        if (1 == pageIndex) {
            clearSelection();
        }
        String sounds = ((DeliveryListActivity) getActivity()).initSounds();
        String filterValue = ((DeliveryListActivity) getActivity()).getFilterValue();
        DeliveryNetManager.getDeliveryList(deliveryListTask, "shipment_sendself", String.valueOf(pageIndex), String.valueOf(pageSize), sounds, filterValue);
    }

    /**
     * Undoes the increment from onLoadMore so the next scroll retries the same page: a failed page
     * 3 leaves pageIndex at 2, and the next load-more asks for 3 again. Both spinners are then
     * stopped and the status reflects the rows still held.
     */
    private void finishFailedLoad() {
        if (pageIndex > 1) pageIndex--;
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        listView.onLoadComplete();
        showStatus(checkStatus(orders));
    }

    private HttpTask deliveryListTask = new HttpTask<DeliveryReq, DeliveryRes>(activity) {
        @Override
        public void onFalseMsg(DeliveryReq request, DeliveryRes response) {
            super.onFalseMsg(request, response);
            ToastUtils.show(response.getMsg());
        }

        @Override
        public void onTrueMsg(DeliveryReq request, DeliveryRes response) {
            // A false result flag or a missing data block is handled like a failed load.
            if (response.getBody().isResult()) {
                if (null == response.getBody().getData()) {
                    finishFailedLoad();
                    return;
                }
                DeliveryRes.DeliveryResponse.DataBean data = response.getBody().getData();
                // A full page means more may follow: with pageSize 10, a 10-row page sets hasMore
                // and a 7-row page clears it.
                hasMore = data.getRows().size() >= pageSize ? true : false;
                // Page 1 replaces orders with the response's row list; later pages append to it
                // and close the load-more footer.
                if (1 == pageIndex) {
                    orders = data.getRows();
                } else {
                    listView.onLoadComplete();
                    orders.addAll(data.getRows());
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                showStatus(checkStatus(orders));
                adapter.setData(orders);
                /** Check the check all box status. */
                updateCheckAllState();
                // Any successful load shows the full list again, so the toggle goes back to its
                // all-orders state.
                movedMode=true;
                hasMovedButton.setText("已移库");
                // Posts the server's total, not this page's row count, under the key NotTake for
                // EventBus subscribers.
                KeyValue keyValue = new KeyValue<>("NotTake", data.getTotal());
                EventBus.getDefault().post(keyValue);
            } else {
                finishFailedLoad();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_all:
                showConfirmDialog();
                break;
            case R.id.btn_has_moved:
                // In the full view the button filters locally; in the moved-only view it reloads
                // page 1, and that load's success handler restores movedMode.
                if (movedMode) {
                    filterMovedOrders();
                } else {
                    pageIndex = 1;
                    loadDeliveryList(startTime, endTime);
                }
                break;
        }
    }

    /**
     * Keeps only rows whose move flag is 1, skipping null entries. If none qualify, a toast is
     * shown and the list, selection and mode stay as they were. Otherwise the selection is
     * cleared, orders is refilled in place with the filtered rows, and the mode flips to
     * moved-only.
     */
    private void filterMovedOrders(){
        if(ListUtils.isEmpty(orders)){
            return;
        }
        List<OrderDetailInfo> filteredList =new ArrayList<>();
        for(OrderDetailInfo detailInfo :orders){
            if(null==detailInfo)
                continue;
            if(detailInfo.getMoveFlag()==1)
                filteredList.add(detailInfo);
        }
        if(ListUtils.isEmpty(filteredList)){
            ToastUtils.show("暂无已移库运单");
            return;
        }
        clearSelection();
        adapter.setAllChecked(false);
        orders.clear();
        orders.addAll(filteredList);
        adapter.setData(orders);
        updateCheckAllState();
        movedMode = false;
        hasMovedButton.setText("全部运单");
    }



    /**
     * 弹出确认自提弹窗
     */
    private void showConfirmDialog() {
        // Confirms before signing; the positive button sends signTask one item per selected index,
        // read from the four aligned lists.
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle("提示");
        dialog.setMessage(activity.getResources().getString(R.string.tip_ensure_take));
        dialog.setPositiveButton("确定",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // An empty pieceInfos means nothing is selected, so no request is made.
                        if (pieceInfos.size() == 0) {
                            ToastUtils.show("请选择待自提的运单");
                            return;
                        }
                        List<SignScanReq.Request.ItemsBean> items = new ArrayList<>();
                        for (int i = 0; i < selectedShipIds.size(); i++) {
                            SignScanReq.Request.ItemsBean item = new SignScanReq.Request.ItemsBean();
                            item.setCompany(selectedCompanies.get(i));
                            item.setShipId(selectedShipIds.get(i));
                            item.setPickCode(selectedPickCodes.get(i));
                            item.setRecePhone(selectedPhones.get(i));
                            items.add(item);
                        }
                        SignNetManager.signScanRequest(signTask, items);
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
     * Reloads from page 1 when a back_state event carries the value shipment_sendself; other keys
     * and values are ignored. It is delivered on the main thread, as it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue keyValue) {
        if (!StringUtils.isValidObject(keyValue)) return;
        switch (keyValue.getKey()) {
            case "back_state":
                if(StringUtils.allNonEmptyAndEqual(String.valueOf(keyValue.getValue()),"shipment_sendself"))
                    loadData();
                break;
        }
    }

    private HttpTask signTask = new HttpTask<SignScanReq, SignScanRes>(activity) {
        @Override
        public void onFalseMsg(SignScanReq request, SignScanRes response) {
            super.onFalseMsg(request, response);
            ToastUtils.show(response.getMsg());
        }

        @Override
        public void onTrueMsg(SignScanReq request, SignScanRes response) {
            SignScanRes.Response signResponse = response.getBody();
            if (signResponse == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            // Code 603 with a false result also counts as success: the success toast is followed
            // by the server message, and the list reloads from page 1. Any other failure only
            // shows the message.
            if (signResponse.isResult() || (!signResponse.isResult() && signResponse.getCode() == 603)) {
                ToastUtils.show("操作成功");
                if (response.getBody().getCode() == 603) {
                    ToastUtils.show(response.getBody().getMessage());
                }
                pageIndex =1;
                hasMore =true;
                loadDeliveryList(startTime,endTime);
            } else {
                ToastUtils.show(response.getBody().getMessage());
            }
        }
    };

    /**
     * Unregisters first so no further events reach the fragment, then empties the order and
     * selection lists.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if(orders!=null)
            orders.clear();
        if(selectedShipIds!=null)
            selectedShipIds.clear();
        if(selectedCompanies!=null)
            selectedCompanies.clear();
        if(selectedPhones!=null)
            selectedPhones.clear();
        if(selectedPickCodes!=null)
            selectedPickCodes.clear();
        super.onDestroy();
    }
}
