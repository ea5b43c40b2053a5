/*
 * Lazily created singleton around one static SharedPreferences instance. setSharedPreferences must
 * run before any getter or put method, since they use the field without a null check. Writes use
 * apply, which updates memory at once and saves to disk in the background.
 */
package agent.util;

import android.content.SharedPreferences;

public class PreferenceHelper {
	private static PreferenceHelper preferenceHelper = null;
	private  static SharedPreferences sharedp = null;

	private PreferenceHelper(){
	}

	public static PreferenceHelper getInstance(){
		if(preferenceHelper==null){
			preferenceHelper = new PreferenceHelper();
		}
		return preferenceHelper;
	}

	public void putString2(String key, String value) {
		sharedp.edit().putString(key, value).apply();
	}

	public void putInt2(String key, int value) {
		sharedp.edit().putInt(key, value).apply();

	}

	public void putBoolean2(String key, boolean value) {
		sharedp.edit().putBoolean(key, value).apply();
	}

	public void setSharedPreferences(SharedPreferences p) {
		sharedp = p;
	}

	public String getString(String key, String defaultValue) {
		return sharedp.getString(key, defaultValue);
	}

	public int getInt(String key, int defaultValue) {
		return sharedp.getInt(key, defaultValue);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return sharedp.getBoolean(key, defaultValue);
	}

	/**
	 * Key names for the stored APK version and download URL.
	 */
	public static class PreferenceKeys {
		public static String apkVersionKey = "apk_version";
		public static String apkUrlKey = "apk_url";
	}
}
