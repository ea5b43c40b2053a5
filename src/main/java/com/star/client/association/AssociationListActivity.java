/*
 * Shows association orders in five tabs, one fragment per status title, and lets the user forward
 * a payment message to a chosen contact. A KeyValue event posted on EventBus with key
 * "replace_payment" stores its attachment and opens the contact selector; the selector's result,
 * matched by request code 100, sends that attachment as a custom one-to-one message. Registration
 * with EventBus happens in init and is undone in onDestroy, so events reach the activity only
 * between them.
 */
package com.star.client.association;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.model.KeyValue;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.google.android.material.tabs.TabLayout;
import com.insthub.cat.android.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.session.association.extension.ReplacePaymentAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.star.client.common.ui.activity.BaseActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 协单列表 页面
 */
public class AssociationListActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * The array's order sets each tab's position, which is also the index passed to
     * AssociationOrderListFragment.newInstance; reordering titles changes the index each titled
     * tab passes.
     */
    private String statusTitles[] = new String[] { "未支付","待交付", "待验收", "已完成",  "待确款" };

    /**
     * Set by the event handler and read in onActivityResult; null means no message is waiting to
     * be sent.
     */
    private ReplacePaymentAttachment paymentAttachment = null; //自定义消息

    //初始化标签页
    private void initSounds() {
        // Setting the adapter first lets setupWithViewPager build the tabs straight from
        // getPageTitle.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

    }



    @Override
    protected void init() {
        super.init();

        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_association_orders);
        tabLayout = (TabLayout) findViewById(R.id.tab_my_order);
        viewPager = (ViewPager) findViewById(R.id.vp_my_order);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("我的协单");
    }

    @Override
    protected void initView() {
        super.initView();


        initSounds();
    }


    /**
     * getItem builds a fresh fragment only when the FragmentPagerAdapter has none for that
     * position yet.
     */
    FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int i) {
            return AssociationOrderListFragment.newInstance(i);
        }

        @Override
        public int getCount() {
            return statusTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return statusTitles[position];
        }
    };

    //选择用户给用户发送自定义消息
    private void selectContact() {
        ContactSelectActivity.Option option = new ContactSelectActivity.Option();
        option.title = "选择联系人";
        // One contact at most, matching onActivityResult, which sends only to the first returned
        // id.
        option.maxSelectNum = 1;
        option.maxSelectedTip = "最多选择一位好友";
        // Request code 100 here must match the check in onActivityResult, or the pick is ignored.
        NimUIKit.startContactSelector(this, option, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, a cancelled pick with no data, and a result that arrives with no
        // stored attachment.
        if (requestCode != 100 || paymentAttachment == null || data == null) {
            return;
        }

        ArrayList<String> uids = data.getStringArrayListExtra("RESULT_DATA");
        if (uids == null || uids.isEmpty()) {
            return;
        }

        // The text "[协单消息]" goes along as the message content beside the custom attachment.
        IMMessage message = MessageBuilder.createCustomMessage(uids.get(0), SessionTypeEnum.P2P, "[协单消息]", paymentAttachment);
        NIMClient.getService(MsgService.class).sendMessage(message, true);
        // Shown as soon as sendMessage is called; the call's outcome is not awaited.
        ToastUtils.show("发送成功");
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
        // Pairs with registration in init, so the bus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue keyValue) {
        if (!StringUtils.isNotNull(keyValue)) {
            return;
        }

        String key = keyValue.getKey();
        switch(key) {
            // Only this key is handled; any other key is ignored.
            case "replace_payment":
                paymentAttachment = (ReplacePaymentAttachment)keyValue.getValue();
                selectContact();
                break;
            default:
                break;
        }
    }


}
