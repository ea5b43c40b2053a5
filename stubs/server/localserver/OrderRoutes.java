package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.function.Function;

import localserver.LocalServer.Request;

import static localserver.Store.num;
import static localserver.Store.now;
import static localserver.Store.str;

/**
 * The orders area's paths: delivery addresses (/app/app/user/...Address...), placing orders from
 * the cart, the order list and detail, cancel / refund / acceptance (passAcc) / reviews, bill
 * types, and the payment steps (store bank account, WeChat prepay, offline-payment application).
 * All answer in the envelope style (see {@link Api}). The cart itself is in {@link Api}.
 *
 * Order states, as the app shows them: "0" 待付款, "1" 已付款·待交付, "2" 已交付·待验收,
 * "3" 已验收 (reviews open), "4" 退款中, "5" 已取消. Nothing here makes an order paid: the WeChat
 * prepay is only created (the app has no WeChat to hand it to) and an offline payment waits for
 * the store's confirmation, which no path in this app gives. Seeded orders show the later states.
 *
 * Tables:
 * - addresses {address_id, user_id, name, phone, area, detail, address, postcode, is_default
 *   "0"/"1"}: area is the province/city/county text as the app writes it ("浙江省  杭州市  西湖区"),
 *   detail the street and number, address both as one line (what lists and orders show). A user
 *   has at most one default address; the first address added becomes it.
 * - orders {order_id, order_pay_id, order_pay_seq, user_id, store_id, address_id, name, phone, address,
 *   is_default, state, create_time, service_time, pay_time, pay_type ("1" WeChat, "2" Alipay, as
 *   the detail screen reads it), trade_no, jiaofu_time, check_time, refund_time, cancel_time,
 *   apply_exact "1" with apply_time once an offline payment is reported, services [{service_id,
 *   service_type_id, count, service_price, remarks, delivery_time, bill_id, evaluated "0"/"1"}]}:
 *   the address and prices are copied in when the order is placed.
 * - billTypes {bill_id, bill_type}: the invoice choices (read).
 * - storePayments {store_id, payment_name, bank, bank_account}: offline-payment accounts (read).
 * - prepays {prepay_id, order_id, appid, mch_id, nonce_str, timestamp, sign, create_time}: WeChat
 *   prepay records made by unifiedorder.do.
 * Also read: users, stores, services, categories; changed: carts (ordered lines leave the cart),
 * evaluations (reviews, in the home area's format: evaluate_id, service_id, user_id, score,
 * evaluate_content, image [paths], create_time, plus order_id and store_id).
 *
 * passAcc.do, unifiedorder.do and userApplyExact.do are also called for the inquiry and agreement
 * orders of other areas: an order_id that is not in "orders" goes to whatever handler was
 * registered for the path before this class (see {@link #shared}); no other area prepares WeChat
 * payments, so unifiedOrder looks those orders up itself (askOrders, agreementOrders).
 * getBillType.do and getPayment.do (same tables, same answers in the inquiry area) are registered
 * only if no other area has done so.
 */
final class OrderRoutes {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    /** The local stand-in's WeChat merchant: the app id and merchant id the prepay answers carry. */
    static final String WECHAT_APP_ID = "wx0000000000local";
    static final String WECHAT_MCH_ID = "1900000000";
    /** Key of the WeChat pay signature (MD5 over the sorted fields, as WeChat signs). */
    private static final String WECHAT_KEY = "local-server-wechat-pay-key-0000";
    static final int MAX_SCORE = 5;

    private final Api api;
    private final Store store;
    private final Random random = new Random();

    OrderRoutes(Api api, Store store) {
        this.api = api;
        this.store = store;
    }

    void register() {
        // addresses
        api.envelope("/app/app/user/getAddressList.do", this::addressList);
        api.envelope("/app/app/user/addAddress.do", this::addAddress);
        api.envelope("/app/app/user/updateAddress.do", this::updateAddress);
        api.envelope("/app/app/user/selectAddressInfo.do", this::addressInfo);
        api.envelope("/app/app/user/delAddress.do", this::deleteAddress);
        // orders
        if (!api.routes.containsKey("/app/app/order/getBillType.do")) {
            api.envelope("/app/app/order/getBillType.do", this::billTypes);
        }
        api.envelope("/app/app/order/createOrder.do", this::createOrder);
        api.envelope("/app/app/order/getUserOrderList.do", this::orderList);
        api.envelope("/app/app/order/getOrderDetail.do", this::orderDetail);
        api.envelope("/app/app/order/cancelOrder.do", this::cancelOrder);
        api.envelope("/app/app/order/refund.do", this::refund);
        api.envelope("/app/app/order/evaluateService.do", this::evaluate);
        shared("/app/phase3/userp3/passAcc.do", this::accept);
        // payment
        if (!api.routes.containsKey("/app/app/store/getPayment.do")) {
            api.envelope("/app/app/store/getPayment.do", this::storePayment);
        }
        shared("/app/app/order/unifiedorder.do", this::unifiedOrder);
        shared("/app/app/order/userApplyExact.do", this::applyOffline);
    }

    /**
     * Registers a path other areas may answer for their own orders: requests naming an order of
     * the "orders" table come here, others go to the handler registered before (or here too, which
     * then answers that the order does not exist).
     */
    private void shared(String path, Function<Request, JsonElement> handler) {
        Api.Route before = api.routes.get(path);
        api.envelope(path, r -> before == null || store.find("orders", "order_id", r.param("order_id")) != null
                ? handler.apply(r) : before.handler.apply(r));
    }

    // Addresses

    /** JSON {user_id, token}. The user's addresses, the default first, then the newest. */
    private JsonElement addressList(Request r) {
        String me = Api.id(api.viewer(r, true));
        List<JsonObject> rows = store.findAll("addresses", "user_id", me);
        rows.sort(Comparator.comparing((JsonObject row) -> !"1".equals(str(row, "is_default")))
                .thenComparing(Comparator.comparingLong((JsonObject row) -> number(str(row, "address_id"))).reversed()));
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject item = new JsonObject();
            item.addProperty("address_id", str(row, "address_id"));
            item.addProperty("name", str(row, "name"));
            item.addProperty("phone", str(row, "phone"));
            item.addProperty("area", str(row, "area"));
            item.addProperty("address", fullAddress(row));
            item.addProperty("postcode", str(row, "postcode"));
            item.addProperty("is_default", "1".equals(str(row, "is_default")) ? "1" : "0");
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /**
     * JSON {user_id, name, phone, area, address, postcode, is_default}. Adds the address; "1" (or
     * being the user's first) makes it the default. Answers {address_id}.
     */
    private JsonElement addAddress(Request r) {
        String me = Api.id(owner(r));
        JsonObject row = new JsonObject();
        row.addProperty("address_id", String.valueOf(nextId("addresses", "address_id", 901)));
        row.addProperty("user_id", me);
        fillAddress(row, r);
        boolean first = store.findAll("addresses", "user_id", me).isEmpty();
        store.insert("addresses", row);
        if (first || "1".equals(r.param("is_default"))) {
            makeDefault(me, row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("address_id", str(row, "address_id"));
        return data;
    }

    /** JSON {address_id, user_id, name, phone, area, address, postcode, is_default}. */
    private JsonElement updateAddress(Request r) {
        String me = Api.id(owner(r));
        JsonObject row = ownAddress(me, r.param("address_id"));
        fillAddress(row, r);
        if ("1".equals(r.param("is_default"))) {
            makeDefault(me, row);
        } else {
            row.addProperty("is_default", "0");
        }
        return null;
    }

    /** JSON {user_id, address_id}. The address with its area and street kept apart. */
    private JsonElement addressInfo(Request r) {
        JsonObject row = ownAddress(Api.id(owner(r)), r.param("address_id"));
        JsonObject data = new JsonObject();
        data.addProperty("address_id", str(row, "address_id"));
        data.addProperty("name", str(row, "name"));
        data.addProperty("phone", str(row, "phone"));
        data.addProperty("area", str(row, "area"));
        data.addProperty("address", row.has("detail") ? str(row, "detail") : str(row, "address"));
        data.addProperty("postcode", str(row, "postcode"));
        data.addProperty("is_default", "1".equals(str(row, "is_default")) ? "1" : "0");
        return data;
    }

    /**
     * JSON {user_id, address_id}. Removes the address; when it was the default, the newest of the
     * user's other addresses becomes the default. Orders keep their own copy of the address.
     */
    private JsonElement deleteAddress(Request r) {
        String me = Api.id(owner(r));
        JsonObject row = ownAddress(me, r.param("address_id"));
        String id = str(row, "address_id");
        store.delete("addresses", a -> id.equals(str(a, "address_id")));
        if ("1".equals(str(row, "is_default"))) {
            JsonObject newest = null;
            for (JsonObject other : store.findAll("addresses", "user_id", me)) {
                if (newest == null || number(str(other, "address_id")) > number(str(newest, "address_id"))) {
                    newest = other;
                }
            }
            if (newest != null) {
                makeDefault(me, newest);
            }
        }
        return null;
    }

    private void fillAddress(JsonObject row, Request r) {
        String name = r.param("name");
        String phone = r.param("phone");
        String area = r.param("area");
        String address = r.param("address");
        if (name.isEmpty()) {
            throw Api.fail("请输入姓名");
        }
        if (phone.isEmpty()) {
            throw Api.fail("请输入手机号");
        }
        if (!phone.matches("[0-9+\\-]{5,20}")) {
            throw Api.fail("无效电话号码");
        }
        if (area.isEmpty()) {
            throw Api.fail("请选择所在地区");
        }
        if (address.isEmpty()) {
            throw Api.fail("请填写详细地址");
        }
        row.addProperty("name", name);
        row.addProperty("phone", phone);
        row.addProperty("area", area);
        row.addProperty("detail", address);
        row.addProperty("address", fullAddress(row));
        row.addProperty("postcode", r.param("postcode"));
        if (!row.has("is_default")) {
            row.addProperty("is_default", "0");
        }
    }

    private void makeDefault(String userId, JsonObject chosen) {
        for (JsonObject row : store.findAll("addresses", "user_id", userId)) {
            row.addProperty("is_default", row == chosen ? "1" : "0");
        }
    }

    private JsonObject ownAddress(String userId, String addressId) {
        JsonObject row = store.find("addresses", "address_id", addressId);
        if (addressId.isEmpty() || row == null || !userId.equals(str(row, "user_id"))) {
            throw Api.fail("该地址不存在");
        }
        return row;
    }

    /**
     * area "浙江省  杭州市  西湖区" and detail "文三路90号" as one line: "浙江省 杭州市 西湖区 文三路90号".
     * A row without a detail (not written here) is taken to hold the whole line in address.
     */
    private static String fullAddress(JsonObject row) {
        if (!row.has("detail")) {
            return str(row, "address");
        }
        String area = str(row, "area").trim().replaceAll("\\s+", " ");
        String street = str(row, "detail").trim();
        return area.isEmpty() ? street : street.isEmpty() ? area : area + " " + street;
    }

    /**
     * The user named by user_id; the address screens send no token, so a token is checked only
     * when one is sent.
     */
    private JsonObject owner(Request r) {
        if (!r.param("token").isEmpty()) {
            return api.viewer(r, true);
        }
        String userId = r.param("user_id");
        if (userId.isEmpty()) {
            throw new Api.Fail(401, "请先登录");
        }
        JsonObject user = store.user(userId);
        if (user == null) {
            throw new Api.Fail(401, "登录已失效，请重新登录");
        }
        return user;
    }

    // Placing orders

    /** JSON {user_id, token}. The invoice choices. */
    private JsonElement billTypes(Request r) {
        api.viewer(r, true);
        JsonArray list = new JsonArray();
        for (JsonObject row : store.rows("billTypes")) {
            JsonObject item = new JsonObject();
            item.addProperty("bill_id", str(row, "bill_id"));
            item.addProperty("bill_type", str(row, "bill_type"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /**
     * Form {user_id, token, address_id, service_time, servicesInfo}: servicesInfo is a JSON array
     * of {store_id, services: [{service_id, service_type_id, count, service_price, remarks,
     * delivery_time, bill_id}]}. One unpaid order per store, at the current prices (the price the
     * app sends is not trusted); the ordered lines leave the user's cart. Answers {order_pay_id,
     * orderList}.
     */
    private JsonElement createOrder(Request r) {
        JsonObject user = api.viewer(r, true);
        String me = Api.id(user);
        JsonObject address = ownAddress(me, r.param("address_id"));
        JsonArray groups = Api.list(r, "servicesInfo", "请选择要购买的服务");
        // check everything before anything is written
        List<JsonObject> orders = new ArrayList<>();
        String now = now();
        int paySeq = nextId("orders", "order_pay_seq", 1);
        String payId = "P" + LocalDateTime.now().format(DAY) + String.format("%06d", paySeq);
        long orderSeq = nextOrderSeq();
        for (JsonElement element : groups) {
            JsonObject group = element.getAsJsonObject();
            JsonObject shop = store.find("stores", "store_id", str(group, "store_id"));
            if (shop == null) {
                throw Api.fail("店铺不存在");
            }
            JsonArray lines = group.has("services") && group.get("services").isJsonArray()
                    ? group.getAsJsonArray("services") : new JsonArray();
            if (lines.size() == 0) {
                throw Api.fail("请选择要购买的服务");
            }
            JsonArray kept = new JsonArray();
            for (JsonElement lineElement : lines) {
                kept.add(orderLine(shop, lineElement.getAsJsonObject()));
            }
            JsonObject order = new JsonObject();
            order.addProperty("order_id", String.valueOf(orderSeq++));
            order.addProperty("order_pay_id", payId);
            order.addProperty("order_pay_seq", paySeq);
            order.addProperty("user_id", me);
            order.addProperty("store_id", str(shop, "store_id"));
            order.addProperty("address_id", str(address, "address_id"));
            order.addProperty("name", str(address, "name"));
            order.addProperty("phone", str(address, "phone"));
            order.addProperty("address", fullAddress(address));
            order.addProperty("is_default", str(address, "is_default"));
            order.addProperty("state", "0");
            order.addProperty("create_time", now);
            order.addProperty("service_time", r.param("service_time"));
            order.add("services", kept);
            orders.add(order);
        }
        JsonArray list = new JsonArray();
        for (JsonObject order : orders) {
            store.insert("orders", order);
            for (JsonElement line : order.getAsJsonArray("services")) {
                String serviceId = str(line.getAsJsonObject(), "service_id");
                String typeId = str(line.getAsJsonObject(), "service_type_id");
                store.delete("carts", c -> me.equals(str(c, "user_id")) && serviceId.equals(str(c, "service_id"))
                        && typeId.equals(str(c, "service_type_id")));
            }
            list.add(createdOrder(order, user));
        }
        JsonObject data = new JsonObject();
        data.addProperty("order_pay_id", payId);
        data.add("orderList", list);
        return data;
    }

    /** One checked order line of the store, priced from its service type. */
    private JsonObject orderLine(JsonObject shop, JsonObject line) {
        JsonObject service = store.find("services", "service_id", str(line, "service_id"));
        if (service == null || !str(shop, "store_id").equals(str(service, "store_id"))) {
            throw Api.fail("服务不存在或已下架");
        }
        JsonObject type = store.find("categories", "service_type_id", str(line, "service_type_id"));
        if (type == null || !str(service, "service_id").equals(str(type, "service_id"))) {
            throw Api.fail("请选择服务规格：" + str(service, "service_name"));
        }
        int count = num(line, "count");
        if (count < 1) {
            throw Api.fail("数量不正确：" + str(service, "service_name"));
        }
        if (str(line, "bill_id").isEmpty()) {
            throw Api.fail("请选择发票类型");
        }
        if (str(line, "delivery_time").isEmpty()) {
            throw Api.fail("请选择交货日期");
        }
        JsonObject kept = new JsonObject();
        kept.addProperty("service_id", str(service, "service_id"));
        kept.addProperty("service_type_id", str(type, "service_type_id"));
        kept.addProperty("count", count);
        kept.addProperty("service_price", str(type, "price"));
        kept.addProperty("remarks", str(line, "remarks"));
        kept.addProperty("delivery_time", str(line, "delivery_time"));
        kept.addProperty("bill_id", str(line, "bill_id"));
        kept.addProperty("evaluated", "0");
        return kept;
    }

    /** An order as createOrder.do answers it (CreateOrderResp.OrderListBean). */
    private JsonObject createdOrder(JsonObject order, JsonObject user) {
        JsonArray services = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("services")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("service_id", str(line, "service_id"));
            item.addProperty("service_name", str(store.find("services", "service_id", str(line, "service_id")), "service_name"));
            item.addProperty("count", num(line, "count"));
            item.addProperty("remarks", str(line, "remarks"));
            item.addProperty("delivery_time", str(line, "delivery_time"));
            item.addProperty("bill_type", billLabel(str(line, "bill_id")));
            item.addProperty("service_price", str(line, "service_price"));
            services.add(item);
        }
        JsonObject item = new JsonObject();
        item.addProperty("user_id", str(order, "user_id"));
        item.addProperty("order_id", str(order, "order_id"));
        item.addProperty("store_id", str(order, "store_id"));
        item.addProperty("create_time", str(order, "create_time"));
        item.addProperty("state", str(order, "state"));
        item.addProperty("pay_time", str(order, "pay_time"));
        item.addProperty("finish_time", str(order, "check_time"));
        item.addProperty("pay_type", str(order, "pay_type"));
        item.addProperty("money", money(order));
        item.addProperty("user_name", str(user, "user_name"));
        item.addProperty("head_image", api.url(str(user, "head_image")));
        item.add("serviceList", services);
        return item;
    }

    // The user's orders

    /**
     * JSON {user_id, token, page, show_count, state}: state "5" (the 全部 tab) or blank gives every
     * order, another state only the orders in it. Newest first, one page.
     */
    private JsonElement orderList(Request r) {
        String me = Api.id(api.viewer(r, true));
        String state = r.param("state");
        boolean all = state.isEmpty() || "5".equals(state);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject order : store.findAll("orders", "user_id", me)) {
            if (all || state.equals(str(order, "state"))) {
                mine.add(order);
            }
        }
        mine.sort(Comparator.comparing((JsonObject o) -> str(o, "create_time"))
                .thenComparingLong(o -> number(str(o, "order_id"))).reversed());
        int page = Math.max(1, r.intParam("page", 1));
        int size = r.intParam("show_count", 10);
        if (size < 1) {
            size = 10;
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, mine.size()); i++) {
            list.add(listedOrder(mine.get(i)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", mine.size());
        data.addProperty("page_count", (mine.size() + size - 1) / size);
        data.add("list", list);
        return data;
    }

    private JsonObject listedOrder(JsonObject order) {
        JsonObject shop = store.find("stores", "store_id", str(order, "store_id"));
        JsonObject owner = store.user(str(shop, "user_id"));
        JsonArray services = new JsonArray();
        int countSum = 0;
        for (JsonElement element : order.getAsJsonArray("services")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject service = store.find("services", "service_id", str(line, "service_id"));
            JsonObject type = store.find("categories", "service_type_id", str(line, "service_type_id"));
            JsonObject item = new JsonObject();
            item.addProperty("category_id", str(line, "service_type_id"));
            item.addProperty("category_name", str(type, "name"));
            item.addProperty("service_id", str(line, "service_id"));
            item.addProperty("service_name", str(service, "service_name"));
            item.addProperty("service_image", api.url(str(service, "image")));
            item.addProperty("order_id", str(order, "order_id"));
            item.addProperty("count", num(line, "count"));
            item.addProperty("service_price", str(line, "service_price"));
            item.addProperty("state", "1".equals(str(line, "evaluated")) ? "1" : "0");
            services.add(item);
            countSum += num(line, "count");
        }
        JsonObject item = new JsonObject();
        item.addProperty("user_id", str(order, "user_id"));
        item.addProperty("order_id", str(order, "order_id"));
        item.addProperty("store_id", str(order, "store_id"));
        item.addProperty("store_name", str(shop, "store_name"));
        item.addProperty("create_time", str(order, "create_time"));
        item.addProperty("state", str(order, "state"));
        item.addProperty("money", money(order));
        item.addProperty("address_id", str(order, "address_id"));
        item.addProperty("is_del", "0");
        item.addProperty("im_code", str(owner, "accid"));
        item.addProperty("countSum", countSum);
        item.add("serviceList", services);
        return item;
    }

    /** JSON {user_id, token, order_id}. The order with its address copy, amounts and lines. */
    private JsonElement orderDetail(Request r) {
        JsonObject order = ownOrder(r);
        JsonObject shop = store.find("stores", "store_id", str(order, "store_id"));
        JsonArray list = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("services")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject service = store.find("services", "service_id", str(line, "service_id"));
            JsonObject type = store.find("categories", "service_type_id", str(line, "service_type_id"));
            JsonObject item = new JsonObject();
            item.addProperty("service_name", str(service, "service_name"));
            item.addProperty("count", num(line, "count"));
            item.addProperty("service_price", decimal(str(line, "service_price")).doubleValue());
            item.addProperty("delivery_time", str(line, "delivery_time"));
            item.addProperty("remarks", str(line, "remarks"));
            item.addProperty("category_id", str(line, "service_type_id"));
            item.addProperty("category_name", str(type, "name"));
            item.addProperty("service_id", str(line, "service_id"));
            item.addProperty("image", api.url(str(service, "image")));
            item.addProperty("bill_type", billLabel(str(line, "bill_id")));
            list.add(item);
        }
        boolean paid = !str(order, "pay_time").isEmpty();
        double amount = money(order);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", str(order, "order_id"));
        data.addProperty("state", str(order, "state"));
        data.addProperty("money", amount);
        data.addProperty("name", str(order, "name"));
        data.addProperty("phone", str(order, "phone"));
        data.addProperty("store_name", str(shop, "store_name"));
        data.addProperty("address", str(order, "address"));
        data.addProperty("address_id", str(order, "address_id"));
        data.addProperty("create_time", str(order, "create_time"));
        data.addProperty("check_time", str(order, "check_time"));
        data.addProperty("jiaofu_time", str(order, "jiaofu_time"));
        data.addProperty("is_default", "1".equals(str(order, "is_default")) ? "1" : "0");
        data.addProperty("store_id", str(order, "store_id"));
        data.addProperty("user_id", str(order, "user_id"));
        data.addProperty("trade_no", str(order, "trade_no"));
        data.addProperty("pay_type", str(order, "pay_type"));
        data.addProperty("pay_time", str(order, "pay_time"));
        data.add("list", list);
        data.addProperty("serviceAmount", amount);
        data.addProperty("orderAmount", amount);
        data.addProperty("payAmount", paid ? amount : 0);
        return data;
    }

    /** JSON {user_id, token, order_id}. An unpaid order ("0") becomes cancelled ("5"). */
    private JsonElement cancelOrder(Request r) {
        JsonObject order = ownOrder(r);
        if (!"0".equals(str(order, "state"))) {
            throw Api.fail("只有待付款的订单可以取消");
        }
        order.addProperty("state", "5");
        order.addProperty("cancel_time", now());
        return null;
    }

    /**
     * JSON {user_id, token, order_id}. A paid order not yet accepted ("1" or "2") goes to refund
     * ("4").
     */
    private JsonElement refund(Request r) {
        JsonObject order = ownOrder(r);
        String state = str(order, "state");
        if (!"1".equals(state) && !"2".equals(state)) {
            throw Api.fail("4".equals(state) ? "该订单已在退款中" : "当前订单状态不能申请退款");
        }
        order.addProperty("state", "4");
        order.addProperty("refund_time", now());
        return null;
    }

    /** JSON {user_id, token, order_id}. A delivered order ("2") is accepted: "3", reviews open. */
    private JsonElement accept(Request r) {
        JsonObject order = ownOrder(r);
        if (!"2".equals(str(order, "state"))) {
            throw Api.fail("3".equals(str(order, "state")) ? "该订单已验收" : "商家尚未交付，不能验收");
        }
        order.addProperty("state", "3");
        order.addProperty("check_time", now());
        return null;
    }

    /**
     * JSON {user_id, token, list}: list is a JSON array (sent as a string) of {store_id, order_id,
     * service_id, score, image ("url,url"), evaluate_content}. Each line of an accepted order can be
     * reviewed once; the reviews join the service's reviews.
     */
    private JsonElement evaluate(Request r) {
        String me = Api.id(api.viewer(r, true));
        JsonArray reviews = Api.list(r, "list", "请先打分");
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement element : reviews) {
            JsonObject review = element.getAsJsonObject();
            JsonObject order = store.find("orders", "order_id", str(review, "order_id"));
            if (order == null || !me.equals(str(order, "user_id"))) {
                throw Api.fail("订单不存在");
            }
            if (!"3".equals(str(order, "state"))) {
                throw Api.fail("订单验收后才能评价");
            }
            JsonObject line = null;
            for (JsonElement candidate : order.getAsJsonArray("services")) {
                if (str(review, "service_id").equals(str(candidate.getAsJsonObject(), "service_id"))
                        && !lines.contains(candidate.getAsJsonObject())) {
                    line = candidate.getAsJsonObject();
                    break;
                }
            }
            if (line == null) {
                throw Api.fail("订单中没有该服务");
            }
            if ("1".equals(str(line, "evaluated"))) {
                throw Api.fail("该服务已评价");
            }
            double score = decimal(str(review, "score")).doubleValue();
            if (score < 1 || score > MAX_SCORE) {
                throw Api.fail("请先打分");
            }
            if (str(review, "evaluate_content").trim().isEmpty()) {
                throw Api.fail("请输入评价内容");
            }
            lines.add(line);
        }
        String now = now();
        for (int i = 0; i < reviews.size(); i++) {
            JsonObject review = reviews.get(i).getAsJsonObject();
            JsonObject order = store.find("orders", "order_id", str(review, "order_id"));
            JsonArray images = new JsonArray();
            for (String image : str(review, "image").split(",")) {
                if (!image.trim().isEmpty()) {
                    images.add(image.trim());
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("evaluate_id", nextId("evaluations", "evaluate_id", 801));
            row.addProperty("service_id", str(review, "service_id"));
            row.addProperty("user_id", me);
            row.addProperty("order_id", str(order, "order_id"));
            row.addProperty("store_id", str(order, "store_id"));
            row.addProperty("score", decimal(str(review, "score")).doubleValue());
            row.addProperty("evaluate_content", str(review, "evaluate_content").trim());
            row.add("image", images);
            row.addProperty("create_time", now);
            store.insert("evaluations", row);
            lines.get(i).addProperty("evaluated", "1");
        }
        return null;
    }

    // Payment

    /** JSON {user_id, token, store_id}. The store's account for offline (bank) payment. */
    private JsonElement storePayment(Request r) {
        api.viewer(r, true);
        JsonObject account = store.find("storePayments", "store_id", r.param("store_id"));
        if (r.param("store_id").isEmpty() || account == null) {
            throw Api.fail("该店铺暂未设置线下收款账户");
        }
        JsonObject data = new JsonObject();
        data.addProperty("payment_name", str(account, "payment_name"));
        data.addProperty("bank", str(account, "bank"));
        data.addProperty("bank_account", str(account, "bank_account"));
        return data;
    }

    /**
     * JSON {order_id, appip, openid, deduction_id}. A WeChat prepay for an unpaid cart, inquiry or
     * agreement order, or for the cart orders of one order_pay_id (recorded in prepays), with the
     * fields and signature the app hands to WeChat.
     * The order stays unpaid: only WeChat's payment notice would change that, and there is none here.
     */
    private JsonElement unifiedOrder(Request r) {
        JsonObject order = store.find("orders", "order_id", r.param("order_id"));
        for (String table : new String[]{"askOrders", "agreementOrders"}) {
            order = order != null ? order : store.find(table, "order_id", r.param("order_id"));
        }
        List<JsonObject> orders = order != null ? Collections.singletonList(order)
                : store.findAll("orders", "order_pay_id", r.param("order_id"));
        if (r.param("order_id").isEmpty() || orders.isEmpty()) {
            throw Api.fail("订单不存在");
        }
        for (JsonObject each : orders) {
            if (!"0".equals(str(each, "state"))) {
                throw Api.fail("该订单不是待付款状态");
            }
        }
        Map<String, String> fields = new TreeMap<>();
        fields.put("appid", WECHAT_APP_ID);
        fields.put("partnerid", WECHAT_MCH_ID);
        fields.put("prepayid", "wx" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + String.format("%010d", (long) random.nextInt(Integer.MAX_VALUE)));
        fields.put("noncestr", Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()));
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        fields.put("package", "Sign=WXPay");
        String sign = wechatSign(fields);
        JsonObject prepay = new JsonObject();
        prepay.addProperty("prepay_id", fields.get("prepayid"));
        prepay.addProperty("order_id", r.param("order_id"));
        prepay.addProperty("appid", WECHAT_APP_ID);
        prepay.addProperty("mch_id", WECHAT_MCH_ID);
        prepay.addProperty("nonce_str", fields.get("noncestr"));
        prepay.addProperty("timestamp", fields.get("timestamp"));
        prepay.addProperty("sign", sign);
        prepay.addProperty("client_ip", r.param("appip"));
        prepay.addProperty("create_time", now());
        store.insert("prepays", prepay);
        JsonObject data = new JsonObject();
        data.addProperty("appid", WECHAT_APP_ID);
        data.addProperty("mch_id", WECHAT_MCH_ID);
        data.addProperty("prepay_id", fields.get("prepayid"));
        data.addProperty("nonce_str", fields.get("noncestr"));
        data.addProperty("timestamp", fields.get("timestamp"));
        data.addProperty("sign", sign);
        return data;
    }

    /** WeChat's MD5 signature: the sorted non-empty fields as k=v&..., then &key=KEY, upper case. */
    static String wechatSign(Map<String, String> sortedFields) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : sortedFields.entrySet()) {
            if (field.getValue() != null && !field.getValue().isEmpty()) {
                text.append(field.getKey()).append('=').append(field.getValue()).append('&');
            }
        }
        text.append("key=").append(WECHAT_KEY);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * JSON {user_id, token, order_id}. Records that the user paid an unpaid order offline; the
     * order stays unpaid until the store confirms the money arrived.
     */
    private JsonElement applyOffline(Request r) {
        JsonObject order = ownOrder(r);
        if (!"0".equals(str(order, "state"))) {
            throw Api.fail("该订单不是待付款状态");
        }
        if ("1".equals(str(order, "apply_exact"))) {
            throw Api.fail("已提交确款申请，请等待商家确认");
        }
        order.addProperty("apply_exact", "1");
        order.addProperty("apply_time", now());
        return null;
    }

    // Helpers

    private JsonObject ownOrder(Request r) {
        String me = Api.id(api.viewer(r, true));
        JsonObject order = store.find("orders", "order_id", r.param("order_id"));
        if (r.param("order_id").isEmpty() || order == null || !me.equals(str(order, "user_id"))) {
            throw Api.fail("订单不存在");
        }
        return order;
    }

    /** The order's total: count × unit price over its lines, to the cent. */
    private static double money(JsonObject order) {
        BigDecimal total = BigDecimal.ZERO;
        JsonElement services = order.get("services");
        if (services != null && services.isJsonArray()) {
            for (JsonElement element : services.getAsJsonArray()) {
                JsonObject line = element.getAsJsonObject();
                total = total.add(decimal(str(line, "service_price")).multiply(BigDecimal.valueOf(num(line, "count"))));
            }
        }
        return total.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private String billLabel(String billId) {
        JsonObject type = store.find("billTypes", "bill_id", billId);
        return type == null ? billId : str(type, "bill_type");
    }

    private static BigDecimal decimal(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** One more than the largest numeric value of the field in the table (first when empty). */
    private int nextId(String table, String field, int first) {
        long max = first - 1;
        for (JsonObject row : store.rows(table)) {
            max = Math.max(max, number(str(row, field)));
        }
        return (int) (max + 1);
    }

    /** Order numbers are the date (yyyyMMdd) and a running number: 2024052000001. */
    private long nextOrderSeq() {
        long today = Long.parseLong(LocalDateTime.now().format(DAY)) * 100000;
        long max = today;
        for (JsonObject row : store.rows("orders")) {
            max = Math.max(max, number(str(row, "order_id")));
        }
        return max + 1;
    }
}
