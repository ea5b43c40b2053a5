package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localserver.AgentRoutes.Call;

import static localserver.AgentRoutes.no;
import static localserver.AgentRoutes.ok;
import static localserver.Store.now;
import static localserver.AgentRoutes.objects;
import static localserver.AgentRoutes.charge;
import static localserver.Store.num;
import static localserver.Store.str;

/**
 * The agent's services: bulk SMS and its templates, pickups (send orders taken at the
 * station) with online collection, the address book and send orders, freight quotes, customers,
 * complaints, SMS recharge, store standardization and the push device binding. Actions are
 * registered on the agent dispatcher ({@link AgentRoutes}); all but none need the agent's session.
 *
 * <p>Rules:
 * <ul>
 * <li>SMS: every message costs agentUsers.smsCountUsable units: one per started 70 characters of
 * the sent text, counted as the app counts ((length + 5) / 70 + 1); when the balance is short
 * nothing is sent and the answer is code {@value #CODE_NO_BALANCE}. Sent messages are kept in
 * agentSms like the parcel notices ({@link ParcelActions}).</li>
 * <li>Template tags: a template may only hold the tags of {@link #TAGS} ([运单号] [取件码] [快递公司]
 * [取件时间] [自提地址] [联系方式] [打烊时间]); another bracketed word is refused. A send replaces them
 * per receiver (waybill and company from the agent's parcel with that pick code and phone).
 * New and changed templates are in audit (status 3); a template in use (enable 1) can't be changed
 * or deleted; the default template (agentId -1) is the current one when none is chosen.</li>
 * <li>Pickups: deliverState ps_un_deliver -> ps_deliver (handed over) or ps_reject (refused);
 * those two move no more. Online collection gives a QR code for an unpaid pickup; payState stays
 * "waiting" (no payment service here). A refused pickup's sender gets one SMS (rejectSms 1).</li>
 * <li>Freight: by the company's rate (agentFreightRates), the scope of the two provinces (same
 * province, same big area of agentProvinces, other) and the weight rounded up to a whole kg:
 * first + extra x (kg - 1); weight 0.01 to 60 kg. A company without rates is refused.</li>
 * <li>Recharge: createSmsPayOrder checks the money against the packages of agentSmsMeals and
 * keeps an unpaid order (agentSmsPayOrders); only {@link #payOrder} (a test's own call: there is
 * no payment service) marks it paid and adds its messages to the balance.</li>
 * <li>Complaints: status 1 pending, 2 handled, 3 timed out; a pending complaint past its outTime
 * counts as timed out. Call, remark and handle only act on pending ones.</li>
 * <li>Standardization: application no_audit / audit_fail -> audit_waiting; acceptance only after a
 * passed application, same moves; the audit itself is {@link #audit} (no reviewer here).</li>
 * </ul>
 *
 * <p>Tables (times "yyyy-MM-dd HH:mm:ss" or a whole number of days from now, e.g. -1 or 1):
 * <ul>
 * <li>agentSmsTemplates {id, agentId ("-1" default), userId, templateTitle, templateContent,
 * templateType, status (0 not audited, 1 failed, 2 passed, 3 in audit), enable (1 in use),
 * deleteFlag, createTime, updateTime}</li>
 * <li>agentPickups {agentId, orderNo, shipmentId, expressCompany, deliverState, payState (waiting /
 * pay / refund), rejectSms ("0"/"1"), price, weight, goods, insurance, says, scanTime, sender* and
 * receiver* Name / Phone / Province / City / County (region codes) / Address, idcard, qrCode}</li>
 * <li>agentParcelPayments {agentId, shipId, payer (receiver / sender), payerPhone, amount, qrCode,
 * payState (waiting), createTime} (written: online collection for a parcel of agentShips)</li>
 * <li>agentAddressBook {id, agentId, type ("0" sender, "1" receiver), name, phone, province, city,
 * county (region codes), address}</li>
 * <li>agentProvinces {code, name, area}; agentFreightRates {company, scope (province / area /
 * other), first, extra}</li>
 * <li>agentCustomers {id, agentId, type (first / shangmen), state (0 visiting, 1 stopped), name,
 * phone, address, label (需派送 / 出差 / 有投诉 / 其他)}</li>
 * <li>agentComplaints {idx, agentId, shipmentId, company, complaintType, status, complaintName,
 * complaintPhone, complaintTime, outTime, complaintContent, receiverName, receiverPhone, callFlag,
 * processList [{processContent, processTime}] newest first}</li>
 * <li>agentSmsMeals {rateType, isZsMeal, freeEndTime, validEndTime, smsCountCost1..4 ("messages,
 * price per message[,gift]")}; agentSmsPayOrders {orderNo, agentId, payMode, payMoney, smsCount,
 * freeCount, state (unpaid / paid), createTime} (written)</li>
 * <li>agentStandards {agentId, agentType, applyAuditState, applyAuditFailDesc, checkAuditState,
 * checkAuditFailDesc, agentHeadCode, latitude, longitude, agentArea, storageArea, images}</li>
 * <li>agentPushDevices {openId, clientId, deviceType, appId, phone} (written)</li>
 * </ul>
 */
final class ServiceActions {

    static final int CODE_NO_BALANCE = -5;
    static final String UN_DELIVER = "ps_un_deliver";
    static final String DELIVER = "ps_deliver";
    static final String REJECT = "ps_reject";
    static final List<String> TAGS = Arrays.asList("[运单号]", "[取件码]", "[快递公司]", "[取件时间]", "[自提地址]",
            "[联系方式]", "[打烊时间]");
    static final List<String> LABELS = Arrays.asList("需派送", "出差", "有投诉", "其他");
    static final String PENDING = "1";
    static final String HANDLED = "2";
    static final String TIMED_OUT = "3";

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern BRACKETED = Pattern.compile("\\[[^\\[\\]]*\\]");
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Map<String, String> COMPANY_NAMES = new LinkedHashMap<>();

    static {
        String[] codes = {"express_prisalin", "express_shentong", "express_zhongtong", "express_yuantong",
                "express_shunfeng", "express_baishi", "express_youzheng", "express_ems", "express_tiantian",
                "express_zhaijisong", "express_yousu", "express_quanfeng", "express_kuaijie", "express_guotong",
                "express_debang", "express_anneng", "express_suer", "express_eyoubao", "express_other"};
        String[] names = {"普瑞萨林速递", "申通快递", "中通快递", "圆通速递", "顺丰速运", "百世快递", "邮政快递", "EMS",
                "天天快递", "宅急送", "优速物流", "全峰快递", "快捷速递", "国通快递", "德邦快递", "安能物流", "速尔快递", "e邮宝",
                "其他"};
        for (int i = 0; i < codes.length; i++) {
            COMPANY_NAMES.put(codes[i], names[i]);
        }
    }

    private final AgentRoutes routes;
    private final Store store;
    private int sequence;

    ServiceActions(AgentRoutes routes, Store store) {
        this.routes = routes;
        this.store = store;
    }

    void register() {
        // bulk SMS and templates
        routes.on("market.appMarket.getCurrentTemplate", true, this::currentTemplate);
        routes.on("market.appMarket.searchTemplates", true, this::searchTemplates);
        routes.on("market.appMarket.setCurrentTemplate", true, this::setCurrentTemplate);
        routes.on("market.appMarket.deleteTemplate", true, this::deleteTemplates);
        routes.on("market.appMarket.addTemplate", true, this::addTemplate);
        routes.on("market.appMarket.updateTemplate", true, this::updateTemplate);
        routes.on("market.appMarket.mainSmsSend", true, this::sendSms);
        // pickups
        routes.on("aapp.agentAppServer.pickList", true, this::pickList);
        routes.on("aapp.agentAppServer.updateDeliverState", true, this::updateDeliverState);
        routes.on("aapp.agentAppServer.alipay", true, this::collectMoney);
        routes.on("aapp.agentAppServer.rejectSms", true, this::rejectSms);
        // send orders, address book, freight
        routes.on("aapp.agentAppServer.customAddressQuery", true, this::addressQuery);
        routes.on("aapp.agentAppServer.customAddressAdd", true, this::addressAdd);
        routes.on("aapp.agentAppServer.customAddressModify", true, this::addressModify);
        routes.on("aapp.agentAppServer.customAddressDel", true, this::addressDelete);
        routes.on("aapp.agentAppServer.pickOrder", true, this::pickOrder);
        routes.on("aapp.agentAppServer.queryFreight", true, this::queryFreight);
        // customers
        routes.on("market.appMarket.queryCustomer", true, this::customers);
        routes.on("market.appMarket.addVisitCustomer", true, this::addVisitCustomer);
        routes.on("market.appMarket.firstToVisit", true, this::firstToVisit);
        routes.on("market.appMarket.editCustomer", true, this::editCustomer);
        routes.on("market.appMarket.deleteVisitCustomer", true, this::deleteVisitCustomers);
        routes.on("market.appMarket.updateVisitState", true, this::updateVisitState);
        // complaints
        routes.on("market.appMarket.complaintShowStatus", true, this::complaints);
        routes.on("market.appMarket.complaintShowAdd", true, this::complaintCounts);
        routes.on("market.appMarket.complaintOperateShow", true, this::complaintDetail);
        routes.on("market.appMarket.complaintOperateCall", true, this::complaintCall);
        routes.on("market.appMarket.complaintOperateRemark", true, this::complaintRemark);
        routes.on("market.appMarket.complaintOperateOver", true, this::complaintOver);
        // SMS recharge (the balance is AgentRoutes' userBalanceInfo)
        routes.on("market.appMarket.showSetMeal", true, this::smsMeals);
        routes.on("market.appMarket.createSmsPayOrder", true, this::createPayOrder);
        // store standardization
        routes.on("market.appMarket.queryState", true, this::standardState);
        routes.on("market.appMarket.standardApply", true, this::standardApply);
        routes.on("market.appMarket.standardCheck", true, this::standardCheck);
        // push
        routes.on("yundabm.apppush.binddevice", true, this::bindDevice);
    }

    // Helpers

    /** A time field as "yyyy-MM-dd HH:mm:ss" ("" when empty); a day offset keeps the time of now. */
    static String time(JsonObject row, String field) {
        LocalDateTime at = dateTime(row, field);
        return at == null ? "" : at.format(TIME);
    }

    static LocalDateTime dateTime(JsonObject row, String field) {
        String value = str(row, field).trim();
        if (value.isEmpty()) {
            return null;
        }
        try {
            if (value.matches("-?\\d{1,4}")) {
                return LocalDateTime.now().withNano(0).plusDays(Integer.parseInt(value));
            }
            if (value.length() == 10) {
                return LocalDate.parse(value, DAY).atStartOfDay();
            }
            return LocalDateTime.parse(value.substring(0, 19), TIME);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private String agentId(Call c) {
        return str(c.agent, "agentId");
    }

    private List<JsonObject> mine(String table, Call c) {
        return store.findAll(table, "agentId", agentId(c));
    }

    private JsonObject mineBy(String table, String field, String value, Call c) {
        for (JsonObject row : mine(table, c)) {
            if (str(row, field).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private int nextNumber(String table, String field) {
        int max = 0;
        for (JsonObject row : store.rows(table)) {
            max = Math.max(max, num(row, field));
        }
        return max + 1;
    }

    private String nextCode(String prefix) {
        sequence++;
        return prefix + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%03d", sequence % 1000);
    }

    private static JsonObject page(List<JsonObject> rows, Call c, boolean withPages) {
        int pageNum = Math.max(1, c.num("pageNum", 1));
        int pageSize = Math.max(1, c.num("pageSize", 10));
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(rows.size(), pageNum * pageSize); i++) {
            page.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", rows.size());
        if (withPages) {
            data.addProperty("pages", (rows.size() + pageSize - 1) / pageSize);
        }
        data.add("rows", page);
        return data;
    }

    private static List<String> strings(JsonElement element) {
        List<String> list = new ArrayList<>();
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                if (item != null && !item.isJsonNull()) {
                    list.add(item.getAsString());
                }
            }
        } else if (element != null && element.isJsonPrimitive()) {
            list.add(element.getAsString());
        }
        return list;
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static BigDecimal decimal(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String companyName(String code) {
        String name = COMPANY_NAMES.get(code);
        return name == null ? code : name;
    }

    // SMS

    /** SMS units of one text, as the app counts them: (length + 5) / 70 + 1. */
    static int smsUnits(String text) {
        return (text.length() + 5) / 70 + 1;
    }

    /** The bracketed words of a text that are not tags; empty when the text is fine. */
    static List<String> unknownTags(String content) {
        List<String> unknown = new ArrayList<>();
        Matcher matcher = BRACKETED.matcher(content);
        while (matcher.find()) {
            if (!TAGS.contains(matcher.group())) {
                unknown.add(matcher.group());
            }
        }
        return unknown;
    }

    /** The text of one message: the template with its tags replaced for this receiver. */
    private String render(JsonObject agent, String template, String phone, String pickCode) {
        JsonObject ship = null;
        for (JsonObject row : store.findAll("agentShips", "agentId", str(agent, "agentId"))) {
            boolean codeMatches = !pickCode.isEmpty() && pickCode.endsWith(str(row, "pickCode"))
                    && !str(row, "pickCode").isEmpty();
            if (phone.equals(str(row, "recePhone")) && (codeMatches || ship == null)) {
                ship = row;
                if (codeMatches) {
                    break;
                }
            }
        }
        String contact = str(agent, "contactPhone").isEmpty() ? str(agent, "phone") : str(agent, "contactPhone");
        String closing = str(agent, "businessTimeEnd").isEmpty() ? str(agent, "pickTimeEnd") : str(agent, "businessTimeEnd");
        return "【" + str(agent, "agentName") + "】" + template
                .replace("[运单号]", ship == null ? "" : str(ship, "shipId"))
                .replace("[取件码]", pickCode)
                .replace("[快递公司]", ship == null ? "" : companyName(str(ship, "company")))
                .replace("[取件时间]", str(agent, "pickTimeStart") + "-" + str(agent, "pickTimeEnd"))
                .replace("[自提地址]", str(agent, "address"))
                .replace("[联系方式]", contact)
                .replace("[打烊时间]", closing);
    }

    /** Takes units from the balance; false (and nothing taken) when it is short. */
    /** One sent message in agentSms (the SMS records of the delivery list). */
    private void recordSms(JsonObject agent, String shipId, String company, String phone, String pickCode,
                           String content, String sendType) {
        JsonObject sms = new JsonObject();
        String id = "B" + (store.rows("agentSms").size() + 1) + "-" + (++sequence);
        sms.addProperty("id", id);
        sms.addProperty("simId", id);
        sms.addProperty("agentId", str(agent, "agentId"));
        sms.addProperty("shipId", shipId);
        sms.addProperty("company", company);
        sms.addProperty("recePhone", phone);
        sms.addProperty("pickCode", pickCode);
        sms.addProperty("sendContent", content);
        sms.addProperty("contentCount", String.valueOf(content.length()));
        sms.addProperty("sendRealCount", String.valueOf(smsUnits(content)));
        sms.addProperty("sendStatus", "200");
        sms.addProperty("returnDesc", "DELIVRD");
        sms.addProperty("resend", "0");
        sms.addProperty("sendType", sendType);
        sms.addProperty("sendPhone", str(agent, "phone"));
        sms.addProperty("source", "1");
        sms.addProperty("createTime", now());
        sms.addProperty("updateTime", now());
        store.insert("agentSms", sms);
    }

    private List<JsonObject> templatesOf(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.rows("agentSmsTemplates")) {
            if ((str(row, "agentId").equals("-1") || str(row, "agentId").equals(agentId(c)))
                    && num(row, "deleteFlag") == 0) {
                rows.add(row);
            }
        }
        return rows;
    }

    private JsonObject template(Call c, int id) {
        for (JsonObject row : templatesOf(c)) {
            if (num(row, "id") == id) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject templateRow(JsonObject row) {
        JsonObject out = new JsonObject();
        out.addProperty("id", num(row, "id"));
        // The app only tells the default template (-1) from the agent's own.
        out.addProperty("agentId", str(row, "agentId").equals("-1") ? -1 : 1);
        out.addProperty("userId", num(row, "userId"));
        out.addProperty("sysUserId", 0);
        out.addProperty("templateTitle", str(row, "templateTitle"));
        out.addProperty("templateContent", str(row, "templateContent"));
        out.addProperty("templateType", num(row, "templateType"));
        out.addProperty("status", num(row, "status"));
        out.addProperty("enable", num(row, "enable"));
        out.addProperty("deleteFlag", num(row, "deleteFlag"));
        out.addProperty("createTime", time(row, "createTime"));
        out.addProperty("updateTime", time(row, "updateTime"));
        return out;
    }

    /** The agent's template in use, or the default one. */
    private JsonObject currentTemplateRow(Call c) {
        JsonObject fallback = null;
        for (JsonObject row : templatesOf(c)) {
            if (str(row, "agentId").equals(agentId(c)) && num(row, "enable") == 1) {
                return row;
            }
            if (fallback == null && str(row, "agentId").equals("-1")) {
                fallback = row;
            }
        }
        return fallback;
    }

    private JsonObject currentTemplate(Call c) {
        JsonObject row = currentTemplateRow(c);
        if (row == null) {
            return no("暂无可用模版");
        }
        JsonObject data = new JsonObject();
        data.addProperty("templateTitle", str(row, "templateTitle"));
        data.addProperty("templateContent", str(row, "templateContent"));
        return ok(data);
    }

    /** {pageNum, pageSize}: the default template, then the agent's, newest first. */
    private JsonObject searchTemplates(Call c) {
        List<JsonObject> rows = templatesOf(c);
        rows.sort(Comparator.comparing((JsonObject row) -> str(row, "agentId").equals("-1") ? 0 : 1)
                .thenComparing(Comparator.comparing((JsonObject row) -> num(row, "id")).reversed()));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            out.add(templateRow(row));
        }
        return ok(page(out, c, true));
    }

    /** {id}: the agent's passed (or in-audit) template becomes the one in use. */
    private JsonObject setCurrentTemplate(Call c) {
        JsonObject row = template(c, c.num("id", -1));
        if (row == null || !str(row, "agentId").equals(agentId(c))) {
            return no("模版不存在");
        }
        int status = num(row, "status");
        if (status == 0 || status == 1) {
            return no(status == 0 ? "模版未审核" : "模版审核不通过");
        }
        for (JsonObject other : mine("agentSmsTemplates", c)) {
            other.addProperty("enable", 0);
        }
        row.addProperty("enable", 1);
        row.addProperty("updateTime", now());
        return ok("设置成功");
    }

    /** {ids}: deletes the agent's templates; one in use (or the default) is refused. */
    private JsonObject deleteTemplates(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (String id : strings(c.data.get("ids"))) {
            JsonObject row = template(c, Integer.parseInt(id.trim().isEmpty() ? "-1" : id.trim()));
            if (row == null || !str(row, "agentId").equals(agentId(c))) {
                return no("模版不存在");
            }
            if (num(row, "enable") == 1) {
                return no("使用中的模版不可以删除");
            }
            rows.add(row);
        }
        if (rows.isEmpty()) {
            return no("请选择模版");
        }
        for (JsonObject row : rows) {
            row.addProperty("deleteFlag", 1);
        }
        return ok("删除成功");
    }

    private static String checkTemplate(String title, String content) {
        if (title.isEmpty()) {
            return "请输入模版标题";
        }
        if (content.isEmpty()) {
            return "请输入模版内容";
        }
        if (content.length() > 300) {
            return "模版内容不能超过300字";
        }
        List<String> unknown = unknownTags(content);
        if (!unknown.isEmpty()) {
            return "不支持的标签：" + String.join("", unknown);
        }
        return null;
    }

    /** {templateTitle, templateContent, templateType}: a new template, in audit. */
    private JsonObject addTemplate(Call c) {
        String title = c.str("templateTitle").trim();
        String content = c.str("templateContent").trim();
        String problem = checkTemplate(title, content);
        if (problem != null) {
            return no(problem);
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", nextNumber("agentSmsTemplates", "id"));
        row.addProperty("agentId", agentId(c));
        row.addProperty("userId", str(c.agent, "userId"));
        row.addProperty("templateTitle", title);
        row.addProperty("templateContent", content);
        row.addProperty("templateType", c.num("templateType", 0));
        row.addProperty("status", 3);
        row.addProperty("enable", 0);
        row.addProperty("deleteFlag", 0);
        row.addProperty("createTime", now());
        row.addProperty("updateTime", now());
        store.insert("agentSmsTemplates", row);
        return ok("提交成功，请等待审核");
    }

    /** {id, templateTitle, templateContent}: changes a template not in use; it goes back to audit. */
    private JsonObject updateTemplate(Call c) {
        JsonObject row = template(c, c.num("id", -1));
        if (row == null || !str(row, "agentId").equals(agentId(c))) {
            return no("模版不存在");
        }
        if (num(row, "enable") == 1) {
            return no("使用中的模版不可以修改");
        }
        String title = c.str("templateTitle").trim();
        String content = c.str("templateContent").trim();
        String problem = checkTemplate(title, content);
        if (problem != null) {
            return no(problem);
        }
        row.addProperty("templateTitle", title);
        row.addProperty("templateContent", content);
        row.addProperty("status", 3);
        row.addProperty("updateTime", now());
        return ok("提交成功，请等待审核");
    }

    /**
     * {template, items [{recePhone, pickCode}], smsOptMode}: sends the template to every receiver,
     * all or nothing (bad phone, unknown tag, or code -5 when the balance is short).
     */
    private JsonObject sendSms(Call c) {
        String template = c.str("template").trim();
        if (template.isEmpty()) {
            return no("请先选择短信模版");
        }
        List<String> unknown = unknownTags(template);
        if (!unknown.isEmpty()) {
            return no("不支持的标签：" + String.join("", unknown));
        }
        List<JsonObject> items = objects(c.data.get("items"));
        if (items.isEmpty()) {
            return no("请添加手机号");
        }
        List<String[]> messages = new ArrayList<>();
        int units = 0;
        for (JsonObject item : items) {
            String phone = str(item, "recePhone").trim();
            if (!MOBILE.matcher(phone).matches()) {
                return no("手机号格式不正确：" + phone);
            }
            String pickCode = str(item, "pickCode").trim();
            String text = render(c.agent, template, phone, pickCode);
            units += smsUnits(text);
            messages.add(new String[]{phone, pickCode, text});
        }
        if (!charge(c.agent, units)) {
            return no(CODE_NO_BALANCE, "短信余额不足，请充值（需" + units + "条，剩余" + num(c.agent, "smsCountUsable") + "条）");
        }
        for (String[] message : messages) {
            recordSms(c.agent, "", "", message[0], message[1], message[2], c.str("smsOptMode"));
        }
        return ok("已发送" + messages.size() + "条，扣除" + units + "条");
    }

    // Pickups

    private JsonObject pickup(Call c) {
        return mineBy("agentPickups", "orderNo", c.str("orderNo"), c);
    }

    private static JsonObject pickupRow(JsonObject row) {
        JsonObject out = new JsonObject();
        for (String field : new String[]{"orderNo", "shipmentId", "expressCompany", "deliverState", "payState",
                "rejectSms", "weight", "goods", "insurance", "says", "senderName", "senderPhone", "senderProvince",
                "senderCity", "senderCounty", "senderAddress", "receiverName", "receiverPhone", "receiverProvince",
                "receiverCity", "receiverCounty", "receiverAddress"}) {
            out.addProperty(field, str(row, field));
        }
        BigDecimal price = decimal(str(row, "price"));
        out.addProperty("price", price == null ? 0 : price.doubleValue());
        out.addProperty("scanTime", time(row, "scanTime"));
        return out;
    }

    /** {deliverState, pageNum, pageSize}: the agent's pickups in that state, newest first. */
    private JsonObject pickList(Call c) {
        String state = c.str("deliverState");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : mine("agentPickups", c)) {
            if (state.isEmpty() || state.equals(str(row, "deliverState"))) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject row) -> time(row, "scanTime")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            out.add(pickupRow(row));
        }
        return ok(page(out, c, false));
    }

    /** {orderNo, state ps_deliver | ps_reject}: only a pickup not handed over yet moves. */
    private JsonObject updateDeliverState(Call c) {
        JsonObject row = pickup(c);
        if (row == null) {
            return no("订单不存在");
        }
        String state = c.str("state");
        if (!DELIVER.equals(state) && !REJECT.equals(state)) {
            return no("状态错误");
        }
        if (!UN_DELIVER.equals(str(row, "deliverState"))) {
            return no("订单已" + (DELIVER.equals(str(row, "deliverState")) ? "放件" : "拒收") + "，不能再修改");
        }
        row.addProperty("deliverState", state);
        if (DELIVER.equals(state) && str(row, "shipmentId").isEmpty()) {
            row.addProperty("shipmentId", nextCode("PS"));
        }
        if (REJECT.equals(state)) {
            row.addProperty("rejectSms", "0");
        }
        row.addProperty("updateTime", now());
        return ok("操作成功");
    }

    /**
     * {orderNo, amount}: the Alipay QR code the sender scans to pay an unpaid pickup. The 在线收款
     * screen sends its (type, shipId, amount, sendPhone, recePhone) in the same five places, so they
     * arrive as orderNo ("0" the receiver pays, "1" the sender), shipmentId, expressCompany, amount
     * and type: a parcel's collection.
     */
    private JsonObject collectMoney(Call c) {
        if ("0".equals(c.str("orderNo")) || "1".equals(c.str("orderNo"))) {
            return collectParcelMoney(c);
        }
        JsonObject row = pickup(c);
        if (row == null) {
            return no("订单不存在");
        }
        if (!UN_DELIVER.equals(str(row, "deliverState"))) {
            return no("该订单不能收款");
        }
        if ("pay".equals(str(row, "payState"))) {
            return no("该订单已付款");
        }
        BigDecimal amount = decimal(c.str("amount").isEmpty() ? str(row, "price") : c.str("amount"));
        if (amount == null || amount.signum() <= 0) {
            return no("收款金额有误");
        }
        String qrCode = "https://qr.alipay.example/pay?orderNo=" + str(row, "orderNo") + "&amount="
                + money(amount) + "&payee=" + agentId(c);
        row.addProperty("qrCode", qrCode);
        row.addProperty("payState", "waiting");
        JsonObject data = new JsonObject();
        data.addProperty("qrCode", qrCode);
        return ok(data);
    }

    /** The QR code the payer of one of the agent's parcels scans; the payment stays "waiting". */
    private JsonObject collectParcelMoney(Call c) {
        JsonObject ship = mineBy("agentShips", "shipId", c.str("shipmentId").trim(), c);
        if (ship == null) {
            return no("运单不存在");
        }
        BigDecimal amount = decimal(c.str("expressCompany"));
        if (amount == null || amount.signum() <= 0) {
            return no("收款金额有误");
        }
        boolean sender = "1".equals(c.str("orderNo"));
        String phone = (sender ? c.str("amount") : c.str("type")).trim();
        if (!sender && phone.isEmpty()) {
            phone = str(ship, "recePhone");
        }
        if (!MOBILE.matcher(phone).matches()) {
            return no((sender ? "寄件人" : "收件人") + "手机号有误");
        }
        String qrCode = "https://qr.alipay.example/pay?shipId=" + str(ship, "shipId") + "&amount=" + money(amount)
                + "&payer=" + phone + "&payee=" + agentId(c);
        JsonObject payment = new JsonObject();
        payment.addProperty("agentId", agentId(c));
        payment.addProperty("shipId", str(ship, "shipId"));
        payment.addProperty("payer", sender ? "sender" : "receiver");
        payment.addProperty("payerPhone", phone);
        payment.addProperty("amount", money(amount));
        payment.addProperty("qrCode", qrCode);
        payment.addProperty("payState", "waiting");
        payment.addProperty("createTime", now());
        store.insert("agentParcelPayments", payment);
        JsonObject data = new JsonObject();
        data.addProperty("qrCode", qrCode);
        return ok(data);
    }

    /** {orderNo, phone, content}: tells the sender of a refused pickup (one SMS; -5 when short). */
    private JsonObject rejectSms(Call c) {
        JsonObject row = pickup(c);
        if (row == null) {
            return no("订单不存在");
        }
        if (!REJECT.equals(str(row, "deliverState"))) {
            return no("只能通知拒收的订单");
        }
        String phone = c.str("phone").trim().isEmpty() ? str(row, "senderPhone") : c.str("phone").trim();
        if (!MOBILE.matcher(phone).matches()) {
            return no("寄件人手机号有误");
        }
        String content = c.str("content").trim();
        if (content.isEmpty()) {
            return no("短信内容为空");
        }
        if (!charge(c.agent, smsUnits(content))) {
            return no(CODE_NO_BALANCE, "短信余额不足，请充值");
        }
        recordSms(c.agent, str(row, "shipmentId"), str(row, "expressCompany"), phone, "", content, "reject");
        row.addProperty("rejectSms", "1");
        return ok("通知成功");
    }

    // Address book, send orders

    private static JsonObject addressRow(JsonObject row) {
        JsonObject out = new JsonObject();
        out.addProperty("id", num(row, "id"));
        for (String field : new String[]{"type", "name", "phone", "province", "city", "county", "address"}) {
            out.addProperty(field, str(row, field));
        }
        return out;
    }

    /** {type "0" senders | "1" receivers, pageNum, pageSize}: newest first. */
    private JsonObject addressQuery(Call c) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> rows = mine("agentAddressBook", c);
        rows.sort(Comparator.comparing((JsonObject row) -> num(row, "id")).reversed());
        for (JsonObject row : rows) {
            if (c.str("type").isEmpty() || c.str("type").equals(str(row, "type"))) {
                out.add(addressRow(row));
            }
        }
        return ok(page(out, c, false));
    }

    private static String checkAddress(Call c) {
        if (c.str("name").trim().isEmpty()) {
            return "请输入姓名";
        }
        if (!MOBILE.matcher(c.str("phone").trim()).matches()) {
            return "无效电话号码";
        }
        if (!c.str("province").matches("\\d{6}")) {
            return "请选择所在地区";
        }
        if (c.str("address").trim().isEmpty()) {
            return "请填写详细地址";
        }
        return null;
    }

    private static void fillAddress(JsonObject row, Call c) {
        row.addProperty("name", c.str("name").trim());
        row.addProperty("phone", c.str("phone").trim());
        row.addProperty("province", c.str("province"));
        row.addProperty("city", c.str("city"));
        row.addProperty("county", c.str("county"));
        row.addProperty("address", c.str("address").trim());
    }

    /** {type, name, phone, province, city, county (codes), address}. */
    private JsonObject addressAdd(Call c) {
        if (!"0".equals(c.str("type")) && !"1".equals(c.str("type"))) {
            return no("地址类型错误");
        }
        String problem = checkAddress(c);
        if (problem != null) {
            return no(problem);
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", nextNumber("agentAddressBook", "id"));
        row.addProperty("agentId", agentId(c));
        row.addProperty("type", c.str("type"));
        fillAddress(row, c);
        store.insert("agentAddressBook", row);
        return ok("添加成功");
    }

    /** {contactId, name, phone, province, city, county, address}. */
    private JsonObject addressModify(Call c) {
        JsonObject row = mineBy("agentAddressBook", "id", c.str("contactId"), c);
        if (row == null) {
            return no("地址不存在");
        }
        String problem = checkAddress(c);
        if (problem != null) {
            return no(problem);
        }
        fillAddress(row, c);
        return ok("修改成功");
    }

    /** {id: [ids]}. */
    private JsonObject addressDelete(Call c) {
        Set<String> ids = new LinkedHashSet<>(strings(c.data.get("id")));
        if (ids.isEmpty()) {
            return no("请选择地址");
        }
        for (String id : ids) {
            if (mineBy("agentAddressBook", "id", id, c) == null) {
                return no("地址不存在");
            }
        }
        final String agentId = agentId(c);
        store.delete("agentAddressBook", row -> agentId.equals(str(row, "agentId")) && ids.contains(str(row, "id")));
        return ok("删除成功");
    }

    /**
     * {name, idcard, express_company, price, senderId, receiverId (address book ids), insurance,
     * goods, weight, says}: a new pickup waiting to be handed over.
     */
    private JsonObject pickOrder(Call c) {
        if (c.str("name").trim().isEmpty()) {
            return no("请输入姓名");
        }
        if (!ID_CARD.matcher(c.str("idcard").trim()).matches()) {
            return no("身份证号有误");
        }
        if (c.str("express_company").trim().isEmpty()) {
            return no("请选择快递公司");
        }
        BigDecimal price = decimal(c.str("price"));
        if (price == null || price.signum() < 0) {
            return no("运费有误");
        }
        BigDecimal weight = decimal(c.str("weight"));
        if (weight == null || weight.compareTo(new BigDecimal("0.01")) < 0 || weight.compareTo(new BigDecimal("60")) > 0) {
            return no("重量有误(0.01-60.00)");
        }
        JsonObject sender = mineBy("agentAddressBook", "id", c.str("senderId"), c);
        JsonObject receiver = mineBy("agentAddressBook", "id", c.str("receiverId"), c);
        if (sender == null) {
            return no("请添加寄件人");
        }
        if (receiver == null) {
            return no("请添加收件人");
        }
        JsonObject row = new JsonObject();
        row.addProperty("agentId", agentId(c));
        row.addProperty("orderNo", nextCode("PO"));
        row.addProperty("shipmentId", "");
        row.addProperty("expressCompany", c.str("express_company").trim());
        row.addProperty("deliverState", UN_DELIVER);
        row.addProperty("payState", "waiting");
        row.addProperty("rejectSms", "0");
        row.addProperty("price", money(price));
        row.addProperty("weight", c.str("weight").trim());
        row.addProperty("goods", c.str("goods"));
        row.addProperty("insurance", "1".equals(c.str("insurance")) ? "1" : "0");
        row.addProperty("says", c.str("says"));
        row.addProperty("scanTime", now());
        row.addProperty("idcard", c.str("idcard").trim());
        row.addProperty("realName", c.str("name").trim());
        for (String side : new String[]{"sender", "receiver"}) {
            JsonObject address = "sender".equals(side) ? sender : receiver;
            row.addProperty(side + "Name", str(address, "name"));
            row.addProperty(side + "Phone", str(address, "phone"));
            row.addProperty(side + "Province", str(address, "province"));
            row.addProperty(side + "City", str(address, "city"));
            row.addProperty(side + "County", str(address, "county"));
            row.addProperty(side + "Address", str(address, "address"));
        }
        store.insert("agentPickups", row);
        return ok("下单成功");
    }

    // Freight

    /** A province by its name or 6-digit code. */
    private JsonObject province(String nameOrCode) {
        String key = nameOrCode == null ? "" : nameOrCode.trim();
        if (key.isEmpty()) {
            return null;
        }
        for (JsonObject row : store.rows("agentProvinces")) {
            if (key.equals(str(row, "code")) || key.equals(str(row, "name"))
                    || str(row, "name").startsWith(key) || key.startsWith(str(row, "name"))) {
                return row;
            }
        }
        return null;
    }

    /** The rate scope of two provinces: province (same), area (same big area) or other. */
    static String scope(JsonObject from, JsonObject to) {
        if (str(from, "code").equals(str(to, "code"))) {
            return "province";
        }
        return str(from, "area").equals(str(to, "area")) ? "area" : "other";
    }

    /** The freight of a parcel: first + extra x (weight rounded up to whole kg - 1). */
    static BigDecimal freight(BigDecimal first, BigDecimal extra, BigDecimal weight) {
        int kg = Math.max(1, weight.setScale(0, RoundingMode.CEILING).intValue());
        return first.add(extra.multiply(BigDecimal.valueOf(kg - 1)));
    }

    /** {company ("" = the station's own), fromProvince, toProvince (names or codes), weight}. */
    private JsonObject queryFreight(Call c) {
        String company = c.str("company").trim().isEmpty() ? "express_prisalin" : c.str("company").trim();
        JsonObject from = province(c.str("fromProvince"));
        JsonObject to = province(c.str("toProvince"));
        if (from == null || to == null) {
            return no("始发地或目的地有误");
        }
        BigDecimal weight = decimal(c.str("weight"));
        if (weight == null || weight.compareTo(new BigDecimal("0.01")) < 0 || weight.compareTo(new BigDecimal("60")) > 0) {
            return no("请输入正确的重量(0.01-60.00)");
        }
        String scope = scope(from, to);
        for (JsonObject rate : store.findAll("agentFreightRates", "company", company)) {
            if (scope.equals(str(rate, "scope"))) {
                BigDecimal first = decimal(str(rate, "first"));
                BigDecimal extra = decimal(str(rate, "extra"));
                JsonObject data = new JsonObject();
                data.addProperty("freight", money(freight(first, extra, weight)));
                data.addProperty("scope", scope);
                return ok(data);
            }
        }
        return no("暂不支持该快递公司运费查询");
    }

    // Customers

    private static JsonObject customerRow(JsonObject row) {
        JsonObject out = new JsonObject();
        out.addProperty("id", num(row, "id"));
        out.addProperty("type", str(row, "type"));
        out.addProperty("state", num(row, "state"));
        for (String field : new String[]{"name", "phone", "address", "label"}) {
            out.addProperty(field, str(row, field));
        }
        return out;
    }

    /** {userType first | shangmen, pageNum, pageSize, address, phone (parts)}. */
    private JsonObject customers(Call c) {
        String type = c.str("userType");
        String address = c.str("address").trim();
        String phone = c.str("phone").trim();
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> rows = mine("agentCustomers", c);
        rows.sort(Comparator.comparing((JsonObject row) -> num(row, "id")).reversed());
        for (JsonObject row : rows) {
            if ((type.isEmpty() || type.equals(str(row, "type")))
                    && (address.isEmpty() || str(row, "address").contains(address) || str(row, "name").contains(address))
                    && (phone.isEmpty() || str(row, "phone").contains(phone))) {
                out.add(customerRow(row));
            }
        }
        return ok(page(out, c, false));
    }

    private static String checkCustomer(String phone, String name, String address, String label) {
        if (!MOBILE.matcher(phone).matches()) {
            return "请输入正确的手机号";
        }
        if (name.isEmpty()) {
            return "请输入姓名";
        }
        if (address.isEmpty()) {
            return "请输入地址";
        }
        if (!LABELS.contains(label)) {
            return "请选择客户类型";
        }
        return null;
    }

    private JsonObject visitByPhone(Call c, String phone, int exceptId) {
        for (JsonObject row : mine("agentCustomers", c)) {
            if ("shangmen".equals(str(row, "type")) && phone.equals(str(row, "phone")) && num(row, "id") != exceptId) {
                return row;
            }
        }
        return null;
    }

    /** {phone, name, address, label}: a new door-to-door customer (visiting). */
    private JsonObject addVisitCustomer(Call c) {
        String phone = c.str("phone").trim();
        String problem = checkCustomer(phone, c.str("name").trim(), c.str("address").trim(), c.str("label"));
        if (problem != null) {
            return no(problem);
        }
        if (visitByPhone(c, phone, -1) != null) {
            return no("该上门客户已存在");
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", nextNumber("agentCustomers", "id"));
        row.addProperty("agentId", agentId(c));
        row.addProperty("type", "shangmen");
        row.addProperty("state", "1".equals(c.str("state")) ? 1 : 0);
        row.addProperty("name", c.str("name").trim());
        row.addProperty("phone", phone);
        row.addProperty("address", c.str("address").trim());
        row.addProperty("label", c.str("label"));
        store.insert("agentCustomers", row);
        return ok("添加成功");
    }

    /** {ids, name, address, label}: first-time customers become door-to-door ones. */
    private JsonObject firstToVisit(Call c) {
        List<String> ids = strings(c.data.get("ids"));
        if (ids.isEmpty()) {
            return no("请选择客户");
        }
        String name = c.str("name").trim();
        String address = c.str("address").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (String id : ids) {
            JsonObject row = mineBy("agentCustomers", "id", id, c);
            if (row == null || !"first".equals(str(row, "type"))) {
                return no("客户不存在");
            }
            String problem = checkCustomer(str(row, "phone"), name, address, c.str("label"));
            if (problem != null) {
                return no(problem);
            }
            rows.add(row);
        }
        for (JsonObject row : rows) {
            JsonObject existing = visitByPhone(c, str(row, "phone"), num(row, "id"));
            if (existing != null) {
                final JsonObject old = existing;
                store.delete("agentCustomers", r -> r == old);
            }
            row.addProperty("type", "shangmen");
            row.addProperty("state", 0);
            row.addProperty("name", name);
            row.addProperty("address", address);
            row.addProperty("label", c.str("label"));
        }
        return ok("已转为上门客户");
    }

    /** {id, type, state, phone, name, address, label}: changes one customer (a first-time one keeps its phone). */
    private JsonObject editCustomer(Call c) {
        JsonObject row = mineBy("agentCustomers", "id", c.str("id"), c);
        if (row == null) {
            return no("客户不存在");
        }
        String phone = "first".equals(str(row, "type")) ? str(row, "phone") : c.str("phone").trim();
        String problem = checkCustomer(phone, c.str("name").trim(), c.str("address").trim(), c.str("label"));
        if (problem != null) {
            return no(problem);
        }
        if ("shangmen".equals(str(row, "type")) && visitByPhone(c, phone, num(row, "id")) != null) {
            return no("该上门客户已存在");
        }
        row.addProperty("phone", phone);
        row.addProperty("name", c.str("name").trim());
        row.addProperty("address", c.str("address").trim());
        row.addProperty("label", c.str("label"));
        return ok("保存成功");
    }

    private List<JsonObject> visitCustomers(Call c, List<String> ids) {
        List<JsonObject> rows = new ArrayList<>();
        for (String id : ids) {
            JsonObject row = mineBy("agentCustomers", "id", id, c);
            if (row == null || !"shangmen".equals(str(row, "type"))) {
                return null;
            }
            rows.add(row);
        }
        return rows;
    }

    /** {ids}: deletes door-to-door customers. */
    private JsonObject deleteVisitCustomers(Call c) {
        List<String> ids = strings(c.data.get("ids"));
        List<JsonObject> rows = visitCustomers(c, ids);
        if (ids.isEmpty() || rows == null) {
            return no("客户不存在");
        }
        store.delete("agentCustomers", row -> rows.stream().anyMatch(gone -> gone == row));
        return ok("删除成功");
    }

    /** {ids, state "0" visiting | "1" stopped}. */
    private JsonObject updateVisitState(Call c) {
        String state = c.str("state");
        if (!"0".equals(state) && !"1".equals(state)) {
            return no("状态错误");
        }
        List<String> ids = strings(c.data.get("ids"));
        List<JsonObject> rows = visitCustomers(c, ids);
        if (ids.isEmpty() || rows == null) {
            return no("客户不存在");
        }
        for (JsonObject row : rows) {
            row.addProperty("state", Integer.parseInt(state));
        }
        return ok("0".equals(state) ? "已启用" : "已暂停");
    }

    // Complaints

    /** The status a complaint has now: a pending one past its outTime has timed out. */
    static String status(JsonObject row) {
        String status = str(row, "status");
        if (PENDING.equals(status)) {
            LocalDateTime out = dateTime(row, "outTime");
            if (out != null && !out.isAfter(LocalDateTime.now())) {
                return TIMED_OUT;
            }
        }
        return status;
    }

    /** "HH:mm:ss" left until outTime ("00:00:00" once past). */
    static String remainTime(JsonObject row) {
        LocalDateTime out = dateTime(row, "outTime");
        long seconds = out == null ? 0 : Math.max(0, Duration.between(LocalDateTime.now(), out).getSeconds());
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    private JsonObject complaint(Call c) {
        return mineBy("agentComplaints", "idx", c.str("idx"), c);
    }

    /** {status, pageNum, pageSize}: one page of complaints, grouped by complaint day. */
    private JsonObject complaints(Call c) {
        String status = c.str("status").isEmpty() ? PENDING : c.str("status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : mine("agentComplaints", c)) {
            if (status.equals(status(row))) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject row) -> time(row, "complaintTime")).reversed());
        Map<String, Integer> perDay = new LinkedHashMap<>();
        for (JsonObject row : rows) {
            perDay.merge(time(row, "complaintTime").substring(0, 10), 1, Integer::sum);
        }
        int pageNum = Math.max(1, c.num("pageNum", 1));
        int pageSize = Math.max(1, c.num("pageSize", 10));
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(rows.size(), pageNum * pageSize); i++) {
            JsonObject row = rows.get(i);
            JsonObject record = new JsonObject();
            record.addProperty("idx", num(row, "idx"));
            record.addProperty("shipmentId", str(row, "shipmentId"));
            record.addProperty("complaintType", str(row, "complaintType"));
            record.addProperty("company", str(row, "company"));
            record.addProperty("outTime", time(row, "outTime"));
            record.addProperty("complaintTime", time(row, "complaintTime"));
            record.addProperty("remainTime", remainTime(row));
            groups.computeIfAbsent(time(row, "complaintTime").substring(0, 10), day -> new JsonArray()).add(record);
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            JsonObject day = new JsonObject();
            day.addProperty("date", group.getKey());
            day.addProperty("count", perDay.get(group.getKey()));
            day.add("recordList", group.getValue());
            data.add(day);
        }
        return ok(data);
    }

    /** The counts of the tabs: "1" pending, "3" timed out. */
    private JsonObject complaintCounts(Call c) {
        int pending = 0;
        int timedOut = 0;
        for (JsonObject row : mine("agentComplaints", c)) {
            String status = status(row);
            if (PENDING.equals(status)) {
                pending++;
            } else if (TIMED_OUT.equals(status)) {
                timedOut++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("1", pending);
        data.addProperty("3", timedOut);
        return ok(data);
    }

    /** {idx}: the complaint with its handling steps, newest first. */
    private JsonObject complaintDetail(Call c) {
        JsonObject row = complaint(c);
        if (row == null) {
            return no("投诉不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("idx", num(row, "idx"));
        for (String field : new String[]{"shipmentId", "complaintType", "complaintName", "complaintPhone",
                "complaintContent", "receiverName", "receiverPhone"}) {
            data.addProperty(field, str(row, field));
        }
        data.addProperty("status", status(row));
        data.addProperty("complaintTime", time(row, "complaintTime"));
        data.addProperty("outTime", time(row, "outTime"));
        data.addProperty("remainTime", remainTime(row));
        data.addProperty("callFlag", PENDING.equals(status(row)) && !"false".equals(str(row, "callFlag")));
        JsonArray steps = new JsonArray();
        for (JsonObject step : objects(row.get("processList"))) {
            JsonObject out = new JsonObject();
            out.addProperty("processContent", str(step, "processContent"));
            out.addProperty("processTime", time(step, "processTime"));
            steps.add(out);
        }
        data.add("processList", steps);
        return ok(data);
    }

    private static void addStep(JsonObject row, String content) {
        JsonArray steps = row.has("processList") && row.get("processList").isJsonArray()
                ? row.getAsJsonArray("processList") : new JsonArray();
        JsonArray updated = new JsonArray();
        JsonObject step = new JsonObject();
        step.addProperty("processContent", content);
        step.addProperty("processTime", now());
        updated.add(step);
        updated.addAll(steps);
        row.add("processList", updated);
    }

    private JsonObject pendingComplaint(Call c, JsonObject[] found) {
        JsonObject row = complaint(c);
        if (row == null) {
            return no("投诉不存在");
        }
        String status = status(row);
        if (TIMED_OUT.equals(status)) {
            return no("投诉已超时");
        }
        if (!PENDING.equals(status)) {
            return no("投诉已处理");
        }
        found[0] = row;
        return null;
    }

    /** {idx, ani, dnis}: calls the complainant or the addressee (one of the complaint's phones). */
    private JsonObject complaintCall(Call c) {
        JsonObject[] found = new JsonObject[1];
        JsonObject refused = pendingComplaint(c, found);
        if (refused != null) {
            return refused;
        }
        JsonObject row = found[0];
        String dnis = c.str("dnis").trim();
        String who = dnis.equals(str(row, "complaintPhone")) ? "投诉人" : dnis.equals(str(row, "receiverPhone")) ? "收件人" : null;
        if (dnis.isEmpty() || who == null) {
            return no("号码有误");
        }
        String ani = c.str("ani").trim().isEmpty() ? str(c.agent, "phone") : c.str("ani").trim();
        addStep(row, "门店(" + ani + ")致电" + who + "(" + dnis.substring(0, 3) + "****" + dnis.substring(dnis.length() - 4) + ")");
        return ok("呼叫成功");
    }

    /** {idx, remark}: a remark of up to 100 characters. */
    private JsonObject complaintRemark(Call c) {
        JsonObject[] found = new JsonObject[1];
        JsonObject refused = pendingComplaint(c, found);
        if (refused != null) {
            return refused;
        }
        String remark = c.str("remark").trim();
        if (remark.isEmpty()) {
            return no("请先添加备注信息");
        }
        if (remark.length() > 100) {
            return no("备注不能超过100字");
        }
        addStep(found[0], "门店备注：" + remark);
        return ok("备注成功");
    }

    /** {idx}: the pending complaint is handled. */
    private JsonObject complaintOver(Call c) {
        JsonObject[] found = new JsonObject[1];
        JsonObject refused = pendingComplaint(c, found);
        if (refused != null) {
            return refused;
        }
        found[0].addProperty("status", HANDLED);
        addStep(found[0], "门店已处理完成");
        return ok("处理成功");
    }

    // SMS recharge

    private JsonObject meal() {
        List<JsonObject> rows = store.rows("agentSmsMeals");
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The SMS packages ("messages,price per message[,gift]"). */
    private JsonObject smsMeals(Call c) {
        JsonObject meal = meal();
        if (meal == null) {
            return no("暂无套餐");
        }
        JsonObject data = new JsonObject();
        data.addProperty("agentId", agentId(c));
        data.addProperty("rateType", num(meal, "rateType"));
        data.addProperty("isZsMeal", num(meal, "isZsMeal"));
        data.addProperty("freeEndTime", str(meal, "freeEndTime"));
        data.addProperty("validEndTime", str(meal, "validEndTime"));
        data.addProperty("createTime", time(meal, "createTime"));
        for (int i = 1; i <= 4; i++) {
            data.addProperty("smsCountCost" + i, str(meal, "smsCountCost" + i));
        }
        return ok(data);
    }

    /** The money of smsCount messages of a package, rounded up to cents as the app does. */
    static BigDecimal packageMoney(BigDecimal price, int messages) {
        BigDecimal exact = price.multiply(BigDecimal.valueOf(messages)).setScale(3, RoundingMode.HALF_UP);
        BigDecimal cents = exact.setScale(2, RoundingMode.DOWN);
        return exact.compareTo(cents) == 0 ? cents : cents.add(new BigDecimal("0.01"));
    }

    /**
     * {payMode alipay | wx, payMoney, smsCount (messages), freeCount, sumNum (packages)}: an unpaid
     * order; payInfo is what the pay SDK would take. Nothing is credited until the order is paid.
     */
    private JsonObject createPayOrder(Call c) {
        String payMode = c.str("payMode");
        if (!"alipay".equals(payMode) && !"wx".equals(payMode)) {
            return no("请选择支付方式");
        }
        int smsCount = c.num("smsCount", 0);
        BigDecimal payMoney = decimal(c.str("payMoney"));
        if (smsCount <= 0 || payMoney == null || payMoney.signum() <= 0) {
            return no("请选择充值套餐");
        }
        JsonObject meal = meal();
        JsonObject matched = null;
        int gift = 0;
        for (int i = 1; meal != null && i <= 4; i++) {
            String[] parts = str(meal, "smsCountCost" + i).split(",");
            if (parts.length < 2) {
                continue;
            }
            int messages = Integer.parseInt(parts[0].trim());
            BigDecimal price = decimal(parts[1]);
            if (messages > 0 && price != null && smsCount % messages == 0
                    && packageMoney(price, smsCount).compareTo(payMoney) == 0) {
                matched = meal;
                gift = parts.length > 2 && num(meal, "isZsMeal") == 1
                        ? Integer.parseInt(parts[2].trim()) * (smsCount / messages) : 0;
                break;
            }
        }
        if (matched == null) {
            return no("充值金额与套餐不符");
        }
        JsonObject order = new JsonObject();
        String orderNo = nextCode("SMS");
        order.addProperty("orderNo", orderNo);
        order.addProperty("agentId", agentId(c));
        order.addProperty("payMode", payMode);
        order.addProperty("payMoney", money(payMoney));
        order.addProperty("smsCount", smsCount);
        order.addProperty("freeCount", gift);
        order.addProperty("state", "unpaid");
        order.addProperty("createTime", now());
        store.insert("agentSmsPayOrders", order);
        String payInfo;
        if ("alipay".equals(payMode)) {
            payInfo = "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + orderNo + "&total_amount="
                    + money(payMoney) + "&subject=短信充值" + smsCount + "条";
        } else {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "stand-in");
            wx.addProperty("partnerid", "stand-in");
            wx.addProperty("prepayid", "wx" + orderNo);
            wx.addProperty("noncestr", orderNo);
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("sign", "unsigned");
            payInfo = wx.toString();
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderNo", orderNo);
        data.addProperty("payInfo", payInfo);
        return ok(data);
    }

    /**
     * Marks an order paid and credits its messages (and gift) to the agent: the payment service's
     * notification, which nothing here sends; only a test calls it. False when the order is
     * unknown or already paid.
     */
    static boolean payOrder(Store store, String orderNo) {
        JsonObject order = store.find("agentSmsPayOrders", "orderNo", orderNo);
        if (order == null || !"unpaid".equals(str(order, "state"))) {
            return false;
        }
        JsonObject agent = store.find("agentUsers", "agentId", str(order, "agentId"));
        if (agent == null) {
            return false;
        }
        order.addProperty("state", "paid");
        agent.addProperty("smsCountUsable", num(agent, "smsCountUsable") + num(order, "smsCount") + num(order, "freeCount"));
        return true;
    }

    // Store standardization

    private JsonObject standard(String agentId, boolean create) {
        JsonObject row = store.find("agentStandards", "agentId", agentId);
        if (row == null && create) {
            row = new JsonObject();
            row.addProperty("agentId", agentId);
            row.addProperty("agentType", 0);
            row.addProperty("applyAuditState", "no_audit");
            row.addProperty("applyAuditFailDesc", "");
            row.addProperty("checkAuditState", "no_audit");
            row.addProperty("checkAuditFailDesc", "");
            row.addProperty("agentHeadCode", "");
            store.insert("agentStandards", row);
        }
        return row;
    }

    private static String state(JsonObject row, String field) {
        return str(row, field).isEmpty() ? "no_audit" : str(row, field);
    }

    private JsonObject standardState(Call c) {
        JsonObject row = standard(agentId(c), false);
        JsonObject data = new JsonObject();
        data.addProperty("applyAuditState", row == null ? "no_audit" : state(row, "applyAuditState"));
        data.addProperty("applyAuditFailDesc", str(row, "applyAuditFailDesc"));
        data.addProperty("checkAuditState", row == null ? "no_audit" : state(row, "checkAuditState"));
        data.addProperty("checkAuditFailDesc", str(row, "checkAuditFailDesc"));
        data.addProperty("agentType", row == null ? 0 : num(row, "agentType"));
        data.addProperty("agentHeadCode", row != null && "audit_pass".equals(state(row, "applyAuditState"))
                ? str(row, "agentHeadCode") : "");
        return ok(data);
    }

    /** The image types of a request that carry an image. */
    private static Set<Integer> imageTypes(Call c) {
        Set<Integer> types = new LinkedHashSet<>();
        for (JsonObject image : objects(c.data.get("images"))) {
            if (!str(image, "imgStream").trim().isEmpty()) {
                types.add(num(image, "imgType"));
            }
        }
        return types;
    }

    /**
     * {applyType 0 standard | 1 cooperation, agentLatitude, agentLongitude, imgTude, images
     * [{imgType, imgStream}]}: standard needs images 1, 2 and 3 (interior x2, storefront),
     * cooperation image 3.
     */
    private JsonObject standardApply(Call c) {
        int applyType = c.num("applyType", -1);
        if (applyType != 0 && applyType != 1) {
            return no("申请类型错误");
        }
        JsonObject row = standard(agentId(c), true);
        String state = state(row, "applyAuditState");
        if ("audit_waiting".equals(state)) {
            return no("申请审核中，请耐心等待");
        }
        if ("audit_pass".equals(state)) {
            return no("申请已通过");
        }
        Set<Integer> types = imageTypes(c);
        List<Integer> needed = applyType == 0 ? Arrays.asList(1, 2, 3) : Arrays.asList(3);
        if (!types.containsAll(needed)) {
            return no("请上传完整的门店照片");
        }
        if (decimal(c.str("agentLatitude")) == null || decimal(c.str("agentLongitude")) == null) {
            return no("定位失败");
        }
        row.addProperty("agentType", applyType);
        row.addProperty("applyAuditState", "audit_waiting");
        row.addProperty("applyAuditFailDesc", "");
        row.addProperty("latitude", c.str("agentLatitude"));
        row.addProperty("longitude", c.str("agentLongitude"));
        row.addProperty("applyImages", types.size());
        row.addProperty("applyTime", now());
        return ok("提交成功");
    }

    /**
     * {applyType, agentArea, storageArea (m², storage at least 10 and under the store's), imgTude,
     * images}: standard needs images 0 to 4, cooperation 0 and 3; only after a passed application.
     */
    private JsonObject standardCheck(Call c) {
        JsonObject row = standard(agentId(c), false);
        if (row == null || !"audit_pass".equals(state(row, "applyAuditState"))) {
            return no("请先进行门店标准化申请");
        }
        String state = state(row, "checkAuditState");
        if ("audit_waiting".equals(state)) {
            return no("验收审核中，请耐心等待");
        }
        if ("audit_pass".equals(state)) {
            return no("验收已通过");
        }
        int applyType = c.num("applyType", -1);
        if (applyType != num(row, "agentType")) {
            return no("验收类型与申请不符");
        }
        BigDecimal area = decimal(c.str("agentArea"));
        BigDecimal storage = decimal(c.str("storageArea"));
        if (area == null || storage == null || storage.compareTo(BigDecimal.TEN) < 0 || storage.compareTo(area) >= 0) {
            return no("面积有误：包裹存放区应不小于10m²且小于门店总面积");
        }
        List<Integer> needed = applyType == 0 ? Arrays.asList(0, 1, 2, 3, 4) : Arrays.asList(0, 3);
        if (!imageTypes(c).containsAll(needed)) {
            return no("请上传完整的验收照片");
        }
        row.addProperty("checkAuditState", "audit_waiting");
        row.addProperty("checkAuditFailDesc", "");
        row.addProperty("agentArea", c.str("agentArea"));
        row.addProperty("storageArea", c.str("storageArea"));
        row.addProperty("checkTime", now());
        return ok("提交成功");
    }

    /**
     * The audit of a waiting application (acceptance false) or acceptance (true): pass or fail
     * with a reason; a passed application gets its head code. There is no reviewer here: a test
     * (or the seed) sets it. False when nothing waits.
     */
    static boolean audit(Store store, String agentId, boolean acceptance, boolean pass, String reason) {
        JsonObject row = store.find("agentStandards", "agentId", agentId);
        String field = acceptance ? "checkAuditState" : "applyAuditState";
        if (row == null || !"audit_waiting".equals(str(row, field))) {
            return false;
        }
        row.addProperty(field, pass ? "audit_pass" : "audit_fail");
        row.addProperty(acceptance ? "checkAuditFailDesc" : "applyAuditFailDesc", pass ? "" : reason);
        if (pass && !acceptance) {
            row.addProperty("agentHeadCode", "BZ" + agentId.replaceAll("\\D", ""));
        }
        return true;
    }

    // Push

    /** {client_id, open_id, app_id, device_type, user_defined1 (phone)}: binds this device. */
    private JsonObject bindDevice(Call c) {
        String clientId = c.str("client_id").trim();
        JsonObject body = new JsonObject();
        if (clientId.isEmpty()) {
            body.addProperty("result", false);
            body.addProperty("code", "1");
            body.addProperty("remark", "client_id为空");
            body.addProperty("message", "client_id为空");
            return body;
        }
        final String openId = str(c.agent, "openid");
        store.delete("agentPushDevices", row -> clientId.equals(str(row, "clientId")) || openId.equals(str(row, "openId")));
        JsonObject row = new JsonObject();
        row.addProperty("openId", openId);
        row.addProperty("clientId", clientId);
        row.addProperty("deviceType", c.str("device_type"));
        row.addProperty("appId", c.str("app_id"));
        row.addProperty("phone", c.str("user_defined1"));
        row.addProperty("bindTime", now());
        store.insert("agentPushDevices", row);
        body.addProperty("result", true);
        body.addProperty("code", "0");
        body.addProperty("remark", "绑定成功");
        body.addProperty("message", "绑定成功");
        body.add("data", new JsonPrimitive(clientId));
        return body;
    }
}
