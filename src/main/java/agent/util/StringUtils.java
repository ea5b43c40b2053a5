package agent.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * 检查对象是否不为null且不为空
     */
    public static boolean isValidObject(Object o) {
        // The text "null" is also treated as invalid.
        return !"null".equals(o) && !"".equals(o)
                && o != null && "" != o;
    }

    /**
     * 确保字符串参数都不为空，且都相等：若为空字符串则返回false。
     * @param strs
     * @return
     */
    public static boolean allNonEmptyAndEqual(String... strs) {
        String last = null;
        for(String str : strs) {
            if(isBlank(str)){
                return false;
            }
            if(last != null && !str.equals(last))
                return false;
            last = str;
        }
        return true;
    }

    /**
     * 是否包含空字符串
     * @param strs
     * @return
     */
    public static boolean anyEmpty(String... strs) {
        for(String str : strs) {
            if(isBlank(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 手机号加掩码
     * 比如：13800001111
     *~> 138****1111
     */
    public static String maskPhoneNumber(String mobile){
        // Only 11-character inputs are masked. For example, "13800001111" becomes "138****1111",
        // and input the pattern does not match is returned unchanged.
        if(isBlank(mobile) || mobile.length() != 11)
            return null;
        String res = mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
        return res;
    }

    public static boolean isNumeric(String str){
        // Accepts an optional sign followed by digits with at most one dot, and at least one digit.
        Pattern pattern = Pattern.compile("^[-\\+]?(\\d+(\\.\\d*)?|\\.\\d+)$");
        Matcher mts = pattern.matcher(str);
        return mts.matches();
    }


    /**
     * Whitespace-only strings and the text "null" in any case both count as blank.
     */
    public static boolean isBlank(String str) {
        return (str == null) || "".equalsIgnoreCase(str.trim())
                || "null".equalsIgnoreCase(str.trim());
    }

    public static String emptyIfNull(String s) {
        return isBlank(s) ? "" : s;
    }

    /**
     * 若字符串的长度超过限定值？将字符串截断至maxLen : 否则返回原字符串。
     * @param s
     * @param maxLen
     * @return
     */
    public static String truncate(String s, int maxLen) {
        // Blank input becomes "". The result can be maxLen + 3 characters long; for example,
        // truncate("abcdef", 3) gives "abc...".
        s = emptyIfNull(s);
        int len = s.length();
        if(len > maxLen) {
            return s.substring(0, maxLen) + "...";
        }
        return s;
    }

    /**
     * Keeps the first character: "AB" gives "A*", and any longer name gives "A**" whatever its
     * length.
     */
    public static String maskName(String s){
        if(isBlank(s)){
            return null;
        }
        if(s.length()==1){
            return s;
        }else if(s.substring(1,s.length()).length()==1){
            return concat(s.substring(0,1),"*");
        }else {
            return concat(s.substring(0,1),"**");
        }
    }

    public static String digitsOnly(String s) {
        // Every non-digit is removed: "(010)12" becomes "01012".
        String res = s.replaceAll("[^0-9]", "");
        return res;
    }

    /**
     * 此方法不同于String.substring(int, int)，若字符串过短，返回原串。
     * @param start
     * @param end
     * @param s
     * @return
     */
    public static String safeSubstring(int start, int end, String s) {
        // Only end is checked against the length, so start must still be within 0..end.
        if(s.length() < end)
            return s;
        else
            return s.substring(start, end);
    }

    public static String concat(String... strs){
        // Returns null for no arguments. Null elements are appended as "null".
        if(strs.length <= 0)
            return null;
        StringBuilder sb = new StringBuilder();
        for(String s : strs){
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * 计算字符串substr在当前串中出现的次数。
     * @param str
     * @param substr
     * @return
     */
    public static int countOccurrences(String str, String substr) {
        // Counts non-overlapping matches: "aaaa" with "aa" gives 2. substr must be non-empty,
        // otherwise idx never advances.
        int ct = 0;
        for(int idx=0; ;) {
            idx = str.indexOf(substr, idx);
            if(idx == -1)
                return ct;
            else {
                idx += substr.length();
                ct ++;
            }
        }
    }

    /**
     * True when o is not null.
     */
    public static boolean isNotNull(Object o) {
        return o != null;
    }

    /**
     * Null or only whitespace.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Null-safe equality: two nulls are equal, a null and a string are not.
     */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Same as equals(String, String). */
    public static boolean isEqual(String a, String b) {
        return equals(a, b);
    }

    /** Same as equals(String, String). */
    public static boolean isEquals(String a, String b) {
        return equals(a, b);
    }
}
