/*
 * Gates Android log calls by a level fixed when the class loads: 5 on the development server,
 * which enables every method, and 0 otherwise, which silences them all.
 */
package agent.util;

import android.util.Log;

import app.config.ServerConfig;

public class LogUtils {
	// 开发环境下输出全部级别日志，否则不输出
	private static int logLevel = ServerConfig.devServer ? 5 : 0;
	private static String TAG = "agent";

	/**
	 * Each method logs only when logLevel reaches its threshold, from verbose at 1 up to error at
	 * 5; the tagged info, warn and error variants also drop null messages.
	 */
	public static void verbose(String paramString) {
		if (logLevel >= 1)
			Log.v(TAG, paramString);
	}

	public static void debug(String paramString) {
		if (logLevel >= 2)
			Log.d(TAG, paramString);
	}

	public static void debugWithTag(String tag, String paramString) {
		if (logLevel >= 2)
			Log.d(tag, paramString);
	}

	public static void infoWithTag(String tag, String paramString) {
		if ((logLevel >= 3) && (paramString != null)) {
			Log.i(tag, paramString);
		}
	}

	public static void warnWithTag(String tag, String paramString) {
		if ((logLevel >= 4) && (paramString != null)) {
			Log.w(tag, paramString);
		}
	}

	public static void error(String paramString) {
		if (logLevel >= 5)
			Log.e(TAG, paramString);
	}

	public static void errorWithTag(String tag, String paramString, Throwable paramThrowable) {
		if ((logLevel >= 5) && (paramString != null))
			Log.e(tag, paramString, paramThrowable);
	}

	public static void logException(Throwable paramThrowable) {
		if (logLevel >= 5)
			Log.e(TAG, "", paramThrowable);
	}

}
