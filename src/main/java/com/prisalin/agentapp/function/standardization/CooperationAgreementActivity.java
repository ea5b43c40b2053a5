/*
 * Final step of a store application. Reads a StoreApplyBean from the intent and takes the title
 * and applyMode from its applyType. On complete it requires the agreement box to be checked, then
 * submits location, a prevent flag, an area scope and an image list through
 * StoreStandardNetManager.applyStore. A successful reply opens the status page in the waiting
 * state. Cancel just finishes.
 */
package com.prisalin.agentapp.function.standardization;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import agent.util.StringUtils;
import agent.util.ToastUtils;
import app.config.values.ConfigValues;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.standardization.bean.StoreApplyBean;
import com.prisalin.agentapp.function.standardization.launcher.ApplyLauncher;
import com.prisalin.agentapp.function.standardization.net.StoreApplyReq;
import com.prisalin.agentapp.function.standardization.net.StoreApplyRes;
import com.prisalin.agentapp.function.standardization.net.manager.StoreStandardNetManager;

import java.util.ArrayList;
import java.util.List;

public class CooperationAgreementActivity extends BaseActivity implements View.OnClickListener {

    private CheckBox agreementCheck;
    private Button cancelButton;
    private Button completeButton;
    private StoreApplyBean applyBean;
    /**
     * The raw applyType string from the bean; "standard_apply" selects the standard path in
     * initData and onClick.
     */
    private String applyType;
    /**
     * 0 for standard_apply and 1 otherwise. It is handed to the status page on success.
     */
    private int applyMode;

    /**
     * Runs from initView after the buttons are bound. With no intent or no bean it returns before
     * setting the title or applyType.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        applyBean = (StoreApplyBean) intent.getSerializableExtra("applyBean");
        if (applyBean == null) {
            return;
        }

        applyType = applyBean.getApplyType();
        if (StringUtils.isEquals(applyType, "standard_apply")) {
            setTitleAndRight(getString(R.string.standard_apply));
            applyMode = 0;
        } else {
            setTitleAndRight(getString(R.string.cooperation_apply));
            applyMode = 1;
        }

    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_cooperation_agreement);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
    }

    @Override
    protected void initView() {
        super.initView();
        TextView agreementText = (TextView) findViewById(R.id.tv_cooperation);
        agreementCheck = (CheckBox) findViewById(R.id.cb_cooperation);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        completeButton = (Button) findViewById(R.id.btn_complete);
        cancelButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        initData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_complete:
                // The request is built only after the checkbox passes; an unchecked box toasts and
                // returns.
                if (!agreementCheck.isChecked()) {
                    ToastUtils.showToast("请同意门店合作协议");
                    return;
                }

                String agentLatitude = applyBean.getAgentLatitude();
                String agentLongitude = applyBean.getAgentLongitude();
                String areaScope;
                // Always starts with one entry of image type 3. The standard path appends types 1
                // and 2, so a standard apply sends three entries and a cooperation apply sends
                // one.
                List<StoreApplyReq.Request.ImgsBean>  imgs =new ArrayList<>();

                StoreApplyReq.Request.ImgsBean bean =new StoreApplyReq.Request.ImgsBean();
                bean.setImgStream(ConfigValues.appChannel);
                bean.setImgType(3);
                imgs.add(bean);

                // 0 on the standard path and 1 otherwise, mirroring applyMode.
                int prevent;
                if (StringUtils.isEquals(applyType,"standard_apply")){
                    prevent=0;
                    StoreApplyReq.Request.ImgsBean bean2 =new StoreApplyReq.Request.ImgsBean();
                    bean2.setImgStream(ConfigValues.appKey);
                    bean2.setImgType(1);
                    imgs.add(bean2);

                    StoreApplyReq.Request.ImgsBean bean3 =new StoreApplyReq.Request.ImgsBean();
                    bean3.setImgStream(ConfigValues.appSecret);
                    bean3.setImgType(2);
                    imgs.add(bean3);

                    // Repeats the same point three times. Example: latitude "30.1" and longitude
                    // "120.2" give "(30.1,120.2),(30.1,120.2),(30.1,120.2)"; the cooperation path
                    // gives "(30.1,120.2)".
                    areaScope= "(" + agentLatitude + "," + agentLongitude + ")" + "," + "(" + agentLatitude + "," + agentLongitude + ")"
                            + "," + "(" + agentLatitude + "," + agentLongitude + ")";

                }else {
                    prevent=1;
                    areaScope= "(" + agentLatitude + "," + agentLongitude + ")" ;
                }

                StoreStandardNetManager.applyStore(applyTask,agentLatitude,agentLongitude,prevent,areaScope,imgs);
                break;

        }
    }

    /**
     * One task instance, created with this activity as its context, receives the reply of every
     * submit.
     */
    private HttpTask applyTask = new HttpTask<StoreApplyReq, StoreApplyRes>(this) {

        @Override
        public void onTrueMsg(StoreApplyReq request, final StoreApplyRes response) {

            // A missing body or a false result hides the loading indicator and toasts. A blank
            // server message falls back to the generic error text.
            StoreApplyRes.Response body = response.getBody();
            if (body == null) {
                hideLoading();
                ToastUtils.showToast("接口异常");
                return;
            }

            if (!body.isResult()) {
                hideLoading();
                String message = body.getMessage();
                ToastUtils.showToast(StringUtils.isBlank(message) ? "接口异常" : message);
                return;
            }else {
                // Passes the fixed type standard_apply, applyMode, the waiting status and two
                // empty failure descriptions to the status page.
                ApplyLauncher.startStatusPage(CooperationAgreementActivity.this,"standard_apply",applyMode,"audit_waiting","", "");
            }

        }
    };

}
