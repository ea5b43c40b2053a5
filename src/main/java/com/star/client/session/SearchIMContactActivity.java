/*
 * Searches for a friend by phone number. The right action-bar button checks the entered number and
 * posts it as JSON to the IM-info endpoint, and ImInfoCallback handles the reply. phoneEdit has
 * package access so that the callback can read the searched number.
 */
package com.star.client.session;

import android.widget.EditText;

import lib.shared.core.http.HttpUtils;
import app.support.UserManager;
import agent.util.PhoneUtil;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.session.net.GetImInfoReq;
import agent.util.JsonUtils;

public class SearchIMContactActivity extends BaseActivity {

    /**
     * Package-private so ImInfoCallback can read the searched number when the reply arrives.
     */
    EditText phoneEdit;

    @Override
    protected void init() {
        super.init();

        setContentView(R.layout.activity_search_im_contact);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        setActionBarLayout(R.layout.common_top_bar);
        setRightText("查找");
        setTitleAndRight("查找好友");

        // The checks run in this order: blank input, then invalid phone format, then no logged-in
        // user. Each one stops before any request is sent.
        rightText.setOnClickListener(v -> {
            String phone = phoneEdit.getText().toString().trim();
            if (StringUtils.isBlank(phone)) {
                ToastUtils.show("请输入手机号");
                return;
            }
            if (!PhoneUtil.isValidPhone(phone, false)) {
                ToastUtils.show("请输入正确的手机号");
                return;
            }
            GetImInfoReq req = new GetImInfoReq();
            // The user object is only checked for presence; the request body carries just the
            // phone.
            if (UserManager.getUser() == null) {
                return;
            }
            req.setPhone(phone);
            HttpUtils.postJson("https://service.example/app/app/user/getImInfo.do", JsonUtils.toJson(req),
                    new ImInfoCallback(SearchIMContactActivity.this));
        });
    }

    @Override
    protected void initView() {
        super.initView();

        phoneEdit = findViewById(R.id.et_phone);
    }
}
