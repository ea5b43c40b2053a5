package com.prisalin.agentapp.function.in_warehouse.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import agent.util.DateUtils;
import agent.util.PhoneUtil;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import app.model.UserInfo;
import app.support.UserManager;
import app.ui.PickcodeUtils;
import app.util.Validator;
import app.waitsend.repository.WaitForSendRepository;
import express.scan.ui.ExpressIconAdapter;
import lib.base.app.core.db.entity.ExpressOrder;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.in_warehouse.net.GetCustomerTypeReq;
import com.prisalin.agentapp.function.in_warehouse.net.GetCustomerTypeRes;
import com.prisalin.agentapp.function.in_warehouse.net.GetPhoneAndNameReq;
import com.prisalin.agentapp.function.in_warehouse.net.GetPhoneAndNameRes;
import com.prisalin.agentapp.function.in_warehouse.net.ToPieceScanReq;
import com.prisalin.agentapp.function.in_warehouse.net.ToPieceScanRes;
import com.prisalin.agentapp.function.in_warehouse.net.manager.ToPieceNetNewManager;

import java.util.List;

/**
 * 入库 (arrival scan): the parcel's company and waybill, the receiver (looked up by waybill with
 * getReciverInfo, or typed, or read off the waybill by PhoneScanActivity; the phone's customer
 * type comes from getCustomerType), and its pick code in the agent's format (PickcodeUtils).
 * "保存到待发" keeps the parcel in the phone's waiting list (WaitForSendActivity, the title's right
 * button); "全部入库上传" sends the whole list in with arriveShip and drops the parcels the
 * station took.
 */
public class InWarehouseActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_PHONE = 10;
    /** The next pick code (with its letter and shelf) kept between openings. */
    private static final String KEY_NEXT_CODE = "in_warehouse_next_code";

    private ExpressIconAdapter companyAdapter;
    private EditText shipNoEdit;
    private EditText phoneEdit;
    private EditText nameEdit;
    private EditText letterEdit;
    private EditText shelfEdit;
    private EditText pickCodeEdit;
    private TextView customerTypeText;
    private TextView waitCountText;
    private View shelfLayout;

    private String[] expressCodes;
    /** Address from the receiver lookup, for the waybill it was looked up for. */
    private String receiverAddress = "";
    private String receiverShipId = "";
    private String fastArrive = "0";
    private String pickMode;

    private WaitForSendRepository repository;

    /** 收件人信息 */
    private final HttpTask receiverTask = new HttpTask<GetPhoneAndNameReq, GetPhoneAndNameRes>(this) {
        @Override
        public void onTrueMsg(GetPhoneAndNameReq req, GetPhoneAndNameRes res) {
            GetPhoneAndNameRes.Response body = res.getBody();
            if (body == null || !body.isResult() || body.getData() == null) {
                ToastUtils.show(body == null || StringUtils.isBlank(body.getMessage()) ? "未查询到收件人信息" : body.getMessage());
                return;
            }
            GetPhoneAndNameRes.Response.DataBean data = body.getData();
            receiverShipId = StringUtils.emptyIfNull(data.getShipId());
            receiverAddress = StringUtils.emptyIfNull(data.getReceAddress());
            fastArrive = StringUtils.isBlank(data.getFastArrive()) ? "0" : data.getFastArrive();
            if (!StringUtils.isBlank(data.getReceName())) {
                nameEdit.setText(data.getReceName());
            }
            if (!StringUtils.isBlank(data.getRecePhone())) {
                phoneEdit.setText(data.getRecePhone());
                phoneEdit.setSelection(phoneEdit.length());
            }
        }
    };

    /** 客户类型 */
    private final HttpTask customerTask = new HttpTask<GetCustomerTypeReq, GetCustomerTypeRes>(this) {
        @Override
        public void onTrueMsg(GetCustomerTypeReq req, GetCustomerTypeRes res) {
            GetCustomerTypeRes.Response body = res.getBody();
            if (body == null || !body.isResult() || body.getData() == null
                    || !phoneEdit.getText().toString().trim().equals(body.getData().getPhone())) {
                showCustomerType("");
                return;
            }
            showCustomerType(body.getData().getCustomerType());
            if (StringUtils.isBlank(nameEdit.getText().toString()) && !StringUtils.isBlank(body.getData().getCustomerName())) {
                nameEdit.setText(body.getData().getCustomerName());
            }
        }

        @Override
        public boolean isShowLoading() {
            return false;
        }
    };

    /** 入库上传 */
    private final HttpTask arriveTask = new HttpTask<ToPieceScanReq, ToPieceScanRes>(this) {
        @Override
        public void onTrueMsg(ToPieceScanReq req, ToPieceScanRes res) {
            ToPieceScanRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("接口异常");
                return;
            }
            if (!body.isResult()) {
                if (body.getCode() == -5) {
                    ToPieceNetNewManager.showMsgRechargeDialog(body.getCode(), InWarehouseActivity.this);
                } else {
                    ToastUtils.show(StringUtils.isBlank(body.getMessage()) ? "入库失败" : body.getMessage());
                }
                return;
            }
            ToPieceScanRes.Response.DataBean data = body.getData();
            List<String> taken = data == null ? null : data.getSuccessShipIds();
            if (taken == null) {
                repository.removeAll();
            } else {
                for (String shipId : taken) {
                    repository.removeByShipId(shipId);
                }
            }
            int success = data == null ? 0 : data.getSuccessCount();
            int fail = data == null ? 0 : data.getFailCount();
            StringBuilder message = new StringBuilder("入库成功 ").append(success).append(" 件");
            if (fail > 0) {
                message.append("，失败 ").append(fail).append(" 件");
                if (data.getFailItems() != null && !data.getFailItems().isEmpty()) {
                    ToPieceScanRes.Response.FailItem first = data.getFailItems().get(0);
                    message.append("（").append(first.getShipId()).append(" ").append(StringUtils.emptyIfNull(first.getReason())).append("）");
                }
            }
            ToastUtils.show(message.toString());
            if (success > 0) {
                playFeedback("warehouse_success");
            }
            updateWaitCount();
        }
    };

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_in_warehouse);
        expressCodes = getResources().getStringArray(R.array.express);
        repository = new WaitForSendRepository();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight(getResources().getString(R.string.in_warehouse));
        setRightText(getResources().getString(R.string.wait_for_send));
        if (rightView != null) {
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(InWarehouseActivity.this, WaitForSendActivity.class));
                }
            });
        }
    }

    @Override
    protected void initView() {
        super.initView();
        RecyclerView companyList = (RecyclerView) findViewById(R.id.rv_company);
        shipNoEdit = (EditText) findViewById(R.id.et_ship_no);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        nameEdit = (EditText) findViewById(R.id.et_name);
        letterEdit = (EditText) findViewById(R.id.et_letter);
        shelfEdit = (EditText) findViewById(R.id.et_shelf);
        pickCodeEdit = (EditText) findViewById(R.id.et_pick_code);
        customerTypeText = (TextView) findViewById(R.id.tv_customer_type);
        waitCountText = (TextView) findViewById(R.id.tv_wait_count);
        shelfLayout = findViewById(R.id.ll_shelf);
        TextView queryReceiver = (TextView) findViewById(R.id.tv_query_receiver);
        ImageView camera = (ImageView) findViewById(R.id.iv_camera);
        Button save = (Button) findViewById(R.id.btn_save);
        Button upload = (Button) findViewById(R.id.btn_upload);

        companyAdapter = new ExpressIconAdapter(this);
        companyList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        companyList.setAdapter(companyAdapter);

        queryReceiver.setOnClickListener(this);
        camera.setOnClickListener(this);
        save.setOnClickListener(this);
        upload.setOnClickListener(this);
        shipNoEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    queryReceiver();
                    return true;
                }
                return false;
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onPhoneChanged(s.toString().trim());
            }
        });
        TextWatcher shelfWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (shelfLayout.getVisibility() == View.VISIBLE) {
                    fillFirstCode();
                }
            }
        };
        letterEdit.addTextChangedListener(shelfWatcher);
        shelfEdit.addTextChangedListener(shelfWatcher);
        pickMode = PickcodeUtils.pickMode();
        boolean shelves = PickcodeUtils.MODE_SHELF.equals(pickMode) || PickcodeUtils.MODE_LETTER_SHELF.equals(pickMode);
        shelfLayout.setVisibility(shelves ? View.VISIBLE : View.GONE);
        letterEdit.setVisibility(PickcodeUtils.MODE_LETTER_SHELF.equals(pickMode) ? View.VISIBLE : View.GONE);
        fillFirstCode();
        String[] kept = UserManager.getInstance().getString(KEY_NEXT_CODE, "").split("\n", -1);
        if (kept.length == 4 && kept[0].equals(codeDay())) {
            letterEdit.setText(kept[1]);
            shelfEdit.setText(kept[2]);
            pickCodeEdit.setText(kept[3]);
        }
    }

    @Override
    protected void onDestroy() {
        UserManager.getInstance().putString(KEY_NEXT_CODE, TextUtils.join("\n", new String[]{codeDay(),
                letterEdit.getText().toString(), shelfEdit.getText().toString(), pickCodeEdit.getText().toString()}));
        super.onDestroy();
    }

    /** The format and day a kept pick code continues in: a reopening in another one starts again. */
    private String codeDay() {
        return pickMode + " " + DateUtils.getCurrentDate(DateUtils.DATE_FORMAT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateWaitCount();
    }

    private void fillFirstCode() {
        pickCodeEdit.setText(PickcodeUtils.firstCode(pickMode, phoneEdit.getText().toString().trim(),
                letterEdit.getText().toString().trim().toUpperCase(), shelfEdit.getText().toString().trim()));
    }

    private void onPhoneChanged(String phone) {
        if (PickcodeUtils.MODE_PHONE.equals(pickMode)) {
            fillFirstCode();
        }
        if (!PhoneUtil.isValidPhone(phone, false)) {
            showCustomerType("");
            return;
        }
        ToPieceNetNewManager.getCustomerType(customerTask, phone);
    }

    private void showCustomerType(String type) {
        String label;
        if ("first".equals(type)) {
            label = "首次到店客户";
            playFeedback("first_user");
        } else if ("shangmen".equals(type)) {
            label = "上门客户，请安排送货上门";
            playFeedback("visit_user");
        } else {
            label = "";
        }
        customerTypeText.setText(label);
        customerTypeText.setVisibility(label.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_query_receiver) {
            queryReceiver();
        } else if (id == R.id.iv_camera) {
            if (PhoneUtil.isFastClick(1000)) {
                return;
            }
            startActivityForResult(new Intent(this, PhoneScanActivity.class), REQUEST_PHONE);
        } else if (id == R.id.btn_save) {
            save();
        } else if (id == R.id.btn_upload) {
            upload();
        }
    }

    private String selectedCompany() {
        int index = companyAdapter.getSelectedPosition();
        return index >= 0 && index < expressCodes.length ? expressCodes[index] : "";
    }

    private void queryReceiver() {
        String shipId = shipNoEdit.getText().toString().trim();
        if (!Validator.isValidCode(shipId)) {
            ToastUtils.show("请输入正确的运单号");
            return;
        }
        UserInfo user = UserManager.getUserInfo();
        ToPieceNetNewManager.getPhoneAndNameByHttp(receiverTask, user, shipId, false, selectedCompany());
    }

    private void save() {
        String shipId = shipNoEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String name = nameEdit.getText().toString().trim();
        String code = pickCodeEdit.getText().toString().trim();
        String company = selectedCompany();
        if (!Validator.isValidCode(shipId)) {
            ToastUtils.show("请输入正确的运单号");
            return;
        }
        if (StringUtils.isBlank(company)) {
            ToastUtils.show("请选择快递公司");
            return;
        }
        if (!PhoneUtil.isValidPhone(phone, false)) {
            ToastUtils.show("请输入正确的手机号");
            playFeedback("error_phone");
            return;
        }
        if (StringUtils.isBlank(code)) {
            ToastUtils.show(shelfLayout.getVisibility() == View.VISIBLE ? "请输入货架号" : "请输入取件码");
            return;
        }
        if (!Validator.isAlphaNumericDash(code)) {
            ToastUtils.show("请输入正确的取件码!");
            return;
        }
        if (repository.contains(shipId)) {
            ToastUtils.show("该运单已在待发列表中");
            playFeedback("scan_repeat");
            return;
        }
        ExpressOrder order = new ExpressOrder();
        order.setShipId(shipId);
        order.setCompany(company);
        // companyName is the order's platform (CaiNiao, Pinduoduo: their phones can't be edited);
        // a parcel scanned here has none.
        order.setCompanyName("");
        order.setPhone(phone);
        order.setReceName(name);
        order.setReceAddress(shipId.equals(receiverShipId) ? receiverAddress : "");
        order.setPickCode(code);
        order.setFastArrive(shipId.equals(receiverShipId) ? fastArrive : "0");
        order.setIsUpLogistics("1");
        order.setCreateTime(DateUtils.getCurrentDate(DateUtils.DATE_TIME_FORMAT));
        if (!repository.add(order)) {
            ToastUtils.show("保存失败，请重试");
            return;
        }
        pickCodeEdit.setText(PickcodeUtils.nextCode(pickMode, code));
        ToastUtils.show("已保存到待发列表");
        playFeedback("entry_success");
        resetForm();
        updateWaitCount();
    }

    private void resetForm() {
        shipNoEdit.setText("");
        phoneEdit.setText("");
        nameEdit.setText("");
        receiverAddress = "";
        receiverShipId = "";
        fastArrive = "0";
        showCustomerType("");
        shipNoEdit.requestFocus();
    }

    private void upload() {
        if (repository.countWaitFor() == 0) {
            ToastUtils.show("暂无待发数据");
            return;
        }
        ToPieceNetNewManager.sendAllWaitShipRequest(arriveTask, repository);
    }

    private void updateWaitCount() {
        waitCountText.setText("待发 " + repository.countWaitFor() + " 件");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHONE && data != null) {
            String phone = data.getStringExtra(PhoneScanActivity.EXTRA_PHONE);
            if (!StringUtils.isBlank(phone)) {
                phoneEdit.setText(phone);
                phoneEdit.setSelection(phoneEdit.length());
            }
        }
    }
}
