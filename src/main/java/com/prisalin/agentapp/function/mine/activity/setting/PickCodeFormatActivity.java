/*
 * Lets the user choose one of seven pick-code modes, stored as the strings "0" to "6" in the
 * cached user info's pickMode. initView binds seven radio buttons to one click handler, loads the
 * cached UserInfo into setting, then checks the button that matches the saved mode. Tapping a
 * button whose mode differs from the saved one sends a modify-setting request with key "pickMode".
 * On a successful reply, applyPickMode checks that button, writes the mode back to the cached user
 * info and closes the screen. The shared setting object serves both as the click guard and as the
 * record that gets updated, so it must be loaded before any click or reply is handled.
 */
package com.prisalin.agentapp.function.mine.activity.setting;

import android.view.View;
import android.widget.RadioButton;

import app.model.UserInfo;
import app.support.UserManager;
import agent.util.ToastUtils;
import agent.util.StringUtils;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp.function.mine.net.ModifySettingRes;
import com.prisalin.agentapp.function.mine.net.manager.MineNetManager;

/**
 * 描述:取件码格式界面
 */
public class PickCodeFormatActivity extends BaseActivity implements View
        .OnClickListener {

    /**
     * Each button stands for one fixed mode string, and the same mapping must hold in onClick and
     * applyPickMode: number "0", order "1", manual "2", phone "3", date "4", shelf increase "5",
     * letter shelf increase "6".
     */
    private RadioButton numberRadio, orderRadio, phoneRadio, dateRadio,
            manualRadio,shelfIncrease,letterShlele;
    /**
     * Cached user info whose pickMode is read to skip re-sending the current mode and is rewritten
     * after each successful change.
     */
    private UserInfo setting;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_pickcode_format);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton(getResources().getString(R.string.pick_code_format));
    }

    @Override
    protected void initView() {
        super.initView();
        numberRadio = (RadioButton) findViewById(R.id.rb_into_number);
        orderRadio = (RadioButton) findViewById(R.id.rb_into_order);
        phoneRadio = (RadioButton) findViewById(R.id.rb_into_phone);
        dateRadio = (RadioButton) findViewById(R.id.rb_into_date);
        manualRadio = (RadioButton) findViewById(R.id.rb_into_manual);
        shelfIncrease = (RadioButton)findViewById(R.id.rb_shelves_increase);
        letterShlele = (RadioButton)findViewById(R.id.rb_letter_shelves_increase);
        numberRadio.setOnClickListener(this);
        orderRadio.setOnClickListener(this);
        phoneRadio.setOnClickListener(this);
        dateRadio.setOnClickListener(this);
        manualRadio.setOnClickListener(this);
        shelfIncrease.setOnClickListener(this);
        letterShlele.setOnClickListener(this);
        // Must run before initSounds, because applyPickMode writes into setting.
        setting = UserManager.getUserInfo();
        initSounds();
    }


    @Override
    public void onClick(View view) {
        // Each case returns early when the saved mode already equals the tapped one, so re-tapping
        // the current option sends nothing. For example, with pickMode "2" a tap on manual returns
        // at once, while a tap on date sends "4".
        switch (view.getId()) {
            case R.id.rb_into_number://点击取件码是数字
                if (StringUtils.allNonEmptyAndEqual("0",setting.pickMode)){return;}
                // The saved mode is not touched here; it changes only after modifySettingTask
                // reports success.
                MineNetManager.setModifySetting(
                        modifySettingTask,"pickMode","0");
                break;

            case R.id.rb_into_order:
                if (StringUtils.allNonEmptyAndEqual("1",setting.pickMode)){return;}
                MineNetManager.setModifySetting(
                        modifySettingTask,"pickMode","1");
                break;

            case R.id.rb_into_manual://手动
                if (StringUtils.allNonEmptyAndEqual("2",setting.pickMode)){return;}
                MineNetManager.setModifySetting(
                        modifySettingTask,"pickMode","2");
                break;
            case R.id.rb_into_phone://普通手机号

                if (StringUtils.allNonEmptyAndEqual("3",setting.pickMode)){return;}
                // The phone mode shows a warning toast first, but the request is still sent.
                ToastUtils.showToast("非捷安申通的淘系订单无法使用，请谨慎选择!");
                MineNetManager.setModifySetting(
                        modifySettingTask,"pickMode","3");
                break;

            case R.id.rb_into_date://日期入库
                if (StringUtils.allNonEmptyAndEqual("4",setting.pickMode)){return;}
                MineNetManager.setModifySetting(
                        modifySettingTask,"pickMode","4");
                break;
            case R.id.rb_shelves_increase: //货架递增
                if (StringUtils.allNonEmptyAndEqual("5",setting.pickMode)){return;}
                MineNetManager.setModifySetting(
                        modifySettingTask,"pickMode","5");
                break;
            case R.id.rb_letter_shelves_increase://字母递增
                if (StringUtils.allNonEmptyAndEqual("6",setting.pickMode)){return;}
                MineNetManager.setModifySetting(
                        modifySettingTask,"pickMode","6");
                break;
            default:
                break;
        }
    }


    private void initSounds() {
        // Without a launch intent, the saved mode is not applied to the buttons.
        if (getIntent() == null) {
            return;
        }
        String tag = getIntent().getStringExtra("pick_code_module");
        // isRefresh false checks the saved mode's button and stores it again without closing the
        // screen; the mode is read fresh from UserManager rather than from setting.
        applyPickMode(UserManager.getUserInfo().pickMode,false);

    }

    /**
     * Shared by all seven click cases; the chosen value travels in the request, so the handler
     * reads it back from req.
     */
    private HttpTask modifySettingTask = new HttpTask<ModifySettingReq,
            ModifySettingRes>(this) {

        @Override
        public void onTrueMsg(ModifySettingReq req, ModifySettingRes res) {

            // A null body gives an error toast and leaves the saved mode unchanged.
            if (res.getBody() == null) {
                ToastUtils.showToast("接口异常");
            } else {
                if (res.getBody().isResult()) {
                    ToastUtils.showToast("设置成功");
                    // The value comes from the request, not the response; passing true saves it
                    // and then finishes the activity.
                    applyPickMode(req.getData().getModelValue(),true);
                } else {
                    ToastUtils.showToast("设置失败");
                }
            }

        }

        @Override
        public void onFalseMsg(ModifySettingReq req, ModifySettingRes res) {
            super.onFalseMsg(req, res);
            // On failure the server message is toasted and nothing is saved.
            ToastUtils.showToast(res.getMsg());
        }


    };

    /**
     * Checks the radio button for a mode string, then persists the string through UserManager.
     */
    private void applyPickMode(String pikecode,boolean isRefresh) {
        switch (pikecode) {
            case "0":
                numberRadio.setChecked(true);
                break;
            case "1":
                orderRadio.setChecked(true);
                break;
            case "2":
                manualRadio.setChecked(true);
                break;
            case "3":
                phoneRadio.setChecked(true);
                break;
            case "4":
                dateRadio.setChecked(true);
                break;
            case "5":
                shelfIncrease.setChecked(true);
                break;
            case "6":
                letterShlele.setChecked(true);
                break;
        }
        // Stored even when no case matched, so an unknown string is saved with no button checked.
        setting.pickMode = pikecode;
        UserManager.getInstance().saveUserInfo(setting);
        if (isRefresh){
            // Only a user-driven change closes the screen; at start-up it stays open.
            finish();
        }
    }

}
