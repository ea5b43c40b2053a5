/*
 * Lets a logged-in user change their password using three fields: old password, new password and a
 * repeated new password. The submit button runs the local checks in `initSounds()`. It then sends
 * only the old and new password through `UserNetManager.updatePasswordRequest`, with `updateTask`
 * handling the reply. A successful result shows a toast and closes the screen. Otherwise the
 * server's message is shown, or a fixed fallback when that message is blank.
 */
package com.prisalin.agentapp.function.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.support.UserManager;
import agent.util.ToastUtils;
import agent.util.StringUtils;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.user.net.ModifyPwdReq;
import com.prisalin.agentapp.function.user.net.ModifyPwdRes;
import com.prisalin.agentapp.function.user.net.manager.UserNetManager;

/**
 * 修改密码
 *
 */
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText oldPwdInput;
    private EditText newPwdInput;
    private EditText confirmPwdInput;

    @Override
    protected void init() {
        super.init();
        UserManager.getCurrentUser();

        this.setContentView(R.layout.activity_modify_pwd);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Swaps in the shared top bar layout before setting the left button, which that layout is
        // expected to hold.
        this.setActionBarLayout(R.layout.common_top_bar);
        this.setLeftButton("");

    }

    @Override
    protected void initView() {
        super.initView();
        Button submit = (Button) this.findViewById(R.id.btn_true);
        oldPwdInput = (EditText) this.findViewById(R.id.editText_old);
        newPwdInput = (EditText) this.findViewById(R.id.editText_new);
        confirmPwdInput = (EditText) this.findViewById(R.id.editText_new_again);
        submit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_true:
                this.submitUpdate();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Checks in order, stopping at the first failure with a toast. Old password is not blank, new
     * password is not blank, and the new password is 6 to 16 characters inclusive. Then the
     * confirmation is not blank and exactly equals the new password. For example, a 5-character
     * new password fails and moves focus to its field, 16 characters pass, and 17 fail.
     */
    private boolean initSounds() {
        if (StringUtils.isBlank(oldPwdInput.getText().toString())) {
            ToastUtils.show("");
            return false;
        }
        if (StringUtils.isBlank(newPwdInput.getText().toString())) {
            ToastUtils.show("");
            return false;
        }
        if (newPwdInput.length() < 6 || newPwdInput.length() > 16) {
            ToastUtils.show("");
            newPwdInput.requestFocus();
            return false;
        }

        if (StringUtils.isBlank(confirmPwdInput.getText().toString())) {
            ToastUtils.show("");
            return false;
        }

        if (!newPwdInput.getText().toString().equals(confirmPwdInput.getText().toString())) {
            ToastUtils.show("");
            return false;
        }

        return true;
    }

    private void submitUpdate() {
        if (!this.initSounds()) {
            return;
        }

        // Neither password is trimmed. Leading or trailing spaces are sent, and they also count in
        // the length and equality checks.
        String oldPwd = oldPwdInput.getText().toString();
        String newPwd = newPwdInput.getText().toString();

        // The confirmation field is used only in the local comparison and is not part of the
        // request.
        UserNetManager.updatePasswordRequest(updateTask, oldPwd, newPwd);
    }

    HttpTask updateTask = new HttpTask<ModifyPwdReq, ModifyPwdRes>(this) {


        @Override
        public void onFalseMsg(ModifyPwdReq reqData, ModifyPwdRes resData) {
            super.onFalseMsg(reqData, resData);
            // After the base handling, shows the response's own message for a reply the transport
            // marked as failed.
            ToastUtils.show(resData.getMsg());
        }

        @Override
        public void onTrueMsg(final ModifyPwdReq reqData, final ModifyPwdRes resData) {
            //修改密码成功
            if (resData.getBody().isResult()) {
                ToastUtils.show("");
                ModifyPwdActivity.this.finish();
            } else {
                // A result that is not successful keeps the screen open. The body's message is
                // shown, or a fixed fallback text when that message is blank.
                String msg = resData.getBody().getMessage();
               ToastUtils.show(StringUtils.isBlank(msg) ? "" : msg);
            }
        }

    };
}
