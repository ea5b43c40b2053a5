/*
 * Exercises the inquiry list screen against a LocalServer and the local IM server, both signed in
 * as user 10001. Each test opens the screen through open(), which keeps the ActivityController in
 * screen. tearDown then runs that controller through pause, stop and destroy, so the tabs'
 * statically cached fragments do not carry over into the next test. openTransactions moves the
 * pager to its second page and waits for that page's tv_daiyanshou view before it returns the
 * window root. The tests then click through rows, popups and dialogs, and check both the stored
 * records and the latest toast.
 */
package com.star.client.ask.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.support.UserManager;

import com.google.gson.Gson;
import com.insthub.cat.android.R;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.session.association.extension.ReplacePaymentAttachment;
import com.netease.nimlib.local.LocalMessage;
import com.star.client.AppDriver;
import com.star.client.Screens;
import com.star.client.login.net.StarUserInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import localserver.LocalServer;

/** 询价单: the waiting inquiries, the orders in their states, and paying or accepting them. */
@RunWith(RobolectricTestRunner.class)
public class AskOrderListActivityTest {
    private LocalServer server;
    private ActivityController<AskOrderListActivity> screen;

    @Before
    public void setUp() {
        server = LocalServer.start();
        UserManager.init();
        UserManager.getInstance().saveUser(new Gson().fromJson(server.store().user("10001"), StarUserInfo.class));
        // The IM login as star10001 serves the pay-for-me test, which sends its chat card through
        // the local IM server.
        com.netease.nimlib.local.LocalServer.get().login("star10001");
    }

    @After
    public void tearDown() {
        // the tabs' fragments are cached statically until the screen is destroyed
        screen.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void stoppingAnInquiryStoresItStoppedAndTheListSaysSo() {
        View root = open().getWindow().getDecorView();
        View row = Screens.rowOf(root, "川字型木托盘 1200×1000");
        assertTrue(AppDriver.texts(row).contains("2个报价"));

        AppDriver.clickText(row, "停止接收报价");
        AppDriver.clickText(Screens.dialog(), "确定");

        // The row is looked up again on every poll, because the reloaded list may bind the inquiry
        // into a different view.
        AppDriver.waitFor(() -> AppDriver.texts(Screens.rowOf(root, "川字型木托盘 1200×1000")).contains("已停止接收"));
        assertEquals("3", server.store().find("asks", "ask_id", "801").get("state").getAsString());
        assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReloadTheServerRefusesEndsTheLoadingState() {
        // User 10002 is saved instead; their list shows the empty-state prompt that the test needs
        // to click.
        UserManager.getInstance().saveUser(new Gson().fromJson(server.store().user("10002"), StarUserInfo.class));
        View root = open().getWindow().getDecorView();
        AppDriver.waitFor(() -> AppDriver.texts(root).contains("暂无数据，点击刷新"));
        // Two getParent steps climb from the prompt text to the frame that also holds the progress
        // bar checked at the end.
        View frame = (View) AppDriver.findText(root, "暂无数据，点击刷新").getParent().getParent();
        // Changing the stored token makes the server refuse the reload with the signed-out message
        // while the app still sends the old token.
        server.store().user("10002").addProperty("token", "signed-in-elsewhere");

        AppDriver.clickText(root, "暂无数据，点击刷新");

        AppDriver.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The progress bar must be hidden after the refusal, so that a failed reload does not
        // leave the spinner running.
        assertEquals(View.GONE, frame.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void anUnpaidOrderIsPaidOfflineAndWaitsForTheStoreToConfirm() {
        View root = openTransactions();
        AppDriver.waitFor(() -> AppDriver.texts(root).contains("免熏蒸出口托盘"));

        AppDriver.clickText(root, "去付款");
        View pay = Screens.popup();
        assertTrue(AppDriver.texts(pay).contains("3400.0"));
        // rl_xianxia selects the offline option; its bank details have to load before tv_sure is
        // pressed.
        pay.findViewById(R.id.rl_xianxia).performClick();
        AppDriver.waitFor(() -> AppDriver.texts(pay).contains("中国工商银行杭州西湖支行"));
        pay.findViewById(R.id.tv_sure).performClick();
        AppDriver.clickText(Screens.dialog(), "同意");

        AppDriver.waitFor(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
        // The order is stored with state "4", the signed-in user as payer and an empty pay_time.
        assertEquals("4", server.store().find("askOrders", "order_id", "901").get("state").getAsString());
        assertEquals("10001", server.store().find("askOrders", "order_id", "901").get("payer_id").getAsString());
        assertEquals("", server.store().find("askOrders", "order_id", "901").get("pay_time").getAsString());
    }

    @Test
    public void aWeChatPaymentOfAnUnpaidOrderIsHandedToWeChat() {
        // Lets the WeChat payment path run, so one recorded request is added below.
        Screens.installWeChat();
        View root = openTransactions();
        AppDriver.waitFor(() -> AppDriver.texts(root).contains("免熏蒸出口托盘"));

        // Counting the requests before the click lets the test pick out the single request this
        // payment adds, whatever was recorded earlier; the order's state stays "0".
        int sent = WXAPIFactory.recordedRequests().size();
        AppDriver.clickText(root, "去付款");
        Screens.popup().findViewById(R.id.tv_sure).performClick();

        AppDriver.waitFor(() -> WXAPIFactory.recordedRequests().size() == sent + 1);
        PayReq pay = (PayReq) WXAPIFactory.recordedRequests().get(sent);
        assertEquals(server.store().find("prepays", "order_id", "901").get("prepay_id").getAsString(), pay.prepayId);
        assertEquals("0", server.store().find("askOrders", "order_id", "901").get("state").getAsString());
    }

    @Test
    public void acceptingADeliveredOrderCompletesIt() {
        View root = openTransactions();
        // Clicking tv_daiyanshou switches to the page that lists order 903.
        root.findViewById(R.id.tv_daiyanshou).performClick();
        AppDriver.waitFor(() -> AppDriver.texts(root).contains("塑料托盘租赁 三个月"));

        AppDriver.clickText(root, "确认验收");
        AppDriver.clickText(Screens.dialog(), "同意");

        AppDriver.waitFor(() -> "验收成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", server.store().find("askOrders", "order_id", "903").get("state").getAsString());
    }

    @Test
    public void aPayForMeCardGoesToThePickedContact() {
        View root = openTransactions();
        Activity list = screen.get();
        AppDriver.waitFor(() -> AppDriver.texts(root).contains("免熏蒸出口托盘"));

        AppDriver.clickText(root, "去付款");
        View pay = Screens.popup();
        // rl_daifu picks the pay-for-me option, which starts the contact picker for a result
        // instead of paying.
        pay.findViewById(R.id.rl_daifu).performClick();
        pay.findViewById(R.id.tv_sure).performClick();
        AppDriver.waitFor(() -> shadowOf(list).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(ContactSelectActivity.class.getName(), picker.getComponent().getClassName());

        ArrayList<String> picked = new ArrayList<>();
        picked.add("star10002");
        // Feeding the picked account back as the picker's result makes the screen send the card;
        // the test reads lastSentMessage right after, with no wait.
        shadowOf(list).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ContactSelectActivity.RESULT_DATA, picked));

        LocalMessage sent = com.netease.nimlib.local.LocalServer.get().lastSentMessage();
        assertEquals("star10002", sent.getSessionId());
        ReplacePaymentAttachment card = (ReplacePaymentAttachment) sent.getAttachment();
        assertEquals("901", card.getOrderId());
        assertEquals("3400.0", card.getTotalPrice());
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
    }

    private Activity open() {
        screen = Robolectric.buildActivity(AskOrderListActivity.class).setup();
        return screen.get();
    }

    /** The 交易中 tab, on its 待付款 page. */
    private View openTransactions() {
        Activity list = open();
        ((ViewPager) list.findViewById(R.id.vp_my_order)).setCurrentItem(1);
        AppDriver.waitFor(() -> list.findViewById(R.id.tv_daiyanshou) != null);
        return list.getWindow().getDecorView();
    }
}
