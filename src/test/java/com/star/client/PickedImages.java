package com.star.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.ui.ImageGridActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;

/**
 * Picks pictures the way a user does on the screens with a PickedImageAdapter grid: the add tile,
 * "相册" in the chooser, then the ImagePicker stand-in's answer, which picks the newest files of the
 * app's pictures directory (written here first).
 */
public final class PickedImages {
    /** A 1×1 PNG. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private PickedImages() {
    }

    /** Puts count pictures in the pictures directory and picks them into the grid's screen. */
    public static void pickFromAlbum(Activity screen, RecyclerView grid, int count) {
        File dir = screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "picked-" + System.nanoTime() + ".png"))) {
                out.write(PNG);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        AppDriver.waitFor(() -> grid.getChildCount() > 0);
        grid.getChildAt(grid.getChildCount() - 1).performClick();

        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView choices = find(chooser.getWindow().getDecorView(), ListView.class);
        choices.performItemClick(choices.getChildAt(1), 1, 1);

        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(ImageGridActivity.class, pick.intent).create().get();
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppDriver.waitFor(() -> grid.getChildCount() > count);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
