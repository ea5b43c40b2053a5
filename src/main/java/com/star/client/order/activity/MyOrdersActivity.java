/*
 * Shows the user's orders in six tabs, one per order filter. Each tab is backed by an
 * OrderListFragment built from its tab index, and the TabLayout takes its labels from the pager
 * adapter.
 */
package com.star.client.order.activity;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.order.list.OrderListFragment;

import com.google.android.material.tabs.TabLayout;
import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;

public class MyOrdersActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Each array index is also the position passed to OrderListFragment.newInstance, so reordering
     * these labels changes which list each tab shows.
     */
    private String[] tabTitles = new String[]{"全部", "待付款", "待交付", "待验收", "评价", "售后/退款"};

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_my_orders);
        tabLayout = findViewById(R.id.tab_my_order);
        viewPager = findViewById(R.id.vp_my_order);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("我的订单");
    }

    @Override
    protected void initView() {
        super.initView();
        initSounds();
    }

    private void initSounds() {
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The page count and titles both come from tabTitles, which keeps the tabs and pages in step.
     */
    FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            // A fragment is created from its position when the pager asks for a page.
            return OrderListFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    };

}
