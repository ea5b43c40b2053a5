/*
 * Lets the user pick whether moving a package to another storage location changes its number,
 * stored as movePackMode on the user record: "0" leaves it unchanged and "1" changes it. initView
 * reads the stored value and highlights a button. Clicking the other button sends a modify
 * request. Only a successful reply restyles the buttons and saves the value, through
 * applyMovePackMode.
 */
package com.prisalin.agentapp.function.mine.activity.setting;

import android.view.View;
import android.widget.Button;

import app.model.UserInfo;
import app.support.UserManager;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp.function.mine.net.ModifySettingRes;
import com.prisalin.agentapp.function.mine.net.manager.MineNetManager;

/**
 * 包裹移库设置页面
 *
 */

public class PackageTransferActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 不修改单号
     */
    private Button unchangeCodeButton;
    /**
     * 修改单号
     */
    private Button changeCodeButton;

    /**
     * Taken from UserManager.getUser() in initView. onClick reads its movePackMode, and the
     * styling methods write and save it.
     */
    private UserInfo settings;

    /**
     * A null reply or a null body is ignored with no toast. On success, the value applied is the
     * one sent in req.
     */
    private HttpTask modifyTask = new HttpTask<ModifySettingReq, ModifySettingRes>(this) {
        @Override
        public void onFalseMsg(ModifySettingReq req, ModifySettingRes res) {
            super.onFalseMsg(req, res);
            ToastUtils.show(res.getMsg());
        }

        @Override
        public void onTrueMsg(ModifySettingReq req, ModifySettingRes res) {
            if (res != null && res.getBody() != null) {
                boolean result = res.getBody().isResult();
                if (result) {
                    ToastUtils.show("设置成功");
                    applyMovePackMode(req.getData().getModelValue());
                } else {
                    ToastUtils.show("更新失败");
                }
            }
        }
    };

    /**
     * Values other than "0" and "1" fall to the default branch and change nothing. A null value
     * would throw, because a switch on a null String does.
     */
    private void applyMovePackMode(String modelValue) {
        switch (modelValue) {
            case "0":
                selectUnchangeCode();
                break;
            case "1":
                initSounds();
                break;
            default:
                break;
        }
    }

    /**
     * Highlights changeCodeButton, greys unchangeCodeButton and saves movePackMode "1" through the
     * user store.
     */
    private void initSounds() {
        unchangeCodeButton.setBackgroundResource(R.drawable.btn_unselected);
        unchangeCodeButton.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.text_gray_6));
        changeCodeButton.setBackgroundResource(R.drawable.common_button);
        changeCodeButton.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.white));
        //设置为移库模式 0：不修改单号 1：修改单号
        settings.movePackMode = "1";
        UserManager.getUserStore().save(settings);
    }

    /**
     * The mirror of initSounds: it highlights unchangeCodeButton and saves movePackMode "0".
     */
    private void selectUnchangeCode() {
        changeCodeButton.setBackgroundResource(R.drawable.btn_unselected);
        changeCodeButton.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.text_gray_6));
        unchangeCodeButton.setBackgroundResource(R.drawable.common_button);
        unchangeCodeButton.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.white));
        //设置为移库模式 0：不修改单号 1：修改单号
        settings.movePackMode = "0";
        UserManager.getUserStore().save(settings);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_package_transfer);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton("包裹移库设置");
    }

    @Override
    protected void initView() {
        super.initView();
        unchangeCodeButton = (Button) findViewById(R.id.btn_transfer_unchange_code);
        changeCodeButton = (Button) findViewById(R.id.btn_transfer_change_code);

        unchangeCodeButton.setOnClickListener(this);
        changeCodeButton.setOnClickListener(this);

        settings = UserManager.getUser();
        // Only a match on "0" selects the unchanged mode. Every other case goes to initSounds,
        // which also saves "1" when the screen opens.
        if (StringUtils.allNonEmptyAndEqual("0", settings.movePackMode)) {
            selectUnchangeCode();
        } else {
            initSounds();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_transfer_change_code:
                // Clicking the mode already in effect sends no request.
                if (StringUtils.allNonEmptyAndEqual("1", settings.movePackMode)) {
                    return;
                }
                MineNetManager.setModifySetting(modifyTask, "movePackMode", "1");
                break;
            case R.id.btn_transfer_unchange_code:
                if (StringUtils.allNonEmptyAndEqual("0", settings.movePackMode)) {
                    return;
                }
                MineNetManager.setModifySetting(modifyTask, "movePackMode", "0");
                break;
            default:
                break;
        }
    }
}
