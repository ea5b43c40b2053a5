package com.star.client.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * Money arithmetic helpers.
 */
public class MathUtils {

    private static final Pattern DECIMAL = Pattern.compile("^\\d+\\.\\d+$");

    /**
     * Rounds to two decimals, halves up, working on the decimal text so that 2.675 gives 2.68
     * (double maths alone would give 2.67). Example: 3 x 12.345 = 37.035 gives 37.04.
     */
    public static double round(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * True for a plain decimal number with a fraction part, such as "12.5" (not "12", "-1.5",
     * ".5" or "1e3").
     */
    public static boolean isDecimal(String text) {
        return text != null && DECIMAL.matcher(text.trim()).matches();
    }
}
