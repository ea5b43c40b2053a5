/*
 * Tests the freight quote screen, which each test opens through its tile. The company and the
 * start and end areas are chosen through their own chooser screens, whose results are handed back
 * to the quote screen, and then a weight is typed and query pressed. One test expects the server's
 * freight of 17.00 and the start area shown as text. The other expects a weight of 0 to be refused
 * by a range toast, and an unsupported company to be refused with an empty freight field.
 */
package com.prisalin.agentapp.function.main.activity;

import static com.prisalin.agentapp.ServiceSteps.pick;
import static com.prisalin.agentapp.ServiceSteps.returnResult;
import static com.prisalin.agentapp.ServiceSteps.type;
import static com.prisalin.agentapp.ServiceSteps.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.insthub.cat.android.R;
import com.prisalin.agentapp.AgentScreens;
import com.prisalin.agentapp.ServiceSteps;
import com.prisalin.agentapp.function.address.activity.ChooseAreaAddressActivity;
import com.prisalin.agentapp.function.ex_warehouse.activity.ExpressCompanyActivity;
import com.star.client.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.support.UserManager;
import localserver.LocalServer;

/** Freight quote (运费查询): company, from and to areas and weight give the freight the server computes. */
@RunWith(RobolectricTestRunner.class)
public class QueryFreightTest {
    private final AgentScreens screens = new AgentScreens();
    private LocalServer server;

    @Before
    public void startServer() {
        ServiceSteps.freshProcess();
        server = LocalServer.start();
        UserManager.init();
    }

    @After
    public void stopServer() {
        screens.closeAll();
        server.stop();
    }

    @Test
    public void theQuoteForTheAreasAndTheWeightIsShown() {
        Activity quote = openQuote();
        // The two tests choose the company and the areas in opposite orders, so the screen has to
        // accept either order.
        chooseCompany(quote, "普瑞萨林速递");
        chooseArea(quote, R.id.tv_start, "浙江省", "杭州市", "西湖区");
        chooseArea(quote, R.id.tv_end, "广东省", "深圳市", "南山区");
        type(quote, R.id.et_weight, "2");

        quote.findViewById(R.id.btn_query).performClick();

        // The quote arrives from the server rather than with the click, hence the wait. "17.00" is
        // the server's figure for these two areas and 2 kg, shown with two decimals.
        waitForText(quote, "17.00");
        // The chosen start area is shown as province, city and county joined by single spaces.
        assertTrue(AppDriver.texts(quote.getWindow().getDecorView()).contains("浙江省 杭州市 西湖区"));
    }

    @Test
    public void anotherCompanyOrAWeightOutOfRangeIsNotQuoted() {
        Activity quote = openQuote();
        chooseArea(quote, R.id.tv_start, "浙江省", "杭州市", "西湖区");
        chooseArea(quote, R.id.tv_end, "浙江省", "杭州市", "滨江区");
        chooseCompany(quote, "申通快递");
        type(quote, R.id.et_weight, "0");
        quote.findViewById(R.id.btn_query).performClick();
        // The toast is read straight after the click with no wait, so the 0.01 to 60.00 range
        // check runs on the click itself. Weight 0 falls below the lower bound.
        assertEquals("请输入正确的重量(0.01-60.00)", ShadowToast.getTextOfLatestToast());

        type(quote, R.id.et_weight, "1");
        quote.findViewById(R.id.btn_query).performClick();

        // With weight 1 inside the range, the request gets as far as the company check. An
        // unsupported company leaves the freight field as an empty string, not a zero.
        assertEquals("暂不支持该快递公司运费查询", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((android.widget.TextView) quote.findViewById(R.id.tv_weight_money)).getText().toString());
    }

    /** The freight quote has no hub tile: its screen opens after logging in. */
    private Activity openQuote() {
        return ServiceSteps.openTile(screens, "运费查询");
    }

    /**
     * Clicks the company field, requires the company list screen to open, picks the entry whose
     * text matches, and returns that screen's result to the quote screen.
     */
    private void chooseCompany(Activity quote, String company) {
        quote.findViewById(R.id.tv_express).performClick();
        Activity companies = AppDriver.follow(quote);
        assertTrue(companies instanceof ExpressCompanyActivity);
        pick((ListView) companies.findViewById(R.id.lv_express_company), company);
        returnResult(companies, quote);
    }

    /**
     * The same list view is picked three times, so the chooser replaces its entries level by
     * level: provinces, then the cities of the picked province, then its counties. The field
     * argument decides whether the start or the end field receives the choice.
     */
    private void chooseArea(Activity quote, int field, String province, String city, String county) {
        quote.findViewById(field).performClick();
        Activity areas = AppDriver.follow(quote);
        assertTrue(areas instanceof ChooseAreaAddressActivity);
        ListView list = areas.findViewById(R.id.lv_address);
        pick(list, province);
        pick(list, city);
        pick(list, county);
        returnResult(areas, quote);
    }
}
