package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

import localserver.LocalServer.Request;

import static localserver.Store.num;
import static localserver.Store.now;
import static localserver.Store.str;

/**
 * The agent app's server interface. Every agent request is POST {@value #PATH} with the JSON
 * envelope {action, version, data} (plus token, openid and userId of the signed-in agent); the
 * answer is always HTTP 200 with {code, msg, body}: code {@value #CODE_OK} when the action ran
 * (body is the action's answer {result, code, message[, data]} and says whether it succeeded),
 * another code when the request itself was refused (unknown action, missing or expired session).
 *
 * <p>One dispatcher per server ({@link #of}); each agent area adds its actions with
 * {@link #on}. This class also holds the core actions: account (login, registration, SMS codes,
 * passwords), start and hub (ad, carousel, counts, menus, app version) and "me" (balance, income,
 * bills, shop, head icon, Alipay binding, feedback, settings).
 *
 * <p>Passwords: the app sends digest(Base64(password)), the digest being SHA-256 as 64 lowercase
 * hex digits (base.app.core.common.util.CryptoUtils); the table keeps that digest, and
 * {@link #passwordDigest} makes it from a plain password (for tests and seed rows).
 *
 * <p>Tables (dates: "yyyy-MM-dd[ HH:mm:ss]", or a whole number of days from today, e.g. -1):
 * <ul>
 * <li>agentUsers: the agent accounts: userId, phone, password (digest), token, publicKey, openid,
 * auditState (aduit_pass / aduit_waitting / aduit_fail / aduit_close / aduit_suspend), memo,
 * agentType, bindBranch, bindStore, bindUser, agentId, agentName, username, headIcon, address,
 * province, city, county, contactPhone, contactName, businessTimeStart/End, pickTimeStart/End,
 * branchId, branchName, assignId, assignName, branchPerson, branchPhone, accType, smsMode,
 * pickMode, movePackMode, firstReminderSetting, doorReminderSetting, cnPassMode, signCompanies,
 * smsCountUsable, alipayAccount, accountName.</li>
 * <li>agentSmsCodes {phone, type, code, verified}: the last code per phone and type (nothing is
 * sent: a test reads it here).</li>
 * <li>agentBranches {branchId, branchName, assignId, assignName, branchPerson, branchPhone}.</li>
 * <li>agentAds, agentCarousel {title, image, sourceUrl}; agentVersions {version, versionCode,
 * apk_url, update_info}.</li>
 * <li>agentShips {agentId, shipId, company, state (arrived / informed / sending / signed /
 * problem / returned; see ParcelActions), arriveTime, signTime, ...}: the parcels of the station,
 * counted by lastShipCnt and appHomePage.</li>
 * <li>agentMenus {agentId, menus: [codes]}; agentBalance {agentId, incomeType (收入 / 支出),
 * paymentTime, totalAmount}; agentBills {agentId, payDate, payDesc, payMoney, payType (1 in, 2
 * out)}; agentAlipayAuths {authCode, alipayAccount, accountName}; agentFeedback (written).</li>
 * </ul>
 */
final class AgentRoutes {

    static final String PATH = "/appserver/interface.do";
    static final String CODE_OK = "0000";
    static final String CODE_SESSION = "1001";
    static final String CODE_UNKNOWN_ACTION = "1002";
    static final String CODE_BAD_REQUEST = "1003";

    static final String CODE_TYPE_REGISTER = "message_Request01";
    static final String CODE_TYPE_FIND_PASSWORD = "message_Request02";
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /** One action: reads the call, returns the body {result, code, message[, data]}. */
    interface Action {
        JsonObject run(Call call);
    }

    /** One request to an action: its data and the signed-in agent (null without a session). */
    static final class Call {
        final String action;
        final JsonObject data;
        final JsonObject agent;
        final Request request;

        Call(String action, JsonObject data, JsonObject agent, Request request) {
            this.action = action;
            this.data = data;
            this.agent = agent;
            this.request = request;
        }

        /** A data field as text, "" when missing. */
        String str(String field) {
            return Store.str(data, field);
        }

        int num(String field, int otherwise) {
            try {
                return Integer.parseInt(str(field).trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }
    }

    /** The request as a whole is refused: envelope code and msg. */
    static final class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Entry {
        final boolean session;
        final Action action;

        Entry(boolean session, Action action) {
            this.session = session;
            this.action = action;
        }
    }

    private static final Map<Api, AgentRoutes> DISPATCHERS = new WeakHashMap<>();

    private final Api api;
    private final Store store;
    private final Map<String, Entry> actions = new HashMap<>();
    private final Random random = new Random();

    private AgentRoutes(Api api, Store store) {
        this.api = api;
        this.store = store;
    }

    /** The dispatcher of api's server; the first call puts it under PATH. */
    static synchronized AgentRoutes of(Api api, Store store) {
        AgentRoutes routes = DISPATCHERS.get(api);
        if (routes == null) {
            routes = new AgentRoutes(api, store);
            DISPATCHERS.put(api, routes);
            final AgentRoutes dispatcher = routes;
            api.plain(PATH, dispatcher::dispatch);
        }
        return routes;
    }

    /** Adds an action; with session, a request without a valid agent token is refused. */
    AgentRoutes on(String action, boolean session, Action handler) {
        actions.put(action, new Entry(session, handler));
        return this;
    }

    private JsonElement dispatch(Request r) {
        JsonObject reply = new JsonObject();
        try {
            String name = r.param("action");
            Entry entry = actions.get(name);
            if (entry == null) {
                throw new Refusal(CODE_UNKNOWN_ACTION, "未知接口：" + name);
            }
            JsonObject agent = sessionAgent(r.param("token"));
            if (entry.session && agent == null) {
                throw new Refusal(CODE_SESSION, "登录已失效，请重新登录");
            }
            JsonObject body = entry.action.run(new Call(name, data(r), agent, r));
            reply.addProperty("code", CODE_OK);
            reply.addProperty("msg", "成功");
            reply.add("body", body);
        } catch (Refusal refusal) {
            reply.addProperty("code", refusal.code);
            reply.addProperty("msg", refusal.getMessage());
        }
        return reply;
    }

    private static JsonObject data(Request r) {
        String text = r.param("data");
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement data = new JsonParser().parse(text);
            return data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            throw new Refusal(CODE_BAD_REQUEST, "请求数据格式错误");
        }
    }

    private JsonObject sessionAgent(String token) {
        return token.isEmpty() ? null : store.find("agentUsers", "token", token);
    }

    // Bodies

    static JsonObject ok() {
        return ok("成功");
    }

    static JsonObject ok(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("result", true);
        body.addProperty("code", 0);
        body.addProperty("message", message);
        return body;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject body = ok();
        body.add("data", data == null ? JsonNull.INSTANCE : data);
        return body;
    }

    static JsonObject no(String message) {
        return no(1, message);
    }

    static JsonObject no(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("result", false);
        body.addProperty("code", code);
        body.addProperty("message", message);
        return body;
    }

    // The core actions

    void register() {
        // account
        on("market.appMarket.login", false, this::login);
        on("market.appMarket.requestValiCode", false, this::requestCode);
        on("market.appMarket.registerStep1", false, this::registerStep1);
        on("market.appMarket.queryBranchInfo", false, this::branchInfo);
        on("market.appMarket.queryBranch", false, this::queryBranch);
        on("market.appMarket.queryAssign", false, this::queryAssign);
        on("market.appMarket.registerStep2", false, this::registerStep2);
        on("market.appMarket.registerStep3", false, this::registerStep3);
        on("market.appMarket.findPassword", false, this::findPassword);
        on("market.appMarket.modifyPassword", true, this::modifyPassword);
        // start and hub
        on("market.appMarket.loadPicture", false, c -> ok(pictures("agentAds")));
        on("appstore.info", false, this::appInfo);
        on("market.appMarket.circle", true, c -> ok(pictures("agentCarousel")));
        on("market.appMarket.lastShipCnt", true, this::lastShipCount);
        on("market.appMarket.appHomePage", true, this::homePage);
        on("market.appMarket.selectIndexMenus", true, this::selectMenus);
        on("market.appMarket.updateMenus", true, this::updateMenus);
        // me
        on("market.appMarket.userBalanceInfo", true, this::smsBalance);
        on("aapp.agentAppServer.countIncome", true, this::countIncome);
        on("aapp.agentAppServer.queryDetail", true, this::balanceDetail);
        on("aapp.agentAppServer.bindAlipay", true, this::bindAlipay);
        on("market.appMarket.editHeadIcon", true, this::editHeadIcon);
        on("market.appMarket.feedback", true, this::feedback);
        on("market.appMarket.billDetailList", true, this::bills);
        on("market.appMarket.editAgentInfo", true, this::editShop);
        on("market.appMarket.getShopInfo", true, this::shopInfo);
        // settings
        on("market.appMarket.modifySetting", true, this::modifySetting);
        on("market.appMarket.getCnPass", true, c -> ok(new JsonPrimitive(setting(c.agent, "cnPassMode", "000"))));
        on("market.appMarket.setCnPass", true, this::setCnPass);
        on("market.appMarket.getCompanyToSign", true, c -> ok(new JsonPrimitive(str(c.agent, "signCompanies"))));
        on("market.appMarket.setCompanyToSignByOne", true, this::setSignCompany);
    }

    // Account

    /** {phone, password (digest), type}. The account (token, publicKey, openid, data) or why not. */
    private JsonObject login(Call c) {
        String phone = c.str("phone").trim();
        if (phone.isEmpty()) {
            return no("请输入手机号");
        }
        JsonObject user = store.find("agentUsers", "phone", phone);
        if (user == null) {
            return no("该手机号未注册");
        }
        if (c.str("password").isEmpty() || !c.str("password").equals(str(user, "password"))) {
            return no("密码错误");
        }
        user.addProperty("token", UUID.randomUUID().toString());
        if (str(user, "publicKey").isEmpty()) {
            user.addProperty("publicKey", "agent-key-" + str(user, "userId"));
        }
        if (str(user, "openid").isEmpty()) {
            user.addProperty("openid", "open-" + str(user, "userId"));
        }
        JsonObject body = ok(account(user));
        body.addProperty("message", "登录成功");
        body.addProperty("token", str(user, "token"));
        body.addProperty("publicKey", str(user, "publicKey"));
        body.addProperty("openid", str(user, "openid"));
        return body;
    }

    /** The account as the app reads it: every field but the secrets. */
    private JsonObject account(JsonObject user) {
        JsonObject data = user.deepCopy();
        data.remove("password");
        data.remove("token");
        data.remove("signCompanies");
        data.remove("cnPassMode");
        if (!str(user, "headIcon").isEmpty()) {
            data.addProperty("headIcon", api.url(str(user, "headIcon")));
        }
        data.addProperty("businessTime", str(user, "businessTimeStart") + "-" + str(user, "businessTimeEnd"));
        return data;
    }

    /** {phone, type}: a new 6-digit code for registration (new phone) or password reset (known phone). */
    private JsonObject requestCode(Call c) {
        String phone = c.str("phone").trim();
        String type = c.str("type");
        if (!MOBILE.matcher(phone).matches()) {
            return no("请输入正确的手机号");
        }
        boolean known = store.find("agentUsers", "phone", phone) != null;
        if (CODE_TYPE_REGISTER.equals(type) && known) {
            return no("该手机号已注册");
        }
        if (CODE_TYPE_FIND_PASSWORD.equals(type) && !known) {
            return no("该手机号未注册");
        }
        if (!CODE_TYPE_REGISTER.equals(type) && !CODE_TYPE_FIND_PASSWORD.equals(type)) {
            return no("验证码类型错误");
        }
        store.delete("agentSmsCodes", row -> phone.equals(str(row, "phone")) && type.equals(str(row, "type")));
        JsonObject row = new JsonObject();
        row.addProperty("phone", phone);
        row.addProperty("type", type);
        row.addProperty("code", String.format("%06d", random.nextInt(1000000)));
        row.addProperty("verified", false);
        store.insert("agentSmsCodes", row);
        System.out.println("[local server] SMS code for " + phone + ": " + str(row, "code"));
        return ok("验证码已发送");
    }

    private JsonObject codeRow(String phone, String type) {
        for (JsonObject row : store.findAll("agentSmsCodes", "phone", phone)) {
            if (type.equals(str(row, "type"))) {
                return row;
            }
        }
        return null;
    }

    /** {phone, password (digest), verifyCode}: a new account waiting for its branch; data {userId}. */
    private JsonObject registerStep1(Call c) {
        String phone = c.str("phone").trim();
        if (!MOBILE.matcher(phone).matches()) {
            return no("请输入正确的手机号");
        }
        if (store.find("agentUsers", "phone", phone) != null) {
            return no("该手机号已注册");
        }
        JsonObject code = codeRow(phone, CODE_TYPE_REGISTER);
        if (code == null || !str(code, "code").equals(c.str("verifyCode"))) {
            return no("验证码错误");
        }
        if (c.str("password").isEmpty()) {
            return no("请输入密码");
        }
        store.delete("agentSmsCodes", row -> row == code);
        int userId = 20001;
        for (JsonObject user : store.rows("agentUsers")) {
            userId = Math.max(userId, num(user, "userId") + 1);
        }
        JsonObject user = new JsonObject();
        user.addProperty("userId", String.valueOf(userId));
        user.addProperty("phone", phone);
        user.addProperty("password", c.str("password"));
        user.addProperty("username", phone);
        user.addProperty("auditState", "aduit_waitting");
        user.addProperty("agentType", 1);
        user.addProperty("bindBranch", 0);
        user.addProperty("bindStore", 0);
        user.addProperty("bindUser", 0);
        user.addProperty("accType", "acctype_main");
        user.addProperty("smsCountUsable", 0);
        store.insert("agentUsers", user);
        JsonObject data = new JsonObject();
        data.addProperty("userId", String.valueOf(userId));
        return ok(data);
    }

    private JsonObject user(Call c) {
        JsonObject user = store.find("agentUsers", "userId", c.str("userId"));
        if (user == null) {
            throw new Refusal(CODE_BAD_REQUEST, "用户不存在");
        }
        return user;
    }

    private static final String[] BRANCH_FIELDS = {"branchId", "branchName", "assignId", "assignName", "branchPerson", "branchPhone"};

    /** {userId}: the branch the account chose (empty fields before step 2). */
    private JsonObject branchInfo(Call c) {
        JsonObject user = user(c);
        JsonObject data = new JsonObject();
        for (String field : BRANCH_FIELDS) {
            data.addProperty(field, str(user, field));
        }
        return ok(data);
    }

    /** {branchId | branchName}: the branches with that id, or whose name contains the text. */
    private JsonObject queryBranch(Call c) {
        String id = c.str("branchId").trim();
        String name = c.str("branchName").trim();
        JsonArray found = new JsonArray();
        for (JsonObject branch : store.rows("agentBranches")) {
            boolean match = !id.isEmpty() ? id.equals(str(branch, "branchId"))
                    : !name.isEmpty() && str(branch, "branchName").contains(name);
            if (match) {
                found.add(branch.deepCopy());
            }
        }
        return found.size() == 0 ? no("未找到网点") : ok(found);
    }

    /** {branchId, assignId | assignName}: the signed branches (assigns) of that branch. */
    private JsonObject queryAssign(Call c) {
        String branchId = c.str("branchId").trim();
        String assignId = c.str("assignId").trim();
        String assignName = c.str("assignName").trim();
        JsonArray found = new JsonArray();
        for (JsonObject branch : store.rows("agentBranches")) {
            boolean match = (branchId.isEmpty() || branchId.equals(str(branch, "branchId")))
                    && (!assignId.isEmpty() ? assignId.equals(str(branch, "assignId"))
                    : assignName.isEmpty() || str(branch, "assignName").contains(assignName));
            if (match) {
                found.add(branch.deepCopy());
            }
        }
        return found.size() == 0 ? no("未找到签约网点") : ok(found);
    }

    /** {userId, branchId, branchName, assignId, branchPerson, branchPhone}: binds the branch. */
    private JsonObject registerStep2(Call c) {
        JsonObject user = user(c);
        JsonObject branch = store.find("agentBranches", "branchId", c.str("branchId"));
        if (branch == null) {
            return no("网点不存在");
        }
        if (!c.str("assignId").isEmpty() && !c.str("assignId").equals(str(branch, "assignId"))) {
            return no("签约网点与网点不符");
        }
        if (c.str("branchPerson").trim().isEmpty() || !MOBILE.matcher(c.str("branchPhone").trim()).matches()) {
            return no("请填写网点负责人和正确的联系电话");
        }
        user.addProperty("branchId", str(branch, "branchId"));
        user.addProperty("branchName", str(branch, "branchName"));
        user.addProperty("assignId", str(branch, "assignId"));
        user.addProperty("assignName", str(branch, "assignName"));
        user.addProperty("branchPerson", c.str("branchPerson").trim());
        user.addProperty("branchPhone", c.str("branchPhone").trim());
        user.addProperty("bindBranch", 1);
        JsonObject data = new JsonObject();
        data.addProperty("userId", str(user, "userId"));
        for (String field : new String[]{"branchId", "branchName", "assignId"}) {
            data.addProperty(field, str(user, field));
        }
        return ok(data);
    }

    private static final String[] SHOP_FIELDS = {"agentName", "province", "city", "county", "address",
            "businessTimeStart", "businessTimeEnd", "pickTimeStart", "pickTimeEnd", "contactPhone"};

    /** {userId, agentName, address..., contactName}: the store; the account then waits for review. */
    private JsonObject registerStep3(Call c) {
        JsonObject user = user(c);
        if (num(user, "bindBranch") == 0) {
            return no("请先完善网点信息");
        }
        if (c.str("agentName").trim().isEmpty() || c.str("address").trim().isEmpty()) {
            return no("请填写门店名称和地址");
        }
        for (String field : SHOP_FIELDS) {
            user.addProperty(field, c.str(field).trim());
        }
        user.addProperty("contactName", c.str("contactName").trim());
        if (str(user, "agentId").isEmpty()) {
            user.addProperty("agentId", "A" + str(user, "userId"));
        }
        user.addProperty("bindStore", 1);
        user.addProperty("bindUser", 1);
        if (!"aduit_pass".equals(str(user, "auditState"))) {
            user.addProperty("auditState", "aduit_waitting");
        }
        return ok("提交成功，请等待审核");
    }

    /** step1 {phone, verifyCode}: checks the code; step2 {phone, password}: sets it after step1. */
    private JsonObject findPassword(Call c) {
        String phone = c.str("phone").trim();
        JsonObject user = store.find("agentUsers", "phone", phone);
        if (user == null) {
            return no("该手机号未注册");
        }
        JsonObject code = codeRow(phone, CODE_TYPE_FIND_PASSWORD);
        if ("step1".equals(c.str("type"))) {
            if (code == null || !str(code, "code").equals(c.str("verifyCode"))) {
                return no("验证码错误");
            }
            code.addProperty("verified", true);
            return ok("验证成功");
        }
        if ("step2".equals(c.str("type"))) {
            if (code == null || !code.get("verified").getAsBoolean()) {
                return no("请先验证手机号");
            }
            if (c.str("password").isEmpty()) {
                return no("请输入新密码");
            }
            store.delete("agentSmsCodes", row -> row == code);
            user.addProperty("password", c.str("password"));
            user.remove("token");
            return ok("密码已重置");
        }
        return no("类型错误");
    }

    /** {userId, oldPassword, newPassword} (digests) of the signed-in agent. */
    private JsonObject modifyPassword(Call c) {
        if (!c.str("oldPassword").equals(str(c.agent, "password"))) {
            return no("原密码错误");
        }
        if (c.str("newPassword").isEmpty()) {
            return no("请输入新密码");
        }
        c.agent.addProperty("password", c.str("newPassword"));
        return ok("修改成功");
    }

    // Start and hub

    private JsonArray pictures(String table) {
        JsonArray list = new JsonArray();
        for (JsonObject row : store.rows(table)) {
            JsonObject item = new JsonObject();
            item.addProperty("title", str(row, "title"));
            item.addProperty("image", api.url(str(row, "image")));
            item.addProperty("sourceUrl", api.url(str(row, "sourceUrl")));
            list.add(item);
        }
        return list;
    }

    /** {versioncode}: the newest version (version, apk_url, update_info, versionCode). */
    private JsonObject appInfo(Call c) {
        JsonObject newest = null;
        for (JsonObject row : store.rows("agentVersions")) {
            if (newest == null || num(row, "versionCode") > num(newest, "versionCode")) {
                newest = row;
            }
        }
        if (newest == null) {
            return no("暂无版本信息");
        }
        JsonObject data = newest.deepCopy();
        data.addProperty("apk_url", api.url(str(newest, "apk_url")));
        data.addProperty("needUpdate", num(newest, "versionCode") > c.num("versioncode", 0));
        return ok(data);
    }

    /** A date field of a row: "yyyy-MM-dd..." or days from today ("-1" = yesterday); null if none. */
    static LocalDate day(JsonObject row, String field) {
        String value = str(row, field).trim();
        if (value.isEmpty()) {
            return null;
        }
        if (value.matches("-?\\d{1,4}")) {
            return LocalDate.now().plusDays(Integer.parseInt(value));
        }
        return value.length() >= 10 ? LocalDate.parse(value.substring(0, 10), DAY) : null;
    }

    private List<JsonObject> ships(JsonObject agent) {
        return store.findAll("agentShips", "agentId", str(agent, "agentId"));
    }

    /** Yesterday's parcels of the agent: deliveryCnt signed out, receiverCnt arrived. */
    private JsonObject lastShipCount(Call c) {
        LocalDate yesterday = LocalDate.now().minusDays(1);
        int delivered = 0;
        int received = 0;
        for (JsonObject ship : ships(c.agent)) {
            if (yesterday.equals(day(ship, "signTime"))) {
                delivered++;
            }
            if (yesterday.equals(day(ship, "arriveTime"))) {
                received++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("deliveryCnt", delivered);
        data.addProperty("receiverCnt", received);
        return ok(data);
    }

    /** Today's parcels: arrived, signed out; in the station now: waiting to be taken, problem. */
    private JsonObject homePage(Call c) {
        LocalDate today = LocalDate.now();
        int arrived = 0;
        int signed = 0;
        int waiting = 0;
        int problem = 0;
        for (JsonObject ship : ships(c.agent)) {
            String state = str(ship, "state");
            if (today.equals(day(ship, "arriveTime"))) {
                arrived++;
            }
            if ("signed".equals(state) && today.equals(day(ship, "signTime"))) {
                signed++;
            }
            if ("problem".equals(state)) {
                problem++;
            } else if (!"signed".equals(state) && !"returned".equals(state)) {
                waiting++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("todayArriveCnt", arrived);
        data.addProperty("todaySignCnt", signed);
        data.addProperty("notTakeCnt", waiting);
        data.addProperty("problemCnt", problem);
        return ok(data);
    }

    private JsonObject menusRow(JsonObject agent) {
        return store.find("agentMenus", "agentId", str(agent, "agentId"));
    }

    /** The agent's chosen home menu codes (empty when none were chosen). */
    private JsonObject selectMenus(Call c) {
        JsonObject row = menusRow(c.agent);
        return ok(row == null || !row.has("menus") ? new JsonArray() : row.get("menus").deepCopy());
    }

    /** {menus: [codes]}: the agent's new home menu. */
    private JsonObject updateMenus(Call c) {
        JsonElement menus = c.data.get("menus");
        if (menus == null || !menus.isJsonArray()) {
            return no("菜单不能为空");
        }
        JsonObject row = menusRow(c.agent);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("agentId", str(c.agent, "agentId"));
            store.insert("agentMenus", row);
        }
        row.add("menus", menus.deepCopy());
        return ok("更新成功");
    }

    // Me

    private JsonObject smsBalance(Call c) {
        JsonObject data = new JsonObject();
        data.addProperty("smsCountUsable", num(c.agent, "smsCountUsable"));
        return ok(data);
    }

    private List<JsonObject> balance(JsonObject agent) {
        List<JsonObject> rows = store.findAll("agentBalance", "agentId", str(agent, "agentId"));
        rows.sort(Comparator.comparing((JsonObject row) -> str(row, "paymentTime")).reversed());
        return rows;
    }

    /** The agent's income: the sum of its "收入" balance entries, as "0.00". */
    private JsonObject countIncome(Call c) {
        double income = 0;
        for (JsonObject row : balance(c.agent)) {
            if ("收入".equals(str(row, "incomeType"))) {
                income += Double.parseDouble(str(row, "totalAmount"));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("income", String.format("%.2f", income));
        return ok(data);
    }

    /** {pageNum, pageSize}: one page of balance entries, newest first; data {pages, total, rows}. */
    private JsonObject balanceDetail(Call c) {
        return ok(page(balance(c.agent), c.num("pageNum", 1), c.num("pageSize", 10)));
    }

    private static JsonObject page(List<JsonObject> rows, int pageNum, int pageSize) {
        pageSize = Math.max(1, pageSize);
        pageNum = Math.max(1, pageNum);
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(rows.size(), pageNum * pageSize); i++) {
            page.add(rows.get(i).deepCopy());
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", rows.size());
        data.addProperty("pages", (rows.size() + pageSize - 1) / pageSize);
        data.add("rows", page);
        return data;
    }

    /** {userId, authCode}: binds the Alipay account that authorised this code. */
    private JsonObject bindAlipay(Call c) {
        JsonObject auth = store.find("agentAlipayAuths", "authCode", c.str("authCode"));
        if (c.str("authCode").isEmpty() || auth == null) {
            return no("支付宝授权无效");
        }
        c.agent.addProperty("alipayAccount", str(auth, "alipayAccount"));
        c.agent.addProperty("accountName", str(auth, "accountName"));
        JsonObject data = new JsonObject();
        data.addProperty("alipayAccount", str(auth, "alipayAccount"));
        data.addProperty("accountName", str(auth, "accountName"));
        return ok(data);
    }

    /** {headIcon (image in Base64), userId}: stores the picture; data {headIcon: its address}. */
    private JsonObject editHeadIcon(Call c) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(c.str("headIcon"));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) {
            return no("图片有误");
        }
        String path = LocalServer.UPLOADED + "agent-head-" + str(c.agent, "userId") + "-"
                + (store.rows("uploads").size() + 1) + ".jpg";
        JsonObject upload = new JsonObject();
        upload.addProperty("path", path);
        upload.addProperty("file_name", path.substring(path.lastIndexOf('/') + 1));
        upload.addProperty("content_type", "image/jpeg");
        upload.addProperty("kind", "agentHead");
        upload.addProperty("size", bytes.length);
        upload.addProperty("data", Base64.getEncoder().encodeToString(bytes));
        store.insert("uploads", upload);
        c.agent.addProperty("headIcon", path);
        JsonObject data = new JsonObject();
        data.addProperty("headIcon", api.url(path));
        return ok(data);
    }

    /** {agentId, phone, content}: keeps the feedback. */
    private JsonObject feedback(Call c) {
        String content = c.str("content").trim();
        if (content.isEmpty()) {
            return no("请输入反馈内容");
        }
        JsonObject row = new JsonObject();
        row.addProperty("agentId", str(c.agent, "agentId"));
        row.addProperty("phone", c.str("phone"));
        row.addProperty("content", content);
        row.addProperty("time", now());
        store.insert("agentFeedback", row);
        return ok("感谢您的反馈");
    }

    /**
     * {type "month" with date "yyyy-M[-d]" | "day" with date "start,end", pageNum, pageSize}: the
     * bills of the period, newest first; data {total, pages, sum1 (in), sum2 (out), rows}.
     */
    private JsonObject bills(Call c) {
        LocalDate from;
        LocalDate to;
        try {
            if ("day".equals(c.str("type"))) {
                String[] range = c.str("date").split(",");
                from = loose(range[0]);
                to = loose(range[range.length - 1]);
            } else {
                String[] parts = c.str("date").split("-");
                from = LocalDate.of(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), 1);
                to = from.plusMonths(1).minusDays(1);
            }
        } catch (RuntimeException e) {
            return no("日期格式错误");
        }
        List<JsonObject> rows = new ArrayList<>();
        double in = 0;
        double out = 0;
        for (JsonObject bill : store.findAll("agentBills", "agentId", str(c.agent, "agentId"))) {
            LocalDate date = day(bill, "payDate");
            if (date == null || date.isBefore(from) || date.isAfter(to)) {
                continue;
            }
            double money = Math.abs(Double.parseDouble(str(bill, "payMoney")));
            if (num(bill, "payType") == 1) {
                in += money;
            } else {
                out += money;
            }
            JsonObject row = bill.deepCopy();
            row.remove("agentId"); // the app reads a row's agentId as a number; it does not need it
            row.addProperty("payDate", date.format(DAY) + timeOf(str(bill, "payDate")));
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject row) -> str(row, "payDate")).reversed());
        JsonObject data = page(rows, c.num("pageNum", 1), c.num("pageSize", 10));
        data.addProperty("sum1", in);
        data.addProperty("sum2", out);
        return ok(data);
    }

    /** The objects of a JSON array (nothing for anything else). */
    static List<JsonObject> objects(JsonElement element) {
        List<JsonObject> list = new ArrayList<>();
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                if (item != null && item.isJsonObject()) {
                    list.add(item.getAsJsonObject());
                }
            }
        }
        return list;
    }

    /** Takes this many SMS off the agent's balance; false, and nothing taken, when too few are left. */
    static boolean charge(JsonObject agent, int count) {
        int left = num(agent, "smsCountUsable");
        if (left < count) {
            return false;
        }
        agent.addProperty("smsCountUsable", left - count);
        return true;
    }

    private static String timeOf(String value) {
        int space = value.indexOf(' ');
        return space < 0 ? "" : value.substring(space);
    }

    /** "2019-3-5" or "2019-03-05". */
    static LocalDate loose(String text) {
        String[] parts = text.trim().split("-");
        return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    /** {agentName, province..., contactPhone, headIcon}: the agent's shop. */
    private JsonObject editShop(Call c) {
        if (c.str("agentName").trim().isEmpty()) {
            return no("请输入门店名称");
        }
        for (String field : SHOP_FIELDS) {
            c.agent.addProperty(field, c.str(field).trim());
        }
        return ok("保存成功");
    }

    /** The agent's shop and its reminder settings. */
    private JsonObject shopInfo(Call c) {
        JsonObject data = new JsonObject();
        for (String field : SHOP_FIELDS) {
            data.addProperty(field, str(c.agent, field));
        }
        data.addProperty("headIcon", str(c.agent, "headIcon").isEmpty() ? "" : api.url(str(c.agent, "headIcon")));
        data.addProperty("doorReminderSetting", setting(c.agent, "doorReminderSetting", "1"));
        data.addProperty("firstReminderSetting", setting(c.agent, "firstReminderSetting", "1"));
        return ok(data);
    }

    // Settings

    private static String setting(JsonObject agent, String field, String otherwise) {
        String value = str(agent, field);
        return value.isEmpty() ? otherwise : value;
    }

    private static final Map<String, Pattern> SETTINGS = new HashMap<>();

    static {
        SETTINGS.put("smsMode", Pattern.compile("[01]"));
        SETTINGS.put("movePackMode", Pattern.compile("[01]"));
        SETTINGS.put("pickMode", Pattern.compile("[0-6]"));
        SETTINGS.put("firstReminderSetting", Pattern.compile("[01]"));
        SETTINGS.put("doorReminderSetting", Pattern.compile("[01]"));
    }

    /** {modelType, modelValue}: one of the agent's modes (smsMode, pickMode, ... ). */
    private JsonObject modifySetting(Call c) {
        Pattern allowed = SETTINGS.get(c.str("modelType"));
        if (allowed == null) {
            return no("不支持的设置：" + c.str("modelType"));
        }
        if (!allowed.matcher(c.str("modelValue")).matches()) {
            return no("设置值错误");
        }
        c.agent.addProperty(c.str("modelType"), c.str("modelValue"));
        return ok("设置成功");
    }

    /** {cnPassMode}: the Cainiao channel switches, one 1/0 per company (own, Shentong, others). */
    private JsonObject setCnPass(Call c) {
        if (!c.str("cnPassMode").matches("[01]{3}")) {
            return no("设置值错误");
        }
        c.agent.addProperty("cnPassMode", c.str("cnPassMode"));
        return ok("设置成功");
    }

    /** {status open|off, company}: whether the agent signs out that company's parcels. */
    private JsonObject setSignCompany(Call c) {
        String company = c.str("company").trim();
        String status = c.str("status");
        if (company.isEmpty() || !("open".equals(status) || "off".equals(status))) {
            return no("参数错误");
        }
        List<String> companies = new ArrayList<>();
        for (String name : str(c.agent, "signCompanies").split(",")) {
            if (!name.trim().isEmpty() && !name.trim().equals(company)) {
                companies.add(name.trim());
            }
        }
        if ("open".equals(status)) {
            companies.add(company);
        }
        c.agent.addProperty("signCompanies", String.join(",", companies));
        return ok("设置成功");
    }
}
