/*
 * Lets a user set a new password for the phone number passed in the phone extra. Both fields are
 * validated, the new password is sent together with that phone, and a successful reply returns to
 * the login screen with the activities above it cleared. The confirm button's text color and
 * selected state follow whether the second field has text, through a watcher attached once in
 * onResume.
 */
package com.prisalin.agentapp.function.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import agent.util.StringUtils;
import agent.util.ToastUtils;

import app.util.Validator;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.user.net.FindPwdRes;
import com.prisalin.agentapp.function.user.net.ResetPasswordReq;
import com.prisalin.agentapp.function.user.net.manager.UserNetManager;

/**
 * 重置密码页面
 */
public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText etNewPwd, etAgainPwd;                // 输入新密码,再次输入密码
    private Button btnEnsure;                            // 确定按钮
    /**
     * Overwritten in onCreate by the phone extra, which is null if the extra is missing.
     * submitResetPassword rejects a blank value before sending.
     */
    private String phone = "";
    /**
     * Makes onResume add the watcher only on the first resume. Without this flag, every return to
     * the screen would stack another watcher.
     */
    private boolean mAgainPwdWatched = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // phone is only read when the confirm button is clicked.
        phone = intent.getStringExtra("phone");
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_reset_password);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton(getResources().getString(R.string.tab_reset_password));
    }

    @Override
    protected void initView() {
        super.initView();
        etNewPwd = (EditText) findViewById(R.id.et_new_pwd);             // 新密码
        etAgainPwd = (EditText) findViewById(R.id.et_again_pwd);        // 再次输入密码
        btnEnsure = (Button) findViewById(R.id.btn_ensure);            // 确定按钮

        btnEnsure.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAgainPwdWatched) {
            return;
        }
        mAgainPwdWatched = true;
        etAgainPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text in the second field marks the button as selected and turns it brown;
                // only the second field's text decides this.
                if (etAgainPwd.getText().toString().length() > 0 && etAgainPwd.getText().toString().length() > 0) {
                    btnEnsure.setTextColor(getResources().getColor(R.color.text_main_brown));
                    btnEnsure.setSelected(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the second field turns the button gray and unselected again. The button
                // stays clickable in both states, and validation still runs on every click.
                if ("".equals(s.toString())) {
                    btnEnsure.setTextColor(getResources().getColor(R.color.text_main_gray));
                    btnEnsure.setSelected(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ensure:
                submitResetPassword();
                break;

            default:
                break;
        }
    }

    /**
     *
     * @desc 提交重置密码
     */
    private void submitResetPassword() {
        // Validation runs before the phone check, so a bad password is reported even when the
        // phone is missing.
        boolean result = validatePasswords(etNewPwd, etAgainPwd);
        if (!result) {
            return;
        }
        if (StringUtils.isBlank(phone)) {
            ToastUtils.show("手机号错误,请返回上一级界面重试");
            return;
        }
        // The untrimmed new password is sent, while validatePasswords compared trimmed copies of
        // both fields.
        UserNetManager.ensureResetPwdRequest(mEnsureResetPwdTask, phone, etNewPwd.getText().toString());
    }

    private void navigateToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        /** FLAG_ACTIVITY_CLEAR_TOP 关闭登录页之上的 Activity */
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     *
     * @desc 验证输入框
     */
    private boolean validatePasswords(EditText etPwd, EditText etPwdAgain) {
        // Checks stop at the first failure and move focus to the field at fault. The new password
        // must be non-blank and pass Validator.isValidPassword, and this method shows no toast of
        // its own when that check fails. The repeat must be non-blank and 6 to 16 characters long.
        // Finally the two trimmed values must match.
        if (etPwd != null) {
            String newPwd = etPwd.getText().toString();
            if (StringUtils.isBlank(newPwd)) {
                ToastUtils.show("请输入密码");
                etPwd.requestFocus();
                return false;
            } else if (!Validator.isValidPassword(newPwd)) {
                etPwd.requestFocus();
                return false;
            }
        }
        // 验证再次输入密码
        if (etPwdAgain != null) {
            String pwdAgain = etPwdAgain.getText().toString();

            if (StringUtils.isBlank(pwdAgain)) {
                ToastUtils.show("再次输入密码不能为空");
                etPwdAgain.requestFocus();
                return false;
            } else if (etPwdAgain.length() < 6 || etPwdAgain.length() > 16) {
                ToastUtils.show("请输入6-16位数字加字母的密码");
                etPwdAgain.requestFocus();
                return false;
            }
        }
        // 两次密码的验证
        if ((etPwd != null) && (etPwdAgain != null)) {
            String newPwd = etPwd.getText().toString().trim();
            String pwdAgain = etPwdAgain.getText().toString().trim();

            // Example: "abc123" and "abc124" fail here, and focus goes to the repeat field.
            if (!StringUtils.allNonEmptyAndEqual(newPwd, pwdAgain)) {
                ToastUtils.show("两次输入密码不一致");
                etPwdAgain.requestFocus();
                return false;
            }
        }
        return true;
    }
    // =============================请求网络区===============================

    private HttpTask mEnsureResetPwdTask = new HttpTask<ResetPasswordReq, FindPwdRes>(this) {
        @Override
        public void onTrueMsg(ResetPasswordReq paramT, FindPwdRes paramK) {
            // A null body or a false result shows a toast and keeps the user on this screen; only
            // a true result goes to login. onFalseMsg is not overridden, so that path is left to
            // HttpTask.
            FindPwdRes.Response response = paramK.getBody();
            if(response == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if(!response.isResult()) {
                String msg = response.getMessage();
                ToastUtils.show(StringUtils.isBlank(msg) ? "接口异常" : msg);
                return;
            }
            navigateToLogin();
        }
    };
}
