package com.star.client.common.ui.view.convenientbanner.holder;

/**
 * Makes a new holder for each banner page view.
 */
public interface BannerHolderCreator<H> {

    H createHolder();
}
