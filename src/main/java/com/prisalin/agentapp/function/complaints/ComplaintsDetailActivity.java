/*
 * Shows one complaint, identified by the integer extra "idx" of the launching intent, and lets the
 * agent call the receiver or the complainant, save a remark, or mark the complaint handled. Every
 * action goes through the presenter with the id as a string. Replies come back through the
 * ComplaintsDetailView callbacks: showDetail fills the views, a successful call or remark reloads
 * the detail, and a successful handle closes the screen. Pull-to-refresh reloads the same detail
 * and is enabled only while the scroll view sits at its top. The raw phone numbers are kept in
 * fields, so the call icons pass unmasked numbers while the labels show masked ones.
 */
package com.prisalin.agentapp.function.complaints;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.mvp.BaseMvpActivity;
import com.star.client.common.ui.view.MaterialDialog;
import com.star.client.common.ui.view.NoVerticalScrollManager;
import com.prisalin.agentapp.function.complaints.adapter.ScheduleAdapter;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsDetailRes;
import com.prisalin.agentapp.function.complaints.mvp.detail.ComplaintsDetailModelImpl;
import com.prisalin.agentapp.function.complaints.mvp.detail.ComplaintsDetailPresenter;
import com.prisalin.agentapp.function.complaints.mvp.detail.ComplaintsDetailView;

import java.util.List;

/**
 * 类描述：客户投诉详情Activity
 *
 */
public class ComplaintsDetailActivity extends BaseMvpActivity<
        ComplaintsDetailModelImpl,
        ComplaintsDetailView,
        ComplaintsDetailPresenter>
        implements
        ComplaintsDetailView,
        View.OnClickListener {

    private TextView shipNoView;        //运单号
    private ImageView complaintsTypeIcon;
    private TextView complaintsTypeView;    //投诉类型

    private TextView addresseeNameView; //收件人name
    private TextView addresseePhoneView;//收件人phone
    private ImageView callAddresseeIcon;//呼叫收件人

    private TextView complainantNameView;   //投诉人name
    private TextView complainantPhoneView;  //投诉人phone
    private ImageView callComplainantIcon;  //呼叫投诉人

    private TextView complainantTimeView;   //投诉时间
    private TextView complainantContentView;//投诉内容

    private RecyclerView processRecyclerView;   //处理流程
    private Button saveRemarkButton;   //保存备注
    private EditText remarkEdit;       //备注
    private TextView remarkCountView;  //备注（查看已输入字数）

    private TextView remainingTimeView; //剩余时间
    private Button handleButton;       //处理

    /**
     * Raw numbers from the last showDetail; both are null until the first showDetail runs.
     */
    private String addresseePhoneNumber;
    private String complainantPhoneNumber;

    private LinearLayout remarkLayout;          //备注布局
    private LinearLayout handleBottomLayout;    //处理布局

    private SwipeRefreshLayout refreshLayout;
    private ScrollView scrollView;

    private ScheduleAdapter processAdapter;
    /**
     * Read from the intent once in initData, and 0 when the extra is absent. Every presenter call
     * sends it as a decimal string.
     */
    private int complaintId;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_complaints_detail);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton("客户投诉详情");
    }

    @Override
    protected void initView() {
        super.initView();
        shipNoView = (TextView) findViewById(R.id.tv_ship_no);
        complaintsTypeIcon = (ImageView) findViewById(R.id.iv_complaints_type);
        complaintsTypeView = (TextView) findViewById(R.id.tv_complaints_type);
        addresseeNameView = (TextView) findViewById(R.id.tv_addressee_name);
        addresseePhoneView = (TextView) findViewById(R.id.tv_addressee_phone);
        callAddresseeIcon = (ImageView) findViewById(R.id.iv_call_addressee);
        complainantNameView = (TextView) findViewById(R.id.tv_complainant_name);
        complainantPhoneView = (TextView) findViewById(R.id.tv_complainant_phone);
        callComplainantIcon = (ImageView) findViewById(R.id.iv_call_complainant);
        complainantTimeView = (TextView) findViewById(R.id.tv_complainant_time);
        complainantContentView = (TextView) findViewById(R.id.tv_complainant_content);
        processRecyclerView = (RecyclerView) findViewById(R.id.rv_handle_schedule);
        saveRemarkButton = (Button) findViewById(R.id.btn_save_remark);
        remarkEdit = (EditText) findViewById(R.id.et_remark);
        remarkCountView = (TextView) findViewById(R.id.tv_remark_count);
        remainingTimeView = (TextView) findViewById(R.id.tv_remaining_time);
        handleButton = (Button) findViewById(R.id.btn_handle);

        remarkLayout = (LinearLayout) findViewById(R.id.ll_remark);
        handleBottomLayout = (LinearLayout) findViewById(R.id.ll_handle_bottom);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipelayout_detail);
        scrollView = (ScrollView) findViewById(R.id.scrollview_detail);

        remarkEdit.addTextChangedListener(remarkTextWatcher);
        remarkEdit.setOnTouchListener(touchListener);
        callAddresseeIcon.setOnClickListener(this);
        callComplainantIcon.setOnClickListener(this);
        saveRemarkButton.setOnClickListener(this);
        handleButton.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(refreshListener);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);

        initSounds();
        // initData runs last, so the refresh colours and the first load apply only after all views
        // and listeners are bound.
        initData();
    }

    private void initData() {
        refreshLayout.setColorSchemeResources(R.color.bg_blue2, R.color.bg_blue1, R.color.bg_blue);
        Intent intent = getIntent();
        // Example: an extra idx of 42 sends "42" to loadDetail. A missing extra falls back to 0
        // and sends "0".
        complaintId = intent.getIntExtra("idx", 0);

        if (presenter != null) {
            presenter.loadDetail(String.valueOf(complaintId));
        }
    }

    private void initSounds() {
        LayoutInflater inflater = LayoutInflater.from(this);
        if (processAdapter == null) {
            processAdapter = new ScheduleAdapter(this, inflater);
        }
        processRecyclerView.setLayoutManager(new NoVerticalScrollManager(this));
        processRecyclerView.setItemAnimator(new DefaultItemAnimator());
        processRecyclerView.setAdapter(processAdapter);
    }

    /**
     * 滑动监听器
     */
    ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // Swipe-to-refresh is enabled only at scrollY 0, so pulling down mid-page scrolls the
            // content instead of refreshing. The null check covers refreshLayout being cleared in
            // onDestroy.
            if (null != refreshLayout) {
                refreshLayout.setEnabled(scrollView.getScrollY() == 0);
            }
        }
    };

    /**
     * 刷新监听器
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // The spinner is stopped in showDetail, and only once a non-null bean arrives.
            if (presenter != null) {
                presenter.loadDetail(String.valueOf(complaintId));
            }
        }
    };

    /**
     * touch监听器
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // While the remark box is touched, its parent is told not to intercept, so the
            // EditText can scroll its own text. Action 1 is MotionEvent.ACTION_UP, which releases
            // that hold. Returning false keeps the normal EditText handling.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (1 == event.getAction()) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }
    };

    /**
     * textWatcher监听器
     */
    TextWatcher remarkTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the current length against 100; for example, 37 characters gives "37/100". The
            // count is displayed here, not enforced.
            int length = s.length();
            remarkCountView.setText(length + "/100");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onClick(View v) {
        // The call icons send the stored raw number together with the complaint id, and their
        // outcome returns through showCallResult.
        switch (v.getId()) {
            case R.id.iv_call_addressee:
                if (presenter != null) {//呼叫收件人
                    presenter.callComplaint(addresseePhoneNumber, String.valueOf(complaintId));
                }
                break;
            case R.id.iv_call_complainant:
                if (presenter != null) {//呼叫客户
                    presenter.callComplaint(complainantPhoneNumber, String.valueOf(complaintId));
                }
                break;
            case R.id.btn_save_remark://保存备注
                submitRemark();
                break;
            case R.id.btn_handle:
                showHandleDialog();
                break;
        }
    }

    /**
     * 提交备注
     */
    private void submitRemark() {
        // The text is trimmed before the blank check, so whitespace-only input shows the toast and
        // sends nothing. The trimmed text is what goes to addRemark.
        String remarkStr = remarkEdit.getText().toString().trim();
        if (StringUtils.isBlank(remarkStr)) {
            ToastUtils.show("请先添加备注信息");
            return;
        }
        if (presenter != null) {
            presenter.addRemark(remarkStr, String.valueOf(complaintId));
        }
    }

    private void showHandleDialog() {
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle("温馨提示");
        dialog.setMessage("盲目处理导致客户评价不满意的，将产生20/次罚款！");
        dialog.setNegativeButton("再等一下", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确认完成", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // Only this button sends handleComplaint. The screen closes in
                    // showHandleResult on success, not here.
                    presenter.handleComplaint(String.valueOf(complaintId));
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {

        // Stops a running spinner before teardown. refreshLayout is nulled only in this branch,
        // and the scroll listener's null check allows for that.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            refreshLayout = null;
        }
        if (processAdapter != null) {
            processAdapter = null;
        }
        super.onDestroy();
    }

    @Override
    public ComplaintsDetailPresenter getPresenter() {
        return new ComplaintsDetailPresenter();
    }

    @Override
    public ComplaintsDetailModelImpl getModel() {
        return new ComplaintsDetailModelImpl(this);
    }

    @Override
    public ComplaintsDetailView getView() {
        return this;
    }

    //接口
    @Override
    public void showDetail(ComplaintsDetailRes.Response.DataBean bean) {
        // A null bean leaves every view, including a running refresh spinner, as it was.
        if (bean == null) {
            return;
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        shipNoView.setText(bean.getShipmentId());
        complaintsTypeView.setText(bean.getComplaintType());
        // Both call icons follow the single callFlag.
        callAddresseeIcon.setVisibility(bean.isCallFlag() ? View.VISIBLE : View.GONE);
        callComplainantIcon.setVisibility(bean.isCallFlag() ? View.VISIBLE : View.GONE);

        // Names and numbers are displayed masked through StringUtils, while the raw phone numbers
        // are stored for the call actions.
        String consigneeNameShow = StringUtils.maskName(bean.getReceiverName());

        addresseeNameView.setText(consigneeNameShow);
        addresseePhoneNumber = bean.getReceiverPhone();

        String consigneeMobileShow = StringUtils.maskPhoneNumber(addresseePhoneNumber);
        addresseePhoneView.setText(consigneeMobileShow);

        String complainantNameShow = StringUtils.maskName(bean.getComplaintName());

        complainantNameView.setText(complainantNameShow);
        complainantPhoneNumber = bean.getComplaintPhone();

        String complainantMobileShow = StringUtils.maskPhoneNumber(complainantPhoneNumber);
        complainantPhoneView.setText(complainantMobileShow);
        complainantTimeView.setText(bean.getComplaintTime());
        complainantContentView.setText(bean.getComplaintContent());

        // Expects three colon-separated parts; for example, "02:15:30" becomes "剩余时间:02时15分30秒". A
        // blank value or any other number of parts leaves the previous text unchanged.
        String remainTimeStr = bean.getRemainTime();
        if(!StringUtils.isBlank(remainTimeStr)) {
            String[] split = remainTimeStr.split(":");
            if(split.length == 3) {
                StringBuffer sb = new StringBuffer();
                sb.append(split[0]).append("时").append(split[1]).append("分").append(split[2]).append("秒");
                remainingTimeView.setText("剩余时间:" + sb.toString());
            }
        }

        String complaintStatus = bean.getStatus();

        // Status "1" (pending) shows the remark and handle sections. "2", "3" and any other value
        // hide both, differing only in the icon, and unknown values reuse the pending icon.
        switch (complaintStatus) {
            case "1":
                complaintsTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tousu_daichuliicon));
                remarkLayout.setVisibility(View.VISIBLE);
                handleBottomLayout.setVisibility(View.VISIBLE);
                break;
            case "2":
                complaintsTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tousu_yichuliicon));
                remarkLayout.setVisibility(View.GONE);
                handleBottomLayout.setVisibility(View.GONE);
                break;
            case "3":
                complaintsTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tousu_yichaoshiicon));
                remarkLayout.setVisibility(View.GONE);
                handleBottomLayout.setVisibility(View.GONE);
                break;
            default:
                complaintsTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tousu_daichuliicon));
                remarkLayout.setVisibility(View.GONE);
                handleBottomLayout.setVisibility(View.GONE);
                break;
        }

        List<ComplaintsDetailRes.Response.DataBean.ProcessListBean> processList = bean.getProcessList();
        // A null or empty process list returns early, leaving the adapter's previous rows on
        // screen.
        if (ListUtils.isEmpty(processList)) {
            return;
        }

        // processAdapter is null only after onDestroy, so a reply that arrives late does not touch
        // it.
        if (processAdapter != null) {
            processAdapter.updateData(processList);
        }

    }

    @Override
    public void showCallResult(boolean isCallSuccess) {
        // A failed call leaves the page unchanged; a successful one reloads the detail through
        // reloadDetail.
        reloadDetail(isCallSuccess);
    }

    @Override
    public void showRemarkResult(boolean isAddSuccess) {
        reloadDetail(isAddSuccess);
    }

    @Override
    public void showHandleResult(boolean isHandleSuccess) {
        // Success closes the screen. On failure the screen stays open, and this method shows no
        // message.
        if(isHandleSuccess) {
            finish();
        }
    }

    /**
     * 重新刷新页面
     * @param isAddSuccess
     */
    private void reloadDetail(boolean isAddSuccess) {
        // Shared by the call and remark results: only success triggers a fresh loadDetail for the
        // same id.
        if(!isAddSuccess) {
            return;
        }
        if(presenter != null) {
            presenter.loadDetail(String.valueOf(complaintId));
        }
    }
}
