/*
 * Shows four lists of transaction orders as pages of a view pager, with a row of four tabs above
 * it. Tab clicks only move the pager; the page-change listener is what sets each tab's selected
 * state, so the highlight follows the page however it changes. Each page is an
 * AskTransOrderListFragment created for its position.
 */
package app.ask.order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.ui.base.BaseFragment;
import com.star.client.utils.NoScrollViewPager;

public class TransactionFragment extends BaseFragment implements View.OnClickListener {
    private TextView unpaidTab;
    private TextView pendingDeliveryTab;
    private TextView pendingAcceptTab;
    private TextView pendingShortfallTab;
    private NoScrollViewPager viewPager;

    private Activity activity;

    @Override
    protected View createContentView() {
        return ToastUtils.inflate(activity, R.layout.fragment_transaction);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    /**
     * Each tab maps to a fixed page index from 0 to 3; a click on the tab of the current page
     * returns early rather than setting the same page again.
     */
    @Override
    public void onClick(final View v) {
        int curItemPos = viewPager.getCurrentItem();
        switch (v.getId()) {
            // 待付款
            case R.id.tv_daizhifu:
                if (curItemPos == 0) {
                    return;
                }

                viewPager.setCurrentItem(0);
                break;
            // 待交付
            case R.id.tv_daijiaofu:
                if (curItemPos == 1) {
                    return;
                }

                viewPager.setCurrentItem(1);
                break;
            // 待验收
            case R.id.tv_daiyanshou:
                if (curItemPos == 2) {
                    return;
                }

                viewPager.setCurrentItem(2);
                break;
            // 待缺款
            case R.id.tv_daiquekuan:
                if (curItemPos == 3) {
                    return;
                }

                viewPager.setCurrentItem(3);
                break;
        }
    }

    /**
     * Selects the first tab by hand because the listener added below reacts only to later page
     * changes. ViewPager raises an offscreen limit below 1 to 1, so this still keeps one
     * neighbouring page alive.
     */
    private void initViewPager() {
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(0);
        unpaidTab.setSelected(true);
        viewPager.setAdapter(new TransactionPagerAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Exactly one tab is selected for each position; these indices must match those in
                // onClick and the adapter's count.
                switch (position) {
                    // 待付款
                    case 0:
                        unpaidTab.setSelected(true);
                        pendingDeliveryTab.setSelected(false);
                        pendingAcceptTab.setSelected(false);
                        pendingShortfallTab.setSelected(false);
                        break;
                    // 待交付
                    case 1:
                        unpaidTab.setSelected(false);
                        pendingDeliveryTab.setSelected(true);
                        pendingAcceptTab.setSelected(false);
                        pendingShortfallTab.setSelected(false);
                        break;
                    // 待验收
                    case 2:
                        unpaidTab.setSelected(false);
                        pendingDeliveryTab.setSelected(false);
                        pendingAcceptTab.setSelected(true);
                        pendingShortfallTab.setSelected(false);
                        break;
                    // 待缺款
                    case 3:
                        unpaidTab.setSelected(false);
                        pendingDeliveryTab.setSelected(false);
                        pendingAcceptTab.setSelected(false);
                        pendingShortfallTab.setSelected(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Depends on the tabs and pager found in bindViews.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        initViewPager();
    }

    @Override
    protected void bindViews(View view) {
        unpaidTab = view.findViewById(R.id.tv_daizhifu);
        pendingDeliveryTab = view.findViewById(R.id.tv_daijiaofu);
        pendingAcceptTab = view.findViewById(R.id.tv_daiyanshou);
        pendingShortfallTab = view.findViewById(R.id.tv_daiquekuan);
        viewPager = view.findViewById(R.id.fl_layout);

        unpaidTab.setOnClickListener(this);
        pendingDeliveryTab.setOnClickListener(this);
        pendingAcceptTab.setOnClickListener(this);
        pendingShortfallTab.setOnClickListener(this);
    }

    @Override
    protected void releaseResources() {
    }

    /**
     * Builds pages through the child fragment manager so they belong to this fragment; the count
     * of 4 must stay in step with the four tabs and the indices 0 to 3 used above.
     */
    private class TransactionPagerAdapter extends FragmentPagerAdapter {
        public TransactionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // 返回对应位置的页面
        @Override
        public Fragment getItem(int pos) {
            return AskTransOrderListFragment.newInstance(pos);
        }

        @Override
        public int getCount() {
            return 4;
        }
    }
}
