/*
 * Opens the groups screen as star10001 and takes one group from locked to joined to open for chat.
 * The group list comes from the server, while member counts and membership come from the IM. After
 * a join, the row is looked up again until its count changes.
 */
package com.star.client.session.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.support.UserManager;

import com.google.gson.Gson;
import com.insthub.cat.android.R;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.business.session.constant.Extras;
import com.star.client.AppDriver;
import com.star.client.Screens;
import com.star.client.login.net.StarUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

/** 官方交流群: the platform's groups (ids from the server, details from the IM), joined here. */
@RunWith(RobolectricTestRunner.class)
public class QunAtyTest {
    private LocalServer server;
    private com.netease.nimlib.local.LocalServer im;

    @Before
    public void setUp() {
        server = LocalServer.start();
        UserManager.init();
        UserManager.getInstance().saveUser(new Gson().fromJson(server.store().user("10001"), StarUserInfo.class));
        im = com.netease.nimlib.local.LocalServer.get();
        im.login("star10001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aGroupOpensOnlyOnceJoined() {
        Activity groups = Robolectric.buildActivity(QunAty.class).setup().get();
        View root = groups.getWindow().getDecorView();
        // A second group checks the count text: one member.
        assertTrue(AppDriver.texts(Screens.rowOf(root, "物流仓储群")).contains("1人"));
        View row = Screens.rowOf(root, "托盘采购交流群");

        // item_view is the row's body; status_iv, clicked below, is the join button.
        row.findViewById(R.id.item_view).performClick();
        assertEquals("请先加入此群！", ShadowToast.getTextOfLatestToast());
        // No chat opens before joining.
        assertNull(shadowOf(groups).getNextStartedActivity());

        row.findViewById(R.id.status_iv).performClick();
        assertEquals("申请入群成功！", ShadowToast.getTextOfLatestToast());
        // Joining adds star10001 to team 20001 in the IM.
        assertTrue(im.team("20001").hasMember("star10001"));

        // The count goes from 1 to 2 only after the list refreshes, so the row is looked up afresh
        // on each poll instead of reusing row.
        AppDriver.waitFor(() -> AppDriver.texts(Screens.rowOf(root, "托盘采购交流群")).contains("2人"));
        Screens.rowOf(root, "托盘采购交流群").findViewById(R.id.item_view).performClick();
        Intent chat = shadowOf(groups).getNextStartedActivity();
        assertEquals(TeamMessageActivity.class.getName(), chat.getComponent().getClassName());
        // The team id is passed to the chat as its account extra.
        assertEquals("20001", chat.getStringExtra(Extras.EXTRA_ACCOUNT));
    }
}
