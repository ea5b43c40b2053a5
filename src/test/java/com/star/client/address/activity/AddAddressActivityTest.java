/*
 * Tests the address form, AddAddressActivity, against a local server that has user 10001 logged
 * in. open builds the form directly: isAdd true with an empty id starts a new address, while false
 * with an id loads that address from the server. Fields are typed, the save button is tapped, and
 * the test waits for the form to finish before reading the addresses table. The area chooser is
 * driven level by level by pick, which finds a name in the list through shown and taps it by
 * position. The chooser's result is handed to the form by hand with receiveResult.
 */
package com.star.client.address.activity;

import static com.prisalin.agentapp.ServiceSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.support.UserManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.insthub.cat.android.R;
import com.prisalin.agentapp.function.address.activity.ChooseAreaAddressActivity;
import com.star.client.AppDriver;
import com.star.client.login.net.StarUserInfo;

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

/** Adding and editing an address, with the area picked from the shipped region database. */
@RunWith(RobolectricTestRunner.class)
public class AddAddressActivityTest {
    private LocalServer server;

    @Before
    public void startServer() {
        server = LocalServer.start();
        UserManager.init();
        // The user must be stored before the form opens, so the form's requests run as that user.
        UserManager.getInstance().saveUser(new Gson().fromJson(server.store().user("10001"), StarUserInfo.class));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aNewDefaultAddressWithAPickedAreaIsStoredAsTheOnlyDefault() {
        // A new address: isAdd is true and the id is empty.
        Activity form = open(true, "");
        type(form, R.id.et_name, "李秀英");
        type(form, R.id.et_phone, "13800000003");
        form.findViewById(R.id.ll_area).performClick();
        Activity chooser = AppDriver.follow(form);
        assertTrue(chooser instanceof ChooseAreaAddressActivity);
        pick(chooser, "浙江省");
        pick(chooser, "杭州市");
        pick(chooser, "西湖区");
        // After the district, the third pick, the chooser ends with result code 13 and a result
        // intent.
        assertEquals(13, shadowOf(chooser).getResultCode());
        shadowOf(form).receiveResult(chooser.getIntent(), 13, shadowOf(chooser).getResultIntent());
        // The form shows the three area names separated by two spaces.
        assertEquals("浙江省  杭州市  西湖区", text(form, R.id.et_area));
        type(form, R.id.et_address, "文一西路158号");
        type(form, R.id.et_postcode, "310013");
        // Marks the new address as default before saving.
        form.findViewById(R.id.iv_default_address).performClick();

        form.findViewById(R.id.tv_add_address).performClick();
        AppDriver.waitFor(form::isFinishing);

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject added = server.store().find("addresses", "name", "李秀英");
        // The stored address joins the area names with single spaces and ends with the street
        // line.
        assertEquals("浙江省 杭州市 西湖区 文一西路158号", Store.str(added, "address"));
        assertEquals("1", Store.str(added, "is_default"));
        // Address 901 reads is_default 0 after the save, so the new row is the only default of the
        // two.
        assertEquals("0", Store.str(server.store().find("addresses", "address_id", "901"), "is_default"));
    }

    @Test
    public void anEditedAddressIsLoadedAndSaved() {
        // Edit mode. The fields load from the server, so the test waits until the name arrives
        // before reading them.
        Activity form = open(false, "902");
        AppDriver.waitFor(() -> text(form, R.id.et_name).equals("张伟"));
        assertEquals("上海市  上海市  浦东新区", text(form, R.id.et_area));
        assertEquals("张江路368号2号门", text(form, R.id.et_address));

        type(form, R.id.et_address, "张江路368号3号门");
        form.findViewById(R.id.tv_add_address).performClick();
        AppDriver.waitFor(form::isFinishing);

        JsonObject edited = server.store().find("addresses", "address_id", "902");
        assertEquals("上海市 上海市 浦东新区 张江路368号3号门", Store.str(edited, "address"));
        // Saving an edit leaves is_default at 0.
        assertEquals("0", Store.str(edited, "is_default"));
    }

    @Test
    public void anInvalidPhoneIsRefusedBeforeSaving() {
        Activity form = open(true, "");
        type(form, R.id.et_name, "李秀英");
        type(form, R.id.et_phone, "12ab");

        // The phone is checked before any request is sent, so the form stays open and the table
        // keeps its 3 rows.
        form.findViewById(R.id.tv_add_address).performClick();

        assertEquals("无效电话号码", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals(3, server.store().rows("addresses").size());
    }

    @Test
    public void backInTheAreaChooserClimbsOneLevel() {
        // Built on its own without the form, so only the chooser's list and back handling are
        // tested.
        Activity chooser = Robolectric.buildActivity(ChooseAreaAddressActivity.class).setup().get();
        pick(chooser, "江苏省");
        assertTrue(shown(chooser).contains("苏州市"));

        chooser.onBackPressed();
        // The province list shows at once; the chooser is back at that level when the reload
        // it starts has answered.
        long reloaded = System.currentTimeMillis() + 500;
        AppDriver.waitFor(() -> shown(chooser).contains("江苏省") && System.currentTimeMillis() > reloaded);
        // Back below the top level climbs a level instead of closing the chooser, and another
        // province can then be picked.
        assertFalse(chooser.isFinishing());
        pick(chooser, "广东省");
        assertTrue(shown(chooser).contains("深圳市"));
    }

    private static Activity open(boolean isAdd, String addressId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class)
                .putExtra("isAdd", isAdd).putExtra("addressId", addressId);
        return Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
    }

    /** Taps the row of the chooser's current list that shows this name, once it is listed. */
    private static void pick(Activity chooser, String name) {
        AppDriver.waitFor(() -> shown(chooser).contains(name));
        ListView list = chooser.findViewById(R.id.lv_address);
        List<String> names = shown(chooser);
        int position = names.indexOf(name);
        // The position matches the adapter only while each row shows a single text, as in shown.
        list.performItemClick(null, position, position);
        // Waits until the next level has replaced the list, or until the chooser finishes after
        // the last level.
        AppDriver.waitFor(() -> !shown(chooser).contains(name) || chooser.isFinishing());
    }

    /** The names of the chooser's current list, in order. */
    private static List<String> shown(Activity chooser) {
        ListView list = chooser.findViewById(R.id.lv_address);
        ListAdapter adapter = list.getAdapter();
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is built from the adapter instead of read from the screen, so rows not yet
            // laid out are listed too.
            View row = adapter.getView(i, null, list);
            names.addAll(AppDriver.texts(row));
        }
        return names;
    }

    private static String text(Activity form, int id) {
        return ((EditText) form.findViewById(id)).getText().toString();
    }
}
