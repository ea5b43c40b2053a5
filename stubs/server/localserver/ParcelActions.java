package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import localserver.AgentRoutes.Call;

import static localserver.AgentRoutes.no;
import static localserver.AgentRoutes.ok;
import static localserver.Store.now;
import static localserver.AgentRoutes.objects;
import static localserver.AgentRoutes.loose;
import static localserver.AgentRoutes.charge;
import static localserver.Store.num;
import static localserver.Store.str;

/**
 * The agent's parcels at the station: the delivery list and its tabs, notices by SMS and
 * their records, sign-out, state moves, problem parcels and their return to the company, time-outs,
 * the code query, the logistics trace, monthly statistics and failed scan uploads. Actions are
 * registered on the agent dispatcher ({@link AgentRoutes}); every one needs the agent's session.
 *
 * <p>Parcel states (agentShips.state) and the app's codes for them:
 * <ul>
 * <li>arrived (shipment_unnotice): scanned in, receiver not told yet;</li>
 * <li>informed (shipment_sendself): told by SMS, waiting to be taken at the station;</li>
 * <li>sending (shipment_sending): out with a courier;</li>
 * <li>signed (shipment_signed): signed out (taken or delivered);</li>
 * <li>problem (shipment_bad): registered as a problem, waiting to go back;</li>
 * <li>returned (shipment_back): returned to its company.</li>
 * </ul>
 * Moves: arrived -> informed by a notice; informed <-> sending by updateShipStateBatch; arrived,
 * informed or sending -> signed by signShip; any state but signed and returned -> problem by
 * addShipBad; problem (or a parcel still in the station) -> returned by returnShipBad or
 * backShipUnified. Signed and returned parcels move no more.
 *
 * <p>Tables (times "yyyy-MM-dd HH:mm:ss", or a whole number of days from today as in
 * AgentRoutes):
 * <ul>
 * <li>agentShips: agentId, shipId, company, state, arriveTime, informTime, signTime, signWay
 * (self / send / direct), pickCode, receName, recePhone, receAddress, senderName, senderAddress,
 * weight, freight, fee, insurance, memo, moveFlag, badType (type idx), badCode (type code),
 * badDesc, signPhotoData (Base64 image of the sign-out photo, when there is one).</li>
 * <li>agentSms: the SMS notices: simId, agentId, shipId, company, recePhone, pickCode,
 * sendContent, contentCount, sendRealCount, sendStatus (1 waiting, 200 received, 500 failed),
 * returnDesc (gateway code), resend (1 once resent), sendType, sendPhone, createTime. Each
 * costs the agent one of agentUsers.smsCountUsable; with too few left the answer is code -5.</li>
 * <li>agentShipBadTypes {idx, code, desc}: the problem types.</li>
 * <li>agentShipBads: the problem registrations: idx, agentId, shipId, company, badTypeId (type
 * idx), badTypeCode (type code), desc, remark, status (2 waiting to go back, 1 returned),
 * submitTime, returnTime.</li>
 * <li>agentUploadFails {sid, agentId, type (arrive / sign), company, shipmentId, arriveTime,
 * recePhone, reason}: scans the server could not take; a re-upload applies them.</li>
 * <li>uploads rows of kind "signPhoto" with a shipId also count as sign-out photos.</li>
 * <li>agentCalls {agentId, ani, dnis, time}: calls the station asked its voice line to place.</li>
 * </ul>
 */
final class ParcelActions {

    static final String ARRIVED = "arrived";
    static final String INFORMED = "informed";
    static final String SENDING = "sending";
    static final String SIGNED = "signed";
    static final String PROBLEM = "problem";
    static final String RETURNED = "returned";

    /** A parcel may be told again only this many seconds after its last notice. */
    static final int SMS_COOLDOWN_SECONDS = 60;
    /** Notices in one request. */
    static final int SMS_BATCH_LIMIT = 500;
    /** A parcel still at the station this many days after arriving is overdue. */
    static final int TIME_OUT_DAYS = 3;
    /** Answer code: not enough SMS left. */
    static final int CODE_NO_BALANCE = -5;
    /** Answer code of signShip: some parcels were signed out before (the others are now). */
    static final int CODE_ALREADY_SIGNED = 603;
    /** Answer codes of addShipBad / returnShipBad: returned before; signed out before. */
    static final int CODE_ALREADY_RETURNED = 701;
    static final int CODE_ALREADY_OUT = 702;

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static final Map<String, String> APP_STATE = new LinkedHashMap<>();

    static {
        APP_STATE.put(ARRIVED, "shipment_unnotice");
        APP_STATE.put(INFORMED, "shipment_sendself");
        APP_STATE.put(SENDING, "shipment_sending");
        APP_STATE.put(SIGNED, "shipment_signed");
        APP_STATE.put(PROBLEM, "shipment_bad");
        APP_STATE.put(RETURNED, "shipment_back");
    }

    private final AgentRoutes routes;
    private final Store store;
    private int sequence;

    ParcelActions(AgentRoutes routes, Store store) {
        this.routes = routes;
        this.store = store;
    }

    void register() {
        // lists and queries
        routes.on("market.appMarket.queryShipList", true, this::shipList);
        routes.on("market.appMarket.timeOutShip", true, this::timeOut);
        routes.on("market.appMarket.queryShipByPhone", true, this::queryShips);
        routes.on("aapp.agentAppServer.queryByPickUpCode", true, this::queryShips);
        routes.on("market.appMarket.querySignPhoto", true, this::signPhoto);
        routes.on("market.appMarket.monthQuery", true, this::monthQuery);
        routes.on("aapp.agentAppServer.ExpressQueryDetail", true, this::trace);
        // parcel changes
        routes.on("market.appMarket.updateRecePhone", true, this::updatePhone);
        routes.on("market.appMarket.deleteShipBatch", true, this::deleteShips);
        routes.on("market.appMarket.signShip", true, this::signShips);
        routes.on("market.appMarket.updateShipStateBatch", true, this::updateStates);
        routes.on("aapp.agentAppServer.yunhuVoiceCall", true, this::voiceCall);
        // notices
        routes.on("market.appMarket.shipSmsResend", true, this::sendNotices);
        routes.on("market.appMarket.successCount", true, this::smsCounts);
        routes.on("market.appMarket.agentSmsQuery", true, this::smsRecords);
        routes.on("aapp.agentAppServer.smsQueryByPhoneOrShipId", true, this::smsRecords);
        routes.on("market.appMarket.smsListSmsResend", true, this::resendRecord);
        routes.on("aapp.agentAppServer.messageDel", true, this::deleteRecords);
        // problem parcels
        routes.on("market.appMarket.selectShipBadType", true, this::problemTypes);
        routes.on("market.appMarket.addShipBad", true, c -> problem(c, false));
        routes.on("market.appMarket.returnShipBad", true, c -> problem(c, true));
        routes.on("market.appMarket.backShipUnified", true, this::returnAll);
        routes.on("market.appMarket.selectShipBadList", true, this::problemList);
        routes.on("market.appMarket.backShipDetail", true, this::problemDetail);
        // failed scan uploads
        routes.on("aapp.agentAppServer.failList", true, this::failList);
        routes.on("aapp.agentAppServer.repeatArriveShipBatch", true, this::reUpload);
    }

    /**
     * {shipmentId, expressCompany}: the logistics trace of the agent's parcel with that waybill,
     * oldest step first, from its own times: arrived, informed, then signed out or returned. The
     * app always names express_prisalin, so the company is not matched.
     */
    private JsonObject trace(Call c) {
        JsonObject ship = ship(c.agent, c.str("shipmentId"), null);
        if (ship == null) {
            return no("暂无物流信息");
        }
        JsonArray steps = new JsonArray();
        String station = str(c.agent, "agentName");
        step(steps, ship, "arriveTime", "快件已到达" + station, "SENT_SCAN", c.agent);
        step(steps, ship, "informTime", "已通知收件人取件，取件码" + str(ship, "pickCode"), "SENT_SCAN", c.agent);
        if (SIGNED.equals(str(ship, "state"))) {
            step(steps, ship, "signTime", "已签收", "SIGNED", c.agent);
        } else if (RETURNED.equals(str(ship, "state"))) {
            step(steps, ship, "updateTime", "已退回快递公司", "FAILED", c.agent);
        }
        return ok(steps);
    }

    private static void step(JsonArray steps, JsonObject ship, String field, String remark, String status, JsonObject agent) {
        if (time(ship, field).isEmpty()) {
            return;
        }
        JsonObject step = new JsonObject();
        step.addProperty("time", time(ship, field));
        step.addProperty("address", str(agent, "agentName"));
        step.addProperty("remark", remark);
        step.addProperty("station_phone", str(agent, "contactPhone"));
        step.addProperty("status", status);
        steps.add(step);
    }

    // Helpers

    /** A time field as "yyyy-MM-dd HH:mm:ss" ("" when empty); day offsets become 09:00 of that day. */
    static String time(JsonObject row, String field) {
        String value = str(row, field).trim();
        if (value.isEmpty()) {
            return "";
        }
        if (value.matches("-?\\d{1,4}")) {
            return LocalDate.now().plusDays(Integer.parseInt(value)).format(DAY) + " 09:00:00";
        }
        return value.length() == 10 ? value + " 00:00:00" : value;
    }

    private static LocalDateTime dateTime(JsonObject row, String field) {
        String value = time(row, field);
        if (value.isEmpty()) {
            return null;
        }
        try {
            return LocalDateTime.parse(value.length() > 19 ? value.substring(0, 19) : value, TIME);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private List<JsonObject> ships(JsonObject agent) {
        return store.findAll("agentShips", "agentId", str(agent, "agentId"));
    }

    /** The agent's parcel with this waybill (and company, when given). */
    private JsonObject ship(JsonObject agent, String shipId, String company) {
        shipId = shipId == null ? "" : shipId.trim();
        if (shipId.isEmpty()) {
            return null;
        }
        for (JsonObject row : ships(agent)) {
            if (shipId.equals(str(row, "shipId")) && (company == null || company.trim().isEmpty()
                    || company.trim().equals(str(row, "company")))) {
                return row;
            }
        }
        return null;
    }

    private static String appState(JsonObject ship) {
        String state = APP_STATE.get(str(ship, "state"));
        return state == null ? str(ship, "state") : state;
    }

    /** The server states one app state code lists; the completed list also holds returned parcels. */
    private static Set<String> statesOf(String appState) {
        Set<String> states = new HashSet<>();
        for (Map.Entry<String, String> entry : APP_STATE.entrySet()) {
            if (entry.getValue().equals(appState)) {
                states.add(entry.getKey());
            }
        }
        if (states.contains(SIGNED)) {
            states.add(RETURNED);
        }
        return states;
    }

    private boolean hasSignPhoto(JsonObject ship) {
        return !signPhotoOf(ship).isEmpty();
    }

    private String signPhotoOf(JsonObject ship) {
        if (!str(ship, "signPhotoData").isEmpty()) {
            return str(ship, "signPhotoData");
        }
        for (JsonObject upload : store.findAll("uploads", "kind", "signPhoto")) {
            if (str(upload, "shipId").equals(str(ship, "shipId"))
                    && (str(upload, "agentId").isEmpty() || str(upload, "agentId").equals(str(ship, "agentId")))) {
                return str(upload, "data");
            }
        }
        return "";
    }

    /** A parcel as the app reads it (OrderDetailInfo). */
    private JsonObject parcel(JsonObject ship, JsonObject agent) {
        JsonObject p = new JsonObject();
        p.addProperty("idx", str(ship, "idx").isEmpty() ? str(ship, "shipId") : str(ship, "idx"));
        p.addProperty("agentId", str(ship, "agentId"));
        p.addProperty("accountPhone", str(agent, "phone"));
        p.addProperty("shipId", str(ship, "shipId"));
        p.addProperty("company", str(ship, "company"));
        p.addProperty("state", appState(ship));
        p.addProperty("arriveTime", time(ship, "arriveTime"));
        p.addProperty("createTime", time(ship, "arriveTime"));
        p.addProperty("signTime", time(ship, "signTime"));
        p.addProperty("updateTime", time(ship, "updateTime"));
        for (String field : new String[]{"pickCode", "receName", "recePhone", "receAddress", "senderName",
                "senderAddress", "weight", "freight", "fee", "insurance", "memo", "badCode", "badDesc", "kdyId"}) {
            p.addProperty(field, str(ship, field));
        }
        p.addProperty("badType", num(ship, "badType"));
        p.addProperty("moveFlag", num(ship, "moveFlag"));
        p.addProperty("delFlag", 0);
        p.addProperty("source", "1");
        p.addProperty("signPhoto", hasSignPhoto(ship) ? "true" : "false");
        return p;
    }

    private static Comparator<JsonObject> newestArrivalFirst() {
        return Comparator.comparing((JsonObject row) -> time(row, "arriveTime")).reversed();
    }

    private static int page(Call c) {
        return Math.max(1, c.num("pageNum", 1));
    }

    private static int size(Call c) {
        return Math.max(1, c.num("pageSize", 10));
    }

    private static <T> List<T> slice(List<T> rows, int pageNum, int pageSize) {
        int from = Math.min(rows.size(), (pageNum - 1) * pageSize);
        int to = Math.min(rows.size(), from + pageSize);
        return new ArrayList<>(rows.subList(from, to));
    }

    private JsonArray parcels(List<JsonObject> rows, JsonObject agent) {
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            list.add(parcel(row, agent));
        }
        return list;
    }

    private static List<String> strings(JsonElement element) {
        List<String> list = new ArrayList<>();
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                if (item != null && !item.isJsonNull()) {
                    list.add(item.getAsString());
                }
            }
        }
        return list;
    }

    private void move(JsonObject ship, String state) {
        ship.addProperty("state", state);
        ship.addProperty("updateTime", now());
    }

    // Lists and queries

    /**
     * {state (app code), pageNum, pageSize, company, date yyyy-MM-dd}: the agent's parcels in that
     * state (the completed list: signed and returned), newest arrival first; data {total, rows}.
     */
    private JsonObject shipList(Call c) {
        Set<String> states = statesOf(c.str("state"));
        String company = c.str("company").trim();
        String date = c.str("date").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject ship : ships(c.agent)) {
            if (!states.contains(str(ship, "state"))) {
                continue;
            }
            if (!company.isEmpty() && !company.equals(str(ship, "company"))) {
                continue;
            }
            if (!date.isEmpty() && !time(ship, "arriveTime").startsWith(date)) {
                continue;
            }
            rows.add(ship);
        }
        rows.sort(newestArrivalFirst());
        JsonObject data = new JsonObject();
        data.addProperty("total", rows.size());
        data.add("rows", parcels(slice(rows, page(c), size(c)), c.agent));
        return ok(data);
    }

    /**
     * {pageNum, pageSize, phone}: parcels still at the station {@value #TIME_OUT_DAYS} days or more
     * after arriving (not signed out, not returned), oldest first; a mobile number in phone keeps
     * that receiver's only. data {total, rows}.
     */
    private JsonObject timeOut(Call c) {
        LocalDate limit = LocalDate.now().minusDays(TIME_OUT_DAYS);
        String phone = c.str("phone").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject ship : ships(c.agent)) {
            String state = str(ship, "state");
            if (SIGNED.equals(state) || RETURNED.equals(state)) {
                continue;
            }
            LocalDateTime arrived = dateTime(ship, "arriveTime");
            if (arrived == null || arrived.toLocalDate().isAfter(limit)) {
                continue;
            }
            if (MOBILE.matcher(phone).matches() && !phone.equals(str(ship, "recePhone"))) {
                continue;
            }
            rows.add(ship);
        }
        rows.sort(newestArrivalFirst().reversed());
        JsonObject data = new JsonObject();
        data.addProperty("total", rows.size());
        data.add("rows", parcels(slice(rows, page(c), size(c)), c.agent));
        return ok(data);
    }

    /**
     * {pickCode, phone, shipId (pickUpCode for queryByPickUpCode), pageNum, pageSize}: the agent's
     * parcels matching any given key (a waybill part, the receiver's phone or its last four digits,
     * the pick code), in every state; data {content, currentPage, pageCount, totalCount, ...}.
     */
    private JsonObject queryShips(Call c) {
        String pickCode = (c.str("pickCode").isEmpty() ? c.str("pickUpCode") : c.str("pickCode")).trim();
        String phone = c.str("phone").trim();
        String shipId = c.str("shipId").trim();
        if (pickCode.isEmpty() && phone.isEmpty() && shipId.isEmpty()) {
            return no("请输入查询码");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject ship : ships(c.agent)) {
            boolean match = !shipId.isEmpty() && str(ship, "shipId").contains(shipId)
                    || !pickCode.isEmpty() && pickCode.equalsIgnoreCase(str(ship, "pickCode"))
                    || !phone.isEmpty() && (phone.equals(str(ship, "recePhone"))
                    || phone.length() == 4 && str(ship, "recePhone").endsWith(phone));
            if (match) {
                rows.add(ship);
            }
        }
        rows.sort(newestArrivalFirst());
        int pageNum = page(c);
        int pageSize = size(c);
        int pages = (rows.size() + pageSize - 1) / pageSize;
        JsonObject data = new JsonObject();
        data.add("content", parcels(slice(rows, pageNum, pageSize), c.agent));
        data.addProperty("currentPage", String.valueOf(pageNum));
        data.addProperty("pageSize", String.valueOf(pageSize));
        data.addProperty("pageCount", pages);
        data.addProperty("totalCount", String.valueOf(rows.size()));
        data.addProperty("hasNext", String.valueOf(pageNum < pages));
        data.addProperty("hasPrev", String.valueOf(pageNum > 1));
        data.addProperty("last", pageNum >= pages);
        data.addProperty("nextPage", String.valueOf(Math.min(pageNum + 1, Math.max(pages, 1))));
        data.addProperty("prevPage", String.valueOf(Math.max(pageNum - 1, 1)));
        return ok(data);
    }

    /** {company, shipId}: the sign-out photo (Base64) of a signed parcel. */
    private JsonObject signPhoto(Call c) {
        JsonObject ship = ship(c.agent, c.str("shipId"), c.str("company"));
        if (ship == null) {
            return no("运单不存在");
        }
        String photo = signPhotoOf(ship);
        if (photo.isEmpty()) {
            return no("暂无签收底单");
        }
        JsonObject body = ok();
        body.addProperty("data", photo);
        return body;
    }

    /**
     * {year, month}: that month's parcels (by arrival): total, self (taken at the station or
     * waiting to be), send (delivered by a courier or out now), signed; and its notices: smsTotal,
     * smsSuccess.
     */
    private JsonObject monthQuery(Call c) {
        YearMonth month;
        try {
            month = YearMonth.of(Integer.parseInt(c.str("year").trim()), Integer.parseInt(c.str("month").trim()));
        } catch (RuntimeException e) {
            return no("日期格式错误");
        }
        int total = 0;
        int self = 0;
        int send = 0;
        int signed = 0;
        for (JsonObject ship : ships(c.agent)) {
            LocalDateTime arrived = dateTime(ship, "arriveTime");
            if (arrived == null || !YearMonth.from(arrived).equals(month)) {
                continue;
            }
            total++;
            String state = str(ship, "state");
            String way = str(ship, "signWay");
            if (INFORMED.equals(state) || SIGNED.equals(state) && "self".equals(way)) {
                self++;
            }
            if (SENDING.equals(state) || SIGNED.equals(state) && "send".equals(way)) {
                send++;
            }
            if (SIGNED.equals(state)) {
                signed++;
            }
        }
        int smsTotal = 0;
        int smsSuccess = 0;
        for (JsonObject sms : smsOf(c.agent)) {
            LocalDateTime sent = dateTime(sms, "createTime");
            if (sent != null && YearMonth.from(sent).equals(month)) {
                smsTotal++;
                if ("200".equals(str(sms, "sendStatus"))) {
                    smsSuccess++;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("agentId", str(c.agent, "agentId"));
        data.addProperty("year", month.getYear());
        data.addProperty("month", month.getMonthValue());
        data.addProperty("total", total);
        data.addProperty("self", self);
        data.addProperty("send", send);
        data.addProperty("signed", signed);
        data.addProperty("smsTotal", smsTotal);
        data.addProperty("smsSuccess", smsSuccess);
        return ok(data);
    }

    // Parcel changes

    /** {company, shipId, phone}: the receiver's phone of a parcel not yet signed out. */
    private JsonObject updatePhone(Call c) {
        String phone = c.str("phone").trim();
        if (!MOBILE.matcher(phone).matches()) {
            return no("手机号格式不正确");
        }
        JsonObject ship = ship(c.agent, c.str("shipId"), c.str("company"));
        if (ship == null) {
            return no("运单不存在");
        }
        if (SIGNED.equals(str(ship, "state")) || RETURNED.equals(str(ship, "state"))) {
            return no("运单已出库，不能修改手机号");
        }
        ship.addProperty("recePhone", phone);
        ship.addProperty("updateTime", now());
        return ok("修改成功");
    }

    /** {shipIds}: removes the agent's parcels that have not left the station yet. */
    private JsonObject deleteShips(Call c) {
        final Set<String> ids = new HashSet<>(strings(c.data.get("shipIds")));
        if (ids.isEmpty()) {
            return no("请选择要删除的运单");
        }
        final String agentId = str(c.agent, "agentId");
        int deleted = store.delete("agentShips", row -> agentId.equals(str(row, "agentId"))
                && ids.contains(str(row, "shipId"))
                && !SIGNED.equals(str(row, "state")) && !RETURNED.equals(str(row, "state")));
        if (deleted == 0) {
            return no("运单不存在或已出库");
        }
        return ok("删除成功");
    }

    /**
     * {items [{company, shipId, pickCode, recePhone}], myAgentInfo}: signs the parcels out. All
     * signed: code 0. Some signed out before (the others are now): result false, code
     * {@value #CODE_ALREADY_SIGNED}. A parcel missing, a problem or returned: refused, nothing
     * changes.
     */
    private JsonObject signShips(Call c) {
        List<JsonObject> items = objects(c.data.get("items"));
        if (items.isEmpty()) {
            return no("请选择要出库的运单");
        }
        List<JsonObject> toSign = new ArrayList<>();
        List<String> signedBefore = new ArrayList<>();
        for (JsonObject item : items) {
            JsonObject ship = ship(c.agent, str(item, "shipId"), str(item, "company"));
            if (ship == null) {
                return no("运单不存在：" + str(item, "shipId"));
            }
            String state = str(ship, "state");
            if (SIGNED.equals(state)) {
                signedBefore.add(str(ship, "shipId"));
            } else if (PROBLEM.equals(state) || RETURNED.equals(state)) {
                return no("问题件不能出库：" + str(ship, "shipId"));
            } else if (!toSign.contains(ship)) {
                toSign.add(ship);
            }
        }
        String signTime = now();
        for (JsonObject ship : toSign) {
            String state = str(ship, "state");
            ship.addProperty("signWay", INFORMED.equals(state) ? "self" : SENDING.equals(state) ? "send" : "direct");
            ship.addProperty("signTime", signTime);
            move(ship, SIGNED);
        }
        if (!signedBefore.isEmpty()) {
            return no(CODE_ALREADY_SIGNED, "运单已出库：" + String.join("，", signedBefore));
        }
        return ok("出库成功");
    }

    /**
     * {state shipment_sendself | shipment_sending, item [{company, shipId}] (or shipIds)}: moves
     * parcels between waiting at the station and out with a courier.
     */
    private JsonObject updateStates(Call c) {
        String target;
        if ("shipment_sendself".equals(c.str("state"))) {
            target = INFORMED;
        } else if ("shipment_sending".equals(c.str("state"))) {
            target = SENDING;
        } else {
            return no("不支持的状态：" + c.str("state"));
        }
        List<JsonObject> items = objects(c.data.has("item") ? c.data.get("item") : c.data.get("items"));
        for (String shipId : strings(c.data.get("shipIds"))) {
            JsonObject item = new JsonObject();
            item.addProperty("shipId", shipId);
            items.add(item);
        }
        if (items.isEmpty()) {
            return no("请选择运单");
        }
        List<JsonObject> ships = new ArrayList<>();
        for (JsonObject item : items) {
            JsonObject ship = ship(c.agent, str(item, "shipId"), str(item, "company"));
            if (ship == null) {
                return no("运单不存在：" + str(item, "shipId"));
            }
            String state = str(ship, "state");
            if (!ARRIVED.equals(state) && !INFORMED.equals(state) && !SENDING.equals(state)) {
                return no("运单状态不能修改：" + str(ship, "shipId"));
            }
            ships.add(ship);
        }
        for (JsonObject ship : ships) {
            move(ship, target);
        }
        return ok("操作成功");
    }

    /** {ani (the agent's number), dnis (the receiver's)}: the voice line calls the receiver. */
    private JsonObject voiceCall(Call c) {
        String dnis = c.str("dnis").trim();
        if (!MOBILE.matcher(dnis).matches()) {
            return no("手机号格式不正确");
        }
        JsonObject call = new JsonObject();
        call.addProperty("agentId", str(c.agent, "agentId"));
        call.addProperty("ani", c.str("ani").trim().isEmpty() ? str(c.agent, "phone") : c.str("ani").trim());
        call.addProperty("dnis", dnis);
        call.addProperty("time", now());
        store.insert("agentCalls", call);
        return ok("呼叫已发起");
    }

    // Notices

    private List<JsonObject> smsOf(JsonObject agent) {
        return store.findAll("agentSms", "agentId", str(agent, "agentId"));
    }

    private String nextId(String prefix, String table, String field) {
        String id;
        do {
            sequence++;
            id = prefix + System.currentTimeMillis() % 100000000L + "-" + sequence;
        } while (store.find(table, field, id) != null);
        return id;
    }

    private static String noticeText(JsonObject agent, String company, String shipId, String pickCode) {
        return "【" + str(agent, "agentName") + "】您的快递（" + shipId + "）已到" + str(agent, "address")
                + (pickCode.isEmpty() ? "" : "，取件码" + pickCode) + "，请凭取件码及时领取。联系电话"
                + (str(agent, "contactPhone").isEmpty() ? str(agent, "phone") : str(agent, "contactPhone"));
    }

    /** One SMS record; received when the number is a mobile number, failed (UNDELIV) otherwise. */
    private JsonObject record(JsonObject agent, String shipId, String company, String phone, String pickCode,
                              String content, String sendType) {
        boolean deliverable = MOBILE.matcher(phone).matches();
        JsonObject sms = new JsonObject();
        String simId = nextId("S", "agentSms", "simId");
        sms.addProperty("id", simId);
        sms.addProperty("simId", simId);
        sms.addProperty("agentId", str(agent, "agentId"));
        sms.addProperty("shipId", shipId);
        sms.addProperty("company", company);
        sms.addProperty("recePhone", phone);
        sms.addProperty("pickCode", pickCode);
        sms.addProperty("sendContent", content);
        sms.addProperty("contentCount", String.valueOf(content.length()));
        sms.addProperty("sendRealCount", content.length() > 70 ? "2" : "1");
        sms.addProperty("sendStatus", deliverable ? "200" : "500");
        sms.addProperty("returnDesc", deliverable ? "DELIVRD" : "UNDELIV");
        sms.addProperty("resend", "0");
        sms.addProperty("sendType", sendType);
        sms.addProperty("sendPhone", str(agent, "phone"));
        sms.addProperty("source", "1");
        sms.addProperty("createTime", now());
        sms.addProperty("updateTime", now());
        return store.insert("agentSms", sms);
    }

    /**
     * {items [{company, shipId, recePhone, pickCode, arriveTime}], smsOptMode, myAgentInfo}: tells
     * the receivers their parcels have arrived. Each notice costs one SMS (code -5 and nothing sent
     * when too few are left); a parcel told less than {@value #SMS_COOLDOWN_SECONDS} s ago is
     * skipped; a parcel that had not been told moves to informed.
     */
    private JsonObject sendNotices(Call c) {
        List<JsonObject> items = objects(c.data.get("items"));
        if (items.isEmpty()) {
            return no("请选择要通知的运单");
        }
        if (items.size() > SMS_BATCH_LIMIT) {
            return no("一键通知不得超过" + SMS_BATCH_LIMIT + "条");
        }
        List<JsonObject> ships = new ArrayList<>();
        int cooling = 0;
        LocalDateTime now = LocalDateTime.now();
        for (JsonObject item : items) {
            JsonObject ship = ship(c.agent, str(item, "shipId"), str(item, "company"));
            if (ship == null) {
                return no("运单不存在：" + str(item, "shipId"));
            }
            String state = str(ship, "state");
            if (SIGNED.equals(state) || RETURNED.equals(state) || PROBLEM.equals(state)) {
                return no("运单已出库或为问题件：" + str(ship, "shipId"));
            }
            if (str(ship, "recePhone").isEmpty()) {
                return no("运单没有手机号：" + str(ship, "shipId"));
            }
            LocalDateTime last = dateTime(ship, "informTime");
            if (last != null && last.plusSeconds(SMS_COOLDOWN_SECONDS).isAfter(now)) {
                cooling++;
                continue;
            }
            if (!ships.contains(ship)) {
                ships.add(ship);
            }
        }
        if (ships.isEmpty()) {
            return no(2, "短信发送过于频繁，请" + SMS_COOLDOWN_SECONDS + "秒后再试");
        }
        if (!charge(c.agent, ships.size())) {
            return no(CODE_NO_BALANCE, "短信余额不足，请充值");
        }
        String sendType = c.str("smsOptMode");
        String informTime = now();
        for (JsonObject ship : ships) {
            String shipId = str(ship, "shipId");
            String company = str(ship, "company");
            record(c.agent, shipId, company, str(ship, "recePhone"), str(ship, "pickCode"),
                    noticeText(c.agent, company, shipId, str(ship, "pickCode")), sendType);
            ship.addProperty("informTime", informTime);
            if (ARRIVED.equals(str(ship, "state"))) {
                move(ship, INFORMED);
            }
        }
        return ok("已发送" + ships.size() + "条" + (cooling > 0 ? "，" + cooling + "条" + SMS_COOLDOWN_SECONDS
                + "秒内已发送过" : ""));
    }

    /** Today's notices of the agent: data {totalCnt, failCnt}. */
    private JsonObject smsCounts(Call c) {
        String today = LocalDate.now().format(DAY);
        int total = 0;
        int failed = 0;
        for (JsonObject sms : smsOf(c.agent)) {
            if (time(sms, "createTime").startsWith(today)) {
                total++;
                if ("500".equals(str(sms, "sendStatus"))) {
                    failed++;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalCnt", total);
        data.addProperty("failCnt", failed);
        return ok(data);
    }

    /**
     * {pageNum, pageSize, type month | day | "", date ("yyyy-M" | "start,end"), sendStatus, phone
     * (a receiver's phone, its last four digits or a pick code), shipId}: the agent's notices,
     * newest first, one page of pageSize records grouped by day: data [{date, content [...]}].
     */
    private JsonObject smsRecords(Call c) {
        LocalDate from = null;
        LocalDate to = null;
        try {
            if ("month".equals(c.str("type")) && !c.str("date").trim().isEmpty()) {
                String[] parts = c.str("date").trim().split("-");
                from = LocalDate.of(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), 1);
                to = from.plusMonths(1).minusDays(1);
            } else if ("day".equals(c.str("type")) && !c.str("date").trim().isEmpty()) {
                String[] range = c.str("date").split(",");
                from = loose(range[0]);
                to = loose(range[range.length - 1]);
            }
        } catch (RuntimeException e) {
            return no("日期格式错误");
        }
        String status = c.str("sendStatus").trim();
        String phone = c.str("phone").trim();
        String shipId = c.str("shipId").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject sms : smsOf(c.agent)) {
            LocalDateTime sent = dateTime(sms, "createTime");
            if (from != null && (sent == null || sent.toLocalDate().isBefore(from) || sent.toLocalDate().isAfter(to))) {
                continue;
            }
            if (!status.isEmpty() && !status.equals(str(sms, "sendStatus"))) {
                continue;
            }
            if (!phone.isEmpty() && !(phone.equals(str(sms, "recePhone")) || phone.equalsIgnoreCase(str(sms, "pickCode"))
                    || phone.length() == 4 && str(sms, "recePhone").endsWith(phone))) {
                continue;
            }
            if (!shipId.isEmpty() && !str(sms, "shipId").contains(shipId)) {
                continue;
            }
            rows.add(sms);
        }
        rows.sort(Comparator.comparing((JsonObject row) -> time(row, "createTime")).reversed());
        Map<String, JsonArray> days = new LinkedHashMap<>();
        for (JsonObject sms : slice(rows, page(c), size(c))) {
            JsonObject content = sms.deepCopy();
            content.addProperty("createTime", time(sms, "createTime"));
            content.addProperty("updateTime", time(sms, "updateTime"));
            days.computeIfAbsent(time(sms, "createTime").substring(0, 10), k -> new JsonArray()).add(content);
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> day : days.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("date", day.getKey());
            group.add("content", day.getValue());
            data.add(group);
        }
        return ok(data);
    }

    /**
     * {smsId, recePhone, ...}: sends a recorded notice once more (one SMS; -5 without balance); the
     * old record is marked resent and a new one is kept.
     */
    private JsonObject resendRecord(Call c) {
        JsonObject old = store.find("agentSms", "simId", c.str("smsId"));
        if (old == null || !str(old, "agentId").equals(str(c.agent, "agentId"))) {
            return no("短信记录不存在");
        }
        if ("1".equals(str(old, "resend"))) {
            return no("该短信已重发");
        }
        if (!charge(c.agent, 1)) {
            return no(CODE_NO_BALANCE, "短信余额不足，请充值");
        }
        String phone = c.str("recePhone").trim().isEmpty() ? str(old, "recePhone") : c.str("recePhone").trim();
        record(c.agent, str(old, "shipId"), str(old, "company"), phone, str(old, "pickCode"),
                str(old, "sendContent"), c.str("smsOptMode"));
        old.addProperty("resend", "1");
        old.addProperty("updateTime", now());
        JsonObject ship = ship(c.agent, str(old, "shipId"), str(old, "company"));
        if (ship != null) {
            ship.addProperty("informTime", now());
        }
        return ok("短信重发成功");
    }

    /** {ids (simIds)}: deletes the agent's records. */
    private JsonObject deleteRecords(Call c) {
        final Set<String> ids = new HashSet<>(strings(c.data.get("ids")));
        final String agentId = str(c.agent, "agentId");
        int deleted = store.delete("agentSms", row -> agentId.equals(str(row, "agentId"))
                && ids.contains(str(row, "simId")));
        return deleted == 0 ? no("短信记录不存在") : ok("删除成功");
    }

    // Problem parcels

    /** {company}: the problem types [{idx, code, desc}]. */
    private JsonObject problemTypes(Call c) {
        if (c.str("company").trim().isEmpty()) {
            return no(-1, "未绑定快递公司");
        }
        JsonArray types = new JsonArray();
        for (JsonObject type : store.rows("agentShipBadTypes")) {
            JsonObject item = new JsonObject();
            item.addProperty("idx", num(type, "idx"));
            item.addProperty("code", num(type, "code"));
            item.addProperty("desc", str(type, "desc"));
            types.add(item);
        }
        return ok(types);
    }

    private JsonObject typeByCode(String code) {
        return code == null || code.trim().isEmpty() ? null : store.find("agentShipBadTypes", "code", code.trim());
    }

    /** The newest problem registration of the parcel. */
    private JsonObject problemOf(JsonObject ship) {
        JsonObject found = null;
        for (JsonObject bad : store.findAll("agentShipBads", "shipId", str(ship, "shipId"))) {
            if (str(bad, "agentId").equals(str(ship, "agentId")) && str(bad, "company").equals(str(ship, "company"))
                    && (found == null || time(bad, "submitTime").compareTo(time(found, "submitTime")) >= 0)) {
                found = bad;
            }
        }
        return found;
    }

    /** Registers the parcel as a problem of that type (a new registration, or the open one changed). */
    private JsonObject register(JsonObject ship, JsonObject type, String remark) {
        JsonObject bad = problemOf(ship);
        if (bad == null || num(bad, "status") != 2) {
            bad = new JsonObject();
            bad.addProperty("idx", nextId("P", "agentShipBads", "idx"));
            bad.addProperty("agentId", str(ship, "agentId"));
            bad.addProperty("shipId", str(ship, "shipId"));
            bad.addProperty("company", str(ship, "company"));
            bad.addProperty("submitTime", now());
            store.insert("agentShipBads", bad);
        }
        bad.addProperty("badTypeId", num(type, "idx"));
        bad.addProperty("badTypeCode", num(type, "code"));
        bad.addProperty("desc", str(type, "desc"));
        bad.addProperty("remark", remark);
        bad.addProperty("status", 2);
        bad.addProperty("updateTime", now());
        ship.addProperty("badType", num(type, "idx"));
        ship.addProperty("badCode", str(type, "code"));
        ship.addProperty("badDesc", str(type, "desc"));
        if (!remark.isEmpty()) {
            ship.addProperty("memo", remark);
        }
        return bad;
    }

    /** Returns the parcel to its company; a parcel not registered yet needs a type. Null when done. */
    private JsonObject giveBack(JsonObject ship, JsonObject type, String remark) {
        String state = str(ship, "state");
        if (RETURNED.equals(state)) {
            return no(CODE_ALREADY_RETURNED, "已退回，请勿重复操作");
        }
        if (SIGNED.equals(state)) {
            return no(CODE_ALREADY_OUT, "已出库，请勿重复");
        }
        JsonObject bad = problemOf(ship);
        if (bad == null || num(bad, "status") != 2 || type != null && num(type, "code") != num(bad, "badTypeCode")) {
            if (type == null) {
                return no("请选择问题件类型");
            }
            bad = register(ship, type, remark);
        }
        bad.addProperty("status", 1);
        bad.addProperty("returnTime", now());
        bad.addProperty("updateTime", now());
        move(ship, RETURNED);
        return null;
    }

    /**
     * {company, shipId, badTypeId (the type's code), remark}: addShipBad registers the parcel as a
     * problem; returnShipBad returns it to its company. Code -1 without a company, 701 returned
     * before, 702 signed out before.
     */
    private JsonObject problem(Call c, boolean giveBack) {
        if (c.str("company").trim().isEmpty()) {
            return no(-1, "未绑定快递公司");
        }
        JsonObject ship = ship(c.agent, c.str("shipId"), c.str("company"));
        if (ship == null) {
            return no("运单不存在");
        }
        JsonObject type = typeByCode(c.str("badTypeId"));
        String remark = c.str("remark").trim();
        if (giveBack) {
            JsonObject refused = giveBack(ship, type, remark);
            return refused != null ? refused : ok("退回成功");
        }
        if (RETURNED.equals(str(ship, "state"))) {
            return no(CODE_ALREADY_RETURNED, "已退回，请勿重复操作");
        }
        if (SIGNED.equals(str(ship, "state"))) {
            return no(CODE_ALREADY_OUT, "已出库，请勿重复");
        }
        if (type == null) {
            return no("请选择问题件类型");
        }
        register(ship, type, remark);
        move(ship, PROBLEM);
        return ok("登记成功");
    }

    /**
     * {ships [{company, shipId, badTypeId, badTypeCode, remark}]}: returns every listed problem
     * parcel to its company; nothing changes when one of them cannot go back.
     */
    private JsonObject returnAll(Call c) {
        List<JsonObject> items = objects(c.data.get("ships"));
        if (items.isEmpty()) {
            return no("请选择要退回的运单");
        }
        List<JsonObject> ships = new ArrayList<>();
        for (JsonObject item : items) {
            JsonObject ship = ship(c.agent, str(item, "shipId"), str(item, "company"));
            if (ship == null) {
                return no("运单不存在：" + str(item, "shipId"));
            }
            if (!PROBLEM.equals(str(ship, "state"))) {
                return no("不是待退回的问题件：" + str(ship, "shipId"));
            }
            ships.add(ship);
        }
        for (JsonObject ship : ships) {
            giveBack(ship, null, "");
        }
        return ok("退回成功");
    }

    private static JsonObject problemRow(JsonObject bad) {
        JsonObject row = new JsonObject();
        row.addProperty("idx", str(bad, "idx"));
        row.addProperty("shipId", str(bad, "shipId"));
        row.addProperty("company", str(bad, "company"));
        row.addProperty("badTypeId", num(bad, "badTypeId"));
        row.addProperty("badTypeCode", num(bad, "badTypeCode"));
        row.addProperty("desc", str(bad, "desc"));
        row.addProperty("remark", str(bad, "remark"));
        row.addProperty("status", num(bad, "status"));
        row.addProperty("submitTime", time(bad, "submitTime"));
        row.addProperty("createTime", time(bad, "submitTime"));
        row.addProperty("returnTime", time(bad, "returnTime"));
        row.addProperty("updateTime", time(bad, "updateTime"));
        return row;
    }

    /**
     * {status (2 waiting, 1 returned, "" both), shipId (part of a waybill), pageNum, pageSize}: the
     * agent's problem registrations, newest first; data {pages, total, rows}.
     */
    private JsonObject problemList(Call c) {
        String status = c.str("status").trim();
        String shipId = c.str("shipId").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject bad : store.findAll("agentShipBads", "agentId", str(c.agent, "agentId"))) {
            if (!status.isEmpty() && !status.equals(String.valueOf(num(bad, "status")))) {
                continue;
            }
            if (!shipId.isEmpty() && !str(bad, "shipId").contains(shipId)) {
                continue;
            }
            rows.add(bad);
        }
        rows.sort(Comparator.comparing((JsonObject row) -> time(row, "submitTime")).reversed());
        int pageSize = size(c);
        JsonArray page = new JsonArray();
        for (JsonObject bad : slice(rows, page(c), pageSize)) {
            page.add(problemRow(bad));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", rows.size());
        data.addProperty("pages", (rows.size() + pageSize - 1) / pageSize);
        data.add("rows", page);
        return ok(data);
    }

    /** {idx} or {company, shipId}: one problem registration (the parcel's newest). */
    private JsonObject problemDetail(Call c) {
        JsonObject bad = null;
        if (!c.str("idx").trim().isEmpty()) {
            bad = store.find("agentShipBads", "idx", c.str("idx").trim());
        } else {
            JsonObject ship = ship(c.agent, c.str("shipId"), c.str("company"));
            if (ship != null) {
                bad = problemOf(ship);
            }
        }
        if (bad == null || !str(bad, "agentId").equals(str(c.agent, "agentId"))) {
            return no("问题件不存在");
        }
        return ok(problemRow(bad));
    }

    // Failed scan uploads

    /** {pageNum, pageSize}: the agent's scans the server could not take; data {total, rows}. */
    private JsonObject failList(Call c) {
        List<JsonObject> rows = store.findAll("agentUploadFails", "agentId", str(c.agent, "agentId"));
        rows.sort(Comparator.comparing((JsonObject row) -> time(row, "arriveTime")).reversed());
        JsonArray page = new JsonArray();
        for (JsonObject fail : slice(rows, page(c), size(c))) {
            JsonObject row = new JsonObject();
            row.addProperty("sid", num(fail, "sid"));
            row.addProperty("type", str(fail, "type"));
            row.addProperty("company", str(fail, "company"));
            row.addProperty("shipmentId", str(fail, "shipmentId"));
            row.addProperty("arriveTime", time(fail, "arriveTime"));
            page.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", rows.size());
        data.add("rows", page);
        return ok(data);
    }

    /**
     * {idArriveList, idSignList} (sids; -1 is a filler): applies the failed scans now (an arrival
     * adds the parcel, a sign-out signs it) and drops them from the list.
     */
    private JsonObject reUpload(Call c) {
        Set<Integer> arrive = ids(c.data.get("idArriveList"));
        Set<Integer> sign = ids(c.data.get("idSignList"));
        if (arrive.isEmpty() && sign.isEmpty()) {
            return no("请选择要上传的记录");
        }
        int done = 0;
        for (JsonObject fail : store.findAll("agentUploadFails", "agentId", str(c.agent, "agentId"))) {
            int sid = num(fail, "sid");
            boolean isArrive = "arrive".equals(str(fail, "type"));
            if (!(isArrive ? arrive : sign).contains(sid)) {
                continue;
            }
            JsonObject ship = ship(c.agent, str(fail, "shipmentId"), str(fail, "company"));
            if (isArrive && ship == null) {
                ship = new JsonObject();
                ship.addProperty("agentId", str(c.agent, "agentId"));
                ship.addProperty("shipId", str(fail, "shipmentId"));
                ship.addProperty("company", str(fail, "company"));
                ship.addProperty("state", ARRIVED);
                ship.addProperty("arriveTime", time(fail, "arriveTime").isEmpty() ? now() : time(fail, "arriveTime"));
                ship.addProperty("recePhone", str(fail, "recePhone"));
                store.insert("agentShips", ship);
            } else if (!isArrive && ship != null && !SIGNED.equals(str(ship, "state"))
                    && !RETURNED.equals(str(ship, "state"))) {
                ship.addProperty("signWay", "direct");
                ship.addProperty("signTime", now());
                move(ship, SIGNED);
            }
            store.delete("agentUploadFails", row -> row == fail);
            done++;
        }
        return done == 0 ? no("记录不存在") : ok("重新上传成功" + done + "条");
    }

    private static Set<Integer> ids(JsonElement element) {
        Set<Integer> ids = new HashSet<>();
        for (String id : strings(element)) {
            try {
                int value = Integer.parseInt(id.trim());
                if (value >= 0) {
                    ids.add(value);
                }
            } catch (NumberFormatException ignored) {
                // not an id
            }
        }
        return ids;
    }
}
