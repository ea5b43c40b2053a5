package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import localserver.LocalServer.Reply;
import localserver.LocalServer.Request;

import static localserver.Store.num;
import static localserver.Store.str;

/**
 * The paths the local server answers, each computed from the {@link Store} and the request.
 *
 * Two reply styles, as the app's callers expect them:
 * - "envelope" paths (the /app/app/... and /app/phase3/... beans) always answer HTTP 200 with
 *   {"status", "message", "data"}; status "10001" is success, "10002" a failure with its message.
 * - "plain" paths (/app/client/..., update_info, requirementBanner) answer the bare JSON (or the
 *   text "success"); their callers take any non-empty body as success, so a failure is an HTTP
 *   error instead: 401 when the user is missing or the token is wrong, 400 otherwise, with
 *   {"message"}.
 * The user is the one named by the "user_id" and "token" parameters.
 */
final class Api {

    static final String OK = "10001";
    static final String FAILED = "10002";
    /** How many "燃" cards one random draw gives at most. */
    static final int RANS_PER_DRAW = 5;

    /** A failure of a request: its message and, for plain paths, the HTTP code. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Route {
        final boolean envelope;
        final Function<Request, JsonElement> handler;

        Route(boolean envelope, Function<Request, JsonElement> handler) {
            this.envelope = envelope;
            this.handler = handler;
        }
    }

    private final Store store;
    private final String baseUrl;
    private final Random random = new Random();
    final Map<String, Route> routes = new HashMap<>();

    Api(Store store, String baseUrl) {
        this.store = store;
        this.baseUrl = baseUrl;
        // splash
        plain("/app/client_version/update_info", this::updateInfo);
        // 燃 cards
        envelope("/app/app/user/getRandomRan.do", this::randomRans);
        envelope("/app/app/user/collectRan.do", this::collectRan);
        // home
        plain("/app/requirementBanner/getList", this::requirementBanners);
        envelope("/app/app/order/getAdInfo.do", this::ads);
        envelope("/app/phase3/userp3/getHomePageStore", this::homePageStores);
        plain("/app/client/dynamic/getRecommendList", this::recommendList);
        plain("/app/client/dynamic/getSubscribeList", this::subscribeList);
        plain("/app/client/dynamic/addShareTimes", this::addShareTimes);
        plain("/app/client/subscription/addSubscription", this::addSubscription);
        plain("/app/client/purchaseCoupon/getCouponInfo", this::couponInfo);
        plain("/app/client/purchaseCoupon/getCoupon", this::getCoupon);
        // shopping cart
        envelope("/app/app/shopcar/getShopcar", this::shopCar);
        envelope("/app/app/shopcar/updateShopcar.do", this::updateShopCar);
        envelope("/app/app/shopcar/delShopcar.do", this::deleteShopCar);
        // me and messages
        plain("/app/client/subscription/getSubscriptionInfo", this::subscriptionInfo);
        envelope("/app/app/user/getImInfo.do", this::imInfo);
        new LoginRoutes(this, store).register();
        new ImRoutes(this, store).register();
        new HomeRoutes(this, store).register();
        new MineRoutes(this, store).register();
        new AskRoutes(this, store).register();
        new OrderRoutes(this, store).register();
        AgentRoutes.of(this, store).register();
        new ParcelActions(AgentRoutes.of(this, store), store).register();
        new WarehouseActions(this, AgentRoutes.of(this, store), store).register();
        new ServiceActions(AgentRoutes.of(this, store), store).register();
    }

    Reply answer(Request request) {
        Route route = routes.get(request.path);
        if (route == null) {
            return Reply.text(404, "text/plain; charset=utf-8", "Not Found: " + request.path);
        }
        JsonObject reply = new JsonObject();
        try {
            JsonElement result = route.handler.apply(request);
            if (!route.envelope) {
                return result.isJsonPrimitive()
                        ? Reply.text(200, "text/plain; charset=utf-8", result.getAsString())
                        : Reply.json(200, result);
            }
            reply.addProperty("status", OK);
            reply.addProperty("message", "成功");
            if (result != null) {
                reply.add("data", result);
            }
            return Reply.json(200, reply);
        } catch (Fail fail) {
            if (!route.envelope) {
                reply.addProperty("message", fail.getMessage());
                return Reply.json(fail.code, reply);
            }
            reply.addProperty("status", FAILED);
            reply.addProperty("message", fail.getMessage());
            // An envelope always carries its data object: several screens read data before the
            // status, and show the message only when data is there.
            reply.add("data", new JsonObject());
            return Reply.json(200, reply);
        }
    }

    void envelope(String path, Function<Request, JsonElement> handler) {
        routes.put(path, new Route(true, handler));
    }

    void plain(String path, Function<Request, JsonElement> handler) {
        routes.put(path, new Route(false, handler));
    }

    // Splash

    /**
     * params applicationName, applicationPlant, currentVersion. "success" when the current version
     * is the latest known one (or none is known); else the latest version's info.
     */
    private JsonElement updateInfo(Request r) {
        String plant = r.param("applicationPlant");
        JsonObject latest = null;
        for (JsonObject version : store.findAll("versions", "applicationName", r.param("applicationName"))) {
            boolean forPlant = plant.isEmpty() || plant.equalsIgnoreCase(str(version, "applicationPlant"));
            if (forPlant && (latest == null || compareVersions(str(version, "applicationVersion"),
                    str(latest, "applicationVersion")) > 0)) {
                latest = version;
            }
        }
        if (latest == null || compareVersions(r.param("currentVersion"), str(latest, "applicationVersion")) >= 0) {
            return new JsonPrimitive("success");
        }
        JsonObject info = new JsonObject();
        info.addProperty("applicationVersion", str(latest, "applicationVersion"));
        info.addProperty("versionDescription", str(latest, "versionDescription"));
        info.addProperty("updateType", str(latest, "updateType"));
        info.addProperty("downloadUrl", url(str(latest, "downloadUrl")));
        return info;
    }

    /** Compares dotted versions part by part as numbers: "5.10" is newer than "5.9". */
    static int compareVersions(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int diff = Integer.compare(part(left, i), part(right, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // 燃 cards

    /** Optional user. Up to RANS_PER_DRAW cards of existing stores, in random order. */
    private JsonElement randomRans(Request r) {
        JsonObject viewer = viewer(r, false);
        List<JsonObject> rans = new ArrayList<>();
        for (JsonObject ran : store.rows("rans")) {
            if (store.find("stores", "store_id", str(ran, "store_id")) != null) {
                rans.add(ran);
            }
        }
        Collections.shuffle(rans, random);
        JsonArray cards = new JsonArray();
        for (JsonObject ran : rans.subList(0, Math.min(RANS_PER_DRAW, rans.size()))) {
            cards.add(ranCard(ran, viewer));
        }
        JsonObject data = new JsonObject();
        data.add("ranList", cards);
        return data;
    }

    JsonObject ranCard(JsonObject ran, JsonObject viewer) {
        JsonObject shop = store.find("stores", "store_id", str(ran, "store_id"));
        JsonObject owner = store.user(str(shop, "user_id"));
        JsonArray images = urls(ran.getAsJsonArray("imageList"));
        JsonObject card = new JsonObject();
        card.addProperty("content", str(ran, "content"));
        card.addProperty("head_image", url(str(owner, "head_image")));
        card.addProperty("im_code", str(owner, "im_code"));
        card.addProperty("imageCount", images.size());
        card.add("imageList", images);
        card.addProperty("is_collect", viewer != null && ranCollected(id(viewer), str(ran, "ran_id")) ? "1" : "0");
        card.addProperty("ran_id", str(ran, "ran_id"));
        card.addProperty("store_name", str(shop, "store_name"));
        card.addProperty("user_name", str(owner, "user_name"));
        return card;
    }

    /** params user_id, token, ran_id. Toggles the user's collection of the card. */
    private JsonElement collectRan(Request r) {
        String me = id(viewer(r, true));
        String ranId = r.param("ran_id");
        if (store.find("rans", "ran_id", ranId) == null) {
            throw fail("该内容已不存在");
        }
        boolean collected = ranCollected(me, ranId);
        if (collected) {
            store.delete("ranCollects", row -> me.equals(str(row, "user_id")) && ranId.equals(str(row, "ran_id")));
        } else {
            JsonObject row = new JsonObject();
            row.addProperty("user_id", me);
            row.addProperty("ran_id", ranId);
            store.insert("ranCollects", row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_collect", collected ? "0" : "1");
        return data;
    }

    private boolean ranCollected(String userId, String ranId) {
        for (JsonObject row : store.findAll("ranCollects", "user_id", userId)) {
            if (ranId.equals(str(row, "ran_id"))) {
                return true;
            }
        }
        return false;
    }

    // Home

    /** The rotating requirement texts: a bare array of {name, content}. */
    private JsonElement requirementBanners(Request r) {
        JsonArray texts = new JsonArray();
        for (JsonObject banner : store.rows("requirementBanners")) {
            JsonObject text = new JsonObject();
            text.addProperty("name", str(banner, "name"));
            text.addProperty("content", str(banner, "content"));
            texts.add(text);
        }
        return texts;
    }

    /** No params. The banner ads in order; an ad of a store that is gone opens nothing. */
    private JsonElement ads(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject ad : store.rows("ads")) {
            String storeId = str(ad, "store_id");
            JsonObject item = new JsonObject();
            item.addProperty("image", url(str(ad, "image")));
            item.addProperty("store_id", store.find("stores", "store_id", storeId) != null ? storeId : "");
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /**
     * params lat, lng, city, page, show_count. Stores of the city (all when blank), nearest first
     * when a location is given (lat/lng not both 0), one page of them.
     */
    private JsonElement homePageStores(Request r) {
        String city = cityName(r.param("city"));
        double lat = r.doubleParam("lat");
        double lng = r.doubleParam("lng");
        boolean located = lat != 0 || lng != 0;
        int page = Math.max(1, r.intParam("page", 1));
        int size = r.intParam("show_count", 10);
        if (size < 1) {
            size = 10;
        }
        Map<JsonObject, Double> distance = new LinkedHashMap<>();
        for (JsonObject shop : store.rows("stores")) {
            if (city.isEmpty() || city.equals(cityName(str(shop, "city")))) {
                distance.put(shop, located ? km(lat, lng, coordinate(shop, "lat"), coordinate(shop, "lng")) : 0);
            }
        }
        List<JsonObject> shops = new ArrayList<>(distance.keySet());
        if (located) {
            shops.sort(Comparator.comparingDouble(distance::get));
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, shops.size()); i++) {
            list.add(storeEntry(shops.get(i), distance.get(shops.get(i))));
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", shops.size());
        data.addProperty("page_count", (shops.size() + size - 1) / size);
        data.add("list", list);
        return data;
    }

    JsonObject storeEntry(JsonObject shop, double km) {
        JsonArray services = new JsonArray();
        for (JsonObject service : store.findAll("services", "store_id", str(shop, "store_id"))) {
            JsonObject item = new JsonObject();
            item.addProperty("image", url(str(service, "image")));
            item.addProperty("price", lowestPrice(str(service, "service_id")));
            item.addProperty("salesCount", num(service, "salesCount"));
            item.addProperty("service_id", str(service, "service_id"));
            item.addProperty("service_name", str(service, "service_name"));
            services.add(item);
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("characteristic", str(shop, "characteristic"));
        // in metres: the store list divides it by 1000 to show km
        entry.addProperty("distance", Math.round(km * 1000));
        entry.addProperty("is_credit", str(shop, "is_credit"));
        entry.addProperty("logo", url(str(shop, "logo")));
        entry.addProperty("scope", str(shop, "scope"));
        entry.add("serviceList", services);
        entry.addProperty("step", str(shop, "step"));
        entry.addProperty("store_id", str(shop, "store_id"));
        entry.addProperty("store_name", str(shop, "store_name"));
        entry.addProperty("user_id", str(shop, "user_id"));
        return entry;
    }

    /** The lowest price of the service's types, as "0.00" text ("" when it has none). */
    String lowestPrice(String serviceId) {
        double lowest = Double.MAX_VALUE;
        for (JsonObject type : store.findAll("categories", "service_id", serviceId)) {
            lowest = Math.min(lowest, Double.parseDouble(str(type, "price")));
        }
        return lowest == Double.MAX_VALUE ? "" : String.format("%.2f", lowest);
    }

    static double coordinate(JsonObject shop, String field) {
        try {
            return Double.parseDouble(str(shop, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "杭州市" and "杭州" name the same city. */
    static String cityName(String name) {
        return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // Posts (动态)

    /** Optional user; params pageNum, pageSize. Every approved post, newest first. */
    private JsonElement recommendList(Request r) {
        JsonObject viewer = viewer(r, false);
        return postPage(approvedPosts(post -> true), viewer, r);
    }

    /** params user_id, token, pageNum, pageSize. Approved posts of the users the user follows. */
    private JsonElement subscribeList(Request r) {
        JsonObject viewer = viewer(r, true);
        Set<String> followed = new HashSet<>();
        for (JsonObject row : store.findAll("subscriptions", "user_id", id(viewer))) {
            followed.add(str(row, "subUserId"));
        }
        return postPage(approvedPosts(post -> followed.contains(str(post, "userId"))), viewer, r);
    }

    /** Posts that passed review (reviewState "2"; "0" is pending, "1" rejected), newest first. */
    private List<JsonObject> approvedPosts(Predicate<JsonObject> which) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : store.rows("posts")) {
            if ("2".equals(str(post, "reviewState")) && which.test(post)) {
                posts.add(post);
            }
        }
        posts.sort(Comparator.comparing((JsonObject post) -> str(post, "publishTime"))
                .thenComparingInt(post -> num(post, "dynamicId")).reversed());
        return posts;
    }

    /** {count: all matching posts, dynamicList: the requested page}. */
    JsonObject postPage(List<JsonObject> posts, JsonObject viewer, Request r) {
        int page = Math.max(1, r.intParam("pageNum", 1));
        int size = r.intParam("pageSize", 10);
        if (size < 1) {
            size = 10;
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, posts.size()); i++) {
            list.add(postItem(posts.get(i), viewer));
        }
        JsonObject result = new JsonObject();
        result.addProperty("count", posts.size());
        result.add("dynamicList", list);
        return result;
    }

    /** One post as the app's MyCommentResp; the content travels URL-encoded. */
    JsonObject postItem(JsonObject post, JsonObject viewer) {
        JsonObject author = store.user(str(post, "userId"));
        JsonObject item = new JsonObject();
        item.addProperty("browseTimes", num(post, "browseTimes"));
        item.addProperty("commentTimes", num(post, "commentTimes"));
        item.addProperty("content", urlEncode(str(post, "content")));
        item.addProperty("dynamicId", num(post, "dynamicId"));
        item.addProperty("headImage", url(str(author, "head_image")));
        item.add("imageList", urls(post.getAsJsonArray("imageList")));
        item.addProperty("isSubscribed", viewer != null && follows(id(viewer), str(post, "userId")) ? "1" : "0");
        item.addProperty("publishTime", str(post, "publishTime"));
        item.addProperty("reviewMessage", str(post, "reviewMessage"));
        item.addProperty("reviewState", str(post, "reviewState"));
        item.addProperty("shareTimes", num(post, "shareTimes"));
        item.addProperty("shareUrl", baseUrl + "/share/dynamic/" + str(post, "dynamicId"));
        item.addProperty("userId", str(post, "userId"));
        item.addProperty("userName", str(author, "user_name"));
        return item;
    }

    /** params user_id, token, dynamicId. Counts one more share; answers the new count. */
    private JsonElement addShareTimes(Request r) {
        viewer(r, true);
        JsonObject post = store.find("posts", "dynamicId", r.param("dynamicId"));
        if (post == null) {
            throw fail("该动态已不存在");
        }
        post.addProperty("shareTimes", num(post, "shareTimes") + 1);
        JsonObject result = new JsonObject();
        result.addProperty("dynamicId", num(post, "dynamicId"));
        result.addProperty("shareTimes", num(post, "shareTimes"));
        return result;
    }

    // Subscriptions (关注)

    /** params user_id, token, subUserId. Follows that user (following twice changes nothing). */
    private JsonElement addSubscription(Request r) {
        String me = id(viewer(r, true));
        String target = r.param("subUserId");
        if (store.user(target) == null) {
            throw fail("该用户不存在");
        }
        if (target.equals(me)) {
            throw fail("不能关注自己");
        }
        if (!follows(me, target)) {
            JsonObject row = new JsonObject();
            row.addProperty("user_id", me);
            row.addProperty("subUserId", target);
            store.insert("subscriptions", row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("subUserId", target);
        result.addProperty("isSubscribed", "1");
        return result;
    }

    boolean follows(String userId, String target) {
        for (JsonObject row : store.findAll("subscriptions", "user_id", userId)) {
            if (target.equals(str(row, "subUserId"))) {
                return true;
            }
        }
        return false;
    }

    /** params user_id, token. The user's post, fan and following counts, as numbers. */
    private JsonElement subscriptionInfo(Request r) {
        String me = id(viewer(r, true));
        JsonObject counts = new JsonObject();
        counts.addProperty("dynamicCount", store.findAll("posts", "userId", me).size());
        counts.addProperty("fansCount", store.findAll("subscriptions", "subUserId", me).size());
        counts.addProperty("subCount", store.findAll("subscriptions", "user_id", me).size());
        return counts;
    }

    // Purchase coupon (采购补贴券)

    /** params user_id, token. {hasCoupon "1", beginTime, endTime} while the user holds a valid one. */
    private JsonElement couponInfo(Request r) {
        JsonObject coupon = validCoupon(id(viewer(r, true)));
        if (coupon == null) {
            JsonObject none = new JsonObject();
            none.addProperty("hasCoupon", "0");
            return none;
        }
        return couponView(coupon);
    }

    /** params user_id, token. Gives the coupon on offer, valid from today for its validDays. */
    private JsonElement getCoupon(Request r) {
        String me = id(viewer(r, true));
        if (validCoupon(me) != null) {
            throw fail("您已领取过采购补贴券");
        }
        List<JsonObject> offers = store.rows("coupons");
        if (offers.isEmpty()) {
            throw fail("暂无可领取的补贴券");
        }
        JsonObject offer = offers.get(0);
        int days = num(offer, "validDays") > 0 ? num(offer, "validDays") : 30;
        LocalDate today = LocalDate.now();
        JsonObject coupon = new JsonObject();
        coupon.addProperty("user_id", me);
        coupon.addProperty("coupon_id", str(offer, "coupon_id"));
        coupon.addProperty("beginTime", today.toString());
        coupon.addProperty("endTime", today.plusDays(days - 1).toString());
        store.insert("userCoupons", coupon);
        return couponView(coupon);
    }

    /** The user's coupon whose last day (yyyy-MM-dd) is today or later, or null. */
    private JsonObject validCoupon(String userId) {
        String today = LocalDate.now().toString();
        for (JsonObject coupon : store.findAll("userCoupons", "user_id", userId)) {
            if (str(coupon, "endTime").compareTo(today) >= 0) {
                return coupon;
            }
        }
        return null;
    }

    private static JsonObject couponView(JsonObject coupon) {
        JsonObject view = new JsonObject();
        view.addProperty("hasCoupon", "1");
        view.addProperty("beginTime", str(coupon, "beginTime"));
        view.addProperty("endTime", str(coupon, "endTime"));
        return view;
    }

    // Shopping cart

    /** JSON {user_id, token}. The user's cart lines grouped by store, in the order they were added. */
    private JsonElement shopCar(Request r) {
        String me = id(viewer(r, true));
        Map<String, JsonObject> byStore = new LinkedHashMap<>();
        for (JsonObject line : store.findAll("carts", "user_id", me)) {
            JsonObject service = store.find("services", "service_id", str(line, "service_id"));
            JsonObject type = store.find("categories", "service_type_id", str(line, "service_type_id"));
            JsonObject shop = store.find("stores", "store_id", str(service, "store_id"));
            if (service == null || type == null || shop == null) {
                continue;
            }
            JsonObject group = byStore.computeIfAbsent(str(shop, "store_id"), id -> {
                JsonObject g = new JsonObject();
                g.addProperty("store_id", id);
                g.addProperty("store_name", str(shop, "store_name"));
                g.add("service", new JsonArray());
                return g;
            });
            JsonObject item = new JsonObject();
            item.addProperty("count", num(line, "count"));
            item.addProperty("service_id", str(service, "service_id"));
            item.addProperty("service_image", url(str(service, "image")));
            item.addProperty("service_name", str(service, "service_name"));
            item.addProperty("service_price", str(type, "price"));
            item.addProperty("service_type", str(type, "name"));
            item.addProperty("service_type_id", str(type, "service_type_id"));
            group.getAsJsonArray("service").add(item);
        }
        JsonArray list = new JsonArray();
        byStore.values().forEach(list::add);
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** JSON {user_id, token, service_id, service_type_id, count}. Sets the count of that cart line. */
    private JsonElement updateShopCar(Request r) {
        String me = id(viewer(r, true));
        int count = r.intParam("count", 0);
        if (count < 1) {
            throw fail("数量不正确");
        }
        for (JsonObject line : store.findAll("carts", "user_id", me)) {
            if (r.param("service_id").equals(str(line, "service_id"))
                    && r.param("service_type_id").equals(str(line, "service_type_id"))) {
                line.addProperty("count", count);
                return null;
            }
        }
        throw fail("购物车中没有该服务");
    }

    /**
     * JSON {user_id, token, serviceList}: serviceList is a JSON array (usually sent as a string)
     * of {service_id, service_type_id}. Removes those lines from the user's cart.
     */
    private JsonElement deleteShopCar(Request r) {
        String me = id(viewer(r, true));
        JsonArray services = list(r, "serviceList", "请选择要删除的服务");
        int removed = 0;
        for (JsonElement element : services) {
            JsonObject service = element.getAsJsonObject();
            String serviceId = str(service, "service_id");
            String typeId = str(service, "service_type_id");
            removed += store.delete("carts", line -> me.equals(str(line, "user_id"))
                    && serviceId.equals(str(line, "service_id")) && typeId.equals(str(line, "service_type_id")));
        }
        if (removed == 0) {
            throw fail("购物车中没有这些服务");
        }
        return null;
    }

    // IM

    /** JSON {phone}. The IM account, avatar and name of the user with that phone. */
    private JsonElement imInfo(Request r) {
        JsonObject user = store.find("users", "phone", r.param("phone"));
        if (r.param("phone").isEmpty() || user == null) {
            throw fail("该手机号未注册");
        }
        JsonObject data = new JsonObject();
        data.addProperty("accid", str(user, "accid"));
        data.addProperty("head_image", url(str(user, "head_image")));
        data.addProperty("user_name", str(user, "user_name"));
        return data;
    }

    // Helpers

    /**
     * The user named by user_id and token. Without user_id: null, or a 401 failure when required.
     * An unknown user_id or a wrong token always fails.
     */
    JsonObject viewer(Request r, boolean required) {
        String userId = r.param("user_id");
        if (userId.isEmpty()) {
            if (required) {
                throw new Fail(401, "请先登录");
            }
            return null;
        }
        JsonObject user = store.user(userId);
        if (user == null || !str(user, "token").equals(r.param("token"))) {
            throw new Fail(401, "登录已失效，请重新登录");
        }
        return user;
    }

    static String id(JsonObject user) {
        return str(user, "user_id");
    }

    /** The request's JSON array (usually sent as a string) named name; a malformed or empty one fails with message. */
    static JsonArray list(Request r, String name, String message) {
        JsonArray array;
        try {
            array = new JsonParser().parse(r.param(name)).getAsJsonArray();
        } catch (RuntimeException e) {
            throw fail(message);
        }
        if (array.size() == 0) {
            throw fail(message);
        }
        return array;
    }

    static Fail fail(String message) {
        return new Fail(400, message);
    }

    /** Paths in the data ("/img/x.png") become addresses on this server; others stay as they are. */
    String url(String path) {
        return path.startsWith("/") ? baseUrl + path : path;
    }

    JsonArray urls(JsonArray paths) {
        JsonArray addresses = new JsonArray();
        if (paths != null) {
            for (JsonElement path : paths) {
                addresses.add(url(path.getAsString()));
            }
        }
        return addresses;
    }

    static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
