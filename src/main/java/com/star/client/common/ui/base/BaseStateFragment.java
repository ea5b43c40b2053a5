package com.star.client.common.ui.base;

import com.star.client.common.ui.fragment.BaseRefreshFragment;
import com.star.client.common.ui.widget.load.LoadingLayout;

import java.util.Collection;

/**
 * A page in a LoadingLayout whose state (list, spinner, empty, error) it shows with
 * showPageState; when needsRefresh says so, selecting its tab loads it again.
 */
public abstract class BaseStateFragment extends BaseRefreshFragment {

    @Override
    protected boolean useLoadingLayout() {
        return true;
    }

    /** True to reload the page each time its tab is selected. */
    protected boolean needsRefresh() {
        return false;
    }

    @Override
    public void refresh() {
        if (needsRefresh()) {
            refreshData();
        }
    }

    public void showPageState(LoadingLayout.Status status) {
        showStatus(status);
    }

    public LoadingLayout.Status getPageState(Collection<?> data) {
        return checkStatus(data);
    }
}
