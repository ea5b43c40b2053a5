/*
 * Shows a single switch for the door-reminder setting, stored in the cached user info's
 * doorReminderSetting as "0" for on and "1" for off. initView reads the cached info, and initData
 * loads the drawables and paints the switch from the saved value. A tap sends a modify request
 * with the opposite value. On success, updateSwitch applies that value, saves the user info and
 * repaints the icon, so the tag, the saved field and the drawable always change together.
 */
package com.prisalin.agentapp.function.mine.activity.setting;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.model.UserInfo;
import app.support.UserManager;
import agent.util.ToastUtils;
import agent.util.StringUtils;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.mine.net.GetSettingReq;
import com.prisalin.agentapp.function.mine.net.GetSettingRes;
import com.prisalin.agentapp.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp.function.mine.net.ModifySettingRes;
import com.prisalin.agentapp.function.mine.net.manager.MineNetManager;

/**
 * 描述: 特殊客户设置（上门提醒开关）
 */
public class SpecialCustomActivity extends BaseActivity implements View
        .OnClickListener {

    private ImageView customIcon;
    /**
     * Value sent by the most recent tap; the success handler reads it back, so a second tap before
     * the reply replaces it.
     */
    private String mDoorValue;
    private Drawable onDrawable;
    private Drawable offDrawable;
    /**
     * Cached user info that updateSwitch writes and saves; it must be loaded before initData runs.
     */
    private UserInfo setting;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_special_custom);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton(getResources().getString(R.string.special_custom_setting));
    }

    @Override
    protected void initView() {
        super.initView();
        customIcon = (ImageView) findViewById(R.id.iv_special_custom);
        customIcon.setOnClickListener(this);
        setting = UserManager.getUserInfo();
        initData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_special_custom:
                // 切换开关："0" 为开启，"1" 为关闭
                mDoorValue = (boolean) customIcon.getTag() ? "1" : "0";
                MineNetManager.setModifySetting(modifySettingTask,
                        "doorReminderSetting", String.valueOf(mDoorValue));
                break;
            default:
                break;
        }
    }

    private void initData() {
        onDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnon);
        offDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnoff);
        customIcon.setTag(false);
        // Any saved value other than "0", including null or empty, shows the switch as off and is
        // saved back as "1".
        updateSwitch(setting.doorReminderSetting);
    }

    /**
     *  获取设置
     */
    private HttpTask getSettingTask = new HttpTask<GetSettingReq,
            GetSettingRes>(this) {

        @Override
        public void onTrueMsg(GetSettingReq req, GetSettingRes res) {
            GetSettingRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
            } else {
                if (body.isResult()) {
                    // 上门提醒开关
                    updateSwitch(body.getDataBean().getDoorReminderSetting());
                } else {
                    String msg = body.getMessage();
                    if (StringUtils.isBlank(msg)) {
                        msg = "接口异常";
                    }
                    ToastUtils.showToast(msg);
                }
            }
        }
    };

    /**
     *  修改设置
     */
    private HttpTask modifySettingTask = new HttpTask<ModifySettingReq,
            ModifySettingRes>(this) {

        @Override
        public void onTrueMsg(ModifySettingReq req, ModifySettingRes res) {

            if (res.getBody().isResult()) {
                ToastUtils.showToast("设置成功");
                // Applies the value that was sent, not anything read from the response.
                updateSwitch(mDoorValue);
            } else {
                // On a false result the tag, the saved field and the icon stay as they were.
                ToastUtils.showToast("更新失败");
            }
        }

        @Override
        public void onFalseMsg(ModifySettingReq req, ModifySettingRes res) {
            super.onFalseMsg(req, res);
            // Toasts the server message and leaves the switch unchanged.
            ToastUtils.showToast(res.getMsg());
        }


    };

    /**
     * Normalises any input to "0" or "1", sets the tag to match, saves the user info and then
     * repaints; it runs at start-up as well as after a change.
     */
    private void updateSwitch(String value) {
        // "0" 为开启；保存到用户信息后刷新开关图标
        if (StringUtils.allNonEmptyAndEqual("0", value)) {
            customIcon.setTag(true);
            setting.doorReminderSetting = "0";
        } else {
            customIcon.setTag(false);
            setting.doorReminderSetting = "1";
        }
        UserManager.getInstance().saveUserInfo(setting);
        customIcon.setImageDrawable((boolean) customIcon.getTag() ? onDrawable : offDrawable);
    }

}
