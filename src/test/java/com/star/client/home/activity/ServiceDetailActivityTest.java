/*
 * Drives ServiceDetailActivity for goods 301 with user 10001 logged in. Tests cover the favourite
 * toggle, links to the store and the review list, the cart popup's type choice and count, buy-now,
 * and a logged-out visitor. open() passes service_id and waits for the goods name. popupContent()
 * waits for the popup's categories. iconOf reads a TextView's top drawable, so the favourite state
 * can be checked by resource. collected() looks in the server's serviceCollects rows for 10001.
 */
package com.star.client.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.support.UserManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.insthub.cat.android.R;
import com.star.client.AppDriver;
import com.star.client.Screens;
import com.star.client.login.StarLoginActivity;
import com.star.client.login.net.StarUserInfo;
import com.star.client.order.activity.CreateOrderActivity;
import com.star.client.order.net.ServiceItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import localserver.LocalServer;
import localserver.Store;

/** The goods (service) page and its cart popup: favourite, store and review links, cart, buy now. */
@RunWith(RobolectricTestRunner.class)
public class ServiceDetailActivityTest {
    private LocalServer server;

    @Before
    public void startServer() {
        server = LocalServer.start();
        UserManager.init();
        UserManager.getInstance().saveUser(new Gson().fromJson(server.store().user("10001"), StarUserInfo.class));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theFavouriteTogglesOnTheServer() {
        Activity detail = open("301");
        TextView collect = detail.findViewById(R.id.tv_collect);
        // Before any tap, 301 is not a favourite of 10001.
        assertEquals(R.drawable.icon_un_collect, iconOf(collect));

        collect.performClick();
        AppDriver.waitFor(() -> iconOf(collect) == R.drawable.icon_is_collected);
        // Each tap is checked both on the icon and in the server rows.
        assertTrue(collected("301"));

        collect.performClick();
        AppDriver.waitFor(() -> iconOf(collect) == R.drawable.icon_un_collect);
        assertFalse(collected("301"));
    }

    @Test
    public void theStoreLinkOpensTheStoreAndTheReviewLinkListsTheReviews() {
        Activity detail = open("301");
        // The detail page itself shows this review.
        assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).contains("托盘很结实，发货也快，下次还来。"));

        detail.findViewById(R.id.tv_store).performClick();
        // AppDriver.follow returns the screen the tap started, here the store page.
        Activity store = AppDriver.follow(detail);
        assertTrue(store instanceof StoreDetailActivity);
        AppDriver.waitFor(() -> AppDriver.texts(store.getWindow().getDecorView()).contains("杭州鑫源托盘厂"));

        // The detail screen is still there, so its review link can be tapped after the store page
        // opened.
        detail.findViewById(R.id.tv_all_evaluate).performClick();
        Activity reviews = AppDriver.follow(detail);
        assertTrue(reviews instanceof EvaluateListActivity);
        View list = reviews.findViewById(R.id.rv_evaluate_list);
        AppDriver.waitFor(() -> AppDriver.texts(list).contains("尺寸准确，有两片边角有毛刺。"));
        List<String> texts = AppDriver.texts(list);
        // The list puts the review about sizes above the one shown on the detail page.
        assertTrue(texts.indexOf("尺寸准确，有两片边角有毛刺。") < texts.indexOf("托盘很结实，发货也快，下次还来。"));
    }

    @Test
    public void addingToTheCartStoresTheChosenTypeAndCount() {
        // With carts cleared, the find below can only return the line this test adds.
        server.store().clear("carts");
        Activity detail = open("301");

        detail.findViewById(R.id.tv_add_car).performClick();
        View popup = popupContent();
        // Choosing the 1200×800mm type switches the price to 38.50.
        AppDriver.clickText(popup, "1200×800mm");
        assertEquals("38.50", ((TextView) popup.findViewById(R.id.tv_service_price)).getText().toString());
        // One tap on add raises the count from 1 to 2.
        popup.findViewById(R.id.tv_service_add).performClick();
        popup.findViewById(R.id.tv_sure).performClick();

        // A successful add closes the popup.
        AppDriver.waitFor(() -> !latestPopup().isShowing());
        assertEquals("添加购物车成功～", ShadowToast.getTextOfLatestToast());
        JsonObject line = server.store().find("carts", "user_id", "10001");
        // The chosen type is stored as 402, and the count as 2.
        assertEquals("402", Store.str(line, "service_type_id"));
        assertEquals(2, Store.num(line, "count"));
    }

    @Test
    public void theCountCannotGoBelowOne() {
        Activity detail = open("301");
        detail.findViewById(R.id.tv_add_car).performClick();
        View popup = popupContent();

        // Minus at count 1 is refused, so the count stays at 1.
        popup.findViewById(R.id.tv_service_del).performClick();

        assertEquals("已是最小购买数量～", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) popup.findViewById(R.id.tv_service_count)).getText().toString());
    }

    @Test
    public void buyingNowOpensTheOrderScreenWithTheChosenType() {
        Activity detail = open("301");

        detail.findViewById(R.id.tv_buy).performClick();
        View popup = popupContent();
        // No type is chosen, so the order gets the default type: 401 at 45.00, count 1.
        popup.findViewById(R.id.tv_sure).performClick();

        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(CreateOrderActivity.class.getName(), next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<ServiceItem> items = (List<ServiceItem>) next.getSerializableExtra("servicesInfos");
        assertEquals(1, items.size());
        assertEquals("401", items.get(0).getService_type_id());
        assertEquals("45.00", items.get(0).getService_price());
        assertEquals("1", items.get(0).getCount());
        assertFalse(latestPopup().isShowing());
    }

    @Test
    public void aVisitorIsSentToLogInInsteadOfTheCart() {
        // Clearing UserManager leaves no logged-in user.
        UserManager.clear();
        Activity detail = open("301");

        detail.findViewById(R.id.tv_add_car).performClick();

        assertEquals(StarLoginActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // No popup is ever created: the visitor goes to login before the cart popup.
        assertNull(latestPopup());
    }

    private static Activity open(String serviceId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDetailActivity.class)
                .putExtra("service_id", serviceId);
        Activity detail = Robolectric.buildActivity(ServiceDetailActivity.class, intent).setup().get();
        TextView name = detail.findViewById(R.id.tv_service_name);
        AppDriver.waitFor(() -> name.getText().length() > 0);
        return detail;
    }

    private static PopupWindow latestPopup() {
        // Robolectric keeps the last PopupWindow made in the application, which here is the cart
        // popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Waits for the cart popup (it opens once the categories arrive) and lays it out. */
    private static View popupContent() {
        View content = Screens.popup();
        AppDriver.waitFor(() -> AppDriver.texts(content).contains("1200×1000mm"));
        return content;
    }

    private static int iconOf(TextView view) {
        // getCompoundDrawables returns left, top, right, bottom, so index 1 is the icon above the
        // text.
        return shadowOf(view.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    private boolean collected(String serviceId) {
        // True if any of 10001's serviceCollects rows names this service.
        for (JsonObject row : server.store().findAll("serviceCollects", "user_id", "10001")) {
            if (serviceId.equals(Store.str(row, "service_id"))) {
                return true;
            }
        }
        return false;
    }
}
