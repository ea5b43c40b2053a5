/*
 * Robolectric tests of the app's custom chat cards and of CustomAttachParser, run against the
 * app's LocalServer and the IM library's local server. A test signs a user in to both, has the IM
 * server deliver a card or a text from another account, and opens the chat. It then taps through
 * to the screen that the card or the file picker leads to. Only the file test builds the home
 * screen, and it keeps it in home so that tearDown can destroy it.
 */
package com.netease.nim.uikit.business.session.association.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.support.UserManager;

import com.google.gson.Gson;
import com.insthub.cat.android.R;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.constant.Extras;
import com.star.client.AppDriver;
import com.star.client.Screens;
import com.star.client.ask.activity.ReplayOrderDetailActivity;
import com.star.client.association.AssociationDetailActivity;
import com.star.client.login.net.StarUserInfo;
import com.star.client.main.StarHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import localserver.LocalServer;

/** The project's cards in a chat, and attachments of no known type. */
@RunWith(RobolectricTestRunner.class)
public class MessageCardsTest {
    private LocalServer server;
    private com.netease.nimlib.local.LocalServer im;
    private ActivityController<StarHomeActivity> home;

    @Before
    public void setUp() {
        server = LocalServer.start();
        UserManager.init();
        im = com.netease.nimlib.local.LocalServer.get();
    }

    @After
    public void tearDown() {
        if (home != null) {
            home.pause().stop().destroy(); // its messages tab listens on EventBus until then
        }
        server.stop();
    }

    @Test
    public void anAgreementCardOpensTheAgreement() {
        logIn("10001");
        AssociationAttachment card = new AssociationAttachment();
        card.setAssociationId("851");
        card.setServiceName("川字型木托盘 1100×1100");
        card.setDeliveryDate("2030-06-10");
        card.setUnitPrice("42.00");
        card.setServiceCount("100");
        // The card arrives from star10002 with "[协单消息]" as its text and the card's JSON form as
        // its attachment.
        im.receiveCustom("star10002", "[协单消息]", card.toJson(false));

        View chat = openChat("star10002");
        // The card shows the delivery date followed by "交付", the price, the count after "*" and
        // its action label.
        assertTrue(AppDriver.texts(chat).containsAll(Arrays.asList("2030-06-10交付", "¥42.00", "*100", "去确认")));
        chat.findViewById(R.id.ll_content).performClick();

        // The tap starts the agreement screen through the application, so the started intent is
        // taken from there and built with Screens.open.
        Activity detail = Screens.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(detail instanceof AssociationDetailActivity);
        // 4200.0 matches 42.00 × 100, the card's unit price times its count.
        AppDriver.waitFor(() -> AppDriver.texts(detail.getWindow().getDecorView()).contains("4200.0"));
    }

    @Test
    public void aPayForMeCardOpensThePaymentOfThatOrder() {
        // This time user 10002 is signed in, and the card comes from star10001, asking this user
        // to pay order 901.
        logIn("10002");
        ReplacePaymentAttachment card = new ReplacePaymentAttachment();
        card.setOrderId("901");
        card.setUserName("演示用户");
        card.setServiceName("免熏蒸出口托盘");
        card.setServiceCount("50");
        card.setTotalPrice("3400.0");
        im.receiveCustom("star10001", "[协单消息]", card.toJson(false));

        View chat = openChat("star10001");
        assertTrue(AppDriver.texts(chat).containsAll(Arrays.asList("演示用户的支付请求", "编号：901", "共50件", "去支付")));
        chat.findViewById(R.id.ll_content).performClick();

        Activity payment = Screens.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(payment instanceof ReplayOrderDetailActivity);
        // The phone and bank branch are not on the card, so their showing means the screen loaded
        // order 901 from the server.
        AppDriver.waitFor(() -> AppDriver.texts(payment.getWindow().getDecorView())
                .containsAll(Arrays.asList("免熏蒸出口托盘", "13800000001", "中国工商银行杭州西湖支行")));
    }

    @Test
    public void aPickedNetworkFileIsSentIntoTheChat() {
        logIn("10001");
        im.receiveText("star10002", "报价单发我一下");
        // Tab 2 of the home screen holds the conversation list, where the contact's row is tapped.
        home = Robolectric.buildActivity(StarHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                StarHomeActivity.class).putExtra(StarHomeActivity.EXTRA_TAB, 2)).setup();
        Screens.rowOf(home.get().getWindow().getDecorView(), "王建国 [离线]").performClick();
        Activity chat = AppDriver.follow(home.get());
        // The row holding the received text sits directly in the message list, so its parent is
        // that list.
        RecyclerView messages = (RecyclerView) Screens.rowOf(chat.getWindow().getDecorView(), "报价单发我一下").getParent();
        int before = messages.getAdapter().getItemCount();

        AppDriver.clickText(chat.getWindow().getDecorView(), "+");
        AppDriver.clickText(chat.getWindow().getDecorView(), "网络文件");
        Activity files = AppDriver.follow(chat);
        Screens.rowOf(files.getWindow().getDecorView(), "托盘报价单").performClick(); // shown without its extension
        files.findViewById(R.id.right_tv).performClick();
        // The picker's result code and intent are handed to the chat by hand, as the chat would
        // receive them on return.
        shadowOf(chat).receiveResult(files.getIntent(), shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());

        AppDriver.waitFor(() -> messages.getAdapter().getItemCount() == before + 1);
        NetFileAttachment file = (NetFileAttachment) im.lastSentMessage().getAttachment();
        assertEquals("star10002", im.lastSentMessage().getSessionId());
        // The file name gets its .xlsx extension back, and the URL points at the server's upload
        // path.
        assertEquals("托盘报价单.xlsx", file.getFileName());
        assertTrue(file.getFileUrl().endsWith("/upload/file/tray-price.xlsx"));
    }

    @Test
    public void anUnknownTypeIsReadAsAPlainAttachmentAndNoTypeAsNone() {
        CustomAttachParser parser = new CustomAttachParser();

        // An unknown type number still parses, into a DefaultCustomAttachment, while JSON without
        // a type gives null.
        assertTrue(parser.parse("{\"type\":99,\"data\":{}}") instanceof DefaultCustomAttachment);
        assertNull(parser.parse("{\"data\":{}}"));
    }

    /**
     * The IM account is the user id with "star" in front, so 10001 chats as star10001.
     */
    private void logIn(String userId) {
        UserManager.getInstance().saveUser(new Gson().fromJson(server.store().user(userId), StarUserInfo.class));
        im.login("star" + userId);
    }

    /**
     * Builds the chat for one account and returns its window's root view. The activity itself is
     * not kept, so the test never destroys it.
     */
    private static View openChat(String account) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), P2PMessageActivity.class)
                .putExtra(Extras.EXTRA_ACCOUNT, account);
        return Robolectric.buildActivity(P2PMessageActivity.class, intent).setup().get().getWindow().getDecorView();
    }
}
