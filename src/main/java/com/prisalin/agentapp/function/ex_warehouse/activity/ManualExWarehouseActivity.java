/*
 * Lets a user sign for one waybill by hand, in two requests. Tapping the company field opens
 * ExpressCompanyActivity with request code 0, and onActivityResult turns the returned name into a
 * code through two parallel arrays. Submit runs initSounds, which validates the fields, saves them
 * in the checked* fields and sends a check. When checkTask gets a passing reply, it sends the sign
 * request with the saved values. On success, signTask clears the form. Each failure path gives
 * feedback through playFeedback keys, toasts or a dialog, depending on the reply code.
 */
package com.prisalin.agentapp.function.ex_warehouse.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.Validator;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanCheckReq;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanCheckRes;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp.function.ex_warehouse.net.manager.SignNetManager;

import java.util.Arrays;

public class ManualExWarehouseActivity extends BaseActivity implements View.OnClickListener {
    private EditText noEditText;
    private EditText takeNumberEditText;
    private EditText phoneEditText;
    private TextView expressTextView;

    /**
     * 选中的快递公司在列表中的位置
     */
    private int selectedIndex;
    /**
     * Set only in onActivityResult. resetForm does not clear it.
     */
    private String selectedCode;

    /**
     * Values taken at submit time, sent by the sign request once the check passes.
     */
    private String checkedCode;
    private String checkedNo;
    private String checkedTakeNumber;
    private String checkedPhone;

    /**
     * expressCodes and expressNames are parallel: entry i of one must belong to entry i of the
     * other, or a chosen name sends the wrong code. expressCodes must also be at least as long as
     * expressNames.
     */
    private String[] expressCodes;
    private String[] expressNames;

    /**
     * 签收前检查运单
     */
    HttpTask checkTask = new HttpTask<SignScanCheckReq, SignScanCheckRes>(this) {

        @Override
        public void onFalseMsg(SignScanCheckReq msgRequest, SignScanCheckRes msgResponse) {
            super.onFalseMsg(msgRequest, msgResponse);
            ToastUtils.show(msgResponse.getMsg());
            playFeedback("entry_fail");
        }

        @Override
        public void onTrueMsg(SignScanCheckReq msgRequest, SignScanCheckRes msgResponse) {
            SignScanCheckRes.Response body = msgResponse.getBody();
            // An empty body counts as a failure: a toast and the "entry_fail" key are given, and
            // no sign request is sent.
            if (body == null) {
                ToastUtils.show("暂无数据");
                playFeedback("entry_fail");
                return;
            }
            // A false result never goes on to signing. Codes 104, -7 and -8 each choose a feedback
            // key and show no toast. Any other code also shows the server message, or a fixed text
            // when that message is blank. Example: code -8 gives only "has_out_of".
            if (!body.isResult()) {
                if (body.getCode() == 104) {
                    playFeedback("not_go_to");
                } else if (body.getCode() == -7) {
                    playFeedback("entry_fail");
                } else if (body.getCode() == -8) {
                    playFeedback("has_out_of");
                } else {
                    playFeedback("entry_fail");
                    ToastUtils.show(StringUtils.isBlank(body.getMessage()) ? "接口异常" : body.getMessage());
                }
                return;
            }
            // The sign request sends the values held at submit time, not what the fields hold now.
            SignNetManager.signScanRequest(signTask, checkedCode, checkedTakeNumber, checkedPhone, checkedNo);
        }

        @Override
        public void onErrorMsg(SignScanCheckReq msgRequest) {
            super.onErrorMsg(msgRequest);
            playFeedback("entry_fail");
        }
    };

    /**
     * Only started from checkTask after the check passes. Unlike checkTask, it plays no feedback
     * sound.
     */
    HttpTask signTask = new HttpTask<SignScanReq, SignScanRes>(this) {

        @Override
        public void onTrueMsg(SignScanReq msgRequest, SignScanRes msgResponse) {
            SignScanRes.Response body = msgResponse.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (!body.isResult()) {
                // Code 603 still clears the form, which also shows the success toast, and then
                // shows the server message in a dialog. Other false results keep the fields so the
                // user can try again.
                if (body.getCode() == 603) {
                    resetForm();
                    showMessageDialog(body.getMessage());
                } else {
                    ToastUtils.show(StringUtils.isBlank(body.getMessage()) ? "接口异常" : body.getMessage());
                }
                return;
            }
            resetForm();
        }
    };

    private void showMessageDialog(String msg) {
        // No dialog is shown for a null or empty message, so a 603 reply without text only resets
        // the form.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        final Dialog dialog = new Dialog(this);
        View mMessageDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_sign_scan, null);
        dialog.setContentView(mMessageDialogView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView noticeTxt = (TextView) mMessageDialogView.findViewById(R.id.tv_msg);
        ImageView close = (ImageView) mMessageDialogView.findViewById(R.id.iv_close);

        noticeTxt.setText(msg);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Submit handler. It checks, in this order, that the waybill number is present, the phone is
     * empty or valid, a company is shown, and the number passes isValidCode. It stops with a toast
     * at the first check that fails.
     */
    private void initSounds() {
        String no = noEditText.getText().toString().trim();
        String takeNumber = takeNumberEditText.getText().toString().trim();
        String phone = phoneEditText.getText().toString().trim();
        if (StringUtils.isBlank(no)) {
            ToastUtils.show(getResources().getString(R.string.manual_hint_no));
            return;
        }
        // The phone is optional, so an empty value skips the format check.
        if (!TextUtils.isEmpty(phone) && !Validator.isPhoneNumber(phone, false)) {
            ToastUtils.show("手机号错误");
            return;
        }
        // This checks the shown text, not selectedCode. After resetForm clears the text, the user
        // must pick a company again, even though selectedCode still holds the old code.
        if (StringUtils.isBlank(expressTextView.getText().toString())) {
            ToastUtils.show(getResources().getString(R.string.manual_hint_express));
            return;
        }
        if (!Validator.isValidCode(no)) {
            ToastUtils.show("请输入正确的运单号");
            return;
        }
        // These values are saved before the check starts, so the later sign request uses exactly
        // what was validated, even if the fields change while the check is running.
        checkedCode = selectedCode;
        checkedNo = no;
        checkedTakeNumber = takeNumber;
        checkedPhone = phone;
        SignNetManager.signShipCheck(checkTask, selectedCode, no);
    }

    /**
     * Called both on success and on a 603 sign reply. In both cases it shows the success toast
     * before clearing the inputs.
     */
    private void resetForm() {
        ToastUtils.show("签收成功");
        noEditText.setText("");
        phoneEditText.setText("");
        takeNumberEditText.setText("");
        expressTextView.setText("");
        expressTextView.setHint("请选择快递公司");
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_manual_scan);
        expressCodes = getResources().getStringArray(R.array.express);
        expressNames = getResources().getStringArray(com.insthub.cat.android.R.array.express_name);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton(getResources().getString(R.string.manual_scan));
    }

    @Override
    protected void initView() {
        super.initView();
        expressTextView = (TextView) findViewById(R.id.tv_express);
        noEditText = (EditText) findViewById(R.id.et_no);
        phoneEditText = (EditText) findViewById(R.id.et_phone);
        takeNumberEditText = (EditText) findViewById(R.id.et_take_number);
        Button submit = (Button) findViewById(R.id.btn_true);
        submit.setOnClickListener(this);
        expressTextView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the startActivityForResult call in onClick. resultCode is not
        // looked at; only the presence of data matters.
        if (requestCode == 0 && data != null) {
            // indexOf gives -1 when the returned name is not in expressNames, and the guard below
            // stops that from indexing expressCodes. Example: a name at position 3 selects
            // expressCodes[3].
            selectedIndex = Arrays.asList(expressNames).indexOf(data.getStringExtra("express"));
            if (selectedIndex < 0) {
                ToastUtils.show("快递公司获取错误，请重试！");
                return;
            }
            selectedCode = expressCodes[selectedIndex];
            expressTextView.setText(expressNames[selectedIndex]);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_true) {
            initSounds();
        } else if (id == R.id.tv_express) {
            Intent intent = new Intent(activity, ExpressCompanyActivity.class);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
