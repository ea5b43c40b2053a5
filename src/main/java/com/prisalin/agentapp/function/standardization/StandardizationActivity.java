/*
 * Shows the store's standardization progress in two stages, the application and the acceptance
 * check, and routes taps on each stage to the next screen. Each time the activity resumes it asks
 * the server for the store state through storeStateTask. applyStoreState then copies the returned
 * states, failure descriptions, agent type and head code into fields and sets the two labels.
 * onClick reads those fields: an application still at no_audit opens a dialog to choose standard
 * or cooperation application, other states go to ApplyLauncher, and the acceptance label only
 * leads anywhere once the application is audit_pass.
 */
package com.prisalin.agentapp.function.standardization;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.standardization.launcher.ApplyLauncher;
import com.prisalin.agentapp.function.standardization.net.StoreStateReq;
import com.prisalin.agentapp.function.standardization.net.StoreStateRes;
import com.prisalin.agentapp.function.standardization.net.manager.StoreStandardNetManager;
import com.prisalin.agentapp.function.standardization.audit.AuditState;

/**
 * 门店标准化
 *
 */
public class StandardizationActivity extends BaseActivity implements View.OnClickListener {

    private TextView applyText, checkText;
    /**
     * Starts empty and is only overwritten when a response reports the application as audit_pass,
     * so a later response in another state keeps the previous code; only the application branch of
     * onClick passes it on.
     */
    private String agentHeadCode = "";
    private int agentType;
    /**
     * Null until the first state response arrives, so taps made before then are decided on null
     * states.
     */
    private String applyAuditState, checkAuditState;
    private String applyFailDesc, checkFailDesc;
    private Dialog applyDialog;

    /**
     * The agent type travels as the applyType extra; StoreAcceptActivity reads it with a default
     * of 0, treats 0 as standard acceptance and anything else as cooperation acceptance.
     */
    private void openStoreAccept(int applyType){
        Intent intent = new Intent(this, StoreAcceptActivity.class);
        intent.putExtra("applyType", applyType);
        startActivity(intent);
    }

    /**
     * Only fires the request; the result arrives asynchronously in storeStateTask, and because
     * onResume calls this, coming back from an application or acceptance screen refreshes both
     * labels.
     */
    private void initSounds() {
        StoreStandardNetManager.getStoreState(storeStateTask);
    }

    /**
     * 标准化申请弹框
     */
    private void showApplyDialog(){
        // Built from initView and kept in applyDialog without being shown; onClick shows it when
        // needed.
        applyDialog = new Dialog(this, R.style.SweetDialog);
        applyDialog.setContentView(R.layout.dialog_apply_standardization);// 自定义布局
        applyDialog.setCancelable(false);// false，点击返回键不消失
        applyDialog.setCanceledOnTouchOutside(false);// false，点击边缘不消失
        ImageView ivClose = applyDialog.findViewById(R.id.iv_close);
        TextView tvStandardApply = applyDialog.findViewById(R.id.tv_standard_apply);
        TextView tvCooperationApply = applyDialog.findViewById(R.id.tv_cooperation_apply);
        // Back and outside taps cannot dismiss the dialog, so these buttons close it, each
        // cancelling it before any launch.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyDialog.cancel();
            }
        });
        tvStandardApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                applyDialog.cancel();
                ApplyLauncher.start(StandardizationActivity.this, "standard_apply");
            }
        });
        tvCooperationApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                applyDialog.cancel();
                ApplyLauncher.start(StandardizationActivity.this, "cooperation_apply");
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_standardization);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight(getString(R.string.store_standardization));
    }

    @Override
    protected void initView() {
        super.initView();
        applyText = findViewById(R.id.tv_standardization_apply);
        checkText = findViewById(R.id.tv_standardization_check);
        applyText.setOnClickListener(this);
        checkText.setOnClickListener(this);
        showApplyDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_standardization_apply:
                // An application that was never submitted offers a choice of type; any other state
                // opens the detail screen with the current state and failure reason.
                if(StringUtils.allNonEmptyAndEqual("no_audit", applyAuditState)) {
                    // 弹出前先判断对话框是否存在
                    if(null == applyDialog){
                        showApplyDialog();
                    }
                    applyDialog.show();
                }else {
                    // The application failure description goes in the fifth argument and an empty
                    // string in the sixth, the reverse of the acceptance call below.
                    ApplyLauncher.start(this, "standard_apply", agentType,
                            applyAuditState, applyFailDesc, "", agentHeadCode);
                }
                break;
            case R.id.tv_standardization_check:
                // Acceptance is reachable only after the application passed; a not-yet-started
                // acceptance opens the form, any other acceptance state shows its status and
                // failure reason.
                if (StringUtils.allNonEmptyAndEqual("audit_pass", applyAuditState)) {
                    if (StringUtils.allNonEmptyAndEqual("no_audit", checkAuditState)) {
                        openStoreAccept(agentType);
                    } else {
                        ApplyLauncher.start(this, "standard_accept", agentType,
                                checkAuditState, "", checkFailDesc, "");
                    }
                } else {
                    ToastUtils.showToast("请先进行门店标准化申请");
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initSounds();
    }

    /**
     * A null body shows the generic error; a false result or missing data shows the server
     * message, or the generic text when that message is blank.
     */
    private HttpTask storeStateTask = new HttpTask<StoreStateReq, StoreStateRes>(this) {

        @Override
        public void onTrueMsg(StoreStateReq rq, StoreStateRes rs) {
            StoreStateRes.Response body = rs.getBody();
            String errorMsg = "接口异常";
            if (null == body) {
                ToastUtils.showToast(errorMsg);
                return;
            }
            StoreStateRes.Response.DataBean bean =  body.getData();
            if (body.isResult() && null != bean) {
                applyStoreState(bean);
            } else {
                ToastUtils.showToast(StringUtils.isBlank(body.getMessage()) ? errorMsg : body.getMessage());
            }
        }
    };

    /**
     * Overwrites the states and descriptions on every response, then maps the application state
     * through getAuditByState and the acceptance state through getAcceptByState to a label text
     * and a color resource id; blank label text is shown as an empty string.
     */
    private void applyStoreState(StoreStateRes.Response.DataBean bean){
        if(null == bean){
            return;
        }
        applyAuditState = bean.getApplyAuditState();
        checkAuditState = bean.getCheckAuditState();
        applyFailDesc = bean.getApplyAuditFailDesc();
        checkFailDesc = bean.getCheckAuditFailDesc();
        agentType = bean.getAgentType();
        if(StringUtils.allNonEmptyAndEqual("audit_pass", applyAuditState)){
            agentHeadCode = bean.getAgentHeadCode();
        }
        AuditState applyBean = AuditState.getAuditByState(applyAuditState);
        AuditState checkBean = AuditState.getAcceptByState(checkAuditState);
        applyText.setText(StringUtils.isBlank(applyBean.getAuditText()) ? "" : applyBean.getAuditText());
        applyText.setTextColor(ContextCompat.getColor(this, applyBean.getAuditTextColor()));
        checkText.setText(StringUtils.isBlank(checkBean.getAuditText()) ? "" : checkBean.getAuditText());
        checkText.setTextColor(ContextCompat.getColor(this, checkBean.getAuditTextColor()));
    }
}
