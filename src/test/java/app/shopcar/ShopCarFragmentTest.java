/*
 * Robolectric tests of the cart tab for user 10001. The tab is opened by building StarHomeActivity
 * with EXTRA_TAB 1, with the agreement already stored as accepted, then waiting for the three cart
 * lines. Tests check lines one by one or a whole store at a time, read the count on the settle
 * button and the amount, and check the server's carts rows after counts change or lines are
 * deleted. Row 0 is the single line of store 201; row 1 starts store 202 and carries that store's
 * check.
 */
package app.shopcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.support.UserManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.insthub.cat.android.R;
import com.star.client.AppDriver;
import com.star.client.login.net.StarUserInfo;
import com.star.client.main.HomeViewModel;
import com.star.client.main.StarHomeActivity;
import com.star.client.order.activity.CreateOrderActivity;
import com.star.client.order.net.ServiceItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import localserver.LocalServer;
import localserver.Store;

/**
 * The cart tab of the home screen. The seeded cart of user 10001: 川字型木托盘 20 × 45.00 (store
 * 201), PE缠绕膜 2 × 50.00 and 五层瓦楞纸箱 100 × 3.20 (store 202).
 */
@Config(qualifiers = "h900dp")
@RunWith(RobolectricTestRunner.class)
public class ShopCarFragmentTest {
    private LocalServer server;
    private Activity home;
    private RecyclerView list;

    @Before
    public void openCart() {
        server = LocalServer.start();
        UserManager.init();
        UserManager.getInstance().saveUser(new Gson().fromJson(server.store().user("10001"), StarUserInfo.class));
        // Storing the agreement flag first keeps the agreement dialog from covering the home
        // screen.
        UserManager.getPrefs().put(HomeViewModel.KEY_AGREE, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarHomeActivity.class)
                .putExtra(StarHomeActivity.EXTRA_TAB, 1);
        home = Robolectric.buildActivity(StarHomeActivity.class, intent).setup().get();
        AppDriver.waitFor(() -> home.findViewById(R.id.rv_shop_card) != null);
        list = home.findViewById(R.id.rv_shop_card);
        AppDriver.waitFor(() -> list.getChildCount() == 3);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void checkedLinesAreSettledOnTheOrderScreen() {
        // Each of the two store names shows once across the three rows.
        assertEquals(2, AppDriver.texts(list).stream().filter(t -> t.equals("西湖包装材料商行") || t.equals("杭州鑫源托盘厂")).count());

        // Checking store 202 checks both of its lines. That gives 2 + 100 = 102 items and 2 ×
        // 50.00 + 100 × 3.20 = 420.0.
        row(1).findViewById(R.id.iv_store_choose).performClick();
        assertEquals("结算(102)", text(R.id.tv_recharge));
        assertEquals("420.0", text(R.id.tv_amount));
        home.findViewById(R.id.tv_recharge).performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CreateOrderActivity.class.getName(), next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<ServiceItem> items = (List<ServiceItem>) next.getSerializableExtra("servicesInfos");
        // Only the two checked lines are handed on, in list order: service 303 first, then the
        // store's other line, with service type 406.
        assertEquals(2, items.size());
        assertEquals("303", items.get(0).getService_id());
        assertEquals("406", items.get(1).getService_type_id());
    }

    @Test
    public void theTotalsFollowTheCheckedLinesAndTheSelectAll() {
        // A single line is checked: 20 × 45.00 = 900.0.
        row(0).findViewById(R.id.iv_service_choose).performClick();
        assertEquals("结算(20)", text(R.id.tv_recharge));
        assertEquals("900.0", text(R.id.tv_amount));

        // Select all adds store 202, giving 20 + 2 + 100 = 122 items and 900 + 100 + 320 = 1320.0.
        // A second tap clears every check.
        home.findViewById(R.id.tv_all).performClick();
        assertEquals("结算(122)", text(R.id.tv_recharge));
        assertEquals("1320.0", text(R.id.tv_amount));

        home.findViewById(R.id.tv_all).performClick();
        assertEquals("结算(0)", text(R.id.tv_recharge));
        // With nothing checked, settling stops at a toast and opens no order screen.
        home.findViewById(R.id.tv_recharge).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChangedCountIsStoredAndCounted() {
        // Checks the first line of store 202 on its own. The wait lets the list show its three
        // rows again before row(1) is looked up.
        row(1).findViewById(R.id.iv_service_choose).performClick();
        AppDriver.waitFor(() -> list.getChildCount() == 3);

        // Adding one takes that line from 2 to 3, so the checked amount becomes 3 × 50.00 = 150.0.
        row(1).findViewById(R.id.tv_service_add).performClick();

        assertEquals("3", ((TextView) row(1).findViewById(R.id.tv_service_count)).getText().toString());
        assertEquals("150.0", text(R.id.tv_amount));
        // The server row is updated by a call that can finish later, hence the wait on the stored
        // count.
        AppDriver.waitFor(() -> Store.num(line("303"), "count") == 3);
    }

    @Test
    public void aSwipedLineIsDeletedOnTheServer() {
        row(0).findViewById(R.id.tv_delete).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppDriver.texts(dialog).contains("确定要删除这个宝贝？"));
        AppDriver.clickText(dialog, "确定");

        AppDriver.waitFor(() -> list.getChildCount() == 2);
        assertEquals(null, line("301"));
        assertEquals(2, server.store().findAll("carts", "user_id", "10001").size());
    }

    @Test
    public void theCheckedLinesAreDeletedTogetherInEditMode() {
        // In edit mode the settle button reads 删除 and deletes the checked lines. Checking store
        // 202 selects its 102 items, and the dialog names that number.
        home.findViewById(R.id.tv_edit).performClick();
        row(1).findViewById(R.id.iv_store_choose).performClick();
        assertEquals("删除", text(R.id.tv_recharge));

        home.findViewById(R.id.tv_recharge).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppDriver.texts(dialog).contains("确定要删除这102个宝贝？"));
        AppDriver.clickText(dialog, "确定");

        AppDriver.waitFor(() -> list.getChildCount() == 1);
        assertEquals("301", Store.str(server.store().find("carts", "user_id", "10001"), "service_id"));
        assertEquals(1, server.store().findAll("carts", "user_id", "10001").size());
    }

    private View row(int position) {
        return list.getChildAt(position);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Finds the user's carts row for a service id, or returns null once that row is deleted.
     */
    private JsonObject line(String serviceId) {
        for (JsonObject line : server.store().findAll("carts", "user_id", "10001")) {
            if (serviceId.equals(Store.str(line, "service_id"))) {
                return line;
            }
        }
        return null;
    }
}
