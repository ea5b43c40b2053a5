/*
 * Runs the first-launch guide: three inflated layouts paged in a ViewPager, one indicator dot per
 * page, and login and register buttons on the last page. Every click comes to onClick and is told
 * apart by the view's tag. The string tags open login or registration, and an Integer tag is a
 * dot's page index. The dot highlight follows currentPage, which selectIndicator updates for both
 * dot taps and swipes. Login replaces this screen, while registration opens on top of it.
 */
package com.prisalin.agentapp.function.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.home.adapter.BannerPagerAdapter;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.user.activity.LoginActivity;
import com.prisalin.agentapp.function.user.activity.RegisterAccountActivity;

import java.util.ArrayList;
import java.util.List;

//欢迎界面-引导页(包含登陆，注册按钮)
public class WelcomeGuideActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The page count, the dot count and which page holds the buttons all follow the length of this
     * array.
     */
    private static final int[] guideLayouts = {
            R.layout.guid_view1,
            R.layout.guid_view2,
            R.layout.guid_view3
    };
    private ViewPager guidePager;
    private ImageView[] indicators;
    /**
     * Index of the dot currently enabled; setupIndicators sets it to 0.
     */
    private int currentPage;

    private void selectIndicator(int whichIndex) {
        // Does nothing when the index is already current, so a second call for the same page is
        // harmless.
        if (whichIndex >= 0 && whichIndex <= guideLayouts.length && currentPage != whichIndex) {
            indicators[whichIndex].setEnabled(true);
            indicators[currentPage].setEnabled(false);
            currentPage = whichIndex;
        }
    }

    private void goToPage(int whichPage) {
        // Page indexes outside the array's range are ignored.
        if (whichPage >= 0 && whichPage < guideLayouts.length) {
            guidePager.setCurrentItem(whichPage);
        }
    }

    /**
     * 打开注册页面
     */
    private void openRegister() {
        Intent intent = new Intent();
        intent.setClass(this, RegisterAccountActivity.class);
        startActivity(intent);
    }

    /**
     * 创建导航点
     */
    private void setupIndicators() {
        // Takes the first guideLayouts.length children of R.id.ll as the dots. Each dot gets its
        // page index as its tag, and only the first starts enabled.
        LinearLayout indicatorLayout = (LinearLayout) findViewById(R.id.ll);
        indicators = new ImageView[guideLayouts.length];
        for (int i = 0; i < guideLayouts.length; i++) {
            indicators[i] = (ImageView) indicatorLayout.getChildAt(i);
            indicators[i].setEnabled(false);
            indicators[i].setOnClickListener(this);
            indicators[i].setTag(i);
        }
        currentPage = 0;
        indicators[currentPage].setEnabled(true);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_guide);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

    }

    @Override
    protected void initView() {
        super.initView();
        List<View> pageViews = new ArrayList<>();
        for (int i = 0; i < guideLayouts.length; i++) {
            View view = LayoutInflater.from(this).inflate(guideLayouts[i], null);
            // Only the last page gets its buttons wired; their string tags are what onClick
            // matches on.
            if (i == guideLayouts.length - 1) {
                Button loginButton = (Button) view.findViewById(R.id.btn_login);
                loginButton
                        .setTag("login");
                Button registerButton = (Button) view.findViewById(R.id.btn_register);
                registerButton
                        .setTag("register");
                loginButton.setOnClickListener(this);
                registerButton.setOnClickListener(this);

            }
            pageViews.add(view);
        }
        guidePager = (ViewPager) findViewById(R.id.vp_guide);
        BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(pageViews);
        // Dots are set up before the adapter and listener, so indicators exists before any page
        // change reaches selectIndicator.
        this.setupIndicators();
        guidePager.setAdapter(bannerAdapter);
        guidePager.addOnPageChangeListener(new GuidePageListener());
    }

    @Override
    public void onClick(View v) {
        // An Integer tag never equals either string, so dot taps fall through to the last branch.
        if (v.getTag().equals("login")) {
            initSounds();
        } else if (v.getTag().equals("register")) {
            openRegister();
        } else {
            int position = (Integer) v.getTag();
            // goToPage already fires onPageSelected, which moves the dot, so the selectIndicator
            // call that follows finds currentPage equal and does nothing. For example, tapping dot
            // 2 while on page 0 shows page 2 and leaves only dot 2 enabled.
            goToPage(position);
            selectIndicator(position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens the login screen and finishes this one, so pressing back from login does not return to
     * the guide.
     */
    private void initSounds() {
        Intent loginIntent = new Intent();
        loginIntent.setClass(this, LoginActivity.class);
        startActivity(loginIntent);
        finish();
    }

    private class GuidePageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Keeps the dots in step when the user swipes between pages.
            selectIndicator(position);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }
    }


}
