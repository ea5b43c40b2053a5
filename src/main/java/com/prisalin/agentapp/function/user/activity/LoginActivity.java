/*
 * Runs the agent login screen, which collects a phone number and password, submits them, and turns
 * the server's answer into a stored user session and a next screen. The text watcher, `login()`
 * and `validateInput()` guard the request, and `UserNetManager.loginRequest` reports back through
 * the `loginTask` callbacks. On success, `onTrueMsg` builds a `UserInfo`, puts it in the user
 * store and initialises encryption off the main thread. Back on the main thread it either asks the
 * user to finish account binding through a dialog or routes by audit state. The login button's
 * enabled state is shared by the watcher, the callbacks and the dialog. Every path that ends a
 * request without leaving the screen re-enables the button. When the activity is started as the
 * launcher entry, it forwards to another screen and finishes at once.
 */
package com.prisalin.agentapp.function.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.model.UserInfo;
import app.support.EncryptHelper;
import app.support.UserManager;
import agent.util.ToastUtils;
import agent.util.PhoneUtil;
import agent.util.InputMethodUtils;
import agent.util.ListUtils;
import agent.util.PackageUtils;
import agent.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.common.ui.view.MaterialDialog;
import com.umeng.analytics.MobclickAgent;
import com.prisalin.agentapp.function.main.activity.AdvertiseActivity;
import com.prisalin.agentapp.function.main.activity.AdvertiseWebViewActivity;
import com.prisalin.agentapp.function.main.activity.HomeActivity;
import com.prisalin.agentapp.function.main.activity.WelcomeGuideActivity;
import com.prisalin.agentapp.function.user.bean.AgentTypeEnum;
import com.prisalin.agentapp.function.user.net.LoginReq;
import com.prisalin.agentapp.function.user.net.LoginRes;
import com.prisalin.agentapp.function.user.net.manager.UserNetManager;

import java.util.List;

/**
 * Handles clicks for the login, register, reset-password and other-account views in one `onClick`
 * that switches on the view id.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneInput;
    private EditText passwordInput;
    private TextView registerView;
    private Button loginButton;
    private TextView otherAccountView;
    private TextView agreementView;

    /**
     * Time in milliseconds of the last back press that showed the exit hint. Starting at 0 means
     * the first press always shows the hint, because the current time minus 0 is far above 2000.
     */
    private long lastBackPressTime = 0;
    /**
     * Filled from the "extra_user_mobile" intent extra in `init()`. When it is blank,
     * `fillMobile()` falls back to the phone of the last stored user.
     */
    private String presetMobile;
    /**
     * Assigned only by `showIncompleteDialog()`. It stays null until a binding check fails, which
     * is why `onStop()` tests it before dismissing.
     */
    private MaterialDialog dialog;

    @Override
    protected void init() {
        super.init();
        this.setContentView(R.layout.activity_login);
        presetMobile = getIntent().getStringExtra("extra_user_mobile");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
    }

    @Override
    protected void initView() {
        super.initView();
        phoneInput = (EditText) this.findViewById(R.id.et_phone);
        passwordInput = (EditText) this.findViewById(R.id.et_password);
        registerView = (TextView) this.findViewById(R.id.tv_register);
        TextView reset = (TextView) this.findViewById(R.id.tv_toReset);
        loginButton = (Button) this.findViewById(R.id.btn_go);
        TextView version = (TextView) this.findViewById(R.id.tv_version);
        otherAccountView = (TextView) this.findViewById(R.id.tv_other_account);
        agreementView = (TextView) this.findViewById(R.id.tv_agreement);

        registerView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        reset.setOnClickListener(this);
        otherAccountView.setOnClickListener(this);

        // The button starts disabled. Only the text watcher turns it on, and only once both fields
        // hold text.
        loginButton.setEnabled(false);

        // Builds the agreement line as a spannable with two clickable, coloured spans. Each span
        // opens `AdvertiseWebViewActivity` with `isLogin` set and a different agreement page.
        String text = activity.getResources().getString(R.string.agreements_text);
        SpannableString s = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.yellow_agreement));
        ClickableSpan clickableSpanWe = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, AdvertiseWebViewActivity.class);
                intent.putExtra("isLogin", true);
                intent.putExtra("title", "");
                intent.putExtra("url", "http://op.service.example/opserver/pages/agreements_files/server_agreement.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {//去掉下划线
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        s.setSpan(clickableSpanWe, text.indexOf(""), text.indexOf(""), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        s.setSpan(colorSpan, text.indexOf(""), text.indexOf(""), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(activity.getResources().getColor(R.color.yellow_agreement));
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, AdvertiseWebViewActivity.class);
                intent.putExtra("isLogin", true);
                intent.putExtra("title", "");
                intent.putExtra("url", "http://op.service.example/opserver/pages/agreements_files/yinsi_agreement.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {//去掉下划线
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        s.setSpan(clickableSpan1, text.indexOf(""), s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        s.setSpan(colorSpan1, text.indexOf(""), s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // `ClickableSpan` clicks are only delivered when the `TextView` has a link movement
        // method. Without this line, taps on the agreement text would do nothing.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementView.setText(s);
        if (StringUtils.allNonEmptyAndEqual("API_RELEASE_HOST", "API_DEV_HOST")) {
            version.setText("" + PackageUtils.getVersionName());
        } else if (StringUtils.allNonEmptyAndEqual("API_RELEASE_HOST", "API_TEST_HOST")) {
            version.setText("" + PackageUtils.getVersionName());
        } else if (StringUtils.allNonEmptyAndEqual("API_RELEASE_HOST", "API_RELEASE_HOST")) {
            version.setText("" + PackageUtils.getVersionName());
        } else {
            version.setText("" + PackageUtils.getVersionName());
        }
    }

    /**
     * 注册
     */
    public void initSounds() {
        Intent intent = new Intent(this, RegisterAccountActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go:
                this.login();
                break;
            case R.id.tv_register:
                this.initSounds();
                break;
            case R.id.tv_toReset:
                this.gotoFindPwd();
                break;
            case R.id.tv_other_account:
                // The other-account view works as a toggle. Its selected state is sent with the
                // login request and, after a successful login, also resets `userInfo.type`.
                otherAccountView.setSelected(!otherAccountView.isSelected());
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started as the launcher: a kept login goes through the launch ad to the hub, otherwise
        // the guide leads back here.
        if (Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            // The flag defaults to false. In this class it is set to true only after a login whose
            // audit state is a pass.
            boolean autoLogin = UserManager.getPreferences().getBoolean("public_auto_login", false);
            startActivity(new Intent(this, autoLogin ? AdvertiseActivity.class : WelcomeGuideActivity.class));
            // Finishes the launcher instance so this login screen does not stay on the back stack
            // behind the forwarded screen.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Tells the analytics agent the process is ending whenever this activity is destroyed.
        MobclickAgent.onKillProcess(this.activity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.show("再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                this.finish();
                System.exit(0);
            }
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The watchers are attached before `fillMobile()` runs. Prefilling the phone through
        // `setText` therefore goes through `onTextChanged`, and the button state matches the
        // prefilled text.
        passwordInput.addTextChangedListener(textWatcher);
        phoneInput.addTextChangedListener(textWatcher);
        fillMobile();
    }

    /**
     * `onTextChanged` recomputes the button state from both fields on every edit.
     * `afterTextChanged` also disables the button when the edited field has become empty. For
     * example, phone "138…" plus password "a" enables it, and deleting that "a" disables it again.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if ("".equals(s.toString())) {
                loginButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (passwordInput.getText().toString().length() > 0
                    && phoneInput.getText().toString().length() > 0) {
                loginButton.setEnabled(true);
            } else {
                loginButton.setEnabled(false);
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();

        // Dismisses the binding dialog when the screen stops, for example after its positive
        // button starts a registration activity.
        if(dialog != null){
            dialog.dismiss();
        }
    }

    public void gotoFindPwd() {
        Intent intent = new Intent(this, FindPwdActivity.class);

        startActivity(intent);
    }

    /**
     * Finishes the login screen after starting home, so pressing back from home does not return
     * here.
     */
    public void gotoMain() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        this.finish();
    }

    /**
     * Unlike `gotoMain()`, this does not finish the login screen, so back from the waiting screen
     * returns to it.
     */
    public void gotoWaiting() {
        Intent intent = new Intent(this, WaitingActivity.class);
        startActivity(intent);
    }

    public void login() {
        // Hides the keyboard first so any validation toast is visible.
        InputMethodUtils.hideKeyboardFromWindow(getWindow());
        if (!validateInput()) {
            return;
        }

        // Disables the button so repeated taps cannot send duplicate requests. The `loginTask`
        // callbacks or the binding dialog re-enable it. The phone is trimmed before sending; the
        // password is sent as typed.
        loginButton.setEnabled(false);
        AgentTypeEnum.getValueByType("");
        UserNetManager.loginRequest(loginTask, phoneInput.getText().toString().trim(), passwordInput.getText().toString(), otherAccountView.isSelected());
    }

    /**
     * Runs its checks in order and stops at the first failure with a toast: empty phone, then the
     * phone format via `PhoneUtil`, then empty password. For example, "  " trims to "" and fails
     * the first check, while "12345" passes the first check and fails the format check.
     */
    private boolean validateInput() {
        String inputPhone = phoneInput.getText().toString().trim();
        String inputPwd = passwordInput.getText().toString();

        if ("".equals(inputPhone)) {
            ToastUtils.show("请输入手机号");
            return false;
        }
        if (!PhoneUtil.isPhoneNumber(inputPhone, false)) {
            ToastUtils.show("请输入正确的手机号");
            return false;
        }
        if ("".equals(inputPwd)) {
            ToastUtils.show("");
            return false;
        }
        return true;
    }

    /**
     * Receives the login result. `onFalseMsg` and `onErrorMsg` run the base handling and then
     * re-enable the button. `onTrueMsg` parses the body.
     */
    private HttpTask loginTask = new HttpTask<LoginReq, LoginRes>(this) {
        @Override
        public void onFalseMsg(LoginReq reqData, LoginRes resData) {
            super.onFalseMsg(reqData, resData);
            loginButton.setEnabled(true);
        }

        @Override
        public void onTrueMsg(LoginReq reqData, final LoginRes resData) {
            final LoginRes.Response body = resData.getBody();
            // Each early exit in this method re-enables the button, because `login()` disabled it
            // before sending.
            if (body == null) {
                loginButton.setEnabled(true);
                ToastUtils.show("");
                return;
            }
            if (!body.isResult()) {
                loginButton.setEnabled(true);
                String msg = body.getMessage();
                msg = StringUtils.isBlank(msg) ? "" : msg;
                ToastUtils.show(msg);
                return;
            }
            LoginRes.Response.DataBean data = body.getData();
            if (data == null) {
                loginButton.setEnabled(true);
                ToastUtils.show("");
                return;
            }
            // Copies the server's session and profile fields into a new `UserInfo`. The three
            // scan-mode fields are the exception: they are read from local preferences with a
            // default of "1", so values stored on the device carry over across logins.
            final UserInfo userInfo = new UserInfo();
            userInfo.token = body.getToken();
            userInfo.publicKey =body.getPublicKey();
            userInfo.openid = body.getOpenid();
            userInfo.userId = data.getUserId();
            userInfo.phone = data.getPhone();
            userInfo.username = data.getUsername();
            userInfo.headIcon = data.getHeadIcon();
            userInfo.agentId = data.getAgentId();
            userInfo.agentName = data.getAgentName();
            userInfo.address = data.getAddress();
            userInfo.branchId = data.getBranchId();
            userInfo.branchName = data.getBranchName();
            userInfo.businessTime = data.getBusinessTime();
            userInfo.photo = data.getPhoto();
            userInfo.alipayAccount = data.getAlipayAccount();
            userInfo.accountName = data.getAccountName();
            userInfo.accType = data.getAccType();
            userInfo.staffCode = data.getStaffCode();
            userInfo.pickMode = data.getPickMode();
            userInfo.smsMode = data.getSmsMode();
            userInfo.batchInput = data.getBatchInput();
            userInfo.smsTempMode = data.getSmsTempMode();
            userInfo.assignId = data.getAssignId();
            userInfo.assignName = data.getAssignName();
            userInfo.scanMode = UserManager.getPreferences().getString("scanMode", "1");
            userInfo.batchScanMode = UserManager.getPreferences().getString("batchScanMode", "1");
            userInfo.signScanMode = UserManager.getPreferences().getString("signScanMode", "1");
            userInfo.movePackMode = data.getMovePackMode();
            userInfo.pickTimeStart = data.getPickTimeStart();
            userInfo.pickTimeEnd = data.getPickTimeEnd();
            userInfo.pickTime = data.getPickTime();
            userInfo.bindStore = data.getBindStore();
            userInfo.bindUser = data.getBindUser();
            userInfo.doorReminderMode = data.getDoorReminderMode();
            userInfo.firstReminderMode = data.getFirstReminderMode();
            userInfo.doorReminderSetting = data.getDoorReminderSetting();
            userInfo.firstReminderSetting = data.getFirstReminderSetting();
            userInfo.contactPhone = data.getContactPhone();
            // The agent type is stored as `spareCode`. That value drives the binding check below
            // and the text and target of the binding dialog.
            userInfo.spareCode = data.getAgentType();
            userInfo.bindBranch = data.getBindBranch();
            userInfo.state = data.getState();
            userInfo.cityName =  data.getCityName();
            userInfo.countyName =  data.getCountyName();
            userInfo.provinceName =  data.getProvinceName();
            userInfo.cityId = data.getCityId();
            userInfo.countyId = data.getCountyId();
            userInfo.provinceId =  data.getProvinceId();
            // When the other-account toggle is selected, `type` is overwritten after all the other
            // fields are set.
            if (otherAccountView.isSelected()) {
                userInfo.type = "";
            }
            // The user is set in the store before encryption starts, but it is persisted with
            // `saveUser` only after `initEncryption` reports success.
            UserManager.getUserStore().setUser(userInfo);
            // A loading indicator covers the encryption step. The observer hides it before acting
            // on the result.
            showLoading("");
            // `initEncryption` runs on the IO scheduler, and its boolean result is observed on the
            // Android main thread. This is what lets `accept` touch views and start activities.
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                    e.onNext(EncryptHelper.getInstance().initEncryption());
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            hideLoading();
                            // On encryption failure, the button is re-enabled, a toast is shown,
                            // and the user is not saved.
                            if (!aBoolean) {
                                loginButton.setEnabled(true);
                                ToastUtils.show("");
                            }else {
                                UserManager.getUserStore().saveUser(userInfo);
                                // Checks account binding by agent type. Type 1 needs both
                                // `bindStore` and `bindUser`. Types 2 and 3 need both `bindBranch`
                                // and `bindStore`. Any other type skips the check. For example,
                                // `spareCode` 2 with `bindBranch` 1 and `bindStore` 0 opens the
                                // dialog, and the button stays disabled until a dialog button is
                                // pressed.
                                if ((userInfo.spareCode == 1 && userInfo.bindStore == 0) || (userInfo.spareCode == 1 && userInfo.bindUser == 0) || (userInfo.spareCode == 2 && userInfo.bindBranch == 0) || (userInfo.spareCode == 2 && userInfo.bindStore == 0) || (userInfo.spareCode == 3 && userInfo.bindBranch == 0) || (userInfo.spareCode == 3 && userInfo.bindStore == 0)) {
                                    loginButton.setEnabled(false);
                                    showIncompleteDialog(userInfo.spareCode, userInfo.bindBranch, userInfo.bindStore, userInfo.userId, userInfo.agentId);
                                }else {
                                    loginButton.setEnabled(true);
                                    // Only this audit state stores the auto-login flag that
                                    // `onCreate` reads on the next launch, then opens home. The
                                    // state strings are compared exactly as written.
                                    if (StringUtils.allNonEmptyAndEqual("aduit_pass", data.getAuditState())) { // 审核成功, 保存登录状态，跳转首页
                                        UserManager.getPreferences().putBoolean("public_auto_login", true);
                                        UserManager.getPreferences().putString("public_flavor", "");
                                        gotoMain();
                                    } else {
                                        // Handles the remaining audit states. A blank state or a
                                        // closed state shows a toast. Waiting opens the waiting
                                        // screen. Fail shows the server memo through
                                        // `AuditFailHelper`. Suspend shows a toast. Any other
                                        // value only leaves the button re-enabled.
                                        if (StringUtils.isBlank(data.getAuditState())) {
                                            ToastUtils.show("");
                                        } else if (StringUtils.allNonEmptyAndEqual("aduit_close", data.getAuditState())) {
                                            ToastUtils.show("");
                                        } else if (StringUtils.allNonEmptyAndEqual("aduit_waitting", data.getAuditState())) {
                                            gotoWaiting();
                                        } else if (StringUtils.allNonEmptyAndEqual("aduit_fail", data.getAuditState())) { // 审核未通过
                                            String memo = data.getMemo();
                                           AuditFailHelper.showFailReason(LoginActivity.this, memo);
                                        } else if (StringUtils.allNonEmptyAndEqual("aduit_suspend", data.getAuditState())) {
                                            ToastUtils.show("该账号已被管理员暂停使用，有问题请咨询管理员");
                                        }
                                    }
                                }
                            }
                        }
                    });

        }

        @Override
        public void onErrorMsg(LoginReq reqData) {
            super.onErrorMsg(reqData);
            loginButton.setEnabled(true);
        }
    };

    /**
     * A nonblank intent extra wins. Otherwise the phone of the last entry in the stored user list
     * (index size-1) is used. An empty list leaves the field unchanged.
     */
    private void fillMobile() {
        if (StringUtils.isBlank(presetMobile)) {
            List<UserInfo> usersList = UserManager.getUserStore().getUsers();
            if(!ListUtils.isEmpty(usersList)){
                setPhone(usersList.get(usersList.size() -1).phone);
            }
        } else {
            setPhone(presetMobile);
        }
    }

    /**
     * Ignores blank input, so a missing phone never clears text already in the field.
     */
    public void setPhone(String phoneStr) {
        if (!StringUtils.isBlank(phoneStr)) {
            phoneInput.setText(phoneStr);
        }
    }

    /**
     * Chooses the message by agent type. For type 1, a missing store gives the store message;
     * otherwise the identity message is shown, since `bindUser` is the other requirement. For
     * other types, a missing branch gives the branch message; otherwise the store message is
     * shown. For example, type 3 with `bindBranch` 1 and `bindStore` 0 shows the store message.
     */
    private void showIncompleteDialog(final int should_bind_type, final int bindBranch, final int bindStore, final String userId, final String agentId) {

        String msg;
        if (should_bind_type == 1) {
            if (bindStore == 0) {
                msg = getResources().getString(R.string.un_perfect_store);
            } else {
                msg = getResources().getString(R.string.un_perfect_identity);
            }
        } else {
            if (bindBranch == 0) {
                msg = getResources().getString(R.string.un_perfect_branch);
            } else {
                msg = getResources().getString(R.string.un_perfect_store);
            }
        }

        dialog = new MaterialDialog(LoginActivity.this);
        dialog.setTitle("");
        dialog.setMessage(msg);
        // The dialog cannot be cancelled by back or an outside tap. The user must press a button,
        // and both buttons re-enable the login button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginButton.setEnabled(true);
                dialog.dismiss();
                // The target depends only on `bindBranch`: 0 opens `RegisterDotActivity`, anything
                // else opens `RegisterOtherStoreActivity`. For type 1, where `bindBranch` is not
                // part of the check, its value still picks the target. Both targets get the same
                // three extras.
                if (bindBranch == 0) {
                    Intent intent = new Intent(LoginActivity.this, RegisterDotActivity.class);
                    intent.putExtra("register_from", "login");
                    intent.putExtra("register_user_id", userId);
                    intent.putExtra("register_agent_type", should_bind_type);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(LoginActivity.this, RegisterOtherStoreActivity.class);
                    intent.putExtra("register_from", "login");
                    intent.putExtra("register_user_id", userId);
                    intent.putExtra("register_agent_type", should_bind_type);
                    startActivity(intent);
                }
            }
        });
        dialog.setNegativeButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                loginButton.setEnabled(true);
            }
        });
        dialog.show();
    }
}
