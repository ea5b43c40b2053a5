/*
 * Runs the first step of password recovery. The user types a phone number, asks for an SMS code,
 * types the code and submits. A successful check opens ResetPwdActivity with that phone. Two
 * HttpTasks handle the replies: one starts the resend countdown, the other moves to the next page.
 * Text watchers added on the first onResume switch the code button and submit button between gray
 * and active styles as fields fill or empty. validateInputs guards both requests before anything
 * is sent.
 */
package com.prisalin.agentapp.function.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import agent.util.InputMethodUtils;
import agent.util.PhoneUtil;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.common.ui.widget.VerifyCodeView;
import com.prisalin.agentapp.function.user.net.FindPwdRes;
import com.prisalin.agentapp.function.user.net.GetVerifyCodeReq;
import com.prisalin.agentapp.function.user.net.GetVerifyCodeRes;
import com.prisalin.agentapp.function.user.net.VerifyPhoneReq;
import com.prisalin.agentapp.function.user.net.manager.UserNetManager;

/**
 * 找回密码 - 验证手机号码页面
 */
public class FindPwdActivity extends BaseActivity implements View.OnClickListener {
    private VerifyCodeView verifyCodeView;
    private Button verifyPhoneButton;
    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    /**
     * Ensures the text watchers are attached only on the first onResume. Without it, every return
     * to this page would stack another pair of listeners on the same fields.
     */
    private boolean mInputsWatched = false;

    /**
     * Handles the SMS reply. A null body or a false result shows a toast and stops, using a
     * fallback text when the message is blank. Only a successful reply starts the countdown.
     */
    private HttpTask getVerifyCodeTask = new HttpTask<GetVerifyCodeReq, GetVerifyCodeRes>(this) {
        @Override
        public void onTrueMsg(GetVerifyCodeReq req, GetVerifyCodeRes res) {
            GetVerifyCodeRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (!body.isResult()) {
                String message = body.getMessage();
                message = StringUtils.isBlank(message) ? "接口异常" : message;
                ToastUtils.show(message);
                return;
            }
            verifyCodeView.startCountDown();
            ToastUtils.show("发送短信成功");
        }
    };

    /**
     * Handles the phone-and-code check. Any failure stops with a toast, just as in the SMS reply
     * handler.
     */
    private HttpTask verifyPhoneTask = new HttpTask<VerifyPhoneReq, FindPwdRes>(this) {
        @Override
        public void onTrueMsg(VerifyPhoneReq req, FindPwdRes res) {
            FindPwdRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (!body.isResult()) {
                String message = body.getMessage();
                message = StringUtils.isBlank(message) ? "接口异常" : message;
                ToastUtils.show(message);
                return;
            }
            // Takes the phone from the sent request, not from the EditText, so edits made while
            // the call was in flight do not change the number passed on.
            openResetPwd(req.getData().getPhone());
        }
    };

    /**
     * The number goes under the "phone" extra key; the next page must read it by that same key.
     */
    private void openResetPwd(String phone) {
        Intent intent = new Intent(this, ResetPwdActivity.class);
        intent.putExtra("phone", phone);
        startActivity(intent);
    }

    /**
     * Checks only the phone, passing null to skip the code check, before requesting the SMS.
     * "message_Request02" is passed to UserNetManager unchanged.
     */
    private void initSounds() {
        if (!validateInputs(this.phoneEdit, null)) {
            return;
        }
        String phone = this.phoneEdit.getText().toString().trim();
        UserNetManager.fetchVerifyCodeRequest(getVerifyCodeTask, "message_Request02", phone);
    }

    /**
     * Limits the countdown to 60 and starts the code button unclickable. The phone watcher enables
     * it once the trimmed phone is non-empty.
     */
    private void initVerifyCodeView() {
        this.verifyCodeView.setMaxTime(60);
        this.verifyCodeView.setClickable(false);
        this.verifyCodeView.setSendCodeListener(new VerifyCodeView.SendCodeListener() {
            @Override
            public void onSendCode() {
                // Hides the keyboard first so the toast or countdown is not covered by the input
                // window.
                InputMethodUtils.hideKeyboardFromWindow(getWindow());
                initSounds();
            }
        });
    }

    /**
     * Both fields must pass validation. The first failure shows a toast, focuses that field and
     * sends nothing.
     */
    private void submitVerifyPhone() {
        if (!validateInputs(this.phoneEdit, this.verifyCodeEdit)) {
            return;
        }
        String phone = this.phoneEdit.getText().toString().trim();
        String code = this.verifyCodeEdit.getText().toString().trim();
        UserNetManager.verifyPhoneInFindPwdRequest(verifyPhoneTask, phone, code);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_find_password);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton(getResources().getString(R.string.tab_find_password));
    }

    @Override
    protected void initView() {
        super.initView();
        this.phoneEdit = (EditText) findViewById(R.id.et_phone);
        this.verifyCodeEdit = (EditText) findViewById(R.id.et_verify_code);
        this.verifyPhoneButton = (Button) findViewById(R.id.btn_verify_phone);
        this.verifyCodeView = (VerifyCodeView) findViewById(R.id.vcv_code);

        // Only the submit button uses this activity as its click listener; the code button sends
        // through its own SendCodeListener.
        this.verifyPhoneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verify_phone:
                submitVerifyPhone();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // verifyCodeView must already be assigned by initView when this runs, otherwise setMaxTime
        // has no view to call.
        this.initVerifyCodeView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mInputsWatched) {
            return;
        }
        mInputsWatched = true;
        // On each phone edit, the submit button turns active when both fields have text
        // (untrimmed). The code button turns active when the trimmed phone is non-empty. For a
        // phone of only spaces plus a typed code, submit becomes active but the code button stays
        // gray.
        this.phoneEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (FindPwdActivity.this.verifyCodeEdit.getText().toString().length() > 0 && FindPwdActivity.this.phoneEdit.getText().toString().length() > 0) {
                    FindPwdActivity.this.verifyPhoneButton.setTextColor(getResources().getColor(R.color.text_main_brown));
                    FindPwdActivity.this.verifyPhoneButton.setSelected(true);
                }
                if (FindPwdActivity.this.phoneEdit.getText().toString().trim().length() > 0) {
                    FindPwdActivity.this.verifyCodeView.setBackgroundResource(R.drawable.selector_button_verify_code_yellow);
                    FindPwdActivity.this.verifyCodeView.setClickable(true);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Styles reset only when the field becomes completely empty. Clearing the phone
            // disables both the code button and the submit button. Deleting characters while some
            // text remains leaves them as they were.
            public void afterTextChanged(Editable s) {
                if ("".equals(s.toString())) {
                    FindPwdActivity.this.verifyCodeView.setBackgroundResource(R.drawable.selector_button_verify_code_gray);
                    FindPwdActivity.this.verifyCodeView.setClickable(false);
                    FindPwdActivity.this.verifyPhoneButton.setTextColor(getResources().getColor(R.color.text_main_gray));
                    FindPwdActivity.this.verifyPhoneButton.setSelected(false);
                }
            }
        });
        // The code field's watcher toggles only the submit button; the code button depends on the
        // phone alone.
        this.verifyCodeEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (FindPwdActivity.this.verifyCodeEdit.getText().toString().length() > 0 && FindPwdActivity.this.phoneEdit.getText().toString().length() > 0) {
                    FindPwdActivity.this.verifyPhoneButton.setTextColor(getResources().getColor(R.color.text_main_brown));
                    FindPwdActivity.this.verifyPhoneButton.setSelected(true);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                if ("".equals(s.toString())) {
                    FindPwdActivity.this.verifyPhoneButton.setTextColor(getResources().getColor(R.color.text_main_gray));
                    FindPwdActivity.this.verifyPhoneButton.setSelected(false);
                }
            }
        });
    }

    /**
     * A null EditText skips its checks. The order is blank phone, then invalid phone via
     * PhoneUtil, then blank code. Each failure toasts, focuses the field and returns false at
     * once, so only the first problem is reported.
     */
    private boolean validateInputs(EditText phoneEditText, EditText verifyCodeEditText) {
        if (phoneEditText != null) {
            String phone = phoneEditText.getText().toString().trim();
            if (StringUtils.isBlank(phone)) {
                ToastUtils.show("请输入手机号");
                phoneEditText.requestFocus();
                return false;
            }
            if (!PhoneUtil.isValidPhone(phone, false)) {
                ToastUtils.show("无效电话号码");
                phoneEditText.requestFocus();
                return false;
            }
        }
        if (verifyCodeEditText != null) {
            String verifyCode = verifyCodeEditText.getText().toString().trim();
            if (StringUtils.isBlank(verifyCode)) {
                ToastUtils.show("验证码不能为空");
                verifyCodeEditText.requestFocus();
                return false;
            }
        }
        return true;
    }
}
