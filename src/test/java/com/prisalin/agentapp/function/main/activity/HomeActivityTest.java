/*
 * Robolectric tests of the hub screen: its daily counts, the carousel, the menu tiles, and the 更多
 * screen that edits the tiles and opens the extra ones. Every test starts signed in through
 * AgentDriver against a fresh LocalServer whose seed data sets the counts and tiles. The helpers
 * tiles, tap and forEachTile walk a RecyclerView grid one position at a time, so that tiles out of
 * view are reached too. Editing saves the menu to the store, and the hub shows the change after a
 * pause and resume.
 */
package com.prisalin.agentapp.function.main.activity;

import static com.prisalin.agentapp.AgentDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.support.UserManager;

import com.google.gson.JsonObject;
import com.insthub.cat.android.R;
import com.prisalin.agentapp.AgentDriver;
import com.prisalin.agentapp.AgentScreens;
import com.prisalin.agentapp.function.complaints.ComplaintsActivity;
import com.prisalin.agentapp.function.delivery.activity.DeliveryListActivity;
import com.prisalin.agentapp.function.delivery.activity.InformationRecordActivity;
import com.prisalin.agentapp.function.ex_warehouse.activity.ManualExWarehouseActivity;
import com.prisalin.agentapp.function.in_warehouse.activity.InWarehouseActivity;
import com.prisalin.agentapp.function.mine.activity.PrisalinHtmlActivity;
import com.prisalin.agentapp.function.phone_ex_warehouse.activity.PhoneExWarehouseActivity;
import com.prisalin.agentapp.function.sendsms.activity.SendSmsNewActivity;
import com.prisalin.agentapp.function.smsRecharge.SmsRechargeActivity;
import com.prisalin.agentapp.function.standardization.StandardizationActivity;
import com.prisalin.agentapp.function.synotia.activity.ProblemListActivity;
import com.prisalin.agentapp.function.userlist.activity.UserListActivity;
import com.star.client.AppDriver;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import localserver.LocalServer;

/** The agent's hub: its counts, carousel and menu tiles, and the menu editor (AddApplicationActivity). */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final AgentScreens agent = new AgentScreens();
    private LocalServer server;

    @Before
    public void signIn() {
        server = LocalServer.start();
        UserManager.init();
        // Every test starts signed in as this account.
        AgentDriver.signIn(server, "13900000001");
    }

    @After
    public void stopServer() {
        agent.closeAll();
        server.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The names of the tiles in this grid, in order, once they have arrived. */
    private static List<String> tiles(Activity screen, int gridId) {
        List<String> names = new ArrayList<>();
        // The names come back in adapter order, so comparing the whole list also checks tile
        // order.
        forEachTile(screen, gridId, tile -> names.add(name(tile)));
        return names;
    }

    /** Taps the tile that shows this name. */
    private static void tap(Activity screen, int gridId, String name) {
        // Clicks every tile whose name matches, then idles so the click handlers run before the
        // caller checks what was started.
        forEachTile(screen, gridId, tile -> {
            if (name.equals(name(tile))) {
                tile.performClick();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String name(View tile) {
        return ((TextView) tile.findViewById(R.id.tv_home)).getText().toString();
    }

    private static void forEachTile(Activity screen, int gridId, Consumer<View> action) {
        RecyclerView grid = screen.findViewById(gridId);
        // Tiles arrive from the server, so the grid is walked only after its adapter holds at
        // least one item.
        AppDriver.waitFor(() -> grid.getAdapter().getItemCount() > 0);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and the looper idled so RecyclerView binds a view
            // holder there. Without this, findViewHolderForAdapterPosition returns null for
            // positions that have not been laid out.
            grid.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            action.accept(grid.findViewHolderForAdapterPosition(i).itemView);
        }
    }

    @Test
    public void theHubShowsTheStationsDayCarouselAndChosenTiles() {
        Activity hub = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // seed: yesterday 2 signed out and 3 arrived; today 4 arrived, 1 signed out, 7 waiting, 1 problem
        AppDriver.waitFor(() -> "2".equals(text(hub, R.id.tv_ticket_delivery)) && "1".equals(text(hub, R.id.tv_problem_count)));
        assertEquals("3", text(hub, R.id.tv_ticket_receiver));
        assertEquals("4", text(hub, R.id.tv_today_arrive));
        assertEquals("1", text(hub, R.id.tv_today_sign));
        assertEquals("7", text(hub, R.id.tv_not_take_count));
        assertEquals("西湖文三路驿站", text(hub, R.id.tv_home_agent_name));
        // The hub shows only the chosen tiles, in order, ending with 更多.
        assertEquals("[发送短信, 入库, 出库, 派件列表, 通知记录, 问题件, 短信充值, 拍照出库, 更多]",
                tiles(hub, R.id.rv_home_menu).toString());

        Banner banner = hub.findViewById(R.id.banner_home);
        // Tapping the carousel's first page opens an HTML screen with the page's URL.
        banner.getViewPager().getChildAt(0).performClick();
        Intent page = shadowOf(hub).getNextStartedActivity();
        assertEquals(PrisalinHtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://op.service.example/opserver/pages/standard.html", page.getStringExtra("url"));
    }

    @Test
    public void withNoChosenMenusEveryTileOpensItsScreen() {
        // With the menu choice removed from the store, every tile listed below is expected on the
        // hub.
        server.store().clear("agentMenus");
        // LinkedHashMap keeps the tiles in this order, so they are tapped in this order.
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("发送短信", SendSmsNewActivity.class);
        screens.put("入库", InWarehouseActivity.class);
        screens.put("出库", ManualExWarehouseActivity.class);
        screens.put("派件列表", DeliveryListActivity.class);
        screens.put("客户列表", UserListActivity.class);
        screens.put("通知记录", InformationRecordActivity.class);
        screens.put("问题件", ProblemListActivity.class);
        screens.put("短信充值", SmsRechargeActivity.class);
        screens.put("客户投诉", ComplaintsActivity.class);
        screens.put("标准化", StandardizationActivity.class);
        screens.put("拍照出库", PhoneExWarehouseActivity.class);
        screens.put("更多", AddApplicationActivity.class);
        Activity hub = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertTrue(tiles(hub, R.id.rv_home_menu).containsAll(screens.keySet()));
        for (Map.Entry<String, Class<?>> screen : screens.entrySet()) {
            tap(hub, R.id.rv_home_menu, screen.getKey());
            Intent opened = shadowOf(hub).getNextStartedActivity();
            // The tile's name is the assertion message, so a failure names the tile that opened
            // the wrong screen.
            assertEquals(screen.getKey(), screen.getValue().getName(), opened.getComponent().getClassName());
            // Building each opened screen from its intent checks that it starts.
            Robolectric.buildActivity(screen.getValue().asSubclass(Activity.class), opened).setup();
        }
    }

    @Test
    public void moreOffersThePickupSendFreightAndPaymentTilesAndOpensTheOneChosen() {
        Activity hub = agent.logIn();
        tap(hub, R.id.rv_home_menu, "更多");
        Activity more = AppDriver.follow(hub);

        // The extra tiles are checked as a subset, so other tiles may also be present.
        assertTrue(tiles(more, R.id.rv_other_application).containsAll(List.of("揽件列表", "寄件下单", "运费查询", "在线收款")));
        tap(more, R.id.rv_other_application, "运费查询");
        assertTrue(AppDriver.follow(more) instanceof QueryFreightActivity);
    }

    @Test
    public void moreEditsTheTilesOnTheServerAndTheHubShowsThem() {
        // The controller is kept so that the hub can be paused and resumed once the editor has
        // saved.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        Activity hub = controller.get();
        tap(hub, R.id.rv_home_menu, "更多");
        Activity editor = AppDriver.follow(hub);

        AppDriver.clickText(editor.getWindow().getDecorView(), "编辑");
        // In edit mode, tapping a current tile moves it into the other-applications grid.
        tap(editor, R.id.rv_current_application, "发送短信");
        assertTrue(tiles(editor, R.id.rv_other_application).contains("发送短信"));
        AppDriver.clickText(editor.getWindow().getDecorView(), "完成");

        toast("更新成功");
        JsonObject menus = server.store().find("agentMenus", "agentId", "A30001");
        // The remaining menu ids are compared as JSON text, so both their set and their order must
        // match.
        assertEquals("[6,7,8,12,13,14,17]", menus.get("menus").toString());
        // A pause and resume makes the hub show the saved menu, which is awaited because it comes
        // from the server.
        controller.pause().resume();
        AppDriver.waitFor(() -> !tiles(hub, R.id.rv_home_menu).contains("发送短信"));
    }
}
