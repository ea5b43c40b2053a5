/*
 * Shows two customer lists as ViewPager pages, one holding a FirstUserFragment and one a
 * VisitUserFragment, under a row of tab views that switch pages, plus a search tab that opens
 * UserQueryActivity. Fragments come from the static FragmentCache, which the adapter both reads
 * and refreshes, so the cache and the pager share the same instances until onDestroy clears it.
 * Each page change updates currentPage, the tab highlight and reminderMode, and the action-bar
 * menu and the search intent read those later. Counts that arrive as KeyValue events over EventBus
 * rewrite the two tab labels.
 */
package com.prisalin.agentapp.function.userlist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import agent.util.LogUtils;
import agent.util.StringUtils;
import app.model.KeyValue;
import app.user.fragment.FirstUserFragment;
import app.user.fragment.VisitUserFragment;
import lib.agent.app.function.userlist.menu.UserListMoreMenu;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.common.ui.base.BaseFragment;
import com.star.client.common.ui.fragment.SelectableFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户列表页面
 *
 */

public class UserListActivity extends BaseActivity {
    private LinearLayout tabLayout;
    private TextView firstUserText;
    private TextView visitUserText;
    private TextView searchButton;
    private ViewPager viewPager;
    private FragmentManager fragmentManager;
    private int currentPage = 0;
    private int firstCount = 0;
    private int visitCount = 0;
    /**
     * Handed to UserListMoreMenu on each menu click; onPageSelected sets it to "firstReminderMode"
     * for page 0 and "doorReminderMode" for any other page.
     */
    private String reminderMode = "firstReminderMode";
    // 点击tab事件
    private final View.OnClickListener tabClickListener = v -> {
        switch (v.getId()) {
            case R.id.tv_first_user: {
                viewPager.setCurrentItem(0);
                break;
            }
            case R.id.tv_visit_user: {
                viewPager.setCurrentItem(1);
                break;
            }
            case R.id.tv_search: {
                // The search screen learns which list to query from currentPage: page 0 sends
                // "first", and any other page sends "shangmen".
                Intent intent = new Intent(activity, UserQueryActivity.class);
                if (currentPage == 0) { // 首次用户
                    intent.putExtra("userType", "first");
                } else { // 上门用户
                    intent.putExtra("userType", "shangmen");
                }
                startActivity(intent);
                break;
            }
            default: {
            }
        }
    };
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                reminderMode = "firstReminderMode";
            } else {
                reminderMode = "doorReminderMode";
            }
            LogUtils.infoWithTag(tag, "on page selected");
            // currentPage still holds the old index at this point, so it is read before being
            // overwritten below; each tab is a ViewGroup whose first child carries the selected
            // state.
            ViewGroup prevTab = (ViewGroup) tabLayout.getChildAt(currentPage);
            ViewGroup nextTab = (ViewGroup) tabLayout.getChildAt(position);
            prevTab.getChildAt(0).setSelected(false);
            nextTab.getChildAt(0).setSelected(true);

            // Lets the newly shown fragment react to being selected, but only when it implements
            // SelectableFragment.
            BaseFragment frag = FragmentCache.getFragment(position);
            if (frag instanceof SelectableFragment) {
                ((SelectableFragment) frag).onSelected();
            }

            currentPage = position;

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * 初始化标签
     */
    private void initSounds() {
        // Creates both fragments up front so the cache is filled before any page selection looks
        // them up. Uses viewPager, tabLayout and fragmentManager, which are assigned only in init
        // and initView, so those must have run first.
        FragmentCache.getFragment(0);
        FragmentCache.getFragment(1);
        TabPagerAdapter adapter = new TabPagerAdapter(fragmentManager);
        viewPager.setAdapter(adapter);
        // The listener fires only on later page changes, so the first tab's highlight is set by
        // hand below.
        viewPager.addOnPageChangeListener(pageChangeListener);
        // 默认选中第一个
        ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(0).setSelected(true);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_userlist);
        fragmentManager = getSupportFragmentManager();
        // Paired with the unregister in onDestroy; onEvent receives KeyValue events only between
        // the two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("\u5ba2\u6237\u5217\u8868");
        setEditAddressIcon(R.drawable.sendlist_morebutton);
        // The menu reads reminderMode at click time, so it follows whichever page was selected
        // last.
        rightView.setOnClickListener(v -> {
            UserListMoreMenu menu = new UserListMoreMenu(UserListActivity.this);
            menu.setReminderMode(reminderMode);
            menu.show();
        });
    }

    @Override
    protected void initView() {
        super.initView();
        tabLayout = (LinearLayout) findViewById(R.id.ll_user_list);
        firstUserText = (TextView) findViewById(R.id.tv_first_user);
        visitUserText = (TextView) findViewById(R.id.tv_visit_user);
        searchButton = (TextView) findViewById(R.id.tv_search);
        viewPager = (ViewPager) findViewById(R.id.vp_userlist);
        firstUserText.setOnClickListener(tabClickListener);
        visitUserText.setOnClickListener(tabClickListener);
        // Both labels show a count of 0 until a count event arrives.
        firstUserText.setText(Html.fromHtml(getResources().getString(R.string.first_user_list, "0")));
        visitUserText.setText(Html.fromHtml(getResources().getString(R.string.visit_user_list, "0")));
        searchButton.setOnClickListener(tabClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSounds();
    }

    @Override
    protected void onDestroy() {
        // The cache is static and outlives the activity, so it is emptied here; otherwise a later
        // UserListActivity would get this one's fragment instances.
        FragmentCache.fragments.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 更新客户数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue event) {
        // ThreadMode.MAIN delivers on the main thread, so the TextViews can be updated directly
        // here. Keys other than the two below are ignored.
        if (!StringUtils.isValidObject(event)) {
            return;
        }
        String key = event.getKey();
        switch (key) {
            case "user_list_first":
                firstCount = (Integer) event.getValue();
                // Negative counts are clamped, so a value of -3 shows as 0 on the tab.
                if (firstCount < 0) {
                    firstCount = 0;
                }
                firstUserText.setText(Html.fromHtml(getResources().getString(R.string.first_user_list, String.valueOf(firstCount))));
                break;
            case "user_list_visit":
                visitCount = (Integer) event.getValue();
                if (visitCount < 0) {
                    visitCount = 0;
                }
                visitUserText.setText(Html.fromHtml(getResources().getString(R.string.visit_user_list, String.valueOf(visitCount))));
                break;
        }
    }

    public static class FragmentCache {
        /**
         * Keyed by page index and static, so every caller and every instance of the activity
         * shares the same map.
         */
        public final static Map<Integer, BaseFragment> fragments = new HashMap<>();

        public static BaseFragment getFragment(int position) {
            BaseFragment frag = fragments.get(position);
            if (frag == null) {
                // Only positions 0 and 1 have fragments; any other position stores and returns
                // null.
                switch (position) {
                    case 0:
                        frag = new FirstUserFragment();
                        break;
                    case 1:
                        frag = new VisitUserFragment();
                        break;
                    default:
                }
                fragments.put(position, frag);
            }
            return frag;
        }
    }

    public class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            return FragmentCache.getFragment(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter can hand back a fragment the FragmentManager already holds
            // instead of calling getItem, so the cache is overwritten with the instance actually
            // shown.
            Object item = super.instantiateItem(container, position);
            FragmentCache.fragments.put(position, (BaseFragment) item);
            return item;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged,
            // so it drops and re-instantiates its pages instead of keeping them in place.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
