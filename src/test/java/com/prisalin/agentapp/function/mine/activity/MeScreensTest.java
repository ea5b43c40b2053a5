/*
 * Tests the screens under Me, each built directly with Robolectric after the agent with PHONE is
 * signed in to a fresh local server. The screens fill in from the server, so every test first
 * waits for a loaded value before acting. Saved changes are checked in the agent's server row
 * through agent(server, PHONE), or through store queries. Where the screen also updates it,
 * UserManager's cached user info is checked as well.
 */
package com.prisalin.agentapp.function.mine.activity;

import static com.prisalin.agentapp.AgentDriver.agent;
import static com.prisalin.agentapp.AgentDriver.toast;
import static com.prisalin.agentapp.ServiceSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.support.UserManager;

import com.google.gson.JsonObject;
import com.insthub.cat.android.R;
import com.prisalin.agentapp.AgentDriver;
import com.prisalin.agentapp.function.mine.activity.bill.activity.BillActivity;
import com.prisalin.agentapp.function.mine.activity.bill.activity.SelectDateActivity;
import com.star.client.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import localserver.LocalServer;

/** The screens under Me: store information, feedback, wallet and balance detail, bills. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {
    /**
     * Phone of the seeded agent, used both to sign in and to look up that agent's server row.
     */
    private static final String PHONE = "13900000001";
    private LocalServer server;

    @Before
    public void signIn() {
        server = LocalServer.start();
        UserManager.init();
        AgentDriver.signIn(server, PHONE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The window's decor view, so text lookups and clicks cover the whole screen rather than one
     * layout.
     */
    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theStoreIsLoadedFromTheServerAndSavedBack() {
        Activity store = Robolectric.buildActivity(StoreInformationActivity.class).setup().get();
        // The store details arrive from the server after setup, so the test waits for the
        // business-start time before reading the name.
        AppDriver.waitFor(() -> "08:00".equals(text(store, R.id.et_business_start)));
        assertEquals("西湖文三路驿站", text(store, R.id.et_store_name));

        type(store, R.id.et_store_name, "西湖文三路二号驿站");
        type(store, R.id.et_pick_end, "21:30");
        AppDriver.clickText(root(store), "保存");

        toast("保存成功");
        // A successful save closes the screen and updates both the server row and UserManager's
        // cached agent name.
        assertTrue(store.isFinishing());
        JsonObject row = agent(server, PHONE);
        assertEquals("西湖文三路二号驿站", row.get("agentName").getAsString());
        assertEquals("21:30", row.get("pickTimeEnd").getAsString());
        assertEquals("西湖文三路二号驿站", UserManager.getUserInfo().agentName);
    }

    @Test
    public void feedbackIsSentAndBlankFeedbackIsRefused() {
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Sending with the field empty is refused with a toast before anything reaches the server.
        feedback.findViewById(R.id.right).performClick();
        toast("反馈内容不能为空!");

        type(feedback, R.id.et_feedback, "  扫描枪偶尔连不上  ");
        feedback.findViewById(R.id.right).performClick();

        toast("感谢您的反馈!");
        List<JsonObject> rows = server.store().findAll("agentFeedback", "agentId", "A30001");
        assertEquals("扫描枪偶尔连不上", rows.get(rows.size() - 1).get("content").getAsString());
        // The stored content has the typed spaces trimmed from both ends, and after a successful
        // send the input field is cleared.
        assertEquals("", ((EditText) feedback.findViewById(R.id.et_feedback)).getText().toString());
    }

    @Test
    public void theWalletShowsIncomeAndItsBalanceDetail() {
        Activity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // The wallet shows its balance with a ¥ sign and two decimals, filled in after the server
        // answers.
        AppDriver.waitFor(() -> "¥20.50".equals(text(wallet, R.id.tv_money)));

        AppDriver.clickText(root(wallet), "余额明细");
        Activity detail = AppDriver.follow(wallet);

        AppDriver.waitFor(() -> AppDriver.texts(root(detail)).contains("-5.00"));
        List<String> texts = AppDriver.texts(root(detail));
        // texts lists strings in window order, so this requires the -5.00 entry to be shown above
        // +8.00. The whole list is the failure message, to show what was there.
        assertTrue(texts.toString(), texts.indexOf("-5.00") < texts.indexOf("+8.00"));
        assertTrue(texts.contains("提现"));
        assertTrue(texts.contains("+12.50"));
    }

    @Test
    public void bindingAlipayWithoutItsAuthorisationBindsNothing() {
        Activity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();

        AppDriver.clickText(root(wallet), "绑定支付宝");
        Dialog binding = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(binding.getWindow().getDecorView()).contains("正在绑定中....."));

        // The binding dialog closes on its own. The button label stays unchanged and no account
        // field is written to the agent row, so nothing is bound.
        AppDriver.waitFor(() -> !binding.isShowing());
        assertEquals("绑定支付宝", text(wallet, R.id.tv_ali_pay));
        assertFalse(agent(server, PHONE).has("alipayAccount"));
    }

    @Test
    public void billsOpenOnThisMonthAndShowTheMonthPicked() {
        Activity bills = Robolectric.buildActivity(BillActivity.class).setup().get();
        // The bill screen opens on the current month, which has no income in the seed, so it shows
        // "收入 ￥0.0".
        AppDriver.waitFor(() -> "收入 ￥0.0".equals(text(bills, R.id.tv_income)));

        bills.findViewById(R.id.iv_select_data).performClick();
        Intent pick = shadowOf(bills).getNextStartedActivity();
        assertEquals(SelectDateActivity.class.getName(), pick.getComponent().getClassName());
        // The result of SelectDateActivity is delivered directly with type "month" and a month
        // string, as that screen would return it, so the date picker never runs.
        shadowOf(bills).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("type", "month").putExtra("date", "2024-5"));

        AppDriver.waitFor(() -> AppDriver.texts(root(bills)).contains("短信充值"));
        // Bill totals are shown with one decimal after ￥, unlike the wallet's two decimals.
        assertEquals("收入 ￥12.5", text(bills, R.id.tv_income));
        assertEquals("支出 ￥20.0", text(bills, R.id.tv_pay));
        assertTrue(AppDriver.texts(root(bills)).contains("+12.5"));
        assertTrue(AppDriver.texts(root(bills)).contains("-20.0"));
    }
}
