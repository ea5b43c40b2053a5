/*
 * Shows the audit result of a store application from intent extras. standardizationType chooses
 * between apply and accept wording, applyType chooses standard (0) or cooperation, and auditStatus
 * chooses the waiting, failure or pass layout. initView binds every view before initData fills
 * them, then starts the icon animation. From a failure, the re-audit button reopens the apply
 * choice or StoreAcceptActivity. The back key and the top-bar icon both leave through
 * ApplyLauncher.goBack.
 */
package com.prisalin.agentapp.function.standardization;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import agent.util.StringUtils;
import agent.util.ToastUtils;
import app.model.UserInfo;
import app.support.UserManager;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.standardization.launcher.ApplyLauncher;

public class AuditStatusActivity extends BaseActivity implements View.OnClickListener {
    private TextView branchNameView;
    private TextView branchIdView;
    private TextView labelView;
    private TextView auditStatusText;
    private TextView auditInfoView;
    private TextView auditInfoView2;
    private TextView headerCodeView;

    private ImageView auditStatusIcon;
    private ImageView auditStatusIcon2;
    private Button reauditButton;
    /**
     * Handled in onClick the same way as the back key.
     */
    private ImageView leftIcon3;

    /**
     * "standard_apply" selects the apply titles and the apply status branch; any other value
     * selects the accept ones.
     */
    private String standardizationType;
    private int applyType;//0 标准化，其它 合作
    /**
     * Expected to be audit_waiting, audit_fail or audit_pass. Any other value shows an error toast
     * and leaves the status views as the layout defines them.
     */
    private String auditStatus;
    /**
     * Shown only in the apply branch on audit_pass, after the head-code label.
     */
    private String agentHeadCode;
    /**
     * Shown only for an apply-branch failure.
     */
    private String applyAuditFailDesc;
    /**
     * Shown only for an accept-branch failure.
     */
    private String checkAuditFailDesc;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_audit_status);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
    }

    /**
     * Every findViewById and listener must come before initData, which writes to these fields. The
     * animation starts last, after initData has set the rotating icon's drawable.
     */
    @Override
    protected void initView() {
        super.initView();
        branchNameView = (TextView) findViewById(R.id.tv_branch_name);
        branchIdView = (TextView) findViewById(R.id.tv_branch_id);
        headerCodeView = (TextView) findViewById(R.id.tv_header_code);

        labelView = (TextView) findViewById(R.id.tv_label);
        auditStatusText = (TextView) findViewById(R.id.tv_audit_status);
        auditInfoView = (TextView) findViewById(R.id.tv_audit_info);
        auditInfoView2 = (TextView) findViewById(R.id.tv_audit_info2);

        auditStatusIcon = (ImageView) findViewById(R.id.iv_audit_status);
        auditStatusIcon2 = (ImageView) findViewById(R.id.iv_audit_status2);
        reauditButton = (Button) findViewById(R.id.btn_reaudit);

        leftIcon3 = (ImageView) findViewById(R.id.iv_left);

        reauditButton.setOnClickListener(this);
        leftIcon3.setOnClickListener(this);

        initData();
        startRotateAnimation();
    }

    /**
     * Branch name and id come from the logged-in user and are filled even when there is no intent.
     * Without an intent, the title and status views keep their layout defaults.
     */
    private void initData() {
        UserInfo user = UserManager.getUserInfo();
        if (user != null) {
            branchNameView.setText(user.branchName);
            branchIdView.setText(user.branchId);
        }

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        standardizationType = intent.getStringExtra("standardizationType");
        // A missing applyType extra reads as 0, which selects the standard wording.
        applyType = intent.getIntExtra("applyType",0);

        auditStatus = intent.getStringExtra("auditStatus");
        applyAuditFailDesc = intent.getStringExtra("applyAuditFailDesc");
        checkAuditFailDesc = intent.getStringExtra("checkAuditFailDesc");
        agentHeadCode = intent.getStringExtra("agentHeadCode");
        // Four titles come from two flags. Example: standardizationType "standard_apply" with
        // applyType 1 gives the cooperation_apply title. Any other type with applyType 0 gives
        // standard_accept.
        if (StringUtils.isEquals(standardizationType, "standard_apply")) {
            if (applyType ==0){
                setTitleAndRight(getString(R.string.standard_apply));
            }else {
                setTitleAndRight(getString(R.string.cooperation_apply));
            }

        } else {
            if (applyType ==0){
                setTitleAndRight(getString(R.string.standard_accept));
            }else {
                setTitleAndRight(getString(R.string.cooperation_accept));

             }
        }

        // A second switch on the same type. The apply branch reads applyAuditFailDesc and manages
        // headerCodeView. The accept branch reads checkAuditFailDesc and never changes
        // headerCodeView visibility.
        if (StringUtils.isEquals(standardizationType, "standard_apply")) {
            if (StringUtils.isEquals(auditStatus, "audit_waiting")) {
                labelView.setText(getResources().getString(R.string.inaudit));
                labelView.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_leftradius_blue));
                auditStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.audit_loading));
                auditStatusIcon2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.common_yangshi_loading));
                auditStatusText.setText(getResources().getString(R.string.inaudit));
                auditInfoView.setText(getResources().getString(R.string.audit_waiting_info));
                reauditButton.setVisibility(View.GONE);
                auditInfoView2.setVisibility(View.GONE);
                headerCodeView.setVisibility(View.GONE);

            } else if (StringUtils.isEquals(auditStatus, "audit_fail")) {
                labelView.setText(getResources().getString(R.string.audit_failure));
                labelView.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_leftradius_orenage));
                auditStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.audit_fail));
                auditStatusIcon2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.common_yangshi_fail));
                auditStatusText.setText(getResources().getString(R.string.audit_failure));
                auditInfoView.setText(getResources().getString(R.string.fail_reason));
                // A blank description is written as an empty string so the view is cleared rather
                // than left with layout text.
                auditInfoView2.setText(StringUtils.isBlank(applyAuditFailDesc) ? "" : applyAuditFailDesc);
                reauditButton.setText(getResources().getString(R.string.reapply_standardization));
                reauditButton.setVisibility(View.VISIBLE);
                auditInfoView2.setVisibility(View.VISIBLE);
                headerCodeView.setVisibility(View.GONE);

            } else if (StringUtils.isEquals(auditStatus, "audit_pass")) {
                labelView.setText(getResources().getString(R.string.audit_pass));
                labelView.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_leftradius_green));
                auditStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.audit_pass));
                auditStatusIcon2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.common_yangshi_success));

                // Only the apply branch varies its pass message by applyType. The accept branch
                // uses one pass message for both.
                if (applyType ==0){
                    auditInfoView.setText(getResources().getString(R.string.audit_pass_standardinfo));
                }else {
                    auditInfoView.setText(getResources().getString(R.string.audit_pass_cooperationinfo));
                }

                auditStatusText.setText(getResources().getString(R.string.audit_pass));
                reauditButton.setVisibility(View.GONE);
                auditInfoView2.setVisibility(View.GONE);
                headerCodeView.setVisibility(View.VISIBLE);
                // Java string concatenation writes a missing agentHeadCode extra as the text null.
                headerCodeView.setText(getResources().getString(R.string.standard_head_code) + agentHeadCode);

            } else {
                // An unrecognised status only toasts; no view is changed here.
                ToastUtils.showErrorToast("未知错误");
            }
        } else {
            // Accept flow: the same three states, with cooperation wording.
            if (StringUtils.isEquals(auditStatus, "audit_waiting")) {
                labelView.setText(getResources().getString(R.string.in_cooperation));
                labelView.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_leftradius_blue));
                auditStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.audit_loading));
                auditStatusIcon2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.common_yangshi_loading));
                auditStatusText.setText(getResources().getString(R.string.in_cooperation));
                auditInfoView.setText(getResources().getString(R.string.in_cooperation_info));
                reauditButton.setVisibility(View.GONE);
                auditInfoView2.setVisibility(View.GONE);

            } else if (StringUtils.isEquals(auditStatus, "audit_fail")) {
                labelView.setText(getResources().getString(R.string.cooperation_fail));
                labelView.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_leftradius_orenage));
                auditStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.audit_fail));
                auditStatusIcon2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.common_yangshi_fail));
                auditInfoView.setText(getResources().getString(R.string.fail_reason));
                auditInfoView2.setText(StringUtils.isBlank(checkAuditFailDesc) ? "" : checkAuditFailDesc);
                auditStatusText.setText(getResources().getString(R.string.cooperation_fail));
                reauditButton.setText(getResources().getString(R.string.recooperation));
                reauditButton.setVisibility(View.VISIBLE);
                auditInfoView2.setVisibility(View.VISIBLE);

            } else if (StringUtils.isEquals(auditStatus, "audit_pass")) {
                labelView.setText(getResources().getString(R.string.cooperation_pass));
                labelView.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_leftradius_green));
                auditStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.audit_pass));
                auditStatusIcon2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.common_yangshi_success));
                auditInfoView.setText(getResources().getString(R.string.cooperation_pass_info));
                auditStatusText.setText(getResources().getString(R.string.cooperation_pass));
                reauditButton.setVisibility(View.GONE);
                auditInfoView2.setVisibility(View.GONE);

            } else {
                ToastUtils.showErrorToast("未知错误");
            }
        }
    }

    /**
     * Rotates the status icon from 0 to 360 degrees over 600 ms. A repeat count of 1 plays it
     * twice, about 1.2 s in total, whatever the status.
     */
    private void startRotateAnimation() {
        ObjectAnimator animator_circle=ObjectAnimator.ofFloat(auditStatusIcon,"rotation",0f,360f);
        animator_circle.setDuration(600);
        animator_circle.setRepeatCount(1);
        animator_circle.start();
    }

    /**
     * Routes through ApplyLauncher.goBack instead of the default finish, like the top-bar icon.
     */
    @Override
    public void onBackPressed() {
        ApplyLauncher.goBack(this);
    }

    /**
     * Re-audit in the apply flow opens the standard/cooperation choice. Otherwise it opens
     * StoreAcceptActivity with the int applyType forwarded. This activity is not finished in
     * either case.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reaudit:
                if (StringUtils.isEquals(standardizationType, "standard_apply")) {
                    showApplyDialog();

                } else {
                    Intent intent = new Intent(AuditStatusActivity.this, StoreAcceptActivity.class);
                    intent.putExtra("applyType", applyType);
                    startActivity(intent);
                }
                break;
            case R.id.iv_left:
                ApplyLauncher.goBack(this);
                break;

        }

    }

    /**
     * The dialog cannot be dismissed by the back key or an outside touch, only by the close icon
     * or a choice. Each choice cancels the dialog before ApplyLauncher.startApply, passing a fixed
     * type whatever the current applyType.
     */
    private void showApplyDialog() {
        final Dialog dialog = new Dialog(this, R.style.SweetDialog);
        dialog.setContentView(R.layout.dialog_apply_standardization);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ImageView closeView = (ImageView) dialog.findViewById(R.id.iv_close);
        TextView tv_standard_apply = (TextView) dialog.findViewById(R.id.tv_standard_apply);
        TextView tv_cooperation_apply = (TextView) dialog.findViewById(R.id.tv_cooperation_apply);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        tv_standard_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                ApplyLauncher.startApply(AuditStatusActivity.this, "standard_apply");
            }
        });
        tv_cooperation_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                ApplyLauncher.startApply(AuditStatusActivity.this, "cooperation_apply");
            }
        });
        dialog.show();
    }

}
