/*
 * Robolectric tests of the payment popup for the unpaid order of user 10001, which is opened from
 * the second page of MyOrdersActivity before each test. Each test picks WeChat or Alipay in the
 * popup, taps its confirm button and checks what left the app and which toast showed. Through
 * assertUnpaid it also checks that the server's order row still reads as unpaid. Only the last
 * test ends in PaySuccessActivity, because PayTask.payNext() is called before its tap.
 */
package app.pay.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.support.UserManager;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.insthub.cat.android.R;
import com.star.client.AppDriver;
import com.star.client.Screens;
import com.star.client.login.net.StarUserInfo;
import com.star.client.order.activity.MyOrdersActivity;
import com.star.client.order.activity.PaySuccessActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import localserver.LocalServer;
import localserver.Store;

/**
 * Paying the unpaid order 2024052500001 (520.00) from My orders. The WeChat and Alipay stand-ins
 * never report a payment (Alipay answers that the user cancelled), so the order stays unpaid
 * whatever the user does; only the test's own PayTask.payNext() gets a paid answer.
 */
@Config(qualifiers = "h900dp")
@RunWith(RobolectricTestRunner.class)
public class PaymentDialogTest {
    private static final String ORDER = "2024052500001";
    private LocalServer server;
    private Activity orders;

    @Before
    public void openUnpaidOrders() {
        server = LocalServer.start();
        UserManager.init();
        // The user is saved from the server's own row for 10001 before the activity is built, so
        // the screen starts signed in.
        UserManager.getInstance().saveUser(new Gson().fromJson(server.store().user("10001"), StarUserInfo.class));
        orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        ((ViewPager) orders.findViewById(R.id.vp_my_order)).setCurrentItem(1);
        // FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>, so this
        // names the unpaid page. The lookup stays null until the pager has added it.
        String tag = "android:switcher:" + R.id.vp_my_order + ":1";
        AppDriver.waitFor(() -> fragment(tag) != null && fragment(tag).getView() != null);
        RecyclerView unpaid = fragment(tag).getView().findViewById(R.id.rv_order);
        // One row is expected, the single unpaid order. Tapping its "去付款" opens the popup that
        // each test reads through Screens.popup.
        AppDriver.waitFor(() -> unpaid.getChildCount() == 1);
        AppDriver.clickText(unpaid.getChildAt(0), "去付款");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aWeChatPaymentIsHandedToWeChatAndTheOrderStaysUnpaid() {
        Screens.installWeChat();
        // Counting the recorded requests first lets the wait below look for exactly one new
        // request.
        int sent = WXAPIFactory.recordedRequests().size();
        View dialog = Screens.popup();
        assertEquals("520.0", ((TextView) dialog.findViewById(R.id.tv_amount)).getText().toString());

        dialog.findViewById(R.id.tv_sure).performClick();
        AppDriver.waitFor(() -> WXAPIFactory.recordedRequests().size() == sent + 1);

        List<BaseReq> requests = WXAPIFactory.recordedRequests();
        // The newest request is the one this tap sent. Its prepay id and sign must equal those in
        // the server's prepay row for the order.
        PayReq pay = (PayReq) requests.get(requests.size() - 1);
        JsonObject prepay = server.store().find("prepays", "order_id", ORDER);
        assertEquals(Store.str(prepay, "prepay_id"), pay.prepayId);
        assertEquals(Store.str(prepay, "sign"), pay.sign);
        assertFalse(latestPopup().isShowing());
        assertUnpaid();
    }

    @Test
    public void withoutWeChatNoPaymentIsPrepared() {
        // No WeChat is installed here, so the default method is refused at once with a toast, and
        // no prepay row is written on the server.
        Screens.popup().findViewById(R.id.tv_sure).performClick();

        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.store().find("prepays", "order_id", ORDER));
        assertUnpaid();
    }

    @Test
    public void anAlipayPaymentIsCancelledAndTheOrderStaysUnpaid() {
        View dialog = Screens.popup();
        // Picking Alipay relabels the confirm button with the method and the 520.0 amount.
        dialog.findViewById(R.id.rl_zhifubao).performClick();
        assertEquals("支付宝支付 ¥520.0", ((TextView) dialog.findViewById(R.id.tv_sure)).getText().toString());

        dialog.findViewById(R.id.tv_sure).performClick();
        AppDriver.waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(latestPopup().isShowing());
        // Nothing started from the orders screen means no result screen opened after the cancel.
        assertNull(shadowOf(orders).peekNextStartedActivity());
        assertUnpaid();
    }

    @Test
    public void aPaidAlipayAnswerShowsThePaymentResult() {
        View dialog = Screens.popup();
        dialog.findViewById(R.id.rl_zhifubao).performClick();
        // Called before the tap, so Alipay's answer to this payment comes back as paid.
        PayTask.payNext();

        dialog.findViewById(R.id.tv_sure).performClick();

        assertTrue(AppDriver.follow(orders) instanceof PaySuccessActivity);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the order row from the server again on each call. A state of "0" and an empty pay_time
     * are what the unpaid order holds.
     */
    private void assertUnpaid() {
        JsonObject order = server.store().find("orders", "order_id", ORDER);
        assertEquals("0", Store.str(order, "state"));
        assertEquals("", Store.str(order, "pay_time"));
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Looks a page up by tag in the activity's support FragmentManager; the result is null until
     * the page is added.
     */
    private Fragment fragment(String tag) {
        return ((FragmentActivity) orders).getSupportFragmentManager().findFragmentByTag(tag);
    }
}
