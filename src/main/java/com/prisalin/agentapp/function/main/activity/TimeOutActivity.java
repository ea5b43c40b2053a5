/*
 * Shows the timed-out order list as the only page of a ViewPager. The page fragment comes from the
 * static TimeOutPageCache, which the adapter's getItem reads and onDestroy clears. The page
 * listener is attached but does nothing.
 */
package com.prisalin.agentapp.function.main.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.upload.fragment.TimeOutFragment;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.common.ui.base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 超时订单列表
 */
public class TimeOutActivity extends BaseActivity {

    private ViewPager pager; // viewpager
    private FragmentManager fragmentManager; // fragment管理器
    // 页面变化动作
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void initSounds() {
        // Creates the only page before the adapter needs it.
        TimeOutPageCache.getOrCreatePage(0);
        TimeOutPagerAdapter adapter = new TimeOutPagerAdapter(fragmentManager);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(pageListener);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_time_out);
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("");
    }

    @Override
    protected void initView() {
        super.initView();
        pager = (ViewPager) findViewById(R.id.vp_timeout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSounds();
    }

    @Override
    protected void onDestroy() {
        // Clears the static map so that a later instance gets a new fragment rather than one tied
        // to this destroyed activity.
        TimeOutPageCache.pageCache.clear();
        super.onDestroy();
    }

    public class TimeOutPagerAdapter extends FragmentPagerAdapter {
        public TimeOutPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            // instantiateItem is not overridden here, so the cache keeps the instance created here
            // or in initSounds, which may differ from one the fragment manager restores.
            return TimeOutPageCache.getOrCreatePage(position);
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild the page whenever notifyDataSetChanged is
            // called.
            return POSITION_NONE;
        }
    }

    public static class TimeOutPageCache {
        public static final Map<Integer, BaseFragment> pageCache = new HashMap<>();

        /**
         * Index 0 yields a TimeOutFragment on first use; any other index caches and returns null.
         */
        public static BaseFragment getOrCreatePage(int index) {
            BaseFragment page = pageCache.get(index);
            if (page == null) {
                switch (index) {
                    case 0:
                        page = new TimeOutFragment();
                        break;
                }
                pageCache.put(index, page);
            }
            return page;
        }
    }
}
