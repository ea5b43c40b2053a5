package com.star.client.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.star.client.common.ui.view.MaterialDialog;

/**
 * Asks before deleting. The listener runs only on "删除", after the dialog closed; "取消" just
 * closes it.
 */
public class SureDeleteDialog {

    private final MaterialDialog dialog;

    public SureDeleteDialog(Context context, View.OnClickListener onConfirm) {
        this(context, null, onConfirm);
    }

    /**
     * @param message question shown; null or empty gives "确定要删除吗？"
     */
    public SureDeleteDialog(Context context, String message, final View.OnClickListener onConfirm) {
        dialog = new MaterialDialog(context);
        dialog.setTitle("提示");
        dialog.setMessage(TextUtils.isEmpty(message) ? "确定要删除吗？" : message);
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onConfirm != null) {
                    onConfirm.onClick(v);
                }
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
