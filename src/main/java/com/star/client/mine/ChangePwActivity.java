/*
 * Changes the signed-in user's password. The change view's click handler reads three trimmed
 * fields, checks them in order and calls updatePassword. That method posts the old and new
 * passwords with the user's id and token as JSON, and finishes the screen only on a "10001"
 * status. Nothing in the stored user record is changed locally on success.
 */
package com.star.client.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.support.UserManager;

import agent.util.JsonUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.mine.net.ChangePwReq;
import com.star.client.mine.net.ChangePwResp;

import okhttp3.Call;

public class ChangePwActivity extends BaseActivity {

    /**
     * Old password, new password, and the new password repeated for confirmation.
     */
    private EditText oldPwEt, newPwEt, newPwAgainEt;
    private TextView changeTv;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_change_pw);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("修改密码");
    }

    @Override
    protected void initView() {
        super.initView();
        this.oldPwEt = findViewById(R.id.et_old_pw);
        this.newPwEt = findViewById(R.id.et_new_pw);
        this.newPwAgainEt = findViewById(R.id.et_new_pw_again);
        this.changeTv = findViewById(R.id.tv_change);

        this.changeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three inputs are trimmed, so leading or trailing spaces are never part of a
                // password sent from here.
                String oldPw = oldPwEt.getText().toString().trim();
                String newPw = newPwEt.getText().toString().trim();
                String newAgainPw = newPwAgainEt.getText().toString().trim();

                // Checks run in field order and stop at the first failure, so only one toast
                // appears; for example, empty old and new fields report only the old one.
                if(StringUtils.isBlank(oldPw)) {
                    ToastUtils.show("请输入旧密码");
                    return;
                }
                if(StringUtils.isBlank(newPw)) {
                    ToastUtils.show("请输入新密码");
                    return;
                }
                if(StringUtils.isBlank(newAgainPw)) {
                    ToastUtils.show("请再次输入新密码");
                    return;
                }
                // The repeat must match exactly: "abc" and "abd" both pass the blank checks but
                // fail here.
                if(!StringUtils.allNonEmptyAndEqual(newPw, newAgainPw)) {
                    ToastUtils.show("两次输入的新密码请保持一致！");
                    return;
                }
                updatePassword(oldPw, newPw);
            }
        });

    }

    /**
     * Requires a signed-in user; otherwise it returns without a request or a message.
     */
    private void updatePassword(String oldPw, String newPw) {
        ChangePwReq args = new ChangePwReq();
        if (UserManager.getCurrentUser() == null) return;
        args.setUser_id(UserManager.getCurrentUser().getUser_id());
        args.setToken(UserManager.getCurrentUser().getToken());
        args.setOld_pwd(oldPw);
        args.setNew_pwd(newPw);

        // The old password travels with the new one, and no local check of the old password is
        // made before sending.
        HttpUtils.post("https://www.service.example/app/app/login/updatePwd.do", JsonUtils.toJson(args), new HttpCallbacks.StringCallback2() {

            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onSuccess(String s) {
                // An empty body or JSON that fails to parse shows a generic error. A status other
                // than "10001" shows the server's message, or the generic text when that message
                // is blank.
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                ChangePwResp resp = JsonUtils.fromJson(s, ChangePwResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                if (!StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                    String msg = StringUtils.isBlank(resp.getMessage()) ? "数据返回错误" : resp.getMessage();
                    ToastUtils.show(msg);
                    return;
                }

                // Success only shows a toast and closes the screen; the saved user and token are
                // left as they were.
                ToastUtils.show("密码修改成功");
                finish();
            }
        });
    }
}
