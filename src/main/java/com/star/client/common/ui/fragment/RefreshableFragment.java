package com.star.client.common.ui.fragment;

/**
 * A tab page that reloads when its tab is selected (the tab hosts call refresh).
 */
public interface RefreshableFragment {
    void refresh();
}
