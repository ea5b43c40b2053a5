package com.star.client.common.ui.view.convenientbanner.listener;

/**
 * A tap on a banner page.
 */
public interface OnBannerClickListener {

    /**
     * @param position index of the tapped page's data in the list given to setPages
     */
    void onItemClick(int position);
}
