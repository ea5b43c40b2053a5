package agent.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import app.util.Validator;

import java.util.regex.Pattern;

/**
 * Input checks for phone numbers, names, amounts and ID cards, and a double-tap guard.
 */
public class PhoneUtil {

    private static final Pattern NAME_PATTERN = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9 ]+$");
    private static final Pattern MONEY_PATTERN = Pattern.compile("^\\d+(\\.\\d{1,2})?$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    private static long lastClickTime;

    /**
     * A mobile number (11 digits starting with 1); with allowLandline also fixed-line and
     * 400/800 numbers. Same rule as Validator.isPhoneNumber.
     */
    public static boolean isValidPhone(String phone, boolean allowLandline) {
        return Validator.isPhoneNumber(phone == null ? null : phone.trim(), allowLandline);
    }

    /** Same as isValidPhone. */
    public static boolean isPhoneNumber(String phone, boolean allowLandline) {
        return isValidPhone(phone, allowLandline);
    }

    /**
     * True when the previous call came less than intervalMillis ago; every call restarts the
     * interval. Guards buttons against double taps and resend floods.
     */
    public static synchronized boolean isFastClick(int intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now - lastClickTime < intervalMillis;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }

    /** Digits only, at least one. */
    public static boolean isNumeric(String str) {
        return str != null && str.length() > 0 && str.matches("\\d+");
    }

    /**
     * A goods or service name: Chinese characters, letters, digits and spaces, no punctuation.
     */
    public static boolean isValidName(String name) {
        return name != null && NAME_PATTERN.matcher(name.trim()).matches();
    }

    /**
     * A number with min &lt;= value &lt;= max; text that is not a number is out of range.
     */
    public static boolean isInRange(String value, float max, float min) {
        if (value == null || value.trim().length() == 0) {
            return false;
        }
        try {
            float number = Float.parseFloat(value.trim());
            return number >= min && number <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Same as isInRange. */
    public static boolean isNumberInRange(String value, float max, float min) {
        return isInRange(value, max, min);
    }

    /** An amount of money: digits with at most two decimals, e.g. "12" or "12.50". */
    public static boolean isValidFreight(String value) {
        return value != null && MONEY_PATTERN.matcher(value.trim()).matches();
    }

    /**
     * Checks a mainland ID card number: 15 digits, or 17 digits plus a check character that
     * matches the weighted sum. Returns "" when valid, otherwise the message to show.
     */
    public static String validateIdCard(String idCard) {
        if (idCard == null || idCard.trim().length() == 0) {
            return "请输入身份证号码";
        }
        String id = idCard.trim().toUpperCase();
        if (id.matches("\\d{15}")) {
            return "";
        }
        if (!id.matches("\\d{17}[0-9X]")) {
            return "身份证号码格式不正确";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        if (ID_CHECK_CODES[sum % 11] != id.charAt(17)) {
            return "身份证号码校验位不正确";
        }
        return "";
    }

    /**
     * True when the Weibo app is installed, so its own link scheme can be opened.
     */
    public static boolean isAppInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
