/*
 * Loads picker images through Glide, turning a bare file path into a file Uri and passing web,
 * content and file addresses through as given, optionally at a fixed decode size; clearing memory
 * goes through the application instance.
 */
package com.star.client.utils;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.loader.ImageLoader;
import com.star.client.common.ui.BaseApplication;

import java.io.File;

/**
 * ImagePicker's image loader on Glide: draws local picture files (grid thumbnails and previews)
 * and web addresses alike.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // Nothing is loaded for a screen that is closing or when there is no view to draw into.
        if (activity == null || activity.isFinishing() || imageView == null) {
            return;
        }
        Object source = path;
        // A path such as /sdcard/DCIM/a.jpg becomes a file Uri, while a web or content address
        // stays the plain string; a null path stays null.
        if (path != null && !path.startsWith("http://") && !path.startsWith("https://")
                && !path.startsWith("content://") && !path.startsWith("file://")) {
            source = Uri.fromFile(new File(path));
        }
        // With a size from the picker, the picture is decoded at that size, and RESOURCE keeps
        // that decoded result in the disk cache.
        if (width > 0 && height > 0) {
            Glide.with(activity).load(source).override(width, height)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
        } else {
            Glide.with(activity).load(source).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
        }
    }

    @Override
    public void clearMemoryCache() {
        // Without an application instance there is nothing to clear, so the call does nothing.
        BaseApplication application = BaseApplication.getInstance();
        if (application != null) {
            Glide.get(application).clearMemory();
        }
    }
}
