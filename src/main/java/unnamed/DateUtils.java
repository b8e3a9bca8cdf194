/*
 * Converts between epoch times and display text: duration splits, calendar offsets, year ranges
 * and validation, fixed-pattern formatting, and relative "ago" text. Date patterns are formatted
 * with Locale.ROOT in the default time zone. String timestamps are epoch seconds and are
 * multiplied by 1000 before use. A new SimpleDateFormat is created on every call, so no formatter
 * is shared between threads.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.chaspark.R;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public abstract class DateUtils {
    private static final String TAG = DateUtils.class.getName();
    private static final long SECONDS_PER_HOUR = TimeUnit.HOURS.toSeconds(1);
    private static final long SECONDS_PER_MINUTE = TimeUnit.MINUTES.toSeconds(1);

    /**
     * Integer division truncates, so 1999 ms gives 1 second; toMinutes and toHours chain on this
     * method.
     */
    public static long toSeconds(long milliseconds) {
        return milliseconds / 1000;
    }

    public static long toMinutes(long milliseconds) {
        return toSeconds(milliseconds) / 60;
    }

    /**
     * Moves the date back by a Calendar unit chosen by type: 1 is one day, 2 is seven days, 3 is
     * one month and 4 is one year. Any other type returns 0 instead of a time.
     */
    public static long offsetDate(int type, Date date) {
        Calendar c = Calendar.getInstance();
        if (1 == type) {
            c.setTime(date);
            c.add(5, -1);
            return c.getTime().getTime();
        } else if (2 == type) {
            c.setTime(date);
            c.add(5, -7);
            return c.getTime().getTime();
        } else if (3 == type) {
            c.setTime(date);
            c.add(2, -1);
            return c.getTime().getTime();
        } else if (4 == type) {
            c.setTime(date);
            c.add(1, -1);
            return c.getTime().getTime();
        } else {
            return 0L;
        }
    }

    public static long toHours(long milliseconds) {
        return toMinutes(milliseconds) / 60;
    }

    /**
     * Returns local-time millis for the first instant of the year and the first instant of the
     * next year, so year N gives midnight on the first day of N and of N+1. Years of 1970 or
     * earlier leave both entries at 0.
     */
    public static long[] yearRangeMillis(int year) {
        long[] validDateRange = new long[2];
        if (year > 1970) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(1, year);
            // Day-of-year 1 and zeroed hour, minute, second and millisecond fix the start;
            // changing only the year afterwards keeps those fields for the end bound.
            calendar.set(6, 1);
            calendar.set(11, 0);
            calendar.set(12, 0);
            calendar.set(13, 0);
            calendar.set(14, 0);
            validDateRange[0] = calendar.getTimeInMillis();
            calendar.set(1, year + 1);
            validDateRange[1] = calendar.getTimeInMillis();
        }
        return validDateRange;
    }

    /**
     * Accepts 1971 through 9999; non-numeric or null text logs an error and returns false instead
     * of throwing.
     */
    public static boolean isValidYear(String year) {
        try {
            int y = Integer.parseInt(year);
            return y > 1970 && y < 10000;
        } catch (NumberFormatException e) {
            Log.e(TAG, "Convert Year " + year + " from String to Integer failure");
            return false;
        }
    }

    /**
     * A new list holding the given years (none for null), so that an entry added to it leaves the
     * given list as it is.
     */
    public static List copyList(List<String> years) {
        return years == null ? new ArrayList() : new ArrayList(years);
    }

    /**
     * Null input yields an immutable empty list; otherwise a new list keeps the valid years in
     * their original order.
     */
    public static List filterValidYears(List<String> years) {
        if (years == null) {
            return Collections.emptyList();
        }
        return (List) years.stream().filter(year -> isValidYear(year)).collect(Collectors.toList());
    }

    /**
     * The time string is epoch seconds; null or empty text gives "", and non-numeric text throws
     * NumberFormatException from Long.parseLong.
     */
    public static String formatTimestamp(String format, String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        long uploadTime = Long.parseLong(time) * 1000;
        Date uploadDate = new Date(uploadTime);
        SimpleDateFormat timeFormat = new SimpleDateFormat(format, Locale.ROOT);
        return timeFormat.format(uploadDate);
    }

    public static String formatEpochSeconds(String format, String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        long epochMillis = Long.parseLong(time) * 1000;
        Date date = new Date(epochMillis);
        return new SimpleDateFormat(format, Locale.ROOT).format(date);
    }

    public static String formatYearMonthDay(String time) {
        return formatTimestamp("yyyy-MM-dd", time);
    }

    public static String formatYearMinute(String time) {
        return formatTimestamp("yyyy-MM-dd HH:mm", time);
    }

    public static String formatMonthDay(String time) {
        return formatTimestamp("MM-dd", time);
    }

    public static String formatMonthDayTime(String time) {
        return formatTimestamp("MM-dd HH:mm", time);
    }

    /**
     * Zero-pads by hand in 24-hour form, so 9 hours and 5 minutes gives "09:05".
     */
    public static String formatHourMinute(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        long updateTime = Long.parseLong(time) * 1000;
        Date updateDate = new Date(updateTime);
        Calendar cal = Calendar.getInstance();
        cal.setTime(updateDate);
        String hour = cal.get(11) > 9 ? cal.get(11) + "" : "0" + cal.get(11);
        return hour + ":" + (cal.get(12) > 9 ? cal.get(12) + "" : "0" + cal.get(12));
    }

    /**
     * Returns null when the text does not start with the pattern, and any text after the match is
     * ignored. Parsing uses the default locale.
     */
    public static Date parseDateTime(String dateTimeStr) {
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return formatter.parse(dateTimeStr, pos);
    }

    /**
     * publishTime is epoch seconds; a time in the future gives a non-positive delta, which
     * produces the common_time_just text.
     */
    public static String formatRelativeTimeFromSeconds(Context context, long publishTime) {
        Date publishDate = new Date(publishTime * 1000);
        Date now = new Date();
        long delta = now.getTime() - publishDate.getTime();
        return formatRelativeTime(context, delta, publishDate);
    }

    /**
     * Picks the unit from the delta in milliseconds: seconds under one minute, minutes under 45
     * minutes, hours under one day, and otherwise the publish date. Counts are clamped to at least
     * 1, so a 50-minute delta gives toHours 0 and is shown as 1 hour.
     */
    public static String formatRelativeTime(Context context, long delta, Date publishDate) {
        if (delta <= 0) {
            return context.getString(R.string.common_time_just);
        }
        if (delta < 60000L) {
            long seconds = toSeconds(delta);
            long timeSec = seconds <= 0 ? 1L : seconds;
            return context.getString(R.string.common_seconds_ago, Long.valueOf(timeSec));
        } else if (delta < 2700000L) {
            long minutes = toMinutes(delta);
            long timeMin = minutes <= 0 ? 1L : minutes;
            return context.getString(R.string.common_minters_ago, Long.valueOf(timeMin));
        } else if (delta < 86400000L) {
            long hours = toHours(delta);
            long timeHour = hours <= 0 ? 1L : hours;
            return context.getString(R.string.common_hours_ago, Long.valueOf(timeHour));
        } else {
            SimpleDateFormat publishFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            return publishFormat.format(publishDate);
        }
    }

    /**
     * 3725 seconds gives hh 1, mm 2 and ss 5, printed as "01:02:05"; hours are not capped at two
     * digits, and formatting uses the default locale.
     */
    public static String formatDuration(long second) {
        long hh = second / SECONDS_PER_HOUR;
        long mm = (second % SECONDS_PER_HOUR) / SECONDS_PER_MINUTE;
        long ss = second % SECONDS_PER_MINUTE;
        return String.format("%02d:%02d:%02d", Long.valueOf(hh), Long.valueOf(mm), Long.valueOf(ss));
    }

    /**
     * Takes milliseconds, unlike formatDateTimeSeconds, which multiplies its seconds argument by
     * 1000 first.
     */
    public static String formatDateTime(long timeStamp) {
        Date date = new Date(timeStamp);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(date);
    }

    public static String formatDateTimeSeconds(long timeStamp) {
        Date date = new Date(1000 * timeStamp);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(date);
    }

    public static String formatElapsedHours(long seconds) {
        long hh = seconds / SECONDS_PER_HOUR;
        long mm = (seconds % SECONDS_PER_HOUR) / SECONDS_PER_MINUTE;
        long ss = seconds % SECONDS_PER_MINUTE;
        return String.format(Locale.ROOT, "0%d:%02d:%02d", Long.valueOf(hh), Long.valueOf(mm), Long.valueOf(ss));
    }

    /**
     * Whole hours come first with the hour unit, then the minutes; a minute part of zero is
     * written as 1, so 30 seconds gives "1" plus the minute unit.
     */
    public static String formatDurationMinutes(Context context, int duration) {
        int hour = duration / 3600;
        int minute = (duration - (hour * 3600)) / 60;
        StringBuilder builder = new StringBuilder();
        if (hour > 0) {
            builder.append(hour);
            builder.append(context.getString(R.string.code_code_unit_h));
        }
        if (minute > 0) {
            builder.append(minute);
        } else if (minute <= 0) {
            builder.append("1");
        }
        builder.append(context.getString(R.string.code_code_unit_m));
        return builder.toString();
    }

    /**
     * Hours appear only when non-zero, while minutes and seconds are always two digits: 3725 gives
     * "01:02:05", 65 gives "01:05" and 0 gives "00:00".
     */
    public static String formatDurationClock(int duration) {
        int hour = duration / 3600;
        int minute = (duration - (hour * 3600)) / 60;
        int second = (duration - (hour * 3600)) - (minute * 60);
        StringBuilder builder = new StringBuilder();
        if (hour > 0) {
            if (hour < 10) {
                builder.append("0");
                builder.append(hour);
            } else {
                builder.append(hour);
            }
            builder.append(":");
        }
        if (minute > 0) {
            if (minute < 10) {
                builder.append("0");
                builder.append(minute);
            } else {
                builder.append(minute);
            }
            builder.append(":");
        } else {
            builder.append("00:");
        }
        if (second > 0) {
            if (second < 10) {
                builder.append("0");
                builder.append(second);
            } else {
                builder.append(second);
            }
        }
        if (second == 0) {
            builder.append("00");
        }
        return builder.toString();
    }
}
