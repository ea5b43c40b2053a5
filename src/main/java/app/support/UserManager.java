package app.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.star.client.common.ui.BaseApplication;
import com.star.client.login.net.StarUserInfo;

import agent.util.PreferenceHelper;
import app.model.UserInfo;

/**
 * The signed-in user and the app's preferences. The client reads the user as StarUserInfo, the
 * agent side as app.model.UserInfo, which StarUserInfo extends: both read the one stored user.
 */
public class UserManager {
    private static final String PREFS_NAME = "user_manager";
    private static final String KEY_USER = "current_user";

    private static UserManager instance;
    private static StarUserInfo currentUser;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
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

    public void saveUser(StarUserInfo user) {
        currentUser = user;
        prefs().edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    public void saveUserInfo(StarUserInfo user) {
        saveUser(user);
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
