/*
 * Lets the user choose between two SMS send modes, stored as smsMode on the user record: "0" means
 * unified send and "1" means simultaneous send. initView reads the stored mode and highlights the
 * matching button. Clicking the other button sends a modify request. Only a successful reply
 * restyles the buttons and saves the new mode through applyModelValue. Switching to "1" while
 * countWaitFor reports waiting items first asks for confirmation, and confirming also calls
 * removeAll on the repository.
 */
package com.prisalin.agentapp.function.mine.activity.setting;

import android.view.View;
import android.widget.Button;

import app.model.UserInfo;
import app.support.UserManager;
import app.waitsend.repository.WaitForSendRepository;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.common.ui.view.MaterialDialog;
import com.prisalin.agentapp.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp.function.mine.net.ModifySettingRes;
import com.prisalin.agentapp.function.mine.net.manager.MineNetManager;

/**
 * 功能描述：短信发送设置
 *
 */

public class MsgSendSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Taken from UserManager.getUser() in initView. onClick reads its smsMode, and the two styling
     * methods update and save it.
     */
    private UserInfo settings;
    private WaitForSendRepository pendingCounter;
    private Button meanwhileSendButton;
    private Button unifiedSendButton;

    /**
     * Failures toast the message from the reply. On success, the mode applied is the one this
     * request sent, read back from req.
     */
    private HttpTask modifyTask = new HttpTask<ModifySettingReq, ModifySettingRes>(this) {
        @Override
        public void onFalseMsg(ModifySettingReq req, ModifySettingRes res) {
            super.onFalseMsg(req, res);
            ToastUtils.show(res.getMsg());
        }

        @Override
        public void onTrueMsg(ModifySettingReq req, ModifySettingRes res) {
            boolean result = res.getBody().isResult();
            if (result) {
                ToastUtils.show("设置成功");
                applyModelValue(req.getData().getModelValue());
            } else {
                ToastUtils.show("更新失败");
            }
        }
    };

    /**
     * Only "0" and "1" change anything; any other value leaves the buttons and the saved setting
     * alone. value must not be null, because a switch on a null String throws.
     */
    private void applyModelValue(String value) {
        switch (value) {
            case "0":
                selectUnifiedSend();
                break;
            case "1":
                initSounds();
                break;
        }
    }

    /**
     * Highlights meanwhileSendButton, greys unifiedSendButton and saves smsMode "1" through the
     * user store.
     */
    private void initSounds() {
        meanwhileSendButton.setBackgroundResource(R.drawable.common_button);
        meanwhileSendButton.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.white));
        unifiedSendButton.setBackgroundResource(R.drawable.btn_unselected);
        unifiedSendButton.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.text_gray_6));

        //设置为短信模式 0：代表统一发送 1：代表同时发送
        settings.smsMode = "1";
        UserManager.getUserStore().save(settings);
    }

    /**
     * The mirror of initSounds: it highlights unifiedSendButton and saves smsMode "0".
     */
    private void selectUnifiedSend() {
        meanwhileSendButton.setBackgroundResource(R.drawable.btn_unselected);
        meanwhileSendButton.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.text_gray_6));
        unifiedSendButton.setBackgroundResource(R.drawable.common_button);
        unifiedSendButton.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.white));

        //设置为短信模式 0：代表统一发送 1：代表同时发送
        settings.smsMode = "0";
        UserManager.getUserStore().save(settings);
    }

    /**
     * Confirming sends the change to "1", then calls removeAll right away without waiting for the
     * reply. Cancel only closes the dialog.
     */
    private void showConfirmDialog() {
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle(getString(R.string.tip));
        dialog.setMessage(getResources().getString(R.string.change_msgsend));
        dialog.setPositiveButton(getString(R.string.bt_confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MineNetManager.setModifySetting(modifyTask, "smsMode", "1");
                        pendingCounter.removeAll();
                        dialog.dismiss();
                    }
                });
        dialog.setNegativeButton(getString(R.string.bt_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_msg_send_setting);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton("短信发送设置");
    }

    @Override
    protected void initView() {
        super.initView();
        meanwhileSendButton = (Button) findViewById(R.id.btn_meanwhile_send_msg);
        unifiedSendButton = (Button) findViewById(R.id.btn_unified_send_msg);

        meanwhileSendButton.setOnClickListener(this);
        unifiedSendButton.setOnClickListener(this);

        settings = UserManager.getUser();
        pendingCounter = new WaitForSendRepository();
        // Unified send is shown only when the helper matches "0". Every other case goes to
        // initSounds, which also saves "1", so opening this screen can rewrite the stored mode.
        if (!StringUtils.allNonEmptyAndEqual("0", settings.smsMode)) {
            initSounds();
        } else {
            selectUnifiedSend();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_meanwhile_send_msg:
                // A click on the mode already in effect sends nothing.
                if (StringUtils.allNonEmptyAndEqual("1", settings.smsMode)) {
                    return;
                }
                // When items are waiting, the switch to "1" goes through the confirm dialog
                // instead of being sent at once.
                if (pendingCounter.countWaitFor() > 0) {
                    showConfirmDialog();
                    return;
                }
                MineNetManager.setModifySetting(modifyTask, "smsMode", "1");
                break;
            case R.id.btn_unified_send_msg:
                if (StringUtils.allNonEmptyAndEqual("0", settings.smsMode)) {
                    return;
                }
                MineNetManager.setModifySetting(modifyTask, "smsMode", "0");
                break;
            default:
                break;
        }
    }
}
