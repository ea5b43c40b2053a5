/*
 * Tests four tabs of the agent app's delivery list against a LocalServer. Before each test the
 * server starts and parcel YD1000000004 is set to "sending", so the delivering tab holds two rows.
 * AgentScreens then logs in and opens the 派件列表 tile, and the resulting activity is kept in list.
 * Each test opens a tab through tab() and acts on rows found by waybill text. It then checks
 * toasts, the counts in the tab labels and the agentShips rows in the server's store. tearDown
 * closes the opened screens before it stops the server.
 */
package app.delivery.notinform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import app.support.UserManager;

import com.google.gson.JsonObject;
import com.insthub.cat.android.R;
import com.prisalin.agentapp.AgentScreens;
import com.prisalin.agentapp.function.delivery.activity.DeliveryListActivity;
import com.prisalin.agentapp.function.delivery.activity.QuestionPieceDetailActivity;
import com.prisalin.agentapp.function.delivery.activity.ScanSignPhotoActivity;
import com.star.client.AppDriver;
import com.star.client.Screens;
import com.star.client.common.ui.widget.loading.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import localserver.LocalServer;

/** 待自提, 派送中, 问题件 and 已完成: taking, delivering, returning and the sign-out photo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1800dp")
public class DeliveryTabsTest {
    private LocalServer server;
    /**
     * One instance is kept for the whole test, so closeAll in tearDown reaches the screens that
     * this instance opened.
     */
    private final AgentScreens agent = new AgentScreens();
    private Activity list;

    @Before
    public void openDeliveryList() {
        server = LocalServer.start();
        UserManager.init();
        // a second parcel out with a courier, for signing several at once
        server.store().find("agentShips", "shipId", "YD1000000004").addProperty("state", "sending");
        list = agent.tile(agent.logIn(), "派件列表");
    }

    @After
    public void tearDown() {
        agent.closeAll();
        server.stop();
    }

    @Test
    public void resendingANoticeTellsTheReceiverOnceMoreButNotTwiceInAMinute() {
        View page = tab(R.id.tv_no_mine, 1);
        // the app refuses a resend within 20 s of the last one, by the device's clock
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        Screens.rowOf(page, "运单号：YD1000000007").findViewById(R.id.iv_send_sms_again).performClick();
        AppDriver.waitFor(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Two SMS records for this parcel are expected after one resend, so the store must already
        // hold one for it.
        assertEquals(2, server.store().findAll("agentSms", "shipId", "YD1000000007").size());

        Screens.rowOf(page, "运单号：YD1000000007").findViewById(R.id.iv_send_sms_again).performClick();
        // The second tap comes with no clock change, so it falls inside the window and is refused
        // with a toast.
        assertEquals("您点击过快，请稍候再试！", ShadowToast.getTextOfLatestToast());

        // Twenty-one seconds passes the app's 20-second window. The local server still refuses
        // this second resend within the minute, so the toast reports failure and the count stays
        // at two.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(21));
        Screens.rowOf(page, "运单号：YD1000000007").findViewById(R.id.iv_send_sms_again).performClick();
        AppDriver.waitFor(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.store().findAll("agentSms", "shipId", "YD1000000007").size());
    }

    @Test
    public void aParcelWaitingToBeTakenGoesOutWithACourier() {
        View page = tab(R.id.tv_no_mine, 1);
        Screens.rowOf(page, "运单号：YD1000000008").findViewById(R.id.iv_send).performClick();

        AppDriver.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("sending", ship("YD1000000008").get("state").getAsString());
        assertFalse(AppDriver.texts(page).contains("运单号：YD1000000008"));
        // The tab label shows how many rows are left: one of the two parcels has gone out, so the
        // count reads 1.
        assertEquals("待自提(1)", text(R.id.tv_no_mine));
    }

    @Test
    public void theListIsCoveredWhileAParcelGoesOut() {
        View page = tab(R.id.tv_no_mine, 1);
        View row = Screens.rowOf(page, "运单号：YD1000000008");
        // The test waits until no dialog from opening the tab is showing, so the dialog checked
        // below can only come from the tap.
        AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        row.findViewById(R.id.iv_send).performClick();

        // This is checked straight after the click and before any waiting, while the request is
        // still pending.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AppDriver.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void twoParcelsSentOutBeforeTheFirstAnswerBothLeaveTheList() {
        View page = tab(R.id.tv_no_mine, 1);
        View first = Screens.rowOf(page, "运单号：YD1000000007");
        View second = Screens.rowOf(page, "运单号：YD1000000008");

        // Both taps happen before any waiting, so the second request goes out while the first is
        // still pending. The tab must end with neither row and a count of zero.
        first.findViewById(R.id.iv_send).performClick();
        second.findViewById(R.id.iv_send).performClick();

        AppDriver.waitFor(() -> "待自提(0)".equals(text(R.id.tv_no_mine)));
        AppDriver.waitFor(() -> !AppDriver.texts(page).contains("运单号：YD1000000007")
                && !AppDriver.texts(page).contains("运单号：YD1000000008"));
    }

    @Test
    public void aChosenParcelStaysChosenWhenTheOneAboveGoesOut() {
        View page = tab(R.id.tv_no_mine, 1);
        CheckBox box = Screens.rowOf(page, "运单号：YD1000000008").findViewById(R.id.ck_take);
        // The box is pressed around the click as with a real touch, because the list acts only on
        // pressed boxes.
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);

        Screens.rowOf(page, "运单号：YD1000000007").findViewById(R.id.iv_send).performClick();

        AppDriver.waitFor(() -> !AppDriver.texts(page).contains("运单号：YD1000000007"));
        // The row is looked up again after the list has redrawn. The tick must stay with
        // YD1000000008 after the row above it leaves.
        assertTrue(((CheckBox) Screens.rowOf(page, "运单号：YD1000000008").findViewById(R.id.ck_take)).isChecked());
    }

    @Test
    public void aParcelTakenAtTheStationIsSignedOut() {
        View page = tab(R.id.tv_no_mine, 1);
        Screens.rowOf(page, "运单号：YD1000000007").findViewById(R.id.iv_complete).performClick();
        // Confirming signs the parcel out as taken by its receiver, which is stored as signWay
        // "self".
        AppDriver.clickText(AgentScreens.dialogWith("确定该快件已被自提吗？"), "确定");

        AppDriver.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("signed", ship("YD1000000007").get("state").getAsString());
        assertEquals("self", ship("YD1000000007").get("signWay").getAsString());
    }

    @Test
    public void aDeliveredParcelIsSignedOutAlone() {
        View page = tab(R.id.tv_no_send, 2);
        Screens.rowOf(page, "运单号：YD1000000009").findViewById(R.id.iv_send_true).performClick();
        AppDriver.clickText(AgentScreens.dialogWith("确定签收该快件吗？"), "确定");

        AppDriver.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("signed", ship("YD1000000009").get("state").getAsString());
        // The other delivering parcel keeps its state, so this button signs out only its own row.
        assertEquals("sending", ship("YD1000000004").get("state").getAsString());
        AppDriver.waitFor(() -> !AppDriver.texts(page).contains("运单号：YD1000000009"));
    }

    @Test
    public void twoDeliveriesCalledBackBeforeTheFirstAnswerBothLeaveTheList() {
        View page = tab(R.id.tv_no_send, 2);
        View first = Screens.rowOf(page, "运单号：YD1000000004");
        View second = Screens.rowOf(page, "运单号：YD1000000009");

        // Both recalls are tapped before waiting. The label must reach 派送中(0) and both rows must
        // leave.
        first.findViewById(R.id.iv_take).performClick();
        second.findViewById(R.id.iv_take).performClick();

        AppDriver.waitFor(() -> "派送中(0)".equals(text(R.id.tv_no_send)));
        AppDriver.waitFor(() -> !AppDriver.texts(page).contains("运单号：YD1000000009")
                && !AppDriver.texts(page).contains("运单号：YD1000000004"));
    }

    @Test
    public void allDeliveredParcelsAreSignedOutTogetherOnceSelected() {
        View page = tab(R.id.tv_no_send, 2);
        // A row is looked up first, so the tab's list has loaded before the buttons are pressed.
        Screens.rowOf(page, "运单号：YD1000000009");
        page.findViewById(R.id.btn_all).performClick();
        AppDriver.clickText(AgentScreens.dialogWith("确定所选快件都已签收吗？"), "确定");
        // With nothing ticked, the confirmation dialog still appears, and the refusal comes after
        // it as a toast.
        assertEquals("请选择待派送的运单", ShadowToast.getTextOfLatestToast());

        // ck_all ticks every row on the tab, so the batch sign-out marks both parcels and records
        // signWay "send".
        page.findViewById(R.id.ck_all).performClick();
        page.findViewById(R.id.btn_all).performClick();
        AppDriver.clickText(AgentScreens.dialogWith("确定所选快件都已签收吗？"), "确定");

        AppDriver.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("signed", ship("YD1000000009").get("state").getAsString());
        assertEquals("signed", ship("YD1000000004").get("state").getAsString());
        assertEquals("send", ship("YD1000000004").get("signWay").getAsString());
    }

    @Test
    public void aProblemParcelGoesBackToItsCompany() {
        View page = tab(R.id.tv_question_piece, 3);
        Screens.rowOf(page, "运单号：YD1000000006").findViewById(R.id.iv_back).performClick();
        AppDriver.clickText(AgentScreens.dialogWith("确定将该快件退回快递公司吗？"), "确定");

        AppDriver.waitFor(() -> "退回成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("returned", ship("YD1000000006").get("state").getAsString());
        // Returning a parcel also updates its problem record P1, whose status becomes 1.
        assertEquals(1, server.store().find("agentShipBads", "idx", "P1").get("status").getAsInt());
        AppDriver.waitFor(() -> !AppDriver.texts(page).contains("运单号：YD1000000006"));
    }

    @Test
    public void aProblemParcelsDetailShowsItsTypeAndThatItWaits() {
        View page = tab(R.id.tv_question_piece, 3);
        Screens.rowOf(page, "运单号：YD1000000006").findViewById(R.id.ll_group).performClick();
        // follow yields the activity that list started because of the tap.
        Activity detail = AppDriver.follow(list);

        assertTrue(detail instanceof QuestionPieceDetailActivity);
        AppDriver.waitFor(() -> AppDriver.texts(detail.getWindow().getDecorView()).contains("地址不详"));
        assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).contains("YD1000000006"));
        // The expected text is read from resources, so the check does not depend on the string's
        // wording.
        assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).contains(detail.getString(R.string.wait_back)));
    }

    @Test
    public void aCompletedParcelShowsItsSignOutPhoto() {
        View page = tab(R.id.tv_complete, 4);
        // Waiting for the count of 4 makes sure the completed rows have loaded before two of them
        // are looked up.
        AppDriver.waitFor(() -> "已完成(4)".equals(text(R.id.tv_complete)));
        View signed = Screens.rowOf(page, "运单号：YD1000000001");
        // The row of YD1000000002 must lack the photo link, while the row of YD1000000001 has it.
        assertFalse(AppDriver.texts(Screens.rowOf(page, "运单号：YD1000000002")).contains("查看签收底单"));

        AppDriver.clickText(signed, "查看签收底单");
        Activity photo = AppDriver.follow(list);

        assertTrue(photo instanceof ScanSignPhotoActivity);
        ImageView image = photo.findViewById(R.id.iv_scansign);
        // The photo is shown only after a later step, so the test waits for the drawable before
        // asserting.
        AppDriver.waitFor(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
    }

    /** Opens the tab as the user does and returns its page. */
    private View tab(int tabId, int position) {
        list.findViewById(tabId).performClick();
        // The condition is already true, so this call is here only for whatever AppDriver.waitFor
        // does before it checks the condition.
        AppDriver.waitFor(() -> true);
        // Positions follow the tab order used in these tests: 1 for 待自提, 2 for 派送中, 3 for 问题件 and
        // 4 for 已完成. The not-informed tab is position 0.
        return DeliveryListActivity.TabFragmentFactory.getFragment(position).getView();
    }

    private JsonObject ship(String shipId) {
        // This gives null when no row has that id, which the delete test elsewhere relies on.
        return server.store().find("agentShips", "shipId", shipId);
    }

    private String text(int id) {
        return ((android.widget.TextView) list.findViewById(id)).getText().toString();
    }
}
