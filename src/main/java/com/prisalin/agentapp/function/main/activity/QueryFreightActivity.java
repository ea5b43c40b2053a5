/*
 * Lets the user pick a start area, an end area and an express company, type a parcel weight, and
 * ask the server for the freight charge. The area pickers and the company picker are separate
 * screens started for a result. onActivityResult stores the returned province names and company
 * code in fields and fills the matching text views. A text watcher keeps the weight field within
 * 60 and two decimals as it is typed. The query button checks each input in turn, then
 * queryFreight passes the stored fields and the weight text to MainNetManager; the reply arrives
 * in freightTask and is shown in the result view.
 */
package com.prisalin.agentapp.function.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.support.UserManager;
import agent.util.PhoneUtil;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.address.activity.ChooseAreaAddressActivity;
import com.prisalin.agentapp.function.ex_warehouse.activity.ExpressCompanyActivity;
import com.prisalin.agentapp.function.main.net.QueryFreightReq;
import com.prisalin.agentapp.function.main.net.QueryFreightRes;
import com.prisalin.agentapp.function.main.net.manager.MainNetManager;

public class QueryFreightActivity extends BaseActivity implements View.OnClickListener {

    private TextView startAddressView;//起始地
    private TextView endAddressView;//目的地
    private EditText weightInput;//重量
    private TextView expressView;//快递公司
    private TextView weightMoneyView;//查询的结果


    /**
     * Only the province names and the company code are kept for the request; city and county end
     * up only in the text shown on screen.
     */
    private String startProvince;
    private String endProvince;
    private String expressCode;

    @Override
    protected void init() {
        super.init();
        UserManager.getUserInfo();
        setContentView(R.layout.activity_query_freight);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton("");
    }

    @Override
    protected void initView() {
        super.initView();
        startAddressView = (TextView) findViewById(R.id.tv_start);
        weightMoneyView = (TextView) findViewById(R.id.tv_weight_money);
        endAddressView = (TextView) findViewById(R.id.tv_end);
        expressView = (TextView) findViewById(R.id.tv_express);
        weightInput = (EditText) findViewById(R.id.et_weight);
        Button btnQuery = (Button) findViewById(R.id.btn_query);
        //设置监听
        btnQuery.setOnClickListener(this);
        startAddressView.setOnClickListener(this);
        endAddressView.setOnClickListener(this);
        expressView.setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 belongs to the start-area picker opened from onClick. The result code is
        // not checked, so only a null Intent skips the update and keeps the previous choice.
        if (1 == requestCode && data != null) {

            // The province is stored for the query, while the view shows province, city and county
            // joined by single spaces, for example "A B C".
            startProvince = data.getStringExtra("extra_province_name");
            String startCity = data.getStringExtra("extra_city_name");
            String startCounty = data.getStringExtra("extra_county_name");
            StringBuffer buffer = new StringBuffer("");
            buffer.append(startProvince + " ");
            buffer.append(startCity + " ");
            buffer.append(startCounty);
            startAddressView.setText(buffer);
        }

        // Request code 2 mirrors the start-area block for the destination, filling endProvince and
        // endAddressView.
        if (2 == requestCode && data != null) {
            endProvince = data.getStringExtra("extra_province_name");
            String endCity = data.getStringExtra("extra_city_name");
            String endCounty = data.getStringExtra("extra_county_name");
            StringBuffer buffer = new StringBuffer("");
            buffer.append(endProvince + " ");
            buffer.append(endCity + " ");
            buffer.append(endCounty);
            endAddressView.setText(buffer);
        }

        //选择快递公司返回
        if (0 == requestCode && data != null) {
            // The returned company name is shown as it is, then mapped in two steps: first the
            // name to an index, then the index to the code string sent with the query.
            expressView.setText(data.getStringExtra("express"));
            String express = data.getStringExtra("express");
            int expressCodeCase = -1;
            // A name not listed here leaves the index at -1, which the second switch sends to its
            // default branch.
            switch (express) {
                case "韵达":
                    expressCodeCase = 0;
                    break;
                case "中通":
                    expressCodeCase = 2;
                    break;
                case "圆通":
                    expressCodeCase = 3;
                    break;
                case "申通":
                    expressCodeCase = 1;
                    break;
                case "顺丰":
                    expressCodeCase = 4;
                    break;
                case "百世":
                    expressCodeCase = 5;
                    break;
                case "中国邮政":
                    expressCodeCase = 6;
                    break;
                case "Ems":
                    expressCodeCase = 7;
                    break;
                case "E邮宝":
                    expressCodeCase = 8;
                    break;
                case "天天":
                    expressCodeCase = 9;
                    break;
                case "安能":
                    expressCodeCase = 16;
                    break;
                case "德邦":
                    expressCodeCase = 15;
                    break;
                case "快捷":
                    expressCodeCase = 13;
                    break;
                case "全峰":
                    expressCodeCase = 12;
                    break;
                case "优速":
                    expressCodeCase = 11;
                    break;
                case "宅急送":
                    expressCodeCase = 10;
                    break;
                case "速尔":
                    expressCodeCase = 17;
                    break;
                case "国通":
                    expressCodeCase = 14;
                    break;
                case "其它":
                    expressCodeCase = 18;
                    break;
            }

            // Each index sets expressCode, replacing any code left from an earlier pick.
            switch (expressCodeCase) {
                case 0:
                    expressCode = "";
                    break;
                case 1:
                    expressCode = "";
                    break;
                case 2:
                    expressCode = "";
                    break;
                case 3:
                    expressCode = "";
                    break;
                case 4:
                    expressCode = "";
                    break;
                case 5:
                    expressCode = "";
                    break;
                case 6:
                    expressCode = "";
                    break;
                case 7:
                    expressCode = "";
                    break;
                case 8:
                    expressCode = "";
                    break;
                case 9:
                    expressCode = "";
                    break;
                case 10:
                    expressCode = "";
                    break;
                case 11:
                    expressCode = "";
                    break;
                case 12:
                    expressCode = "";
                    break;
                case 13:
                    expressCode = "";
                    break;
                case 14:
                    expressCode = "";
                    break;
                case 15:
                    expressCode = "";
                    break;
                case 16:
                    expressCode = "";
                    break;
                case 17:
                    expressCode = "";
                    break;
                case 18:
                    expressCode = "";
                    break;
                default:
                    expressCode = "";
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The request codes used here (1, 2 and 0) are the ones onActivityResult matches on.
        switch (v.getId()) {
            case R.id.tv_start:
                chooseStartArea(1);
                break;
            case R.id.tv_end:
                chooseEndArea(2);
                break;
            case R.id.tv_express:
                Intent intent = new Intent(activity, ExpressCompanyActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.btn_query:
                //查询按钮
                if (StringUtils.isBlank(startProvince)) {
                    // A blank province with non-blank text means a pick came back without a
                    // province name, so the message asks the user to choose again rather than to
                    // choose for the first time.
                    String nullStr = StringUtils.isBlank(startAddressView.getText().toString()) ? "请选择始发地" : "始发地获取错误,请重新选择!";
                    ToastUtils.showToast(nullStr);
                    return;
                }
                if (StringUtils.isBlank(endProvince)) {
                    String nullStr = StringUtils.isBlank(endAddressView.getText().toString()) ? "请选择目的地" : "目的地获取错误,请重新选择!";
                    ToastUtils.showToast(nullStr);
                    return;
                }
                if (StringUtils.isBlank(weightInput.getText().toString())) {
                    ToastUtils.showToast("");
                    return;
                }
                // The weight must parse as a number within the two bounds passed here; the toast
                // gives the range as 0.01 to 60.00.
                if (!PhoneUtil.isNumberInRange(weightInput.getText().toString(), 60.00f, 0.01f)) {
                    ToastUtils.showToast("请输入正确的重量(0.01-60.00)");
                    return;
                }
                if (StringUtils.isBlank(expressView.getText().toString())) {
                    ToastUtils.showToast("请选择快递公司");
                    return;
                }
                // Only the first entry of the express_name string array passes this check, so any
                // other company chosen in the picker stops here with a toast.
                if (!StringUtils.allNonEmptyAndEqual(getResources().getStringArray(R.array.express_name)[0], expressView.getText().toString())) {
                    ToastUtils.showToast("暂不支持该快递公司运费查询");
                    return;
                }
                // By this point both provinces, the weight text and the company name are
                // non-blank.
                queryFreight();
                break;
            default:
                break;
        }
    }

    /**
     * Attaches a watcher that trims the weight field while the user types. It dereferences
     * weightInput, so it must run only after initView has bound the views.
     */
    private void initSounds() {

        weightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int
                    after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int
                    count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputStr = s.toString();
                try {
                    // A value above 60 loses its last typed character, so "60.5" becomes "60.".
                    // Text that does not parse, such as an empty field, ends the check early.
                    double maxNum = 60.00d;
                    if (maxNum < Double.valueOf(inputStr)) {
                        // Editing the Editable inside afterTextChanged calls the watcher again
                        // with the shortened text.
                        s.delete(inputStr.length() - 1, inputStr.length());
                    }
                } catch (NumberFormatException e) {
                    return;
                }
                String newInputStr = s.toString();
                // pad is the index of the decimal point; if there is no point, there are no
                // decimals to limit.
                int pad = newInputStr.indexOf(".");
                if (0 > pad) {
                    return;
                }
                try {
                    if (2 < newInputStr.length() - pad - 1) {//小数点后超过两位自动删除
                        // For "1.234", pad is 1 and 5 - 1 - 1 = 3 digits follow the point, so the
                        // last digit is dropped, giving "1.23".
                        s.delete(newInputStr.length() - 1, newInputStr.length());
                    }
                } catch (Exception e) {
                    ToastUtils.showToastRes(0);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSounds();
    }

    /**
     * Both area pickers open the same screen. Only the request code passed in by onClick tells
     * their results apart.
     */
    private void chooseStartArea(int requestCode) {
        Intent intent = new Intent(activity, ChooseAreaAddressActivity.class);
        startActivityForResult(intent, requestCode);
    }

    private void chooseEndArea(int requestCode) {
        Intent intent = new Intent(activity, ChooseAreaAddressActivity.class);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Receives the reply to the freight query; queryFreight hands this task to
     * MainNetManager.queryFreightRequest.
     */
    HttpTask freightTask = new HttpTask<QueryFreightReq, QueryFreightRes>(this) {
        @Override
        public void onFalseMsg(QueryFreightReq req, QueryFreightRes res) {
            super.onFalseMsg(req, res);
            // After the base handling, shows the message carried by the failed reply.
            ToastUtils.showToast(res.getMsg());
        }

        @Override
        public void onTrueMsg(QueryFreightReq req, QueryFreightRes res) {
            // A reply whose body reports no result or carries no valid data counts as not found
            // and leaves the result view unchanged.
            if (!res.getBody().isResult() || !StringUtils.isValidObject(res.getBody().getData())) {//查询不到
                ToastUtils.showToast("");
                return;
            }
            // The result view is made visible only on a successful lookup and shows the freight
            // string from the body.
            weightMoneyView.setVisibility(View.VISIBLE);
            String freight = res.getBody().getData().getFreight();

            StringBuffer buffer = new StringBuffer("");
            buffer.append("").append(freight);
            weightMoneyView.setText(buffer);
        }
    };

    private void queryFreight() {
        // Sends the stored company code and both province names, with the weight exactly as typed
        // rather than parsed.
        MainNetManager.queryFreightRequest(freightTask, expressCode, startProvince, endProvince, weightInput.getText().toString());
    }


}
