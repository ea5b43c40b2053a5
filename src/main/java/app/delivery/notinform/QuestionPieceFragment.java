/*
 * Shows a paged list of problem shipments and lets the user return one or more of them. Pages are
 * requested as type shipment_bad with the stored date range. deliveryListTask replaces or extends
 * orders, refreshes the adapter and posts the total on the EventBus. Selected rows are kept as
 * objects in selectedOrders, filled by the per-row listener or the select-all box and cleared
 * whenever page 1 is requested. Returns for the selection, or for a list the adapter hands to
 * onItems, go through one confirm dialog to backTask, which reloads page 1 on success.
 */
package app.delivery.notinform;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import agent.util.ListUtils;
import agent.util.LogUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import app.codequery.SynoTiaAdapter;
import app.model.KeyValue;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.adapter.BaseListAdapter;
import com.star.client.common.ui.base.BaseFragment;
import com.star.client.common.ui.widget.LoadMoreListView;
import com.star.client.common.ui.widget.load.LoadingLayout;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.delivery.net.DeliveryReq;
import com.prisalin.agentapp.function.delivery.net.DeliveryRes;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp.function.synotia.net.BackSynoTiaReq;
import com.prisalin.agentapp.function.synotia.net.BackSynoTiaRes;
import com.prisalin.agentapp.function.synotia.net.manager.SynoTiaManager;

import express.callback.ItemsListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QuestionPieceFragment extends BaseFragment implements View.OnClickListener, LoadMoreListView.OnLoadMoreListener,
        ItemsListener {
    private SwipeRefreshLayout refreshLayout;

    private List<OrderDetailInfo> orders = new ArrayList<>();
    private Activity activity;
    private SynoTiaAdapter adapter;
    private LoadMoreListView listView;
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
     * Holds the selected row objects themselves; the return button builds one request bean per
     * entry, in list order.
     */
    private List<OrderDetailInfo> selectedOrders = new ArrayList<>();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    protected View getContentView() {
        return createContentView();
    }

    @Override
    protected void initParams() {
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
        return ToastUtils.inflate(activity, R.layout.fragment_question_piece);
    }

    @Override
    protected void initView(View parent) {
        refreshLayout = (SwipeRefreshLayout) parent.findViewById(R.id.swipeRefreshLayout);
        listView = (LoadMoreListView) parent.findViewById(R.id.lv_no_send);
        Button allButton = (Button) parent.findViewById(R.id.btn_all);
        allCheckBox = (CheckBox) parent.findViewById(R.id.ck_all);

        allButton.setOnClickListener(this);
        // The listener reads adapter only when clicked, after the adapter below has been assigned.
        // Checking clears selectedOrders and then copies every loaded row into it, so none appears
        // twice; unchecking empties it.
        allCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (allCheckBox.isChecked()) {
                    selectedOrders.clear();
                    adapter.setAllChecked(true);
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        selectedOrders.add(adapter.getItem(i));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    selectedOrders.clear();
                    adapter.setAllChecked(false);
                    adapter.notifyDataSetChanged();
                }
                updateCheckAllState();
            }
        });
        adapter = new SynoTiaAdapter(activity);
        adapter.setOnCheckedChangedListener(checkChangeListener);
        // Rows can ask for a return themselves; the adapter passes their beans to onItems.
        adapter.setOnBackListener(this);
        listView.setAdapter(adapter);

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
        // Clears the shown rows at once and requests page 1, which also drops the selection; the
        // check flags and select-all box are reset to match.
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
     * The next page is requested only while the last one was full; otherwise only the footer is
     * closed.
     */
    @Override
    public void onLoadMore() {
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
            // Only changes from the user's touch count, so redraws and setAllChecked leave
            // selectedOrders alone.
            if (!view.isPressed())
                return;
            adapter.checkedStates.put(position, isChecked);
            OrderDetailInfo info = adapter.getItem(position);
            if (info == null) return;
            // Checking appends the row object. Unchecking removes every entry with the same ship
            // id, using the iterator so the loop can delete as it goes.
            if (isChecked) {
                selectedOrders.add(info);
                LogUtils.infoWithTag("arraylistadd", "" + selectedOrders.size());
            } else {
                for (Iterator<OrderDetailInfo> iterator = selectedOrders.iterator(); iterator.hasNext(); ) {
                    OrderDetailInfo b = iterator.next();
                    if (StringUtils.allNonEmptyAndEqual(b.getShipId(), info.getShipId())) {
                        iterator.remove();
                    }
                }
                LogUtils.infoWithTag("arraylistremove", "" + selectedOrders.size());
            }
            updateCheckAllState();
        }
    };


    /**
     * Checked exactly when the selection count equals the loaded row count, e.g. 10 of 10; with no
     * rows and no selection both are 0.
     */
    private void updateCheckAllState() {
        if (selectedOrders.size() == adapter.getData().size()) {
            allCheckBox.setChecked(true);
        } else {
            allCheckBox.setChecked(false);
        }
    }

    /**
     * Page 1 drops the selection and the adapter's per-position flags because the rows are about
     * to be replaced; later pages keep them.
     */
    private void loadDeliveryList(String startTime, String endTime) {
        if (1 == pageIndex) {
            selectedOrders.clear();
            adapter.checkedStates.clear();
        }

        DeliveryNetManager.getDeliveryList(deliveryListTask, "shipment_bad", String.valueOf(pageIndex), String.valueOf(pageSize), startTime, endTime);
    }

    private HttpTask deliveryListTask = new HttpTask<DeliveryReq, DeliveryRes>(activity) {
        @Override
        public void onFalseMsg(DeliveryReq request, DeliveryRes response) {
            // A failed page after the first steps pageIndex back so the next load-more retries it:
            // a failed page 3 leaves 2. The footer and refresh spinner are then stopped.
            super.onFalseMsg(request, response);
            ToastUtils.show(response.getMsg());
            if (pageIndex > 1) {
                pageIndex--;
                listView.onLoadComplete();
            }
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onTrueMsg(DeliveryReq request, DeliveryRes response) {
            if (response.getBody().isResult()) {
                if (null == response.getBody().getData()) return;
                DeliveryRes.DeliveryResponse.DataBean data = response.getBody().getData();
                // With pageSize 10, a 10-row page keeps hasMore true and a 7-row page ends paging.
                hasMore = data.getRows().size() >= pageSize ? true : false;
                // Page 1 replaces orders with the response's row list; later pages append and
                // close the footer.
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
                // Posts the server's total under the key QuestionPiece for EventBus subscribers.
                KeyValue keyValue = new KeyValue<>("QuestionPiece", data.getTotal());
                EventBus.getDefault().post(keyValue);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_all:
                LogUtils.infoWithTag("arraylist", "" + selectedOrders.size());
                // Nothing is sent with an empty selection; otherwise each selected row becomes a
                // bean carrying its ship id, company and bad-type code.
                if (selectedOrders.size() == 0) {
                    ToastUtils.show("请选择退回的运单");
                    return;
                }
                List<BackSynoTiaReq.Request.DataBean> beans = new ArrayList<>();
                for (OrderDetailInfo info : selectedOrders) {
                    BackSynoTiaReq.Request.DataBean bean = new BackSynoTiaReq.Request.DataBean();
                    bean.setShipId(info.getShipId());
                    bean.setCompany(info.getCompany());
                    bean.setBadTypeCode(info.getBadCode());
                    beans.add(bean);
                }
                showReturnDialog(beans);
                break;
            // Reloads from page 1, which also drops the selection.
            case R.id.btn_has_moved:
                pageIndex = 1;
                loadDeliveryList(startTime, endTime);
                break;
        }
    }


    /**
     * show a dialog for user choosing which will be Charge-backed ?
     */
    private void showReturnDialog(List<BackSynoTiaReq.Request.DataBean> beans) {
        // An empty or null list shows no dialog. Confirming dismisses the dialog and sends all
        // beans to backTask; cancel, back or an outside touch only closes it.
        if (ListUtils.isEmpty(beans)) return;
        Dialog dialog = new Dialog(context, R.style.SweetDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_common_dialog, null);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvSure = (TextView) view.findViewById(R.id.tv_sure);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_msg);
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        rl.setBackground(ContextCompat.getDrawable(context, R.drawable.dialog_common_pic));
        String title = context.getResources().getString(R.string.sure_back_title);
        String titleAll = context.getResources().getString(R.string.sure_back_all_title);
        // One bean gets the single-return text; two or more, e.g. 3, get the return-all text.
        tvTitle.setText(beans.size() == 1 ? title : titleAll);
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        // set up sure button
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SynoTiaManager.allBackSynoTia(backTask, beans);
            }
        });

        dialog.show();
    }

    HttpTask backTask = new HttpTask<BackSynoTiaReq, BackSynoTiaRes>(activity) {

        @Override
        public void onTrueMsg(BackSynoTiaReq request, BackSynoTiaRes response) {
            // A missing body shows the generic error text. On success page 1 is reloaded, so
            // returned rows drop out and the selection is cleared. On failure the server message
            // is shown, or the generic text when that message is blank.
            BackSynoTiaRes.Response body = response.getBody();
            String errorMsg = "接口异常";
            if (body == null) {
                ToastUtils.show(errorMsg);
                return;
            }
            if (body.isResult()) {
                pageIndex = 1;
                hasMore = true;
                loadDeliveryList(startTime,endTime);
                ToastUtils.show("退回成功");
            } else {
                if (!StringUtils.isBlank(body.getMessage()))
                    errorMsg = body.getMessage();
                ToastUtils.show(errorMsg);
                return;
            }
        }
    };

    /**
     * Returns requested from inside the adapter use the same confirm dialog as the bulk button.
     */
    @Override
    public void onItems(List<BackSynoTiaReq.Request.DataBean> infoList) {
        showReturnDialog(infoList);
    }

    @Override
    public void onDestroy() {
        // Empties the loaded and selected rows before the fragment goes away.
        if(orders!=null)
            orders.clear();
        if(selectedOrders!=null)
            selectedOrders.clear();
        super.onDestroy();
    }
}
