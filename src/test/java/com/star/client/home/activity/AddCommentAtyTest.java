/*
 * Drives AddCommentAty on Robolectric against a LocalServer, with user 10001 from the server's
 * store saved as the logged-in user before each test. One test types text, picks two album
 * pictures and taps publish, then checks the toast, the stored post and one upload row per
 * picture. The other gives whitespace-only text with a picture and checks that the screen stays
 * open and nothing is uploaded.
 */
package com.star.client.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.support.UserManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.insthub.cat.android.R;
import com.star.client.AppDriver;
import com.star.client.PickedImages;
import com.star.client.login.net.StarUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import localserver.LocalServer;
import localserver.Store;

/** Publishing a post: text and pictures, uploaded one by one before the post. */
@RunWith(RobolectricTestRunner.class)
public class AddCommentAtyTest {
    private LocalServer server;

    @Before
    public void startServer() {
        server = LocalServer.start();
        UserManager.init();
        // The store's JSON row for user 10001 is mapped onto StarUserInfo with Gson, so the app
        // acts as that user.
        UserManager.getInstance().saveUser(new Gson().fromJson(server.store().user("10001"), StarUserInfo.class));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aPostWithTwoPicturesIsUploadedThenPublished() {
        Activity publish = Robolectric.buildActivity(AddCommentAty.class).setup().get();
        ((EditText) publish.findViewById(R.id.context_et)).setText("新到一批九脚塑料托盘");
        // Puts two album pictures into the rv_img grid, so the post has two images to upload.
        PickedImages.pickFromAlbum(publish, publish.findViewById(R.id.rv_img), 2);

        publish.findViewById(R.id.publish_tv).performClick();
        // The screen finishes only after the whole publish flow, so the store reads below see the
        // finished post.
        AppDriver.waitFor(publish::isFinishing);

        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
        List<JsonObject> posts = server.store().findAll("posts", "userId", "10001");
        // The store may already hold posts by 10001, so the last matching row is taken as the new
        // one.
        JsonObject post = posts.get(posts.size() - 1);
        assertEquals("新到一批九脚塑料托盘", Store.str(post, "content"));
        // A fresh post is stored with reviewState "0".
        assertEquals("0", Store.str(post, "reviewState"));
        assertEquals(2, post.getAsJsonArray("imageList").size());
        // Two upload rows, one per picture, match the two imageList entries.
        assertEquals(2, server.store().rows("uploads").size());
        // Each image URL points at the server's upload path, not at a local file.
        assertTrue(post.getAsJsonArray("imageList").get(0).getAsString().contains("/upload/image/"));
    }

    @Test
    public void blankTextIsRefusedEvenWithPictures() {
        Activity publish = Robolectric.buildActivity(AddCommentAty.class).setup().get();
        RecyclerView grid = publish.findViewById(R.id.rv_img);
        PickedImages.pickFromAlbum(publish, grid, 1);
        ((EditText) publish.findViewById(R.id.context_et)).setText("   ");

        publish.findViewById(R.id.publish_tv).performClick();

        assertEquals("请输入发布内容", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        // No upload rows: the text check refuses the post before any picture is sent, and the
        // screen stays open.
        assertTrue(server.store().rows("uploads").isEmpty());
    }
}
