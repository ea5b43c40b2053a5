/*
 * Lets the signed-in user bind a referrer by phone number. A tap on the confirm view checks the
 * typed number, builds a BoundPartnerReq from the current user's id and token, and posts it as
 * JSON. The callback parses a BoundPartnerResp, and only when its status equals "10001" does it
 * store the number as the user's partner through UserManager and close the screen. initView looks
 * up views from the layout, so it depends on init having already set that layout.
 */
package com.star.client.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.support.UserManager;

import agent.util.JsonUtils;
import agent.util.PhoneUtil;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.login.net.StarUserInfo;
import com.star.client.mine.net.BoundPartnerReq;
import com.star.client.mine.net.BoundPartnerResp;

import okhttp3.Call;

public class BindPartnerActivity extends BaseActivity {

    private EditText phoneEt;
    private TextView confirmTv;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_bind_partner);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("绑定推荐人");
    }

    @Override
    protected void initView() {
        super.initView();
        this.phoneEt = findViewById(R.id.et_phone);
        this.confirmTv = findViewById(R.id.tv_sure);
        this.confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimmed, so spaces around the number are dropped before both checks and before
                // the request.
                String phone = phoneEt.getText().toString().trim();
                if(StringUtils.isBlank(phone)) {
                    ToastUtils.show("请输入邀请账号");
                    return;
                }
                // Blank input and an invalid number get separate toasts, and either one returns
                // before any request is built.
                if(!PhoneUtil.isValidPhone(phone, false)) {
                    ToastUtils.show("请输入正确的邀请账号");
                    return;
                }

                BoundPartnerReq args = new BoundPartnerReq();

                StarUserInfo userInfo = UserManager.getCurrentUser();
                // With no signed-in user the click does nothing and shows no message.
                if (userInfo == null) return;
                args.setUser_id(UserManager.getCurrentUser().getUser_id());
                args.setToken(UserManager.getCurrentUser().getToken());
                args.setPartner(phone);

                // The partner phone travels with the user's id and token, and the reply arrives in
                // one of the two callbacks below.
                HttpUtils.post("https://www.service.example/app/app/user/boundPartner.do", JsonUtils.toJson(args), new HttpCallbacks.StringCallback2() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.show(e.toString());
                    }

                    @Override
                    public void onSuccess(String s) {
                        // Three failure cases come first: an empty body, JSON that fails to parse,
                        // and a status other than "10001"; the last shows the server's message
                        // when it is not blank, otherwise a generic error text.
                        if (TextUtils.isEmpty(s)) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }

                        BoundPartnerResp resp = JsonUtils.fromJson(s, BoundPartnerResp.class);
                        if (resp == null) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }

                        if (!StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                            String msg = StringUtils.isBlank(resp.getMessage()) ? "数据返回错误" : resp.getMessage();
                            ToastUtils.show(msg);
                            return;
                        }

                        ToastUtils.show("绑定成功");
                        // Re-reads the current user at reply time, sets the partner on it and
                        // passes it to saveUser before finish closes the screen.
                        StarUserInfo newUserInfo = UserManager.getCurrentUser();
                        newUserInfo.setPartner(phone);
                        UserManager.getInstance().saveUser(newUserInfo);
                        finish();
                    }
                });
            }
        });
    }
}
