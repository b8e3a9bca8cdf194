/*
 * Formats epoch milliseconds into fixed date patterns, always in the UTC+8 offset rather than the
 * device time zone. Each constant carries its pattern and formats through its own formatter.
 */
package com.huawei.chaspark.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Each constant shares one SimpleDateFormat, which is not thread-safe; every format call on it is
 * made while holding its lock.
 */
public enum TimeFormat {
    HH_mm("HH:mm"),
    MM_dd("MM-dd"),
    MM_dd_HH_mm("MM-dd HH:mm"),
    yy_MM_dd("yy-MM-dd"),
    yyyy_MM("yyyy-MM"),
    yyyy_MM_dd("yyyy-MM-dd"),
    yyyy_MM_dd2("yyyy/MM/dd"),
    yyyy_MM_dd_HH_mm("yyyy-MM-dd HH:mm"),
    yyyy_MM_dd_HH_mm_ss("yyyy-MM-dd HH:mm:ss"),
    yyyy_MM_dd_HH_mm_ss2("yyyyMMdd_HHmmss"),
    yyyy_MM_dd_HH_mm_ss_SSS("yyyy-MM-dd HH:mm:ss:SSS");

    public final SimpleDateFormat mDateFormat;

    TimeFormat(String pattern) {
        // The pattern is parsed with the default locale at class initialisation.
        this.mDateFormat = new SimpleDateFormat(pattern);
        // Fixed offset: for example, 0 ms formats as "1970-01-01 08:00" with yyyy_MM_dd_HH_mm on
        // any device.
        this.mDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
    }

    public final String format(long timeMillis) {
        synchronized (this.mDateFormat) {
            return this.mDateFormat.format(new Date(timeMillis));
        }
    }

    public final String now() {
        return format(System.currentTimeMillis());
    }

    @Override
    public String toString() {
        // Returns the current formatted time, not the constant's name, so string concatenation
        // with a constant yields a timestamp.
        return now();
    }
}
