package com.star.client.view;

import android.content.Context;
import android.view.View;

import com.star.client.common.ui.view.MaterialDialog;

/**
 * Shown to a user who already holds the subsidy coupon: invites them to share the promotion
 * poster. "去分享" closes the dialog and runs the listener (the home tab opens the poster page);
 * "以后再说" only closes it.
 */
public class ShareDiscountDialog {

    private final MaterialDialog dialog;

    public ShareDiscountDialog(Context context, final View.OnClickListener onShare) {
        dialog = new MaterialDialog(context);
        dialog.setTitle("邀请好友得补贴");
        dialog.setMessage("您已领取采购补贴券。分享助销海报邀请好友，好友也能领取补贴。");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setNegativeButton("以后再说", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("去分享", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onShare != null) {
                    onShare.onClick(v);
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
