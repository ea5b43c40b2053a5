/*
 * Shows the details of one problem parcel. initView binds four text views and then calls initData,
 * which reads the "company" and "shipId" extras and requests the detail through SynoTiaManager
 * with an empty first argument. detailTask fills the views when the call succeeds. The views must
 * be bound before the request goes out because the callback writes into them.
 */
package com.prisalin.agentapp.function.delivery.activity;

import android.content.Intent;
import android.widget.TextView;

import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.synotia.net.GetProblemDetailReq;
import com.prisalin.agentapp.function.synotia.net.GetProblemDetailRes;
import com.prisalin.agentapp.function.synotia.net.manager.SynoTiaManager;

/**
 * 问题件
 */
public class QuestionPieceDetailActivity extends BaseActivity {
    private TextView shipNoView;
    private TextView questionTypeView;
    private TextView uploadTimeView;
    private TextView pieceStatusView;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_problem_piece);
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton("订单详情");
    }

    @Override
    protected void initView() {
        super.initView();
        shipNoView = findViewById(R.id.tv_ship_no);
        questionTypeView = findViewById(R.id.tv_question_type);
        uploadTimeView = findViewById(R.id.tv_upload_time);
        pieceStatusView = findViewById(R.id.tv_piece_status);
        initData();

    }

    private void initData() {
        Intent intent = getIntent();
        String company = intent.getStringExtra("company");
        String shipId = intent.getStringExtra("shipId");
        // The extra key is "shipId" with a capital I, unlike the "shipid" key read by
        // ScanSignPhotoActivity.
        SynoTiaManager.getProblemDetail(detailTask,"",company,shipId);
    }

    private void fillDetail(GetProblemDetailRes.Response.DataBean data) {
        shipNoView.setText(data.getShipId());
        questionTypeView.setText(data.getDesc());
        uploadTimeView.setText(data.getSubmitTime());
        // A status of 1 shows the has_back text; every other value shows wait_back.
        pieceStatusView.setText(data.getStatus() == 1 ? getResources().getString(R.string.has_back) : getResources().getString(R.string.wait_back));
    }

    HttpTask<GetProblemDetailReq, GetProblemDetailRes> detailTask = new HttpTask<GetProblemDetailReq, GetProblemDetailRes>(activity) {
        @Override
        public void onFalseMsg(GetProblemDetailReq request, GetProblemDetailRes response) {
            super.onFalseMsg(request,response);
            ToastUtils.showToast(response.getMsg());
        }

        @Override
        public void onTrueMsg(GetProblemDetailReq request, GetProblemDetailRes response) {
            GetProblemDetailRes.Response info = response.getBody();
            if (info == null) {
                ToastUtils.showToast("接口异常");
                return;
            }
            GetProblemDetailRes.Response.DataBean data = info.getData();
            // A false result and missing data are handled the same way: the server message is
            // shown, or "接口异常" when that message is blank.
            if (!info.isResult() || data == null){
                ToastUtils.showToast(StringUtils.isBlank(info.getMessage()) ? "接口异常" : info.getMessage());
                return;
            }
            fillDetail(data);
        }
    };
}
