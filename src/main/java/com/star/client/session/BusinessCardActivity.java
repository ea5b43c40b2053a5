/*
 * Shows one user's business card from intent extras and offers actions that depend on who that
 * user is. initView fills the views, wires the remark and report entries, and chooses the action
 * button. The logged-in user's own card gets no message button and no remark entry. A friend gets
 * "send message" and remark editing. Anyone else gets "add friend". onResume reads the friend
 * alias from the NIM friend service each time the screen comes to the front, and that alias field
 * is what the remark and report screens receive when opened.
 */
package com.star.client.session;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.support.UserManager;
import agent.util.StringUtils;

import com.bumptech.glide.Glide;
import com.insthub.cat.android.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.star.client.common.ui.activity.BaseActivity;

/**
 * Description 个人名片界面
 */
public class BusinessCardActivity extends BaseActivity {

    private ImageView headImage;
    private TextView sendMsgButton;
    private TextView nameText;
    private TextView nickNameText;
    private TextView phoneText;

    /**
     * Friend alias from the NIM friend record. It stays null until onResume finds this accid among
     * friends, and it is then forwarded to the alias editor and the report screen.
     */
    private String alias;
    /**
     * IM account id of the shown user, taken from the "accid" extra and used by every friend
     * service call and forwarded screen here.
     */
    private String accid;

    private RelativeLayout addRemarkLayout;
    private View informLayout;

    @Override
    protected void init() {
        super.init();

        setContentView(R.layout.activity_business_card);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("个人名片");
    }

    @Override
    protected void initView() {
        super.initView();

        headImage = findView(R.id.iv_head);
        sendMsgButton = findView(R.id.tv_send_msg);
        nameText = findView(R.id.tv_name);
        nickNameText = findView(R.id.tv_nick_name);
        phoneText = findView(R.id.tv_phone);
        addRemarkLayout = findView(R.id.rl_add_remark);
        informLayout = findView(R.id.rl_inform);

        // These keys match the extras put by ImInfoCallback and StarAddressBookActivity; any extra
        // that was not sent comes back null.
        Intent intent = getIntent();
        accid = intent.getStringExtra("accid");
        String headImageUrl = intent.getStringExtra("headImage");
        String userName = intent.getStringExtra("userName");
        String phone = intent.getStringExtra("phone");

        // The passed user name goes to the nickname view, while nameText is reserved for the
        // friend alias set in onResume.
        nickNameText.setText(userName);

        // An empty or missing phone hides the row instead of showing a blank line.
        if (TextUtils.isEmpty(phone)) {
            phoneText.setVisibility(View.GONE);
        } else {
            phoneText.setVisibility(View.VISIBLE);
            phoneText.setText(phone);
        }

        // The default avatar is shown as placeholder while the head image URL loads.
        Glide.with(this)
                .load(headImageUrl)
                .placeholder(R.drawable.nim_avatar_default)
                .into(headImage);

        // The alias handed over is whatever onResume last read, so a non-friend or a
        // not-yet-resumed screen passes null.
        addRemarkLayout.setOnClickListener(v -> {
            Intent initIntent = new Intent(this, ChangeAliasActivity.class);
            initIntent.putExtra("alias", alias);
            initIntent.putExtra("accid", accid);
            startActivity(initIntent);
        });

        /**
         * 如果用户信息不存在，说明退出登录了，不做查询操作
         */
        if (UserManager.getUser() == null) {
            // Stops here, so the action button keeps its layout defaults, no friend lookup runs
            // and the report entry gets no click listener.
            showLoading("登录信息异常，请重新登录！");
            return;
        }

        /**
         * 根据当前用户和需要展示的用户信息，做处理
         */
        if (StringUtils.allNonEmptyAndEqual(UserManager.getUser().getPhone(), phone)) {
            sendMsgButton.setVisibility(View.GONE);
            addRemarkLayout.setVisibility(View.GONE);
        } else {
            // Friendship is read once while the view is built; the button text and listener are
            // not changed again while this screen stays open.
            boolean isMyFriend = NIMClient.getService(FriendService.class).isMyFriend(accid);
            sendMsgButton.setVisibility(View.VISIBLE);
            if (isMyFriend) {
                sendMsgButton.setText("发送消息");
                sendMsgButton.setOnClickListener(v -> {
                    //已经是好友
                    NimUIKit.startP2PSession(BusinessCardActivity.this, accid);
                });
                addRemarkLayout.setVisibility(View.VISIBLE);
            } else {
                sendMsgButton.setText("添加好友");
                sendMsgButton.setOnClickListener(v -> {
                    //未添加好友
                    VerifyType verifyType = VerifyType.VERIFY_REQUEST;
                    // VERIFY_REQUEST sends a request the other user has to approve, with a fixed
                    // greeting; AddFriendCallback only reports success.
                    NIMClient.getService(FriendService.class)
                            .addFriend(new AddFriendData(accid, verifyType, "跪求通过好友请求"))
                            .setCallback(new AddFriendCallback(BusinessCardActivity.this));
                });
                addRemarkLayout.setVisibility(View.GONE);
            }
        }

        // Wired for the own card as well as for friends and strangers, as long as the login check
        // above passed.
        informLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mintent = new Intent(BusinessCardActivity.this, InformAty.class);
                mintent.putExtra("alias", alias);
                mintent.putExtra("accid", accid);
                startActivity(mintent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the lookup when no accid was passed, since there is no account to query.
        if (!StringUtils.isBlank(accid)) {
            Friend friendAccount = NIMClient.getService(FriendService.class).getFriendByAccount(accid);
            // getFriendByAccount gives null for non-friends, in which case nameText keeps its
            // layout text and alias stays as before.
            if (friendAccount != null) {
                alias = friendAccount.getAlias();
                nameText.setText(alias);
            }
        }
    }
}
