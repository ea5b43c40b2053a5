package com.star.client.common.ui.base;

import android.os.Bundle;

import com.star.client.common.ui.fragment.BaseListFragment;
import com.star.client.common.ui.widget.load.LoadingLayout;

import java.util.Collection;

/**
 * A list page in a LoadingLayout (see BaseListFragment) with the hook afterInitView, run once the
 * page view is set up, and showPage / checkData for its state.
 */
public abstract class BaseLoadingFragment extends BaseListFragment {

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        afterInitView(savedInstanceState);
    }

    protected void afterInitView(Bundle savedInstanceState) {
    }

    public void showPage(LoadingLayout.Status status) {
        showStatus(status);
    }

    public LoadingLayout.Status checkData(Collection<?> data) {
        return checkStatus(data);
    }
}
