/*
 * Wraps a MaterialDialog as a yes/no confirmation: cancel only closes it, while confirm closes it
 * and then calls the listener given to the constructor, if any.
 */
package com.star.client.view;

import android.content.Context;
import android.view.View;

import com.star.client.common.ui.view.MaterialDialog;

/**
 * Confirms that an inquiry stops taking offers. The listener runs only on "确定", after the
 * dialog closed.
 */
public class StopReceiveDialog {

    private final MaterialDialog dialog;

    public StopReceiveDialog(Context context, final View.OnClickListener onConfirm) {
        dialog = new MaterialDialog(context);
        dialog.setTitle("停止接收报价");
        dialog.setMessage("停止后将不再收到新的报价，已收到的报价仍可查看。确定停止接收吗？");
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first lets the listener open another screen or dialog without this
                // one still showing; a null listener makes confirm act like cancel.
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
