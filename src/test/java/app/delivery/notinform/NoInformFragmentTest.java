/*
 * Tests the not-informed tab, at position 0 of the agent delivery list, against a LocalServer.
 * setUp only starts the server and initialises UserManager. That lets each test change fixture
 * rows before calling open(), which logs in, opens the list and keeps the tab's page. Tests tap
 * row buttons, tick boxes and answer screens the list starts. They then check toasts, the tab
 * label count, and the notify button state under the main looper's fake time. They also check the
 * agentShips, agentSms and agentUsers rows in the store. Two tests use a shorter screen, so that
 * loading the list's second page needs scrolling.
 */
package app.delivery.notinform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import app.support.UserManager;

import com.google.gson.JsonObject;
import com.insthub.cat.android.R;
import com.prisalin.agentapp.AgentScreens;
import com.prisalin.agentapp.function.delivery.activity.DeliveryListActivity;
import com.prisalin.agentapp.function.delivery.activity.DeliveryProExpActivity;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.in_warehouse.activity.PhoneScanActivity;
import com.prisalin.agentapp.function.smsRecharge.SmsRechargeActivity;
import com.star.client.AppDriver;
import com.star.client.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import localserver.LocalServer;

/** 未通知: telling receivers their parcels arrived, their phones, deleting, signing out, problems. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1800dp")
public class NoInformFragmentTest {
    private LocalServer server;
    private final AgentScreens agent = new AgentScreens();
    private Activity list;
    private View page;

    @Before
    public void setUp() {
        server = LocalServer.start();
        UserManager.init();
    }

    @After
    public void tearDown() {
        agent.closeAll();
        server.stop();
    }

    @Test
    public void notifyingOneParcelTellsTheReceiverAndTheParcelWaitsToBeTaken() {
        open();
        Screens.rowOf(page, "YD1000000003").findViewById(R.id.iv_send_sms).performClick();

        AppDriver.waitFor(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Notifying sets the parcel to informed and stores an SMS row with the receiver's phone.
        assertEquals("informed", ship("YD1000000003").get("state").getAsString());
        JsonObject sms = server.store().find("agentSms", "shipId", "YD1000000003");
        assertEquals("13800000003", sms.get("recePhone").getAsString());
        assertFalse(AppDriver.texts(page).contains("YD1000000003"));
        // The tab starts with four parcels, so after one is notified the label reads 3.
        assertEquals("未通知(3)", text(R.id.tv_no_inform));
    }

    @Test
    public void aTickedParcelNotifiedAloneLeavesNoTickAndNoSelection() {
        open();
        tick("YD1000000003");
        Screens.rowOf(page, "YD1000000003").findViewById(R.id.iv_send_sms).performClick();
        AppDriver.waitFor(() -> !AppDriver.texts(page).contains("YD1000000003"));

        // After the ticked parcel leaves, no other row takes over its tick. The refusal toast
        // below also shows that the selection is empty.
        assertFalse(((CheckBox) Screens.rowOf(page, "YD1000000011").findViewById(R.id.ck_message)).isChecked());
        page.findViewById(R.id.btn_all).performClick();
        assertEquals("请选择要通知的运单", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notifyingTheSelectionLocksTheButtonForSixtySeconds() {
        open();
        tick("YD1000000003");
        tick("YD1000000011");
        Button notify = page.findViewById(R.id.btn_all);
        notify.performClick();

        AppDriver.waitFor(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("informed", ship("YD1000000003").get("state").getAsString());
        assertEquals("informed", ship("YD1000000011").get("state").getAsString());
        assertEquals("arrived", ship("YD1000000004").get("state").getAsString());
        // The lock starts only after the reply arrives, so the test waits for it before moving
        // fake time forward from that point.
        AppDriver.waitFor(() -> !notify.isEnabled());
        // At 58 seconds into the 60-second lock, the button is still disabled and shows a
        // countdown ending in "s后点击".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertFalse(notify.isEnabled());
        assertTrue(notify.getText().toString().endsWith("s后点击"));

        // Three more seconds take the total to 61, past the lock, so the button is enabled again
        // with its normal label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(notify.isEnabled());
        assertEquals("一键通知", notify.getText().toString());
    }

    @Test
    public void aSelectionWithAParcelWithoutPhoneSendsNothing() {
        open();
        // tv_all selects every row, including YD1000000012, which has no phone.
        page.findViewById(R.id.tv_all).performClick();
        page.findViewById(R.id.btn_all).performClick();

        assertEquals("所选运单中有未填写手机号的，请先添加手机号", ShadowToast.getTextOfLatestToast());
        // The store's three SMS rows are unchanged and the parcel is still arrived, so nothing was
        // sent.
        assertEquals(3, server.store().rows("agentSms").size());
        assertEquals("arrived", ship("YD1000000003").get("state").getAsString());
    }

    @Test
    public void withoutSmsLeftNothingIsSentAndTheDialogOffersARecharge() {
        open();
        // The balance is set to zero after the list has opened, so the check happens when the
        // button is tapped.
        server.store().find("agentUsers", "userId", "30001").addProperty("smsCountUsable", 0);
        Screens.rowOf(page, "YD1000000003").findViewById(R.id.iv_send_sms).performClick();

        View dialog = AgentScreens.dialogWith("短信余额不足，是否立即充值？");
        assertEquals("arrived", ship("YD1000000003").get("state").getAsString());
        assertEquals(3, server.store().rows("agentSms").size());

        AppDriver.clickText(dialog, "是");
        // Answering "是" makes the list start SmsRechargeActivity, which is read from the intents
        // the list has started.
        assertEquals(SmsRechargeActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTypedPhoneIsStoredOnTheParcelWithoutOne() {
        open();
        View row = Screens.rowOf(page, "YD1000000012");
        row.findViewById(R.id.iv_change_phone).performClick();
        EditText phone = row.findViewById(R.id.et_phone);
        phone.requestFocus();
        // Setting the text in the focused field is enough to save the number, with no further tap.
        // The row then shows it masked, keeping the first three and last four digits.
        phone.setText("13812345678");

        AppDriver.waitFor(() -> "添加手机号成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13812345678", ship("YD1000000012").get("recePhone").getAsString());
        AppDriver.waitFor(() -> AppDriver.texts(Screens.rowOf(page, "YD1000000012")).contains("138****5678"));
    }

    @Test
    public void aPhoneReadByTheCameraIsStoredAndAnUnreadableOneIsRefused() {
        open();
        // A seven-digit read is refused, and the parcel's stored phone stays empty.
        scanPhone("1381234");
        assertEquals("手机号识别失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", ship("YD1000000012").get("recePhone").getAsString());

        scanPhone("13812345678");
        AppDriver.waitFor(() -> "添加手机号成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13812345678", ship("YD1000000012").get("recePhone").getAsString());
    }

    @Test
    public void deletingNeedsASelectionThenRemovesTheSelectedParcel() {
        open();
        page.findViewById(R.id.tv_delete).performClick();
        assertEquals("请选择要删除的运单", ShadowToast.getTextOfLatestToast());

        tick("YD1000000011");
        page.findViewById(R.id.tv_delete).performClick();

        AppDriver.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // find returns null for the deleted parcel, while the parcel that was not ticked remains.
        assertNull(ship("YD1000000011"));
        assertTrue(ship("YD1000000003") != null);
        AppDriver.waitFor(() -> !AppDriver.texts(page).contains("YD1000000011"));
    }

    @Test
    public void signingOutAParcelCompletesIt() {
        open();
        // This button signs the parcel out with no confirmation dialog in between.
        Screens.rowOf(page, "YD1000000004").findViewById(R.id.iv_ex_warehouse).performClick();

        AppDriver.waitFor(() -> "出库成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("signed", ship("YD1000000004").get("state").getAsString());
        AppDriver.waitFor(() -> !AppDriver.texts(page).contains("YD1000000004"));
    }

    @Test
    public void reportingAProblemRegistersTheParcelAndTakesItOffTheTab() {
        open();
        Screens.rowOf(page, "YD1000000011").findViewById(R.id.iv_question_piece).performClick();
        Activity report = AppDriver.follow(list);
        assertTrue(report instanceof DeliveryProExpActivity);
        assertTrue(AppDriver.texts(report.getWindow().getDecorView()).contains("普瑞萨林速递"));

        report.findViewById(R.id.tv_problem_type).performClick();
        View types = AgentScreens.dialogWith("联系不上收件人");
        AgentScreens.clickRow(types, "联系不上收件人");
        // tv_ensure confirms the type picked in the list before the report is saved.
        types.findViewById(R.id.tv_ensure).performClick();
        ((EditText) report.findViewById(R.id.et_problem_info)).setText("电话无人接听");
        report.findViewById(R.id.btn_save_info).performClick();

        // Saving closes the report screen, and the toast is read after that.
        AppDriver.waitFor(report::isFinishing);
        assertEquals("请尽快联系快递员退回", ShadowToast.getTextOfLatestToast());
        assertEquals("problem", ship("YD1000000011").get("state").getAsString());
        assertEquals("电话无人接听", ship("YD1000000011").get("memo").getAsString());
        // The picked type is stored as the parcel's badCode, along with the typed memo and the
        // state "problem".
        assertEquals("103", ship("YD1000000011").get("badCode").getAsString());
        AppDriver.waitFor(() -> !AppDriver.texts(page).contains("YD1000000011"));
    }

    @Test
    @Config(qualifiers = "w400dp-h600dp")
    public void moreThanTenSelectedAtOnceAreAllNotified() {
        // The extra parcels must be in the store before open(), so the first load of the list
        // includes them.
        addParcels();
        // Giving the phoneless fixture parcel a phone lets select-all pass the phone check.
        ship("YD1000000012").addProperty("recePhone", "13800000012");
        open();
        showSecondPage();

        page.findViewById(R.id.tv_all).performClick();
        page.findViewById(R.id.btn_all).performClick();

        AppDriver.waitFor(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The store held 3 SMS rows. The 4 fixture parcels plus the 9 added ones give 13 new rows,
        // one per parcel.
        assertEquals(3 + 13, server.store().rows("agentSms").size());
        // YD2000000009 comes from the second page, so its state shows that the selection reached
        // beyond the first ten rows.
        assertEquals("informed", ship("YD2000000009").get("state").getAsString());
    }

    @Test
    @Config(qualifiers = "w400dp-h600dp")
    public void aProblemReportedAfterTheSecondPageTakesTheParcelOffTheTab() {
        addParcels();
        open();
        ListView rows = showSecondPage();
        // The test scrolls back to the top after the second page has loaded, so the report
        // concerns a row from the first page.
        rows.setSelection(0);
        AppDriver.waitFor(() -> rows.getFirstVisiblePosition() == 0);
        // The top row's id is read from the adapter, so the test does not depend on the order the
        // server returns.
        String top = ((OrderDetailInfo) rows.getItemAtPosition(0)).getShipId();
        Screens.rowOf(page, top).findViewById(R.id.iv_question_piece).performClick();
        Activity report = AppDriver.follow(list);
        report.findViewById(R.id.tv_problem_type).performClick();
        View types = AgentScreens.dialogWith("联系不上收件人");
        AgentScreens.clickRow(types, "联系不上收件人");
        types.findViewById(R.id.tv_ensure).performClick();
        report.findViewById(R.id.btn_save_info).performClick();

        AppDriver.waitFor(() -> !AppDriver.texts(page).contains(top));
    }

    /** Nine more parcels to notify, so the list has a second page. */
    private void addParcels() {
        // The loop runs i from 1 to 9, which gives ids YD2000000001 to YD2000000009, each with a
        // different phone.
        for (int i = 1; i <= 9; i++) {
            JsonObject parcel = new JsonObject();
            parcel.addProperty("agentId", "A30001");
            parcel.addProperty("shipId", "YD200000000" + i);
            parcel.addProperty("company", "express_prisalin");
            parcel.addProperty("state", "arrived");
            parcel.addProperty("arriveTime", "-5");
            parcel.addProperty("recePhone", "1380000010" + i);
            server.store().insert("agentShips", parcel);
        }
    }

    /** The list pages by ten: scrolling to its end loads the rest. */
    private ListView showSecondPage() {
        ListView rows = page.findViewById(R.id.lv_no_inform);
        AppDriver.waitFor(() -> {
            // Each try scrolls half the view's height. A page holds ten rows, so a count above 11
            // means rows beyond the first page have arrived.
            rows.scrollListBy(rows.getHeight() / 2);
            return rows.getCount() > 11;
        });
        return rows;
    }

    private void open() {
        list = agent.tile(agent.logIn(), "派件列表");
        page = DeliveryListActivity.TabFragmentFactory.getFragment(0).getView();
        // A known row is looked up so the tab's list has loaded before a test acts on it.
        Screens.rowOf(page, "YD1000000004");
    }

    /** Taps the row's camera button; the phone scan screen reads this number. */
    private void scanPhone(String read) {
        Screens.rowOf(page, "YD1000000012").findViewById(R.id.iv_ocr).performClick();
        // The camera button starts PhoneScanActivity for a result. The test answers that request
        // itself with RESULT_OK and a "phone" extra.
        Intent scan = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(PhoneScanActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(list).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("phone", read));
    }

    /** Ticks the row's box as the user does (the list acts on pressed boxes only). */
    private void tick(String shipId) {
        View box = Screens.rowOf(page, shipId).findViewById(R.id.ck_message);
        box.setPressed(true);
        box.performClick();
        // The pressed flag is cleared again, so later clicks on the box are not taken as the
        // user's.
        box.setPressed(false);
    }

    private JsonObject ship(String shipId) {
        return server.store().find("agentShips", "shipId", shipId);
    }

    private String text(int id) {
        return ((android.widget.TextView) list.findViewById(id)).getText().toString();
    }
}
