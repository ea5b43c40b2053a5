package com.yd.ocr.idcard;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rules for the text read off a Chinese resident ID card: the 18-character ID number (17 digits
 * and a check character, 0-9 or X, validated by the ISO 7064 MOD 11-2 checksum).
 */
public class Identity {

    private static final Pattern ID_18 = Pattern.compile("[1-9]\\d{16}[0-9X]");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private Identity() {
    }

    /**
     * The first valid ID number found in the text (OCR output, whitespace already removed), or ""
     * when there is none. A lower-case x is read as X.
     */
    public static String getId(String text) {
        if (text == null) {
            return "";
        }
        String s = text.toUpperCase();
        Matcher m = ID_18.matcher(s);
        int from = 0;
        while (from <= s.length() && m.find(from)) {
            String candidate = m.group();
            if (isValidId(candidate)) {
                return candidate;
            }
            from = m.start() + 1;
        }
        return "";
    }

    /** True for an 18-character ID number whose last character matches its checksum. */
    public static boolean isValidId(String id) {
        if (id == null || !ID_18.matcher(id).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK[sum % 11] == id.charAt(17);
    }
}
