/*
 * Lets a user reset their password by phone. The screen first requests a verification code for a
 * phone number, then submits the phone, code and new password as JSON. initView looks up the
 * views, sends every clickable icon and button to the single onClick switch, and installs the text
 * watchers through initData. The submit path runs the validators in the order phone, code,
 * password and stops at the first failure, which has already shown a toast. Both server responses
 * count as success only when their status is the string 10001, and a successful reset returns the
 * phone to the caller with RESULT_OK and closes the screen.
 */
package com.star.client.login;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;
import agent.util.JsonUtils;
import agent.util.PhoneUtil;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.login.net.ForgetPwdReq;
import com.star.client.login.net.ForgetPwdResp;
import com.star.client.login.net.UserVerCodeReq;
import com.star.client.login.net.UserVerCodeResp;
import com.star.client.utils.CountDownUtils;

import okhttp3.Call;

/**
 * Acts as the click listener for its own views, so onClick tells them apart by view id.
 */
public class StarForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private ImageView clearPhoneIcon;
    private EditText passwordEdit;
    private EditText codeEdit;
    private ImageView clearPasswordIcon;
    private ImageView showPasswordIcon;
    /**
     * Despite its field name and id, this button submits the password reset request.
     */
    private TextView loginButton;
    private TextView sendCodeButton;

    /**
     * True while the password field is masked. The eye icon click flips it, and emptying the field
     * or calling initSounds sets it back to true together with the masked input type.
     */
    private boolean passwordVisible = true;

    /**
     * Accepts only a non-empty, all-digit code of at least six characters, and longer codes also
     * pass. For example "12345" fails on length, "12a456" fails the digit check, and "1234567"
     * passes. Each failure shows its own toast before returning false, so callers only need to
     * return.
     */
    private boolean validateCode(String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
            return false;
        }

        if (code.length() < 6 || !TextUtils.isDigitsOnly(code)) {
            ToastUtils.show("\u8bf7\u8f93\u5165\u6b63\u786e\u683c\u5f0f\u7684\u9a8c\u8bc1\u7801");
            return false;
        }
        return true;
    }

    /**
     * Rejects an empty number first, then leaves the format check to PhoneUtil.isPhoneNumber;
     * either failure shows a toast and returns false.
     */
    private boolean validatePhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
            return false;
        }

        if (!PhoneUtil.isPhoneNumber(phone, false)) {
            ToastUtils.show("\u8bf7\u8f93\u5165\u6b63\u786e\u683c\u5f0f\u7684\u624b\u673a\u53f7");
            return false;
        }
        return true;
    }

    /**
     * Only length is checked, so any password of six or more characters passes: "abcdef" is
     * accepted while "abc12" is not. The caller trims the text first, so surrounding spaces do not
     * count toward the six.
     */
    private boolean validatePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("\u8bf7\u8f93\u5165\u5bc6\u7801");
            return false;
        }

        if (password.length() < 6) {
            ToastUtils.show("\u8bf7\u8f93\u5165\u6b63\u786e\u683c\u5f0f\u7684\u5bc6\u7801");
            return false;
        }
        return true;
    }

    /**
     * Must run after initView has assigned the fields, because the watchers and initSounds use the
     * edit texts and icons.
     */
    private void initData() {
        // Starts masked so that passwordVisible and the field's input type agree before any
        // toggle.
        initSounds();
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs for typed edits and also for setText("") from the clear icon, which is how
                // that click hides the icon again.
                if (s.length() > 0) {
                    clearPhoneIcon.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    clearPasswordIcon.setVisibility(View.VISIBLE);
                    showPasswordIcon.setVisibility(View.VISIBLE);
                } else {
                    // When the field becomes empty, the eye icon goes back to the hide image and
                    // the field is masked again, so a later toggle starts from the masked state
                    // that passwordVisible = true describes.
                    showPasswordIcon.setImageDrawable(ContextCompat.getDrawable(StarForgetPwdActivity.this, R.drawable.star_et_hide));
                    clearPasswordIcon.setVisibility(View.GONE);
                    showPasswordIcon.setVisibility(View.GONE);
                    passwordVisible = true;
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Puts the password field into the masked state and records that in passwordVisible.
     */
    private void initSounds() {
        passwordVisible = true;
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_star_forget_pwd);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("\u627e\u56de\u5bc6\u7801");
    }

    @Override
    protected void initView() {
        super.initView();
        // These lookups depend on the layout set in init being in place, and each listener
        // registered below leads to onClick.
        phoneEdit = (EditText) findViewById(R.id.et_login_phone);
        clearPhoneIcon = (ImageView) findViewById(R.id.iv_login_close_phone);
        passwordEdit = (EditText) findViewById(R.id.et_login_pw);
        codeEdit = (EditText) findViewById(R.id.et_login_code);
        clearPasswordIcon = (ImageView) findViewById(R.id.iv_login_close_pw);
        showPasswordIcon = (ImageView) findViewById(R.id.iv_login_pw_show);
        loginButton = (TextView) findViewById(R.id.tv_login_dologin);
        sendCodeButton = (TextView) findViewById(R.id.tv_login_verification_code);

        clearPasswordIcon.setOnClickListener(this);
        clearPhoneIcon.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        // Called last because its watchers use the views assigned above.
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_close_phone:
                phoneEdit.setText("");
                break;
            case R.id.iv_login_close_pw:
                passwordEdit.setText("");
                break;
            case R.id.tv_login_dologin: {
                // The checks run in the order phone, code, password. The first failing check has
                // already shown a toast, so the branch returns without sending anything.
                String phone = phoneEdit.getText().toString().trim();
                if (!validatePhone(phone)) {
                    return;
                }
                String code = codeEdit.getText().toString().trim();
                if (!validateCode(code)) {
                    return;
                }
                String pwd = passwordEdit.getText().toString().trim();
                if (!validatePassword(pwd)) {
                    return;
                }
                // The request carries the trimmed values, and the callback below captures the same
                // phone string for the result intent.
                ForgetPwdReq data = new ForgetPwdReq();
                data.setPhone(phone);
                data.setCode(code);
                data.setNew_pwd(pwd);
                ((HttpUtils) null).post("https://api.service.example/app/app/login/forgetPwd.do", agent.util.JsonUtils.toJson(data), new HttpCallbacks.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Shows the exception text itself to the user; nothing is retried.
                        ToastUtils.show(e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        if (TextUtils.isEmpty(response)) {
                            ToastUtils.show("\u6570\u636e\u8fd4\u56de\u9519\u8bef");
                            return;
                        }
                        ForgetPwdResp data = JsonUtils.fromJson(response, ForgetPwdResp.class);
                        // Unlike the send-code response, this one is also treated as an error when
                        // its data part is null, before the status is checked.
                        if (data == null || data.getData() == null) {
                            ToastUtils.show("\u6570\u636e\u8fd4\u56de\u9519\u8bef");
                            return;
                        }
                        // Success requires the status to be non-empty and equal to 10001.
                        // Otherwise the server message is shown if it is not blank, or a fixed
                        // fallback toast if it is.
                        if (!StringUtils.allNonEmptyAndEqual("10001", data.getStatus())) {
                            String msg = !StringUtils.isBlank(data.getMessage()) ? data.getMessage() : "\u6570\u636e\u8fd4\u56de\u9519\u8bef";
                            ToastUtils.show(msg);
                            return;
                        }

                        ToastUtils.show("\u4fee\u6539\u6210\u529f");
                        // The caller receives the phone under the key phone with RESULT_OK, and
                        // then the screen finishes.
                        Intent intent = new Intent();
                        intent.putExtra("phone", phone);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                break;
            }
            case R.id.iv_login_pw_show: {
                // If the field is masked, the click reveals the text and switches to the show
                // image; otherwise it masks the field again and shows the hide image.
                if (passwordVisible) {
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showPasswordIcon.setImageDrawable(ContextCompat.getDrawable(StarForgetPwdActivity.this, R.drawable.star_et_show));
                } else {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPasswordIcon.setImageDrawable(ContextCompat.getDrawable(StarForgetPwdActivity.this, R.drawable.star_et_hide));
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text before the flag flips.
                passwordEdit.setSelection(passwordEdit.length());
                passwordVisible = !passwordVisible;
                break;
            }
            case R.id.tv_login_verification_code: {
                String phone = phoneEdit.getText().toString().trim();
                // The code request needs only a valid phone, so the code and password fields are
                // not checked here.
                if (validatePhone(phone)) {
                    UserVerCodeReq data = new UserVerCodeReq();
                    data.setPhone(phone);
                    ((HttpUtils) null).post("https://api.service.example/app/app/login/sendCodeToPhone.do", agent.util.JsonUtils.toJson(data), new HttpCallbacks.StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtils.show(e.toString());
                        }

                        @Override
                        public void onResponse(String response) {
                            if (TextUtils.isEmpty(response)) {
                                ToastUtils.show("\u6570\u636e\u8fd4\u56de\u9519\u8bef");
                                return;
                            }
                            UserVerCodeResp data = JsonUtils.fromJson(response, UserVerCodeResp.class);
                            // Only a null parse result is rejected here; the data part is not
                            // inspected.
                            if (data == null) {
                                ToastUtils.show("\u6570\u636e\u8fd4\u56de\u9519\u8bef");
                                return;
                            }
                            if (!StringUtils.allNonEmptyAndEqual("10001", data.getStatus())) {
                                String msg = !StringUtils.isBlank(data.getMessage()) ? data.getMessage() : "\u6570\u636e\u8fd4\u56de\u9519\u8bef";
                                ToastUtils.show(msg);
                                return;
                            }
                            ToastUtils.show("\u53d1\u9001\u6210\u529f");
                            // The countdown on the send button starts only after a success status,
                            // so a failed request does not start it.
                            CountDownUtils.startCountDown(sendCodeButton);
                        }
                    });
                }
                break;
            }
        }
    }
}
