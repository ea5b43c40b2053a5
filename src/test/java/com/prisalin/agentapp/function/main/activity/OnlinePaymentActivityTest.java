/*
 * Drives the online collection screen in Robolectric against a fresh local server and checks both
 * what the screen shows and the payment row it writes. Each test opens the screen through
 * openPayment, which fills in the waybill and amount, and then sets the payer or presses the
 * button directly. One path expects the QR screen and a waiting payment row for a sender-paid
 * parcel. The other expects an unknown waybill to be refused with a toast, no new screen and no
 * row. Setup resets the process, starts the server and initialises UserManager in that order, and
 * teardown closes the screens before stopping the server.
 */
package com.prisalin.agentapp.function.main.activity;

import static com.prisalin.agentapp.AgentDriver.toast;
import static com.prisalin.agentapp.ServiceSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import app.support.UserManager;

import com.google.gson.JsonObject;
import com.insthub.cat.android.R;
import com.prisalin.agentapp.AgentScreens;
import com.prisalin.agentapp.ServiceSteps;
import com.star.client.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import localserver.LocalServer;

/** 在线收款: the collect-money QR code of a parcel, for its receiver or its sender; the payment stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class OnlinePaymentActivityTest {
    private final AgentScreens screens = new AgentScreens();
    private LocalServer server;

    @Before
    public void startServer() {
        ServiceSteps.freshProcess();
        server = LocalServer.start();
        UserManager.init();
    }

    @After
    public void stopServer() {
        screens.closeAll();
        server.stop();
    }

    /**
     * Opens the tile labelled 在线收款 and fails at once if another activity comes up, then types the
     * waybill and amount, leaving the payer choice and the button press to the caller.
     */
    private Activity openPayment(String shipId, String amount) {
        Activity pay = ServiceSteps.openTile(screens, "在线收款");
        assertTrue(pay instanceof OnlinePaymentActivity);
        type(pay, R.id.et_ship_id, shipId);
        type(pay, R.id.et_amount, amount);
        return pay;
    }

    @Test
    public void theSenderGetsTheQrCodeAndThePaymentWaits() {
        // The amount is typed as "8.5", but the stored row and the QR content both carry "8.50",
        // so the amount is kept with two decimals.
        Activity pay = openPayment("YD1000000007", "8.5");
        type(pay, R.id.et_send_phone, "13600000001");
        // Choosing the sender as payer is what makes the row store payer "sender" and the typed
        // sender phone as payerPhone.
        pay.findViewById(R.id.rb_payer_sender).performClick();

        pay.findViewById(R.id.btn_receiver_money).performClick();

        Activity qr = AppDriver.follow(pay);
        assertTrue(qr instanceof ReceiverMoneyNextActivity);
        assertTrue(AppDriver.texts(qr.getWindow().getDecorView()).contains("8.5"));
        assertNotNull(((ImageView) qr.findViewById(R.id.iv_code)).getDrawable());
        // The last row of the table is taken as the one just written, so payment rows seeded
        // before the test do not disturb the check.
        List<JsonObject> payments = server.store().rows("agentParcelPayments");
        JsonObject payment = payments.get(payments.size() - 1);
        assertEquals("YD1000000007", payment.get("shipId").getAsString());
        assertEquals("sender", payment.get("payer").getAsString());
        assertEquals("13600000001", payment.get("payerPhone").getAsString());
        assertEquals("8.50", payment.get("amount").getAsString());
        assertEquals("waiting", payment.get("payState").getAsString());
        assertTrue(payment.get("qrCode").getAsString().contains("shipId=YD1000000007&amount=8.50"));
    }

    @Test
    public void aWaybillTheStationDoesNotHoldGetsNoCode() {
        Activity pay = openPayment("YD9999999999", "5");

        pay.findViewById(R.id.btn_receiver_money).performClick();

        toast("运单不存在");
        // Asserting that the whole payment table is empty also requires that the seed holds no
        // payment rows and that a refused waybill writes nothing.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertTrue(server.store().rows("agentParcelPayments").isEmpty());
    }
}
