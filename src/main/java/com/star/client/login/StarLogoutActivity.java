/*
 * Shows a screen whose single action asks for confirmation before signing the user out. Confirming
 * clears the stored user, logs out of the IM service, closes the dialog and finishes with
 * RESULT_OK so the caller can react. Cancelling only closes the dialog. ButterKnife.bind in
 * onCreate links the logout_tv click to logoutClicked.
 */
package com.star.client.login;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import app.support.UserManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.insthub.cat.android.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.common.ui.view.MaterialDialog;

public class StarLogoutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_star_logout);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("注销账号");
    }

    /**
     * Each tap builds a new dialog. On confirm, the local user is cleared before the IM logout,
     * and RESULT_OK is set before finish so the result reaches the caller.
     */
    @OnClick(R.id.logout_tv)
    public void logoutClicked() {
        MaterialDialog dialog = new MaterialDialog(StarLogoutActivity.this);
        dialog.setTitle("提示");
        dialog.setMessage("确认注销当前账号？");
        dialog.setPositiveButtonBackground(Color.parseColor("#FF5000"));
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserManager.getInstance().clear();
                NIMClient.getService(AuthService.class).logout();
                dialog.dismiss();
                StarLogoutActivity.this.setResult(RESULT_OK);
                StarLogoutActivity.this.finish();
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
