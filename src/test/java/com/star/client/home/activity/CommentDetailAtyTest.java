/*
 * Opens CommentDetailAty for post 601 from the LocalServer seed, with user 10001 saved as the
 * logged-in user. Tests drive the comment box, the follow button, per-row delete and the list's
 * load-more. open() passes the dynamicId extra and waits until the list shows any text, so each
 * test starts with the first page loaded. Outcomes are checked both on screen and in the server
 * store's rows.
 */
package com.star.client.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.support.UserManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.insthub.cat.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import localserver.LocalServer;
import localserver.Store;

/** A post's detail: commenting, following its author, deleting a comment. */
// A phone-sized screen: the default 470px one leaves no room for the comment list under the post.
@Config(qualifiers = "h800dp")
@RunWith(RobolectricTestRunner.class)
public class CommentDetailAtyTest {
    private LocalServer server;

    @Before
    public void startServer() {
        server = LocalServer.start();
        UserManager.init();
        // User 10001 is the commenter, so rows this user wrote count as its own comments.
        UserManager.getInstance().saveUser(new Gson().fromJson(server.store().user("10001"), StarUserInfo.class));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aCommentIsStoredAndListed() {
        Activity detail = open("601");
        EditText input = detail.findViewById(R.id.my_words_tv);
        input.setText("1200×800的也有吗？");

        detail.findViewById(R.id.send_tv).performClick();
        View list = detail.findViewById(R.id.recycler_view);
        // Waiting on the list's text shows the list was reloaded after the send, not only that the
        // request went out.
        AppDriver.waitFor(() -> AppDriver.texts(list).contains("1200×800的也有吗？"));

        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
        // After a successful send the input box is emptied.
        assertEquals("", input.getText().toString());
        // The stored comment carries the logged-in user's id.
        assertEquals("10001", Store.str(server.store().find("comments", "content", "1200×800的也有吗？"), "userId"));
    }

    @Test
    public void aBlankCommentIsRefused() {
        Activity detail = open("601");
        ((EditText) detail.findViewById(R.id.my_words_tv)).setText("  ");

        detail.findViewById(R.id.send_tv).performClick();

        assertEquals("请输入评论！", ShadowToast.getTextOfLatestToast());
        // Post 601 keeps its two seeded comments, so the blank text stored nothing.
        assertEquals(2, server.store().findAll("comments", "dynamicId", "601").size());
    }

    @Test
    public void followingTheAuthorIsStoredAndTheButtonTurnsFollowed() {
        Activity detail = open("601");
        TextView follow = detail.findViewById(R.id.to_like_tv);
        // Trimmed because the label's text may carry spaces around it.
        assertEquals("关注", follow.getText().toString().trim());

        follow.performClick();
        AppDriver.waitFor(() -> follow.getText().toString().equals("已关注"));

        // The subscription row links follower 10001 (user_id) to the post's author 10002
        // (subUserId).
        assertTrue(server.store().findAll("subscriptions", "user_id", "10001").stream()
                .anyMatch(row -> "10002".equals(Store.str(row, "subUserId"))));
    }

    @Test
    public void onlyOwnCommentsOfAnotherAuthorsPostCanBeDeleted() {
        Activity detail = open("601");
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        // Screens.rowOf finds the list row whose text matches, here the comment written by 10001.
        View mine = Screens.rowOf(list, "求个报价，1200×1000的要两百片。");
        // Another user's comment has its delete button hidden, while the user's own shows it.
        assertEquals(View.GONE, Screens.rowOf(list, "宁波港最近船期紧，辛苦了！").findViewById(R.id.delete_tv).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.delete_tv).getVisibility());

        mine.findViewById(R.id.delete_tv).performClick();
        // Delete asks for confirmation in a dialog, and the test presses its "删除" button.
        AppDriver.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        AppDriver.waitFor(() -> !AppDriver.texts(list).contains("求个报价，1200×1000的要两百片。"));

        // The deleted comment is seeded as comment 902, and its row is gone from the store.
        assertNull(server.store().find("comments", "commentId", "902"));
        assertTrue(AppDriver.texts(list).contains("宁波港最近船期紧，辛苦了！"));
    }

    @Test
    public void aSecondPageAnsweredAfterTheTimeoutIsAppended() {
        // Twenty more comments on post 601 (ids 1001 to 1020, by user 10003) join the two seeded
        // ones, 22 in all, so a full first page leaves two for the second.
        for (int i = 1; i <= 20; i++) {
            JsonObject comment = new JsonObject();
            comment.addProperty("commentId", 1000 + i);
            comment.addProperty("dynamicId", 601);
            comment.addProperty("userId", "10003");
            comment.addProperty("content", "评论" + i);
            comment.addProperty("publishTime", "2024-05-22 09:00:00");
            server.store().insert("comments", comment);
        }
        Activity detail = open("601");
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        // The first page shows 20 rows.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 20);

        // The server holds its answers until the load-more's 15 s have passed.
        synchronized (server.store()) {
            ((SmartRefreshLayout) detail.findViewById(R.id.refreshLayout)).autoLoadMore();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        }
        // 20 + 2 = 22: the page that came after the timeout is still appended.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 22);
    }

    private static Activity open(String dynamicId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDetailAty.class)
                .putExtra("dynamicId", dynamicId);
        Activity detail = Robolectric.buildActivity(CommentDetailAty.class, intent).setup().get();
        View list = detail.findViewById(R.id.recycler_view);
        // Any text in the list means the first page has arrived and is bound.
        AppDriver.waitFor(() -> AppDriver.texts(list).size() > 0);
        return detail;
    }
}
