/*
 * Tab-based screen that puts a subclass-built FragmentTabHost inside the fragment_tab_host
 * container of the content layout during initView. It sets the host up with the support fragment
 * manager and android.R.id.tabcontent, then asks the subclass to add its tabs.
 */
package com.star.client.common.ui.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

import com.insthub.cat.android.R;

public abstract class BaseFragmentTabHostActivity extends BaseActivity {
    public ViewGroup tabHostContainer;
    public FragmentTabHost tabHost;
    public FragmentManager fragmentManager;

    public BaseFragmentTabHostActivity() {
    }

    /**
     * The returned view must contain android.R.id.tabhost with a tabcontent child. initTabs runs
     * only after setup, as tabs cannot be added before it.
     */
    private void setupTabHost() {
        this.tabHostContainer = this.contentLayout.findViewById(R.id.fragment_tab_host);
        View view = this.createTabHostView();
        this.tabHostContainer.addView(view);
        this.tabHost = view.findViewById(android.R.id.tabhost);
        this.fragmentManager = this.getSupportFragmentManager();
        this.tabHost.setup(this, this.fragmentManager, android.R.id.tabcontent);
        this.initTabs();
    }

    public abstract View createTabHostView();

    protected abstract void initTabs();

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void initView() {
        super.initView();
        this.setupTabHost();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.tabHost != null) {
            this.tabHost = null;
        }

    }
}
