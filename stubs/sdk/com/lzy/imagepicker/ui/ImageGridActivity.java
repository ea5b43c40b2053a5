/*
 * Stand-in for lzy ImagePicker's picking screen (com.lzy.imagepicker.ui.ImageGridActivity).
 * ImagePicker is not served by any Maven registry, and its real screen (an album grid with a
 * camera tile) needs the media store and a camera. This plain activity shows no grid: it picks the
 * image files found in the app's own pictures directory,
 *     getExternalFilesDir(Environment.DIRECTORY_PICTURES)   (falls back to files/Pictures),
 * newest first, at most ImagePicker.getSelectLimit() of them, and finishes at once with
 * ImagePicker.RESULT_CODE_ITEMS and the ArrayList<ImageItem> under
 * ImagePicker.EXTRA_RESULT_ITEMS, the result the calling screens expect. With the boolean extra
 * "TAKE" (open the camera straight away) it returns only the newest file, as if the camera had
 * just taken it. With nothing to pick, or a limit below 1, it finishes with RESULT_CANCELED.
 *
 * Test hook: put image files (.jpg/.jpeg/.png/.webp/.gif/.bmp) in that directory, start this
 * activity with the caller's intent, and read its result.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public class ImageGridActivity extends Activity {

    /** Boolean extra: open the camera straight away instead of the album. */
    public static final String EXTRAS_TAKE_PICKERS = "TAKE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean take = getIntent() != null && getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false);
        int limit = take ? 1 : ImagePicker.getInstance().getSelectLimit();

        ArrayList<ImageItem> picked = new ArrayList<>();
        if (limit > 0) {
            for (File file : findImages()) {
                if (picked.size() >= limit) {
                    break;
                }
                picked.add(toItem(file));
            }
        }

        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked);
            setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        }
        finish();
    }

    /** Image files of the pictures directory, newest first (then by name). */
    private File[] findImages() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        File[] files = dir.listFiles(f -> f.isFile() && mimeTypeOf(f.getName()) != null);
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int byTime = Long.compare(b.lastModified(), a.lastModified());
                return byTime != 0 ? byTime : a.getName().compareTo(b.getName());
            }
        });
        return files;
    }

    private static ImageItem toItem(File file) {
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        return item;
    }

    private static String mimeTypeOf(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".webp")) return "image/webp";
        if (lower.endsWith(".gif")) return "image/gif";
        if (lower.endsWith(".bmp")) return "image/bmp";
        return null;
    }
}
