/*
 * Stand-in for youth banner 1.4.x's loader interface (com.youth.banner.loader.ImageLoaderInterface).
 * Banner 1.x is not served by any Maven registry. The banner asks the loader for one view per page
 * and then to show the page's image in it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
