package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Pattern;

import localserver.AgentRoutes.Call;
import localserver.LocalServer.Request;

import static localserver.AgentRoutes.no;
import static localserver.AgentRoutes.ok;
import static localserver.Store.now;
import static localserver.Store.num;
import static localserver.Store.str;

/**
 * The agent's warehouse: parcels coming in (the arrival scan: receiver lookup by waybill,
 * customer type by phone, arriveShip), going out by hand (signShipCheck before {@link ParcelActions}'
 * signShip), and the sign-out photos (isUploadSignPhoto; the photo server's
 * POST {@value #PHOTO_PATH}). Actions are registered on the agent dispatcher ({@link AgentRoutes})
 * and need the agent's session; the photo path is a plain JSON path of its own.
 *
 * <p>Tables:
 * <ul>
 * <li>agentShips (shared with {@link ParcelActions}): an arrival adds {agentId, shipId, company,
 * state "arrived", arriveTime, updateTime, pickCode, receName, recePhone, receAddress, fastArrive,
 * isUpLogistics}; the parcel then shows in the not-informed list. A photo upload sets the
 * parcel's signPhotoData.</li>
 * <li>agentWaybills {shipId, company, recePhone, receName, receAddress, fastArrive}: the express
 * companies' receiver data, read by the receiver lookup.</li>
 * <li>agentUploadFails (shared with ParcelActions): an arrival the server refuses is kept there
 * (type "arrive") with its reason, for the failed-uploads list.</li>
 * <li>uploads rows {kind "signPhoto", agentId, shipId, company, data (Base64), time}: the
 * sign-out photos received.</li>
 * <li>agentUsers fields read or written here: arriveToLogistics ("1" / "0"), signPhotoRequired
 * (false switches photos off; missing counts as true).</li>
 * </ul>
 */
final class WarehouseActions {

    static final String PHOTO_PATH = "/pictureMarket/photo/signShipPhoto";
    /** signShipCheck codes the manual sign-out screen tells apart. */
    static final int CODE_NOT_ARRIVED = 104;
    static final int CODE_PROBLEM = -7;
    static final int CODE_SIGNED = -8;

    private static final Pattern WAYBILL = Pattern.compile("^[A-Za-z0-9]{4,25}$");
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern PICK_CODE = Pattern.compile("^[A-Za-z0-9\\-]{1,20}$");

    private final Api api;
    private final AgentRoutes routes;
    private final Store store;

    WarehouseActions(Api api, AgentRoutes routes, Store store) {
        this.api = api;
        this.routes = routes;
        this.store = store;
    }

    void register() {
        routes.on("market.appMarket.getReciverInfo", true, this::receiver);
        routes.on("market.appMarket.getCustomerType", true, this::customerType);
        routes.on("market.appMarket.arriveShip", true, this::arrive);
        routes.on("aapp.agentAppServer.arriveShipToLogisticsRecord", true, this::logisticsChoice);
        routes.on("market.appMarket.signShipCheck", true, this::signCheck);
        routes.on("market.appMarket.isUploadSignPhoto", true, this::photoRule);
        api.plain(PHOTO_PATH, this::photo);
    }

    private List<JsonObject> ships(JsonObject agent) {
        return store.findAll("agentShips", "agentId", str(agent, "agentId"));
    }

    /** The agent's parcel with this waybill (and company, when given), or null. */
    private JsonObject ship(JsonObject agent, String shipId, String company) {
        String id = shipId == null ? "" : shipId.trim();
        for (JsonObject row : ships(agent)) {
            if (id.equals(str(row, "shipId")) && (company == null || company.trim().isEmpty()
                    || company.trim().equals(str(row, "company")))) {
                return row;
            }
        }
        return null;
    }

    // Arrival scan

    /** {shipId, company, isPlayVoice}: the receiver the company has for the waybill. */
    private JsonObject receiver(Call c) {
        String shipId = c.str("shipId").trim();
        if (!WAYBILL.matcher(shipId).matches()) {
            return no("请输入正确的运单号");
        }
        String company = c.str("company").trim();
        JsonObject found = null;
        for (JsonObject row : store.findAll("agentWaybills", "shipId", shipId)) {
            if (company.isEmpty() || company.equals(str(row, "company"))) {
                found = row;
                break;
            }
        }
        if (found == null) {
            return no("未查询到收件人信息");
        }
        JsonObject data = new JsonObject();
        data.addProperty("shipId", shipId);
        data.addProperty("company", str(found, "company"));
        data.addProperty("recePhone", str(found, "recePhone"));
        data.addProperty("receName", str(found, "receName"));
        data.addProperty("receAddress", str(found, "receAddress"));
        data.addProperty("fastArrive", str(found, "fastArrive").isEmpty() ? "0" : str(found, "fastArrive"));
        return ok(data);
    }

    /**
     * {phone}: "first" when no parcel for this phone came to the agent's station before, else
     * "normal"; customerName is the name on the phone's latest parcel.
     */
    private JsonObject customerType(Call c) {
        String phone = c.str("phone").trim();
        if (!MOBILE.matcher(phone).matches()) {
            return no("请输入正确的手机号");
        }
        JsonObject latest = null;
        for (JsonObject row : ships(c.agent)) {
            if (phone.equals(str(row, "recePhone"))
                    && (latest == null || ParcelActions.time(row, "arriveTime").compareTo(ParcelActions.time(latest, "arriveTime")) > 0)) {
                latest = row;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("phone", phone);
        data.addProperty("customerType", latest == null ? "first" : "normal");
        data.addProperty("customerName", latest == null ? "" : str(latest, "receName"));
        return ok(data);
    }

    /**
     * {smsOptMode, firstUserOpenVoice, myAgentInfo, items [{shipId, company, pickCode, recePhone,
     * receName, receAddress, fastArrive, isUpLogistics}]}: takes the parcels into the station
     * (state arrived). A waybill that is malformed, lacks a company or a valid phone, or is at the
     * station already, is refused and kept in the failed uploads. data {successCount, failCount,
     * smsCount, successShipIds, failItems [{shipId, company, reason}]}.
     */
    private JsonObject arrive(Call c) {
        JsonElement itemsElement = c.data.get("items");
        if (itemsElement == null || !itemsElement.isJsonArray() || itemsElement.getAsJsonArray().size() == 0) {
            return no("没有要入库的运单");
        }
        String time = now();
        JsonArray taken = new JsonArray();
        JsonArray failed = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonElement element : itemsElement.getAsJsonArray()) {
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject item = element.getAsJsonObject();
            String shipId = str(item, "shipId").trim();
            String company = str(item, "company").trim();
            String phone = str(item, "recePhone").trim();
            String pickCode = str(item, "pickCode").trim();
            String reason = null;
            JsonObject present = ship(c.agent, shipId, company);
            if (!WAYBILL.matcher(shipId).matches()) {
                reason = "运单号格式错误";
            } else if (company.isEmpty()) {
                reason = "缺少快递公司";
            } else if (!MOBILE.matcher(phone).matches()) {
                reason = "收件人手机号错误";
            } else if (!pickCode.isEmpty() && !PICK_CODE.matcher(pickCode).matches()) {
                reason = "取件码格式错误";
            } else if (seen.contains(company + "/" + shipId)) {
                reason = "重复运单";
            } else if (present != null && ParcelActions.SIGNED.equals(str(present, "state"))) {
                reason = "运单已出库";
            } else if (present != null) {
                reason = "运单已入库";
            }
            if (reason != null) {
                failed.add(fail(c.agent, shipId, company, phone, reason, time));
                continue;
            }
            seen.add(company + "/" + shipId);
            JsonObject row = new JsonObject();
            row.addProperty("agentId", str(c.agent, "agentId"));
            row.addProperty("shipId", shipId);
            row.addProperty("company", company);
            row.addProperty("state", ParcelActions.ARRIVED);
            row.addProperty("arriveTime", time);
            row.addProperty("updateTime", time);
            row.addProperty("signTime", "");
            row.addProperty("pickCode", pickCode);
            row.addProperty("receName", str(item, "receName"));
            row.addProperty("recePhone", phone);
            row.addProperty("receAddress", str(item, "receAddress"));
            row.addProperty("fastArrive", str(item, "fastArrive").isEmpty() ? "0" : str(item, "fastArrive"));
            row.addProperty("isUpLogistics", str(item, "isUpLogistics"));
            store.insert("agentShips", row);
            taken.add(shipId);
        }
        JsonObject data = new JsonObject();
        data.addProperty("successCount", taken.size());
        data.addProperty("failCount", failed.size());
        data.addProperty("smsCount", 0);
        data.add("successShipIds", taken);
        data.add("failItems", failed);
        JsonObject body = ok(data);
        body.addProperty("message", taken.size() == 0 ? "入库失败" : "入库成功");
        return body;
    }

    /** Keeps a refused arrival in the failed uploads; returns {shipId, company, reason}. */
    private JsonObject fail(JsonObject agent, String shipId, String company, String phone, String reason, String time) {
        int sid = 1;
        for (JsonObject row : store.rows("agentUploadFails")) {
            sid = Math.max(sid, num(row, "sid") + 1);
        }
        JsonObject row = new JsonObject();
        row.addProperty("sid", sid);
        row.addProperty("agentId", str(agent, "agentId"));
        row.addProperty("type", "arrive");
        row.addProperty("company", company);
        row.addProperty("shipmentId", shipId);
        row.addProperty("arriveTime", time);
        row.addProperty("recePhone", phone);
        row.addProperty("reason", reason);
        store.insert("agentUploadFails", row);
        JsonObject item = new JsonObject();
        item.addProperty("shipId", shipId);
        item.addProperty("company", company);
        item.addProperty("reason", reason);
        return item;
    }

    /** {isToLogisticsRecord "1" / "0"}: whether arrivals are also reported to the trace. */
    private JsonObject logisticsChoice(Call c) {
        String value = c.str("isToLogisticsRecord").trim();
        if (!"1".equals(value) && !"0".equals(value)) {
            return no("参数错误");
        }
        c.agent.addProperty("arriveToLogistics", value);
        return ok("设置成功");
    }

    // Sign-out

    /**
     * {company, shipId}: whether the parcel can be signed out now: not at the station
     * {@value #CODE_NOT_ARRIVED}, a problem or returned {@value #CODE_PROBLEM}, signed out before
     * {@value #CODE_SIGNED}; else data {shipId, company, pickCode, recePhone}.
     */
    private JsonObject signCheck(Call c) {
        String shipId = c.str("shipId").trim();
        if (!WAYBILL.matcher(shipId).matches()) {
            return no("请输入正确的运单号");
        }
        JsonObject ship = ship(c.agent, shipId, c.str("company"));
        if (ship == null) {
            return no(CODE_NOT_ARRIVED, "运单未入库");
        }
        String state = str(ship, "state");
        if (ParcelActions.SIGNED.equals(state)) {
            return no(CODE_SIGNED, "运单已出库");
        }
        if (ParcelActions.PROBLEM.equals(state) || ParcelActions.RETURNED.equals(state)) {
            return no(CODE_PROBLEM, "问题件不能出库");
        }
        JsonObject data = new JsonObject();
        data.addProperty("shipId", shipId);
        data.addProperty("company", str(ship, "company"));
        data.addProperty("pickCode", str(ship, "pickCode"));
        data.addProperty("recePhone", str(ship, "recePhone"));
        return ok(data);
    }

    /** Whether this agent's sign-outs need a photo: data true unless signPhotoRequired is false. */
    private JsonObject photoRule(Call c) {
        boolean required = !"false".equalsIgnoreCase(str(c.agent, "signPhotoRequired"));
        return ok(new JsonPrimitive(required));
    }

    /**
     * The photo server: {agentId, company, shipId, imgStream (Base64 JPEG)}. Stores the photo and
     * answers {result, code, message}.
     */
    private JsonElement photo(Request r) {
        String agentId = r.param("agentId");
        String shipId = r.param("shipId");
        String company = r.param("company");
        String image = r.param("imgStream");
        JsonObject agent = agentId.isEmpty() ? null : store.find("agentUsers", "agentId", agentId);
        if (agent == null) {
            return no("机构不存在");
        }
        if (!WAYBILL.matcher(shipId).matches()) {
            return no("运单号错误");
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(image);
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) {
            return no("图片为空");
        }
        String clean = Base64.getEncoder().encodeToString(bytes);
        store.delete("uploads", row -> "signPhoto".equals(str(row, "kind")) && shipId.equals(str(row, "shipId"))
                && agentId.equals(str(row, "agentId")));
        JsonObject upload = new JsonObject();
        upload.addProperty("kind", "signPhoto");
        upload.addProperty("agentId", agentId);
        upload.addProperty("shipId", shipId);
        upload.addProperty("company", company);
        upload.addProperty("data", clean);
        upload.addProperty("time", now());
        store.insert("uploads", upload);
        JsonObject ship = ship(agent, shipId, company);
        if (ship != null) {
            ship.addProperty("signPhotoData", clean);
        }
        return ok("上传成功");
    }
}
