/*
 * Stand-in for lzy ImagePicker's crop view (com.lzy.imagepicker.view.CropImageView). ImagePicker
 * is not served by any Maven registry. The app only uses the crop-frame Style when it configures
 * the picker; the view itself is a plain ImageView here (the stand-in picker does not crop).
 */
package com.lzy.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    /** Shape of the crop frame. */
    public enum Style {
        RECTANGLE, CIRCLE
    }

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
