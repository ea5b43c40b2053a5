/*
 * Hosts the delivery list as five swipeable tabs (NoInform, NoTake, Unsent, QuestionPiece and
 * CompletedList fragments), plus a search shortcut and a filter popup. TabFragmentFactory keeps
 * one fragment per tab in a static map: setupPager fills it, the pager adapter overwrites it with
 * the fragments it actually attaches, and onDestroy clears it. KeyValue events on EventBus carry
 * per-tab counts, which become the tab labels, and a warehouse state, which plays a sound.
 * Changing pages resets the filter and tells the newly shown fragment it was selected. The filter
 * popup stores its choice, pushes it to the current tab's fragment, and clears it on dismiss.
 */
package com.prisalin.agentapp.function.delivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import agent.util.LogUtils;
import agent.util.StringUtils;
import app.delivery.notinform.CompletedListFragment;
import app.delivery.notinform.NoTakeFragment;
import app.delivery.notinform.NoInformFragment;
import app.delivery.notinform.QuestionPieceFragment;
import app.delivery.notinform.UnsentFragment;
import app.model.KeyValue;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.common.ui.base.BaseFragment;
import com.star.client.common.ui.fragment.SelectableFragment;
import com.star.client.common.ui.listener.OnScreenListener;
import com.star.client.common.ui.view.ScreenPopupWindow;
import com.prisalin.agentapp.function.main.activity.HomeActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeliveryListActivity extends BaseActivity {
    private ViewPager viewPager;
    private LinearLayout tabLayout;
    /**
     * Index of the selected page; starts at 0 and is updated last in onPageSelected, so it still
     * names the old tab while the selection styles are swapped.
     */
    private int currentTab;

    private TextView notInformText;
    private TextView notTakeText;
    private TextView notSendText;
    private TextView questionPieceText;
    private TextView completeText;
    private TextView searchText;

    /**
     * Last counts received for the four tabs that take one-step decrements; the completed count is
     * not kept because no event lowers it.
     */
    private int notInformCount = 0;
    private int notSendCount = 0;
    private int notTakeCount = 0;
    private int questionPieceCount = 0;

    /**
     * Intent extra read in init; "sign_notification" opens the pager on tab 1 and replaces the
     * left button's handler.
     */
    public String flag;

    /**
     * Filter chosen in the popup; null until the first page change or popup dismissal sets these
     * to empty, and reset by both.
     */
    private String filterKey;
    private String filterValue;
    private int filterIndex;
    private int filterSubIndex;

    /**
     * 顶部菜单点击事件
     */
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Tab views map to pager positions 0 to 4 in the same order as TabFragmentFactory; the
            // search and filter views open other screens instead of paging.
            switch (view.getId()) {
                case R.id.tv_no_inform: // 未通知
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.tv_no_mine:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.tv_no_send: // 待寄
                    viewPager.setCurrentItem(2);
                    break;
                case R.id.tv_question_piece: // 问题件
                    viewPager.setCurrentItem(3);
                    break;
                case R.id.tv_complete: // 完成件
                    viewPager.setCurrentItem(4);
                    break;
                case R.id.tv_search: //查件
                    startActivity(new Intent(activity, CodeQueryActivity.class));
                    break;
                case R.id.iv_edit_address:
                    showFilterPopup();
                    break;
                default:
                    break;
            }
        }
    };

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // 重置筛选条件
            filterKey = "";
            filterValue = "";
            filterIndex = 0;
            filterSubIndex = 0;
            LogUtils.infoWithTag(tag, "on page selected");
            // Assumes each child of tabLayout is a ViewGroup whose first child carries the
            // selected state; the old child is looked up before currentTab is overwritten.
            ViewGroup oldChild = (ViewGroup) tabLayout.getChildAt(currentTab);
            ViewGroup newChild = (ViewGroup) tabLayout.getChildAt(position);
            newChild.getChildAt(0).setSelected(true);
            oldChild.getChildAt(0).setSelected(false);
            // The fragment comes from the factory map, which instantiateItem keeps pointing at the
            // attached instance, so onSelected reaches the fragment on screen.
            BaseFragment fragment = TabFragmentFactory.getFragment(position);
            if (fragment instanceof SelectableFragment) {
                ((SelectableFragment) fragment).onSelected();
            }
            currentTab = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_deliverylist);
        getSupportFragmentManager();

        flag = getIntent().getStringExtra("extra_flag");
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("派件列表");
        setEditAddressIcon(R.drawable.common_shaixuanbutton_h);

        if (StringUtils.allNonEmptyAndEqual(flag, "sign_notification")) {
            // For a sign notification, the left button starts HomeActivity and finishes this
            // activity.
            leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(activity, HomeActivity.class);
                    startActivity(i);
                    finish();
                }
            });
        }
    }

    @Override
    protected void initView() {
        super.initView();
        tabLayout = (LinearLayout) findViewById(R.id.ll_delivery);
        notInformText = (TextView) findViewById(R.id.tv_no_inform);
        notTakeText = (TextView) findViewById(R.id.tv_no_mine);
        notSendText = (TextView) findViewById(R.id.tv_no_send);
        questionPieceText = (TextView) findViewById(R.id.tv_question_piece);
        completeText = (TextView) findViewById(R.id.tv_complete);
        searchText = (TextView) findViewById(R.id.tv_search);

        viewPager = (ViewPager) findViewById(R.id.vp_delivery);

        // 添加菜单项的点击事件
        completeText.setOnClickListener(tabClickListener);
        questionPieceText.setOnClickListener(tabClickListener);
        notSendText.setOnClickListener(tabClickListener);
        notTakeText.setOnClickListener(tabClickListener);
        notInformText.setOnClickListener(tabClickListener);

        //页面初始化数据设置显示
        notInformText.setText(Html.fromHtml(getResources().getString(R.string.not_inform, "0")));
        notTakeText.setText(Html.fromHtml(getResources().getString(R.string.not_take, "0")));
        notSendText.setText(Html.fromHtml(getResources().getString(R.string.not_send, "0")));
        questionPieceText.setText(Html.fromHtml(getResources().getString(R.string._question_piece, "0")));
        completeText.setText(Html.fromHtml(getResources().getString(R.string.has_complete, "0")));

        editAddressIcon.setOnClickListener(tabClickListener);

        searchText.setOnClickListener(tabClickListener);
    }

    /**
     * Returns the current filter key, which is empty after a page change or popup dismissal.
     */
    public String initSounds() {
        return filterKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPager();
    }

    @Override
    protected void onDestroy() {
        // Clearing the static map drops the fragments of this destroyed activity, so a later
        // instance builds fresh ones instead of reusing them.
        TabFragmentFactory.fragments.clear();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public static class TabFragmentFactory {
        /**
         * Static, so it is shared across instances of the activity; the keys are pager positions 0
         * to 4.
         */
        public static final Map<Integer, BaseFragment> fragments = new HashMap<>();

        public static BaseFragment getFragment(int position) {
            BaseFragment fragment = fragments.get(position);
            // Positions outside 0 to 4 yield null, and that null is stored as well.
            if (fragment == null) {
                switch (position) {
                    case 0:
                        fragment = new NoInformFragment();
                        break;
                    case 1:
                        fragment = new NoTakeFragment();
                        break;
                    case 2:
                        fragment = new UnsentFragment();
                        break;
                    case 3:
                        fragment = new QuestionPieceFragment();
                        break;
                    case 4:
                        fragment = new CompletedListFragment();
                        break;
                    default:
                        break;
                }
                fragments.put(position, fragment);
            }
            return fragment;
        }
    }

    /**
     * 描述：接收计数信息
     *
     * @param keyValue 设置的计数项
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue keyValue) {
        if (!StringUtils.isValidObject(keyValue)) {
            return;
        }

        // Count events must carry an Integer value, since each branch casts it; negative counts
        // are shown as 0.
        Object value = keyValue.getValue();
        switch (keyValue.getKey()) {
            case "NotInform":
                notInformCount = (Integer) value;
                notInformCount = notInformCount < 0 ? 0 : notInformCount;
                notInformText.setText(Html.fromHtml(getResources().getString(R.string.not_inform, String.valueOf(notInformCount))));
                break;

            case "NotTake":
                notTakeCount = (Integer) value;
                notTakeCount = notTakeCount < 0 ? 0 : notTakeCount;
                notTakeText.setText(Html.fromHtml(getResources().getString(R.string.not_take, String.valueOf(notTakeCount))));
                break;

            case "NotSend":
                notSendCount = (Integer) value;
                notSendCount = notSendCount < 0 ? 0 : notSendCount;
                notSendText.setText(Html.fromHtml(getResources().getString(R.string.not_send, String.valueOf(notSendCount))));
                break;

            case "HasComplete":
                int completeCount = (Integer) value;
                completeCount = completeCount < 0 ? 0 : completeCount;
                completeText.setText(Html.fromHtml(getResources().getString(R.string.has_complete, String.valueOf(completeCount))));
                break;

            case "QuestionPiece":
                questionPieceCount = (Integer) value;
                questionPieceCount = questionPieceCount < 0 ? 0 : questionPieceCount;
                questionPieceText.setText(Html.fromHtml(getResources().getString(R.string._question_piece, String.valueOf(questionPieceCount))));
                break;

            case "NotInformChange":
                // Change events lower the stored count by one and clamp at 0: a count of 1 goes to
                // 0 on the first event and stays 0 on the next.
                notInformCount -= 1;
                notInformCount = notInformCount < 0 ? 0 : notInformCount;
                notInformText.setText(Html.fromHtml(getResources().getString(R.string.not_inform, String.valueOf(notInformCount))));
                break;

            case "NotTakeChange":
                notTakeCount -= 1;
                notTakeCount = notTakeCount < 0 ? 0 : notTakeCount;
                notTakeText.setText(Html.fromHtml(getResources().getString(R.string.not_take, String.valueOf(notTakeCount))));
                break;

            case "NotSendChange":
                notSendCount -= 1;
                notSendCount = notSendCount < 0 ? 0 : notSendCount;
                notSendText.setText(Html.fromHtml(getResources().getString(R.string.not_send, String.valueOf(notSendCount))));
                break;

            case "ex_warehouse_state":
                // Only the exact value "ex_warehouse_success" plays the success sound; any other
                // value, including a null rendered as "null", plays entry_fail.
                if (StringUtils.allNonEmptyAndEqual(String.valueOf(value), "ex_warehouse_success")) {
                    playFeedback("ex_warehouse_success");
                } else {
                    playFeedback("entry_fail");
                }
                break;
        }
    }


    /**
     * 设置Pager
     */
    private void setupPager() {
        // 预加载所有Fragment
        TabFragmentFactory.getFragment(0);
        TabFragmentFactory.getFragment(1);
        TabFragmentFactory.getFragment(2);
        TabFragmentFactory.getFragment(3);
        TabFragmentFactory.getFragment(4);
        // The pages are the factory's fragments, all five kept, so every tab's count shows at once.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return TabFragmentFactory.getFragment(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super.instantiateItem may return a fragment the FragmentManager already holds
                // instead of calling getItem, so the map is overwritten with whichever instance is
                // actually attached.
                BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
                TabFragmentFactory.fragments.put(position, fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                // Must match the five cases in TabFragmentFactory and the five tab views.
                return 5;
            }
        });
        // 设置Pager的监听
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The listener is attached before the initial setCurrentItem, so moving to tab 1 for a
        // sign notification runs onPageSelected; for tab 0, only the label's selected state is set
        // here.
        if (StringUtils.allNonEmptyAndEqual(flag, "sign_notification")) {
            //签收通知
            notTakeText.setSelected(true);
            viewPager.setCurrentItem(1);
        } else {
            notInformText.setSelected(true);
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * show the popup window
     */
    private void showFilterPopup() {
        // Builds a new popup on each call, shown below the action bar with the stored indices
        // preselected.
        final ScreenPopupWindow screenPopup = new ScreenPopupWindow(this);
        screenPopup.setOnScreenListener(new OnScreenListener() {

            @Override
            public void onScreenSelected(int index, String company, int subIndex, String code) {
                // The selection is stored and passed to onFilterChanged of the fragment for
                // currentTab.
                filterIndex = index;
                filterSubIndex = subIndex;
                filterKey = company;
                filterValue = code;
                BaseFragment fragment = TabFragmentFactory.getFragment(currentTab);
                fragment.onFilterChanged(filterKey, filterValue);

            }
        });

        screenPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Dismissing clears the stored filter, so the next popup opens at index 0, 0 and
                // getFilterValue returns empty.
                filterKey = "";
                filterValue = "";
                filterIndex = 0;
                filterSubIndex = 0;

            }
        });

        if (screenPopup.isShowing()) {
            screenPopup.dismiss();
        } else {
            screenPopup.showAsDropDown(actionBarLayout, 0, 0, Gravity.BOTTOM);
            screenPopup.select(filterIndex, filterSubIndex);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Chooses the starting tab from the flag read in init; the incoming intent's extras are
        // not read.
        if (StringUtils.allNonEmptyAndEqual(flag, "sign_notification")) {
            //签收通知
            notTakeText.setSelected(true);
            viewPager.setCurrentItem(1);
        } else {
            notInformText.setSelected(true);
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Returns the code half of the current filter: empty after a page change or dismissal, null
     * before either.
     */
    public String getFilterValue() {
        return filterValue;
    }
}
