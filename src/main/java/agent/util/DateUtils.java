package agent.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time text in the formats the app sends and shows. Patterns are SimpleDateFormat
 * patterns; every format call makes its own formatter, so the methods are safe on any thread.
 */
public class DateUtils {

    /** A day, as dates are sent to the server: "2024-05-20". */
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String DATE_FORMAT = DATE_PATTERN;
    public static final String DEFAULT_FORMAT = DATE_PATTERN;

    /** A moment, as times are sent to the server: "2024-05-20 18:32:10". */
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_TIME_FORMAT = DATE_TIME_PATTERN;
    public static final String DEFAULT_PATTERN = DATE_TIME_PATTERN;

    /** A countdown: minutes and seconds, "04:59". */
    public static final String TIME_FORMAT = "mm:ss";

    private DateUtils() {
    }

    /** The date in the pattern; "" for a null date. */
    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Now, in the pattern. */
    public static String format(String pattern) {
        return format(new Date(), pattern);
    }

    /** Now, in the pattern. */
    public static String formatNow(String pattern) {
        return format(pattern);
    }

    /** Now, in the pattern. */
    public static String getCurrentDate(String pattern) {
        return format(pattern);
    }

    /** Now, in milliseconds since 1970. */
    public static long now() {
        return System.currentTimeMillis();
    }

    /** Now, in milliseconds since 1970. */
    public static long getCurrentTime() {
        return now();
    }

    /**
     * A length of time (not a moment) in the pattern, e.g. 299000 ms with TIME_FORMAT gives
     * "04:59". Negative lengths count as 0.
     */
    public static String formatTime(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(Math.max(0, millis)));
    }

    /**
     * The last n days as DATE_PATTERN text, today first: for n = 3 on 2024-05-20,
     * {"2024-05-20", "2024-05-19", "2024-05-18"}.
     */
    public static String[] getRecentDays(int n) {
        String[] days = new String[Math.max(0, n)];
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < days.length; i++) {
            days[i] = format(calendar.getTime(), DATE_PATTERN);
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        return days;
    }

    /**
     * Today's one-digit prefix of the day's pick-up codes: the day of the week, Monday 1 to
     * Sunday 7 (PickcodeUtils keeps the first character and counts up the three after it).
     */
    public static int getPrefix() {
        return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }
}
