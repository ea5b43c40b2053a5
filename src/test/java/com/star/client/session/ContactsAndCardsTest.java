/*
 * Drives the address book, the phone search, the user card, the remark screen and the report
 * screen under Robolectric, against the app's LocalServer and the IM's LocalServer. setUp starts
 * the app server first, because the saved user is read from its store. It then makes star10001 and
 * star10002 friends and logs star10001 into the IM, so every test runs as that user. Tests move
 * from screen to screen with AppDriver.follow and read texts off the decor view. openBook keeps
 * the address book's controller so tearDown can take it down.
 */
package com.star.client.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.support.UserManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.insthub.cat.android.R;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.star.client.AppDriver;
import com.star.client.Screens;
import com.star.client.login.net.StarUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import localserver.LocalServer;

/** The address book, finding a user by phone, the user card and the remark name. */
@RunWith(RobolectricTestRunner.class)
public class ContactsAndCardsTest {
    /**
     * Started in setUp and stopped in tearDown; its store supplies the user record and holds the
     * reports the card sends.
     */
    private LocalServer server;
    /**
     * The IM side: friendships, logins, system messages and aliases that the screens read and
     * write.
     */
    private com.netease.nimlib.local.LocalServer im;
    /**
     * Set only by openBook, so it stays null in tests that never open the address book, which is
     * why tearDown checks it.
     */
    private ActivityController<StarAddressBookActivity> book;

    @Before
    public void setUp() {
        server = LocalServer.start();
        UserManager.init();
        // The screens read the current user from UserManager, so the record for 10001 from the
        // server's store is saved before any screen opens.
        UserManager.getInstance().saveUser(new Gson().fromJson(server.store().user("10001"), StarUserInfo.class));
        im = com.netease.nimlib.local.LocalServer.get();
        // This friendship is what puts star10002 in the address book that the first test clicks
        // into, and what makes the remark test's alias land on a friend record.
        im.makeFriends("star10001", "star10002");
        im.login("star10001");
    }

    @After
    public void tearDown() {
        if (book != null) {
            book.pause().stop().destroy(); // it listens on EventBus until then
        }
        server.stop();
    }

    @Test
    public void aFriendOfTheAddressBookOpensTheirCardToChat() {
        Activity contacts = openBook();
        // The friend is listed under the display name the store holds for star10002, not under the
        // account id.
        AppDriver.clickText(contacts.getWindow().getDecorView(), "王建国");

        // follow gives the screen that contacts just started, here the card of the clicked friend.
        Activity card = AppDriver.follow(contacts);
        assertTrue(AppDriver.texts(card.getWindow().getDecorView()).contains("13800000002"));
        AppDriver.clickText(card.getWindow().getDecorView(), "发送消息");
        // Only the intent is checked; the chat activity itself is never built here.
        Intent chat = shadowOf(card).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void theRequestsEntryShowsTheUnreadCountAndOpensThem() {
        SystemMessage request = new SystemMessage();
        request.setType(SystemMessageType.AddFriend);
        request.setFromAccount("star10003");
        // The request is added before the book opens, so the entry's count already reads 1 on the
        // first layout.
        im.addSystemMessage("star10001", request);
        View entry = Screens.rowOf(openBook().getWindow().getDecorView(), "验证提醒");
        // One of the row's texts is exactly 1, the unread count of the single request.
        assertTrue(AppDriver.texts(entry).contains("1"));

        entry.performClick();

        // The entry's click starts its screen from the book's activity, so the intent is taken
        // from that shadow and built into a screen by Screens.open.
        Activity requests = Screens.open(shadowOf(book.get()).getNextStartedActivity());
        assertTrue(requests instanceof StarSysMessageActivity);
        // The request line names the sender by display name, not by the account id star10003.
        assertTrue(AppDriver.texts(requests.getWindow().getDecorView()).contains("李秀英 请求添加你为好友"));
    }

    @Test
    public void aUserFoundByPhoneIsAskedToBeAFriend() {
        Activity contacts = openBook();
        AppDriver.clickText(contacts.getWindow().getDecorView(), "添加");
        Activity search = AppDriver.follow(contacts);

        ((TextView) search.findViewById(R.id.et_phone)).setText("13800000003");
        AppDriver.clickText(search.getWindow().getDecorView(), "查找");
        Activity card = AppDriver.follow(search);
        assertTrue(AppDriver.texts(card.getWindow().getDecorView()).contains("李秀英"));
        AppDriver.clickText(card.getWindow().getDecorView(), "添加好友");

        // The toast confirms the app's call; the IM checks below show where the request went.
        assertEquals("请求成功", ShadowToast.getTextOfLatestToast());
        // Logging in as star10003 switches the IM's current account, so systemMessages reads that
        // account's inbox, where exactly one request from star10001 is expected.
        im.login("star10003");
        List<SystemMessage> requests = im.systemMessages(0, 10);
        assertEquals(1, requests.size());
        assertEquals("star10001", requests.get(0).getFromAccount());
    }

    @Test
    public void aSearchNeedsTheNumberOfARegisteredUser() {
        // Built on its own, without the address book, since only the search form is checked.
        Activity search = Robolectric.buildActivity(SearchIMContactActivity.class).setup().get();
        TextView phone = search.findViewById(R.id.et_phone);

        // Seven digits are rejected on the spot: the toast is asserted right after the click, with
        // no wait.
        phone.setText("1380000");
        AppDriver.clickText(search.getWindow().getDecorView(), "查找");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        phone.setText("13912345678");
        AppDriver.clickText(search.getWindow().getDecorView(), "查找");
        // A well-formed number unknown to the store gets its answer back asynchronously, hence
        // waitFor.
        AppDriver.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // No card opens for an unregistered number.
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void myOwnCardOffersNeitherChatNorRemark() {
        // star10001 is the logged-in account, so this card is the user's own.
        Activity card = Robolectric.buildActivity(BusinessCardActivity.class, cardOf("star10001", "13800000001"))
                .setup().get();

        assertEquals(View.GONE, card.findViewById(R.id.tv_send_msg).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.rl_add_remark).getVisibility());
    }

    @Test
    public void aRemarkNameIsSavedForTheFriendAndShownOnTheCard() {
        ActivityController<BusinessCardActivity> card =
                Robolectric.buildActivity(BusinessCardActivity.class, cardOf("star10002", "13800000002")).setup();
        // rl_add_remark opens the alias screen, which follow then returns.
        card.get().findViewById(R.id.rl_add_remark).performClick();
        Activity alias = AppDriver.follow(card.get());

        // An empty alias is refused with a toast before anything is saved.
        AppDriver.clickText(alias.getWindow().getDecorView(), "保存");
        assertEquals("请输入备注名", ShadowToast.getTextOfLatestToast());
        ((TextView) alias.findViewById(R.id.et_alias)).setText("老王");
        AppDriver.clickText(alias.getWindow().getDecorView(), "保存");

        // A successful save finishes the alias screen and writes the alias to the IM's friend
        // record for star10002.
        assertTrue(alias.isFinishing());
        assertEquals("老王", im.friend("star10002").getAlias());
        // Pausing and resuming the card makes it read the name again, and it now shows the alias
        // in place of the userName extra.
        card.pause().resume();
        assertEquals("老王", ((TextView) card.get().findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aReportOnTheUserOfACardIsStored() {
        Activity card = Robolectric.buildActivity(BusinessCardActivity.class, cardOf("star10002", "13800000002"))
                .setup().get();
        card.findViewById(R.id.rl_inform).performClick();
        Activity report = AppDriver.follow(card);

        ((TextView) report.findViewById(R.id.context_et)).setText("发布虚假报价");
        report.findViewById(R.id.updateNowTv).performClick();

        AppDriver.waitFor(() -> "举报成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The report is looked up in the store's reports collection by the reported account.
        JsonObject stored = server.store().find("reports", "accid", "star10002");
        // reporter_id is the saved user's id 10001 from setUp, not the IM account star10001.
        assertEquals("10001", stored.get("reporter_id").getAsString());
        assertEquals("发布虚假报价", stored.get("content").getAsString());
    }

    private Activity openBook() {
        // The controller is kept so tearDown can pause, stop and destroy the activity.
        book = Robolectric.buildActivity(StarAddressBookActivity.class).setup();
        return book.get();
    }

    /** The card as the address book and the search open it. */
    private static Intent cardOf(String accid, String phone) {
        // accid picks the user, userName is the name shown until an alias replaces it, and phone
        // is the number the card displays.
        return new Intent(RuntimeEnvironment.getApplication(), BusinessCardActivity.class)
                .putExtra("accid", accid).putExtra("userName", "王建国").putExtra("phone", phone);
    }
}
