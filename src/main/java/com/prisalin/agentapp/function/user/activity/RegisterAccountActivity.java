/*
 * Runs the first of three registration steps: the user enters a phone account, a password and an
 * SMS code, asks for the code through a countdown widget, then submits all three to the server.
 * Text watchers on the three fields switch the code button and the next-step button between active
 * and gray states as fields fill or empty. Both requests go through UserNetManager, with HttpTask
 * callbacks held in fields. A successful code request starts the widget countdown, and a
 * successful registration opens RegisterDotActivity with the returned user id. validateInputs
 * gates both requests and checks only the fields passed to it.
 */
package com.prisalin.agentapp.function.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import agent.util.InputMethodUtils;
import agent.util.PhoneUtil;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import app.util.Validator;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.common.ui.widget.VerifyCodeView;
import com.prisalin.agentapp.function.user.bean.RegisterInfo;
import com.prisalin.agentapp.function.user.net.GetVerifyCodeReq;
import com.prisalin.agentapp.function.user.net.GetVerifyCodeRes;
import com.prisalin.agentapp.function.user.net.Register1Req;
import com.prisalin.agentapp.function.user.net.Register1Res;
import com.prisalin.agentapp.function.user.net.manager.UserNetManager;

/**
 * 注册账号 Activity
 *
 */
public class RegisterAccountActivity extends BaseActivity implements View.OnClickListener {
    private EditText accountInput;        // 账号输入框
    private EditText passwordInput;        // 密码输入框
    private EditText verifyCodeInput;    // 验证码输入框
    private Button nextStepButton;        // 下一步按钮
    private VerifyCodeView verifyCodeView;    // 获取验证码组件
    /**
     * Progress indicator for the three registration steps; initData styles step one as current and
     * the other two as pending.
     */
    private ImageView stepOneIcon, stepTwoIcon, stepThreeIcon;
    private TextView stepOneLabel, stepTwoLabel, stepThreeLabel;
    /**
     * Read from the "from" intent extra in initData; null when the extra is absent, and goBack
     * only leaves for login when it equals "register_failure".
     */
    private String fromSource;         //  跳转的来源页面

    @Override
    protected void init() {
        super.init();

        setContentView(R.layout.activity_register_account);
    }

    /**
     * 初始化 ActionBar
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();

        setActionBarLayout(R.layout.common_top_bar);
        // The left action-bar button is labelled with the register tab string; its clicks arrive
        // in onClick as R.id.iv_left.
        setLeftButton(getResources().getString(R.string.tab_register));
    }

    /**
     * Find View ById
     */
    @Override
    protected void initView() {
        super.initView();
        accountInput = (EditText) findViewById(R.id.et_account);
        passwordInput = (EditText) findViewById(R.id.et_password);
        verifyCodeInput = (EditText) findViewById(R.id.et_verify_code);
        verifyCodeView = (VerifyCodeView) findViewById(R.id.vcv_code);

        stepOneIcon = (ImageView) findViewById(R.id.iv_step1);
        stepTwoIcon = (ImageView) findViewById(R.id.iv_step2);
        stepThreeIcon = (ImageView) findViewById(R.id.iv_step3);

        stepOneLabel = (TextView) findViewById(R.id.tv_step1);
        stepTwoLabel = (TextView) findViewById(R.id.tv_step2);
        stepThreeLabel = (TextView) findViewById(R.id.tv_step3);

        nextStepButton = (Button) findViewById(R.id.btn_next_step);
        // Only the next-step button is wired to this listener here; the code button is driven
        // through the VerifyCodeView send listener instead.
        nextStepButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through goBack so it follows the same "from" rule as the
        // action-bar back button.
        goBack();
    }

    /**
     * Button click 返回按钮 / 下一步按钮
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                goBack();
                break;

            case R.id.btn_next_step:
                submitRegistration();
                break;

            default:
                break;
        }
    }

    /**
     * onCreate init view
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both calls use fields assigned in initView, so those views must already be found by this
        // point or the calls would dereference null.
        initVerifyCodeView();
        initData();
    }

    /**
     * onResume listen 验证码发送改变状态
     * <p>
     * phone add TextWatcher
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The account watcher enables controls like formTextWatcher does, but its afterTextChanged
        // only sees the account text, so clearing the account grays both buttons.
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 验证码 不为空 账号 不为空  密码不为空
                if (verifyCodeInput.getText().toString().length() > 0
                        && accountInput.getText().toString().length() > 0
                        && passwordInput.getText().toString().length() > 0) {
                    // The next-step button turns active only when all three fields have text; the
                    // account is checked untrimmed here, so spaces alone count.
                    nextStepButton.setTextColor(getResources().getColor(R.color.text_main_brown));
                    nextStepButton.setSelected(true);
                }
                // 账号 不为空  密码不为空
                if (accountInput.getText().toString().trim().length() > 0
                        && passwordInput.getText().toString().length() > 0) {
                    // Account (trimmed) and password are enough to make the code button clickable;
                    // the verify-code field is not needed to request a code.
                    verifyCodeView.setBackgroundResource(R.drawable.selector_button_verify_code_yellow);
                    verifyCodeView.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //账号为空
                if ("".equals(s.toString())) {
                    // Disables both buttons; the trigger is an empty account, even if the other
                    // fields still hold text.
                    verifyCodeView.setBackgroundResource(R.drawable.selector_button_verify_code_gray);
                    verifyCodeView.setClickable(false);
                    nextStepButton.setTextColor(getResources().getColor(R.color.text_main_gray));
                    nextStepButton.setSelected(false);
                }
            }
        });
        passwordInput.addTextChangedListener(formTextWatcher);
        verifyCodeInput.addTextChangedListener(formTextWatcher);
    }

    /**
     * 表单项目 TextWatcher
     */
    private TextWatcher formTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Shared by the password and verify-code fields. Example: account "13800000000" and a
        // password are filled and the code field is empty, so only the code button turns yellow;
        // typing "1" in the code field also activates next step; deleting it again runs
        // onTextChanged first, then afterTextChanged sees "" and grays both buttons.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 验证码 不为空 账号 不为空  密码不为空
            if (verifyCodeInput.getText().toString().length() > 0
                    && accountInput.getText().toString().length() > 0
                    && passwordInput.getText().toString().length() > 0) {
                nextStepButton.setTextColor(getResources().getColor(R.color.text_main_brown));
                nextStepButton.setSelected(true);
            }
            // 账号 不为空  密码不为空
            if (accountInput.getText().toString().trim().length() > 0
                    && passwordInput.getText().toString().length() > 0) {
                verifyCodeView.setBackgroundResource(R.drawable.selector_button_verify_code_yellow);
                verifyCodeView.setClickable(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 当前输入框为空
            if ("".equals(s.toString())) {
                // s is whichever watched field changed, so emptying only the verify-code field
                // also disables the code button until another edit re-enables it.
                nextStepButton.setTextColor(getResources().getColor(R.color.text_main_gray));
                nextStepButton.setSelected(false);
                verifyCodeView.setBackgroundResource(R.drawable.selector_button_verify_code_gray);
                verifyCodeView.setClickable(false);
            }
        }
    };

    /**
     * 发送验证码
     * <p>
     * validateInputs true -> connect remote server send sms service
     * false -> return
     */
    private void initSounds() {
        // Passing null skips the verify-code check, since a code cannot exist before it is
        // requested.
        if (!validateInputs(accountInput, passwordInput, null)) { // 验证输入结果
            return;
        }
        String account = accountInput.getText().toString().trim();
        // The trimmed account is sent as the phone number; the result arrives in verifyCodeTask.
        UserNetManager.fetchVerifyCodeRequest(verifyCodeTask, "message_Request01", account);    // 发送验证码
    }

    /**
     * 发送验证码 HttpTask Callback action
     */
    private HttpTask verifyCodeTask = new HttpTask<GetVerifyCodeReq, GetVerifyCodeRes>(this) {

        @Override
        public void onTrueMsg(GetVerifyCodeReq req, GetVerifyCodeRes res) {
            // A missing body is reported and stops here, so the countdown never starts.
            GetVerifyCodeRes.Response response = res.getBody();
            if (null == response) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (response.isResult() == false) {
                String message = response.getMessage();
                ToastUtils.showToast(StringUtils.isBlank(message) ? "接口异常" : message);
            } else {
                // The countdown only starts after the server reports success, so a failed request
                // leaves the button ready for another try.
                verifyCodeView.startCountdown();// 开始倒计时
                ToastUtils.showToast("发送短信成功");
            }
        }
    };

    /**
     * back jump to page
     * <p>
     * register_failure -> open login page
     */
    private void goBack() {
        // Returns to login only when fromSource is non-empty and equals "register_failure"; a null
        // or other source just closes this screen.
        if (StringUtils.allNonEmptyAndEqual("register_failure", fromSource)) {    // 注册失败-》返回按钮-》回到 Login 页
            UserNavigator.navigateToLogin(this);
        } else {
            this.finish();
        }
    }

    /**
     * 设置 获取验证码组件的参数
     * <p>
     * setSendCodeListener -> 隐藏键盘 并发送验证码
     */
    private void initVerifyCodeView() {
        // Counts down from 60 after each successful send; the widget starts unclickable until the
        // watchers see an account and password.
        verifyCodeView.setMaxTime(60);
        verifyCodeView.setClickable(false);
        verifyCodeView.setSendCodeListener(new VerifyCodeView.OnSendCodeListener() {
            @Override
            public void onSendCode() {
                // Hides the keyboard before validation so any failure toast is not covered.
                InputMethodUtils.hideKeyboardFromWindow(getWindow());
                initSounds(); //发送验证码
            }
        });
    }

    /**
     * 注册 submit
     * <p>
     * 验证输入是否合法 -> 获取验证账号 密码 短信验证码三项信息 -> 并执行 verifyRegister1Request
     */
    private void submitRegistration() {
        // All three fields are checked here; the first failing field takes focus and stops
        // submission.
        if (!validateInputs(accountInput, passwordInput, verifyCodeInput)) {
            return;
        }
        String account = accountInput.getText().toString().trim();
        String verifyCode = verifyCodeInput.getText().toString().trim();
        // The password is sent untrimmed, while validateInputs checked its trimmed form.
        String password = passwordInput.getText().toString();

        // The phone is stored before the request is sent, so it stays set even when registration
        // then fails.
        RegisterInfo.getRegisterInfo().setPhone(account);

        UserNetManager.verifyRegister1Request(registerTask, account, password, verifyCode);
    }

    /**
     * 注册第一步 HttpTask callBack action
     * <p>
     * 接口返回成功-》注册账号成功 失败则 显示参数message的值 若无则显示 接口异常
     */
    private HttpTask registerTask=new HttpTask<Register1Req,Register1Res>(this) {

        @Override
        public void onFalseMsg(Register1Req req, Register1Res res) {
            // Failure responses are left entirely to the HttpTask default handling.
            super.onFalseMsg(req, res);
        }

        @Override
        public void onTrueMsg(Register1Req req, Register1Res res) {
            Register1Res.Response response = res.getBody();
            if (null == response) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            Register1Res.Response.DataBean dataBean = response.getData();
            // Success needs both a true result flag and a data object; either missing falls
            // through to the message toast, or "接口异常" when the message is blank.
            if (response.isResult() && dataBean != null) {
                // 注册账号成功
                ToastUtils.showToast("注册成功");
                // This activity is not finished, so pressing back on the next step returns here
                // with the fields still filled.
                openRegisterDot(dataBean.getUserId());
            } else {
                String message = response.getMessage();
                ToastUtils.showToast(StringUtils.isBlank(message) ? "接口异常" : message);
            }
        }
    };

    /**
     * 数据初始化
     */
    private void initData() {
        stepOneIcon.setImageResource(R.drawable.register_step1_h);
        stepTwoIcon.setImageResource(R.drawable.register_step2_n);
        stepThreeIcon.setImageResource(R.drawable.register_step3_n);

        stepOneLabel.setText(getResources().getString(R.string.text_account_info));
        stepOneLabel.setTextColor(ContextCompat.getColor(this, R.color.text_white));
        stepTwoLabel.setTextColor(ContextCompat.getColor(this, R.color.text_gray_b));
        stepTwoLabel.setText(getResources().getString(R.string.text_dot_info));
        stepThreeLabel.setTextColor(ContextCompat.getColor(this, R.color.text_gray_b));
        stepThreeLabel.setText(getResources().getString(R.string.text_store_info));

        // fromSource is only set here, after the step views are styled; without a "from" extra it
        // stays null.
        if (getIntent() != null) {
            fromSource = getIntent().getStringExtra("from");
        }
    }

    /**
     * 跳转到注册的第二步  注册网点的页面
     *
     * @param userId 用户id
     */
    private void openRegisterDot(String userId) {
        Intent intent = new Intent(this, RegisterDotActivity.class);
        // The "register_from" extra marks that the next step was opened from this account step.
        intent.putExtra("register_from", "register_account");
        intent.putExtra("register_user_id", userId);
        startActivity(intent);
    }

    /**
     * 用户输入合法验证   传入 null 的输入框不做验证
     * <p>
     * 1.手机号
     * 2.密码验证
     * 3.验证码
     *
     * @param account    账号输入框
     * @param password   密码输入框
     * @param verifyCode 验证码输入框
     * @return 全部合法返回 true
     */
    private boolean validateInputs(EditText account, EditText password, EditText verifyCode) {
        // An account that is blank after trimming and one that fails PhoneUtil.isPhoneNumber get
        // different toasts; each moves focus back to the account field.
        if (account != null) {
            String strAccount = account.getText().toString().trim();
            if (StringUtils.isBlank(strAccount)) {
                ToastUtils.showToast("请输入手机号");
                account.requestFocus();
                return false;
            } else if (!PhoneUtil.isPhoneNumber(strAccount, false)) {
                ToastUtils.showToast("无效电话号码");
                account.requestFocus();
                return false;
            }
        }
        // On an invalid password this method shows no toast itself; it only refocuses the field
        // and stops.
        if (password != null && !Validator.isValidPassword(password.getText().toString().trim())) {
            password.requestFocus();
            return false;
        }
        // Only emptiness is checked for the code; its format is left to the server.
        if (verifyCode != null) {
            String strVerifyCode = verifyCode.getText().toString().trim();
            if (StringUtils.isBlank(strVerifyCode)) {
                ToastUtils.showToast("验证码不能为空");
                verifyCode.requestFocus();
                return false;
            }
        }
        // Reached only when every passed field passed its checks; with all three arguments null it
        // is always true.
        return true;
    }
}
