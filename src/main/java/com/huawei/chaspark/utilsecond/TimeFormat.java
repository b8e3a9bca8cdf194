package com.huawei.chaspark.utilsecond;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Time Format
 */
public enum TimeFormat {
    /**
     * "HH:mm"
     */
    HH_MM("HH:mm"),
    /**
     * "MM-dd"
     */
    MM_DD("MM-dd"),
    /**
     * "MM-dd HH:mm"
     */
    MM_DD_HH_MM("MM-dd HH:mm"),
    /**
     * "yy-MM-dd"
     */
    YY_MM_DD("yy-MM-dd"),
    /**
     * "yyyy-MM"
     */
    YYYY_MM("yyyy-MM"),
    /**
     * "yyyy-MM-dd"
     */
    YYYY_MM_DD("yyyy-MM-dd"),

    /**
     * "yyyy/MM/dd"
     */
    YYYY_MM_DD2("yyyy/MM/dd"),
    /**
     * "yyyy-MM-dd HH:mm"
     */
    YYYY_MM_DD_HH_MM("yyyy-MM-dd HH:mm"),
    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    YYYY_MM_DD_HH_MM_SS("yyyy-MM-dd HH:mm:ss"),
    /**
     * "yyyyMMdd_HHmmss"
     */
    YYYY_MM_DD_HH_MM_SS2("yyyyMMdd_HHmmss"),
    /**
     * "yyyy-MM-dd HH:mm:ss:SSS"
     */
    YYYY_MM_DD_HH_MM_SS_SSS("yyyy-MM-dd HH:mm:ss:SSS");

    private final SimpleDateFormat mDateFormat;

    TimeFormat(String format) {
        // Each constant shares one SimpleDateFormat across all callers, and that class is not
        // thread-safe, so every format call on it is made while holding its lock.
        mDateFormat = new SimpleDateFormat(format);
        // Every format renders in a fixed UTC+8 offset, whatever the device time zone; for
        // example, timestamp 0 formats with HH_MM as "08:00".
        mDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
    }

    /**
     * This returns a new array on each call, so callers may change it freely.
     */
    public static TimeFormat[] allFormats() {
        return new TimeFormat[]{HH_MM, MM_DD, MM_DD_HH_MM, YY_MM_DD, YYYY_MM, YYYY_MM_DD, YYYY_MM_DD2,
                YYYY_MM_DD_HH_MM, YYYY_MM_DD_HH_MM_SS, YYYY_MM_DD_HH_MM_SS2, YYYY_MM_DD_HH_MM_SS_SSS};
    }

    public final String format(long timestamp) {
        synchronized (mDateFormat) {
            return mDateFormat.format(new Date(timestamp));
        }
    }

    public final String now() {
        return format(System.currentTimeMillis());
    }

    /**
     * The string form is the current time in this pattern, not the constant's name.
     */
    @Override
    public String toString() {
        return now();
    }

}
