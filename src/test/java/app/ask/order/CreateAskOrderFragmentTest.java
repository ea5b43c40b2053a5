/*
 * Drives the inquiry form on the home screen's tab 4 from start to finish against a LocalServer.
 * setUp starts the server and saves the server's user 10001 as the logged-in user. It also stores
 * the agreement flag, then launches StarHomeActivity and keeps its decor view as form. The tests
 * type into fields, pick dates and options through the real dialogs and popups, and submit. They
 * then read the stored row back from the server. tearDown stops the server after each test.
 */
package app.ask.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;


import app.support.UserManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.insthub.cat.android.R;
import com.star.client.AppDriver;
import com.star.client.Screens;
import com.star.client.login.net.StarUserInfo;
import com.star.client.main.StarHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import localserver.LocalServer;

/** Publishing an inquiry, from the home screen's 询价 tab. */
@RunWith(RobolectricTestRunner.class)
public class CreateAskOrderFragmentTest {
    private LocalServer server;
    private View form;

    @Before
    public void setUp() {
        server = LocalServer.start();
        UserManager.init();
        // The user comes from the server's own fixture, so the published inquiry's user_id can be
        // checked against 10001.
        UserManager.getInstance().saveUser(new Gson().fromJson(server.store().user("10001"), StarUserInfo.class));
        UserManager.getPrefs().put("is_agree_association", true);
        Intent askTab = new Intent(RuntimeEnvironment.getApplication(), StarHomeActivity.class).putExtra("tab", 4);
        form = Robolectric.buildActivity(StarHomeActivity.class, askTab).setup().get().getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aFilledFormPublishesAnOpenInquiry() {
        type(R.id.et_service, "木托盘 四面进叉");
        type(R.id.et_count, "20");
        // The end date, 20 days ahead, is stored as delivery_time. The off time, 10 days ahead, is
        // stored as off_time, as the asserts below check.
        pickDate(R.id.tv_end_date, LocalDate.now().plusDays(20));
        pickDate(R.id.tv_off_time, LocalDate.now().plusDays(10));
        form.findViewById(R.id.tv_bill).performClick();
        // The test waits until the popup shows the invoice option before it clicks that option.
        AppDriver.waitFor(() -> AppDriver.texts(Screens.popup()).contains("增值税普通发票"));
        AppDriver.clickText(Screens.popup(), "增值税普通发票");
        form.findViewById(R.id.tv_pay_type).performClick();
        AppDriver.clickText(Screens.popup(), "担保交易");
        AppDriver.clickText(form, "50km");

        form.findViewById(R.id.tv_sure).performClick();

        AppDriver.waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject ask = server.store().find("asks", "name", "木托盘 四面进叉");
        assertEquals("10001", ask.get("user_id").getAsString());
        assertEquals(20, ask.get("count").getAsInt());
        assertEquals(LocalDate.now().plusDays(10).toString(), ask.get("off_time").getAsString());
        assertEquals(LocalDate.now().plusDays(20).toString(), ask.get("delivery_time").getAsString());
        assertEquals("增值税普通发票", ask.get("bill_type").getAsString());
        assertEquals("担保交易", ask.get("pay_type").getAsString());
        assertEquals("50km", ask.get("range").getAsString());
        // A newly published inquiry is stored with state "0". On success the form is cleared,
        // which leaves the service field empty.
        assertEquals("0", ask.get("state").getAsString());
        assertEquals("", ((TextView) form.findViewById(R.id.et_service)).getText().toString());
    }

    @Test
    public void aServiceNameWithPunctuationIsRefused() {
        // The row count is taken before submitting, so the assert below can show that the refusal
        // stored nothing.
        int asks = server.store().rows("asks").size();
        type(R.id.et_service, "木托盘！");
        type(R.id.et_count, "20");

        form.findViewById(R.id.tv_sure).performClick();

        assertEquals("产品/服务不能包含标点符号等特殊字符", ShadowToast.getTextOfLatestToast());
        assertEquals(asks, server.store().rows("asks").size());
    }

    private void type(int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    /** Opens the date picker of this field and picks the day. */
    private void pickDate(int id, LocalDate day) {
        form.findViewById(id).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picker.isShowing());
        ((DatePicker) shadowOf(picker).getView()).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // pickDate returns only once the dialog has closed after the positive click.
        AppDriver.waitFor(() -> !picker.isShowing());
    }
}
