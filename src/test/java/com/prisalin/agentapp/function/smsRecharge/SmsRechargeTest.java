/*
 * Drives the SMS recharge screen against a local server started fresh for each test, then checks
 * the order rows the server stored and the agent's usable SMS balance. A cancelled Alipay purchase
 * must leave an unpaid order and the balance at 120. A WeChat purchase must hand the order number
 * to the recorded WeChat pay request. Only the server's pay hook, reached by reflection, lifts the
 * balance to 220. The helpers open the tile, read the last stored order and read the last recorded
 * pay request.
 */
package com.prisalin.agentapp.function.smsRecharge;

import static com.prisalin.agentapp.AgentDriver.toast;
import static com.prisalin.agentapp.ServiceSteps.part;
import static com.prisalin.agentapp.ServiceSteps.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.insthub.cat.android.R;
import com.prisalin.agentapp.AgentDriver;
import com.prisalin.agentapp.AgentScreens;
import com.prisalin.agentapp.ServiceSteps;
import com.prisalin.agentapp.function.main.activity.MineActivity;
import com.star.client.AppDriver;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;

import app.support.UserManager;
import localserver.LocalServer;
import localserver.Store;

/** SMS recharge (短信充值): packages, an order per purchase, and a balance that only a paid order raises. */
@RunWith(RobolectricTestRunner.class)
public class SmsRechargeTest {
    /**
     * Opens the screens a test walks through; its closeAll runs in the teardown before the server
     * stops.
     */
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

    @Test
    public void anAlipayPurchaseLeavesAnUnpaidOrderAndTheBalanceAsItWas() {
        Activity recharge = openRecharge();
        recharge.findViewById(R.id.btn_sms_buy).performClick();
        // Buying before any package is chosen must be refused with a toast.
        assertEquals("请选择充值套餐", ShadowToast.getTextOfLatestToast());
        part(recharge, "500条", R.id.ll_option).performClick();
        // The add tap raises the chosen quantity: the stored order later shows the 500-message
        // package became 1000 messages at 45.00 with 40 free, so the price line must read ¥45.00
        // before buying.
        recharge.findViewById(R.id.tv_options_add).performClick();
        waitForText(recharge, "¥45.00");

        recharge.findViewById(R.id.btn_sms_buy).performClick();

        // No pay mode was tapped before buying, and the stored order below records alipay; the
        // payment ends cancelled.
        toast("充值取消");
        JsonObject order = lastOrder();
        assertEquals("alipay", order.get("payMode").getAsString());
        assertEquals("45.00", order.get("payMoney").getAsString());
        assertEquals(1000, order.get("smsCount").getAsInt());
        assertEquals(40, order.get("freeCount").getAsInt());
        assertEquals("unpaid", order.get("state").getAsString());
        // 120 is the usable count before any purchase, and both the server row and the screen must
        // still show it after the cancelled payment.
        assertEquals(120, AgentDriver.agent(server, AgentScreens.PHONE).get("smsCountUsable").getAsInt());
        waitForText(recharge, "账户余额：  120条");
    }

    @Test
    public void weChatPayIsHandedTheOrderAndOnlyAPaidOrderRaisesTheBalance() throws Exception {
        Activity recharge = openRecharge();
        part(recharge, "100条", R.id.ll_option).performClick();
        recharge.findViewById(R.id.ll_weixin).performClick();

        recharge.findViewById(R.id.btn_sms_buy).performClick();

        // The order row appears asynchronously, so the wait comes before reading it.
        AppDriver.waitFor(() -> !server.store().rows("agentSmsPayOrders").isEmpty());
        JsonObject order = lastOrder();
        assertEquals("wx", order.get("payMode").getAsString());
        assertEquals("5.00", order.get("payMoney").getAsString());
        // Both conditions are polled until they hold: a request was recorded and its prepayId is
        // "wx" followed by this order's number, which ties the request to the order.
        AppDriver.waitFor(() -> !WXAPIFactory.recordedRequests().isEmpty()
                && ("wx" + order.get("orderNo").getAsString()).equals(lastWeChatRequest().prepayId));
        assertEquals("unpaid", order.get("state").getAsString());
        assertEquals(120, AgentDriver.agent(server, AgentScreens.PHONE).get("smsCountUsable").getAsInt());

        // Until the pay hook marks the order paid the balance stays 120; afterwards the mine
        // screen shows 120 + 100 = 220.
        assertTrue(payOrder(order.get("orderNo").getAsString()));

        Activity hub = screens.logIn();
        hub.findViewById(R.id.iv_home_mine).performClick();
        Activity mine = AppDriver.follow(hub);
        assertTrue(mine instanceof MineActivity);
        waitForText(mine, "220条");
        // The SMS count on the mine screen leads back to the recharge screen.
        mine.findViewById(R.id.tv_sms_count).performClick();
        assertTrue(AppDriver.follow(mine) instanceof SmsRechargeActivity);
    }

    private Activity openRecharge() {
        // Waiting for the 500条 option ensures the package list has loaded before a test taps an
        // option.
        Activity recharge = ServiceSteps.openTile(screens, "短信充值");
        waitForText(recharge, "500条");
        return recharge;
    }

    private JsonObject lastOrder() {
        // Waits for at least one order, then takes the last row of the list the store returns.
        AppDriver.waitFor(() -> !server.store().rows("agentSmsPayOrders").isEmpty());
        List<JsonObject> orders = server.store().rows("agentSmsPayOrders");
        return orders.get(orders.size() - 1);
    }

    private static PayReq lastWeChatRequest() {
        // The cast expects the last recorded request to be a PayReq; the caller has already waited
        // for the list to be non-empty.
        List<?> requests = WXAPIFactory.recordedRequests();
        return (PayReq) requests.get(requests.size() - 1);
    }

    /** The payment service's notice that the order is paid: the server's test hook, as nothing here pays. */
    private boolean payOrder(String orderNo) throws Exception {
        // getDeclaredMethod finds the method even when it is not public, and setAccessible lets it
        // be called. The null target in invoke requires the method to be static, and the Boolean
        // result is unboxed for assertTrue.
        Method pay = Class.forName("localserver.ServiceActions").getDeclaredMethod("payOrder", Store.class, String.class);
        pay.setAccessible(true);
        return (Boolean) pay.invoke(null, server.store(), orderNo);
    }
}
