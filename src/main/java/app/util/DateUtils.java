package app.util;

import android.content.Context;
import android.text.format.DateFormat;

import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Date and time texts of the app. Dates show in the device's time zone and locale.
 */
public final class DateUtils {

    /** Date formats the server sends (UTC). */
    private static final String[] SERVER_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss"
    };

    private DateUtils() {
    }

    /**
     * The signed-in user changed. Every format is built per call from the locale and zone in force, so no
     * state is kept to reset.
     */
    public static void onUserChanged(@Nullable Object user) {
    }

    public static Calendar getCalendar() {
        return Calendar.getInstance();
    }

    /** "Dec 16, 2026" in the device locale. */
    public static String formatDate(Context context, long millis) {
        return DateFormat.getMediumDateFormat(context).format(new Date(millis));
    }

    public static String formatDate(Context context, Date date) {
        return formatDate(context, date.getTime());
    }

    /** "Dec 16, 2026". */
    public static String formatDate(Date date) {
        return pattern("MMM d, yyyy").format(date);
    }

    /** The date in the given pattern, e.g. "MMM dd, yyyy hh:mm a" gives "Dec 16, 2026 09:05 AM". */
    public static CharSequence formatDate(Date date, String pattern) {
        return pattern(pattern).format(date);
    }

    /** "9:05 AM". */
    public static String formatTime(Date date) {
        return pattern("h:mm a").format(date);
    }

    /** "9:05 AM" (or "09:05" where the device uses 24-hour time). */
    public static String formatTime(Context context, long millis) {
        return DateFormat.getTimeFormat(context).format(new Date(millis));
    }

    /** "Dec 16, 2026 9:05 AM". */
    public static String formatDateTime(Context context, long millis) {
        return formatDate(context, millis) + " " + formatTime(context, millis);
    }

    public static String formatDateTime(Context context, Date date) {
        return formatDateTime(context, date.getTime());
    }

    /** The time alone for a moment of today, else the date and time. */
    public static String formatTimestamp(Context context, long millis) {
        return android.text.format.DateUtils.isToday(millis) ? formatTime(context, millis) : formatDateTime(context, millis);
    }

    public static String formatTimestamp(Context context, Date date) {
        return formatTimestamp(context, date.getTime());
    }

    /** "5 minutes ago", "Yesterday", "Dec 16"... from now. */
    public static CharSequence formatRelativeTime(Context context, long millis) {
        return android.text.format.DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(),
                android.text.format.DateUtils.MINUTE_IN_MILLIS, android.text.format.DateUtils.FORMAT_ABBREV_RELATIVE);
    }

    /** When something ends, from now: "In 3 hours", "Tomorrow"... */
    public static String formatEndTime(Context context, long endMillis) {
        return formatRelativeTime(context, endMillis).toString();
    }

    /** A span of time for logs: "1m 05.250s", "0.350s". */
    public static String formatDuration(long millis) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        double seconds = (millis - TimeUnit.MINUTES.toMillis(minutes)) / 1000.0;
        return minutes > 0 ? String.format(Locale.US, "%dm %06.3fs", minutes, seconds)
                : String.format(Locale.US, "%.3fs", seconds);
    }

    /** A server date text (UTC) shown in the given pattern; null when it is not a date. */
    @Nullable
    public static String format(@Nullable String serverDate, String pattern) {
        if (serverDate == null) return null;
        for (String serverFormat : SERVER_FORMATS) {
            SimpleDateFormat parser = new SimpleDateFormat(serverFormat, Locale.US);
            parser.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return pattern(pattern).format(parser.parse(serverDate));
            } catch (ParseException ignored) {
                // try the next format
            }
        }
        return null;
    }

    /** "Wednesday". */
    public static String formatDateHeader(Date date) {
        return pattern("EEEE").format(date);
    }

    /** Month and day separated by one space: "DEC 16". */
    public static String formatMonthDay(Date date) {
        return pattern("MMM d").format(date).toUpperCase(Locale.getDefault());
    }

    private static SimpleDateFormat pattern(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }
}
