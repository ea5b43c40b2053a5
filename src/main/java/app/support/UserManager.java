package app.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.star.client.common.ui.BaseApplication;
import com.star.client.login.net.StarUserInfo;

import java.util.ArrayList;
import java.util.List;

import agent.util.PreferenceHelper;
import app.model.UserInfo;

/**
 * The signed-in user and the app's preferences. The client reads the user as StarUserInfo, the
 * agent side as app.model.UserInfo, which StarUserInfo extends: both read the one stored user.
 * The agent also reads getInstance() as that user (its UserInfo fields mirror the stored user on
 * every getInstance()) and as its user store (getUserStore()); saveUser also keeps the list of
 * accounts signed in on this device (getUsers, oldest first).
 */
public class UserManager extends UserInfo {
    private static final String PREFS_NAME = "user_manager";
    private static final String KEY_USER = "current_user";
    private static final String KEY_USERS = "users";

    private static UserManager instance;
    private static StarUserInfo currentUser;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        UserInfo user = getUser();
        for (java.lang.reflect.Field field : UserInfo.class.getDeclaredFields()) {
            try {
                if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    field.set(instance, field.get(user == null ? new UserInfo() : user));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Loads the stored user, if any, into memory. */
    public static void init() {
        String json = prefs().getString(KEY_USER, null);
        currentUser = json == null ? null : new Gson().fromJson(json, StarUserInfo.class);
    }

    public static void initAccount() {
        init();
    }

    public static void reset() {
        init();
    }

    public static void loadCurrentUser() {
        init();
    }

    /** Whether a user with a session is signed in. */
    public static boolean checkLoginState() {
        UserInfo user = getUser();
        return user != null && user.token != null && user.token.length() > 0;
    }

    /** The signed-in agent's organisation (agentId), or null. */
    public static String getOrgId() {
        UserInfo user = getUser();
        return user == null ? null : user.agentId;
    }

    public static UserManager getUserStore() {
        return getInstance();
    }

    /** The stored user, or null when nobody is signed in. */
    public static StarUserInfo getUser() {
        if (currentUser == null) {
            init();
        }
        return currentUser;
    }

    public static StarUserInfo getUserInfo() {
        return getUser();
    }

    public static StarUserInfo getCurrentUser() {
        return getUser();
    }

    public static UserInfo getLoginInfo() {
        return getUser();
    }

    public static Preferences getPrefs() {
        return new Preferences(prefs());
    }

    public static Preferences getPreferences() {
        return getPrefs();
    }

    public static Preferences getSettings() {
        return getPrefs();
    }

    public static PreferenceHelper getPreferenceHelper() {
        PreferenceHelper helper = PreferenceHelper.getInstance();
        helper.setSharedPreferences(prefs());
        return helper;
    }

    /** Forgets the signed-in user; the other preferences stay. */
    public static void clear() {
        currentUser = null;
        prefs().edit().remove(KEY_USER).apply();
    }

    /** Makes user the signed-in user for this run (and its session the one requests use). */
    public void setUser(UserInfo user) {
        Gson gson = new Gson();
        currentUser = user instanceof StarUserInfo ? (StarUserInfo) user
                : gson.fromJson(gson.toJson(user), StarUserInfo.class);
        prefs().edit().putString("user_token", user.token).putString("user_public_key", user.publicKey).apply();
    }

    /** Stores user as the signed-in user and adds it to the device's accounts. */
    public void saveUser(UserInfo user) {
        setUser(user);
        List<UserInfo> users = getUsers();
        for (java.util.Iterator<UserInfo> it = users.iterator(); it.hasNext(); ) {
            String phone = it.next().phone;
            if (phone != null && phone.equals(user.phone)) {
                it.remove();
            }
        }
        users.add(user);
        prefs().edit().putString(KEY_USER, new Gson().toJson(currentUser))
                .putString(KEY_USERS, new Gson().toJson(users)).apply();
    }

    /** Stores changed settings of the signed-in user. */
    public void save(UserInfo user) {
        setUser(user);
        prefs().edit().putString(KEY_USER, new Gson().toJson(currentUser)).apply();
    }

    public void saveUserInfo(UserInfo user) {
        save(user);
    }

    /** The accounts signed in on this device, the latest last. */
    public List<UserInfo> getUsers() {
        List<UserInfo> users = new Gson().fromJson(prefs().getString(KEY_USERS, "[]"),
                new TypeToken<List<UserInfo>>() { }.getType());
        return users == null ? new ArrayList<UserInfo>() : users;
    }

    public void clearUserInfo() {
        clear();
    }

    public void logout() {
        clear();
    }

    public String getUser_id() {
        StarUserInfo user = getUser();
        return user == null ? null : user.getUser_id();
    }

    public String getToken() {
        StarUserInfo user = getUser();
        return user == null ? null : user.getToken();
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** The app's preferences, under the short names that the screens use. */
    public static class Preferences {
        private final SharedPreferences preferences;

        Preferences(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public String get(String key, String defaultValue) {
            return preferences.getString(key, defaultValue);
        }

        public String getString(String key, String defaultValue) {
            return get(key, defaultValue);
        }

        public boolean getBoolean(String key, boolean defaultValue) {
            return preferences.getBoolean(key, defaultValue);
        }

        public void put(String key, String value) {
            preferences.edit().putString(key, value).apply();
        }

        public void put(String key, boolean value) {
            preferences.edit().putBoolean(key, value).apply();
        }

        public void putString(String key, String value) {
            put(key, value);
        }

        public void putBoolean(String key, boolean value) {
            put(key, value);
        }
    }
}
