package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import localserver.LocalServer.Request;

import static localserver.Store.num;
import static localserver.Store.now;
import static localserver.Store.str;

/**
 * The inquiry (询价) and agreement (协单) paths: a buyer publishes an inquiry, stores answer with
 * offers, the buyer turns one offer into an order and pays it (offline: applies for confirmation),
 * then accepts the delivery; agreements are made in a chat and their orders follow the same states.
 * The buyer is the user named by user_id and token (see {@link Api#viewer}).
 *
 * Tables (all seeded, all changed by requests unless said):
 * - asks {ask_id, user_id, name, count, remarks, imageList[], off_time, delivery_time, bill_type,
 *   pay_type, range, lat, lng, state, create_time}: state "0" open for offers, "1" ordered (one of
 *   its offers was bought; it leaves the 待报价 tab), "3" stopped by its owner.
 * - offers {offer_id, ask_id, store_id, name, price, float, delivery_time, pay_type, bill_type,
 *   freight, remarks, imageList[], create_time}: read only (stores quote from their own app).
 * - askOrders {order_id, user_id, ask_id, offer_id, count, remarks, name, phone, address,
 *   is_default, state, pay_type, trade_no, payer_id, create_time, pay_time, jiaofu_time, check_time}:
 *   the price and the store come from the offer; the receiver is copied from the address picked.
 * - agreements {agreement_id, user_id, store_id, service_name, price, count, unit, freight,
 *   delivery_time, bill_type, image (comma-joined addresses), remarks, create_time}.
 * - agreementOrders {order_id, agreement_id, user_id, count, remarks, state, pay_type, payer_id,
 *   create_time, pay_time, check_time}: the goods, price and store come from the agreement.
 * - billTypes {bill_id, bill_type} (read only), storePayments {store_id, payment_name, bank,
 *   bank_account}: the account a store takes offline payments on (read only).
 * - addresses: read only here, {address_id, user_id, name, phone, address, is_default} as the
 *   address paths keep them.
 *
 * Order states of both kinds: "0" 待付款, "1" 待交付, "2" 待验收, "3" 已完成, "4" 待确款 (paid offline,
 * waiting for the store to confirm the money). The client moves "0" to "4" (userApplyExact.do) and
 * "2" to "3" (passAcc.do); the store side does the rest.
 *
 * passAcc.do, userApplyExact.do and getPayInfo.do act on any order id, so other areas may serve
 * them for their own orders too: these handlers answer for inquiry and agreement orders and hand
 * every other order id to the handler registered for the path before them (OrderRoutes does the
 * same the other way round, so the two work in either order). getBillType.do and getPayment.do
 * are shared paths too (same tables as OrderRoutes): they are added here only when no other area
 * has added them.
 */
final class AskRoutes {

    static final String UNPAID = "0";
    static final String TO_DELIVER = "1";
    static final String TO_ACCEPT = "2";
    static final String DONE = "3";
    static final String TO_CONFIRM = "4";

    static final String ASK_OPEN = "0";
    static final String ASK_ORDERED = "1";
    static final String ASK_STOPPED = "3";

    private static final String[] STATE_NAMES = {"待付款", "待交付", "待验收", "已完成", "待确款"};
    /** Returned by a chained handler for an order id that is not an inquiry or agreement order. */
    private static final JsonElement NOT_MINE = new JsonPrimitive("not an inquiry or agreement order");

    private final Api api;
    private final Store store;

    AskRoutes(Api api, Store store) {
        this.api = api;
        this.store = store;
    }

    void register() {
        // inquiries
        api.envelope("/app/app/order/getAskList.do", this::askList);
        api.plain("/app/app/order/closeAsk", this::closeAsk);
        api.envelope("/app/app/order/createAskInfo.do", this::createAsk);
        api.envelope("/app/app/order/getAskDetail.do", this::askDetail);
        // offers
        api.envelope("/app/app/order/getOfferListByAsk.do", this::offerList);
        api.envelope("/app/app/order/getOfferDetail.do", this::offerDetail);
        // inquiry orders
        api.envelope("/app/app/order/createAskOrder.do", this::createAskOrder);
        api.envelope("/app/app/order/getAskOrderList.do", this::askOrderList);
        api.envelope("/app/app/order/getAskOrderDetail.do", this::askOrderDetail);
        // agreements
        api.envelope("/app/app/order/createAgreement.do", this::createAgreement);
        api.envelope("/app/app/order/getAgreementDetail.do", this::agreementDetail);
        api.envelope("/app/app/order/getAgreementOrderList.do", this::agreementOrderList);
        api.envelope("/app/app/order/getAgreementOrderInfo.do", this::agreementOrderInfo);
        // any order
        chain("/app/phase3/userp3/passAcc.do", this::acceptDelivery);
        chain("/app/app/order/userApplyExact.do", this::applyOfflinePaid);
        chain("/app/app/order/getPayInfo.do", this::payInfo);
        // shared lookups
        ifAbsent("/app/app/order/getBillType.do", this::billTypes);
        ifAbsent("/app/app/store/getPayment.do", this::storePayment);
    }

    // Inquiries

    /**
     * JSON {user_id, token}. {list}: the user's inquiries still waiting for offers or stopped (not
     * those already ordered), newest first, each with its number of offers.
     */
    private JsonElement askList(Request r) {
        String me = Api.id(api.viewer(r, true));
        List<JsonObject> asks = new ArrayList<>();
        for (JsonObject ask : store.findAll("asks", "user_id", me)) {
            if (!ASK_ORDERED.equals(str(ask, "state"))) {
                asks.add(ask);
            }
        }
        asks.sort(Comparator.comparing((JsonObject ask) -> str(ask, "create_time"))
                .thenComparingInt(ask -> num(ask, "ask_id")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject ask : asks) {
            JsonObject item = new JsonObject();
            item.addProperty("ask_id", str(ask, "ask_id"));
            item.addProperty("name", str(ask, "name"));
            item.addProperty("off_time", str(ask, "off_time"));
            item.addProperty("offerNum", store.findAll("offers", "ask_id", str(ask, "ask_id")).size());
            item.addProperty("remarks", str(ask, "remarks"));
            item.addProperty("state", str(ask, "state"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /**
     * Form {user_id, token, ask_id}; plain (the caller takes any body as success). Stops the
     * user's open inquiry from receiving offers: {ask_id, state "3"}.
     */
    private JsonElement closeAsk(Request r) {
        String me = Api.id(api.viewer(r, true));
        JsonObject ask = ownAsk(r.param("ask_id"), me);
        if (ASK_STOPPED.equals(str(ask, "state"))) {
            throw Api.fail("该询价单已停止接收报价");
        }
        if (ASK_ORDERED.equals(str(ask, "state"))) {
            throw Api.fail("该询价单已下单");
        }
        ask.addProperty("state", ASK_STOPPED);
        JsonObject result = new JsonObject();
        result.addProperty("ask_id", str(ask, "ask_id"));
        result.addProperty("state", ASK_STOPPED);
        return result;
    }

    /**
     * JSON {user_id, token, name, count, remarks, image, off_time, delivery_time, bill_type,
     * pay_type, range, lat, lng}; image is the uploaded addresses joined by commas. Publishes an
     * open inquiry: {ask_id}.
     */
    private JsonElement createAsk(Request r) {
        String me = Api.id(api.viewer(r, true));
        String name = r.param("name").trim();
        if (name.isEmpty()) {
            throw Api.fail("请输入产品或服务内容");
        }
        int count = r.intParam("count", 0);
        if (count < 1) {
            throw Api.fail("请输入正确的数量");
        }
        LocalDate delivery = date(r.param("delivery_time"), "请选择交货日期");
        LocalDate off = date(r.param("off_time"), "请选择截止日期");
        if (off.isBefore(LocalDate.now())) {
            throw Api.fail("截止日期不能早于今天");
        }
        if (delivery.isBefore(off)) {
            throw Api.fail("交货日期不能早于截止日期");
        }
        for (String field : new String[]{"bill_type", "pay_type", "range"}) {
            if (r.param(field).trim().isEmpty()) {
                throw Api.fail(field.equals("bill_type") ? "请选择发票类型"
                        : field.equals("pay_type") ? "请选择支付类型" : "请选择供应商距离");
            }
        }
        JsonObject ask = new JsonObject();
        ask.addProperty("ask_id", nextId("asks", "ask_id", 801));
        ask.addProperty("user_id", me);
        ask.addProperty("name", name);
        ask.addProperty("count", count);
        ask.addProperty("remarks", r.param("remarks").trim());
        ask.add("imageList", split(r.param("image")));
        ask.addProperty("off_time", off.toString());
        ask.addProperty("delivery_time", delivery.toString());
        ask.addProperty("bill_type", r.param("bill_type"));
        ask.addProperty("pay_type", r.param("pay_type"));
        ask.addProperty("range", r.param("range"));
        ask.addProperty("lat", r.param("lat"));
        ask.addProperty("lng", r.param("lng"));
        ask.addProperty("state", ASK_OPEN);
        ask.addProperty("create_time", now());
        store.insert("asks", ask);
        JsonObject data = new JsonObject();
        data.addProperty("ask_id", str(ask, "ask_id"));
        return data;
    }

    /** JSON {user_id, token, ask_id}. One of the user's inquiries with its image addresses. */
    private JsonElement askDetail(Request r) {
        String me = Api.id(api.viewer(r, true));
        JsonObject ask = ownAsk(r.param("ask_id"), me);
        JsonObject data = new JsonObject();
        data.addProperty("ask_id", str(ask, "ask_id"));
        data.add("imageList", api.urls(ask.getAsJsonArray("imageList")));
        data.addProperty("name", str(ask, "name"));
        data.addProperty("off_time", str(ask, "off_time"));
        data.addProperty("rangekm", str(ask, "range"));
        data.addProperty("remarks", str(ask, "remarks"));
        return data;
    }

    // Offers

    /**
     * JSON {user_id, token, ask_id, lat, lng}. {count, avgPrice, list}: the offers on one of the
     * user's inquiries, cheapest first; distance in metres from lat/lng (0 when not located), and
     * the nearest, earliest and cheapest ones flagged "1".
     */
    private JsonElement offerList(Request r) {
        String me = Api.id(api.viewer(r, true));
        JsonObject ask = ownAsk(r.param("ask_id"), me);
        List<JsonObject> offers = store.findAll("offers", "ask_id", str(ask, "ask_id"));
        offers.sort(Comparator.comparingDouble((JsonObject offer) -> price(offer))
                .thenComparingInt(offer -> num(offer, "offer_id")));
        boolean located = located(r);
        Map<JsonObject, Long> metres = new HashMap<>();
        double sum = 0;
        double cheapest = Double.MAX_VALUE;
        long nearest = Long.MAX_VALUE;
        String earliest = null;
        for (JsonObject offer : offers) {
            metres.put(offer, located ? metres(r, offer) : 0L);
            sum += price(offer);
            cheapest = Math.min(cheapest, price(offer));
            nearest = Math.min(nearest, metres.get(offer));
            String delivery = str(offer, "delivery_time");
            if (earliest == null || delivery.compareTo(earliest) < 0) {
                earliest = delivery;
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject offer : offers) {
            JsonObject shop = store.find("stores", "store_id", str(offer, "store_id"));
            JsonObject item = new JsonObject();
            item.addProperty("delivery_time", str(offer, "delivery_time"));
            item.addProperty("distance", metres.get(offer));
            item.addProperty("float", str(offer, "float"));
            item.addProperty("is_cheapest", flag(price(offer) == cheapest));
            item.addProperty("is_earliest", flag(str(offer, "delivery_time").equals(earliest)));
            item.addProperty("is_nearest", flag(located && metres.get(offer) == nearest));
            item.addProperty("name", str(offer, "name"));
            item.addProperty("offer_id", str(offer, "offer_id"));
            item.addProperty("pay_type", str(offer, "pay_type"));
            item.addProperty("price", price(offer));
            item.addProperty("store_name", str(shop, "store_name"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("avgPrice", offers.isEmpty() ? 0 : Math.round(sum / offers.size() * 100) / 100.0);
        data.addProperty("count", offers.size());
        data.add("list", list);
        return data;
    }

    /**
     * JSON {user_id, token, offer_id, ask_id, lat, lng}. One offer on one of the user's inquiries,
     * with the store (logo, owner's phone and IM account) and the inquiry it answers. ask_id may be
     * left out; when given it must be the offer's.
     */
    private JsonElement offerDetail(Request r) {
        String me = Api.id(api.viewer(r, true));
        JsonObject offer = store.find("offers", "offer_id", r.param("offer_id"));
        if (offer == null || (!r.param("ask_id").isEmpty() && !r.param("ask_id").equals(str(offer, "ask_id")))) {
            throw Api.fail("该报价已不存在");
        }
        JsonObject ask = ownAsk(str(offer, "ask_id"), me);
        JsonObject shop = store.find("stores", "store_id", str(offer, "store_id"));
        JsonObject owner = store.user(str(shop, "user_id"));
        JsonObject data = new JsonObject();
        data.addProperty("ask_id", str(ask, "ask_id"));
        data.addProperty("ask_name", str(ask, "name"));
        data.addProperty("ask_remarks", str(ask, "remarks"));
        data.addProperty("bill_type", str(offer, "bill_type").isEmpty() ? str(ask, "bill_type") : str(offer, "bill_type"));
        data.addProperty("create_time", str(offer, "create_time"));
        data.addProperty("delivery_time", str(offer, "delivery_time"));
        data.addProperty("distance", located(r) ? metres(r, offer) : 0L);
        data.addProperty("float", str(offer, "float"));
        data.addProperty("freight", str(offer, "freight"));
        data.add("image", api.urls(offer.getAsJsonArray("imageList")));
        data.addProperty("im_code", str(owner, "im_code"));
        data.addProperty("logo", api.url(str(shop, "logo")));
        data.addProperty("name", str(offer, "name"));
        data.addProperty("off_time", str(ask, "off_time"));
        data.addProperty("offer_id", str(offer, "offer_id"));
        data.addProperty("pay_type", str(offer, "pay_type").isEmpty() ? str(ask, "pay_type") : str(offer, "pay_type"));
        data.addProperty("phone", str(owner, "phone"));
        data.addProperty("price", price(offer));
        data.addProperty("remarks", str(offer, "remarks"));
        data.addProperty("service_id", str(offer, "service_id"));
        data.addProperty("store_id", str(shop, "store_id"));
        data.addProperty("store_name", str(shop, "store_name"));
        data.addProperty("user_id", str(owner, "user_id"));
        return data;
    }

    // Inquiry orders

    /**
     * Form {user_id, token, offer_id, address_id, count, remarks}. Buys one offer on one of the
     * user's open inquiries: an unpaid order at the offer's price, delivered to one of the user's
     * addresses; the inquiry becomes "ordered". {order_id}.
     */
    private JsonElement createAskOrder(Request r) {
        String me = Api.id(api.viewer(r, true));
        JsonObject offer = store.find("offers", "offer_id", r.param("offer_id"));
        if (offer == null) {
            throw Api.fail("该报价已不存在");
        }
        JsonObject ask = ownAsk(str(offer, "ask_id"), me);
        if (ASK_ORDERED.equals(str(ask, "state"))) {
            throw Api.fail("该询价单已下单");
        }
        JsonObject address = store.find("addresses", "address_id", r.param("address_id"));
        if (address == null || !me.equals(str(address, "user_id"))) {
            throw Api.fail("请先选择地址");
        }
        int count = r.intParam("count", 0);
        if (count < 1) {
            throw Api.fail("请输入正确的数量");
        }
        JsonObject order = new JsonObject();
        order.addProperty("order_id", nextId("askOrders", "order_id", 901));
        order.addProperty("user_id", me);
        order.addProperty("ask_id", str(ask, "ask_id"));
        order.addProperty("offer_id", str(offer, "offer_id"));
        order.addProperty("count", count);
        order.addProperty("remarks", r.param("remarks").trim());
        order.addProperty("name", str(address, "name"));
        order.addProperty("phone", str(address, "phone"));
        order.addProperty("address", str(address, "address"));
        order.addProperty("is_default", str(address, "is_default"));
        order.addProperty("state", UNPAID);
        order.addProperty("pay_type", "");
        order.addProperty("trade_no", "");
        order.addProperty("payer_id", "");
        order.addProperty("create_time", now());
        order.addProperty("pay_time", "");
        order.addProperty("jiaofu_time", "");
        order.addProperty("check_time", "");
        store.insert("askOrders", order);
        ask.addProperty("state", ASK_ORDERED);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", str(order, "order_id"));
        return data;
    }

    /**
     * JSON {user_id, token, state}. {askOrderList}: the user's inquiry orders in that state, newest
     * first; price is the offer's unit price as "0.00" text and status the state's name.
     */
    private JsonElement askOrderList(Request r) {
        String me = Api.id(api.viewer(r, true));
        String state = r.param("state");
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : store.findAll("askOrders", "user_id", me)) {
            if (state.equals(str(order, "state"))) {
                orders.add(order);
            }
        }
        orders.sort(newestFirst());
        JsonArray list = new JsonArray();
        for (JsonObject order : orders) {
            JsonObject offer = store.find("offers", "offer_id", str(order, "offer_id"));
            JsonObject ask = store.find("asks", "ask_id", str(order, "ask_id"));
            JsonObject shop = store.find("stores", "store_id", str(offer, "store_id"));
            JsonObject item = new JsonObject();
            item.addProperty("ask_name", str(ask, "name"));
            item.addProperty("count", num(order, "count"));
            item.addProperty("im_code", str(store.user(str(shop, "user_id")), "im_code"));
            item.addProperty("order_id", str(order, "order_id"));
            item.addProperty("price", money(price(offer)));
            item.addProperty("remarks", str(order, "remarks"));
            item.addProperty("status", stateName(str(order, "state")));
            item.addProperty("store_id", str(shop, "store_id"));
            item.addProperty("store_name", str(shop, "store_name"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("askOrderList", list);
        return data;
    }

    /**
     * JSON {user_id, token, order_id}. One of the user's inquiry orders: receiver, store, the
     * inquiry, the offer's price, the order's count and amounts, and its timeline.
     */
    private JsonElement askOrderDetail(Request r) {
        String me = Api.id(api.viewer(r, true));
        JsonObject order = store.find("askOrders", "order_id", r.param("order_id"));
        if (order == null || !me.equals(str(order, "user_id"))) {
            throw Api.fail("订单不存在");
        }
        JsonObject offer = store.find("offers", "offer_id", str(order, "offer_id"));
        JsonObject ask = store.find("asks", "ask_id", str(order, "ask_id"));
        JsonObject shop = store.find("stores", "store_id", str(offer, "store_id"));
        double amount = round(price(offer) * num(order, "count"));
        JsonObject data = new JsonObject();
        data.addProperty("address", str(order, "address"));
        data.addProperty("ask_name", str(ask, "name"));
        data.addProperty("ask_remarks", str(ask, "remarks"));
        data.addProperty("bill_type", str(offer, "bill_type").isEmpty() ? str(ask, "bill_type") : str(offer, "bill_type"));
        data.addProperty("check_time", str(order, "check_time"));
        data.addProperty("count", num(order, "count"));
        data.addProperty("create_time", str(order, "create_time"));
        data.addProperty("delivery_time", days(str(order, "create_time"), str(offer, "delivery_time")));
        data.addProperty("is_default", str(order, "is_default"));
        data.addProperty("jiaofu_time", str(order, "jiaofu_time"));
        data.addProperty("name", str(order, "name"));
        data.addProperty("orderAmount", amount);
        data.addProperty("order_id", str(order, "order_id"));
        data.addProperty("payAmount", UNPAID.equals(str(order, "state")) ? 0 : amount);
        data.addProperty("pay_time", str(order, "pay_time"));
        data.addProperty("pay_type", str(order, "pay_type"));
        data.addProperty("phone", str(order, "phone"));
        data.addProperty("price", money(price(offer)));
        data.addProperty("remarks", str(order, "remarks"));
        data.addProperty("serviceAmount", amount);
        data.addProperty("store_id", str(shop, "store_id"));
        data.addProperty("store_name", str(shop, "store_name"));
        data.addProperty("trade_no", str(order, "trade_no"));
        return data;
    }

    // Agreements

    /**
     * JSON {user_id, token, service_name, price, count, unit, freight, delivery_time, bill_type,
     * image, remarks}. Makes an agreement of the user's (sold by the user's store when the user has
     * one), to be sent as a chat card: {agreement_id}.
     */
    private JsonElement createAgreement(Request r) {
        String me = Api.id(api.viewer(r, true));
        String name = r.param("service_name").trim();
        if (name.isEmpty()) {
            throw Api.fail("请输入产品名称");
        }
        double price;
        try {
            price = Double.parseDouble(r.param("price"));
        } catch (NumberFormatException e) {
            price = -1;
        }
        if (price <= 0) {
            throw Api.fail("请输入正确的单价");
        }
        int count = r.intParam("count", 0);
        if (count < 1) {
            throw Api.fail("请输入正确的数量");
        }
        if (r.param("unit").trim().isEmpty()) {
            throw Api.fail("请输入单位");
        }
        if (r.param("freight").trim().isEmpty()) {
            throw Api.fail("请选择交货地点和费用");
        }
        date(r.param("delivery_time"), "请选择交货日期");
        if (r.param("bill_type").trim().isEmpty()) {
            throw Api.fail("请选择发票类型");
        }
        JsonObject agreement = new JsonObject();
        agreement.addProperty("agreement_id", nextId("agreements", "agreement_id", 851));
        agreement.addProperty("user_id", me);
        agreement.addProperty("store_id", str(store.find("stores", "user_id", me), "store_id"));
        agreement.addProperty("service_name", name);
        agreement.addProperty("price", round(price));
        agreement.addProperty("count", count);
        agreement.addProperty("unit", r.param("unit").trim());
        agreement.addProperty("freight", r.param("freight"));
        agreement.addProperty("delivery_time", r.param("delivery_time"));
        agreement.addProperty("bill_type", r.param("bill_type"));
        agreement.addProperty("image", r.param("image"));
        agreement.addProperty("remarks", r.param("remarks").trim());
        agreement.addProperty("create_time", now());
        store.insert("agreements", agreement);
        JsonObject data = new JsonObject();
        data.addProperty("agreement_id", str(agreement, "agreement_id"));
        return data;
    }

    /**
     * JSON {user_id, token, agreement_id}. Any signed-in user may read an agreement (it reaches
     * them as a chat card): price, count, amount, terms and the image addresses joined by commas.
     */
    private JsonElement agreementDetail(Request r) {
        api.viewer(r, true);
        JsonObject agreement = store.find("agreements", "agreement_id", r.param("agreement_id"));
        if (agreement == null) {
            throw Api.fail("该协单已不存在");
        }
        return agreementView(agreement, num(agreement, "count"));
    }

    /** JSON {user_id, token, order_id}. The agreement of one of the user's agreement orders. */
    private JsonElement agreementOrderInfo(Request r) {
        String me = Api.id(api.viewer(r, true));
        JsonObject order = store.find("agreementOrders", "order_id", r.param("order_id"));
        if (order == null || !me.equals(str(order, "user_id"))) {
            throw Api.fail("订单不存在");
        }
        JsonObject agreement = store.find("agreements", "agreement_id", str(order, "agreement_id"));
        if (agreement == null) {
            throw Api.fail("该协单已不存在");
        }
        JsonObject data = agreementView(agreement, num(order, "count"));
        if (!str(order, "remarks").isEmpty()) {
            data.addProperty("remarks", str(order, "remarks"));
        }
        return data;
    }

    private JsonObject agreementView(JsonObject agreement, int count) {
        double price = price(agreement);
        JsonObject data = new JsonObject();
        data.addProperty("agreement_id", str(agreement, "agreement_id"));
        data.addProperty("bill_type", str(agreement, "bill_type"));
        data.addProperty("count", count);
        data.addProperty("delivery_time", str(agreement, "delivery_time"));
        data.addProperty("freight", str(agreement, "freight"));
        data.addProperty("image", imageAddresses(str(agreement, "image")));
        data.addProperty("money", round(price * count));
        data.addProperty("price", price);
        data.addProperty("remarks", str(agreement, "remarks"));
        data.addProperty("service_name", str(agreement, "service_name"));
        data.addProperty("unit", str(agreement, "unit"));
        return data;
    }

    /**
     * JSON {user_id, token, state}. {agreementOrderList}: the user's agreement orders in that
     * state, newest first, with the agreement's goods and price and the store's IM account.
     */
    private JsonElement agreementOrderList(Request r) {
        String me = Api.id(api.viewer(r, true));
        String state = r.param("state");
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : store.findAll("agreementOrders", "user_id", me)) {
            if (state.equals(str(order, "state"))) {
                orders.add(order);
            }
        }
        orders.sort(newestFirst());
        JsonArray list = new JsonArray();
        for (JsonObject order : orders) {
            JsonObject agreement = store.find("agreements", "agreement_id", str(order, "agreement_id"));
            JsonObject shop = store.find("stores", "store_id", str(agreement, "store_id"));
            JsonObject item = new JsonObject();
            item.addProperty("count", num(order, "count"));
            item.addProperty("im_code", str(store.user(str(shop, "user_id")), "im_code"));
            item.addProperty("order_id", str(order, "order_id"));
            item.addProperty("order_state", str(order, "state"));
            item.addProperty("pay_state", UNPAID.equals(str(order, "state")) ? "0" : "1");
            item.addProperty("price", price(agreement));
            item.addProperty("remarks", str(order, "remarks").isEmpty() ? str(agreement, "remarks") : str(order, "remarks"));
            item.addProperty("service_name", str(agreement, "service_name"));
            item.addProperty("status", stateName(str(order, "state")));
            item.addProperty("store_id", str(shop, "store_id"));
            item.addProperty("store_name", str(shop, "store_name"));
            item.addProperty("unit", str(agreement, "unit"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("agreementOrderList", list);
        return data;
    }

    // Any order: accept, pay offline, pay for someone

    /** JSON {user_id, token, order_id}. The owner accepts a delivered order ("2" becomes "3"). */
    private JsonElement acceptDelivery(Request r) {
        JsonObject order = order(r.param("order_id"));
        if (order == null) {
            return NOT_MINE;
        }
        String me = Api.id(api.viewer(r, true));
        if (!me.equals(str(order, "user_id"))) {
            throw Api.fail("订单不存在");
        }
        if (!TO_ACCEPT.equals(str(order, "state"))) {
            throw Api.fail("该订单当前不能验收");
        }
        order.addProperty("state", DONE);
        order.addProperty("check_time", now());
        return null;
    }

    /**
     * JSON {user_id, token, order_id}. After paying offline, the owner or anyone paying for them
     * applies for the store to confirm the money: an unpaid order becomes "4" (pay type "2" 线下).
     */
    private JsonElement applyOfflinePaid(Request r) {
        JsonObject order = order(r.param("order_id"));
        if (order == null) {
            return NOT_MINE;
        }
        String me = Api.id(api.viewer(r, true));
        if (TO_CONFIRM.equals(str(order, "state"))) {
            throw Api.fail("已申请确款，请等待商家确认");
        }
        if (!UNPAID.equals(str(order, "state"))) {
            throw Api.fail("该订单已支付");
        }
        order.addProperty("state", TO_CONFIRM);
        order.addProperty("pay_type", "2");
        order.addProperty("payer_id", me);
        return null;
    }

    /**
     * JSON {user_id, token, order_id}. What someone asked to pay for an order sees: who asked
     * (head image, name, phone), the amount, the order line and the store's offline account.
     */
    private JsonElement payInfo(Request r) {
        JsonObject order = order(r.param("order_id"));
        if (order == null) {
            return NOT_MINE;
        }
        api.viewer(r, true);
        boolean ask = order.has("offer_id");
        JsonObject source = ask ? store.find("offers", "offer_id", str(order, "offer_id"))
                : store.find("agreements", "agreement_id", str(order, "agreement_id"));
        JsonObject shop = store.find("stores", "store_id", str(source, "store_id"));
        String name = ask ? str(store.find("asks", "ask_id", str(order, "ask_id")), "name") : str(source, "service_name");
        JsonObject owner = store.user(str(order, "user_id"));
        JsonObject account = store.find("storePayments", "store_id", str(shop, "store_id"));
        JsonObject data = new JsonObject();
        data.addProperty("bank", str(account, "bank"));
        data.addProperty("bank_account", str(account, "bank_account"));
        data.addProperty("count", num(order, "count"));
        data.addProperty("head_image", api.url(str(owner, "head_image")));
        data.addProperty("money", round(price(source) * num(order, "count")));
        data.addProperty("payment_name", str(account, "payment_name"));
        data.addProperty("phone", str(owner, "phone"));
        data.addProperty("price", money(price(source)));
        data.addProperty("remarks", str(order, "remarks"));
        data.addProperty("service_name", name);
        data.addProperty("store_name", str(shop, "store_name"));
        data.addProperty("user_name", str(owner, "user_name"));
        return data;
    }

    // Shared lookups

    /** JSON {user_id, token}. {list}: the invoice kinds, {bill_id, bill_type}. */
    private JsonElement billTypes(Request r) {
        api.viewer(r, true);
        JsonArray list = new JsonArray();
        for (JsonObject type : store.rows("billTypes")) {
            JsonObject item = new JsonObject();
            item.addProperty("bill_id", str(type, "bill_id"));
            item.addProperty("bill_type", str(type, "bill_type"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** JSON {user_id, token, store_id}. The account the store takes offline payments on. */
    private JsonElement storePayment(Request r) {
        api.viewer(r, true);
        JsonObject account = store.find("storePayments", "store_id", r.param("store_id"));
        if (account == null) {
            throw Api.fail("该商家暂不支持线下支付");
        }
        JsonObject data = new JsonObject();
        data.addProperty("bank", str(account, "bank"));
        data.addProperty("bank_account", str(account, "bank_account"));
        data.addProperty("payment_name", str(account, "payment_name"));
        return data;
    }

    // Helpers

    /**
     * Registers an envelope path whose handler answers NOT_MINE for orders of other areas; those
     * go to the handler registered for the path before (or fail when there is none).
     */
    private void chain(String path, Function<Request, JsonElement> mine) {
        Api.Route before = api.routes.get(path);
        api.envelope(path, r -> {
            JsonElement answer = mine.apply(r);
            if (answer != NOT_MINE) {
                return answer;
            }
            if (before == null) {
                throw Api.fail("订单不存在");
            }
            return before.handler.apply(r);
        });
    }

    private void ifAbsent(String path, Function<Request, JsonElement> handler) {
        if (!api.routes.containsKey(path)) {
            api.envelope(path, handler);
        }
    }

    /** An inquiry order or an agreement order with this id, or null. */
    private JsonObject order(String orderId) {
        if (orderId.isEmpty()) {
            return null;
        }
        JsonObject order = store.find("askOrders", "order_id", orderId);
        return order != null ? order : store.find("agreementOrders", "order_id", orderId);
    }

    private JsonObject ownAsk(String askId, String me) {
        JsonObject ask = store.find("asks", "ask_id", askId);
        if (ask == null || !me.equals(str(ask, "user_id"))) {
            throw Api.fail("该询价单不存在");
        }
        return ask;
    }

    /** One more than the largest numeric id of the table (first when the table is empty). */
    private String nextId(String table, String field, int first) {
        int max = first - 1;
        for (JsonObject row : store.rows(table)) {
            max = Math.max(max, num(row, field));
        }
        return String.valueOf(max + 1);
    }

    private static Comparator<JsonObject> newestFirst() {
        return Comparator.comparing((JsonObject order) -> str(order, "create_time"))
                .thenComparingInt(order -> num(order, "order_id")).reversed();
    }

    private static boolean located(Request r) {
        return r.doubleParam("lat") != 0 || r.doubleParam("lng") != 0;
    }

    /** Metres from the request's lat/lng to the offer's store. */
    private long metres(Request r, JsonObject offer) {
        JsonObject shop = store.find("stores", "store_id", str(offer, "store_id"));
        return Math.round(Api.km(r.doubleParam("lat"), r.doubleParam("lng"),
                Api.coordinate(shop, "lat"), Api.coordinate(shop, "lng")) * 1000);
    }

    private static double price(JsonObject row) {
        try {
            return Double.parseDouble(str(row, "price"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String money(double value) {
        return String.format("%.2f", value);
    }

    private static String flag(boolean on) {
        return on ? "1" : "0";
    }

    private static String stateName(String state) {
        int i = "01234".indexOf(state);
        return state.length() == 1 && i >= 0 ? STATE_NAMES[i] : "";
    }

    /** Days from the order's creation to the offer's delivery date (at least 0); "" when unknown. */
    private static String days(String created, String delivery) {
        try {
            LocalDate from = LocalDate.parse(created.length() >= 10 ? created.substring(0, 10) : created);
            long days = java.time.temporal.ChronoUnit.DAYS.between(from, LocalDate.parse(delivery));
            return String.valueOf(Math.max(0, days));
        } catch (DateTimeParseException e) {
            return "";
        }
    }

    private static LocalDate date(String text, String message) {
        try {
            return LocalDate.parse(text.trim());
        } catch (DateTimeParseException e) {
            throw Api.fail(message);
        }
    }

    /** "a,b" (upload addresses or paths) as a JSON array, blanks left out. */
    private static JsonArray split(String joined) {
        JsonArray list = new JsonArray();
        for (String part : joined.split(",")) {
            if (!part.trim().isEmpty()) {
                list.add(part.trim());
            }
        }
        return list;
    }

    /** Comma-joined paths as comma-joined addresses on this server. */
    private String imageAddresses(String joined) {
        List<String> addresses = new ArrayList<>();
        for (JsonElement path : split(joined)) {
            addresses.add(api.url(path.getAsString()));
        }
        return String.join(",", addresses);
    }
}
