/*
 * Opens StarHomeActivity on its Messages tab and checks the conversation list, the red dot for
 * unread friend requests, and the links to a user's card, the address book and the groups. setUp
 * saves user 10001 in UserManager and logs star10001 into the IM. Each test seeds IM data before
 * openTab builds the activity, and tearDown destroys it. No friendship is made here, so the
 * conversation row comes from a received message alone.
 */
package com.star.client.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.support.UserManager;

import com.google.gson.Gson;
import com.insthub.cat.android.R;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.star.client.AppDriver;
import com.star.client.Screens;
import com.star.client.login.net.StarUserInfo;
import com.star.client.main.StarHomeActivity;
import com.star.client.session.activity.QunAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import localserver.LocalServer;

/** The Messages tab: conversations from the IM, the red dot of unread requests, and its links. */
@RunWith(RobolectricTestRunner.class)
public class SessionListFragmentTest {
    private LocalServer server;
    private com.netease.nimlib.local.LocalServer im;
    /**
     * Always set by openTab; tearDown uses it without a null check, so every test must open the
     * tab.
     */
    private ActivityController<StarHomeActivity> home;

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
        home.pause().stop().destroy(); // the tab listens on EventBus until then
        server.stop();
    }

    @Test
    public void theTabShowsTheConversationsAndARedDotWhileRequestsAreUnread() {
        // A text from star10002 creates the conversation that the row shows.
        im.receiveText("star10002", "托盘明天到货");
        SystemMessage request = new SystemMessage();
        request.setType(SystemMessageType.AddFriend);
        request.setFromAccount("star10003");
        im.addSystemMessage("star10001", request);

        View tab = openTab();

        // The row title is the sender's display name followed by an online-state tag; nobody is
        // logged in as star10002 here.
        View row = Screens.rowOf(tab, "王建国 [离线]");
        assertTrue(AppDriver.texts(row).contains("托盘明天到货"));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_red_dot).getVisibility());

        // The dot is checked again only after pause and resume, which is when the tab is expected
        // to read the unread count anew.
        im.resetSystemMessageUnread();
        home.pause().resume();
        assertEquals(View.GONE, tab.findViewById(R.id.iv_red_dot).getVisibility());
    }

    @Test
    public void theHeadOfAConversationOpensThatUsersCard() {
        im.receiveText("star10002", "托盘明天到货");
        View row = Screens.rowOf(openTab(), "王建国 [离线]");

        // Clicking the text 王 inside the row reaches the conversation's head, which opens the
        // user's card rather than the chat.
        AppDriver.clickText(row, "王");

        // The card is started from the home activity, which hosts the tab.
        Activity card = AppDriver.follow(home.get());
        assertTrue(card instanceof BusinessCardActivity);
        assertTrue(AppDriver.texts(card.getWindow().getDecorView()).contains("13800000002"));
    }

    @Test
    public void theTabLeadsToTheAddressBookAndTheServersGroups() {
        View tab = openTab();

        // iv_tongxunlu is the address-book button; only the started intent is checked.
        tab.findViewById(R.id.iv_tongxunlu).performClick();
        assertEquals(StarAddressBookActivity.class.getName(), nextScreen());
        tab.findViewById(R.id.qunLl).performClick();
        Activity groups = AppDriver.follow(home.get());
        assertTrue(groups instanceof QunAty);
        // The group's name and description shown here come from the server's group list.
        assertTrue(AppDriver.texts(Screens.rowOf(groups.getWindow().getDecorView(), "托盘采购交流群")).contains("托盘行业交流"));
    }

    private View openTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarHomeActivity.class)
                .putExtra(StarHomeActivity.EXTRA_TAB, 2);
        home = Robolectric.buildActivity(StarHomeActivity.class, intent).setup();
        View root = home.get().getWindow().getDecorView();
        // The tab's views are not there right after setup, so the test waits until the red-dot
        // view is in the hierarchy.
        AppDriver.waitFor(() -> root.findViewById(R.id.iv_red_dot) != null);
        return root;
    }

    private String nextScreen() {
        // Throws if nothing was started, which fails the test at that point.
        return shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName();
    }
}
