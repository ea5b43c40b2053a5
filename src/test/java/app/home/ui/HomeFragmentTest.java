/*
 * Robolectric tests of the home tab of StarHomeActivity, against a LocalServer started fresh for
 * each test with UserManager reset before it. Most tests go through openHomeAgreeingAt, which
 * grants coarse location, plants a network-provider fix at the given coordinates and taps "同意" on
 * the agreement dialog the activity shows on start. The tests then wait for the store list, the
 * city label or a service screen to fill from the server. The refusal test builds the activity
 * itself and plants no fix.
 */
package app.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.support.UserManager;

import com.insthub.cat.android.R;
import com.star.client.AppDriver;
import com.star.client.Screens;
import com.star.client.home.activity.ServiceDetailActivity;
import com.star.client.main.StarHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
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

    /**
     * Permission and fix must be in place before the activity is built, because setup() runs
     * create, start and resume at once. The fix gets the current time, since a Location whose time
     * is never set carries 0.
     */
    private Activity openHomeAgreeingAt(double lat, double lng) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        Activity home = Robolectric.buildActivity(StarHomeActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        AppDriver.clickText(agreement.getWindow().getDecorView(), "同意");
        return home;
    }

    @Test
    public void afterTheAgreementTheHomeTabListsTheServersStoresNearestFirst() {
        Activity home = openHomeAgreeingAt(31.2304, 121.4737);
        RecyclerView stores = home.findViewById(R.id.rv_home_business);

        // The adapter can be unset or still empty until the server answers, so both are checked;
        // five is the number of stores served.
        AppDriver.waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getItemCount() == 5);
        // Measuring and laying out a 20000-pixel-tall list makes all five rows real children, so
        // AppDriver.texts can read each of them.
        stores.measure(0, 0);
        stores.layout(0, 0, 1080, 20000);
        List<String> texts = AppDriver.texts(stores);
        // With the fix in Shanghai, the Shanghai store's name must come before the Beijing one.
        // The message prints every text if it does not.
        assertTrue(texts.toString(), texts.indexOf("上海恒通物流") < texts.indexOf("北京顺达仓储"));
        assertTrue(UserManager.getPrefs().getBoolean("is_agree_association", false));
    }

    @Test
    public void inHangzhouTheHomeTabNamesTheDevicesCity() {
        Activity home = openHomeAgreeingAt(30.2741, 120.1551);
        android.widget.TextView location = home.findViewById(R.id.tv_location);

        // The city is derived from the fix at Hangzhou's coordinates; this wait is the test's only
        // check.
        AppDriver.waitFor(() -> location.getText().toString().equals("杭州市"));
    }

    @Test
    public void refusingTheAgreementLeavesTheStoresUnlocated() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity home = Robolectric.buildActivity(StarHomeActivity.class).setup().get();

        AppDriver.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不同意");
        // Runs what the refusal posted to the main thread before the list and label are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        RecyclerView stores = home.findViewById(R.id.rv_home_business);
        assertEquals(0, stores.getAdapter().getItemCount());
        assertEquals("正在定位...", ((android.widget.TextView) home.findViewById(R.id.tv_location)).getText().toString());
    }

    @Test
    public void aServiceOfAStoreOnTheHomeTabOpensWithItsPictures() {
        Activity home = openHomeAgreeingAt(30.2741, 120.1551);
        RecyclerView stores = home.findViewById(R.id.rv_home_business);
        AppDriver.waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getItemCount() == 5);
        stores.measure(0, 0);
        stores.layout(0, 0, 1080, 20000);

        // Taps the content area of the row that shows this service, and follow returns the screen
        // that tap started.
        Screens.rowOf(stores, "川字型木托盘").findViewById(R.id.ll_content).performClick();
        Activity service = AppDriver.follow(home);

        assertTrue(service instanceof ServiceDetailActivity);
        RecyclerView pictures = service.findViewById(R.id.rv_service_detail);
        // Both picture rows must exist and the second image must be loaded before the first one is
        // checked.
        AppDriver.waitFor(() -> pictures.getChildCount() == 2
                && ((ImageView) pictures.getChildAt(1).findViewById(R.id.iv_service)).getDrawable() != null);
        assertNotNull(((ImageView) pictures.getChildAt(0).findViewById(R.id.iv_service)).getDrawable());
    }
}
