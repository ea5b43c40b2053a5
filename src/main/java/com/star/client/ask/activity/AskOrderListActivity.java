/*
 * Hosts three tabs of inquiry orders in a ViewPager and turns a "replace_payment" event into a
 * message to one chosen contact. EventBus delivery is registered in init and unregistered in
 * onDestroy. The event's attachment waits in a field until the contact picker returns with request
 * code 100. The first chosen account then receives it as a one-to-one custom message. Tab
 * fragments come from a static cache, which onDestroy clears.
 */
package com.star.client.ask.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import agent.util.StringUtils;
import agent.util.ToastUtils;

import app.ask.order.AskOrderFragment;
import app.ask.order.AskTransOrderListFragment;
import app.ask.order.TransactionFragment;
import app.model.KeyValue;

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
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AskOrderListActivity extends BaseActivity {

    /**
     * The length, 3, is the page count, so positions 0 to 2 are exactly the cases handled in
     * getTabFragment.
     */
    private String[] tabTitles = new String[]{"待报价", "交易中", "已完成"};

    private ViewPager viewPager;

    private TabLayout tabLayout;

    /**
     * 缓存fragment实例
     */
    public static class TabFragments {

        /**
         * Static, so it is shared by every instance of this activity; onDestroy empties it.
         */
        public static final Map<Integer, Fragment> fragmentCache = new HashMap<>();

        /**
         * 创建Fragment
         *
         * @param tabIndex tab的序号
         */
        public static Fragment getTabFragment(int tabIndex) {
            Fragment fragment = fragmentCache.get(tabIndex);
            // A cached fragment is reused only when it is neither added nor detached; otherwise a
            // new instance replaces the cache entry. An index outside 0 to 2 caches and returns
            // null.
            if (fragment == null || fragment.isAdded() || fragment.isDetached()) {
                switch (tabIndex) {
                    case 0:
                        fragment = new AskOrderFragment();
                        break;
                    case 1:
                        fragment = new TransactionFragment();
                        break;
                    case 2:
                        // The completed tab is a list fragment created with the argument 4.
                        fragment = AskTransOrderListFragment.newInstance(4);
                        break;
                    default:
                        break;
                }
                fragmentCache.put(tabIndex, fragment);
            }
            return fragment;
        }
    }

    /**
     * Built while fields are initialised, using this activity's support fragment manager; pages
     * come from the static cache.
     */
    FragmentPagerAdapter pagerAdapter
            = new FragmentPagerAdapter(getSupportFragmentManager()) {

        @Override
        public Fragment getItem(int position) {
            return TabFragments.getTabFragment(position);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    };

    @Override
    protected void init() {
        super.init();

        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_ask_orders);

        tabLayout = (TabLayout) findViewById(R.id.tab_my_order);
        viewPager = (ViewPager) findViewById(R.id.vp_my_order);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("询价单");
    }

    @Override
    protected void initView() {

        super.initView();
        initSounds();
    }

    private void initSounds() {
        // Must run after init has bound viewPager and tabLayout, and tabs take their labels from
        // getPageTitle.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Holds the attachment between the event and the picker's result; onActivityResult sends only
     * when it is non-null.
     */
    private ReplacePaymentAttachment attachment = null;

    /**
     * 启动联系人选择界面
     */
    private void openContactPicker() {
        ContactSelectActivity.Option option = new ContactSelectActivity.Option();
        option.title = "选择联系人";
        // Limits the pick to one contact, and onActivityResult uses the first entry.
        option.maxSelectNum = 1;
        option.maxSelectedTip = "最多选择一位好友";

        // Request code 100 must match the check in onActivityResult.
        NimUIKit.startContactSelector(this, option, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TabFragments.fragmentCache.clear();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue kindResp) {
        // Events that StringUtils.isValidObject rejects are ignored before their key is read.
        if (!StringUtils.isValidObject(kindResp)) {
            return;
        }

        switch (kindResp.getKey()) {
            case "replace_payment":
                // For this key, the value must be a ReplacePaymentAttachment, or the cast throws.
                attachment = (ReplacePaymentAttachment) kindResp.getValue();
                openContactPicker();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A send needs the picker's request code, a stored attachment and a result intent.
        if (requestCode == 100 && attachment != null && data != null) {
            ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
            if (selected != null && !selected.isEmpty()) {
                SessionTypeEnum sessionTypeEnum = SessionTypeEnum.P2P;
                // The first selected entry is used as the one-to-one session id, with "[协单消息]" as
                // the message text.
                IMMessage message = MessageBuilder.createCustomMessage(selected.get(0), sessionTypeEnum, "[协单消息]", attachment);
                NIMClient.getService(MsgService.class).sendMessage(message, true);
                // The toast follows the sendMessage call directly and does not wait for any
                // delivery result.
                ToastUtils.show("发送成功");
            }
        }
    }
}
