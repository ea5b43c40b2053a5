/*
 * init reads the user id, and initView binds eleven text fields and the submit button. On a tap,
 * onClick checks the input, disables the button and sends everything through
 * UserNetManager.registerBranch3 to registerTask. Every callback of that task turns the button
 * back on. Only a body whose result is true shows the success toast, opens login and closes this
 * page.
 */
package com.prisalin.agentapp.function.user.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.insthub.cat.android.R;
import com.prisalin.agentapp.function.user.net.RegisterBranch3ReqReq;
import com.prisalin.agentapp.function.user.net.RegisterBranch3Res;
import com.prisalin.agentapp.function.user.net.manager.UserNetManager;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;

import agent.util.PhoneUtil;
import agent.util.StringUtils;
import agent.util.ToastUtils;

/**
 * Last step of registration (registerStep3): the store's name, address, contact and opening and
 * pick-up hours. Opened from RegisterDotActivity and from login for an account whose store is
 * missing ("register_from", "register_user_id"); once stored, the account waits for review and
 * the agent goes back to login.
 */
public class RegisterOtherStoreActivity extends BaseActivity implements View.OnClickListener {

    private EditText storeNameInput;
    private EditText provinceInput;
    private EditText cityInput;
    private EditText countyInput;
    private EditText addressInput;
    private EditText contactNameInput;
    private EditText contactPhoneInput;
    private EditText businessStartInput;
    private EditText businessEndInput;
    private EditText pickStartInput;
    private EditText pickEndInput;
    private Button submitButton;
    /**
     * Read once in init from "register_user_id". It is null if the extra is missing and is passed
     * on unchanged.
     */
    private String userId;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_register_other_store);
        userId = getIntent().getStringExtra("register_user_id");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton("门店信息");
    }

    @Override
    protected void initView() {
        super.initView();
        storeNameInput = (EditText) findViewById(R.id.et_store_name);
        provinceInput = (EditText) findViewById(R.id.et_store_province);
        cityInput = (EditText) findViewById(R.id.et_store_city);
        countyInput = (EditText) findViewById(R.id.et_store_county);
        addressInput = (EditText) findViewById(R.id.et_store_address);
        contactNameInput = (EditText) findViewById(R.id.et_store_contact_name);
        contactPhoneInput = (EditText) findViewById(R.id.et_store_contact_phone);
        businessStartInput = (EditText) findViewById(R.id.et_business_start);
        businessEndInput = (EditText) findViewById(R.id.et_business_end);
        pickStartInput = (EditText) findViewById(R.id.et_pick_start);
        pickEndInput = (EditText) findViewById(R.id.et_pick_end);
        submitButton = (Button) findViewById(R.id.btn_store_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_store_submit) {
            return;
        }
        // Every value goes through text(), so input made only of spaces counts as blank.
        String name = text(storeNameInput);
        String address = text(addressInput);
        String contactPhone = text(contactPhoneInput);
        // Checks run in this order: name, then province and street, then phone. Each failure shows
        // one toast and stops. City, county, contact name and the four hour fields are sent
        // unchecked, possibly empty.
        if (StringUtils.isBlank(name)) {
            ToastUtils.show("请输入门店名称");
            return;
        }
        if (StringUtils.isBlank(text(provinceInput)) || StringUtils.isBlank(address)) {
            ToastUtils.show("请输入门店地址");
            return;
        }
        if (!PhoneUtil.isPhoneNumber(contactPhone, false)) {
            ToastUtils.show("请输入正确的联系电话");
            return;
        }
        // Disabled before sending so a second tap cannot start a duplicate request until a
        // callback re-enables it.
        submitButton.setEnabled(false);
        // Argument order matters here: the contact phone comes before the contact name, and the
        // hours run business start and end, then pick-up start and end.
        UserNetManager.registerBranch3(registerTask, userId, name, text(provinceInput), text(cityInput),
                text(countyInput), address, contactPhone, text(contactNameInput), text(businessStartInput),
                text(businessEndInput), text(pickStartInput), text(pickEndInput));
    }

    private static String text(EditText input) {
        // Trims both ends, so "  Shop 1 " is sent as "Shop 1" and "   " becomes empty.
        return input.getText().toString().trim();
    }

    /**
     * One task instance serves every submit. Each of its three callbacks re-enables the submit
     * button.
     */
    private final HttpTask registerTask = new HttpTask<RegisterBranch3ReqReq, RegisterBranch3Res>(this) {
        @Override
        public void onTrueMsg(RegisterBranch3ReqReq request, RegisterBranch3Res response) {
            submitButton.setEnabled(true);
            RegisterBranch3Res.Response body = response.getBody();
            // A missing body is treated as a refusal. The toast shows the server message, or
            // "接口异常" when that message is null or blank.
            if (body == null || !body.isResult()) {
                String msg = body == null ? null : body.getMessage();
                ToastUtils.show(StringUtils.isBlank(msg) ? "接口异常" : msg);
                return;
            }
            ToastUtils.show("注册信息已提交，请等待审核");
            // Login opens and this page closes, so pressing back does not return to the submitted
            // form.
            UserNavigator.navigateToLogin(RegisterOtherStoreActivity.this);
            finish();
        }

        @Override
        public void onFalseMsg(RegisterBranch3ReqReq request, RegisterBranch3Res response) {
            // The base handling runs first, then the button is enabled again for another try.
            super.onFalseMsg(request, response);
            submitButton.setEnabled(true);
        }

        @Override
        public void onErrorMsg(RegisterBranch3ReqReq request) {
            super.onErrorMsg(request);
            submitButton.setEnabled(true);
        }
    };
}
