package com.star.client.view;

import android.content.Context;
import android.view.View;

import com.star.client.common.ui.view.MaterialDialog;

/**
 * Offers the purchase-subsidy coupon to a user who has none yet. "立即领取" closes the dialog and
 * runs the listener (the home tab then claims the coupon); "以后再说" only closes it.
 */
public class DiscountDialog {

    private final MaterialDialog dialog;

    public DiscountDialog(Context context, final View.OnClickListener onClaim) {
        dialog = new MaterialDialog(context);
        dialog.setTitle("采购补贴券");
        dialog.setMessage("您有一张采购补贴券可以领取，领取后下单即可抵扣。");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setNegativeButton("以后再说", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("立即领取", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onClaim != null) {
                    onClaim.onClick(v);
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
