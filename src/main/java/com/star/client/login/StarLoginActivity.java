/*
 * Runs the phone login screen, which has an SMS-code mode and a password mode that share one input
 * field. Startup binds the views, asks for coarse location permission and, once it is granted,
 * stores the coordinates and city that each login request then carries. A login tap first needs
 * the agreement box ticked. It then checks the phone and the code or password, posts to the
 * endpoint that isCodeLogin selects and saves the returned user. Next it logs into the IM service
 * and opens the home screen only if that second login succeeds. The click handler, the text
 * watchers and updateLoginMode all read or change the mode flag and the hidden-password flag.
 */
package com.star.client.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.support.LocationHelper;
import app.support.UserManager;
import agent.util.ActivityUtils;
import agent.util.JsonUtils;
import agent.util.PhoneUtil;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;

import com.amap.api.location.AMapLocation;
import com.insthub.cat.android.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.association.DemoCache;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.star.client.common.app.StarClientAPP;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.login.net.StarUserInfo;
import com.star.client.login.net.UserLoginReq;
import com.star.client.login.net.UserLoginResp;
import com.star.client.login.net.UserVerCodeReq;
import com.star.client.login.net.UserVerCodeResp;
import com.star.client.main.StarHomeActivity;
import com.star.client.utils.CountDownUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import androidx.core.content.ContextCompat;

import okhttp3.Call;

public class StarLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are filled only by locationCallback. Until a fix arrives the coordinates stay 0.0 and
     * are sent to the server as "0.0".
     */
    private double latitude;
    private double longitude;
    private String city;
    private String province;
    private String cityCode;

    private CheckBox            agreeCheckBox;

    private EditText            etPhone;
    private EditText            etPassword;
    private ImageView           closePhoneIcon;
    private ImageView           closePasswordIcon;
    private ImageView           passwordToggleIcon;
    private TextView            verificationCodeText;
    private TextView            forgetPwText;
    private TextView            loginButton;
    private TextView            registerText;
    private TextView            accountLoginText;
    private TextView            agreementText;
    private TextView            loginTypeText;
    private TextView            privacyText;
    private ImageView           leftIcon2;

    private RxPermissions       permissionHelper;
    private LocationHelper          locationHelper;
    /**
     * True while the password field masks its text. The eye icon flips it, and updateLoginMode and
     * the empty-field branch of the password watcher reset it.
     */
    private boolean     isPasswordHidden = true;

    /**
     * The screen starts in SMS-code mode. True selects the code endpoint, six-digit numeric input
     * and the send-code button; false selects the password endpoint and 18-character text input.
     */
    private boolean     isCodeLogin = true;

    private PopupWindow popupWindow;
    private WebView agreementWebView;

    /**
     * A successful fix overwrites all five location fields. A failure only shows a toast and
     * leaves the earlier values, or the zero defaults, in place.
     */
    private LocationHelper.LocationCallback     locationCallback = new LocationHelper.LocationCallback() {
        @Override
        public void onLocationReceived(AMapLocation location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            city = location.getCity();
            cityCode = location.getCityCode();
            province = location.getProvince();
        }

        @Override
        public void onLocationFailed() {
            ToastUtils.show("定位失败, 请重试");
        }
    };

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_star_login);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("验证码登录");
    }

    /**
     * Binds the views and routes taps on ten of them to onClick. The checkbox gets no listener and
     * is only read at login time. initData runs last because updateLoginMode writes to the views
     * bound here.
     */
    @Override
    protected void initView() {
        super.initView();
        etPhone = (EditText) findViewById(R.id.et_login_phone);
        verificationCodeText = (TextView) findViewById(R.id.tv_login_verification_code);
        closePhoneIcon = (ImageView) findViewById(R.id.iv_login_close_phone);
        etPassword = (EditText) findViewById(R.id.et_login_pw);
        closePasswordIcon = (ImageView) findViewById(R.id.iv_login_close_pw);
        passwordToggleIcon = (ImageView) findViewById(R.id.iv_login_pw_show);
        forgetPwText = (TextView) findViewById(R.id.tv_login_forget_pw);
        loginButton = (TextView) findViewById(R.id.tv_login_dologin);
        registerText = (TextView) findViewById(R.id.tv_login_register);
        accountLoginText = (TextView) findViewById(R.id.tv_account_login);
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        privacyText = (TextView) findViewById(R.id.tv_agreement2);
        loginTypeText = (TextView) findViewById(R.id.tv_login_type);
        TextView accountLoginText2 = (TextView) findViewById(R.id.tv_account_login2);
        agreeCheckBox = (CheckBox) findViewById(R.id.tv_login_footer);
        leftIcon2 = (ImageView) findViewById(R.id.iv_left);

        leftIcon2.setVisibility(View.GONE);

        accountLoginText.setOnClickListener(this);
        closePasswordIcon.setOnClickListener(this);
        closePhoneIcon.setOnClickListener(this);
        passwordToggleIcon.setOnClickListener(this);
        verificationCodeText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgetPwText.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        privacyText.setOnClickListener(this);

        initData();
    }

    /**
     * The initial mode is applied before the watchers are attached, so the mode's filters and
     * transformation are already in place when the user first types.
     */
    private void initData() {
        initHelpers();
        updateLoginMode();

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the phone field has text.
                if (s.length() > 0) {
                    closePhoneIcon.setVisibility(View.VISIBLE);
                } else {
                    closePhoneIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    closePasswordIcon.setVisibility(View.VISIBLE);

                    // The eye toggle only makes sense for passwords, so it stays hidden in code
                    // mode even when text is present.
                    if(isCodeLogin) {
                        passwordToggleIcon.setVisibility(View.GONE);
                    } else {
                        passwordToggleIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Emptying the field resets the toggle to its masked icon and state, so the
                    // next password typed starts hidden. In code mode the digits stay visible.
                    passwordToggleIcon.setImageDrawable(ContextCompat.getDrawable(StarLoginActivity.this, R.drawable.star_et_hide));
                    closePasswordIcon.setVisibility(View.GONE);
                    passwordToggleIcon.setVisibility(View.GONE);
                    isPasswordHidden = true;
                    etPassword.setTransformationMethod(isCodeLogin ?
                            HideReturnsTransformationMethod.getInstance() :
                            PasswordTransformationMethod.getInstance());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Submits the login. The phone is checked first, then the code or password, and either failure
     * shows a toast and sends nothing. Every request carries the phone and coordinates. Code mode
     * puts the input into code for the code endpoint, and password mode puts it into pwd for the
     * password endpoint. Only a reply that passes every check below saves the user and continues
     * to loginIm.
     */
    private void initSounds() {
        String phone = etPhone.getText().toString().trim();
        if (!checkPhone(phone)) {
            return;
        }

        String pwd = etPassword.getText().toString().trim();

        if (!checkCodeOrPassword(pwd)) {
            return;
        }

        showLoading("登录中...");

        UserLoginReq                req = new UserLoginReq();
        String                      url;
        req.setPhone(phone);
        // Coordinates are sent as decimal strings; for example, 31.2304 is sent as "31.2304".
        req.setLat(latitude + "");
        req.setLng(longitude + "");
        if (isCodeLogin) {
            url = "https://www.portal.example/app/app/login/loginByCode.do";
            req.setCode(pwd);
        } else {
            url = "https://www.portal.example/app/app/login/login.do";
            req.setPwd(pwd);
        }
        HttpUtils.post(url, JsonUtils.toJson(req), new HttpCallbacks.StringCallback2() {
            @Override
            public void onError(Call call, Exception e) {
                // Network failures show the exception text itself and only remove the spinner.
                ToastUtils.show(e.toString());
                hideLoading();
            }

            @Override
            public void onSuccess(String response) {
                hideLoading();
                // Each check below stops with a toast, so hiding the spinner above is the only
                // cleanup on those paths. The server message is preferred whenever it is not
                // blank.
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                UserLoginResp               resp = JsonUtils.fromJson(response, UserLoginResp.class);
                StarUserInfo             user = null;
                if (resp != null) {
                    user = resp.getData();
                }

                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                // "10001" is the server's success status
                if (!StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                    ToastUtils.show(StringUtils.isBlank(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    return;
                }

                if (user == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                ToastUtils.show("登录成功");
                // This must run before loginIm, which reads the account id and IM token back
                // through UserManager.getCurrentUser().
                UserManager.getInstance().saveUser(user);
                loginIm();
            }
        });
    }

    /**
     * Creates the location and permission helpers, then starts the permission request, whose grant
     * starts locating asynchronously.
     */
    private void initHelpers() {
        ActivityUtils.initContext(this);
        locationHelper = new LocationHelper(this);
        permissionHelper = new RxPermissions(this);
        requestLocationPermission();
    }

    /**
     * This is the second login step, into the IM service, using the saved user's accid and IM
     * token. Only its success stores the lowercased account, opens the home screen and finishes
     * this activity. A failure code or exception shows a toast and leaves the user on this screen,
     * although the user was already saved by the first step.
     */
    private void loginIm() {
        LoginInfo info = new LoginInfo(UserManager.getCurrentUser().getAccid(), UserManager.getCurrentUser().getIm_token());
        NimUIKit.login(info, new RequestCallback<LoginInfo>() {

            @Override
            public void onSuccess(LoginInfo param) {
                AbsNimLog.i(tag, "login success");
                DemoCache.setAccount(UserManager.getCurrentUser().getAccid().toLowerCase());
                startActivity(new Intent(StarLoginActivity.this, StarHomeActivity.class));
                finish();
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.show("登录失败--->" + code);
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtils.show("登录异常--->" + exception.toString());
            }
        });
    }

    /**
     * The subscription is not kept, hence the suppression. A grant starts locating with
     * locationCallback; a denial only shows a toast, and the coordinates keep their defaults.
     */
    @SuppressLint("CheckResult")
    private void requestLocationPermission() {
        permissionHelper.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(granted -> {
                    if (granted) {
                        locationHelper.startLocating(locationCallback);
                        Log.d(tag, "android.permission.ACCESS_COARSE_LOCATION is granted.");

                    } else {
                        ToastUtils.show("App未能获取相关权限，部分功能可能不能正常使用.");
                    }
                });
    }

    /**
     * Applies the current isCodeLogin to the titles, hint, input type, length filter and
     * visibility. Code mode allows 6 digits shown in plain text. Password mode allows 18
     * characters, masked by default.
     */
    private void updateLoginMode() {
        if (isCodeLogin) {
            setTitleAndRight("快捷登录");
            loginTypeText.setText("欢迎来到示例平台");
            accountLoginText.setText("账号密码登录");
            verificationCodeText.setVisibility(View.VISIBLE);
            passwordToggleIcon.setVisibility(View.GONE);
            etPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            etPassword.setHint("请输入验证码");
            // In code mode nothing is masked, so the flag is false.
            isPasswordHidden = false;
            InputFilter[] filtersPhone = new InputFilter[] {
                    new InputFilter.LengthFilter(6)
            };
            etPassword.setFilters(filtersPhone);

        } else {
            setTitleAndRight("账号密码登录");
            loginTypeText.setText("账号密码登录");
            accountLoginText.setText("手机快捷登录");
            verificationCodeText.setVisibility(View.GONE);
            // The eye icon is not shown here; the password watcher shows it once text is typed.
            isPasswordHidden = true;
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            InputFilter[] filtersPw = new InputFilter[] {
                    new InputFilter.LengthFilter(18)
            };
            etPassword.setHint("请输入密码");
            etPassword.setFilters(filtersPw);
        }
    }

    /**
     * A return from the permission request retries the location request before any result check.
     * The register (100) and forgot-password (200) screens can hand back a phone number on
     * RESULT_OK. A non-blank number prefills the phone field and clears the code or password
     * field.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ActivityUtils.REQUEST_PERMISSION) {
            requestLocationPermission();
            return;
        }

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 100:
            case 200:
                String phone = data.getStringExtra("phone");
                if (!StringUtils.isBlank(phone)) {
                    etPhone.setText(phone);
                    etPassword.setText("");
                }
                break;
        }
    }

    /**
     * Back finishes only this activity and sets no result.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_login_close_phone:
                etPhone.setText("");
                break;
            case R.id.iv_login_close_pw:
                etPassword.setText("");
                break;
            case R.id.iv_login_pw_show:
                // Code mode has no masking to toggle.
                if (isCodeLogin) {
                    return;
                }

                if (isPasswordHidden) {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordToggleIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.star_et_show));
                } else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordToggleIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.star_et_hide));
                }
                // Puts the cursor back at the end after the transformation changes, then records
                // the new masked state.
                etPassword.setSelection(etPassword.length());
                isPasswordHidden = !isPasswordHidden;
                break;
            case R.id.tv_account_login:
                // Switching mode clears the field, so text typed in one mode is never submitted in
                // the other. Clearing it also runs the watcher's empty branch before
                // updateLoginMode applies the new settings.
                isCodeLogin = !isCodeLogin;
                etPassword.setText("");
                updateLoginMode();
                break;

            case R.id.tv_agreement:
                showAgreement("服务协议");
                break;

            case R.id.tv_agreement2:
                showAgreement("隐私政策");
                break;

            case R.id.tv_login_dologin:
                // Login is blocked until the agreement box is ticked. Only then are the
                // third-party SDKs initialised and the request sent.
                if (!agreeCheckBox.isChecked()) {
                    ToastUtils.show("请确认已经阅读《服务协议》和《隐私政策》！");
                    return;
                }
                StarClientAPP.getInstance2().initThirdPartySdks();
                initSounds();
                break;
            case R.id.tv_login_forget_pw:
                // The request codes 200 and 100 match the cases handled in onActivityResult.
                startActivityForResult(new Intent(this, StarForgetPwdActivity.class), 200);
                break;
            case R.id.tv_login_register:
                startActivityForResult(new Intent(this, StarRegisterActivity.class), 100);
                break;
            case R.id.tv_login_verification_code:
                sendVerificationCode();
                break;
        }
    }

    /**
     * Shows a full-screen dimmed popup with the given title over a WebView of the agreement. The
     * PopupWindow object is reused across calls, but its content view and WebView are inflated
     * again on each call. Dismissal destroys the WebView and clears the field. Both titles load
     * the same document through loadAgreement.
     */
    private void showAgreement(String title) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
        }

        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the popup fills the window in both
        // directions.
        popupWindow.setHeight(-1);
        popupWindow.setWidth(-1);
        View inflate = View.inflate(this, R.layout.pop_user_agreement, null);
        TextView titleText = inflate.findViewById(com.netease.nim.uikit.R.id.tv_title);
        titleText.setText(title);

        ImageView closeIcon = inflate.findViewById(R.id.iv_close);
        agreementWebView = inflate.findViewById(R.id.webview_agreement);

        popupWindow.setContentView(inflate);
        // The ARGB alpha is 0xB0, which is 176 of 255, giving a translucent black backdrop behind
        // the agreement.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xB0000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);

        loadAgreement(agreementWebView);

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (agreementWebView != null) {
                    agreementWebView.removeAllViews();
                    agreementWebView.destroy();
                    agreementWebView = null;
                }
            }
        });
    }



    /**
     * An empty number and a badly formatted number each get their own toast. The value arrives
     * already trimmed by its callers.
     */
    private boolean checkPhone(String phone) {
        String        result;
        if (TextUtils.isEmpty(phone)) {
            result = "请输入手机号";
            ToastUtils.show(result);
            return false;
        }

        if (!PhoneUtil.isValidPhone(phone, false)) {
            result = "请输入正确格式的手机号";
            ToastUtils.show(result);
            return false;
        }

        return true;
    }

    /**
     * Code mode needs at least 6 characters, all of them digits: "12345" fails and "123456"
     * passes. Password mode needs at least 6 characters of any kind. The upper limits come from
     * the input filters set in updateLoginMode.
     */
    private boolean checkCodeOrPassword(String passwordOrCode) {
        if (isCodeLogin) {
            if (TextUtils.isEmpty(passwordOrCode)) {
                ToastUtils.show("请输入验证码");
                return false;
            }

            if (passwordOrCode.length() < 6 || !TextUtils.isDigitsOnly(passwordOrCode)) {
                ToastUtils.show("请输入正确格式的验证码");
                return false;
            }

        } else {
            if (TextUtils.isEmpty(passwordOrCode)) {
                ToastUtils.show("请输入密码");
                return false;
            }

            if (passwordOrCode.length() < 6) {
                ToastUtils.show("请输入正确格式的密码");
                return false;
            }
        }
        return true;

    }

    /**
     * Requests an SMS code for the checked phone number. Only a success status moves focus to the
     * code field and starts the countdown on the send-code text. Errors and other statuses only
     * show a toast.
     */
    private void sendVerificationCode() {
        String phone = etPhone.getText().toString().trim();

        if (!checkPhone(phone)) {
            return;
        }

        showLoading("获取中");
        UserVerCodeReq          req = new UserVerCodeReq();
        req.setPhone(phone);
        HttpUtils.post("https://www.portal.example/app/app/login/sendCodeToPhone.do", JsonUtils.toJson(req), new HttpCallbacks.StringCallback2() {
            @Override
            public void onError(Call call, Exception e) {
                hideLoading();
                ToastUtils.show(e.toString());
            }

            @Override
            public void onSuccess(String response) {
                hideLoading();
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                UserVerCodeResp      resp = JsonUtils.fromJson(response, UserVerCodeResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                if (!StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                    ToastUtils.show(StringUtils.isBlank(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    return;
                }

                ToastUtils.show("发送成功");
                etPassword.requestFocus();
                CountDownUtils.startCountDown(verificationCodeText);
            }
        });
    }

    /**
     * Loads a fixed text document with JavaScript turned off and zoom allowed. The client loads
     * any followed link in this same WebView.
     */
    private void loadAgreement(WebView webView) {
        final String url = "http://www.portal.example:8080/upload/file/privacy_policy.txt";
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(false);
        settings.setSupportZoom(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                return true;
            }
        });
    }
}
