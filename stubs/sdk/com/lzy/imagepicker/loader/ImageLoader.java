/*
 * Stand-in for lzy ImagePicker's image loader interface (com.lzy.imagepicker.loader.ImageLoader).
 * ImagePicker (com.lzy.widget:imagepicker) is not served by any Maven registry. The app plugs its
 * own Glide-based loader in through ImagePicker.setImageLoader and calls displayImage to draw the
 * thumbnails of picked images. Same shape as the library's 0.5.x interface.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    /** Draws the image at path into imageView; width and height of 0 mean "as the view". */
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
