/*
 * Shows and edits the agent's shop details. On creation it first fills the name, address and
 * contact phone from the locally stored user, then asks the server for the full shop record, whose
 * answer overwrites every field. Saving checks the name and phone, sends all fields, and on
 * success copies the sent values into the stored user before closing. The screen is registered on
 * the default EventBus in init() and unregistered in onDestroy(), and it reloads the head image
 * whenever a "picture" event arrives.
 */
package com.prisalin.agentapp.function.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.insthub.cat.android.R;
import com.prisalin.agentapp.function.mine.net.GetSettingReq;
import com.prisalin.agentapp.function.mine.net.ShopInfoRes;
import com.prisalin.agentapp.function.mine.net.StoreTimeReq;
import com.prisalin.agentapp.function.mine.net.StoreTimeRes;
import com.prisalin.agentapp.function.mine.net.manager.MineNetManager;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import agent.util.PhoneUtil;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import app.model.KeyValue;
import app.model.UserInfo;
import app.support.UserManager;

/**
 * 门店信息: the agent's shop (name, address, opening and pick-up hours, contact phone), loaded with
 * getShopInfo and saved with editAgentInfo. The head icon opens AccountPictureActivity; its
 * "picture" event shows the new icon here.
 */
public class StoreInformationActivity extends BaseActivity implements View.OnClickListener {

    private ImageView headImage;
    private EditText nameInput;
    private EditText provinceInput;
    private EditText cityInput;
    private EditText countyInput;
    private EditText addressInput;
    private EditText businessStartInput;
    private EditText businessEndInput;
    private EditText pickStartInput;
    private EditText pickEndInput;
    private EditText contactPhoneInput;

    @Override
    protected void init() {
        super.init();
        // Pairs with the unregister in onDestroy; without that unregister the bus would keep a
        // reference to the finished screen and keep delivering events to it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_store_information);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton(getString(R.string.text_store_info));
    }

    @Override
    protected void initView() {
        super.initView();
        headImage = (ImageView) findViewById(R.id.iv_store_head);
        nameInput = (EditText) findViewById(R.id.et_store_name);
        provinceInput = (EditText) findViewById(R.id.et_store_province);
        cityInput = (EditText) findViewById(R.id.et_store_city);
        countyInput = (EditText) findViewById(R.id.et_store_county);
        addressInput = (EditText) findViewById(R.id.et_store_address);
        businessStartInput = (EditText) findViewById(R.id.et_business_start);
        businessEndInput = (EditText) findViewById(R.id.et_business_end);
        pickStartInput = (EditText) findViewById(R.id.et_pick_start);
        pickEndInput = (EditText) findViewById(R.id.et_pick_end);
        contactPhoneInput = (EditText) findViewById(R.id.et_store_contact_phone);
        Button saveButton = (Button) findViewById(R.id.btn_store_save);
        headImage.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are used right after super.onCreate, so they must already be bound by then or
        // setText would throw. Local values show at once while the server request is in flight;
        // with no signed-in user the fields stay empty until the reply arrives.
        UserInfo user = UserManager.getUserInfo();
        if (user != null) {
            nameInput.setText(user.agentName);
            addressInput.setText(user.address);
            contactPhoneInput.setText(user.contactPhone);
            loadHeadImage();
        }
        // Passes "shop" as the type; the reply is handled by shopInfoTask, which overwrites the
        // fields, including anything the user typed before it arrived.
        MineNetManager.getModifySetting(shopInfoTask, "shop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue keyValue) {
        // Null events and events with any other key are ignored; a "picture" event reloads the
        // icon from whatever headIcon the stored user holds at that moment.
        if (keyValue != null && "picture".equals(keyValue.getKey())) {
            loadHeadImage();
        }
    }

    private void loadHeadImage() {
        UserInfo user = UserManager.getUserInfo();
        // A blank or missing icon address leaves the current image as it is instead of switching
        // to the placeholder.
        if (user != null && !StringUtils.isBlank(user.headIcon)) {
            Glide.with(this).load(user.headIcon).placeholder(R.drawable.my_headportrait).into(headImage);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_store_head) {
            startActivity(new Intent(this, AccountPictureActivity.class));
        } else if (id == R.id.btn_store_save) {
            save();
        }
    }

    private void save() {
        // Only the name and the contact phone are validated; province, city, county, address and
        // the four time fields go out as typed, even when empty.
        if (StringUtils.isBlank(text(nameInput))) {
            ToastUtils.show("请输入门店名称");
            return;
        }
        // The second argument false is passed to PhoneUtil as given; a rejected number stops the
        // save before any request is sent.
        if (!PhoneUtil.isPhoneNumber(text(contactPhoneInput), false)) {
            ToastUtils.show("请输入正确的联系电话");
            return;
        }
        UserInfo user = UserManager.getUserInfo();
        // Every value goes through text(), so it is trimmed; the head icon comes from the stored
        // user, or an empty string when no user is signed in.
        MineNetManager.setStoreBusinessTime(saveTask, text(nameInput), text(provinceInput), text(cityInput),
                text(countyInput), text(addressInput), text(businessStartInput), text(businessEndInput),
                text(pickStartInput), text(pickEndInput), text(contactPhoneInput), user == null ? "" : user.headIcon);
    }

    private static String text(EditText input) {
        // Trimming means a name made only of spaces counts as blank in the check above, and values
        // are never sent with leading or trailing spaces.
        return input.getText().toString().trim();
    }

    private final HttpTask shopInfoTask = new HttpTask<GetSettingReq, ShopInfoRes>(this) {
        @Override
        public void onTrueMsg(GetSettingReq request, ShopInfoRes response) {
            ShopInfoRes.Response body = response.getBody();
            // A missing body, a false result and absent data all end here; the toast shows the
            // server message when there is one and otherwise the no-data text, and the fields keep
            // their earlier values.
            if (body == null || !body.isResult() || body.getData() == null) {
                ToastUtils.show(body == null || StringUtils.isBlank(body.getMessage()) ? "暂无数据" : body.getMessage());
                return;
            }
            ShopInfoRes.Response.DataBean shop = body.getData();
            // Each field is replaced with the server value, overwriting anything typed before the
            // reply arrived.
            nameInput.setText(shop.getAgentName());
            provinceInput.setText(shop.getProvince());
            cityInput.setText(shop.getCity());
            countyInput.setText(shop.getCounty());
            addressInput.setText(shop.getAddress());
            businessStartInput.setText(shop.getBusinessTimeStart());
            businessEndInput.setText(shop.getBusinessTimeEnd());
            pickStartInput.setText(shop.getPickTimeStart());
            pickEndInput.setText(shop.getPickTimeEnd());
            contactPhoneInput.setText(shop.getContactPhone());
        }
    };

    private final HttpTask saveTask = new HttpTask<StoreTimeReq, StoreTimeRes>(this) {
        @Override
        public void onTrueMsg(StoreTimeReq request, StoreTimeRes response) {
            StoreTimeRes.Response body = response.getBody();
            // On failure the screen stays open with the user's input intact, so the save can be
            // retried.
            if (body == null || !body.isResult()) {
                ToastUtils.show(body == null || StringUtils.isBlank(body.getMessage()) ? "保存失败" : body.getMessage());
                return;
            }
            // the screens that show the shop read it from the signed-in user
            UserInfo user = UserManager.getUserInfo();
            // The values come from the request that was sent, so the stored user matches exactly
            // what was saved.
            StoreTimeReq.StoreTimeRequest sent = request.getData();
            if (user != null && sent != null) {
                // Province, city and county are not copied to the stored user; only the fields
                // below are.
                user.agentName = sent.getAgentName();
                user.address = sent.getAddress();
                user.contactPhone = sent.getContactPhone();
                user.pickTimeStart = sent.getPickTimeStart();
                user.pickTimeEnd = sent.getPickTimeEnd();
                // Opening hours are stored as one string: start "08:00" and end "20:00" give
                // "08:00-20:00", and an empty start gives "-20:00".
                user.businessTime = sent.getBusinessTimeStart() + "-" + sent.getBusinessTimeEnd();
                // Persists the changed user so later reads of the stored user see the new shop
                // data; finish() below runs only on this success path.
                UserManager.getUserStore().save(user);
            }
            ToastUtils.show("保存成功");
            finish();
        }
    };
}
