/*
 * Lets the user add a new address or edit an existing one, as chosen by the "isAdd" extra, and
 * sends it to the server. The region part is filled either by the area picker or by a location
 * fix; both write names and region codes into the shared AddressInfo and show the joined names in
 * areaEdit. Picking a contact fills the name and phone. On submit the fields are validated, copied
 * into AddressInfo and sent through the add or update HttpTask, and on success the activity
 * returns result code 1 and closes.
 */
package com.prisalin.agentapp.function.sendorders.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import agent.util.LogUtils;
import agent.util.PhoneUtil;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import app.model.UserInfo;
import app.support.LocationHelper;
import app.support.UserManager;

import com.amap.api.location.AMapLocation;
import com.insthub.cat.android.R;
import com.star.client.common.db.RegionDatabase;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.address.activity.ChooseAreaAddressActivity;
import com.prisalin.agentapp.function.sendorders.bean.AddressInfo;
import com.prisalin.agentapp.function.sendorders.net.AddressAddReq;
import com.prisalin.agentapp.function.sendorders.net.AddressRes;
import com.prisalin.agentapp.function.sendorders.net.AddressUpdateReq;
import com.prisalin.agentapp.function.sendorders.net.manager.SendOrdersNetManager;

/**
 * 添加和修改地址
 *
 */
public class AddChangeAddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 选择联系人
     */
    private TextView phoneList;
    /**
     * 当前位置的获取
     */
    private ImageView locationIcon;
    /**
     * 选择地区
     */
    private LinearLayout areaLayout;
    /**
     * 姓名
     */
    private EditText nameEdit;
    /**
     * 电话
     */
    private EditText phoneEdit;
    /**
     * 地区
     */
    private EditText areaEdit;
    /**
     * 地址
     */
    private EditText addressEdit;

    /**
     * 用户信息
     */
    private UserInfo userInfo;

    /**
     * 是不是添加地址
     */
    private boolean isAdd;

    /**
     * 是不是寄件人
     */
    private boolean isSend;

    /**
     * 地址信息
     */
    private AddressInfo addressInfo;

    /**
     * 位置定位帮助类
     */
    private LocationHelper locationHelper;


    /**
     * 位置定位监听
     */
    private LocationHelper.LocationCallback locationListener = new LocationHelper.LocationCallback() {

        // Region names come from the location fix, and their codes are looked up by name in
        // RegionDatabase. A missing code passes through emptyIfNull, and validateInput later
        // rejects a blank province code.
        @Override
        public void onLocationReceived(AMapLocation aMapLocation) {
            addressInfo.setProvince(StringUtils.emptyIfNull(aMapLocation.getProvince()));
            addressInfo.setCity(StringUtils.emptyIfNull(aMapLocation.getCity()));
            addressInfo.setCounty(StringUtils.emptyIfNull(aMapLocation.getDistrict()));

            addressInfo.setProvinceCode(StringUtils.emptyIfNull(RegionDatabase.getInstance(AddChangeAddressActivity.this).getProvinceIdByName(addressInfo.getProvince())));
            addressInfo.setCityCode(StringUtils.emptyIfNull(RegionDatabase.getInstance(AddChangeAddressActivity.this).getCityIdByName(addressInfo.getCity())));
            addressInfo.setCountyCode(StringUtils.emptyIfNull(RegionDatabase.getInstance(AddChangeAddressActivity.this).getCountyIdByName(addressInfo.getCounty())));

            // The names are joined with single spaces, so province A, city B and county C show as
            // "A B C". This is the area text, not the detail address.
            addressInfo.setAddress(addressInfo.getProvince() + " " + addressInfo.getCity() + " " + addressInfo.getCounty());
            areaEdit.setText(addressInfo.getAddress());
        }

        @Override
        public void onLocationFailed() {
            // The earlier area text and codes are left as they were.
            ToastUtils.showToast("定位失败, 请重试");
        }
    };

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_add_address);
        userInfo = UserManager.getUserInfo();
        // A missing extra means add mode, and in add mode isSend also defaults to true. In edit
        // mode addressInfo is read from the caller's Parcelable.
        isAdd = getIntent().getBooleanExtra("isAdd", true);
        if (isAdd) {
            isSend = getIntent().getBooleanExtra("isSend", true);
        } else {
            addressInfo = getIntent().getParcelableExtra("addressInfo");
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        // The title follows the mode, and the right-hand text acts as the submit button handled in
        // onClick.
        setTitleAndRight(getResources().getString(isAdd ? R.string.title_add_address : R.string.title_change_address));
        setRightText(getResources().getString(R.string.btn_true));
    }

    @Override
    protected void initView() {
        super.initView();
        phoneList = (TextView) findViewById(R.id.tv_phone_list);
        locationIcon = (ImageView) findViewById(R.id.iv_location);
        areaLayout = (LinearLayout) findViewById(R.id.ll_area);
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        areaEdit = (EditText) findViewById(R.id.et_area);
        addressEdit = (EditText) findViewById(R.id.et_address);
        // All five listeners go through onClick, where the area row and the area field both open
        // the picker.
        rightView.setOnClickListener(this);
        phoneList.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        areaEdit.setOnClickListener(this);
        locationIcon.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The area picker and the contacts picker share request code 23, so only the result code
        // separates them: 13 marks a region choice and RESULT_OK marks a picked contact.
        if (23 == requestCode && 13 == resultCode) {
            addressInfo.setProvince(StringUtils.emptyIfNull(data.getStringExtra("extra_province_name")));
            addressInfo.setCity(StringUtils.emptyIfNull(data.getStringExtra("extra_city_name")));
            addressInfo.setCounty(StringUtils.emptyIfNull(data.getStringExtra("extra_county_name")));

            addressInfo.setProvinceCode(StringUtils.emptyIfNull(data.getStringExtra("extra_province_code")));
            addressInfo.setCityCode(StringUtils.emptyIfNull(data.getStringExtra("extra_city_code")));
            addressInfo.setCountyCode(StringUtils.emptyIfNull(data.getStringExtra("extra_county_code")));

            // Here the parts are joined with two spaces, unlike the single space used after a
            // location fix.
            addressInfo.setAddress(addressInfo.getProvince() + "  " + addressInfo.getCity() + "  " + addressInfo.getCounty());
            areaEdit.setText(addressInfo.getAddress());
        }
        if (23 == requestCode && Activity.RESULT_OK == resultCode) {
            readContact(data);
        }
    }

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // After super.onCreate this code uses isAdd and the views, so they must already be set by
        // then. In edit mode the form is prefilled from the passed AddressInfo, while in add mode
        // a fresh AddressInfo collects the picker and location results.
        super.onCreate(savedInstanceState);
        locationHelper = new LocationHelper(this);
        if (!isAdd) {
            addressInfo = getIntent().getParcelableExtra("addressInfo");
            nameEdit.setText(addressInfo.getName());
            phoneEdit.setText(addressInfo.getPhone());
            areaEdit.setText(addressInfo.getAddress());
            addressEdit.setText(addressInfo.getDetailAddress());
        } else {
            addressInfo = new AddressInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                submitAddress();
                break;
            case R.id.tv_phone_list:
                pickContact();
                break;
            case R.id.ll_area:
            case R.id.et_area:
                startChooseArea();
                break;
            case R.id.iv_location:
                // The result arrives in locationListener, which writes straight into addressInfo.
                locationHelper.startLocating(locationListener);
                break;
        }
    }

    /**
     * 验证是否可以提交
     */
    private boolean validateInput() {
        // The checks run in order and stop at the first failure, showing a message; the name and
        // phone checks also move focus, but the area and address checks do not.
        if (StringUtils.isBlank(nameEdit.getText().toString().trim())) {
            ToastUtils.showToast("请输入姓名");
            nameEdit.requestFocus();
            return false;
        }
        if (StringUtils.isBlank(phoneEdit.getText().toString().trim())) {
            ToastUtils.showToast("请输入手机号");
            phoneEdit.requestFocus();
            return false;
        }
        // The trimmed phone must pass PhoneUtil.isValidPhone, which is called with false as its
        // second argument.
        if (!PhoneUtil.isValidPhone(phoneEdit.getText().toString().trim(), false)) {
            ToastUtils.showToast("无效电话号码");
            phoneEdit.requestFocus();
            return false;
        }
        if (StringUtils.isBlank(areaEdit.getText().toString().trim())) {
            ToastUtils.showToast("请选择所在地区");
            return false;
        }
        // Text in areaEdit is not enough on its own. The province code must also be set, which
        // happens only through the picker or through a location lookup that found the province.
        if (StringUtils.isBlank(addressInfo.getProvinceCode())) {
            ToastUtils.showToast("所在地区获取错误请重新选择");
            return false;
        }
        if (StringUtils.isBlank(addressEdit.getText().toString().trim())) {
            ToastUtils.showToast("请填写详细地址");
            return false;
        }
        return true;
    }

    /**
     * 提交地址
     */
    private void submitAddress() {
        if (!validateInput()) {
            return;
        }
        // Only the name, phone and detail address are copied here, because the region names and
        // codes were already written by the picker or the location callback.
        addressInfo.setName(nameEdit.getText().toString().trim());
        addressInfo.setPhone(phoneEdit.getText().toString().trim());
        addressInfo.setDetailAddress(addressEdit.getText().toString().trim());

        if (isAdd) {
            // The type argument is "0" for a sender address and "1" otherwise, so opening with
            // isSend=false sends "1".
            SendOrdersNetManager.addAddressRequest(addAddressTask, userInfo.agentId, isSend ? "0" : "1", addressInfo);
        } else {
            SendOrdersNetManager.updateAddressRequest(updateAddressTask, addressInfo);
        }
    }

    /**
     * 添加地址的Task
     */
    private HttpTask addAddressTask = new HttpTask<AddressAddReq, AddressRes>(this) {

        @Override
        public void onTrueMsg(AddressAddReq addressAddReq, AddressRes addressRes) {
            AddressRes.Response response = addressRes.getBody();
            // There are three outcomes: no body gives a "no data" message, a false result shows
            // the server message or a fallback text, and success sets result 1 and closes.
            if (response == null) {
                ToastUtils.showToast("暂无数据");
            } else if (!response.isResult()) {
                String message = response.getMessage();
                ToastUtils.showToast(StringUtils.isBlank(message) ? "接口异常" : message);
            } else {
                ToastUtils.showToast("地址添加成功");
                // Result code 1 with an empty Intent tells the caller that an address was added;
                // no address data is returned.
                setResult(1, new Intent());
                finish();
            }
        }
    };

    /**
     * 更新地址的Task
     */
    private HttpTask updateAddressTask = new HttpTask<AddressUpdateReq, AddressRes>(this) {

        @Override
        public void onTrueMsg(AddressUpdateReq addressUpdateReq, AddressRes addressRes) {
            AddressRes.Response response = addressRes.getBody();
            if (response == null) {
                ToastUtils.showToast("暂无数据");
            } else if (!response.isResult()) {
                String message = response.getMessage();
                ToastUtils.showToast(StringUtils.isBlank(message) ? "接口异常" : message);
            } else {
                ToastUtils.showToast("地址修改成功");
                Intent intent = new Intent();
                // The edited addressInfo is handed back under "addressInfo" along with result code
                // 1.
                intent.putExtra("addressInfo", addressInfo);
                setResult(1, intent);
                finish();
            }
        }

    };

    /**
     * 选择省市区地址
     */
    private void startChooseArea() {
        Intent intent = new Intent(this, ChooseAreaAddressActivity.class);
        // This uses the same request code as pickContact, so onActivityResult depends on the
        // result code to tell the two apart.
        startActivityForResult(intent, 23);
    }

    /**
     * 查找联系人
     */
    private void pickContact() {
        // Opens the system contacts picker, and the chosen contact's URI comes back as the result
        // Intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 23);
    }

    /**
     * 读取联系人
     */
    private void readContact(Intent intent) {
        ContentResolver contentResolver;
        Cursor cursor = null, phones = null;
        try {
            String username = "";
            contentResolver = getContentResolver();
            // The chosen contact's row supplies the display name and id, and a second query then
            // selects phone rows whose contact id matches.
            cursor = contentResolver.query(intent.getData(), null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                cursor.moveToFirst();
                // 获取联系人姓名
                username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                // 获取联系人的ID
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                // 获取联系人的电话号码
                phones = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
            }
            // Only the first phone row is used; if no phone row exists, neither the name nor the
            // phone field is filled.
            if (phones != null && phones.moveToNext()) {
                cursor.moveToFirst();
                // 取第一个电话号码
                String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                nameEdit.setText(username);
                // The number is passed through StringUtils.digitsOnly before it is shown in the
                // phone field.
                phoneEdit.setText(StringUtils.digitsOnly(phoneNumber));
            }
        } catch (Exception e) {
            // Any exception while reading is logged and reported with the check_permission
            // message, and the screen is then left through onBackPressed.
            LogUtils.errorWithTag(tag, "permission failed error", e);
            ToastUtils.showToastRes(R.string.check_permission);
            onBackPressed();
        } finally {
            // Both cursors are closed whether or not reading succeeded; either one may still be
            // null if its query was never run.
            if (cursor != null) {
                cursor.close();
            }
            if (phones != null) {
                phones.close();
            }
        }
    }
}
