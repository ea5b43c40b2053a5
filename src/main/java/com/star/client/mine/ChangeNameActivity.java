/*
 * Edits the signed-in user's nickname. The save text on the top bar reads the trimmed name and, if
 * a user is present, calls updateUserInfo with that name and the user's current head image, so the
 * avatar is resubmitted unchanged. On a "10001" status the reply handler writes both values into
 * the current user, saves it through UserManager and closes the screen. The save handler reads
 * nameEt, which initView assigns, so it relies on initView having run before the first tap.
 */
package com.star.client.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.support.UserManager;

import agent.util.JsonUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.login.net.StarUserInfo;
import com.star.client.mine.net.UpdateUserInfoReq;
import com.star.client.mine.net.UpdateUserInfoResp;

import okhttp3.Call;

public class ChangeNameActivity extends BaseActivity {

    private EditText nameEt;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_change_name);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("修改昵称");
        setRightText("保存");
        // rightText is the base class's top-bar view that setRightText has just labelled, and the
        // save action is attached to it here.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEt.getText().toString().trim();
                // Whitespace-only input becomes empty after trim and is rejected the same way as
                // no input.
                if(TextUtils.isEmpty(name)) {
                    ToastUtils.show("请输入昵称");
                    return;
                }
                StarUserInfo info = UserManager.getCurrentUser();
                // Passing the current head image means the request changes only the name; with no
                // user, nothing is sent.
                if(info != null) updateUserInfo(info.getHead_image(),name);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        this.nameEt = findViewById(R.id.et_name);
    }

    private void updateUserInfo(final String headUrl, final String username) {
        UpdateUserInfoReq args = new UpdateUserInfoReq();
        // This method reads the current user three times, so a null user here returns before any
        // request is made.
        if (UserManager.getCurrentUser() == null) return;
        args.setUser_id(UserManager.getCurrentUser().getUser_id());
        args.setToken(UserManager.getCurrentUser().getToken());
        args.setHead_image(headUrl);
        args.setName(username);

        HttpUtils.post("https://www.service.example/app/app/user/updateUserInfo.do", JsonUtils.toJson(args), new HttpCallbacks.StringCallback2() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onSuccess(String s) {
                // The reply runs through three failure checks in turn: an empty body, JSON that
                // fails to parse, and a status other than "10001", which shows the server's
                // message or a generic text.
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                UpdateUserInfoResp resp = JsonUtils.fromJson(s, UpdateUserInfoResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                if (!StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                    String msg = StringUtils.isBlank(resp.getMessage()) ? "数据返回错误" : resp.getMessage();
                    ToastUtils.show(msg);
                    return;
                }

                ToastUtils.show("更新成功");
                // The local user is updated only after the server accepts, using the values
                // captured when the request was built, and then it is saved and the screen closes.
                StarUserInfo info = UserManager.getCurrentUser();
                info.setHead_image(headUrl);
                info.setName(username);
                UserManager.getInstance().saveUser(info);
                finish();
            }
        });
    }
}
