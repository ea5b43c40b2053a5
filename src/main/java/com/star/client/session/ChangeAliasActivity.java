/*
 * Edits the alias of one friend. The current alias and the friend's accid arrive as intent extras,
 * and the save button writes the trimmed text to the NIM friend record. SetAliasCallback closes
 * the screen on success, and BusinessCardActivity reads the new alias again in its onResume.
 */
package com.star.client.session;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.star.client.common.ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class ChangeAliasActivity extends BaseActivity {

    private EditText aliasEdit;
    private String accid;

    @Override
    protected void init() {
        super.init();

        setContentView(R.layout.activity_change_alias);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("修改备注名");

        setRightText("保存");
        // aliasEdit is read at click time, after initView has assigned it. Blank input is rejected
        // before any call is made.
        rightText.setOnClickListener(v -> {
            String nickName = aliasEdit.getText().toString().trim();
            if (TextUtils.isEmpty(nickName)) {
                ToastUtils.show("请输入备注名");
                return;
            }
            Map<FriendFieldEnum, Object> fields = new HashMap<>();
            // The map holds only ALIAS, so no other friend field is touched by the update.
            fields.put(FriendFieldEnum.ALIAS, nickName);
            NIMClient.getService(FriendService.class).updateFriendFields(accid, fields).setCallback(new SetAliasCallback(ChangeAliasActivity.this));
        });
    }

    @Override
    protected void initView() {
        super.initView();

        aliasEdit = findView(R.id.et_alias);

        Intent intent = getIntent();
        String alias = intent.getStringExtra("alias");
        accid = intent.getStringExtra("accid");

        // A null alias, as passed for a non-friend, leaves the field empty.
        aliasEdit.setText(alias);
    }
}
