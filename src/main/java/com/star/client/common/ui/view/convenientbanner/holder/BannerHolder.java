package com.star.client.common.ui.view.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * One banner page: builds its view once, then shows the data of the page it is bound to.
 */
public interface BannerHolder<T> {

    View createView(Context context);

    /**
     * @param position index of data in the list given to ConvenientBanner.setPages
     */
    void updateUI(Context context, int position, T data);
}
