package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;
import java.util.regex.Pattern;

import localserver.LocalServer.Request;

import static localserver.Store.str;

/**
 * The login area's paths (/app/app/login/...): SMS codes, login by code or by password,
 * registration and password reset. All answer in the envelope style (see {@link Api}).
 *
 * Tables:
 * - passwords {user_id, pwd}: one row per user who has a password. A user without a row (e.g. one
 *   added with Store.addUser) can log in by code only, until a reset (forgetPwd) gives one.
 * - smsCodes {phone, code, sentAt}: the last code sent to each phone ("sentAt" in epoch millis).
 *   Nothing is really sent, so a test reads the code here. A code is valid for CODE_VALID_MILLIS
 *   and is used up by the login or reset it succeeds in.
 */
final class LoginRoutes {

    static final long CODE_VALID_MILLIS = 10 * 60 * 1000L;
    static final int MIN_PASSWORD = 6;
    static final int MAX_PASSWORD = 18;
    /** A mobile number, as the app checks it: 11 digits starting with 1. */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final int FIRST_USER_ID = 10001;

    private final Api api;
    private final Store store;
    private final Random random = new Random();

    LoginRoutes(Api api, Store store) {
        this.api = api;
        this.store = store;
    }

    void register() {
        api.envelope("/app/app/login/sendCodeToPhone.do", this::sendCode);
        api.envelope("/app/app/login/loginByCode.do", this::loginByCode);
        api.envelope("/app/app/login/login.do", this::loginByPassword);
        api.envelope("/app/app/login/userReg.do", this::registerUser);
        api.envelope("/app/app/login/forgetPwd.do", this::forgetPassword);
    }

    // SMS code

    /** JSON {phone}. Makes a new 6-digit code for the phone (replacing an older one); no data. */
    private JsonElement sendCode(Request r) {
        String phone = phone(r);
        store.delete("smsCodes", row -> phone.equals(str(row, "phone")));
        JsonObject row = new JsonObject();
        row.addProperty("phone", phone);
        row.addProperty("code", String.format("%06d", random.nextInt(1_000_000)));
        row.addProperty("sentAt", System.currentTimeMillis());
        store.insert("smsCodes", row);
        System.out.println("[local server] SMS code for " + phone + ": " + str(row, "code"));
        return null;
    }

    /** Fails unless code is the unexpired code last sent to the phone. */
    private void checkCode(String phone, String code) {
        if (code.isEmpty()) {
            throw Api.fail("请输入验证码");
        }
        JsonObject sent = store.find("smsCodes", "phone", phone);
        if (sent == null || !code.equals(str(sent, "code"))) {
            throw Api.fail("验证码错误");
        }
        // A row without a time (e.g. put in by a test) does not expire.
        long sentAt = str(sent, "sentAt").isEmpty() ? Long.MAX_VALUE : sent.get("sentAt").getAsLong();
        if (sentAt != Long.MAX_VALUE && System.currentTimeMillis() - sentAt > CODE_VALID_MILLIS) {
            throw Api.fail("验证码已过期，请重新获取");
        }
    }

    private void useUpCode(String phone) {
        store.delete("smsCodes", row -> phone.equals(str(row, "phone")));
    }

    // Login

    /** JSON {phone, code, lat, lng}. The user of that phone, when the code is right. */
    private JsonElement loginByCode(Request r) {
        String phone = phone(r);
        checkCode(phone, r.param("code"));
        JsonObject user = registeredUser(phone);
        useUpCode(phone);
        return loggedIn(user, r);
    }

    /** JSON {phone, pwd, lat, lng}. The user of that phone, when the password is right. */
    private JsonElement loginByPassword(Request r) {
        String phone = phone(r);
        String pwd = r.param("pwd");
        if (pwd.isEmpty()) {
            throw Api.fail("请输入密码");
        }
        JsonObject user = registeredUser(phone);
        JsonObject stored = store.find("passwords", "user_id", str(user, "user_id"));
        if (stored == null) {
            throw Api.fail("该账号未设置密码，请使用验证码登录");
        }
        if (!pwd.equals(str(stored, "pwd"))) {
            throw Api.fail("密码错误");
        }
        return loggedIn(user, r);
    }

    /**
     * The user as the app's StarUserInfo. The IM token is made at the first login and kept on the
     * user; the place of the login (lat/lng, "0.0" before a fix) is kept too.
     */
    private JsonObject loggedIn(JsonObject user, Request r) {
        if (str(user, "im_token").isEmpty()) {
            user.addProperty("im_token", randomHex());
        }
        if (r.doubleParam("lat") != 0 || r.doubleParam("lng") != 0) {
            user.addProperty("login_lat", r.param("lat"));
            user.addProperty("login_lng", r.param("lng"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("user_id", str(user, "user_id"));
        data.addProperty("token", str(user, "token"));
        data.addProperty("phone", str(user, "phone"));
        data.addProperty("user_name", str(user, "user_name"));
        data.addProperty("head_image", api.url(str(user, "head_image")));
        data.addProperty("accid", str(user, "accid"));
        data.addProperty("im_token", str(user, "im_token"));
        data.addProperty("im_code", str(user, "im_code"));
        data.addProperty("partner", str(user, "partner"));
        return data;
    }

    // Registration and reset

    /** JSON {phone, pwd}. Creates the user with that password; data {user_id, phone}. */
    private JsonElement registerUser(Request r) {
        String phone = phone(r);
        String pwd = password(r.param("pwd"));
        if (store.find("users", "phone", phone) != null) {
            throw Api.fail("该手机号已注册");
        }
        String userId = String.valueOf(nextUserId());
        String name = "用户" + phone.substring(phone.length() - 4);
        JsonObject user = store.addUser(userId, randomHex(), name, phone);
        setPassword(userId, pwd);
        ImRoutes.imUser(api, user);
        JsonObject data = new JsonObject();
        data.addProperty("user_id", str(user, "user_id"));
        data.addProperty("phone", phone);
        return data;
    }

    /** JSON {phone, code, new_pwd}. Sets the new password when the code is right; data {user_id, phone}. */
    private JsonElement forgetPassword(Request r) {
        String phone = phone(r);
        checkCode(phone, r.param("code"));
        String pwd = password(r.param("new_pwd"));
        JsonObject user = registeredUser(phone);
        setPassword(str(user, "user_id"), pwd);
        useUpCode(phone);
        JsonObject data = new JsonObject();
        data.addProperty("user_id", str(user, "user_id"));
        data.addProperty("phone", phone);
        return data;
    }

    private void setPassword(String userId, String pwd) {
        store.delete("passwords", row -> userId.equals(str(row, "user_id")));
        JsonObject row = new JsonObject();
        row.addProperty("user_id", userId);
        row.addProperty("pwd", pwd);
        store.insert("passwords", row);
    }

    /** One more than the highest numeric user id (FIRST_USER_ID for an empty table). */
    private int nextUserId() {
        int highest = FIRST_USER_ID - 1;
        for (JsonObject user : store.rows("users")) {
            try {
                highest = Math.max(highest, Integer.parseInt(str(user, "user_id")));
            } catch (NumberFormatException e) {
                // ids that are not numbers do not take part
            }
        }
        return highest + 1;
    }

    // Helpers

    /** The "phone" parameter, checked as the app checks it. */
    private static String phone(Request r) {
        String phone = r.param("phone");
        if (phone.isEmpty()) {
            throw Api.fail("请输入手机号");
        }
        if (!MOBILE.matcher(phone).matches()) {
            throw Api.fail("请输入正确格式的手机号");
        }
        return phone;
    }

    private static String password(String pwd) {
        if (pwd.isEmpty()) {
            throw Api.fail("请输入密码");
        }
        if (pwd.length() < MIN_PASSWORD || pwd.length() > MAX_PASSWORD) {
            throw Api.fail("请输入" + MIN_PASSWORD + "-" + MAX_PASSWORD + "位密码");
        }
        return pwd;
    }

    private JsonObject registeredUser(String phone) {
        JsonObject user = store.find("users", "phone", phone);
        if (user == null) {
            throw Api.fail("该手机号未注册");
        }
        return user;
    }

    private String randomHex() {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            hex.append(String.format("%08x", random.nextInt()));
        }
        return hex.toString();
    }
}
