/*
 * Wraps android.util.Log with a level filter. Each method ends in println or printlnWithStack, and
 * these write only when the message level is at or above the static threshold, which starts at
 * WARN. Overloads without a tag use "Koocdp", the stack variants append the throwable's stack
 * trace, and verboseWithThread appends the current thread id.
 */
package com.huawei.clouds.koocdp.sdk.util;

import android.util.Log;

public abstract class KCLog {

    /**
     * Public and mutable, so it can be changed through setLevel or by direct assignment; NONE
     * silences every method that logs at a fixed level.
     */
    public static Level level = Level.WARN;

    public static void debug(String tag, String message) {
        println(Level.DEBUG, tag, message);
    }

    public static void debug(String tag, String message, Throwable e) {
        printlnWithStack(Level.DEBUG, tag, message, e);
    }

    public static void debug(String message) {
        debug("Koocdp", message);
    }

    public static void debug(String message, Throwable e) {
        debug("Koocdp", message, e);
    }

    public static void error(String tag, String message) {
        println(Level.ERROR, tag, message);
    }

    public static void error(String tag, String message, Throwable e) {
        printlnWithStack(Level.ERROR, tag, message, e);
    }

    public static void error(String message, Throwable e) {
        error("Koocdp", message, e);
    }

    public static void info(String tag, String message) {
        println(Level.INFO, tag, message);
    }

    public static void info(String tag, String message, Throwable e) {
        printlnWithStack(Level.INFO, tag, message, e);
    }

    public static void info(String message) {
        info("Koocdp", message);
    }

    public static void info(String message, Throwable e) {
        info("Koocdp", message, e);
    }

    public static void println(Level level, String tag, String message) {
        if (isLoggable(level)) {
            Log.println(level.priority, tag, message);
        }
    }

    public static void printlnWithStack(
            Level level,
            String tag,
            String message,
            Throwable e
    ) {
        if (isLoggable(level)) {
            Log.println(
                    level.priority,
                    tag,
                    message + System.lineSeparator() + Log.getStackTraceString(e)
            );
        }
    }

    public static boolean isLoggable(Level level) {
        // Compares enum order: with the threshold at WARN (3), ERROR (4) is logged and DEBUG (1)
        // is not.
        return KCLog.level.ordinal() <= level.ordinal();
    }

    public static void setLevel(Level level) {
        KCLog.level = level;
    }

    public static void verbose(String tag, String message) {
        println(Level.VERBOSE, tag, message);
    }

    public static void verbose(String tag, String message, Throwable e) {
        printlnWithStack(Level.VERBOSE, tag, message, e);
    }

    public static void verboseWithThread(String tag, String message) {
        verbose(tag, message + " (Thread " + Thread.currentThread().getId() + ")");
    }

    public static void verboseWithThread(String tag, String message, Throwable e) {
        verbose(tag, message + " (Thread " + Thread.currentThread().getId() + ")", e);
    }

    public static void warn(String tag, String message) {
        println(Level.WARN, tag, message);
    }

    public enum Level {
        VERBOSE,
        DEBUG,
        INFO,
        WARN,
        ERROR,
        NONE;

        /**
         * Maps to Log priorities by offset: VERBOSE is 0 + Log.VERBOSE (2), and ERROR is 4 + 2 =
         * 6, matching Log.ERROR.
         */
        final int priority = this.ordinal() + Log.VERBOSE;
    }

}
