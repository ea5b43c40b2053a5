package com.star.client.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.star.client.common.ui.view.MaterialDialog;

/**
 * Offers a new app version. "立即更新" passes its button view to the listener (the caller opens
 * the download address); skipping ("以后再说", Back) passes null, so the caller goes on.
 * <p>
 * updateType "1" marks a forced update: there is no skip button, Back does nothing and the
 * dialog stays up after "立即更新" so the user cannot get past it. Any other value (or none) is
 * an optional update and the dialog closes on either choice.
 */
public class UpdateDialog {

    /** updateType value of a forced update. */
    public static final String UPDATE_TYPE_FORCE = "1";

    private final MaterialDialog dialog;
    private final boolean forced;
    private final View.OnClickListener listener;
    /** Set once the listener was told, so a dismiss does not report a skip as well. */
    private boolean answered;

    public UpdateDialog(Context context, String version, String description, String updateType,
                        View.OnClickListener listener) {
        this.listener = listener;
        this.forced = UPDATE_TYPE_FORCE.equals(updateType);
        this.dialog = new MaterialDialog(context);

        dialog.setTitle(TextUtils.isEmpty(version) ? "发现新版本" : "发现新版本 " + version);
        dialog.setMessage(TextUtils.isEmpty(description) ? "新版本已发布，建议立即更新。" : description);
        dialog.setCancelable(!forced);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveButton("立即更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!forced) {
                    answered = true;
                    dialog.dismiss();
                }
                if (UpdateDialog.this.listener != null) {
                    UpdateDialog.this.listener.onClick(v);
                }
            }
        });
        if (!forced) {
            dialog.setNegativeButton("以后再说", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skip();
                }
            });
            // Back counts as "later".
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    skip();
                }
            });
        }
    }

    private void skip() {
        if (answered) {
            return;
        }
        answered = true;
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(null);
        }
    }

    public void show() {
        answered = false;
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
