/*
 * Screen for entering a new delivery address or editing a stored one. The launching intent selects
 * the mode, and in edit mode the stored address is fetched from the server to fill the form. The
 * contact picker, the area chooser and the location helper each fill part of the form, with their
 * results coming back through onActivityResult or the location callback. Saving validates the
 * fields, then posts an add or update request as JSON, and closes the screen only when the server
 * answers with status "10001". isDefault is the "0"/"1" flag shared by the toggle, the loaded data
 * and both requests.
 */
package com.star.client.address.activity;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.support.LocationHelper;
import app.support.UserManager;
import agent.util.JsonUtils;
import agent.util.LogUtils;
import agent.util.PhoneUtil;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;

import com.amap.api.location.AMapLocation;
import com.insthub.cat.android.R;
import com.star.client.address.net.AddAddressReq;
import com.star.client.address.net.AddAddressResp;
import com.star.client.address.net.GetAddressInfoReq;
import com.star.client.address.net.GetAddressInfoResp;
import com.star.client.address.net.UpdateAddressReq;
import com.star.client.address.net.UpdateAddressResp;
import com.star.client.common.ui.activity.BaseActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.prisalin.agentapp.function.address.activity.ChooseAreaAddressActivity;

import okhttp3.Call;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener {
    private ImageView phoneListButton;//电话列表按钮
    private TextView addAddressButton;//保存地址按钮
    private ImageView locationButton;//定位按钮
    private EditText areaEdit;//所在地区选择
    private LinearLayout areaLayout;//所在地区选择
    private ImageView defaultAddressImage;//设置默认地址按钮
    private EditText nameEdit;//联系人输入框
    private EditText phoneEdit;//手机输入框
    private EditText addressEdit;//地址输入框
    private EditText postcodeEdit;//邮编输入框

    /**
     * Kept as a String because it is sent unchanged in the request's is_default field and compared
     * against "0".
     */
    private String isDefault = "0";//0--不是默认地址  1--默认地址
    /**
     * Falls back to true when the "isAdd" extra is absent. When it is false, addressId names the
     * address that is loaded and then updated.
     */
    private boolean isAddMode;//true--添加收货地址  false--编辑收货地址
    private String addressId;//地址ID

    private RxPermissions permissions;
    private LocationHelper locationHelper;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_add_new_address);
        // Both extras are read here because initActionBar and initData decide their behaviour from
        // isAddMode.
        isAddMode = getIntent().getBooleanExtra("isAdd",true);
        addressId = getIntent().getStringExtra("addressId");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        if (isAddMode) {
            setTitleAndRight("添加收货地址");
        } else {
            setTitleAndRight("编辑收货地址");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        phoneListButton = (ImageView) findViewById(R.id.tv_phone_list);
        addAddressButton = (TextView) findViewById(R.id.tv_add_address);
        locationButton = (ImageView) findViewById(R.id.iv_location);
        areaLayout = (LinearLayout) findViewById(R.id.ll_area);
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        areaEdit = (EditText) findViewById(R.id.et_area);
        addressEdit = (EditText) findViewById(R.id.et_address);
        postcodeEdit = (EditText) findViewById(R.id.et_postcode);
        defaultAddressImage = (ImageView) findViewById(R.id.iv_default_address);

        phoneListButton.setOnClickListener(this);
        addAddressButton.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        areaEdit.setOnClickListener(this);
        locationButton.setOnClickListener(this);
        defaultAddressImage.setOnClickListener(this);

        permissions = new RxPermissions(this);
        // Called only after every view is bound, because a load response in edit mode writes into
        // these edit texts.
        initData();
    }

    private void initData() {
        // The location helper is created in both modes, since the location button works whether
        // the user is adding or editing.
        locationHelper = new LocationHelper(this);
        if (!isAddMode) {
            loadAddressInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The area chooser and the contact picker both start with request code 23, so the result
        // code tells them apart: 13 is handled as an area result and Activity.RESULT_OK (-1) as a
        // contact pick.
        super.onActivityResult(requestCode, resultCode, data);
        // 选择地区
        if (23 == requestCode &&
                13 == resultCode) {
            // Parts are joined with two spaces, and a missing extra becomes an empty string while
            // its separators remain. For example, province A, city B and county C give "A  B  C".
            areaEdit.setText(StringUtils.emptyIfNull(data.getStringExtra(
                    "extra_province_name")) + "  " +
                    StringUtils.emptyIfNull(data.getStringExtra(
                            "extra_city_name")) + "  " +
                            StringUtils.emptyIfNull(data.getStringExtra(
                                    "extra_county_name"))
            );
        }

        // A cancelled pick returns a different result code, so it falls through both checks and
        // leaves the form untouched.
        if (23 == requestCode && Activity.RESULT_OK == resultCode) {
            handleContactResult(data);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_phone_list:
                requestContactPermission();
                break;
            case R.id.tv_add_address:
                submitAddress();
                break;
            case R.id.ll_area:
            case R.id.et_area:
                openAreaChooser();
                break;
            case R.id.iv_default_address:
                // Flips the flag and its icon together: "0" becomes "1" and shows the on icon, and
                // any other value becomes "0" and shows the off icon.
                if (StringUtils.allNonEmptyAndEqual("0", isDefault)) {
                    isDefault = "1";
                    defaultAddressImage.setImageDrawable(
                            ContextCompat.getDrawable(activity, R.drawable.icon_on));
                } else {
                    isDefault = "0";
                    defaultAddressImage.setImageDrawable(
                            ContextCompat.getDrawable(activity, R.drawable.icon_off));
                }
                break;
            case R.id.iv_location:
                // The result arrives later through locationListener, which fills only the area
                // field and leaves the detailed address to the user.
                locationHelper.startLocating(locationListener);
                break;
            default:
                break;
        }
    }

    /**
     * 高德定位监听
     */
    private LocationHelper.LocationCallback locationListener = new LocationHelper.LocationCallback() {
        @Override
        public void onLocationReceived(AMapLocation amapLocation) {
            // Uses the same two-space format as an area chooser result, so both sources produce
            // text of the same shape, and null parts become empty strings.
            areaEdit.setText(StringUtils.emptyIfNull(
                    StringUtils.emptyIfNull(amapLocation.getProvince()) + "  " +
                            StringUtils.emptyIfNull(amapLocation.getCity()) + "  " +
                            StringUtils.emptyIfNull(amapLocation.getDistrict())
            ));
        }

        @Override
        public void onLocationFailed() {
            ToastUtils.showToast("定位失败, 请重试");
        }
    };

    private void openAreaChooser() {
        Intent intent = new Intent(this, ChooseAreaAddressActivity.class);
        startActivityForResult(intent, 23);
    }

    private void openContactPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 23);
    }

    @SuppressLint("CheckResult")
    private void requestContactPermission() {
        // The picker opens only after READ_CONTACTS is granted, because handleContactResult
        // queries the contacts provider. A denial shows a toast and nothing else.
        permissions.request(permission.READ_CONTACTS)
                .subscribe((Boolean success) -> {
                    if (success) {
                        openContactPicker();
                        Log.d(tag, permission.READ_CONTACTS + " is granted.");
                    } else {
                        // Oups permission denied
                        ToastUtils.showToast("App未能获取联系人的相关权限，部分功能可能不能正常使用.");
                    }
                });
    }

    /**
     * Reads the picked contact in two queries. The contact row supplies the display name and _ID,
     * and the phone table is then filtered by that ID. Only the first phone row is used, and its
     * number is reduced to digits before it fills the phone field. The name is written only when a
     * phone row exists. Any exception is logged, shown as a permission toast and followed by
     * onBackPressed.
     */
    private void handleContactResult(Intent data) {
        Cursor cursor = null;
        Cursor phoneCursor = null;

        try {
            ContentResolver reContentResolver = getContentResolver();
            // 获取联系人
            Uri contactData = data.getData();
            cursor = reContentResolver.query(contactData, null, null, null, null);

            String name = "";
            String number = "";
            String contactId = "";
            if (cursor.moveToNext()) {
                cursor.moveToFirst();
                // 获取联系人名字
                name = cursor.getString(cursor.getColumnIndex(
                        ContactsContract.PhoneLookup.DISPLAY_NAME));
                // 获取联系人Id
                contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                phoneCursor = reContentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
            }

            if (phoneCursor.moveToNext()) {
                cursor.moveToFirst();
                // 联系人电话
                number = phoneCursor.getString(phoneCursor.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.NUMBER));

                // 设置输入框
                nameEdit.setText(name);
                phoneEdit.setText(StringUtils.digitsOnly(number));
            }

        } catch (Exception e) {
            LogUtils.errorWithTag(tag, "permission failed error", e);
            ToastUtils.showToast(R.string.check_permission);
            onBackPressed();
        } finally {
            // Each cursor is closed here whether the lookup finished or threw, since either one
            // may have been opened before a failure.
            if (cursor != null) {
                cursor.close();
            }

            if (phoneCursor != null) {
                phoneCursor.close();
            }
        }
    }

    /*****以下是网络请求****/
    //保存地址请求
    private void submitAddress() {
        // initSounds performs the form validation and shows its own toast, so a false result
        // simply stops the save.
        if (!initSounds()) {
            return;
        }

        //保存添加地址
        if(isAddMode){
            // With no logged-in user the method returns without sending anything and without
            // showing any message.
            if(UserManager.getUser() == null) return;
            AddAddressReq req = new AddAddressReq();
            req.setUser_id(UserManager.getUser().getUser_id());
            req.setName(nameEdit.getText().toString().trim());
            req.setPhone(phoneEdit.getText().toString().trim());
            req.setAddress(addressEdit.getText().toString().trim());
            req.setArea(areaEdit.getText().toString().trim());
            req.setPostcode(postcodeEdit.getText().toString().trim());
            req.setIs_default(isDefault);

            String bodyText = JsonUtils.toJson(req);
            // A save counts as successful only after three checks in order: a non-empty body, a
            // successful parse into AddAddressResp, and status "10001". Each failure shows a
            // toast, using the server's message when it is not blank, and leaves the screen open
            // so the user can retry.
            HttpUtils.post("https://www.mall.example/app/app/user/addAddress.do", bodyText, new HttpCallbacks.StringCallback2() {
                @Override
                public void onError(Call call, Exception e) {
                    ToastUtils.showToast(e.toString());
                    hideLoading();
                }

                @Override
                public void onResponse(String response) {
                    hideLoading();
                    if(TextUtils.isEmpty(response)){
                        ToastUtils.showToast("数据返回错误");
                        return;
                    }

                    AddAddressResp resp = JsonUtils.fromJson(response,AddAddressResp.class);
                    if(resp == null){
                        ToastUtils.showToast("数据返回错误");
                        return;
                    }
                    if(!StringUtils.allNonEmptyAndEqual("10001",resp.getStatus())){
                        ToastUtils.showToast(StringUtils.isBlank(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                        return;
                    }

                    ToastUtils.showToast("保存成功");
                    finish();

                }
            });
        }else{//保存编辑地址
            if(UserManager.getUser() == null) return;
            // Built like the add request, plus address_id to tell the server which stored address
            // to overwrite. The id comes from the launching intent.
            UpdateAddressReq req = new UpdateAddressReq();
            req.setAddress_id(addressId);
            req.setUser_id(UserManager.getUser().getUser_id());
            req.setName(nameEdit.getText().toString().trim());
            req.setPhone(phoneEdit.getText().toString().trim());
            req.setAddress(addressEdit.getText().toString().trim());
            req.setArea(areaEdit.getText().toString().trim());
            req.setPostcode(postcodeEdit.getText().toString().trim());
            req.setIs_default(isDefault);

            String bodyText = JsonUtils.toJson(req);
            // Uses the same three checks and toasts as the add branch, with UpdateAddressResp as
            // the parsed type.
            HttpUtils.post("https://www.mall.example/app/app/user/updateAddress.do", bodyText, new HttpCallbacks.StringCallback2() {
                @Override
                public void onError(Call call, Exception e) {
                    ToastUtils.showToast(e.toString());
                    hideLoading();
                }

                @Override
                public void onResponse(String response) {
                    hideLoading();
                    if(TextUtils.isEmpty(response)){
                        ToastUtils.showToast("数据返回错误");
                        return;
                    }

                    UpdateAddressResp resp = JsonUtils.fromJson(response,UpdateAddressResp.class);
                    if(resp == null){
                        ToastUtils.showToast("数据返回错误");
                        return;
                    }
                    if(!StringUtils.allNonEmptyAndEqual("10001",resp.getStatus())){
                        ToastUtils.showToast(StringUtils.isBlank(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                        return;
                    }

                    ToastUtils.showToast("保存成功");
                    finish();

                }
            });
        }

    }

    /**
     * 加载地址信息
     */
    private void loadAddressInfo() {
        // Reached only in edit mode, through initData.
        if(UserManager.getUser() == null) return;
        GetAddressInfoReq req = new GetAddressInfoReq();
        req.setUser_id(UserManager.getUser().getUser_id());
        req.setAddress_id(addressId);

        String bodyText = JsonUtils.toJson(req);
        HttpUtils.post("https://www.mall.example/app/app/user/selectAddressInfo.do", bodyText, new HttpCallbacks.StringCallback2() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showToast(e.toString());
                hideLoading();
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                if(TextUtils.isEmpty(response)){
                    ToastUtils.showToast("数据返回错误");
                    return;
                }

                GetAddressInfoResp resp = JsonUtils.fromJson(response,GetAddressInfoResp.class);
                if(resp == null){
                    ToastUtils.showToast("数据返回错误");
                    return;
                }
                if(!StringUtils.allNonEmptyAndEqual("10001",resp.getStatus())){
                    ToastUtils.showToast(StringUtils.isBlank(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    return;
                }
                // A successful answer that carries no data leaves the form empty and shows no
                // message.
                GetAddressInfoResp.DataBean data = resp.getData();
                if(data == null)return;
                // The server's flag replaces the local one, so saving without touching the toggle
                // sends the stored value back unchanged. The icon shows off only for "0".
                isDefault = data.getIs_default();
                nameEdit.setText(data.getName());
                phoneEdit.setText(data.getPhone());
                areaEdit.setText(data.getArea());
                addressEdit.setText(data.getAddress());
                postcodeEdit.setText(data.getPostcode());
                defaultAddressImage.setImageDrawable(StringUtils.allNonEmptyAndEqual("0", isDefault) ?
                        ContextCompat.getDrawable(activity, R.drawable.icon_off) :
                        ContextCompat.getDrawable(activity, R.drawable.icon_on));
            }
        });
    }

    //保存地址检验
    private boolean initSounds(){
        // Checks run in form order and stop at the first failure, so only one toast appears per
        // attempt. The name and phone fields also take focus on failure, while the later fields
        // only show a toast.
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
        // The format check runs after the blank check, so an empty field gets the "enter a number"
        // prompt instead of the invalid-number message.
        if (!PhoneUtil.isValidPhone(phoneEdit.getText().toString().trim(), true)) {
            ToastUtils.showToast("无效电话号码");
            phoneEdit.requestFocus();
            return false;
        }

        if (StringUtils.isBlank(areaEdit.getText().toString().trim())) {
            ToastUtils.showToast("请选择所在地区");
            return false;
        }

        if(StringUtils.isBlank(addressEdit.getText().toString().trim())){
            ToastUtils.showToast("请填写详细地址");
            return false;
        }

        // The postcode is required as well, and a blank one blocks saving.
        if(StringUtils.isBlank(postcodeEdit.getText().toString().trim())){
            ToastUtils.showToast("请填写邮政编码");
            return false;
        }

        return true;
    }
}
