/*
 * Collects a phone number and password, checks them locally, and posts them as JSON to the
 * registration endpoint. initView binds the views and click handling. initData then attaches text
 * watchers that show the clear and toggle icons only while a field holds text. The pwdHidden flag
 * is shared by the password watcher and onClick, and it must agree with the field's input type and
 * the toggle drawable. On a success status the screen hands the phone back to its caller through
 * setResult and finishes.
 */
package com.star.client.login;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import agent.util.JsonUtils;
import agent.util.PhoneUtil;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.login.net.UserRegisterReq;
import com.star.client.login.net.UserRegisterResp;
import com.umeng.analytics.MobclickAgent;

import okhttp3.Call;

public class StarRegisterActivity extends BaseActivity implements View.OnClickListener {
    /* 手机 */
    private EditText                phoneInput;
    /* 手机 清除 */
    private ImageView               phoneClearIcon;
    /* 密码 */
    private EditText                pwdInput;
    /* 密码 清除 */
    private ImageView               pwdClearIcon;
    /* 密码 显示 */
    private ImageView               pwdToggleIcon;
    /* 注册 */
    private TextView                loginButton;

    /* 密码 显示隐藏 */
    private boolean pwdHidden = true;

    /**
     * 校验输入手机号码
     * @param phone 手机号码
     */
    private boolean checkPhone(String phone){
        /* 判空 */
        if (TextUtils.isEmpty(phone)){
            // Each failed check shows one toast and returns false, and the caller stops on false,
            // so only the first problem is reported.
            ToastUtils.show("请输入手机号");
            return false;
        }

        /* 判断是否为正确的手机号码 */
        if (!PhoneUtil.isValidPhone(phone, false)){
            ToastUtils.show("请输入正确格式的手机号");
            return false;
        }

        return true;
    }

    /**
     * 校验输入密码
     * @param pwd 密码
     */
    private boolean checkPwd(String pwd){
        /* 判空 */
        if (TextUtils.isEmpty(pwd)){
            ToastUtils.show("请输入密码");
            return false;
        }

        /* 判断密码长度 */
        if (pwd.length()<6){
            // The length is counted after the caller's trim, so "  abc12 " becomes "abc12", five
            // characters, and is rejected, while "abc123" passes; no upper bound or character rule
            // is applied.
            ToastUtils.show("请输入正确格式的密码");
            return false;
        }

        return true;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Puts the password field into its masked state before the watchers are attached, so the
        // toggle starts from pwdHidden being true.
        initSounds();

        phoneInput.addTextChangedListener(new TextWatcher()
        {
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The clear icon shows only while the phone field holds text; tapping it sets
                // empty text, which fires this watcher and hides the icon again.
                if (s.length()>0)
                {
                    phoneClearIcon.setVisibility(View.VISIBLE);
                }
                else
                {
                    phoneClearIcon.setVisibility(View.GONE);
                }

            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }
            public void afterTextChanged(Editable s)
            {

            }
        });

        pwdInput.addTextChangedListener(new TextWatcher()
        {
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (s.length()>0)
                {
                    // Both the clear and toggle icons appear once any password text exists.
                    pwdClearIcon.setVisibility(View.VISIBLE);
                    pwdToggleIcon.setVisibility(View.VISIBLE);
                }
                else
                {
                    // When the field empties, the toggle goes back to the hide drawable, pwdHidden
                    // to true and the field to the masked type, so a revealed password does not
                    // stay revealed for the next entry.
                    pwdToggleIcon.setImageDrawable(ContextCompat.getDrawable(StarRegisterActivity.this, R.drawable.star_et_hide));
                    pwdClearIcon.setVisibility(View.GONE);
                    pwdToggleIcon.setVisibility(View.GONE);
                    pwdHidden = true;
                    // 129 equals 0x81, the same value that initSounds and onClick use for the
                    // masked state.
                    pwdInput.setInputType(129);
                }

            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }
            public void afterTextChanged(Editable s)
            {

            }
        });
    }

    /**
     *  初始化密码输入框为隐藏状态
     */
    private void initSounds() {
        pwdHidden = true;
        // This value must match the masked type used in the watcher and onClick, because pwdHidden
        // being true assumes it.
        pwdInput.setInputType(0x81);

    }

    @Override
    protected void init() {
        super.init();
        // The layout must be set here because initView finds every view with findViewById.
        setContentView(R.layout.activity_star_register);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("注册");
    }

    @Override
    protected void initView() {
        super.initView();

        phoneInput = findViewById(R.id.et_login_phone);
        phoneClearIcon = findViewById(R.id.iv_login_close_phone);
        pwdInput = findViewById(R.id.et_login_pw);
        pwdClearIcon = findViewById(R.id.iv_login_close_pw);
        pwdToggleIcon = findViewById(R.id.iv_login_pw_show);
        loginButton = findViewById(R.id.tv_login_dologin);

        //监听事件
        pwdClearIcon.setOnClickListener(this);
        phoneClearIcon.setOnClickListener(this);
        pwdToggleIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        // initData runs last because its watchers and initSounds use the fields bound above.
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_login_close_phone:
                phoneInput.setText("");
                break;
            case R.id.iv_login_close_pw:
                // Clearing the password also fires the watcher, which re-masks the field and
                // resets the toggle.
                pwdInput.setText("");
                break;
            case R.id.iv_login_pw_show:
                // Picks the new type from the current flag and then flips the flag. With pwdHidden
                // true the field becomes 0x90 with the show drawable and the flag becomes false;
                // the next tap goes back to 0x81.
                if (this.pwdHidden) {
                    pwdInput.setInputType(0x90);
                    pwdToggleIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.star_et_show));

                } else {
                    pwdInput.setInputType(0x81);
                    pwdToggleIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.star_et_hide));
                }
                // Keeps the cursor at the end of the text after the type change.
                pwdInput.setSelection(pwdInput.length());
                this.pwdHidden = !this.pwdHidden;
                break;
            case R.id.tv_login_dologin:

                /** 验证手机号 */
                String phone = phoneInput.getText().toString().trim();
                // Both values are trimmed before validation, and the trimmed values are the ones
                // sent.
                if (!checkPhone(phone)) return;

                /** 验证密码 */
                String pwd = pwdInput.getText().toString().trim();
                if (!checkPwd(pwd)) return;

                // Both onError and onSuccess hide the loading indicator before any other handling.
                showLoading("正在注册");
                //开始注册
                UserRegisterReq req = new UserRegisterReq();
                req.setPhone(phone);
                req.setPwd(pwd);

                HttpUtils instance = null;
                String httpUrl = "https://www.server.example/app/app/login/userReg.do";
                instance.postJson(httpUrl, JsonUtils.toJson(req), new HttpCallbacks.StringCallback2() {
                    @Override
                    public void onError(Call call, final Exception error) {
                        hideLoading();
                        ToastUtils.show(error.toString());
                    }

                    @Override
                    public void onSuccess(String response) {
                        // The analytics event fires for any successful HTTP response, before the
                        // body is checked, so it also counts replies rejected below.
                        MobclickAgent.onEvent(activity, "Register");
                        hideLoading();

                        if (TextUtils.isEmpty(response)) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }

                        UserRegisterResp resp = JsonUtils.fromJson(response, UserRegisterResp.class);
                        // A reply is accepted only when it parses, has non-null data and has
                        // status "10001". Any other status shows the server message, or the
                        // generic error text when that message is empty.
                        if (resp == null || resp.getData() == null) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }

                        if (!StringUtils.isEqual("10001", resp.getStatus())) {
                            ToastUtils.show(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                            return;
                        }

                        ToastUtils.show("注册成功");

                        Intent intent = new Intent();
                        // phone is the trimmed number captured in the click handler, returned to
                        // whichever activity started this one for a result.
                        intent.putExtra("phone", phone);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
                break;
        }
    }
}
