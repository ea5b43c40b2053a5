package com.star.client.common.ui.fragment;

/**
 * A tab page that wants to know when its tab is selected (the tab hosts call onSelected).
 */
public interface SelectableFragment {
    void onSelected();
}
