package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import localserver.LocalServer.Request;

import static localserver.Store.num;
import static localserver.Store.now;
import static localserver.Store.str;

/**
 * The home area's paths beyond the home tab itself (which {@link Api} answers): service and store
 * pages, categories, favourites, the cart's "add", reviews, search, posts and their comments, and
 * the pallet-recovery orders with their notices. Envelope or plain style as each caller expects
 * (see {@link Api}).
 *
 * Tables read: stores, services, categories, users, posts, storeDetails {store_id, address, phone,
 * contacts, introduction, star, monthOrders, desc_image_list}, serviceDetails {service_id,
 * service_advantage, banner_list, image_list}, evaluations {evaluate_id, service_id, user_id,
 * score, evaluate_content, image, create_time}, recoveryTypes {recovery_type, price}, replies
 * {commentId, ...} (only counted).
 * Tables changed: uploads (served back by LocalServer), serviceCollects {user_id, service_id}, storeCollects {user_id, store_id}, carts,
 * posts (new posts, browseTimes, commentTimes), comments {commentId, dynamicId, userId, content,
 * publishTime}, recoveryOrders {order_id, user_id, recovery_type, price, count, image, name, phone,
 * address, adddetail, lat, lng, create_time, state "0" waiting / "1" taken, taker_phone,
 * taken_time}.
 */
final class HomeRoutes {

    /** Longest post text, as the publish screen allows. */
    static final int MAX_POST_LENGTH = 500;
    /** Most images one post may carry. */
    static final int MAX_POST_IMAGES = 5;
    /** Largest file upload/save.do keeps. */
    static final int MAX_UPLOAD_BYTES = 10 << 20;

    private final Api api;
    private final Store store;

    HomeRoutes(Api api, Store store) {
        this.api = api;
        this.store = store;
    }

    void register() {
        // goods and stores
        api.envelope("/app/phase3/userp3/getServiceDetail.do", this::serviceDetail);
        api.envelope("/app/app/store/getCategory.do", this::categories);
        api.envelope("/app/phase3/userp3/collectService.do", this::collectService);
        api.envelope("/app/app/shopcar/saveShopcar.do", this::saveShopCar);
        api.envelope("/app/phase3/userp3/getStoreDetail.do", this::storeDetail);
        api.envelope("/app/app/user/collecStore.do", this::collectStore);
        api.envelope("/app/app/order/getEvaluateByService.do", this::evaluations);
        // search
        api.envelope("/app/app/store/searchService.do", this::searchServices);
        api.envelope("/app/app/store/searchStore.do", this::searchStores);
        // posts (动态) and comments
        api.plain("/app/client/dynamic/publishDynamic", this::publishPost);
        api.plain("/app/client/dynamic/getDynamicDetail", this::postDetail);
        api.plain("/app/client/dynamic/getComments", this::comments);
        api.plain("/app/client/dynamic/publishComment", this::publishComment);
        api.plain("/app/client/dynamic/deleteComment", this::deleteComment);
        // uploads (images of posts, recovery orders, reviews, avatars, reports)
        api.envelope("/app/app/upload/save.do", this::upload);
        // pallet recovery
        api.envelope("/app/app/order/createRecoveryOrder.do", this::createRecoveryOrder);
        api.envelope("/app/app/order/getNoticeList.do", this::notices);
    }

    // Service page

    /**
     * JSON {user_id, service_id}; no token is sent, so user_id only decides is_collect. The service
     * with its store, lowest price, pictures, review count, top review and share block.
     */
    private JsonElement serviceDetail(Request r) {
        JsonObject service = service(r.param("service_id"));
        JsonObject shop = store.find("stores", "store_id", str(service, "store_id"));
        JsonObject shopDetail = store.find("storeDetails", "store_id", str(shop, "store_id"));
        JsonObject detail = store.find("serviceDetails", "service_id", str(service, "service_id"));
        JsonObject owner = store.user(str(shop, "user_id"));
        String serviceId = str(service, "service_id");
        String me = knownUser(r);

        JsonObject data = new JsonObject();
        data.addProperty("service_id", serviceId);
        data.addProperty("service_name", str(service, "service_name"));
        data.addProperty("price", api.lowestPrice(serviceId));
        data.addProperty("service_advantage", str(detail, "service_advantage"));
        JsonArray banners = api.urls(array(detail, "banner_list"));
        if (banners.size() == 0 && !str(service, "image").isEmpty()) {
            banners.add(api.url(str(service, "image")));
        }
        data.add("banner_list", banners);
        data.add("image_list", api.urls(array(detail, "image_list")));
        data.addProperty("store_id", str(shop, "store_id"));
        data.addProperty("store_name", str(shop, "store_name"));
        data.addProperty("user_id", str(shop, "user_id"));
        data.addProperty("characteristic", str(shop, "characteristic"));
        data.addProperty("is_credit", str(shop, "is_credit"));
        data.addProperty("logo", api.url(str(shop, "logo")));
        data.addProperty("lat", str(shop, "lat"));
        data.addProperty("lng", str(shop, "lng"));
        data.addProperty("address", str(shopDetail, "address"));
        data.addProperty("phone", str(shopDetail, "phone"));
        data.addProperty("contacts", str(shopDetail, "contacts"));
        data.addProperty("accid", str(owner, "accid"));
        data.addProperty("im_code", str(owner, "im_code"));
        data.addProperty("is_collect", has("serviceCollects", me, "service_id", serviceId) ? "1" : "0");
        data.addProperty("collect_count", store.findAll("serviceCollects", "service_id", serviceId).size());
        List<JsonObject> reviews = reviewsOf(serviceId);
        data.addProperty("evaluate_count", reviews.size());
        if (!reviews.isEmpty()) {
            // the best score, the newest among equals
            JsonObject top = reviews.stream().max(Comparator.comparingDouble(HomeRoutes::score)
                    .thenComparing(review -> str(review, "create_time"))).get();
            JsonObject reviewer = store.user(str(top, "user_id"));
            JsonObject topView = new JsonObject();
            topView.addProperty("evaluate_id", num(top, "evaluate_id"));
            topView.addProperty("create_time", str(top, "create_time"));
            topView.addProperty("evaluate_content", str(top, "evaluate_content"));
            topView.addProperty("head_image", api.url(str(reviewer, "head_image")));
            topView.addProperty("phone", maskPhone(str(reviewer, "phone")));
            topView.addProperty("score", score(top));
            data.add("top_evaluate", topView);
        }
        JsonObject share = new JsonObject();
        share.addProperty("service_id", serviceId);
        share.addProperty("share_title", str(service, "service_name"));
        share.addProperty("share_desc", str(shop, "store_name"));
        share.addProperty("share_image", api.url(str(service, "image")));
        share.addProperty("share_type", "service");
        share.addProperty("share_url", api.url("/share/service/" + serviceId));
        data.add("share", share);
        return data;
    }

    /** JSON {user_id, token, service_id}. The service's categories, each with its price. */
    private JsonElement categories(Request r) {
        api.viewer(r, true);
        JsonObject service = service(r.param("service_id"));
        JsonArray list = new JsonArray();
        for (JsonObject type : store.findAll("categories", "service_id", str(service, "service_id"))) {
            JsonObject item = new JsonObject();
            item.addProperty("service_type_id", str(type, "service_type_id"));
            item.addProperty("name", str(type, "name"));
            item.addProperty("price", str(type, "price"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("categoryList", list);
        return data;
    }

    /** JSON {user_id, token, service_id}. Toggles the favourite; answers the new is_collect. */
    private JsonElement collectService(Request r) {
        String me = Api.id(api.viewer(r, true));
        String serviceId = str(service(r.param("service_id")), "service_id");
        return toggle("serviceCollects", me, "service_id", serviceId);
    }

    /**
     * JSON {user_id, token, store_id, service_id, service_type_id, count}. Adds count of that
     * category to the user's cart (to the line already there, if any).
     */
    private JsonElement saveShopCar(Request r) {
        String me = Api.id(api.viewer(r, true));
        JsonObject service = service(r.param("service_id"));
        String typeId = r.param("service_type_id");
        if (typeId.isEmpty()) {
            throw Api.fail("请选择服务规格");
        }
        JsonObject type = store.find("categories", "service_type_id", typeId);
        if (type == null || !str(type, "service_id").equals(str(service, "service_id"))) {
            throw Api.fail("该服务规格不存在");
        }
        int count = r.intParam("count", 0);
        if (count < 1) {
            throw Api.fail("数量不正确");
        }
        for (JsonObject line : store.findAll("carts", "user_id", me)) {
            if (typeId.equals(str(line, "service_type_id")) && str(service, "service_id").equals(str(line, "service_id"))) {
                line.addProperty("count", num(line, "count") + count);
                return null;
            }
        }
        JsonObject line = new JsonObject();
        line.addProperty("user_id", me);
        line.addProperty("service_id", str(service, "service_id"));
        line.addProperty("service_type_id", typeId);
        line.addProperty("count", count);
        store.insert("carts", line);
        return null;
    }

    // Store page

    /** JSON {user_id, store_id}; user_id only decides is_collect. The store with its services. */
    private JsonElement storeDetail(Request r) {
        JsonObject shop = store.find("stores", "store_id", r.param("store_id"));
        if (r.param("store_id").isEmpty() || shop == null) {
            throw Api.fail("该店铺不存在");
        }
        String storeId = str(shop, "store_id");
        JsonObject detail = store.find("storeDetails", "store_id", storeId);
        JsonObject owner = store.user(str(shop, "user_id"));
        String me = knownUser(r);

        JsonObject data = new JsonObject();
        data.addProperty("store_id", storeId);
        data.addProperty("store_name", str(shop, "store_name"));
        data.addProperty("logo", api.url(str(shop, "logo")));
        data.addProperty("scope", str(shop, "scope"));
        data.addProperty("introduction", str(detail, "introduction"));
        data.addProperty("address", str(detail, "address"));
        data.addProperty("phone", str(detail, "phone"));
        data.addProperty("star", str(detail, "star").isEmpty() ? str(shop, "step") : str(detail, "star"));
        data.addProperty("store_order_count", num(detail, "monthOrders"));
        data.addProperty("accid", str(owner, "accid"));
        data.addProperty("openfire_id", str(owner, "im_code"));
        data.addProperty("is_collect", has("storeCollects", me, "store_id", storeId) ? "1" : "0");
        data.addProperty("collect_count", store.findAll("storeCollects", "store_id", storeId).size());
        data.add("desc_image_list", api.urls(array(detail, "desc_image_list")));
        JsonArray services = new JsonArray();
        for (JsonObject service : store.findAll("services", "store_id", storeId)) {
            JsonObject item = new JsonObject();
            item.addProperty("service_id", str(service, "service_id"));
            item.addProperty("service_name", str(service, "service_name"));
            item.addProperty("store_id", storeId);
            item.addProperty("image", api.url(str(service, "image")));
            item.addProperty("price", api.lowestPrice(str(service, "service_id")));
            item.addProperty("order_count", num(service, "salesCount"));
            item.addProperty("state", 1);
            services.add(item);
        }
        data.add("service_list", services);
        JsonObject share = new JsonObject();
        share.addProperty("store_id", storeId);
        share.addProperty("share_title", str(shop, "store_name"));
        share.addProperty("share_image", api.url(str(shop, "logo")));
        share.addProperty("share_type", "store");
        share.addProperty("share_url", api.url("/share/store/" + storeId));
        data.add("share", share);
        return data;
    }

    /** JSON {user_id, token, store_id}. Toggles the favourite; answers the new is_collect. */
    private JsonElement collectStore(Request r) {
        String me = Api.id(api.viewer(r, true));
        String storeId = r.param("store_id");
        if (storeId.isEmpty() || store.find("stores", "store_id", storeId) == null) {
            throw Api.fail("该店铺不存在");
        }
        return toggle("storeCollects", me, "store_id", storeId);
    }

    // Reviews

    /** Form {user_id, token, service_id}. Every review of the service, newest first. */
    private JsonElement evaluations(Request r) {
        api.viewer(r, true);
        JsonObject service = service(r.param("service_id"));
        List<JsonObject> reviews = reviewsOf(str(service, "service_id"));
        reviews.sort(Comparator.comparing((JsonObject review) -> str(review, "create_time")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject review : reviews) {
            JsonObject reviewer = store.user(str(review, "user_id"));
            JsonObject item = new JsonObject();
            item.addProperty("evaluate_id", num(review, "evaluate_id"));
            item.addProperty("user_name", str(reviewer, "user_name"));
            item.addProperty("head_image", api.url(str(reviewer, "head_image")));
            item.addProperty("score", score(review));
            item.addProperty("evaluate_content", str(review, "evaluate_content"));
            item.addProperty("create_time", str(review, "create_time"));
            item.add("image", api.urls(array(review, "image")));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    private List<JsonObject> reviewsOf(String serviceId) {
        return store.findAll("evaluations", "service_id", serviceId);
    }

    // Search

    /**
     * JSON {keywords, page, show_count}. Services whose name, store name or category names hold
     * every word of the keywords, best-selling first. When none match, hasService is "0" and the
     * best-selling services are given instead as suggestions.
     */
    private JsonElement searchServices(Request r) {
        String[] words = words(r.param("keywords"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject service : store.rows("services")) {
            JsonObject shop = store.find("stores", "store_id", str(service, "store_id"));
            if (shop == null) {
                continue;
            }
            StringBuilder text = new StringBuilder(str(service, "service_name")).append(' ').append(str(shop, "store_name"));
            for (JsonObject type : store.findAll("categories", "service_id", str(service, "service_id"))) {
                text.append(' ').append(str(type, "name"));
            }
            if (matches(text.toString(), words)) {
                found.add(service);
            }
        }
        boolean hasMatches = !found.isEmpty();
        if (!hasMatches) {
            found = store.rows("services");
            found.removeIf(service -> store.find("stores", "store_id", str(service, "store_id")) == null);
        }
        found.sort(Comparator.comparingInt((JsonObject service) -> num(service, "salesCount")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject service : page(found, r)) {
            JsonObject shop = store.find("stores", "store_id", str(service, "store_id"));
            List<JsonObject> types = store.findAll("categories", "service_id", str(service, "service_id"));
            JsonObject item = new JsonObject();
            item.addProperty("service_id", str(service, "service_id"));
            item.addProperty("service_name", str(service, "service_name"));
            item.addProperty("price", api.lowestPrice(str(service, "service_id")));
            item.addProperty("image", api.url(str(service, "image")));
            item.addProperty("salesCount", num(service, "salesCount"));
            item.addProperty("store_id", str(shop, "store_id"));
            item.addProperty("store_name", str(shop, "store_name"));
            item.addProperty("categore_id", types.isEmpty() ? "" : str(types.get(0), "service_type_id"));
            item.addProperty("categore_name", types.isEmpty() ? "" : str(types.get(0), "name"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("hasService", hasMatches ? "1" : "0");
        data.addProperty("count", found.size());
        data.addProperty("page_count", pageCount(found.size(), r));
        data.add("serviceList", list);
        return data;
    }

    /**
     * JSON {keywords, lat, lng, page, show_count}. Stores whose name, scope, characteristic or
     * services hold every word, nearest first when a location is given. When none match, hasStore
     * is "0" and all stores are given as suggestions.
     */
    private JsonElement searchStores(Request r) {
        String[] words = words(r.param("keywords"));
        double lat = r.doubleParam("lat");
        double lng = r.doubleParam("lng");
        boolean located = lat != 0 || lng != 0;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject shop : store.rows("stores")) {
            StringBuilder text = new StringBuilder(str(shop, "store_name")).append(' ').append(str(shop, "scope"))
                    .append(' ').append(str(shop, "characteristic"));
            for (JsonObject service : store.findAll("services", "store_id", str(shop, "store_id"))) {
                text.append(' ').append(str(service, "service_name"));
            }
            if (matches(text.toString(), words)) {
                found.add(shop);
            }
        }
        boolean hasMatches = !found.isEmpty();
        if (!hasMatches) {
            found = store.rows("stores");
        }
        Map<JsonObject, Double> distance = new LinkedHashMap<>();
        for (JsonObject shop : found) {
            distance.put(shop, located ? Api.km(lat, lng, Api.coordinate(shop, "lat"), Api.coordinate(shop, "lng")) : 0);
        }
        if (located) {
            found.sort(Comparator.comparingDouble(distance::get));
        }
        JsonArray list = new JsonArray();
        for (JsonObject shop : page(found, r)) {
            list.add(api.storeEntry(shop, distance.get(shop)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("hasStore", hasMatches ? "1" : "0");
        data.addProperty("count", found.size());
        data.addProperty("page_count", pageCount(found.size(), r));
        data.add("storeList", list);
        return data;
    }

    private static String[] words(String keywords) {
        String trimmed = keywords.trim().toLowerCase(Locale.ROOT);
        return trimmed.isEmpty() ? new String[0] : trimmed.split("\\s+");
    }

    private static boolean matches(String text, String[] words) {
        String lower = text.toLowerCase(Locale.ROOT);
        for (String word : words) {
            if (!lower.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** One page of rows: params page (from 1) and show_count (10 when missing). */
    private static <T> List<T> page(List<T> rows, Request r) {
        int page = Math.max(1, r.intParam("page", 1));
        int size = pageSize(r);
        int from = (page - 1) * size;
        return from >= rows.size() ? new ArrayList<T>() : rows.subList(from, Math.min(from + size, rows.size()));
    }

    private static int pageCount(int rows, Request r) {
        int size = pageSize(r);
        return (rows + size - 1) / size;
    }

    private static int pageSize(Request r) {
        int size = r.intParam("show_count", 10);
        return size < 1 ? 10 : size;
    }

    // Posts and comments

    /**
     * Form {user_id, token, content (URL-encoded), imageList (JSON array of image addresses)}.
     * Saves a new post waiting for review (reviewState "0"); it reaches the feed once approved.
     */
    private JsonElement publishPost(Request r) {
        String me = Api.id(api.viewer(r, true));
        String content = urlDecode(r.param("content")).trim();
        if (content.isEmpty()) {
            throw Api.fail("请输入发布内容");
        }
        if (content.length() > MAX_POST_LENGTH) {
            throw Api.fail("发布内容不能超过" + MAX_POST_LENGTH + "字");
        }
        JsonArray images = new JsonArray();
        if (!r.param("imageList").isEmpty()) {
            try {
                for (JsonElement image : new JsonParser().parse(r.param("imageList")).getAsJsonArray()) {
                    images.add(image.getAsString());
                }
            } catch (RuntimeException e) {
                throw Api.fail("图片参数错误");
            }
        }
        if (images.size() > MAX_POST_IMAGES) {
            throw Api.fail("最多只能上传" + MAX_POST_IMAGES + "张图片");
        }
        int id = 0;
        for (JsonObject post : store.rows("posts")) {
            id = Math.max(id, num(post, "dynamicId"));
        }
        JsonObject post = new JsonObject();
        post.addProperty("dynamicId", id + 1);
        post.addProperty("userId", me);
        post.addProperty("content", content);
        post.add("imageList", images);
        post.addProperty("publishTime", now());
        post.addProperty("browseTimes", 0);
        post.addProperty("shareTimes", 0);
        post.addProperty("commentTimes", 0);
        post.addProperty("reviewState", "0");
        post.addProperty("reviewMessage", "");
        store.insert("posts", post);
        JsonObject result = new JsonObject();
        result.addProperty("dynamicId", id + 1);
        result.addProperty("reviewState", "0");
        return result;
    }

    /**
     * Form {user_id, token, dynamicId}; the user is optional. The post (as in the feed), counting
     * one more view. A post not yet approved is shown to its author only.
     */
    private JsonElement postDetail(Request r) {
        JsonObject viewer = api.viewer(r, false);
        JsonObject post = visiblePost(r.param("dynamicId"), viewer);
        post.addProperty("browseTimes", num(post, "browseTimes") + 1);
        return api.postItem(post, viewer);
    }

    /**
     * Form {user_id, token, dynamicId, pageNum, pageSize}. {count, commentList}: the post's
     * comments, newest first; content URL-encoded, ids and replyCount as numbers.
     */
    private JsonElement comments(Request r) {
        JsonObject viewer = api.viewer(r, false);
        JsonObject post = visiblePost(r.param("dynamicId"), viewer);
        List<JsonObject> rows = store.findAll("comments", "dynamicId", str(post, "dynamicId"));
        rows.sort(Comparator.comparing((JsonObject c) -> str(c, "publishTime"))
                .thenComparingInt(c -> num(c, "commentId")).reversed());
        int page = Math.max(1, r.intParam("pageNum", 1));
        int size = r.intParam("pageSize", 10);
        if (size < 1) {
            size = 10;
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, rows.size()); i++) {
            JsonObject comment = rows.get(i);
            JsonObject author = store.user(str(comment, "userId"));
            JsonObject item = new JsonObject();
            item.addProperty("commentId", num(comment, "commentId"));
            item.addProperty("dynamicId", num(comment, "dynamicId"));
            item.addProperty("userId", str(comment, "userId"));
            item.addProperty("userName", str(author, "user_name"));
            item.addProperty("headImage", api.url(str(author, "head_image")));
            item.addProperty("content", Api.urlEncode(str(comment, "content")));
            item.addProperty("publishTime", str(comment, "publishTime"));
            item.addProperty("replyCount", store.findAll("replies", "commentId", str(comment, "commentId")).size());
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.addProperty("count", rows.size());
        result.add("commentList", list);
        return result;
    }

    /** Form {user_id, token, dynamicId, content (URL-encoded)}. Adds a comment to the post. */
    private JsonElement publishComment(Request r) {
        JsonObject viewer = api.viewer(r, true);
        JsonObject post = visiblePost(r.param("dynamicId"), viewer);
        String content = urlDecode(r.param("content")).trim();
        if (content.isEmpty()) {
            throw Api.fail("请输入评论！");
        }
        if (content.length() > MAX_POST_LENGTH) {
            throw Api.fail("评论不能超过" + MAX_POST_LENGTH + "字");
        }
        int id = 0;
        for (JsonObject comment : store.rows("comments")) {
            id = Math.max(id, num(comment, "commentId"));
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", id + 1);
        comment.addProperty("dynamicId", num(post, "dynamicId"));
        comment.addProperty("userId", Api.id(viewer));
        comment.addProperty("content", content);
        comment.addProperty("publishTime", now());
        store.insert("comments", comment);
        post.addProperty("commentTimes", num(post, "commentTimes") + 1);
        JsonObject result = new JsonObject();
        result.addProperty("commentId", id + 1);
        result.addProperty("commentTimes", num(post, "commentTimes"));
        return result;
    }

    /**
     * Form {user_id, token, commentId}. Deletes the comment (and its replies); allowed to the
     * comment's author and to the post's author.
     */
    private JsonElement deleteComment(Request r) {
        String me = Api.id(api.viewer(r, true));
        String commentId = r.param("commentId");
        JsonObject comment = store.find("comments", "commentId", commentId);
        if (commentId.isEmpty() || comment == null) {
            throw Api.fail("该评论已不存在");
        }
        JsonObject post = store.find("posts", "dynamicId", str(comment, "dynamicId"));
        if (!me.equals(str(comment, "userId")) && !me.equals(str(post, "userId"))) {
            throw Api.fail("只能删除自己的评论");
        }
        store.delete("comments", row -> commentId.equals(str(row, "commentId")));
        store.delete("replies", row -> commentId.equals(str(row, "commentId")));
        if (post != null) {
            post.addProperty("commentTimes", Math.max(0, num(post, "commentTimes") - 1));
        }
        JsonObject result = new JsonObject();
        result.addProperty("commentId", num(comment, "commentId"));
        result.addProperty("commentTimes", num(post, "commentTimes"));
        return result;
    }

    /** The post, when it is approved or the viewer wrote it; else a failure. */
    private JsonObject visiblePost(String dynamicId, JsonObject viewer) {
        JsonObject post = dynamicId.isEmpty() ? null : store.find("posts", "dynamicId", dynamicId);
        if (post == null) {
            throw Api.fail("该动态已不存在");
        }
        boolean mine = viewer != null && Api.id(viewer).equals(str(post, "userId"));
        if (!"2".equals(str(post, "reviewState")) && !mine) {
            throw Api.fail("该动态正在审核中");
        }
        return post;
    }

    // Uploads

    /**
     * Multipart {content_type (what the file is for, e.g. "head"), file}. Keeps the file (table
     * uploads {path, file_name, content_type, kind, size, data in base64}) and answers {full_path}: the
     * address LocalServer serves it back from, with its own bytes and media type.
     */
    private JsonElement upload(Request r) {
        LocalServer.Part file = r.files.get("file");
        if (file == null && !r.files.isEmpty()) {
            file = r.files.values().iterator().next();
        }
        if (file == null || file.bytes.length == 0) {
            throw Api.fail("请选择要上传的文件");
        }
        if (file.bytes.length > MAX_UPLOAD_BYTES) {
            throw Api.fail("文件不能超过" + (MAX_UPLOAD_BYTES >> 20) + "M");
        }
        String name = file.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        int dot = name.lastIndexOf('.');
        String extension = dot >= 0 ? name.substring(dot).toLowerCase(Locale.ROOT) : "";
        String path = LocalServer.UPLOADED + (store.rows("uploads").size() + 1) + "-"
                + Long.toString(System.nanoTime() & 0xffffff, 36) + extension;
        JsonObject row = new JsonObject();
        row.addProperty("path", path);
        row.addProperty("file_name", file.fileName);
        row.addProperty("content_type", file.contentType);
        row.addProperty("kind", r.param("content_type"));
        row.addProperty("size", file.bytes.length);
        row.addProperty("data", Base64.getEncoder().encodeToString(file.bytes));
        store.insert("uploads", row);
        JsonObject data = new JsonObject();
        data.addProperty("full_path", api.url(path));
        data.addProperty("path", path);
        return data;
    }

    // Pallet recovery (共享托盘回收)

    /**
     * JSON {user_id, token, recovery_type, price, count, image (comma-separated addresses), name,
     * phone, address, adddetail, lat, lng}. Places a recovery order waiting to be taken.
     */
    private JsonElement createRecoveryOrder(Request r) {
        String me = Api.id(api.viewer(r, true));
        JsonObject type = store.find("recoveryTypes", "recovery_type", r.param("recovery_type"));
        if (type == null) {
            throw Api.fail("请选择托盘类型");
        }
        if (!samePrice(str(type, "price"), r.param("price"))) {
            throw Api.fail("回收价格已变动，请重新选择托盘类型");
        }
        int count = r.intParam("count", 0);
        if (count < 1) {
            throw Api.fail("请输入正确的数量");
        }
        if (r.param("name").isEmpty()) {
            throw Api.fail("请输入联系人");
        }
        if (!r.param("phone").matches("^1\\d{10}$|^0\\d{2,3}-?\\d{7,8}$")) {
            throw Api.fail("请输入正确的联系电话");
        }
        if (r.param("address").isEmpty() || r.param("adddetail").isEmpty()) {
            throw Api.fail("请输入地址信息");
        }
        String created = now();
        String orderId = "RC" + created.replaceAll("\\D", "").substring(0, 8)
                + String.format("%03d", store.rows("recoveryOrders").size() + 1);
        JsonObject order = new JsonObject();
        order.addProperty("order_id", orderId);
        order.addProperty("user_id", me);
        order.addProperty("recovery_type", str(type, "recovery_type"));
        order.addProperty("price", str(type, "price"));
        order.addProperty("count", String.valueOf(count));
        order.addProperty("image", r.param("image"));
        order.addProperty("name", r.param("name"));
        order.addProperty("phone", r.param("phone"));
        order.addProperty("address", r.param("address"));
        order.addProperty("adddetail", r.param("adddetail"));
        order.addProperty("lat", r.param("lat"));
        order.addProperty("lng", r.param("lng"));
        order.addProperty("create_time", created);
        order.addProperty("state", "0");
        order.addProperty("taker_phone", "");
        order.addProperty("taken_time", "");
        store.insert("recoveryOrders", order);
        return null;
    }

    /**
     * JSON {user_id, token}. {list}: one notice per recovery order of the user that was taken
     * (state "1"), newest first: the taker's phone and when it was taken.
     */
    private JsonElement notices(Request r) {
        String me = Api.id(api.viewer(r, true));
        List<JsonObject> taken = new ArrayList<>();
        for (JsonObject order : store.findAll("recoveryOrders", "user_id", me)) {
            if ("1".equals(str(order, "state"))) {
                taken.add(order);
            }
        }
        taken.sort(Comparator.comparing((JsonObject order) -> str(order, "taken_time")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject order : taken) {
            JsonObject item = new JsonObject();
            item.addProperty("order_id", str(order, "order_id"));
            item.addProperty("phone", str(order, "taker_phone"));
            item.addProperty("over_time", str(order, "taken_time"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    private static boolean samePrice(String expected, String given) {
        try {
            return Double.parseDouble(expected) == Double.parseDouble(given);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // Helpers

    /** The service named by the id, or a failure. */
    private JsonObject service(String serviceId) {
        JsonObject service = serviceId.isEmpty() ? null : store.find("services", "service_id", serviceId);
        if (service == null) {
            throw Api.fail("该服务不存在");
        }
        return service;
    }

    /** user_id when it names a known user ("" otherwise); for paths that send no token. */
    private String knownUser(Request r) {
        String userId = r.param("user_id");
        return !userId.isEmpty() && store.user(userId) != null ? userId : "";
    }

    private boolean has(String table, String userId, String field, String value) {
        if (userId.isEmpty()) {
            return false;
        }
        for (JsonObject row : store.findAll(table, "user_id", userId)) {
            if (value.equals(str(row, field))) {
                return true;
            }
        }
        return false;
    }

    /** Adds or removes the user's row {user_id, field: value}; answers {is_collect} after it. */
    private JsonObject toggle(String table, String userId, String field, String value) {
        boolean collected = has(table, userId, field, value);
        if (collected) {
            store.delete(table, row -> userId.equals(str(row, "user_id")) && value.equals(str(row, field)));
        } else {
            JsonObject row = new JsonObject();
            row.addProperty("user_id", userId);
            row.addProperty(field, value);
            store.insert(table, row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_collect", collected ? "0" : "1");
        return data;
    }

    private static JsonArray array(JsonObject row, String field) {
        JsonElement value = row == null ? null : row.get(field);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private static double score(JsonObject review) {
        try {
            return Double.parseDouble(str(review, "score"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "13800000001" becomes "138****0001"; other texts stay as they are. */
    static String maskPhone(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    private static String urlDecode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
