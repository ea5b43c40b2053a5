/*
 * Shows a paged, pull-to-refresh list of problem records, fetched with the status argument "2",
 * from which the user ticks rows and sends them back in one batch request. selectedRows mirrors
 * the ticks. Item checkbox callbacks add or remove single rows, and the check-all box either fills
 * it from the adapter's data or empties it. loadProblems clears it, together with the adapter's
 * checkedStates, whenever page 1 is requested. The confirm dialog passes selectedRows to
 * submitBack, which maps each row into a request item for SynoTiaManager.allBackSynoTia; on
 * success, backTask reloads page 1 and unticks everything. queryTask replaces or appends rows and
 * posts the server total under "problem_list_wait".
 */
package app.synotia.back;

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

import synotia.ui.WaitingProblemAdapter;
import app.model.KeyValue;
import app.support.UserManager;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.adapter.BaseListAdapter;
import com.star.client.common.ui.base.BaseFragment;
import com.star.client.common.ui.widget.LoadMoreListView;
import com.star.client.common.ui.widget.load.LoadingLayout;
import com.prisalin.agentapp.function.synotia.net.BackSynoTiaReq;
import com.prisalin.agentapp.function.synotia.net.BackSynoTiaRes;
import com.prisalin.agentapp.function.synotia.net.QueryProblemReq;
import com.prisalin.agentapp.function.synotia.net.QueryProblemRes;
import com.prisalin.agentapp.function.synotia.net.manager.SynoTiaManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc : 待退回 - 有选框Adapter
 */
public class WaitBackFragment extends BaseFragment
        implements View.OnClickListener, LoadMoreListView.OnRefreshListener {
    private List<QueryProblemRes.Response.DataBean.RowsBean> rows = new ArrayList<>();
    /**
     * Rows currently ticked, in the order they were ticked. updateCheckAll compares only its size
     * with the adapter's data size, so it must not hold duplicates, and it is emptied on every
     * page-1 load.
     */
    private List<QueryProblemRes.Response.DataBean.RowsBean> selectedRows = new ArrayList<>();

    private WaitingProblemAdapter adapter;
    private LoadMoreListView listView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Check-all box. updateCheckAll keeps its state in line with selectedRows.
     */
    private CheckBox checkAll;

    private int page = 1;
    private int pageSize = 10;
    /**
     * True only when the last reply returned a full page of pageSize rows.
     */
    private boolean hasMore = true;
    private Activity activity;

    @Override
    protected void loadData() {
        page = 1;
        hasMore = true;
        loadProblems();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    protected void initParams() {
        UserManager.getInstance();
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    public void onDestroy() {
        // Both lists are emptied before the base class tears down the fragment.
        if (null != rows) {
            rows.clear();
        }
        if (null != selectedRows) {
            selectedRows.clear();
        }

        super.onDestroy();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // The box is null until initView has run. Only the box is unticked here; selectedRows and
        // the adapter's per-row states are left as they are.
        if (checkAll != null) {
            checkAll.setChecked(false);
        }

        super.onInvisible();
    }

    @Override
    protected View getContentView() {
        return ToastUtils.inflate(activity, R.layout.fragment_wait_back);
    }

    @Override
    protected View createSuccessView() {
        return getContentView();
    }

    @Override
    protected void initView(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        listView = (LoadMoreListView) view.findViewById(R.id.lv_wait_back);
        Button allButton = (Button) view.findViewById(R.id.btn_all);
        checkAll = (CheckBox) view.findViewById(R.id.ck_all);

        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmDialog();
            }
        });

        // As a click listener, this runs on user taps only, not on the setChecked calls made by
        // updateCheckAll, backTask or the refresh handler.
        checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkAll.isChecked()) {
                    // Clearing before refilling keeps each row in selectedRows once, even if some
                    // rows were already ticked one by one.
                    selectedRows.clear();
                    adapter.setAllChecked(true);
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        selectedRows.add(adapter.getItem(i));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    selectedRows.clear();
                    adapter.setAllChecked(false);
                    adapter.notifyDataSetChanged();
                }
                // With an empty list both sizes are 0, so updateCheckAll leaves the box ticked
                // after a tap.
                updateCheckAll();
            }
        });

        adapter = new WaitingProblemAdapter(activity);
        adapter.setOnCheckedChangedListener(itemCheckListener);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_all:
                showConfirmDialog();
                break;

            default:
                break;
        }
    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            page++;
            loadProblems();
        } else {
            listView.onLoadComplete();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupRefresh();
    }

    private BaseListAdapter.OnCheckedChangedListener itemCheckListener = new BaseListAdapter.OnCheckedChangedListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position) {

            // Changes made while the button is not pressed are ignored, so only a user's tap
            // updates checkedStates and selectedRows.
            if (!buttonView.isPressed()) {
                return;
            }

            // The tick is stored by list position in the adapter's checkedStates. loadProblems
            // clears that map on every page-1 load.
            adapter.checkedStates.put(position, isChecked);

            QueryProblemRes.Response.DataBean.RowsBean rowChecked = adapter.getItem(position);
            if (null == rowChecked) {
                return;
            }

            if (isChecked) {
                selectedRows.add(rowChecked);
            } else {
                // List.remove(Object) drops only the first entry equal to the row.
                selectedRows.remove(rowChecked);
            }
            // Ticking the last unticked row, for example the 10th of 10, also ticks the check-all
            // box.
            updateCheckAll();
        }
    };

    HttpTask backTask = new HttpTask<BackSynoTiaReq, BackSynoTiaRes>(activity) {
        @Override
        public void onTrueMsg(BackSynoTiaReq req, BackSynoTiaRes res) {
            BackSynoTiaRes.Response res0 = res.getBody();
            if (res0 == null) {
                ToastUtils.showToast("接口异常");
                return;
            }

            if (!res0.isResult()) {
                ToastUtils.showToast(StringUtils.isBlank(res0.getMessage()) ? "接口异常" : res0.getMessage());
                return;
            }

            // Reloading page 1 makes loadProblems clear selectedRows and checkedStates before the
            // request, so the rows just sent back stay unticked once the new list arrives.
            page = 1;
            hasMore = true;
            loadProblems();
            adapter.setAllChecked(false);
            checkAll.setChecked(false);
            ToastUtils.showToast("退回成功");
        }
    };

    HttpTask queryTask = new HttpTask<QueryProblemReq, QueryProblemRes>(activity) {

        @Override
        public void onTrueMsg(QueryProblemReq req, QueryProblemRes res) {
            QueryProblemRes.Response res0 = res.getBody();
            if (res0 == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (!res0.isResult()) {
                ToastUtils.showToast(StringUtils.isBlank(res0.getMessage()) ? "接口异常" : res0.getMessage());
                return;
            }

            QueryProblemRes.Response.DataBean data = res0.getData();
            if (data == null) {
                return;
            }
            List<QueryProblemRes.Response.DataBean.RowsBean> results = data.getRows();
            // Same rule as hasMore everywhere: a full page of pageSize rows allows another
            // load-more request.
            hasMore = results.size() == pageSize;

            // Page 1 replaces the list. Later pages append to it and close the load-more footer.
            if (1 == page) {
                rows = results;
            } else {
                listView.onLoadComplete();
                rows.addAll(results);
            }

            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            showLoadState(getListState(rows));
            adapter.setData(rows);
            // The server total is posted so listeners on "problem_list_wait" can show the full
            // count.
            KeyValue keyValue = new KeyValue<>("problem_list_wait", data.getTotal());
            EventBus.getDefault().post(keyValue);
        }
    };

    private void setupRefresh() {
        listView.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.background_dark,
                android.R.color.holo_red_dark,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark);

        //设置下拉刷新的高度
        refreshLayout.setDistanceToTriggerSync(100);
        refreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        //设置下拉刷新时的操作
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rows are cleared and the loading state is shown first. loadProblems then, for
                // page 1, drops all selections before the request. The ticks are reset afterwards.
                page = 1;
                hasMore = true;
                showLoadState(LoadingLayout.LoadState.LOADING);
                rows.clear();

                adapter.setData(rows);
                loadProblems();
                adapter.setAllChecked(false);
                checkAll.setChecked(false);
            }
        });
    }

    private void loadProblems() {
        // Only a page-1 request discards selections; a load-more keeps existing ticks. After
        // appending, selectedRows may hold fewer rows than the data, so the next updateCheckAll
        // call unticks the box.
        if (1 == page) {
            selectedRows.clear();
            adapter.checkedStates.clear();
        }
        SynoTiaManager.getProblemList(queryTask, "2", String.valueOf(page), String.valueOf(pageSize));
    }

    private void updateCheckAll() {
        // Sizes alone decide the box's state. For example, 10 rows with 10 selected ticks it,
        // while 20 rows after a load-more with the same 10 selected unticks it.
        if (selectedRows.size() == adapter.getData().size()) {
            checkAll.setChecked(true);
        } else {
            checkAll.setChecked(false);
        }
    }


    /**
     * 退回弹框
     */
    private void showConfirmDialog() {
        // A new dialog is built on each call. It can be closed with the back key, a touch outside,
        // or the cancel text.
        final Dialog dialog = new Dialog(context, R.style.SweetDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_common_dialog, null);
        TextView tvCanel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvSure = (TextView) view.findViewById(R.id.tv_sure);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_msg);
        RelativeLayout rlDialog = (RelativeLayout) view.findViewById(R.id.rl_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        rlDialog.setBackground(ContextCompat.getDrawable(context, R.drawable.dialog_common_pic));
        tvMsg.setText(context.getResources().getString(R.string.sure_back_title));

        tvCanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected, a toast is shown and the dialog stays open, so no empty
                // request is sent.
                if (0 == selectedRows.size()) {
                    ToastUtils.showToast("请选择待退回的运单");
                    return;
                }

                // The live selectedRows list is passed. submitBack reads it completely before
                // returning, and the dialog is dismissed only after that.
                submitBack(selectedRows);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds one request item per selected row, in selection order, copying the row's fields.
     * badTypeId and badTypeCode are converted to strings with String.valueOf.
     */
    private void submitBack(List<QueryProblemRes.Response.DataBean.RowsBean> selectedRows) {
        List<BackSynoTiaReq.Request.DataBean> selectedRowsReq = new ArrayList<>();

        for (int i = 0; i < selectedRows.size(); i++) {
            QueryProblemRes.Response.DataBean.RowsBean rowsBean = selectedRows.get(i);

            BackSynoTiaReq.Request.DataBean dataBean = new BackSynoTiaReq.Request.DataBean();
            // Every item carries the same agentId, read from the UserManager singleton.
            dataBean.setAgentId(UserManager.getInstance().agentId);
            dataBean.setShipId(rowsBean.getShipId());
            dataBean.setCompany(rowsBean.getCompany());
            dataBean.setBadTypeId(String.valueOf(rowsBean.getBadTypeId()));
            dataBean.setBadTypeCode(String.valueOf(rowsBean.getBadTypeCode()));
            dataBean.setRemark(rowsBean.getRemark());

            selectedRowsReq.add(dataBean);
        }

        // All items go in a single call. backTask handles the reply, showing a toast on failure
        // and reloading page 1 on success.
        SynoTiaManager.allBackSynoTia(backTask, selectedRowsReq);
    }

    /**
     * Runs on the main thread for each KeyValue posted on the EventBus. Objects rejected by
     * StringUtils.isValidObject are dropped before the key is read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue task) {
        if (!StringUtils.isValidObject(task)) {
            return;
        }

        String key = task.getKey();
        switch (key) {
            case "problem_update_wait":

                break;

            default:
                break;
        }
    }
}
