/*
 * Tests binding a referrer phone for user 10001 on BindPartnerActivity, which setup opens after
 * storing the user against a LocalServer. enter types a phone and taps the confirm button. A known
 * phone must be saved as partner both in the server's user row and in the locally stored user, and
 * the screen must finish. An unknown phone gets the server's refusal message. A malformed phone is
 * refused before anything changes on the server.
 */
package com.star.client.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import app.support.UserManager;

import com.google.gson.Gson;
import com.insthub.cat.android.R;
import com.star.client.AppDriver;
import com.star.client.login.net.StarUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

/** Binding a referrer (by phone) for user 10001. */
@RunWith(RobolectricTestRunner.class)
public class BindPartnerActivityTest {
    private LocalServer server;
    private Activity bind;

    @Before
    public void openBind() {
        server = LocalServer.start();
        UserManager.init();
        UserManager.getInstance().saveUser(new Gson().fromJson(server.store().user("10001"), StarUserInfo.class));
        bind = Robolectric.buildActivity(BindPartnerActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aBoundReferrerIsStoredOnTheServerAndLocally() {
        enter("13800000002");

        // Finishing is the sign of success, so waiting on it covers the asynchronous request.
        AppDriver.waitFor(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000002", server.store().user("10001").get("partner").getAsString());
        // The local copy of the user must be updated as well as the server row.
        assertEquals("13800000002", UserManager.getUser().getPartner());
    }

    @Test
    public void anUnknownReferrerIsRefusedWithTheServersMessage() {
        enter("13700009999");

        // The message comes back from the server, so it is awaited rather than read at once.
        AppDriver.waitFor(() -> "该推荐人不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
        // The local partner stays empty after a refusal.
        assertEquals("", UserManager.getUser().getPartner());
    }

    @Test
    public void aMalformedPhoneIsRefusedBeforeSending() {
        // 12345 is too short to be a phone, so it is refused without a request, and the toast is
        // read at once with no waiting.
        enter("12345");

        assertEquals("请输入正确的邀请账号", ShadowToast.getTextOfLatestToast());
        assertEquals("", server.store().user("10001").get("partner").getAsString());
    }

    private void enter(String phone) {
        ((EditText) bind.findViewById(R.id.et_phone)).setText(phone);
        AppDriver.clickText(bind.getWindow().getDecorView(), "确定");
    }
}
