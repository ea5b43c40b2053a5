/*
 * Shows the details of one problem shipment. init reads the idx, company and shipId extras and
 * passes them to SynoTiaManager.getProblemDetail with detailTask. The success callback of
 * detailTask hands the returned data to showDetail, which fills the text views. The express code
 * and name arrays loaded in init form a lookup matched by position, which showDetail uses to turn
 * the company code into a display name. Tapping the ship-id row copies the shipId extra to the
 * clipboard.
 */
package com.prisalin.agentapp.function.synotia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import agent.util.ClipboardUtil;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.synotia.net.GetProblemDetailReq;
import com.prisalin.agentapp.function.synotia.net.GetProblemDetailRes;
import com.prisalin.agentapp.function.synotia.net.manager.SynoTiaManager;

import java.util.Arrays;
import java.util.List;

public class ProblemDetailActivity extends BaseActivity {

    private LinearLayout shipIdLayout;
    private TextView shipNoView;
    private TextView companyView;
    private TextView typeView;
    private TextView createTimeView;
    private TextView backTimeView;
    private TextView statusView;
    private TextView remarkView;

    /**
     * A fixed-size list view over expressArray, used only for indexOf lookups. companyNames is
     * read at the same index, so the two resource arrays must keep the same length and order.
     */
    private List<String> expressList;
    private String[] expressArray;
    private String[] companyNames;

    /**
     * Kept in a field because both the detail request and the clipboard click set up in initView
     * use it. It is null when the extra is missing.
     */
    private String shipId;
    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_problem_detail);

        Intent intent = getIntent();
        String id = intent.getStringExtra("idx");
        String type = intent.getStringExtra("company");
        shipId = intent.getStringExtra("shipId");

        // The request starts before the lookup arrays below are loaded. Its result arrives through
        // the callbacks of detailTask and is not returned here.
        SynoTiaManager.getProblemDetail(detailTask, id, type,shipId);

        companyNames = getResources().getStringArray(com.insthub.cat.android.R.array.express_name);
        expressArray = getResources().getStringArray(R.array.express);
        expressList = Arrays.asList(expressArray);
    }
    
    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight(getString(R.string.title_problem_detail));
    }

    @Override
    protected void initView() {
        super.initView();
        shipNoView = (TextView) findViewById(R.id.tv_ship_no);
        companyView = (TextView) findViewById(R.id.tv_company);
        typeView = (TextView) findViewById(R.id.tv_type);
        createTimeView = (TextView) findViewById(R.id.tv_createtime);
        backTimeView = (TextView) findViewById(R.id.tv_backtime);
        statusView = (TextView) findViewById(R.id.tv_status);
        remarkView = (TextView) findViewById(R.id.tv_remark);
        shipIdLayout = (LinearLayout) findViewById(R.id.ll_shipid);
        shipIdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardUtil.copyToClipboard(activity,shipId);
            }
        });
    }

    /**
     * onFalseMsg shows the message from the result. onTrueMsg checks the body, then its result
     * flag and its data, before calling showDetail.
     */
    HttpTask detailTask = new HttpTask<GetProblemDetailReq, GetProblemDetailRes>(activity) {
        @Override
        public void onFalseMsg(GetProblemDetailReq request, GetProblemDetailRes result) {
            super.onFalseMsg(request, result);
            ToastUtils.show(result.getMsg());
        }

        @Override
        public void onTrueMsg(GetProblemDetailReq request, GetProblemDetailRes result) {
            GetProblemDetailRes.Response response = result.getBody();
            if (response == null) {
                ToastUtils.show("接口异常");
                return;
            }
            if (response.isResult() && response.getData() != null) {
                showDetail(response.getData());
            } else {
                // A response that failed or has no data shows the server message, or the generic
                // error text when that message is blank.
                ToastUtils.show(StringUtils.isBlank(response.getMessage()) ? "接口异常" : response.getMessage());
                return;
            }
        }
    };

    private void showDetail(GetProblemDetailRes.Response.DataBean bean) {
        if (bean == null) {
            return;
        }
        // Status 1 hides the company line and shows the return time, and status 2 does the
        // opposite. Any other value leaves both visibilities and the status text as the layout set
        // them.
        int status = bean.getStatus();
        if (status == 1) {//已退回
            companyView.setVisibility(View.GONE);
            backTimeView.setVisibility(View.VISIBLE);
            statusView.setText(activity.getResources().getString(R.string.problemStatus_ID, "已退回"));
        }
        if (status == 2) {//待退回
            companyView.setVisibility(View.VISIBLE);
            backTimeView.setVisibility(View.GONE);
            statusView.setText(activity.getResources().getString(R.string.problemStatus_ID, "待退回"));
        }

        // indexOf returns -1 for a null or unknown code, and then the company line keeps its
        // current text. For example, a code at position 3 of the express array is shown as
        // companyNames[3].
        int idx = expressList.indexOf(bean.getCompany());
        if (idx >= 0 && idx<=expressList.size()-1) {
            companyView.setText(activity.getResources().getString(R.string.company_ID, companyNames[idx]));
        }

        shipNoView.setText(activity.getResources().getString(R.string.ship_ID, bean.getShipId()));
        typeView.setText(activity.getResources().getString(R.string.problemType_ID, bean.getDesc()));
        // Times shorter than 10 characters count as missing. A 7-character value is shown as an
        // empty create time, and a 19-character one is shown as it is.
        if (StringUtils.isBlank(bean.getSubmitTime()) ||
                bean.getSubmitTime().length() < 10) {
            createTimeView.setText(activity.getResources().getString(R.string.problemCreateTime_ID, ""));
        } else {
            createTimeView.setText(activity.getResources().getString(R.string.problemCreateTime_ID, bean.getSubmitTime()));
        }

        if (StringUtils.isBlank(bean.getReturnTime()) ||
                bean.getReturnTime().length() < 10) {
            backTimeView.setText(activity.getResources().getString(R.string.problemBackTime_ID, ""));
        } else {
            backTimeView.setText(activity.getResources().getString(R.string.problemBackTime_ID, bean.getReturnTime()));
        }
        remarkView.setText(activity.getResources().getString(R.string.problemRemark_ID, bean.getRemark()));
    }
}
