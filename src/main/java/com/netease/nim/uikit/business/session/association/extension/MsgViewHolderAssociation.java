/*
 * Renders a type-7 agreement-order message as a card in the chat list. inflateContentView caches
 * the views from the layout and must run before bindContentView, which uses them. bindContentView
 * reads the AssociationAttachment from the current message and fills in the text. It then makes a
 * tap open a detail screen through an intent action, sizes the card from the screen width and
 * styles the card by which side the message is on.
 */
package com.netease.nim.uikit.business.session.association.extension;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 协议单消息展示
 * <p>
 */
public class MsgViewHolderAssociation extends MsgViewHolderBase {

    protected TextView tv_name;
    protected TextView tv_detail;
    protected TextView tv_price;
    protected TextView tv_count;
    protected TextView tv_service_name;
    protected TextView tv_end_date;

    private LinearLayout ll_content, ll_server_info;
    public MsgViewHolderAssociation(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_message_item_asociation;
    }

    @Override
    public void inflateContentView() {
        tv_service_name = (TextView) findViewById(R.id.tv_service_name);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_end_date = (TextView) findViewById(R.id.tv_end_date);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_server_info = (LinearLayout) findViewById(R.id.ll_server_info);
    }

    @Override
    public void bindContentView() {
        // The cast assumes this holder is bound only to messages carrying an
        // AssociationAttachment; any other attachment type throws ClassCastException here.
        final AssociationAttachment attachment = (AssociationAttachment) message.getAttachment();

        tv_service_name.setText(attachment.getServiceName());
        // String concatenation prints a null field as the text "null", so a missing delivery date
        // shows "null" followed by the suffix.
        tv_end_date.setText(attachment.getDeliveryDate() + "交付");
        tv_price.setText("¥" + attachment.getUnitPrice());
        tv_count.setText("*"+attachment.getServiceCount());

        // The listener captures the final attachment, so a tap opens the id from this bind; the
        // intent is implicit, matched only by its action string, and carries the order id under
        // "agreement_id".
        ll_content.setOnClickListener( v -> {
            Intent intent = new Intent();
            intent.setAction("com.star.client.association.AssociationDetailActivity");
            intent.putExtra("agreement_id", attachment.getAssociationId());
            context.startActivity(intent);
        });

        // The cast below requires the holder's context to be an Activity, whose default display
        // supplies the width in pixels.
        DisplayMetrics dm = new DisplayMetrics();

        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;

        ViewGroup.LayoutParams layoutParams = ll_content.getLayoutParams();
        // Integer arithmetic truncates, so on a display 1080 pixels wide the card is 1080*5/7 =
        // 771 pixels wide.
        layoutParams.width = screenWidth * 5 / 7;
        ll_content.setLayoutParams(layoutParams);

        //根据左右来改变字体颜色
        if (isReceivedMessage()) {
            // Received messages get white name text, a white info panel, the receive card shape
            // and a confirm label; sent ones get dark text, a gray panel, the send shape and a
            // details label.
            tv_name.setTextColor(Color.parseColor("#ffffff"));
            ll_server_info.setBackgroundResource(R.drawable.bg_white_radius4);
            ll_content.setBackgroundResource(R.drawable.shape_item_association_receive);
            tv_detail.setText("去确认");

        } else {
            tv_name.setTextColor(Color.parseColor("#262626"));
            ll_server_info.setBackgroundResource(R.drawable.bg_gray_radius4);
            ll_content.setBackgroundResource(R.drawable.shape_item_association_send);
            tv_detail.setText("查看详情");
        }
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    /**
     * Returns the message's own content rather than any attachment field.
     */
    protected String getDisplayText() {
        return message.getContent();
    }
}
