/*
 * Static checks for phone numbers, codes and passwords, each using a full-string regular
 * expression; only the password check also shows a toast.
 */
package app.util;

import android.text.TextUtils;

import agent.util.StringUtils;
import agent.util.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator {

    // 验证电话号码，allowLandline为true时同时允许固定电话
    public static boolean isPhoneNumber(String phoneNum, boolean allowLandline) {
        if (phoneNum == null || "".equals(phoneNum)) {
            return false;
        }

        // Mobile form: 1 followed by ten digits, eleven digits in all.
        String regExp = "^(1\\d{10})$";
        if (allowLandline) {
            // With landlines allowed, these also pass: 0 plus ten or eleven digits, 4 or 8 plus
            // nine digits, or 7 to 8 digits with an optional 3 to 4 digit area code and dash, such
            // as 010-12345678.
            regExp = "^(1\\d{10})|(0\\d{10})|(0\\d{11})|(4\\d{9})|(8\\d{9})|(\\d{3,4}\\-?)?\\d{7,8}$";
        }

        Pattern p = Pattern.compile(regExp);
        Matcher matcher = p.matcher(phoneNum);
        return matcher.matches();
    }

    /**
     * 验证输入是字母、数字或短横线，同时不能为空
     */
    public static boolean isAlphaNumericDash(String str) {
        if (StringUtils.isBlank(str)) {
            return false;
        }

        Pattern p = Pattern.compile("^[A-Za-z0-9\\-]+$");
        Matcher matcher = p.matcher(str);
        return matcher.matches();
    }

    /**
     * 4-25位字母加数字组成
     */
    public static boolean isValidCode(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // The input is trimmed first, so "  ab12 " passes as ab12.
        str = str.trim();
        Pattern pattern = Pattern.compile("^[A-Za-z0-9]{4,25}$");
        Matcher matcher = pattern.matcher(str);
        if (!matcher.matches()) {
            return false;
        }
        return true;
    }

    /**
     * 6-16，数字加字母
     */
    public static boolean isValidPassword(String str) {

        if (StringUtils.isBlank(str)) {
            ToastUtils.showTip("请输入密码");
            return false;
        }

        // The lookaheads reject strings made only of digits or only of letters: abc123 passes and
        // 123456 fails.
        Pattern pattern = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$");
        Matcher matcher = pattern.matcher(str);

        if (!matcher.matches()) {
            ToastUtils.showTip("请输入6-16位数字加字母的密码");
        }

        return matcher.matches();
    }
}
