/*
 * Shows the payment-result screen: it inflates its layout, sets a top bar titled with the
 * payment-result text and turns the orders label into a link to MyOrdersActivity.
 */
package com.star.client.order.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;

public class PaySuccessActivity extends BaseActivity {

    private TextView ordersText;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_pay_success);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("支付结果");
    }

    @Override
    protected void initView() {
        super.initView();
        ordersText = (TextView) findViewById(R.id.tv_orders);
        ordersText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PaySuccessActivity.this, MyOrdersActivity.class));
                // Closing this screen right after starting the order list removes it from the back
                // stack, so Back from the order list does not return to the payment result.
                finish();
            }
        });
    }
}
