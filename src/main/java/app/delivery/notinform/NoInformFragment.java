/*
 * Shows the paged list of waybills in the shipment_unnotice state inside a DeliveryListActivity.
 * From the list the user can select rows, notify recipients by SMS one at a time or in a batch,
 * check items out, delete them, or set a recipient's phone by typing it or scanning it. The
 * selection is held in six parallel lists plus the adapter's position-keyed checkedMap, and the
 * code keeps them in step. Each action sends a request through a network manager with one of the
 * HttpTask fields as its callback; most successes reset paging to page 1 and call loadData, whose
 * callback deliveryListTask replaces or extends dataList and feeds it back to the adapter.
 * EventBus events arriving in onEvent trigger the same reload, and the fragment posts the total
 * count and change events back out.
 */
package app.delivery.notinform;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.codequery.NotSendAdapter;
import app.model.KeyValue;
import app.support.UserManager;
import agent.util.KeyboardUtils;
import agent.util.LogUtils;
import agent.util.PhoneUtil;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import app.express.data.DeliveryInfoMapper;

import voice.VoiceCallback;
import voice.VoiceInputHelper;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.adapter.BaseListAdapter;
import com.star.client.common.ui.base.BaseFragment;
import com.star.client.common.ui.widget.LoadMoreListView;
import com.star.client.common.ui.widget.load.LoadingLayout;
import com.prisalin.agentapp.function.delivery.activity.DeliveryListActivity;
import com.prisalin.agentapp.function.delivery.activity.DeliveryProExpActivity;
import com.prisalin.agentapp.function.delivery.activity.NotInformDetailActivity;
import com.prisalin.agentapp.function.delivery.bean.DeliveryInfo;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.delivery.net.AddPhoneReq;
import com.prisalin.agentapp.function.delivery.net.AddPhoneRes;
import com.prisalin.agentapp.function.delivery.net.DeleteShipReq;
import com.prisalin.agentapp.function.delivery.net.DeleteShipRes;
import com.prisalin.agentapp.function.delivery.net.DeliveryReq;
import com.prisalin.agentapp.function.delivery.net.DeliveryRes;
import com.prisalin.agentapp.function.delivery.net.SendMsgReq;
import com.prisalin.agentapp.function.delivery.net.SendMsgRes;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp.function.ex_warehouse.net.manager.SignNetManager;
import com.prisalin.agentapp.function.in_warehouse.activity.PhoneScanActivity;
import com.prisalin.agentapp.function.in_warehouse.net.manager.ToPieceNetNewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoInformFragment extends BaseFragment implements android.view.View.OnClickListener, LoadMoreListView.OnLoadMoreListener {
    /**
     * Created once in onViewReady and started by sendMsgTask after a successful batch send. While
     * it runs, the batch button stays disabled and shows the whole seconds left; onFinish reloads
     * page 1 and re-enables the button. onDestroy cancels it and sets it to null.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * Rows shown by the adapter. A first-page response replaces this reference with the response's
     * own row list, and later pages are appended to it, so it holds every loaded page in order.
     */
    private List<OrderDetailInfo> dataList = new ArrayList<>();
    /**
     * The six selected lists run in parallel: index i of each one describes the same waybill.
     * Entries are therefore only ever added or removed in all of them together, as in the
     * select-all paths, the row checkbox and removeFromSelection. A page-1 load clears all six.
     */
    private List<String> selectedShipIds = new ArrayList<>();
    private List<String> selectedCompanies = new ArrayList<>();
    private List<String> selectedPhones = new ArrayList<>();
    private List<String> selectedPickCodes = new ArrayList<>();
    /**
     * Holds each selected row's getIdx value. The delete action only checks whether this list is
     * empty.
     */
    private List<String> selectedIndexes = new ArrayList<>();
    private List<String> selectedArriveTimes = new ArrayList<>();
    /**
     * 1-based page number sent with the list request. Every full reload sets it back to 1 before
     * calling loadData, and that in turn clears the selection.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Whether another page may exist; onLoadMore only requests a further page while this is true.
     */
    private boolean hasMore = true;
    private TextView selectAllText;
    private TextView deleteText;
    private CheckBox selectAllCheckBox;
    private Button sendAllButton;
    private Button exWarehouseButton;
    private SwipeRefreshLayout refreshLayout;
    private RelativeLayout emptyLayout;
    private LoadMoreListView listView;
    private NoInformFragment.NoInformAdapter adapter;
    private Activity hostActivity;
    private DeliveryInfoMapper deliveryInfoMapper;

    private VoiceInputHelper taskQueue;

    /**
     * Filter values recorded by onFilterChanged and passed to every loadData call.
     */
    private String filterKeyword;
    private String filterCompany;

    // 记录点击触发的 item
    private int clickedPosition;

    /**
     * Handles the PhoneScanActivity result that a row's scan button starts with request code 1. A
     * scanned phone that passes validation is submitted for pendingDetail's waybill through
     * addPhoneTask, whose success reloads page 1. A result with no data intent, or with no pending
     * waybill, is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }

        if (requestCode == 1) {
            if (pendingDetail == null) {
                return;
            }

            // 添加手机
            String phone = data.getStringExtra("phone");
            if (!PhoneUtil.isValidPhone(phone, false)) {
                ToastUtils.show("手机号识别失败");
                return;
            }

            DeliveryNetManager.addPhoneRequest(addPhoneTask, phone, pendingDetail.getCompany(), pendingDetail.getShipId());
        }
    }

    /**
     * Waybill whose OCR button was tapped last. It is set before PhoneScanActivity starts and read
     * when the result comes back, since the result intent only carries the phone.
     */
    private OrderDetailInfo pendingDetail;

    /**
     * Keeps the host as an Activity for intents, colours and transitions, and registers for
     * EventBus events; onDestroy unregisters them.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (Activity) context;
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initPresenter() {

        UserManager.getInstance();
        deliveryInfoMapper = new DeliveryInfoMapper();
    }

    @Override
    protected void resetState() {
        // The null check covers a reset that happens before bindViews has found the select-all
        // box.
        if (selectAllCheckBox != null) selectAllCheckBox.setChecked(false);
        super.resetState();
    }


    //片段内点击所有链接事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all:
                // 全选点击
                selectedShipIds.clear();
                selectedCompanies.clear();
                selectedPhones.clear();
                selectedPickCodes.clear();
                selectedIndexes.clear();
                selectedArriveTimes.clear();
                adapter.setAllChecked(true);

                for (int i = 0; i < adapter.getData().size(); i++) {
                    selectedShipIds.add(adapter.getItem(i).getShipId());
                    selectedCompanies.add(adapter.getItem(i).getCompany());
                    selectedPhones.add(adapter.getItem(i).getRecePhone());
                    selectedPickCodes.add(adapter.getItem(i).getPickCode());
                    selectedIndexes.add(adapter.getItem(i).getIdx());
                    selectedArriveTimes.add(adapter.getItem(i).getArriveTime());
                }

                // The box ends up checked only when the selection covers every entry in
                // checkedMap, which setData keeps at least as large as the loaded data.
                if (selectedShipIds.size() == adapter.checkedMap.size()) {
                    selectAllCheckBox.setChecked(true);
                } else {
                    selectAllCheckBox.setChecked(false);
                }

                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_delete:
                // 删除点击

                if (selectedIndexes.size() == 0) {
                    ToastUtils.show("请选择要删除的运单");
                    return;
                }

                // Deletes every selected waybill by id in one request. On success deleteShipTask
                // reloads page 1, which also clears the selection.
                DeliveryNetManager.deleteShip(deleteShipTask, selectedShipIds);

                break;
            case R.id.btn_all:
                // 一键通知
                if (selectedShipIds.size() == 0) {
                    ToastUtils.show(getResources().getString(R.string.check_info_list));
                    return;
                } else {
                    // sendSmsToSelected can still reject the batch, when more than 500 rows are
                    // selected or a selected row has no phone, before any request is sent.
                    sendSmsToSelected();
                }
                break;
            case R.id.btn_ex_warehouse:
                // 批量出库
                if (selectedShipIds.size() == 0) {
                    ToastUtils.show(getResources().getString(R.string.check_warehouse_list));
                    return;
                } else {
                    // Checks out all selected waybills in one request; signScanTask reloads the
                    // list on success.
                    doExWarehouse();
                }

                break;
        }
    }


    @Override
    public void onDestroy() {
        // Unregisters first so that no refresh event can reach the fragment while its lists and
        // helpers are being torn down.
        EventBus.getDefault().unregister(this);

        if (null != dataList) {
            dataList.clear();
        }

        if (null != selectedShipIds) {
            selectedShipIds.clear();
        }

        if (null != selectedCompanies) {
            selectedCompanies.clear();
        }

        if (null != selectedPhones) {
            selectedPhones.clear();
        }

        if (null != selectedPickCodes) {
            selectedPickCodes.clear();
        }

        if (null != selectedIndexes) {
            selectedIndexes.clear();
        }

        if (null != selectedArriveTimes) {
            selectedArriveTimes.clear();
        }

        // Releases the voice helper created in onViewReady; the null check covers a destroy that
        // happens before the view was ready.
        if (null != taskQueue) {
            taskQueue.release();
        }

        // 取消倒计时
        if (null != countDownTimer) {
            // Cancelling stops further onTick and onFinish calls, which would otherwise update the
            // button and start a reload after the fragment is gone.
            countDownTimer.cancel();
            countDownTimer = null;
        }

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue event) {
        // Events that StringUtils.isValidObject rejects are dropped. Only the two keys below cause
        // a reload; any other key falls through the switch and does nothing.
        if (!StringUtils.isValidObject(event)) return;

        switch (event.getKey()) {
            case "NotInformRefresh":
                // 数据刷新
                pageIndex = 1;
                hasMore = true;
                loadData(filterKeyword, filterCompany);
                break;
            case "back_state":
                // Only back events for this tab's state trigger a reload, which also restarts from
                // page 1.
                if (!StringUtils.allNonEmptyAndEqual(String.valueOf(event.getValue()), "shipment_unnotice"))
                    return;

                pageIndex = 1;
                hasMore = true;
                loadData(filterKeyword, filterCompany);
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Advances to the next page only while hasMore is true. Otherwise it ends the list's
        // load-more state right away, because no request will come back to call finishLoadMore.
        if (hasMore) {
            pageIndex++;
            loadData(filterKeyword, filterCompany);
        } else {
            listView.finishLoadMore();
        }
    }

    //执行出库
    private void doExWarehouse() {
        // Builds one check-out item per selected waybill, carrying only its id, in selection
        // order.
        List<SignScanReq.Request.ItemsBean> list = new ArrayList<>();
        for (int i = 0; i < selectedShipIds.size(); i++) {
            SignScanReq.Request.ItemsBean bean = new SignScanReq.Request.ItemsBean();
            bean.setShipId(selectedShipIds.get(i));
            list.add(bean);
        }
        SignNetManager.signScanRequest(signScanTask, list);
    }

    private void createCountDownTimer() {
        // Runs for one minute and ticks once a second. Each tick shows whole seconds by integer
        // division; for example, 42500 ms remaining shows 42.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onFinish() {
                // Reloads page 1 before handing the batch button back to the user with its
                // original label.
                pageIndex = 1;
                hasMore = true;
                loadData(filterKeyword, filterCompany);
                sendAllButton.setEnabled(true);
                sendAllButton.setText("一键通知");
            }

            @Override
            public void onTick(long millisUntilFinished) {
                sendAllButton.setEnabled(false);
                sendAllButton.setText(millisUntilFinished / 1000 + "s后点击");
            }
        };
    }


    private void initRefresh() {

        listView.setOnRefreshListener(this);

        refreshLayout.setColorSchemeResources(android.R.color.background_dark,
                android.R.color.holo_red_dark, android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
        refreshLayout.setDistanceToTriggerSync(100); // 设置手指在屏幕下拉多少距离会触发下拉刷新

        refreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(hostActivity, R.color.bg_white)); // 设定下拉圆圈的背景

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the shown rows and resets the select-all controls along with the reload,
                // so no old row or old check state stays visible. loadData on page 1 also clears
                // the selection lists and checkedMap.
                pageIndex = 1;
                hasMore = true;
                setLoadingState(LoadingLayout.Status.LOADING);

                //  下拉刷新的时候也要将全选复位，避免干扰下一步操作
                dataList.clear();
                adapter.setData(dataList);
                loadData(filterKeyword, filterCompany);
                adapter.setAllChecked(false);
                selectAllText.setClickable(true);
                selectAllCheckBox.setChecked(false);
            }
        });
    }

    @Override
    protected View onCreateContentView() {
        return ToastUtils.inflate(R.layout.fragment_no_inform);
    }

    @Override
    protected View onCreateEmptyView() {
        return onCreateContentView();
    }

    @Override
    protected void onRefreshData() {
        pageIndex = 1;
        hasMore = true;
        loadData(filterKeyword, filterCompany);
    }

    @Override
    protected void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        listView = view.findViewById(R.id.lv_no_inform);
        emptyLayout = view.findViewById(R.id.rl_empty);
        selectAllText = view.findViewById(R.id.tv_all);
        deleteText = view.findViewById(R.id.tv_delete);
        sendAllButton = view.findViewById(R.id.btn_all);
        exWarehouseButton = view.findViewById(R.id.btn_ex_warehouse);
        selectAllCheckBox = view.findViewById(R.id.ck_all);

        // The four action views share this fragment's onClick. The select-all box gets its own
        // listener because its checked state decides whether the selection is filled or emptied.
        selectAllText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        sendAllButton.setOnClickListener(this);
        exWarehouseButton.setOnClickListener(this);

        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The box has already toggled when onClick runs, so isChecked is its new state.
                // Checked fills the selection from every row and makes the select-all text
                // unclickable; unchecked empties the selection and makes the text clickable again.
                if (selectAllCheckBox.isChecked()) {
                    selectedShipIds.clear();
                    selectedCompanies.clear();
                    selectedPhones.clear();
                    selectedPickCodes.clear();
                    selectedIndexes.clear();
                    selectedArriveTimes.clear();
                    adapter.setAllChecked(true);

                    for (int i = 0; i < adapter.getData().size(); i++) {
                        selectedShipIds.add(adapter.getItem(i).getShipId());
                        selectedCompanies.add(adapter.getItem(i).getCompany());
                        selectedPhones.add(adapter.getItem(i).getRecePhone());
                        selectedPickCodes.add(adapter.getItem(i).getPickCode());
                        selectedIndexes.add(adapter.getItem(i).getIdx());
                        selectedArriveTimes.add(adapter.getItem(i).getArriveTime());
                    }
                    adapter.notifyDataSetChanged();
                    selectAllText.setClickable(false);
                } else {
                    selectedShipIds.clear();
                    selectedCompanies.clear();
                    selectedPhones.clear();
                    selectedPickCodes.clear();
                    selectedIndexes.clear();
                    selectedArriveTimes.clear();
                    adapter.setAllChecked(false);
                    adapter.notifyDataSetChanged();
                    selectAllText.setClickable(true);
                }
                // Re-syncs the box with the selection count. With no rows loaded both sizes are 0,
                // so the box ends up checked.
                updateSelectAllState();
            }
        });

        // As an inner class, the adapter reads and writes the fragment's selection lists, tasks
        // and focus state directly. It is built here, after onAttach has set hostActivity.
        adapter = new NoInformFragment.NoInformAdapter(hostActivity);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        // The countdown must exist before any batch send can succeed, because sendMsgTask calls
        // start on it directly.
        initRefresh();

        // 语音输入初始化
        taskQueue = new VoiceInputHelper(activity, true);

        // 倒计时初始化
        createCountDownTimer();
    }

    @Override
    public void onFilterChanged(String keyword, String company) {
        // Stores the filters for later pages and reloads from page 1.
        filterKeyword = keyword;
        filterCompany = company;
        onRefreshData();
    }

    private void loadData(String keyword, String company) {
        // A page-1 load starts a new list, so the selection lists and the adapter's checked states
        // are dropped here. Later pages keep them because the rows they refer to stay at the same
        // positions.
        if (1 == pageIndex) {
            selectedShipIds.clear();
            selectedCompanies.clear();
            selectedPhones.clear();
            selectedPickCodes.clear();
            selectedIndexes.clear();
            selectedArriveTimes.clear();
            adapter.checkedMap.clear();
        }
        // The company and filter values sent come from the hosting DeliveryListActivity; the cast
        // requires the fragment to be attached to that activity.
        String company_name = ((DeliveryListActivity) getActivity()).initSounds();
        String filter_value = ((DeliveryListActivity) getActivity()).getFilterValue();
        // The response arrives in deliveryListTask, which decides between replacing and appending
        // by looking at pageIndex as it stands when the response is handled.
        DeliveryNetManager.getDeliveryList(deliveryListTask, "shipment_unnotice", String.valueOf(pageIndex), String.valueOf(pageSize), company_name, filter_value);

    }

    //处理出库请求
    HttpTask signScanTask = new HttpTask<SignScanReq, SignScanRes>(hostActivity) {
        // Handles both the batch check-out from doExWarehouse and the single-row check-out button.
        // A missing body counts as failure and is broadcast as entry_fail. A true result with code
        // 0 reloads page 1, clears the checks and broadcasts success.
        @Override
        public void onTrueMsg(SignScanReq req, SignScanRes res) {
            SignScanRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("出库失败");
                EventBus.getDefault().post(new KeyValue("ex_warehouse_state", "entry_fail"));
                return;
            }
            if (body.isResult()) {
                if (body.getCode() == 0) {
                    pageIndex = 1;
                    hasMore = true;
                    loadData(filterKeyword, filterCompany);
                    adapter.setAllChecked(false);
                    selectAllCheckBox.setChecked(false);
                    ToastUtils.show("出库成功");
                    // 通知出库成功
                    EventBus.getDefault().post(new KeyValue("ex_warehouse_state", "ex_warehouse_success"));
                }
            } else {
                // A false result shows the server's message, or a generic fallback when that
                // message is blank.
                ToastUtils.show(StringUtils.isBlank(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }
    };
    /**
     * Receives every page that loadData requests.
     */
    private HttpTask deliveryListTask = new HttpTask<DeliveryReq, DeliveryRes>(hostActivity) {

        @Override
        public void onFalseMsg(DeliveryReq req, DeliveryRes res) {
            super.onFalseMsg(req, res);
            ToastUtils.show(res.getMsg());
        }

        @Override
        public void onTrueMsg(DeliveryReq req, DeliveryRes res) {
            // A false result or missing data leaves the current list, paging flags and views as
            // they are.
            if (!res.getBody().isResult() || res.getBody().getData() == null) {
                return;
            }

            DeliveryRes.DeliveryResponse.DataBean data = res.getBody().getData();
            // A short page means the server has no more rows. With pageSize 10, a page of 10 rows
            // keeps hasMore true so the next onLoadMore asks for page 2, while a page of 4 rows
            // stops paging.
            hasMore = data.getRows().size() >= pageSize;

            if (1 == pageIndex) {
                // Page 1 takes the response's list itself as dataList, replacing everything loaded
                // before.
                dataList = data.getRows();
            } else {
                // 刷新列表状态
                listView.finishLoadMore();
                dataList.addAll(data.getRows());
            }

            // Stops the swipe spinner started by a pull-to-refresh; loads started any other way
            // leave it as it is.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }

            updateEmptyView();

            // Updates the base loading layout from the merged list, then gives the same list to
            // the adapter, whose setData adds unchecked entries for any new positions.
            setLoadingState(checkListState(dataList));
            adapter.setData(dataList);

            updateSelectAllState();

            // Broadcasts the server's total count under the key NotInform for other subscribers.
            KeyValue event = new KeyValue<>("NotInform", data.getTotal());
            EventBus.getDefault().post(event);
        }

        @Override
        public void onErrorMsg(DeliveryReq req) {
            super.onErrorMsg(req);
        }
    };

    /** Drops the waybill and its details from the selection; nothing changes when it isn't selected. */
    private void removeFromSelection(String shipId) {
        // Uses the id's index in selectedShipIds to remove the same slot from all six lists. For
        // example, with selection [A, B, C] and shipId B, index 1 is removed everywhere, leaving
        // [A, C].
        int idx = selectedShipIds.indexOf(shipId);
        if (idx >= 0) {
            selectedShipIds.remove(idx);
            selectedCompanies.remove(idx);
            selectedPhones.remove(idx);
            selectedPickCodes.remove(idx);
            selectedIndexes.remove(idx);
            selectedArriveTimes.remove(idx);
        }
    }

    private void updateSelectAllState() {
        // Compares counts only: the box is checked whenever as many ids are selected as rows are
        // loaded.
        if (selectedShipIds.size() == adapter.getData().size()) {
            selectAllCheckBox.setChecked(true);
        } else {
            selectAllCheckBox.setChecked(false);
        }
    }

    private void updateEmptyView() {
        // Shows exactly one of the list and the empty layout, depending on whether dataList has
        // rows.
        if (dataList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds one waybill row per item and wires each per-row action to the fragment's tasks and
     * selection lists.
     */
    public class NoInformAdapter extends BaseListAdapter<OrderDetailInfo> {

        /**
         * Position of the row whose phone field is in edit mode, or -1 for none. The edit button
         * sets and clears it, and the focus listener checks it so that only that row attaches its
         * text watcher.
         */
        private int focusedPosition = -1;
        /**
         * Checked state keyed by list position. loadData clears it on page 1, setData pads it with
         * false for new positions, and setAllChecked overwrites every loaded position. bindView
         * reads it to restore each recycled checkbox.
         */
        private HashMap<Integer, Boolean> checkedMap = new HashMap<>();

        public NoInformAdapter(Context context) {
            super(context);
            setAllChecked(false);

        }

        @Override
        public void setData(List<OrderDetailInfo> data) {
            super.setData(data);
            // Only adds the missing positions and keeps existing values. For example, 10 entries
            // and 25 rows adds false for positions 10 to 24.
            if (checkedMap.size() < data.size()) {
                for (int i = checkedMap.size(); i < data.size(); i++) {
                    checkedMap.put(i, false);
                }
            }
        }

        public void setAllChecked(boolean checked) {
            // Writes the flag for every position of the adapter's current data. It does not touch
            // the fragment's selection lists, which the callers update themselves.
            for (int i = 0; i < data.size(); i++) {
                checkedMap.put(i, checked);
            }
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_no_inform;
        }

        @Override
        protected View bindView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
            final OrderDetailInfo item = this.getItem(position);
            LinearLayout group = convertView.findViewById(R.id.ll_group);
            final ImageView image = convertView.findViewById(R.id.iv_common);
            TextView names = convertView.findViewById(R.id.tv_name);
            TextView orderNo = convertView.findViewById(R.id.tv_no);
            TextView getNo = convertView.findViewById(R.id.tv_time);
            TextView unit = convertView.findViewById(R.id.tv_take_code);
            final EditText phone = convertView.findViewById(R.id.et_phone);
            TextView address = convertView.findViewById(R.id.tv_address);
            ImageView sendSms = convertView.findViewById(R.id.iv_send_sms);
            ImageView inputText = convertView.findViewById(R.id.iv_ocr);
            ImageView bluetooth = convertView.findViewById(R.id.iv_voice);
            ImageView phoneSign = convertView.findViewById(R.id.iv_change_phone);
            ImageView questionPiece = convertView.findViewById(R.id.iv_question_piece);
            ImageView exWarehouse = convertView.findViewById(R.id.iv_ex_warehouse);

            // Picks the logo by company code; any code not listed falls back to the same drawable
            // as express_other.
            switch (item.getCompany()) {
                case "express_prisalin":
                    image.setImageResource(R.drawable.express_prisalin);
                    break;
                case "express_shentong":
                    image.setImageResource(R.drawable.express_shentong);
                    break;
                case "express_zhongtong":
                    image.setImageResource(R.drawable.express_zhongtong);
                    break;
                case "express_yuantong":
                    image.setImageResource(R.drawable.express_yuantong);
                    break;
                case "express_shunfeng":
                    image.setImageResource(R.drawable.express_shunfeng);
                    break;
                case "express_baishi":
                    image.setImageResource(R.drawable.express_baishi);
                    break;
                case "express_youzheng":
                    image.setImageResource(R.drawable.express_youzheng);
                    break;
                case "express_ems":
                    image.setImageResource(R.drawable.express_ems);
                    break;
                case "express_tiantian":
                    image.setImageResource(R.drawable.express_tiantian);
                    break;
                case "express_zhaijisong":
                    image.setImageResource(R.drawable.express_zhaijisong);
                    break;

                case "express_yousu":
                    image.setImageResource(R.drawable.express_yousu);
                    break;
                case "express_quanfeng":
                    image.setImageResource(R.drawable.express_quanfeng);
                    break;
                case "express_kuaijie":
                    image.setImageResource(R.drawable.express_kuaijie);
                    break;
                case "express_guotong":
                    image.setImageResource(R.drawable.express_guotong);
                    break;
                case "express_debang":
                    image.setImageResource(R.drawable.express_debang);
                    break;
                case "express_anneng":
                    image.setImageResource(R.drawable.express_anneng);
                    break;
                case "express_suer":
                    image.setImageResource(R.drawable.express_suer);
                    break;
                case "express_eyoubao":
                    image.setImageResource(R.drawable.express_eyoubao);
                    break;
                case "express_other":
                    image.setImageResource(R.drawable.express_other);
                    break;
                default:
                    image.setImageResource(R.drawable.express_other);
                    break;
            }

            CheckBox ck = convertView.findViewById(R.id.ck_message);


            orderNo.setText(item.getShipId());


            // Shows only the first 10 characters of the arrival time, so a 19-character timestamp
            // is cut to its first 10. A blank or shorter value shows nothing.
            if (StringUtils.isBlank(item.getArriveTime()) || item.getArriveTime().length() < 10) {
                getNo.setText("");
            } else {
                getNo.setText(item.getArriveTime().substring(0, 10));
            }
            unit.setText(StringUtils.isBlank(item.getPickCode()) ? "" : item.getPickCode());
            // The name is cut to 10 characters and the address to 20. Blank values show
            // placeholders, and the phone is displayed masked.
            names.setText(StringUtils.isBlank(item.getReceName()) ? "未知姓名" : StringUtils.truncate(item.getReceName(), 10));

            phone.setText(StringUtils.isBlank(item.getRecePhone()) ? "未知手机号" : StringUtils.maskPhoneNumber(item.getRecePhone()));

            address.setText(StringUtils.isBlank(item.getReceAddress()) ? "未知地址" : StringUtils.truncate(item.getReceAddress(), 20));

            // The listener is set before the setChecked call below and returns unless the box is
            // pressed. Restoring a recycled row's state from checkedMap therefore adds nothing to
            // the selection and removes nothing from it.
            ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // 只处理用户点击触发的变化
                    if (!buttonView.isPressed()) {
                        return;
                    }

                    // A user tap updates the map and all six parallel lists together, then
                    // re-syncs the select-all box.
                    checkedMap.put(position, isChecked);

                    if (isChecked) {
                        selectedShipIds.add(item.getShipId());
                        selectedCompanies.add(item.getCompany());
                        selectedPhones.add(item.getRecePhone());
                        selectedPickCodes.add(item.getPickCode());
                        selectedIndexes.add(item.getIdx());
                        selectedArriveTimes.add(item.getArriveTime());
                    } else {
                        removeFromSelection(item.getShipId());
                    }

                    updateSelectAllState();
                }
            });

            // Whenever the map has entries, the box follows it, overriding whatever state the
            // recycled view carried.
            if (checkedMap.size() != 0) {
                ck.setChecked(checkedMap.get(position).booleanValue());
            }

            sendSms.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row without a phone cannot be notified on its own; the batch path applies
                    // the same check to every selected row.
                    if (StringUtils.isBlank(item.getRecePhone())) {
                        ToastUtils.show("请先添加手机号");
                        return;
                    }

                    // sendSmsTask removes the row by the waybill its request carries.
                    clickedPosition = position;
                    // On success, sendSmsTask removes this row locally instead of reloading the
                    // page.
                    DeliveryNetManager.sendSmsRequest(sendSmsTask, getItem(position), "3");
                }
            });

            exWarehouse.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks out this one waybill by id through the same signScanTask as the
                    // batch, so success reloads page 1 and clears every check.
                    SignNetManager.signScanRequest(signScanTask, "", "", "", item.getShipId());

                }
            });

            group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen only for rows that map to a DeliveryInfo; a null
                    // mapping ignores the tap.
                    DeliveryInfo deliveryInfo = DeliveryInfoMapper.toDeliveryInfo(getItem(position));

                    if (null == deliveryInfo) {
                        return;
                    }

                    Intent intent = new Intent(hostActivity, NotInformDetailActivity.class);

                    intent.putExtra("DeliveryInfo", deliveryInfo);

                    // From Lollipop on, the logo image animates into the detail screen as a shared
                    // element under the transition name taken from resources; older versions start
                    // the screen without the animation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        String transitionName = getResources().getString(R.string.transition_delivery_item);
                        ActivityOptions transitionActivityOptions = ActivityOptions
                                .makeSceneTransitionAnimation(hostActivity, image, transitionName);
                        startActivity(intent, transitionActivityOptions.toBundle());
                    } else {
                        startActivity(intent);
                    }
                }
            });

            final TextWatcher tw = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Acts only when the text reaches exactly 11 characters. A valid number is
                    // submitted for this row's waybill through addPhoneTask; an invalid one
                    // restores the masked original or the placeholder.
                    if (s.length() == 11) {
                        // 输入满 11 位时校验并提交手机号
                        KeyboardUtils.hideKeyboard(phone, hostActivity);
                        String num = s.toString().trim();
                        if (!PhoneUtil.isValidPhone(num, false)) {
                            ToastUtils.show("请输入正确的手机号");
                            phone.setText((StringUtils.isBlank(item.getRecePhone()) ? "未知手机号" : StringUtils.maskPhoneNumber(item.getRecePhone())));
                            return;
                        }
                        DeliveryNetManager.addPhoneRequest(addPhoneTask, num, item.getCompany(), item.getShipId());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };

            phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // 只处理当前编辑的 item
                    if (position != focusedPosition) {
                        return;
                    }
                    // The watcher is attached only while the field of the row armed by its edit
                    // button has focus, and removed when that field loses focus, so only that row
                    // submits typed numbers.
                    if (hasFocus) {
                        LogUtils.error(position + "是否获取了焦点：" + hasFocus);
                        phone.addTextChangedListener(tw);
                    } else {
                        phone.removeTextChangedListener(tw);
                    }
                }
            });

            phoneSign.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The edit button toggles. With the field focused, it hides the keyboard and
                    // checks the text: an invalid phone restores the old value and keeps the row
                    // armed, while a valid one disarms it. Nothing is submitted here, since
                    // submission happens in the watcher. Without focus, it moves the cursor to the
                    // end, shows the keyboard and arms this row.
                    if (phone.hasFocus()) {
                        KeyboardUtils.hideKeyboard(phone, hostActivity);
                        LogUtils.error(position + "失去焦点了");
                        //检测修改后手机号是否为正确格式
                        if (!PhoneUtil.isValidPhone(phone.getText().toString().trim(), false)) {
                            ToastUtils.show("请输入正确的手机号");
                            phone.setText(StringUtils.isBlank(item.getRecePhone()) ? "未知手机号" : StringUtils.maskPhoneNumber(item.getRecePhone()));
                            return;
                        }
                        focusedPosition = -1;
                    } else {
                        LogUtils.error(position + "获取焦点了");
                        phone.setSelection(phone.getText().toString().length());
                        KeyboardUtils.showKeyboard(phone);
                        focusedPosition = position;
                    }
                }
            });


            bluetooth.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    taskQueue.start(new VoiceCallback() {

                    });
                }
            });


            inputText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 1 routes the scanner's result to the phone branch of
                    // onActivityResult.
                    pendingDetail = item;
                    Intent intent = new Intent(hostActivity, PhoneScanActivity.class);
                    startActivityForResult(intent, 1);
                }
            });

            questionPiece.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens DeliveryProExpActivity for this waybill, passing its id, its company
                    // and the shipment_unnotice state.
                    Intent intent = new Intent(hostActivity, DeliveryProExpActivity.class);
                    intent.putExtra("shipId", item.getShipId());
                    intent.putExtra("company", item.getCompany());
                    intent.putExtra("state", "shipment_unnotice");
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }

    /**
     * Builds one notification item per selected waybill, reading the parallel lists at the same
     * index, and sends them all in one request through sendMsgTask.
     */
    private void sendSmsToSelected() {

        List<SendMsgReq.SendMsgRequest.ItemsBean> list = new ArrayList<>();

        // More than 500 selected waybills stop the batch before any request is built.
        if (selectedShipIds.size() > 500) {
            ToastUtils.show("一键通知不得超过500条");
            return;
        }

        // A single selected row without a phone aborts the whole batch with a toast. For example,
        // with three rows selected and the second lacking a phone, none are sent.
        for (int i = 0; i < selectedShipIds.size(); i++) {
            if (StringUtils.isBlank(selectedPhones.get(i))) {
                ToastUtils.show(getResources().getString(R.string.has_not_phone));
                return;
            }

            SendMsgReq.SendMsgRequest.ItemsBean bean = new SendMsgReq.SendMsgRequest.ItemsBean();
            // Each item carries the waybill's company, phone, id, pick code and arrival time.
            bean.setCompany(selectedCompanies.get(i));
            bean.setRecePhone(selectedPhones.get(i));
            bean.setShipId(selectedShipIds.get(i));
            bean.setPickCode(selectedPickCodes.get(i));
            bean.setArriveTime(selectedArriveTimes.get(i));
            list.add(bean);
        }


        DeliveryNetManager.sendSmsRequest(sendMsgTask, list, "3");


    }

    // 运单删除任务
    private HttpTask deleteShipTask = new HttpTask<DeleteShipReq, DeleteShipRes>(hostActivity) {

        // A true result empties the list at once, then reloads page 1 and clears the checks. A
        // missing body or a false result only shows a message.
        @Override
        public void onTrueMsg(DeleteShipReq req, DeleteShipRes res) {
            DeleteShipRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("接口异常");
                return;
            }
            if (body.isResult()) {
                ToastUtils.show("删除成功");
                //删除成功的时候也要将全选复位，避免干扰下一步操作
                dataList.clear();
                adapter.setData(dataList);
                pageIndex = 1;
                hasMore = true;
                loadData(filterKeyword, filterCompany);
                adapter.setAllChecked(false);
                selectAllCheckBox.setChecked(false);
            } else {
                ToastUtils.show(!StringUtils.isBlank(body.getMessage()) ? body.getMessage() : "接口异常");
            }
        }
    };

    // 运单一键通知任务
    private HttpTask sendMsgTask = new HttpTask<SendMsgReq, SendMsgRes>(hostActivity) {

        @Override
        public void onFalseMsg(SendMsgReq req, SendMsgRes res) {
            super.onFalseMsg(req, res);
            ToastUtils.show(res.getMsg());
        }

        @Override
        public void onTrueMsg(SendMsgReq req, SendMsgRes res) {
            SendMsgRes.SendMsgResponse body = res.getBody();
            if (body == null) {
                ToastUtils.show("接口异常");
                return;
            }
            // Code -5 opens the dialog from ToPieceNetNewManager.showMsgRechargeDialog and skips
            // everything else, including the countdown.
            if (body.getCode() == -5) {
                ToPieceNetNewManager.showMsgRechargeDialog(body.getCode(), NoInformFragment.this.getContext());
                return;
            }

            if (body.isResult()) {
                // Starting the timer keeps the batch button disabled for a minute; its onFinish
                // reloads the list once more.
                countDownTimer.start();

                ToastUtils.show("已发送");
                // 发送成功的时候也要将全选复位，避免干扰下一步操作
                pageIndex = 1;
                hasMore = true;
                loadData(filterKeyword, filterCompany);
                adapter.setAllChecked(false);
                selectAllCheckBox.setChecked(false);
            } else {
                ToastUtils.show(!StringUtils.isBlank(body.getMessage()) ? body.getMessage() : "发送失败");
            }
        }
    };

    // 添加手机号任务
    private HttpTask addPhoneTask = new HttpTask<AddPhoneReq, AddPhoneRes>(hostActivity) {

        @Override
        public void onTrueMsg(AddPhoneReq req, AddPhoneRes res) {
            // Serves both the phone typed into a row and the phone scanned through
            // onActivityResult. Success reloads page 1, so the row is rebound with the stored
            // number.
            if (res.getBody().isResult()) {
                ToastUtils.show("添加手机号成功");
                // 重新获取数据
                pageIndex = 1;
                hasMore = true;
                loadData(filterKeyword, filterCompany);
            } else {
                ToastUtils.show(!StringUtils.isBlank(res.getBody().getMessage()) ? res.getBody().getMessage() : "添加手机号失败");
            }
        }
    };


    // 运单单个通知任务
    private HttpTask sendSmsTask = new HttpTask<SendMsgReq, SendMsgRes>(hostActivity) {

        @Override
        public void onFalseMsg(SendMsgReq req, SendMsgRes res) {
            super.onFalseMsg(req, res);
            ToastUtils.show(res.getMsg());
        }

        @Override
        public void onTrueMsg(SendMsgReq req, SendMsgRes res) {
            SendMsgRes.SendMsgResponse body = res.getBody();
            if (body == null) {
                ToastUtils.show("接口异常");
                return;
            }
            // Code -5 is handled exactly as in the batch task.
            if (body.getCode() == -5) {
                ToPieceNetNewManager.showMsgRechargeDialog(body.getCode(), NoInformFragment.this.getContext());
                return;
            }
            // Unlike the batch send, success here neither reloads the list nor starts the
            // countdown.
            if (res.getBody().isResult()) {

                ToastUtils.show("已发送");
                // Removes the row of the notified waybill with its checked state and its place in
                // the selection, then tells other screens the not-notified set has changed.
                String shipId = req.getData().getItems().get(0).getShipId();
                NotSendAdapter.removeShip(adapter, adapter.checkedMap, shipId);
                removeFromSelection(shipId);
                // 通知运单状态已变化
                KeyValue event = new KeyValue<>("NotInformChange", "");
                EventBus.getDefault().post(event);

            } else {
                ToastUtils.show("发送失败");
            }
        }
    };

    @Override
    protected boolean isLazyLoad() {
        return true;//开启懒加载模式
    }
}
