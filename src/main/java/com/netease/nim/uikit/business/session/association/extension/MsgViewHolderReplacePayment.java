/*
 * Renders a type-8 payment-request message as a card in the chat list. inflateContentView caches
 * the views from the layout and must run before bindContentView, which uses them. bindContentView
 * reads the ReplacePaymentAttachment from the current message and puts the requesting user, order
 * number, total price and item count on the card. It then makes a tap open an order-detail screen
 * through an intent action, sizes the card from the screen width and styles the card by message
 * side.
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
 * 替支付消息展示
 * <p>
 */
public class MsgViewHolderReplacePayment extends MsgViewHolderBase {

    protected TextView tv_name;
    protected TextView tv_detail;
    protected TextView tv_price;
    protected TextView tv_count;
    protected TextView tv_service_name;
    protected TextView tv_end_date;

    private LinearLayout ll_content, ll_server_info;
    public MsgViewHolderReplacePayment(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_message_item_replace_payment;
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
        // The cast assumes this holder is bound only to messages carrying a
        // ReplacePaymentAttachment; any other attachment type throws ClassCastException here.
        final ReplacePaymentAttachment attachment = (ReplacePaymentAttachment) message.getAttachment();

        // Unlike the agreement card, the name line gets text here: the user name followed by a
        // fixed suffix; a null name prints as "null".
        tv_name.setText(attachment.getUserName() + "的支付请求");
        tv_service_name.setText(attachment.getServiceName());
        // The date view is reused to show the order number after a label, not a date.
        tv_end_date.setText("编号：" + attachment.getOrderId());
        tv_price.setText("¥" + attachment.getTotalPrice());
        // The count is wrapped in a prefix and suffix, so a count of "3" is shown between the two
        // fixed characters.
        tv_count.setText("共"+attachment.getServiceCount()+"件");

        // The captured attachment supplies the order id, which is sent under "orderId" in an
        // implicit intent matched only by its action string.
        ll_content.setOnClickListener( v -> {
            Intent intent = new Intent();
            intent.setAction("com.star.client.ask.activity.ReplayOrderDetailActivity");
            intent.putExtra("orderId", attachment.getOrderId());
            context.startActivity(intent);
        });

        // The cast below requires the holder's context to be an Activity, whose default display
        // supplies the width in pixels.
        DisplayMetrics dm = new DisplayMetrics();

        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;

        ViewGroup.LayoutParams layoutParams = ll_content.getLayoutParams();
        // Integer arithmetic truncates, so on a display 720 pixels wide the card is 720*5/7 = 514
        // pixels wide.
        layoutParams.width = screenWidth * 5 / 7;
        ll_content.setLayoutParams(layoutParams);

        //根据左右来改变字体颜色
        if (isReceivedMessage()) {
            // The received side gets white name text, a white panel, the receive card shape and a
            // pay label; the sent side gets dark text, a gray panel, the send shape and a details
            // label.
            tv_name.setTextColor(Color.parseColor("#ffffff"));
            ll_server_info.setBackgroundResource(R.drawable.bg_white_radius4);
            ll_content.setBackgroundResource(R.drawable.shape_item_association_receive);
            tv_detail.setText("去支付");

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
