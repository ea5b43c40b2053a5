/*
 * Writes one string into a private preferences file named by title, using apply so the disk write
 * happens in the background.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.star.client.common.app.StarClientAPP;

public class SharedPrefs {

    /**
     * 字符串保存
     */
    public static void saveString(String title, String key, String value) {
        SharedPreferences.Editor editor = StarClientAPP.getCurrentContext().getSharedPreferences(
                title, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }
}
