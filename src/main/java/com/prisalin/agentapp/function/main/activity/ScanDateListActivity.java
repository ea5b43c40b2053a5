/*
 * Hosts two pager pages, the not-uploaded list and the upload-failed list, with a tab for each
 * above the pager. Fragments live in the static ScanPageCache map, keyed by page index. Both the
 * adapter and the page listener read this map, so a selected page gets the same fragment the pager
 * shows and can be refreshed. Tapping a tab moves the pager; the page listener then moves the tab
 * highlight and refreshes the new page. onDestroy clears the cache so the next instance builds
 * fresh fragments.
 */
package com.prisalin.agentapp.function.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import agent.util.LogUtils;

import app.upload.fragment.FailListFragment;
import app.upload.fragment.NotUploadFragment;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.common.ui.base.BaseFragment;
import com.star.client.common.ui.fragment.BaseRefreshFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 未上传,失败列表
 */
public class ScanDateListActivity extends BaseActivity {

    private LinearLayout tabLayout; // tab的ll
    private TextView notUploadTab; // 未上传的textview
    private TextView failListTab; // 失败列表的textview
    private ViewPager datePager; // viewpager
    private FragmentManager fragmentManager; // fragment管理器
    /**
     * Index of the page whose tab is highlighted. Its default of 0 matches the first tab, which
     * initSounds selects.
     */
    private int selectedPage; // 已选中的page索引
    // 点击tab动作
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.tv_not_upload: // 未上传
                    datePager.setCurrentItem(0);
                    break;
                case R.id.tv_fail_list: // 上传失败列表
                    datePager.setCurrentItem(1);
                    break;
            }
        }
    };
    // 页面变化动作
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager
            .OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            LogUtils.infoWithTag(tag, "on page selected");
            // Each tab is a container whose first child carries the selected state. The old tab is
            // found through selectedPage before that field is updated at the end of this method.
            ViewGroup lastSelectTabView = (ViewGroup) tabLayout.getChildAt(selectedPage);
            ViewGroup currentSelectTabView = (ViewGroup) tabLayout.getChildAt(position);
            currentSelectTabView.getChildAt(0).setSelected(true);
            lastSelectTabView.getChildAt(0).setSelected(false);
            // Pages that are a BaseRefreshFragment reload on every selection.
            BaseFragment fragment = ScanPageCache.getOrCreatePage(position);
            if (fragment instanceof BaseRefreshFragment) {

                ((BaseRefreshFragment) fragment).refresh();// 刷新页面
            }
            selectedPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    };

    private void initSounds() {
        // Both pages are created before the adapter is set, so the cache already holds them when
        // the pager or the listener asks.
        ScanPageCache.getOrCreatePage(0); // 准备第一页
        ScanPageCache.getOrCreatePage(1); // 准备第二页
        DatePagerAdapter adapter = new DatePagerAdapter(fragmentManager);
        datePager.setAdapter(adapter);
        datePager.addOnPageChangeListener(pageChangeListener);
        // Setting the page that is already current fires no onPageSelected, so the first tab is
        // highlighted by hand.
        notUploadTab.setSelected(true);
        datePager.setCurrentItem(0);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_scan_data_list);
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

        tabLayout = (LinearLayout) findViewById(R.id.ll_scan_list);
        notUploadTab = (TextView) findViewById(R.id.tv_not_upload);
        failListTab = (TextView) findViewById(R.id.tv_fail_list);
        datePager = (ViewPager) findViewById(R.id.vp_scan_date);
        notUploadTab.setOnClickListener(tabClickListener);
        failListTab.setOnClickListener(tabClickListener);
        notUploadTab.setText("");
        failListTab.setText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSounds();
    }

    @Override
    protected void onDestroy() {
        // The map is static and outlives the activity, so it is emptied here; otherwise a later
        // instance would reuse fragments from this destroyed one.
        ScanPageCache.pageCache.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Returns to the first tab when the activity receives a new Intent, highlighting it
        // directly for the same reason as in initSounds.
        notUploadTab.setSelected(true);
        datePager.setCurrentItem(0);
    }

    public class DatePagerAdapter extends FragmentPagerAdapter {
        public DatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            // Called only when the fragment manager holds no fragment for this position; the
            // cached instance is handed over.
            return ScanPageCache.getOrCreatePage(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class may return a fragment restored by the fragment manager instead of
            // calling getItem, so the cache is overwritten with the instance actually shown.
            BaseFragment page = (BaseFragment) super.instantiateItem(container, position);
            ScanPageCache.pageCache.put(position, page);
            return page;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page whenever notifyDataSetChanged is
            // called.
            return POSITION_NONE;
        }
    }

    public static class ScanPageCache {
        public static final Map<Integer, BaseFragment> pageCache = new HashMap<>();

        /**
         * Returns the cached fragment for index, creating a NotUploadFragment for 0 or a
         * FailListFragment for 1 on first use. Any other index caches and returns null.
         */
        public static BaseFragment getOrCreatePage(int index) {
            BaseFragment page = pageCache.get(index);
            if (page == null) {
                switch (index) {
                    case 0:
                        page = new NotUploadFragment();
                        break;
                    case 1:
                        page = new FailListFragment();
                        break;
                }
                pageCache.put(index, page);
            }
            return page;
        }
    }
}
