/*
 * Tests the "my orders" screen, a ViewPager whose pages are order lists. tab(position) selects a
 * page, waits for that page's fragment and view, and returns its rv_order list. The seeded orders
 * give each list a known content: the first tab holds all six, and the others hold one order each.
 * Tests check the listed orders and item totals, cancelling, accepting, reviewing with one or two
 * services, and asking for a refund from a paid order's detail. Each state change is confirmed
 * through the order's state in the server store.
 */
package com.star.client.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.support.UserManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.insthub.cat.android.R;
import com.star.client.AppDriver;
import com.star.client.PickedImages;
import com.star.client.login.net.StarUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;
import localserver.Store;

/**
 * My orders: the seeded orders of user 10001 are one in each state, "0" unpaid (2024052500001)
 * to "5" cancelled. The tabs, and what each state's buttons and the detail do.
 */
@Config(qualifiers = "h900dp")
@RunWith(RobolectricTestRunner.class)
public class MyOrdersActivityTest {
    private LocalServer server;
    private Activity orders;

    @Before
    public void openOrders() {
        server = LocalServer.start();
        UserManager.init();
        UserManager.getInstance().saveUser(new Gson().fromJson(server.store().user("10001"), StarUserInfo.class));
        orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void eachTabListsTheOrdersOfItsState() {
        RecyclerView all = tab(0);
        // The adapter count is used because not all six orders need to be laid out as child views.
        AppDriver.waitFor(() -> all.getAdapter().getItemCount() == 6);

        RecyclerView unpaid = tab(1);
        AppDriver.waitFor(() -> unpaid.getChildCount() == 1);
        View order = unpaid.getChildAt(0);
        assertTrue(AppDriver.texts(order).contains("杭州鑫源托盘厂"));
        assertTrue(AppDriver.texts(order).contains("待付款"));
        assertTrue(AppDriver.texts(order).contains("¥520.0"));
    }

    @Test
    public void anOrderCountsTheItemsOfAllItsLines() {
        RecyclerView done = tab(4);
        AppDriver.waitFor(() -> done.getChildCount() == 1);

        // 102 is the sum of the counts of all the order's lines, not the number of lines.
        assertTrue(AppDriver.texts(done.getChildAt(0)).contains("共102件 合计："));
    }

    @Test
    public void cancellingAnUnpaidOrderCancelsItOnTheServer() {
        RecyclerView unpaid = tab(1);
        AppDriver.waitFor(() -> unpaid.getChildCount() == 1);

        AppDriver.clickText(unpaid.getChildAt(0), "取消订单");
        // A cancelled order leaves the unpaid list.
        AppDriver.waitFor(() -> unpaid.getAdapter().getItemCount() == 0);

        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // On the server, cancelling sets the order's state to "5".
        assertEquals("5", state("2024052500001"));
    }

    @Test
    public void acceptingADeliveredOrderMakesItReviewable() {
        RecyclerView delivered = tab(3);
        AppDriver.waitFor(() -> delivered.getChildCount() == 1);

        AppDriver.clickText(delivered.getChildAt(0), "确认验收");
        // Accepting asks for confirmation first; the order changes only after this second click.
        AppDriver.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        AppDriver.waitFor(() -> delivered.getAdapter().getItemCount() == 0);

        assertEquals("验收成功", ShadowToast.getTextOfLatestToast());
        // Accepting sets the server state to "3" and takes the order off the delivered list.
        assertEquals("3", state("2024052100001"));
    }

    @Test
    public void aReviewWithScoreTextAndPictureIsStored() {
        // find returns the store's own JSON object, so removing the second service here changes
        // what the server sends; the same object is read again at the end for the evaluated flag.
        JsonObject accepted = server.store().find("orders", "order_id", "2024051800001");
        accepted.getAsJsonArray("services").remove(1);
        RecyclerView done = tab(4);
        AppDriver.waitFor(() -> done.getChildCount() == 1);

        AppDriver.clickText(done.getChildAt(0), "去评价");
        Activity review = AppDriver.follow(orders);
        assertTrue(review instanceof EvaluateServiceActivity);
        RecyclerView lines = review.findViewById(R.id.rv_service);
        AppDriver.waitFor(() -> lines.getChildCount() == 1);
        View line = lines.getChildAt(0);
        ((SimpleRatingBar) line.findViewById(R.id.rating_bar)).setRating(4);
        ((EditText) line.findViewById(R.id.et_content)).setText("库位干净，出入库记录清楚。");
        // One picture is picked into this line's own image list.
        PickedImages.pickFromAlbum(review, line.findViewById(R.id.rv_service), 1);

        review.findViewById(R.id.tv_right).performClick();
        AppDriver.waitFor(review::isFinishing);

        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = server.store().find("evaluations", "order_id", "2024051800001");
        assertEquals("308", Store.str(stored, "service_id"));
        assertEquals(4.0, stored.get("score").getAsDouble(), 0);
        assertEquals("库位干净，出入库记录清楚。", Store.str(stored, "evaluate_content"));
        assertEquals(1, stored.getAsJsonArray("image").size());
        // The reviewed service is also marked evaluated "1" on the order held in the store.
        assertEquals("1", Store.str(accepted.getAsJsonArray("services").get(0).getAsJsonObject(), "evaluated"));
    }

    @Test
    public void aPictureForOneOfTwoServicesIsStoredWithItsReview() {
        RecyclerView done = tab(4);
        AppDriver.waitFor(() -> done.getChildCount() == 1);

        AppDriver.clickText(done.getChildAt(0), "去评价");
        Activity review = AppDriver.follow(orders);
        RecyclerView lines = review.findViewById(R.id.rv_service);
        AppDriver.waitFor(() -> lines.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            ((SimpleRatingBar) lines.getChildAt(i).findViewById(R.id.rating_bar)).setRating(5);
            ((EditText) lines.getChildAt(i).findViewById(R.id.et_content)).setText("服务很好");
        }
        // Only the first line gets a picture, and the review stored for service 308 must hold it.
        PickedImages.pickFromAlbum(review, lines.getChildAt(0).findViewById(R.id.rv_service), 1);

        review.findViewById(R.id.tv_right).performClick();
        AppDriver.waitFor(review::isFinishing);

        JsonObject stored = server.store().find("evaluations", "service_id", "308");
        assertEquals(1, stored.getAsJsonArray("image").size());
    }

    @Test
    public void aPaidOrdersDetailAsksForARefund() {
        RecyclerView paid = tab(2);
        AppDriver.waitFor(() -> paid.getChildCount() == 1);

        // A tap on a service inside the order card, not on the card itself, opens the order's
        // detail.
        RecyclerView services = paid.getChildAt(0).findViewById(R.id.rv_order_detail);
        services.getChildAt(0).findViewById(R.id.ll_service).performClick();
        Activity detail = AppDriver.follow(orders);
        assertTrue(detail instanceof OrderDetailActivity);
        AppDriver.waitFor(() -> text(detail, R.id.tv_order_id).equals("2024052300001"));
        assertEquals("等待商家交付", text(detail, R.id.tv_status));
        assertEquals("西湖包装材料商行", text(detail, R.id.tv_store_name));
        // Worked check: the detail's pay total must show "¥640.0" for this order.
        assertEquals("¥640.0", text(detail, R.id.tv_pay_total_price));

        detail.findViewById(R.id.tv_refund).performClick();
        AppDriver.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        AppDriver.waitFor(detail::isFinishing);

        assertEquals("已提交退款申请", ShadowToast.getTextOfLatestToast());
        // Asking for a refund sets the server state to "4".
        assertEquals("4", state("2024052300001"));
    }

    /** Shows the tab at this position and gives its order list. */
    private RecyclerView tab(int position) {
        ViewPager pager = orders.findViewById(R.id.vp_my_order);
        pager.setCurrentItem(position);
        // The tag "android:switcher:<pager id>:<position>" is the one under which the page's
        // fragment is registered, and it is used to find that fragment.
        String tag = "android:switcher:" + R.id.vp_my_order + ":" + position;
        // The fragment and its view may not exist at once after setCurrentItem, so the list is
        // returned only after both are present.
        AppDriver.waitFor(() -> fragment(tag) != null && fragment(tag).getView() != null);
        return fragment(tag).getView().findViewById(R.id.rv_order);
    }

    private Fragment fragment(String tag) {
        return ((FragmentActivity) orders).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Reads the order's state from the server store instead of from the screen.
     */
    private String state(String orderId) {
        return Store.str(server.store().find("orders", "order_id", orderId), "state");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
