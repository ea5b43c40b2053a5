/*
 * Tests the red-envelope web page and withdrawing from it, with user 10001 stored against a
 * LocalServer and DiscountWebAty opened in setup. The page's dsbridge handlers are called directly
 * through web.call, with arguments wrapped as bridgeArgument builds them. toWithDraw must close
 * the page and open a withdraw screen that shows the sum. Submitting there with an account and a
 * name sets envelope 801 to state 1 and records a cashOuts row, while a missing name leaves the
 * state at 0. shareImage must decode a base64 data URL, offer a choice dialog that ListDriver
 * picks from, and share a file holding the same bytes.
 */
package com.star.client.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import app.support.UserManager;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.insthub.cat.android.R;
import com.star.client.AppDriver;
import com.star.client.login.net.StarUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import localserver.LocalServer;
import wendu.dsbridge.DWebView;

/**
 * The red-envelope page of user 10001 (envelope 801, ¥8.88) and withdrawing it (CashAty). The
 * page's buttons call the app through dsbridge; the tests make those calls as the page does.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscountWebAtyTest {
    private LocalServer server;
    private Activity page;
    private DWebView web;

    @Before
    public void openThePage() {
        server = LocalServer.start();
        UserManager.init();
        UserManager.getInstance().saveUser(new Gson().fromJson(server.store().user("10001"), StarUserInfo.class));
        page = Robolectric.buildActivity(DiscountWebAty.class).setup().get();
        web = page.findViewById(R.id.web_view);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void thePageIsTheUsersAndItsWithdrawButtonCashesTheEnvelopeOut() {
        // The loaded URL carries the stored user's id and token as query parameters.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/app/client/redActivity/home?user_id=10001&token=token-10001"));

        // Calls the handler the way the page's withdraw button does, with the envelope id and sum
        // as a JSON string inside the data field.
        web.call("toWithDraw", bridgeArgument("{\"activityDetailId\":\"801\",\"sumMoney\":\"8.88\"}"));
        Activity cash = AppDriver.follow(page);
        // The web page finishes once the withdraw screen starts, so a test can only follow to the
        // cash screen once.
        assertTrue(page.isFinishing());
        assertEquals("8.88", ((TextView) cash.findViewById(R.id.money_tv)).getText().toString());
        ((EditText) cash.findViewById(R.id.bank_et2)).setText("demo@alipay.example");
        ((EditText) cash.findViewById(R.id.name_et2)).setText("张三");
        cash.findViewById(R.id.submit_tv2).performClick();

        // Finishing the cash screen is the success signal after the asynchronous submit.
        AppDriver.waitFor(cash::isFinishing);
        assertEquals("提现成功！", ShadowToast.getTextOfLatestToast());
        // State goes from 0 to 1 when the envelope is withdrawn, and the refusal test checks that
        // it stays 0.
        assertEquals("1", server.store().find("redEnvelopes", "activityDetailId", "801").get("state").getAsString());
        JsonObject cashOut = server.store().find("cashOuts", "activityDetailId", "801");
        assertEquals("demo@alipay.example", cashOut.get("account").getAsString());
        assertEquals("8.88", cashOut.get("amount").getAsString());
    }

    @Test
    public void withdrawingNeedsTheAccountAndTheName() {
        web.call("toWithDraw", bridgeArgument("{\"activityDetailId\":\"801\",\"sumMoney\":\"8.88\"}"));
        Activity cash = AppDriver.follow(page);
        ((EditText) cash.findViewById(R.id.bank_et2)).setText("demo@alipay.example");

        // Only the account is filled and the name is left empty, so the screen refuses the submit
        // and the envelope stays unpaid.
        cash.findViewById(R.id.submit_tv2).performClick();

        assertEquals("请输入支付宝账号以及姓名！", ShadowToast.getTextOfLatestToast());
        assertEquals("0", server.store().find("redEnvelopes", "activityDetailId", "801").get("state").getAsString());
    }

    @Test
    public void sharingThePagesPictureSavesItAndSharesTheFile() throws Exception {
        // A short byte array. Only a byte-for-byte match with the shared file is checked.
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3};
        // Counted first so that the check does not depend on shares recorded before this test.
        int sharesBefore = ShareSDK.recordedShares().size();

        // NO_WRAP keeps line breaks out of the data URL passed to the page handler.
        web.call("shareImage", bridgeArgument("data:image/jpeg;base64," + Base64.encodeToString(picture, Base64.NO_WRAP)));
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Picks the share target from the choice dialog that shareImage opened.
        ListDriver.choose(ShadowDialog.getLatestDialog(), "微信好友");

        AppDriver.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        List<ShareSDK.SharedRequest> shares = ShareSDK.recordedShares();
        assertEquals(sharesBefore + 1, shares.size());
        // The newest recorded share's image path points to the file the app saved.
        String sharedFile = shares.get(shares.size() - 1).params.getImagePath();
        assertArrayEquals(picture, Files.readAllBytes(new File(sharedFile).toPath()));
    }

    /** What the page's dsBridge.call passes: {"data": argument}. */
    private static String bridgeArgument(String argument) {
        // The argument becomes an escaped JSON string, not a nested object: "x" turns into
        // {"data":"x"}.
        JsonObject wrapped = new JsonObject();
        wrapped.addProperty("data", argument);
        return wrapped.toString();
    }
}
