/*
 * Opens the friend-request screen for star10001 with one AddFriend request from star10003 and
 * checks accepting and declining it. setUp puts the request in the IM before any screen opens.
 * Unlike the other session tests, no user is saved in UserManager here.
 */
package com.star.client.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.star.client.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

/** 验证提醒: friend requests to the logged-in account, answered here. */
@RunWith(RobolectricTestRunner.class)
public class StarSysMessageActivityTest {
    private LocalServer server;
    private com.netease.nimlib.local.LocalServer im;

    @Before
    public void setUp() {
        server = LocalServer.start();
        im = com.netease.nimlib.local.LocalServer.get();
        im.login("star10001");
        SystemMessage request = new SystemMessage();
        request.setType(SystemMessageType.AddFriend);
        request.setFromAccount("star10003");
        request.setContent("跪求通过好友请求");
        // Seeded before open, so the screen lists the request on its first load.
        im.addSystemMessage("star10001", request);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void acceptingARequestMakesAFriendAndMarksTheRequestsRead() {
        View screen = open();
        assertTrue(AppDriver.texts(screen).contains("李秀英 请求添加你为好友"));
        // Opening the screen alone brings the unread count to zero.
        assertEquals(0, im.systemMessageUnreadCount());

        AppDriver.clickText(screen, "同意");

        // Accepting makes star10003 a friend of the logged-in account, and the row then shows an
        // accepted status text.
        assertTrue(im.isFriend("star10003"));
        assertTrue(AppDriver.texts(screen).contains("已同意"));
    }

    @Test
    public void decliningARequestMakesNoFriend() {
        View screen = open();

        AppDriver.clickText(screen, "拒绝");

        assertFalse(im.isFriend("star10003"));
        assertTrue(AppDriver.texts(screen).contains("已拒绝"));
        // After declining, the accept text is gone from the screen.
        assertFalse(AppDriver.texts(screen).contains("同意"));
    }

    private static View open() {
        return Robolectric.buildActivity(StarSysMessageActivity.class).setup().get().getWindow().getDecorView();
    }
}
