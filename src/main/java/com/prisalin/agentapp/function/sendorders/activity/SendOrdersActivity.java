/*
 * Builds the screen for placing a courier order. The user fills in name, ID number, express
 * company, freight, sender, receiver, goods type, weight, insurance and remarks; submitOrder
 * checks them with checkInput and then passes them to SendOrdersNetManager. Sender and receiver
 * come back from the address screens through onActivityResult into setAddress, which updates the
 * summary text. Once both provinces, the branch id and the weight are filled in, it asks
 * MainNetManager for a freight quote, and freightTask writes the quote into the freight field.
 * Goods type and remarks are chosen in bottom dialogs and held in goodsTypeIndex and remarks until
 * submit.
 */
package com.prisalin.agentapp.function.sendorders.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.UserInfo;
import app.support.UserManager;
import agent.util.PhoneUtil;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import express.scan.ui.ExpressIconAdapter;
import app.sendorders.address.list.GoodsTypeAdapter;
import app.sendorders.address.list.GoodsTypeSingleAdapter;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.main.net.QueryFreightReq;
import com.prisalin.agentapp.function.main.net.QueryFreightRes;
import com.prisalin.agentapp.function.main.net.manager.MainNetManager;
import com.prisalin.agentapp.function.ocridentify.activity.CameraIdentifyActivity;
import com.prisalin.agentapp.function.receiver.activity.ReceiverListActivity;
import com.prisalin.agentapp.function.sendorders.bean.AddressInfo;
import com.prisalin.agentapp.function.sendorders.net.AddressRes;
import com.prisalin.agentapp.function.sendorders.net.SendOrdersReq;
import com.prisalin.agentapp.function.sendorders.net.manager.SendOrdersNetManager;

import java.util.Arrays;

/**
 * 类描述:我要寄件
 */
public class SendOrdersActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 用户相关数据
     */
    private UserInfo userData;

    /**
     * 姓名
     */
    private EditText nameInput;
    /**
     * 身份证号
     */
    private EditText idCardInput;
    /**
     * 快递公司
     */
    private RecyclerView companyList;
    /**
     * 运费
     */
    private EditText freightInput;
    /**
     * 寄件人信息布局
     */
    private LinearLayout sendInfoLayout;
    /**
     * 收件人信息布局
     */
    private LinearLayout receiverInfoLayout;
    /**
     * 寄件人信息
     */
    private TextView sendInfoText;
    /**
     * 收件人信息
     */
    private TextView receiverInfoText;
    /**
     * 拍一拍图标
     */
    private ImageView cameraImage;
    /**
     * 寄件人图标
     */
    private ImageView sendAddressImage;
    /**
     * 收件人图标
     */
    private ImageView receiverAddressImage;
    /**
     * 是否保价
     */
    private Switch insuredSwitch;
    /**
     * 物品类型选择
     */
    private TextView goodTypeText;
    /**
     * 预估重量
     */
    private EditText weightInput;
    /**
     * 是否有面单
     */
    private ToggleButton haveSheet;
    /**
     * 面单号
     */
    private EditText mailNoInput;
    /**
     * 扫码
     */
    private ImageView scanImage;
    /**
     * 同意协议
     */
    private CheckBox protocolCheck;
    /**
     * 服务协议
     */
    private TextView protocolText;
    /**
     * 留言备注
     */
    private TextView remarksText;
    /**
     * 确认下单
     */
    private Button ensureOrderButton;

    /**
     * 各种选择框
     */
    private Dialog dialog;
    /**
     * 快递公司名字数组
     */
    private String[] expressNames;
    /**
     * 物品类型数组
     */
    private String[] goodsTypeNames;
    /**
     * 物品备注快捷选择
     */
    private String[] remarkItems;

    /**
     * 快递公司Adapter RecyclerView
     */
    public ExpressIconAdapter companyAdapter;
    /**
     * 物品类型Adapter GridView
     */
    public GoodsTypeSingleAdapter goodsTypeAdapter;
    /**
     * 留言Adapter GridView
     */
    public GoodsTypeAdapter remarksAdapter;

    /**
     * 物品类型选择
     */
    private int goodsTypeIndex = -1;
    /**
     * 物品备注
     */
    private String remarks = "";

    /**
     * 寄件人、收件人信息
     */
    private AddressInfo sender;
    private AddressInfo receiver;

    /**
     * Loads the layout and the three string arrays; the selected company position and
     * goodsTypeIndex are later used as indexes into expressNames and goodsTypeNames.
     */
    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_send_orders);
        // userData is read only by isInfoIncomplete, which needs its branchId before a freight
        // quote is requested.
        userData = UserManager.getUserInfo();
        expressNames = getResources().getStringArray(R.array.express);
        goodsTypeNames = getResources().getStringArray(R.array.goods_type);
        remarkItems = getResources().getStringArray(R.array.remarks);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton(getResources().getString(R.string.title_send_orders));
    }

    /**
     * Looks up every input view and sends taps on the address rows and icons, goods type, remarks,
     * camera, protocol link and submit button to onClick; the freight, weight and company views
     * get their listeners and adapter later, in onCreate.
     */
    @Override
    protected void initView() {
        super.initView();

        nameInput = (EditText) findViewById(R.id.et_real_name);
        idCardInput = (EditText) findViewById(R.id.et_identity_id);
        companyList = (RecyclerView) findViewById(R.id.rv_select_company);
        freightInput = (EditText) findViewById(R.id.et_freight);
        sendInfoLayout = (LinearLayout) findViewById(R.id.ll_send_info);
        receiverInfoLayout = (LinearLayout) findViewById(R.id.ll_receiver_info);
        sendInfoText = (TextView) findViewById(R.id.tv_send_info);
        receiverInfoText = (TextView) findViewById(R.id.tv_receiver_info);
        cameraImage = (ImageView) findViewById(R.id.iv_camera);
        sendAddressImage = (ImageView) findViewById(R.id.iv_send_address);
        receiverAddressImage = (ImageView) findViewById(R.id.iv_receiver_address);
        insuredSwitch = (Switch) findViewById(R.id.switch_insured);
        goodTypeText = (TextView) findViewById(R.id.tv_good_type);
        weightInput = (EditText) findViewById(R.id.et_weight);
        remarksText = (TextView) findViewById(R.id.tv_remarks);
        haveSheet = (ToggleButton) findViewById(R.id.tb_has_sheet);
        mailNoInput = (EditText) findViewById(R.id.et_mail_no);
        scanImage = (ImageView) findViewById(R.id.iv_scan);
        protocolCheck = (CheckBox) findViewById(R.id.cb_protocol);
        protocolText = (TextView) findViewById(R.id.tv_protocol);
        ensureOrderButton = (Button) findViewById(R.id.btn_ensure_order);

        sendInfoLayout.setOnClickListener(this);
        receiverInfoLayout.setOnClickListener(this);
        sendAddressImage.setOnClickListener(this);
        receiverAddressImage.setOnClickListener(this);
        goodTypeText.setOnClickListener(this);
        remarksText.setOnClickListener(this);
        ensureOrderButton.setOnClickListener(this);
        cameraImage.setOnClickListener(this);
        protocolText.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData and setupListeners use companyList, freightInput and weightInput, so those
        // views must already have been assigned by initView when these two calls run.
        super.onCreate(savedInstanceState);
        initData();
        setupListeners();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        goodsTypeAdapter = new GoodsTypeSingleAdapter(this);
        remarksAdapter = new GoodsTypeAdapter(this);
        // Starting with empty AddressInfo objects lets checkInput and isInfoIncomplete call their
        // getters before any address has been picked.
        sender = new AddressInfo();
        receiver = new AddressInfo();

        //  快递公司图片滚动列表
        companyAdapter = new ExpressIconAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation makes the company icons scroll sideways in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        companyList.setLayoutManager(linearLayoutManager);
        companyList.setItemAnimator(new DefaultItemAnimator());
        companyList.setAdapter(companyAdapter);
    }

    /**
     * 输入检查
     */
    private boolean checkInput() {
        if (StringUtils.isBlank(nameInput.getText().toString().trim())) {
            ToastUtils.showToast("请输入姓名");
            return false;
        }

        String idCard = idCardInput.getText().toString().trim();
        if (StringUtils.isBlank(idCard)) {
            ToastUtils.showToast("请输入身份证号");
            return false;
        }

        String idCardMessage = PhoneUtil.validateIdCard(idCard);
        if (!StringUtils.isBlank(idCardMessage)) {
            ToastUtils.showToast(idCardMessage);
            return false;
        }

        // The adapter reports -1 when no company icon is selected.
        if (-1 == companyAdapter.getSelectedPosition()) {
            ToastUtils.showToast("请选择快递公司!");
            return false;
        }

        if (StringUtils.isBlank(freightInput.getText().toString().trim())) {
            ToastUtils.showToast("请输入快递运费");
            return false;
        }

        if (!PhoneUtil.isValidFreight(freightInput.getText().toString().trim())) {
            ToastUtils.showToast("请输入正确的运费金额");
            return false;
        }

        // Sender and receiver count as added once setAddress has put in an AddressInfo with a
        // non-blank name.
        if (StringUtils.isBlank(sender.getName())) {
            ToastUtils.showToast("请添加寄件人");
            return false;
        }

        if (StringUtils.isBlank(receiver.getName())) {
            ToastUtils.showToast("请添加收件人");
            return false;
        }

        if (-1 == goodsTypeIndex) {
            ToastUtils.showToast("请选择物品类型");
            return false;
        }

        if (StringUtils.isBlank(weightInput.getText().toString().trim())) {
            ToastUtils.showToast("请输入物品预估重量");
            return false;
        }

        if (!PhoneUtil.isInRange(weightInput.getText().toString().trim(), Float.MAX_VALUE, 0.01f)) {
            ToastUtils.showToast("请输入正确的重量(0.01-60.00)");
            return false;
        }

        if (!protocolCheck.isChecked()) {
            ToastUtils.showToast("请阅读并同意服务协议");
            return false;
        }

        return true;
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // Reads the same fields that checkInput has just checked, so the lookups into expressNames
        // and goodsTypeNames never receive -1. Sender and receiver are sent by their ids turned
        // into strings. The remarks are the text last confirmed in the remarks dialog; the reply
        // is handled by orderTask.
        if (!checkInput()) {
            return;
        }
        String realName = nameInput.getText().toString().trim();
        String idCard = idCardInput.getText().toString().trim();
        String company = expressNames[companyAdapter.getSelectedPosition()];
        String freight = freightInput.getText().toString().trim();
        String sendId = String.valueOf(sender.getId());
        String receiverId = String.valueOf(receiver.getId());
        boolean insured = insuredSwitch.isChecked();
        String goodsType = goodsTypeNames[goodsTypeIndex];
        String weight = weightInput.getText().toString().trim();

        SendOrdersNetManager.sendOrderRequest(orderTask, realName, idCard, company, freight, sendId, receiverId, insured, goodsType, weight, remarks);
    }

    /**
     * 监听
     */
    private void setupListeners() {
        // 运费监听
        freightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String textViewValue = s.toString();


                int posDot = textViewValue.indexOf(".");
                if (posDot < 0) {
                    return;
                }
                //这里限制小数位数为两位
                try {
                    if (2 < (textViewValue.length() - posDot - 1)) {
                        s.delete(textViewValue.length() - 1, textViewValue.length());
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(0);
                    e.printStackTrace();
                }
            }
        });

        // 重量监听
        weightInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!isInfoIncomplete()) {
                        queryFreight();
                    }
                }
            }
        });

        // 重量监听
        weightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String textViewValue = s.toString();

                try {
                    Double dValue = Double.valueOf(textViewValue);

                    if (60d < dValue) {
                        s.delete(textViewValue.length() - 1, textViewValue.length());
                    }
                } catch (NumberFormatException e) {
                    return;
                }

                // Reads the text again because the delete above may have changed it; the decimal
                // trimming then works as in the freight watcher, so 12.345 becomes 12.34.
                textViewValue = s.toString();
                int posDot = textViewValue.indexOf(".");
                if (posDot < 0) {
                    return;
                }
                //这里限制小数位数为两位
                try {
                    if (2 < (textViewValue.length() - posDot - 1)) {
                        s.delete(textViewValue.length() - 1, textViewValue.length());
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(0);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 创建订单请求监听
     */
    private HttpTask orderTask = new HttpTask<SendOrdersReq, AddressRes>(this) {
        @Override
        public void onTrueMsg(SendOrdersReq req, AddressRes res) {
            AddressRes.Response body;
            if (null == (body = res.getBody())) {
                ToastUtils.showToast("暂无数据");
                return;
            }

            if (!body.isResult()) {
                String message;
                ToastUtils.showToast(StringUtils.isBlank(message = body.getMessage()) ? "接口异常" : message);
                return;
            }

            ToastUtils.showToast("下单成功!");
            Intent intent = new Intent(SendOrdersActivity.this, ReceiverListActivity.class);
            startActivity(intent);
            finish();
        }
    };

    /**
     * 获取费用请求监听
     */
    HttpTask freightTask = new HttpTask<QueryFreightReq, QueryFreightRes>(this) {
        @Override
        public void onTrueMsg(QueryFreightReq req, QueryFreightRes res) {
            QueryFreightRes.QueryFreightResponse body;
            if (null == (body = res.getBody())) {
                ToastUtils.showToast("暂无数据");
                return;
            }

            if (!body.isResult()) {
                String message;
                ToastUtils.showToast(StringUtils.isBlank(message = body.getMessage()) ? "接口异常" : message);
                return;
            }

            if (null == body.getData()) {
                ToastUtils.showToast("服务器无返回数据！");
                return;
            }

            freightInput.setText(StringUtils.emptyIfNull(body.getData().getFreight()));
        }
    };

    /**
     * 获取费用
     */
    private void queryFreight() {
        if (-1 == companyAdapter.getSelectedPosition()) {
            return;
        }
        MainNetManager.queryFreightRequest(freightTask, expressNames[companyAdapter.getSelectedPosition()], sender.getProvince(), receiver.getProvince(), weightInput.getText().toString());
    }

    /**
     * 打开识别证件
     */
    private void openCameraIdentify() {
        Intent intent = new Intent(activity, CameraIdentifyActivity.class);
        // Request code 1111 is matched in onActivityResult, where a non-blank idCard extra fills
        // the ID number field.
        startActivityForResult(intent, 1111);
    }

    /**
     * 各种选择弹框
     */
    public void showPickerDialog(final int id) {
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view;
        switch (id) {
            case R.id.tv_good_type: // 选择物品类型
                view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_goods_type, null);
                GridView gvType = (GridView) view.findViewById(R.id.gv_type);
                TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
                TextView tvEnsure = (TextView) view.findViewById(R.id.tv_ensure);
                gvType.setAdapter(goodsTypeAdapter);
                goodsTypeAdapter.setData(Arrays.asList(goodsTypeNames));
                // Tapping a grid cell only moves the adapter's selection, and goodsTypeIndex
                // changes only on confirm. Resetting the adapter from goodsTypeIndex here throws
                // away a choice that was tapped and then cancelled, so the dialog reopens on the
                // last confirmed type.
                goodsTypeAdapter.setSelectedPosition(goodsTypeIndex);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                tvEnsure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming without tapping keeps the previous index, because the adapter
                        // was set to it when the dialog opened; -1 leaves the label text
                        // unchanged.
                        goodsTypeIndex = goodsTypeAdapter.getSelectedPosition();
                        if (-1 != goodsTypeIndex) {
                            goodTypeText.setText(goodsTypeNames[goodsTypeIndex]);
                        }
                        dialog.dismiss();
                    }
                });

                gvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        goodsTypeAdapter.setSelectedPosition(position);
                    }
                });
                break;
            default:   // 留言备注
                view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_courier_remarks, null);
                GridView gvChoose = (GridView) view.findViewById(R.id.gv_choose);
                final EditText etRemarks = (EditText) view.findViewById(R.id.et_remarks);
                final TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
                TextView tCancel = (TextView) view.findViewById(R.id.tv_cancel);
                TextView tEnsure = (TextView) view.findViewById(R.id.tv_ensure);
                gvChoose.setAdapter(remarksAdapter);
                remarksAdapter.setData(Arrays.asList(remarkItems));
                // The editor starts from the last confirmed remarks with the cursor at the end.
                // Each quick-pick item is marked selected when its text already appears in those
                // remarks.
                etRemarks.setText(remarks);
                tvCount.setText(remarks.length() + "/50");
                etRemarks.setSelection(remarks.length());
                for (int i = 0; i < remarkItems.length; i++) {
                    remarksAdapter.setItemSelected(i, remarks.contains(remarkItems[i]));
                }
                etRemarks.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                        String str = arg0.toString();
                        int length = str.length();

                        if (0 == length) {
                            tvCount.setText(R.string.limit_50);
                            return;
                        }

                        if (50 < length) {
                            str = str.substring(0, 50);
                            // setText triggers this watcher again, which updates the count
                            etRemarks.setText(str);
                            return;
                        }
                        tvCount.setText(length + "/50");
                    }

                    @Override
                    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                    }

                    @Override
                    public void afterTextChanged(Editable arg0) {

                    }
                });

                tCancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                tEnsure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Remarks are saved only here; cancelling throws away the dialog's edits,
                        // including quick-pick taps.
                        remarks = etRemarks.getText().toString();
                        dialog.dismiss();
                    }
                });

                gvChoose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Each item toggles its text in the editor: if the text already contains
                        // it, every occurrence is removed, otherwise it is appended at the end.
                        // With item X and editor text aXbX, the result is ab.
                        remarksAdapter.toggleSelection(position);

                        String old = etRemarks.getText().toString();

                        String str;
                        if (old.contains(remarkItems[position])) {
                            str = old.replace(remarkItems[position], "");
                        } else {
                            str = old + remarkItems[position];
                        }

                        etRemarks.setText(str);
                        etRemarks.setSelection(str.length());
                    }
                });
                break;
        }

        // Both branches of the switch assign view, so the dialog always has content; its window is
        // anchored to the bottom of the screen before it is shown.
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.show();

    }

    /**
     * 判断信息是否完整
     */
    public boolean isInfoIncomplete() {
        // Returns true when either province, the user's branchId or the trimmed weight is blank. A
        // false result is what allows queryFreight to be called from the weight focus listener and
        // from setAddress.
        if (StringUtils.isBlank(sender.getProvince()) || StringUtils.isBlank(receiver.getProvince())
                || StringUtils.isBlank(userData.branchId) || StringUtils.isBlank(weightInput.getText().toString().trim())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch acts only when resultCode is 1. Codes 0 and 1 return an edited sender or
        // receiver. Code 11 returns an address book pick, which becomes the sender when
        // StringUtils.allNonEmptyAndEqual("0", type) holds and the receiver otherwise. Code 1111
        // returns a recognised ID number.
        super.onActivityResult(requestCode, resultCode, data);

        if (0 == requestCode && 1 == resultCode) {
            AddressInfo addressInfo = data.getParcelableExtra("addressInfo");
            setAddress(true, addressInfo);
        }

        if (1 == requestCode && 1 == resultCode) {
            AddressInfo addressInfo = data.getParcelableExtra("addressInfo");
            setAddress(false, addressInfo);
        }

        if (11 == requestCode && 1 == resultCode) {
            AddressInfo addressInfo = data.getParcelableExtra("addressInfo");
            setAddress(StringUtils.allNonEmptyAndEqual("0", addressInfo.getType()), addressInfo);
        }

        if (1111 == requestCode && 1 == resultCode) {
            String idCard = data.getStringExtra("idCard");
            if (!StringUtils.isBlank(idCard)) {
                idCardInput.setText(idCard);
            }
        }
    }

    /**
     * 设置地址
     */
    private void setAddress(boolean isSender, AddressInfo addressInfo) {
        // Replaces the sender or receiver with the returned object. The summary joins name and
        // phone with a full-width space, and address and detail with a plain space; each part is
        // passed through StringUtils.truncate with 15 and filled into send_person_info. It then
        // requests a new quote when isInfoIncomplete is false, so changing either address reprices
        // the order.
        String info = addressInfo.getName() + "　" + addressInfo.getPhone();
        String add = addressInfo.getAddress() + " " + addressInfo.getDetailAddress();

        String infoCut = StringUtils.truncate(info, 15);
        String addCut = StringUtils.truncate(add, 15);

        if (isSender) {
            sender = addressInfo;
            sendInfoText.setText(getResources().getString(R.string.send_person_info, infoCut, addCut));
        } else {
            receiver = addressInfo;
            receiverInfoText.setText(getResources().getString(R.string.send_person_info, infoCut, addCut));
        }
        if (!isInfoIncomplete()) {
            queryFreight();
        }
    }

    @Override
    public void onClick(View v) {
        // The sender and receiver rows depend on whether a summary is shown yet. Blank text opens
        // the address book with index 0 or 1 under request code 11; otherwise the current address
        // opens for editing under code 0 or 1. The two address icons always open the address book,
        // and goods type and remarks share showPickerDialog, which tells them apart by view id.
        switch (v.getId()) {
            case R.id.iv_camera:        // 拍照识别
                openCameraIdentify();
                break;
            case R.id.tv_protocol:      // 服务协议
                Intent intent = new Intent(SendOrdersActivity.this, ServiceAgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_ensure_order: // 确认下单
                submitOrder();
                break;
            case R.id.ll_send_info:     // 寄件人信息
                Intent sIntent = new Intent();
                if (StringUtils.isBlank(sendInfoText.getText().toString().trim())) {
                    sIntent.setClass(this, MyAddressBookActivity.class);
                    sIntent.putExtra("index", 0);
                    startActivityForResult(sIntent, 11);
                } else {
                    sIntent.setClass(this, AddChangeAddressActivity.class);
                    sIntent.putExtra("isAdd", false);
                    sIntent.putExtra("addressInfo", sender);
                    startActivityForResult(sIntent, 0);
                }
                break;
            case R.id.ll_receiver_info: // 收件人信息
                Intent rIntent = new Intent();
                if (StringUtils.isBlank(receiverInfoText.getText().toString().trim())) {
                    rIntent.setClass(this, MyAddressBookActivity.class);
                    rIntent.putExtra("index", 1);
                    startActivityForResult(rIntent, 11);
                } else {
                    rIntent.setClass(this, AddChangeAddressActivity.class);
                    rIntent.putExtra("isAdd", false);
                    rIntent.putExtra("addressInfo", receiver);
                    startActivityForResult(rIntent, 1);
                }
                break;
            case R.id.iv_send_address:     // 选择寄件人信息
                Intent sintent = new Intent(this, MyAddressBookActivity.class);
                sintent.putExtra("index", 0);
                startActivityForResult(sintent, 11);
                break;
            case R.id.iv_receiver_address: // 选择收件人信息
                Intent rintent = new Intent(this, MyAddressBookActivity.class);
                rintent.putExtra("index", 1);
                startActivityForResult(rintent, 11);
                break;
            case R.id.tv_good_type:       // 选择物品类型
            case R.id.tv_remarks:         // 留言备注
                showPickerDialog(v.getId());
                break;
        }
    }
}
