/*
 * Stand-in for youth banner 1.4.x's image loader base (com.youth.banner.loader.ImageLoader).
 * Banner 1.x is not served by any Maven registry. Apps extend it and implement displayImage;
 * createImageView gives a plain ImageView unless overridden.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
