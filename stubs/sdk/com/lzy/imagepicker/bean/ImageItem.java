/*
 * Stand-in for lzy ImagePicker's picked-image bean (com.lzy.imagepicker.bean.ImageItem).
 * ImagePicker is not served by any Maven registry. The picker returns an ArrayList of these under
 * ImagePicker.EXTRA_RESULT_ITEMS; the app reads the public path field. Two items are equal when
 * they name the same file, as in the library.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    public String path;

    @Override
    public boolean equals(Object o) {
        if (o instanceof ImageItem) {
            ImageItem item = (ImageItem) o;
            return path == null ? item.path == null && this == o : path.equalsIgnoreCase(item.path);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return path == null ? System.identityHashCode(this) : path.toLowerCase().hashCode();
    }

    @Override
    public String toString() {
        return "ImageItem{path='" + path + "'}";
    }
}
