/*
 * Hosts a two-page pager of problem-shipment lists, with WaitBackFragment on page 0 and
 * HasBackFragment on page 1. A tab row sits above the pager, and a search entry opens
 * ProblemQueryActivity. Fragments come from the static FragmentCache, which the pager adapter both
 * reads and overwrites with the instances the FragmentManager actually attaches. A page change
 * moves the selected state between tabs and refreshes the newly shown fragment when it is
 * refreshable. Counts for each tab arrive as EventBus KeyValue events, so the activity registers
 * in init and unregisters in onDestroy.
 */
package com.prisalin.agentapp.function.synotia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import agent.util.LogUtils;
import agent.util.StringUtils;
import app.model.KeyValue;
import app.synotia.back.HasBackFragment;
import app.synotia.back.WaitBackFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.common.ui.base.BaseFragment;
import com.star.client.common.ui.fragment.RefreshableFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProblemListActivity extends BaseActivity {

    private TextView waitBackView;
    private TextView hasBackView;
    private TextView searchView;
    private ViewPager viewPager;
    private LinearLayout tabContainer;
    private FragmentManager fragmentManager;

    /**
     * Index of the page currently shown. onPageSelected reads it as the previous page before
     * overwriting it, so it must be updated last.
     */
    private int currentPage = 0;
    private int waitCount = 0;
    private int hasBackCount = 0;

    private String currentTab;
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_wait_back:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.tv_has_back:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.tv_search: {
                    Intent intent = new Intent(activity, ProblemQueryActivity.class);
                    // The problem type sent to the query screen depends on the page: page 0 sends
                    // "2" and page 1 sends "1".
                    if (currentPage == 0) {
                      intent.putExtra("problemType", "2");
                      }
                    else {
                      intent.putExtra("problemType", "1");
                      }
                    startActivity(intent);
                    break;
                }
            }
        }
    };

    /**
     * Uses fragmentManager, viewPager and tabContainer, so it works only after init and initView
     * have assigned them. It fills the cache with both fragments before the adapter is attached,
     * then marks the first tab selected.
     */
    private void initSounds() {
        FragmentCache.getFragment(0);
        FragmentCache.getFragment(1);
        FragmentPagerAdapter adapter = new ProblemPagerAdapter(fragmentManager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        tabContainer.getChildAt(0).setSelected(true);
    }



    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            if (position == 0) {
                currentTab = "waitBack";
            } else {
                currentTab = "hasBack";
            }
            LogUtils.infoWithTag(tag, "on page selected");
            // Each tab is a ViewGroup whose first child carries the selected state. The old one is
            // cleared before the new one is set, so reselecting the same page still ends selected.
            ViewGroup previous = (ViewGroup) tabContainer.getChildAt(currentPage);
            ViewGroup current = (ViewGroup) tabContainer.getChildAt(position);
            previous.getChildAt(0).setSelected(false);
            current.getChildAt(0).setSelected(true);
            // Because this refresh runs on every selection, a list reloads each time its page is
            // shown, not only the first time.
            BaseFragment f = FragmentCache.getFragment(position);
            if (f instanceof RefreshableFragment) {
                ((RefreshableFragment) f).refresh();
            }
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_problem_list);
        fragmentManager = getSupportFragmentManager();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("问题件列表");
    }
    @Override
    protected void initView() {
        super.initView();
        tabContainer = (LinearLayout) findViewById(R.id.ll_problem_list);

        waitBackView = (TextView) findViewById(R.id.tv_wait_back);
        hasBackView = (TextView) findViewById(R.id.tv_has_back);
        searchView = (TextView) findViewById(R.id.tv_search);
        viewPager = (ViewPager) findViewById(R.id.vp_problemlist);

        waitBackView.setOnClickListener(tabClickListener);
        hasBackView.setOnClickListener(tabClickListener);
        // Both tab labels start at a count of 0 and are updated by onEvent. The string resources
        // are parsed as HTML.
        waitBackView.setText(Html.fromHtml(getResources().getString(R.string.wait_back_list, "0")));
        hasBackView.setText(Html.fromHtml(getResources().getString(R.string.has_back_list, "0")));
        searchView.setOnClickListener(tabClickListener);
    }
    /**
     * Runs on the main thread because it changes views. Events that fail the validity check or
     * carry other keys are ignored. Negative counts are shown as 0, so -2 becomes 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue keyValue) {
        if (!StringUtils.isValidObject(keyValue)) {
            return;
        }
        switch (keyValue.getKey()) {
            case "problem_list_wait":
                waitCount = (int) keyValue.getValue();
                if (waitCount < 0) {
                    waitCount = 0;
                }
                waitBackView.setText(Html.fromHtml(getResources().getString(R.string.wait_back_list, String.valueOf(waitCount))));
                break;
            case "problem_list_has":
                hasBackCount = (int) keyValue.getValue();
                if (hasBackCount < 0) {
                    hasBackCount = 0;
                }
                hasBackView.setText(Html.fromHtml(getResources().getString(R.string.has_back_list, String.valueOf(hasBackCount))));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSounds();
    }

    @Override
    protected void onDestroy() {
        // The cache is static and outlives this activity, so it is cleared here. Otherwise later
        // instances would reuse fragments created for this one.
        FragmentCache.fragments.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public static class FragmentCache {

        /**
         * Keyed by page index. Because it is static, every instance of the activity shares it.
         */
        public static final Map<Integer, BaseFragment> fragments = new HashMap<>();

        public static BaseFragment getFragment(int index) {
            BaseFragment f = fragments.get(index);
            // Any index other than 0 or 1 leaves f null, and that null is stored and returned.
            if (f == null) {
                switch (index) {
                    case 0:
                        f = new WaitBackFragment();
                        break;
                    case 1:
                        f = new HasBackFragment();
                        break;
                }
                fragments.put(index, f);
            }

            return f;
        }
    }

    public class ProblemPagerAdapter extends FragmentPagerAdapter {

        public ProblemPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            return FragmentCache.getFragment(position);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The FragmentManager may return a fragment it already holds without calling getItem.
            // The cache is overwritten with that instance so that getFragment and the pager refer
            // to the same object.
            BaseFragment f = (BaseFragment) super.instantiateItem(container, position);
            FragmentCache.fragments.put(position, f);
            return f;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every item as changed whenever the
            // adapter is notified of a data change.
            return POSITION_NONE;
        }
    }
}
