package com.star.client.common.ui.fragment;

import com.star.client.common.ui.base.BaseFragment;

/**
 * A page that reloads its data each time its tab is selected.
 */
public abstract class BaseRefreshFragment extends BaseFragment implements RefreshableFragment {

    @Override
    public void refresh() {
        super.refresh();
    }
}
