/*
 * Stand-in for lzy ImagePicker's crop view (com.lzy.imagepicker.view.CropImageView). ImagePicker
 * is not served by any Maven registry. The app only uses the crop-frame Style when it configures
 * the picker, so only that enum is here (the stand-in picker shows no crop view and does not crop).
 */
package com.lzy.imagepicker.view;

public class CropImageView {

    /** Shape of the crop frame. */
    public enum Style {
        RECTANGLE
    }
}
