/*
 * Checks the "my posts" screen of user 10001 against a local server. Setup logs that user in and
 * adds a second post with reviewState "1" and a review message to the server's posts table. It
 * then opens the screen and waits until post 608 is shown, so every test starts with a loaded
 * list. Tests find rows by their post text and check the review labels, deletion through a confirm
 * dialog, sharing through a chooser dialog, and the path from a post to its comments and then to a
 * comment's replies. Results are read back from the views and from the server store.
 */
package com.star.client.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.support.UserManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.insthub.cat.android.R;
import com.star.client.AppDriver;
import com.star.client.Screens;
import com.star.client.login.net.StarUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;

/** "My posts" of user 10001: the approved post 608 and (added here) a rejected one. */
@RunWith(RobolectricTestRunner.class)
public class MyCommentAtyTest {
    /**
     * Both texts identify their rows through Screens.rowOf, so they must match the content the
     * screen shows.
     */
    private static final String POST_608 = "第一次用这个平台，找到了靠谱的托盘供应商。";
    private static final String REJECTED = "出售二手叉车一台";

    private LocalServer server;
    private Activity posts;

    @Before
    public void openMyPosts() {
        server = LocalServer.start();
        UserManager.init();
        UserManager.getInstance().saveUser(new Gson().fromJson(server.store().user("10001"), StarUserInfo.class));
        JsonObject rejected = new JsonObject();
        rejected.addProperty("dynamicId", 609);
        rejected.addProperty("userId", "10001");
        rejected.addProperty("content", REJECTED);
        rejected.add("imageList", new JsonArray());
        rejected.addProperty("publishTime", "2024-05-27 09:00:00");
        // A reviewState of "1" with a reviewMessage is the refused case: the test expects the
        // refused label, this message and a hidden share button on its row.
        rejected.addProperty("reviewState", "1");
        rejected.addProperty("reviewMessage", "请勿发布二手交易信息");
        server.store().insert("posts", rejected);
        posts = Robolectric.buildActivity(MyCommentAty.class).setup().get();
        // Waits for post 608 to appear, so no test acts on an empty list.
        AppDriver.waitFor(() -> AppDriver.texts(decor(posts)).contains(POST_608));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void eachPostShowsItsReviewState() {
        View approved = Screens.rowOf(decor(posts), POST_608);
        View refused = Screens.rowOf(decor(posts), REJECTED);

        assertTrue(AppDriver.texts(approved).contains("通过"));
        assertTrue(AppDriver.texts(refused).contains("未通过"));
        assertTrue(AppDriver.texts(refused).contains("请勿发布二手交易信息"));
        // The refused row's share button is GONE, which takes its space out of the layout, not
        // merely INVISIBLE.
        assertEquals(View.GONE, refused.findViewById(R.id.share_ll).getVisibility());
    }

    @Test
    public void deletingAPostAsksFirstThenRemovesIt() {
        Screens.rowOf(decor(posts), POST_608).findViewById(R.id.delete_ll).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppDriver.texts(dialog).contains("是否删除该动态？"));

        // Presses the dialog's confirm button by its label; the post stays until this second step.
        AppDriver.clickText(dialog, "删除");

        AppDriver.waitFor(() -> !AppDriver.texts(decor(posts)).contains(POST_608));
        // The post has to be gone from the server's posts table too, not only from the list.
        assertNull(server.store().find("posts", "dynamicId", "608"));
    }

    @Test
    public void aSharedPostCountsTheShare() {
        Screens.rowOf(decor(posts), POST_608).findViewById(R.id.share_ll).performClick();
        // ListDriver picks the dialog entry with this label.
        ListDriver.choose(ShadowDialog.getLatestDialog(), "微信好友");

        // Waits first for the server's shareTimes and then for the row's share_tv to show the same
        // number; the row is looked up again on each check because the list may rebind its views
        // after the update.
        AppDriver.waitFor(() -> server.store().find("posts", "dynamicId", "608").get("shareTimes").getAsInt() == 2);
        AppDriver.waitFor(() -> "2".equals(((TextView) Screens.rowOf(decor(posts), POST_608)
                .findViewById(R.id.share_tv)).getText().toString()));
    }

    /** A tall screen, so that the post's comments fit below it. */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void aPostOpensWithItsCommentsAndACommentWithItsReplies() {
        // A tap on the whole row, not on one of its buttons, opens the post's detail.
        Screens.rowOf(decor(posts), POST_608).performClick();
        Activity detail = AppDriver.follow(posts);
        AppDriver.waitFor(() -> AppDriver.texts(decor(detail)).contains("欢迎欢迎！"));

        // In the detail, the comment's row opens the screen with that comment's replies.
        Screens.rowOf(decor(detail), "欢迎欢迎！").performClick();
        Activity replies = AppDriver.follow(detail);

        AppDriver.waitFor(() -> AppDriver.texts(decor(replies)).contains("谢谢！以后多交流。"));
        // A reply to another reply is shown with the "回复" prefix and the name of the user it
        // answers, followed by a colon and the text.
        assertTrue(AppDriver.texts(decor(replies)).contains("回复 演示用户：好的，有需要随时联系。"));
    }

    /**
     * Searching from the decor view covers the activity's whole window.
     */
    private static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
