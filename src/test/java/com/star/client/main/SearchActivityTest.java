/*
 * Tests search and its results against a LocalServer, with UserManager initialised and no user
 * stored. The history lives in UserManager's prefs under SearchRecord, with each term wrapped in
 * commas. Submitting a trimmed term must move it to the front, redraw the history list and start
 * SearchResultActivity, an empty field must be refused, and clearing must empty the record.
 * openResults starts the results screen directly with a content extra, and page finds one
 * ViewPager tab's RecyclerView once the pager has created it. The results tests cover the stores
 * tab, the suggestions shown when nothing matches, and paged loading of goods.
 */
package com.star.client.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.support.UserManager;

import com.google.gson.JsonObject;
import com.insthub.cat.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.star.client.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

/** Search with its history ("SearchRecord"), and the results with goods and stores tabs. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private LocalServer server;

    @Before
    public void startServer() {
        server = LocalServer.start();
        UserManager.init();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aSearchGoesFirstInTheHistoryAndOpensItsResults() {
        // Each term is stored between its own commas, so this record holds two terms, 纸箱 then 托盘.
        UserManager.getPrefs().put("SearchRecord", ",纸箱,,托盘,");
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText(" 托盘 ");

        // The surrounding spaces are trimmed before saving. The term already in the history is
        // moved rather than added again.
        search.findViewById(R.id.tv_search).performClick();

        // Worked case: ",纸箱,,托盘," plus the search " 托盘 " gives ",托盘,,纸箱,", with the searched term
        // first and the others kept in order.
        assertEquals(",托盘,,纸箱,", UserManager.getPrefs().get("SearchRecord", ""));
        View history = search.findViewById(R.id.rv_search_category);
        // The history list redraws asynchronously, so the wait is on the new first entry.
        AppDriver.waitFor(() -> AppDriver.texts(history).get(0).equals("托盘"));
        assertEquals("纸箱", AppDriver.texts(history).get(1));
        Activity results = AppDriver.follow(search);
        assertTrue(results instanceof SearchResultActivity);
        AppDriver.waitFor(() -> AppDriver.texts(results.getWindow().getDecorView()).contains("川字型木托盘"));
    }

    @Test
    public void aBlankSearchIsRefusedAndClearingEmptiesTheHistory() {
        UserManager.getPrefs().put("SearchRecord", ",纸箱,");
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();

        // With nothing typed, the search is refused with a toast and no activity starts.
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        search.findViewById(R.id.tv_clear).performClick();
        // Clearing stores an empty string rather than removing the key, since a missing key would
        // return the null default here.
        assertEquals("", UserManager.getPrefs().get("SearchRecord", null));
        View history = search.findViewById(R.id.rv_search_category);
        AppDriver.waitFor(() -> AppDriver.texts(history).isEmpty());
    }

    @Test
    public void theStoresTabListsTheMatchingStores() {
        Activity results = openResults("托盘");
        ((ViewPager) results.findViewById(R.id.vp_my_order)).setCurrentItem(1);

        // Index 1 is the stores tab. The pager is moved to it first, and page then waits for that
        // child to exist.
        RecyclerView stores = page(results, 1);
        AppDriver.waitFor(() -> AppDriver.texts(stores).contains("杭州鑫源托盘厂"));
        // Two stores are expected to match the keyword.
        assertEquals(2, stores.getAdapter().getItemCount());
        stores.scrollToPosition(1); // a store with its goods fills the page
        AppDriver.waitFor(() -> AppDriver.texts(stores).contains("浦东塑料托盘租赁"));
    }

    @Test
    public void withoutMatchesTheBestSellersAreSuggested() {
        // No goods match this keyword, so the screen shows its banner and fills the goods tab with
        // suggested items.
        Activity results = openResults("集装箱");

        View banner = results.findViewById(R.id.tv_no_data);
        AppDriver.waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertTrue(AppDriver.texts(banner).contains("抱歉，没有找到相关产品！为您推荐以下内容。"));
        AppDriver.waitFor(() -> AppDriver.texts(page(results, 0)).contains("塑料托盘日租"));
    }

    @Test
    public void loadingMoreAppendsTheNextPageUntilNoneIsLeft() {
        // Adds 12 services for store 201 with the keyword in their names, so the matches span more
        // than one page.
        for (int i = 1; i <= 12; i++) {
            JsonObject service = new JsonObject();
            service.addProperty("service_id", String.valueOf(900 + i));
            service.addProperty("store_id", "201");
            service.addProperty("service_name", "托盘样品" + i);
            service.addProperty("image", "/img/service-301.png");
            service.addProperty("salesCount", 0);
            server.store().insert("services", service);
        }
        Activity results = openResults("托盘");
        RecyclerView goods = page(results, 0);
        SmartRefreshLayout refresh = (SmartRefreshLayout) goods.getParent();
        // The first load shows 10 items, one full page.
        AppDriver.waitFor(() -> goods.getAdapter().getItemCount() == 10);

        refresh.autoLoadMore();
        // The second load adds 5, so 15 items match in all and the last page is short.
        AppDriver.waitFor(() -> goods.getAdapter().getItemCount() == 15);

        refresh.autoLoadMore();
        // A third load finds nothing more, and either no-more-data toast text is accepted.
        AppDriver.waitFor(() -> ShadowToast.showedToast("暂无更多数据") || ShadowToast.showedToast("无更多数据"));
        refresh.autoLoadMore();
        // A fourth load must also report no more data, and the list stays at 15.
        AppDriver.waitFor(() -> ShadowToast.showedToast("无更多数据"));
        assertEquals(15, goods.getAdapter().getItemCount());
    }

    /**
     * Skips the search form and passes the keyword in the content extra that the results screen
     * reads.
     */
    private static Activity openResults(String keyword) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setClassName("com.insthub.cat.android",
                SearchResultActivity.class.getName()).putExtra("content", keyword);
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
    }

    /** The list of the results tab at this position (0 goods, 1 stores). */
    private static RecyclerView page(Activity results, int position) {
        // Both tabs use the same list id, so the lookup is scoped to the one tab's page view, and
        // the wait covers pages that the pager has not built yet.
        ViewPager pager = results.findViewById(R.id.vp_my_order);
        AppDriver.waitFor(() -> pager.getChildCount() > position);
        return pager.getChildAt(position).findViewById(R.id.rv_store_info);
    }
}
