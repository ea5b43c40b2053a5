/*
 * Covers the agreement (协单) screens with a LocalServer signed in as 10001: the agreement order
 * list, one agreement's detail, and the creation form opened both on its own and from a chat. list
 * and home hold the controllers that tearDown must destroy, because those screens stay registered
 * on EventBus until then. fill drives the form in order: four text fields, then a freight popup, a
 * date picker and a bill popup. A new agreement is checked twice: as a row in the store, and as an
 * AssociationAttachment card that is either caught from EventBus by CardListener or read from the
 * local IM server's last sent message.
 */
package com.star.client.association;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.support.UserManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.insthub.cat.android.R;
import com.netease.nim.uikit.business.session.association.extension.AssociationAttachment;
import com.star.client.AppDriver;
import com.star.client.Screens;
import com.star.client.login.net.StarUserInfo;
import com.star.client.main.StarHomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;

/** 协单: the agreement orders by state, one agreement's detail, and making an agreement. */
@RunWith(RobolectricTestRunner.class)
public class AssociationScreensTest {
    private LocalServer server;
    private ActivityController<AssociationListActivity> list;
    private ActivityController<StarHomeActivity> home;

    @Before
    public void setUp() {
        server = LocalServer.start();
        UserManager.init();
        UserManager.getInstance().saveUser(new Gson().fromJson(server.store().user("10001"), StarUserInfo.class));
    }

    @After
    public void tearDown() {
        if (list != null) {
            list.pause().stop().destroy(); // it and its tabs listen on EventBus until then
        }
        if (home != null) {
            home.pause().stop().destroy(); // its messages tab listens on EventBus until then
        }
        server.stop();
    }

    @Test
    public void acceptingADeliveredAgreementOrderCompletesIt() {
        Activity orders = openList();
        ((ViewPager) orders.findViewById(R.id.vp_my_order)).setCurrentItem(2);
        View row = Screens.rowOf(orders.getWindow().getDecorView(), "杭州至宁波零担运输");
        // The row shows carrier, state and the price with a ¥ prefix, each as its own text.
        assertTrue(AppDriver.texts(row).containsAll(Arrays.asList("上海恒通物流", "待验收", "¥350.0")));

        AppDriver.clickText(row, "确认验收");
        AppDriver.clickText(Screens.dialog(), "同意");

        AppDriver.waitFor(() -> "验收成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", server.store().find("agreementOrders", "order_id", "863").get("state").getAsString());
        // After acceptance the order leaves this page, so the wait ends once its name is gone.
        AppDriver.waitFor(() -> !AppDriver.texts(orders.getWindow().getDecorView()).contains("杭州至宁波零担运输"));
    }

    @Test
    public void anOrderOfTheListOpensItsAgreement() {
        Activity orders = openList();
        View row = Screens.rowOf(orders.getWindow().getDecorView(), "川字型木托盘 1100×1100");

        row.findViewById(R.id.rl_order_info).performClick();
        View detail = AppDriver.follow(orders).getWindow().getDecorView();

        AppDriver.waitFor(() -> AppDriver.texts(detail).contains("川字型木托盘 1100×1100"));
        assertTrue(AppDriver.texts(detail).containsAll(Arrays.asList("851", "42.0", "100", "4200.0", "个",
                "供方负责运费至需方指定地点", "2030-06-10", "增值税专用发票")));
    }

    @Test
    public void aNewAgreementIsStoredAndHandedOnAsAChatCard() {
        List<AssociationAttachment> cards = new ArrayList<>();
        // The listener is registered before the form is built, so it catches the card the form
        // posts when it sends.
        Object listener = new CardListener(cards);
        EventBus.getDefault().register(listener);
        Activity form = Robolectric.buildActivity(CreateAssociationActivity.class).setup().get();
        fill(form, "缠绕膜 50cm", "28.5", "60", "卷");

        AppDriver.clickText(form.getWindow().getDecorView(), "发送");

        // The form finishes itself after a successful send; unregistering straight after keeps the
        // listener out of later tests.
        AppDriver.waitFor(form::isFinishing);
        EventBus.getDefault().unregister(listener);
        JsonObject agreement = server.store().find("agreements", "service_name", "缠绕膜 50cm");
        assertEquals("10001", agreement.get("user_id").getAsString());
        assertEquals("需方负责运费", agreement.get("freight").getAsString());
        assertEquals("2030-06-10", agreement.get("delivery_time").getAsString());
        assertEquals("增值税普通发票", agreement.get("bill_type").getAsString());
        // Exactly one card is posted, and its id ties it to the stored agreement row.
        assertEquals(1, cards.size());
        assertEquals(agreement.get("agreement_id").getAsString(), cards.get(0).getAssociationId());
        assertEquals("60", cards.get(0).getServiceCount());
    }

    @Test
    public void theAgreementActionOfAChatSendsTheNewAgreementIntoIt() {
        com.netease.nimlib.local.LocalServer im = com.netease.nimlib.local.LocalServer.get();
        im.login("star10001");
        // A text received from star10002 gives the messages tab a conversation row to open.
        im.receiveText("star10002", "托盘明天到货");
        // EXTRA_TAB 2 opens the home screen on its messages tab.
        home = Robolectric.buildActivity(StarHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                StarHomeActivity.class).putExtra(StarHomeActivity.EXTRA_TAB, 2)).setup();
        // The conversation row is found by its label, which includes the offline marker.
        Screens.rowOf(home.get().getWindow().getDecorView(), "王建国 [离线]").performClick();
        Activity chat = AppDriver.follow(home.get());

        // The "+" button opens the chat's action panel, whose 协单 entry starts the form.
        AppDriver.clickText(chat.getWindow().getDecorView(), "+");
        AppDriver.clickText(chat.getWindow().getDecorView(), "协单");
        // Screens.open builds the activity the chat started, so the form sends into this chat.
        Activity form = Screens.open(shadowOf(chat).getNextStartedActivity());
        assertTrue(form instanceof CreateAssociationActivity);
        fill(form, "缠绕膜 50cm", "28.5", "60", "卷");
        AppDriver.clickText(form.getWindow().getDecorView(), "发送");

        // The wait ends once the chat shows the card with the chosen delivery date.
        AppDriver.waitFor(() -> AppDriver.texts(chat.getWindow().getDecorView()).contains("2030-06-10交付"));
        AssociationAttachment card = (AssociationAttachment) im.lastSentMessage().getAttachment();
        assertEquals("star10002", im.lastSentMessage().getSessionId());
        assertEquals(server.store().find("agreements", "service_name", "缠绕膜 50cm").get("agreement_id").getAsString(),
                card.getAssociationId());
    }

    @Test
    public void aCountBelowOneIsRefused() {
        Activity form = Robolectric.buildActivity(CreateAssociationActivity.class).setup().get();
        // The row count is taken before sending, to show that the refused form stored nothing.
        int agreements = server.store().rows("agreements").size();
        fill(form, "缠绕膜 50cm", "28.5", "0", "卷");

        AppDriver.clickText(form.getWindow().getDecorView(), "发送");

        // A count of 0 is rejected with a toast, and the agreements table keeps its size.
        assertEquals("请输入正确的数量", ShadowToast.getTextOfLatestToast());
        assertEquals(agreements, server.store().rows("agreements").size());
    }

    private Activity openList() {
        list = Robolectric.buildActivity(AssociationListActivity.class).setup();
        return list.get();
    }

    /** Fills the agreement form: the texts, then freight 需方负责运费, 2030-06-10 and 增值税普通发票. */
    private static void fill(Activity form, String name, String price, String count, String unit) {
        ((TextView) form.findViewById(R.id.et_service_name)).setText(name);
        ((TextView) form.findViewById(R.id.et_price)).setText(price);
        ((TextView) form.findViewById(R.id.et_count)).setText(count);
        ((TextView) form.findViewById(R.id.et_unit)).setText(unit);
        // tv_address opens the freight popup.
        form.findViewById(R.id.tv_address).performClick();
        AppDriver.clickText(Screens.popup(), "需方负责运费");
        form.findViewById(R.id.tv_date).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(picker).getView()).updateDate(2030, 5, 10);
        // The positive button commits the picked date to the form.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.tv_bill).performClick();
        // The bill popup's choices load before they can be clicked, hence the wait.
        AppDriver.waitFor(() -> AppDriver.texts(Screens.popup()).contains("增值税普通发票"));
        AppDriver.clickText(Screens.popup(), "增值税普通发票");
    }

    /** Catches the cards the form hands on. */
    public static class CardListener {
        /**
         * The test shares this list and reads it after unregistering the listener.
         */
        private final List<AssociationAttachment> cards;

        CardListener(List<AssociationAttachment> cards) {
            this.cards = cards;
        }

        /**
         * While the listener is registered, EventBus calls this public method for each posted
         * AssociationAttachment.
         */
        @Subscribe
        public void onCard(AssociationAttachment card) {
            cards.add(card);
        }
    }
}
