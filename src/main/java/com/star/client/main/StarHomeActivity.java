package com.star.client.main;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import agent.util.ToastUtils;
import app.support.UserManager;
import app.ask.order.CreateAskOrderFragment;
import app.home.ui.HomeFragment;
import app.shopcar.ShopCarFragment;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseFragmentTabHostActivity;
import com.star.client.common.ui.view.MaterialDialog;
import com.star.client.mine.MineFragment;
import com.star.client.session.SessionListFragment;

/**
 * The client's home screen: a tab host with home, cart, messages, "me" and the inquiry form. Opened by the splash,
 * login and IntentNavigator.openStarHome / openStarHomeAt, whose "tab" extra picks the tab. Its
 * tab host (HomeTabHost) shows only the home tab to a visitor and asks for a login first.
 */
public class StarHomeActivity extends BaseFragmentTabHostActivity {
    public static final String EXTRA_TAB = "tab";

    private static final Class<?>[] TAB_FRAGMENTS = {HomeFragment.class, ShopCarFragment.class,
            SessionListFragment.class, MineFragment.class, CreateAskOrderFragment.class};
    private static final int[] TAB_TITLES = {R.string.home_tab_home, R.string.home_tab_cart,
            R.string.home_tab_message, R.string.home_tab_mine, R.string.home_tab_ask};

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_star_home);
    }

    @Override
    public View createTabHostView() {
        return ToastUtils.inflate(this, R.layout.view_star_home_tabs);
    }

    @Override
    protected void initTabs() {
        for (int i = 0; i < TAB_FRAGMENTS.length; i++) {
            String title = getString(TAB_TITLES[i]);
            tabHost.addTab(tabHost.newTabSpec(title).setIndicator(title), TAB_FRAGMENTS[i], null);
        }
        tabHost.setCurrentTab(getIntent().getIntExtra(EXTRA_TAB, 0));
        if (!UserManager.getPrefs().getBoolean(HomeViewModel.KEY_AGREE, false)) {
            showAgreementDialog();
        }
    }

    /**
     * Asked once: the home tab locates the user (for nearby stores) only after the agreement is
     * accepted, through HomeViewModel.
     */
    private void showAgreementDialog() {
        HomeViewModel viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                .get(HomeViewModel.class);
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(R.string.home_agreement_title);
        dialog.setMessage(R.string.home_agreement_message);
        dialog.setCancelable(false);
        dialog.setPositiveButton(getString(R.string.home_agreement_agree), v -> {
            dialog.dismiss();
            viewModel.setAgree(true);
        });
        dialog.setNegativeButton(getString(R.string.home_agreement_refuse), v -> {
            dialog.dismiss();
            viewModel.setAgree(false);
        });
        dialog.show();
    }

    /**
     * The inquiry form opens the image picker through this activity and reads the result itself,
     * so results go on to the tab shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment shown = getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
        if (shown != null) {
            shown.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (tabHost != null && intent.hasExtra(EXTRA_TAB)) {
            tabHost.setCurrentTab(intent.getIntExtra(EXTRA_TAB, 0));
        }
    }
}
