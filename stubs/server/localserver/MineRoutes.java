package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import localserver.LocalServer.Request;

import static localserver.Store.num;
import static localserver.Store.now;
import static localserver.Store.str;

/**
 * The "Me" tab's paths: profile (nickname and avatar, password, referrer), favourites, the user's
 * own posts with the replies under their comments, fans and follows, and the red-envelope
 * withdrawal (the envelope page itself only a WebView names). Envelope or plain style as each caller expects it (see {@link Api}). The
 * avatar file itself goes through upload/save.do, and a post's detail and comments through the
 * paths of {@link HomeRoutes}; the tables are shared with them.
 *
 * Tables (besides users, posts, comments, subscriptions, rans, ranCollects, stores, services,
 * categories):
 * - passwords {user_id, pwd}: as LoginRoutes keeps them.
 * - serviceCollects {user_id, service_id}, storeCollects {user_id, store_id}: favourites, as
 *   HomeRoutes toggles them.
 * - replies {replyId, commentId, userId, replyUserId, content, publishTime}: texts are kept plain
 *   and travel URL-encoded, as the app sends and shows them.
 * - redEnvelopes {activityDetailId, user_id, activityName, sumMoney, state "0" open / "1"
 *   withdrawn} and cashOuts {activityDetailId, user_id, account, name, amount, state, time}.
 */
final class MineRoutes {

    private final Api api;
    private final Store store;

    MineRoutes(Api api, Store store) {
        this.api = api;
        this.store = store;
    }

    void register() {
        // profile
        api.envelope("/app/app/user/updateUserInfo.do", this::updateUserInfo);
        api.envelope("/app/app/login/updatePwd.do", this::updatePassword);
        api.envelope("/app/app/user/boundPartner.do", this::bindPartner);
        // favourites
        api.envelope("/app/app/user/getUserCollect.do", this::userCollect);
        api.envelope("/app/app/user/getRanCollect.do", this::ranCollect);
        // my posts, comments, replies
        api.plain("/app/client/dynamic/getUserDynamicList", this::userPosts);
        api.plain("/app/client/dynamic/deleteDynamic", this::deletePost);
        api.plain("/app/client/dynamic/getReplies", this::replies);
        api.plain("/app/client/dynamic/publishReply", this::publishReply);
        // fans and follows
        api.plain("/app/client/subscription/getFansList", this::fans);
        api.plain("/app/client/subscription/getSubList", this::follows);
        api.plain("/app/client/subscription/deleteSubscription", this::unfollow);
        // red envelopes
        api.plain("/app/client/redActivity/cash", this::cash);
    }

    // Profile

    /**
     * JSON {user_id, token, head_image, name}. Sets the avatar and the nickname; a blank one keeps
     * its current value, and the IM gets the changed user. data {user_id, name, head_image}.
     */
    private JsonElement updateUserInfo(Request r) {
        JsonObject user = api.viewer(r, true);
        String name = r.param("name");
        String head = r.param("head_image");
        if (name.isEmpty() && head.isEmpty()) {
            throw Api.fail("请输入要修改的内容");
        }
        if (name.length() > 20) {
            throw Api.fail("昵称不能超过20个字");
        }
        if (!name.isEmpty()) {
            user.addProperty("user_name", name);
        }
        if (!head.isEmpty()) {
            user.addProperty("head_image", head);
        }
        ImRoutes.imUser(api, user);
        JsonObject data = new JsonObject();
        data.addProperty("user_id", Api.id(user));
        data.addProperty("name", str(user, "user_name"));
        data.addProperty("head_image", api.url(str(user, "head_image")));
        return data;
    }

    /** JSON {user_id, token, old_pwd, new_pwd}. Changes the password when the old one is right. */
    private JsonElement updatePassword(Request r) {
        JsonObject user = api.viewer(r, true);
        String oldPwd = r.param("old_pwd");
        String newPwd = r.param("new_pwd");
        if (oldPwd.isEmpty()) {
            throw Api.fail("请输入旧密码");
        }
        if (newPwd.isEmpty()) {
            throw Api.fail("请输入新密码");
        }
        JsonObject stored = store.find("passwords", "user_id", Api.id(user));
        if (stored == null) {
            throw Api.fail("该账号未设置密码，请通过忘记密码设置");
        }
        if (!oldPwd.equals(str(stored, "pwd"))) {
            throw Api.fail("旧密码错误");
        }
        if (newPwd.length() < LoginRoutes.MIN_PASSWORD || newPwd.length() > LoginRoutes.MAX_PASSWORD) {
            throw Api.fail("请输入" + LoginRoutes.MIN_PASSWORD + "-" + LoginRoutes.MAX_PASSWORD + "位新密码");
        }
        if (newPwd.equals(oldPwd)) {
            throw Api.fail("新密码不能与旧密码相同");
        }
        stored.addProperty("pwd", newPwd);
        return null;
    }

    /**
     * JSON {user_id, token, partner}: partner is the referrer's phone, a registered user other than
     * the user. A referrer is bound once. data {partner}.
     */
    private JsonElement bindPartner(Request r) {
        JsonObject user = api.viewer(r, true);
        String phone = r.param("partner");
        if (phone.isEmpty()) {
            throw Api.fail("请输入邀请账号");
        }
        if (!str(user, "partner").isEmpty()) {
            throw Api.fail("您已绑定推荐人");
        }
        if (phone.equals(str(user, "phone"))) {
            throw Api.fail("不能绑定自己为推荐人");
        }
        if (store.find("users", "phone", phone) == null) {
            throw Api.fail("该推荐人不存在");
        }
        user.addProperty("partner", phone);
        JsonObject data = new JsonObject();
        data.addProperty("partner", phone);
        return data;
    }

    // Favourites

    /**
     * Form {user_id, token, type, lat, lng}. type "0": data {service_list}, the collected services
     * (with their store and cheapest type); "1": data {store_list}, the collected stores as on the
     * home page, with their distance from lat/lng. Newest favourite first.
     */
    private JsonElement userCollect(Request r) {
        String me = Api.id(api.viewer(r, true));
        String type = r.param("type");
        JsonObject data = new JsonObject();
        if ("0".equals(type)) {
            JsonArray list = new JsonArray();
            for (JsonObject row : newestFirst(store.findAll("serviceCollects", "user_id", me))) {
                JsonObject service = store.find("services", "service_id", str(row, "service_id"));
                JsonObject shop = service == null ? null : store.find("stores", "store_id", str(service, "store_id"));
                if (shop != null) {
                    list.add(collectedService(service, shop));
                }
            }
            data.add("service_list", list);
        } else if ("1".equals(type)) {
            double lat = r.doubleParam("lat");
            double lng = r.doubleParam("lng");
            boolean located = lat != 0 || lng != 0;
            JsonArray list = new JsonArray();
            for (JsonObject row : newestFirst(store.findAll("storeCollects", "user_id", me))) {
                JsonObject shop = store.find("stores", "store_id", str(row, "store_id"));
                if (shop != null) {
                    double km = located ? Api.km(lat, lng, Api.coordinate(shop, "lat"), Api.coordinate(shop, "lng")) : 0;
                    list.add(api.storeEntry(shop, km));
                }
            }
            data.add("store_list", list);
        } else {
            throw Api.fail("收藏类型不正确");
        }
        return data;
    }

    private JsonObject collectedService(JsonObject service, JsonObject shop) {
        String serviceId = str(service, "service_id");
        JsonObject cheapest = null;
        for (JsonObject type : store.findAll("categories", "service_id", serviceId)) {
            if (cheapest == null || new BigDecimal(str(type, "price")).compareTo(new BigDecimal(str(cheapest, "price"))) < 0) {
                cheapest = type;
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("service_id", serviceId);
        item.addProperty("service_name", str(service, "service_name"));
        item.addProperty("price", api.lowestPrice(serviceId));
        item.addProperty("image", api.url(str(service, "image")));
        item.addProperty("salesCount", num(service, "salesCount"));
        item.addProperty("store_id", str(shop, "store_id"));
        item.addProperty("store_name", str(shop, "store_name"));
        item.addProperty("categore_id", str(cheapest, "service_type_id"));
        item.addProperty("categore_name", str(cheapest, "name"));
        return item;
    }

    /** Form {user_id, token}. data {ranList}: the collected 燃 cards, newest favourite first. */
    private JsonElement ranCollect(Request r) {
        JsonObject viewer = api.viewer(r, true);
        JsonArray cards = new JsonArray();
        for (JsonObject row : newestFirst(store.findAll("ranCollects", "user_id", Api.id(viewer)))) {
            JsonObject ran = store.find("rans", "ran_id", str(row, "ran_id"));
            if (ran != null && store.find("stores", "store_id", str(ran, "store_id")) != null) {
                cards.add(api.ranCard(ran, viewer));
            }
        }
        JsonObject data = new JsonObject();
        data.add("ranList", cards);
        return data;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> copy = new ArrayList<>(rows);
        java.util.Collections.reverse(copy);
        return copy;
    }

    // Posts

    /**
     * Form {user_id, token, aimUserId, pageNum, pageSize}. {count, dynamicList} of aimUserId's
     * posts, newest first: all of them (any review state) for the user's own list, only the
     * approved ones for someone else's.
     */
    private JsonElement userPosts(Request r) {
        JsonObject viewer = api.viewer(r, true);
        String aim = r.param("aimUserId").isEmpty() ? Api.id(viewer) : r.param("aimUserId");
        boolean own = aim.equals(Api.id(viewer));
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : store.findAll("posts", "userId", aim)) {
            if (own || "2".equals(str(post, "reviewState"))) {
                posts.add(post);
            }
        }
        posts.sort(Comparator.comparing((JsonObject post) -> str(post, "publishTime"))
                .thenComparingInt(post -> num(post, "dynamicId")).reversed());
        return api.postPage(posts, viewer, r);
    }

    /** The post, or a failure when it is gone or (not approved and) not the viewer's own. */
    private JsonObject visiblePost(String dynamicId, JsonObject viewer) {
        JsonObject post = store.find("posts", "dynamicId", dynamicId);
        if (post == null) {
            throw Api.fail("该动态已不存在");
        }
        boolean own = viewer != null && Api.id(viewer).equals(str(post, "userId"));
        if (!own && !"2".equals(str(post, "reviewState"))) {
            throw Api.fail("该动态已不存在");
        }
        return post;
    }

    /** Form {user_id, token, dynamicId}. Deletes the user's own post with its comments and replies. */
    private JsonElement deletePost(Request r) {
        String me = Api.id(api.viewer(r, true));
        String dynamicId = r.param("dynamicId");
        JsonObject post = store.find("posts", "dynamicId", dynamicId);
        if (post == null) {
            throw Api.fail("该动态已不存在");
        }
        if (!me.equals(str(post, "userId"))) {
            throw Api.fail("只能删除自己的动态");
        }
        for (JsonObject comment : store.findAll("comments", "dynamicId", dynamicId)) {
            String commentId = str(comment, "commentId");
            store.delete("replies", row -> commentId.equals(str(row, "commentId")));
        }
        store.delete("comments", row -> dynamicId.equals(str(row, "dynamicId")));
        store.delete("posts", row -> dynamicId.equals(str(row, "dynamicId")));
        JsonObject result = new JsonObject();
        result.addProperty("dynamicId", num(post, "dynamicId"));
        return result;
    }

    /**
     * Form {user_id, token, commentId, pageNum, pageSize}. The comment {userName, content,
     * publishTime, count} with replyList, a page of its replies in the order they were written,
     * each {userId, userName, headImage, content, publishTime, replyToUserName}.
     */
    private JsonElement replies(Request r) {
        JsonObject viewer = api.viewer(r, false);
        JsonObject comment = store.find("comments", "commentId", r.param("commentId"));
        if (comment == null) {
            throw Api.fail("该评论已不存在");
        }
        visiblePost(str(comment, "dynamicId"), viewer);
        List<JsonObject> rows = store.findAll("replies", "commentId", str(comment, "commentId"));
        rows.sort(Comparator.comparing((JsonObject row) -> str(row, "publishTime"))
                .thenComparingInt(row -> num(row, "replyId")));
        JsonArray list = new JsonArray();
        for (JsonObject row : page(rows, r)) {
            JsonObject author = store.user(str(row, "userId"));
            JsonObject item = new JsonObject();
            item.addProperty("replyId", num(row, "replyId"));
            item.addProperty("userId", str(row, "userId"));
            item.addProperty("userName", str(author, "user_name"));
            item.addProperty("headImage", api.url(str(author, "head_image")));
            item.addProperty("content", Api.urlEncode(str(row, "content")));
            item.addProperty("publishTime", str(row, "publishTime"));
            String target = str(row, "replyUserId");
            item.addProperty("replyToUserName", target.isEmpty() ? "" : str(store.user(target), "user_name"));
            list.add(item);
        }
        JsonObject author = store.user(str(comment, "userId"));
        JsonObject result = new JsonObject();
        result.addProperty("commentId", num(comment, "commentId"));
        result.addProperty("userName", str(author, "user_name"));
        result.addProperty("content", Api.urlEncode(str(comment, "content")));
        result.addProperty("publishTime", str(comment, "publishTime"));
        result.addProperty("count", rows.size());
        result.add("replyList", list);
        return result;
    }

    /**
     * Form {user_id, token, commentId, replyUserId, replyUserName, content (URL-encoded)}. Replies to
     * the comment, or to the user replyUserId under it when given.
     */
    private JsonElement publishReply(Request r) {
        JsonObject viewer = api.viewer(r, true);
        JsonObject comment = store.find("comments", "commentId", r.param("commentId"));
        if (comment == null) {
            throw Api.fail("该评论已不存在");
        }
        visiblePost(str(comment, "dynamicId"), viewer);
        String target = r.param("replyUserId");
        if (!target.isEmpty() && store.user(target) == null) {
            throw Api.fail("回复的用户不存在");
        }
        String content = text(r.param("content"), "请输入回复！");
        JsonObject row = new JsonObject();
        row.addProperty("replyId", nextId("replies", "replyId", 950));
        row.addProperty("commentId", num(comment, "commentId"));
        row.addProperty("userId", Api.id(viewer));
        row.addProperty("replyUserId", target);
        row.addProperty("content", content);
        row.addProperty("publishTime", now());
        store.insert("replies", row);
        JsonObject result = new JsonObject();
        result.addProperty("replyId", num(row, "replyId"));
        result.addProperty("count", store.findAll("replies", "commentId", str(comment, "commentId")).size());
        return result;
    }

    // Fans and follows

    /**
     * Form {user_id, token}. A bare list of the users who follow the user, each {userId, userName,
     * headImage, isSubscribed: "1" when the user follows them back}.
     */
    private JsonElement fans(Request r) {
        String me = Api.id(api.viewer(r, true));
        JsonArray list = new JsonArray();
        for (JsonObject row : newestFirst(store.findAll("subscriptions", "subUserId", me))) {
            JsonObject fan = store.user(str(row, "user_id"));
            if (fan != null) {
                list.add(person(fan, api.follows(me, Api.id(fan))));
            }
        }
        return list;
    }

    /** Form {user_id, token}. A bare list of the users the user follows (isSubscribed "1"). */
    private JsonElement follows(Request r) {
        String me = Api.id(api.viewer(r, true));
        JsonArray list = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonObject row : newestFirst(store.findAll("subscriptions", "user_id", me))) {
            JsonObject followed = store.user(str(row, "subUserId"));
            if (followed != null && seen.add(Api.id(followed))) {
                list.add(person(followed, true));
            }
        }
        return list;
    }

    private JsonObject person(JsonObject user, boolean subscribed) {
        JsonObject item = new JsonObject();
        item.addProperty("userId", Api.id(user));
        item.addProperty("userName", str(user, "user_name"));
        item.addProperty("headImage", api.url(str(user, "head_image")));
        item.addProperty("isSubscribed", subscribed ? "1" : "0");
        return item;
    }

    /** Form {user_id, token, subUserId}. Stops following that user. */
    private JsonElement unfollow(Request r) {
        String me = Api.id(api.viewer(r, true));
        String target = r.param("subUserId");
        int removed = store.delete("subscriptions",
                row -> me.equals(str(row, "user_id")) && target.equals(str(row, "subUserId")));
        if (removed == 0) {
            throw Api.fail("您未关注该用户");
        }
        JsonObject result = new JsonObject();
        result.addProperty("subUserId", target);
        result.addProperty("isSubscribed", "0");
        return result;
    }

    // Red envelopes

    /**
     * Form {user_id, token, activityDetailId, account, name}. Asks to withdraw the user's open red
     * envelope to that Alipay account: the envelope becomes withdrawn and a cash-out request is
     * recorded (state "0", waiting to be paid out). Answers {activityDetailId, amount, state}.
     */
    private JsonElement cash(Request r) {
        String me = Api.id(api.viewer(r, true));
        String account = r.param("account");
        String name = r.param("name");
        if (account.isEmpty() || name.isEmpty()) {
            throw Api.fail("请输入支付宝账号以及姓名！");
        }
        JsonObject envelope = store.find("redEnvelopes", "activityDetailId", r.param("activityDetailId"));
        if (envelope == null || !me.equals(str(envelope, "user_id"))) {
            throw Api.fail("红包不存在");
        }
        if (!"0".equals(str(envelope, "state"))) {
            throw Api.fail("该红包已提现");
        }
        if (new BigDecimal(str(envelope, "sumMoney")).signum() <= 0) {
            throw Api.fail("红包金额为0，无法提现");
        }
        envelope.addProperty("state", "1");
        JsonObject row = new JsonObject();
        row.addProperty("activityDetailId", str(envelope, "activityDetailId"));
        row.addProperty("user_id", me);
        row.addProperty("account", account);
        row.addProperty("name", name);
        row.addProperty("amount", str(envelope, "sumMoney"));
        row.addProperty("state", "0");
        row.addProperty("time", now());
        store.insert("cashOuts", row);
        JsonObject result = new JsonObject();
        result.addProperty("activityDetailId", str(envelope, "activityDetailId"));
        result.addProperty("amount", str(envelope, "sumMoney"));
        result.addProperty("state", "0");
        return result;
    }

    // Helpers

    /** One page (pageNum from 1, pageSize default 10) of the rows. */
    private static List<JsonObject> page(List<JsonObject> rows, Request r) {
        int page = Math.max(1, r.intParam("pageNum", 1));
        int size = r.intParam("pageSize", 10);
        if (size < 1) {
            size = 10;
        }
        int from = Math.min(rows.size(), (page - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    /** A text the app sent URL-encoded, decoded; a failure with the message when blank. */
    private static String text(String encoded, String blankMessage) {
        String text;
        try {
            text = URLDecoder.decode(encoded, "UTF-8").trim();
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            text = encoded.trim();
        }
        if (text.isEmpty()) {
            throw Api.fail(blankMessage);
        }
        return text;
    }

    /** One more than the highest id in the table (first + 1 for an empty one). */
    private int nextId(String table, String field, int first) {
        int highest = first;
        for (JsonObject row : store.rows(table)) {
            highest = Math.max(highest, num(row, field));
        }
        return highest + 1;
    }
}
