/*
 * Walks from the inquiry list into an inquiry's detail, its offer list and a single offer, with a
 * LocalServer signed in as 10001. inquiryRow builds the list screen, keeps its controller in list
 * for tearDown, and returns the row that shows a given inquiry name. AppDriver.follow then opens
 * the activity a screen has started, so each test moves forward one screen at a time. Some tests
 * open OfferDetailActivity directly with offer_id and ask_id extras. One test creates three detail
 * screens and destroys them while their answers are still pending.
 */
package com.star.client.ask.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.support.UserManager;

import com.google.gson.Gson;
import com.insthub.cat.android.R;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.constant.Extras;
import com.star.client.AppDriver;
import com.star.client.Screens;
import com.star.client.ask.net.GetOfferDetailResp;
import com.star.client.login.net.StarUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

/** From an inquiry of the list to its detail, its offers and one offer (chat, call, buy). */
@RunWith(RobolectricTestRunner.class)
public class InquiryOffersTest {
    private LocalServer server;
    private ActivityController<AskOrderListActivity> list;

    @Before
    public void setUp() {
        server = LocalServer.start();
        UserManager.init();
        UserManager.getInstance().saveUser(new Gson().fromJson(server.store().user("10001"), StarUserInfo.class));
    }

    @After
    public void tearDown() {
        // list stays null in tests that never call inquiryRow, so it is torn down only when it was
        // built.
        if (list != null) {
            list.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void anInquiryOfTheListOpensItsDetail() {
        View row = inquiryRow("川字型木托盘 1200×1000");

        row.findViewById(R.id.tv_status).performClick();
        // follow builds the activity that the list started, which here is the inquiry detail.
        View detail = AppDriver.follow(list.get()).getWindow().getDecorView();

        AppDriver.waitFor(() -> AppDriver.texts(detail).contains("松木，承重1吨以上，需熏蒸证明"));
        assertTrue(AppDriver.texts(detail).containsAll(java.util.Arrays.asList("801", "2030-06-30", "50km")));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_img2).getVisibility());
    }

    @Test
    public void theOffersOfAnInquiryLeadToOneOfferOfThatInquiry() {
        AppDriver.clickText(inquiryRow("川字型木托盘 1200×1000"), "2个报价");
        Activity offersScreen = AppDriver.follow(list.get());
        View offers = offersScreen.getWindow().getDecorView();
        AppDriver.waitFor(() -> AppDriver.texts(offers).contains("共2个报价方案"));
        assertTrue(AppDriver.texts(offers).contains("44.75"));

        Screens.rowOf(offers, "松木托盘 1200×1000 四面进叉").findViewById(R.id.ll_offer).performClick();
        // peekNextStartedActivity leaves the intent queued, so follow below can still open the
        // same offer screen.
        Intent opened = shadowOf(offersScreen).peekNextStartedActivity();
        // The offer screen receives inquiry 801, the one the list opened.
        assertEquals("801", opened.getStringExtra("ask_id"));
        View offer = AppDriver.follow(offersScreen).getWindow().getDecorView();

        AppDriver.waitFor(() -> AppDriver.texts(offer).contains("浦东塑料托盘租赁"));
        assertTrue(AppDriver.texts(offer).containsAll(java.util.Arrays.asList("46.0", "川字型木托盘 1200×1000", "现货200个")));
    }

    @Test
    public void anInquiryWithoutOffersOpensNoOfferList() {
        // An inquiry with zero offers shows only a toast and starts nothing.
        AppDriver.clickText(inquiryRow("PE缠绕膜 50cm宽"), "0个报价");

        assertEquals("暂无报价", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list.get()).peekNextStartedActivity());
    }

    @Test
    public void anOfferLetsTheBuyerChatCallAndBuy() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfferDetailActivity.class)
                .putExtra("offer_id", "811").putExtra("ask_id", "801");
        Activity offer = Robolectric.buildActivity(OfferDetailActivity.class, intent).setup().get();
        AppDriver.waitFor(() -> AppDriver.texts(offer.getWindow().getDecorView()).contains("杭州鑫源托盘厂"));

        offer.findViewById(R.id.tv_connection).performClick();
        Intent chat = shadowOf(offer).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("star10002", chat.getStringExtra(Extras.EXTRA_ACCOUNT));

        // The permission is granted before the phone click, so the screen goes straight to the
        // dial intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        offer.findViewById(R.id.tv_phone).performClick();
        Intent call = shadowOf(offer).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());

        offer.findViewById(R.id.tv_buy).performClick();
        Intent buy = shadowOf(offer).getNextStartedActivity();
        assertEquals(CreateAskOrderActivity.class.getName(), buy.getComponent().getClassName());
        // The whole offer detail travels serialized under offerDetail, and its offer_id must match
        // the one the screen was opened with.
        assertEquals("811", ((GetOfferDetailResp.DataBean) buy.getSerializableExtra("offerDetail")).getOffer_id());
    }

    @Test
    public void theOrderTotalOfADecimalPriceShowsTheRoundedAmount() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfferDetailActivity.class)
                .putExtra("offer_id", "816").putExtra("ask_id", "806");
        Activity offer = Robolectric.buildActivity(OfferDetailActivity.class, intent).setup().get();
        // Waits for "1.2", the unit price of offer 816, before buying.
        AppDriver.waitFor(() -> AppDriver.texts(offer.getWindow().getDecorView()).contains("1.2"));
        offer.findViewById(R.id.tv_buy).performClick();
        Activity order = AppDriver.follow(offer);

        // Two presses of the add button bring the count to 3, since 3.6 / 1.2 = 3; in double
        // arithmetic 1.2 × 3 is 3.5999999999999996, so the shown "3.6" is the rounded total.
        order.findViewById(R.id.tv_service_add).performClick();
        order.findViewById(R.id.tv_service_add).performClick();

        assertEquals("3.6", ((TextView) order.findViewById(R.id.total_count)).getText().toString());
    }

    @Test
    public void aDetailClosedBeforeItsAnswerArrivesDoesNotCrash() throws Exception {
        Intent offer = new Intent(RuntimeEnvironment.getApplication(), OfferDetailActivity.class)
                .putExtra("offer_id", "811").putExtra("ask_id", "801");
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), AskDetailActivity.class).putExtra("askId", "801");
        Intent payment = new Intent(RuntimeEnvironment.getApplication(), ReplayOrderDetailActivity.class).putExtra("orderId", "901");
        for (Intent intent : java.util.Arrays.asList(offer, ask, payment)) {
            // Each intent's class is recovered from its component, so a single loop can build all
            // three activity types.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // create() only runs onCreate, which starts the request, without resuming the screen.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).create();
            // Waits for the server to answer, then destroys the screen; the idle call below runs
            // the queued callbacks against the destroyed activity.
            LocalServer.awaitAppAnswers();

            screen.destroy();
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(screen.get().isDestroyed());
        }
    }

    @Test
    public void anOfferIsAskedForWithTheInquiryTheListNamed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfferDetailActivity.class)
                .putExtra("offer_id", "811").putExtra("ask_id", "803");
        Activity offer = Robolectric.buildActivity(OfferDetailActivity.class, intent).setup().get();

        AppDriver.waitFor(() -> "该报价已不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!AppDriver.texts(offer.getWindow().getDecorView()).contains("杭州鑫源托盘厂"));
    }

    /** The row of the inquiry list (待报价) that shows this inquiry. */
    private View inquiryRow(String name) {
        // The controller is kept in list so that tearDown can destroy it.
        list = Robolectric.buildActivity(AskOrderListActivity.class).setup();
        return Screens.rowOf(list.get().getWindow().getDecorView(), name);
    }
}
