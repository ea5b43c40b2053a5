package com.star.client.common.ui.fragment;

import android.view.View;

import com.star.client.common.ui.base.BaseFragment;

/**
 * A list page inside a LoadingLayout (showStatus switches between the list, the spinner, the
 * empty and the error notes); it reloads each time its tab is selected.
 */
public abstract class BaseListFragment extends BaseFragment implements RefreshableFragment {

    /** The list's view, shown in the LoadingLayout once data is there. */
    protected View createLoadingView() {
        return null;
    }

    @Override
    protected View createContentView() {
        return createLoadingView();
    }

    @Override
    protected boolean useLoadingLayout() {
        return true;
    }

    @Override
    public void refresh() {
        super.refresh();
    }
}
