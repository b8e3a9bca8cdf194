/*
 * Static logger that writes each message to Logcat when debugEnabled is set. After init, it also
 * queues each message to a background HandlerThread that appends it to a dated file under the
 * app's files directory. init must run first: it sets the prefix and directory, starts the thread,
 * and picks the first file and roll time; until then writerHandler is null and file output is
 * dropped. On the writer thread, DailyRollHandler switches to a new file once local midnight
 * passes, then writeLine stamps and appends the entry.
 */
package unnamed;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.chaspark.utilsecond.TimeFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

public abstract class Logger {
    /**
     * Gates Logcat output and the logger's own error reports; file output does not depend on it.
     */
    public static boolean debugEnabled;
    public static File logFile;
    /**
     * Epoch millis of the next local midnight; once reached, the next queued entry moves logging
     * to a new file.
     */
    public static long rollTimeMillis;
    public static HandlerThread writerThread;
    /**
     * Serialises all file writes onto writerThread; null until init.
     */
    public static Handler writerHandler;
    public static String logPrefix;
    public static String logDir;

    public static long getRollTimeMillis() {
        return rollTimeMillis;
    }

    public static File currentLogFile() {
        return createLogFile();
    }

    public static void setLogFile(File file) {
        logFile = file;
    }

    public static void setRollTimeMillis(long value) {
        rollTimeMillis = value;
    }

    public static long nextRollTimeMillis() {
        return nextMidnightMillis();
    }

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void errorFormat(String tag, String msg, final Object... args) {
        log(Log.ERROR, tag, StringUtils.format(msg, args));
    }

    public static void debugWithThrowable(String tag, String msg, Throwable throwable) {
        logWithThrowable(Log.DEBUG, tag, msg, throwable);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    /**
     * With exactly two String arguments, Java picks error(String, String) rather than this varargs
     * overload.
     */
    public static void error(String tag, Object... parts) {
        log(Log.ERROR, tag, join(parts));
    }

    public static void errorWithThrowable(String tag, String msg, Throwable throwable) {
        logWithThrowable(Log.ERROR, tag, msg, throwable);
    }

    public static void errorThrowable(String tag, Throwable throwable) {
        logWithThrowable(Log.ERROR, tag, "", throwable);
    }

    public static void info(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void info(String tag, Object... parts) {
        log(Log.INFO, tag, join(parts));
    }

    public static void infoFormat(String tag, String msg, final Object... args) {
        log(Log.INFO, tag, StringUtils.format(msg, args));
    }

    public static void warn(String tag, Object... parts) {
        log(Log.WARN, tag, join(parts));
    }

    public static void warnFormat(String tag, String msg, final Object... args) {
        log(Log.WARN, tag, StringUtils.format(msg, args));
    }

    /**
     * Parts are separated by single spaces, null becomes "null" and a Throwable becomes its stack
     * trace; e.g. ("a", 3) gives "a 3", and no parts give "".
     */
    public static String join(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(part instanceof Throwable ? Log.getStackTraceString((Throwable) part) : String.valueOf(part));
        }
        return builder.toString();
    }

    public static void init(Application app) {
        logPrefix = buildPrefix("");
        File rootDir = new File(app.getFilesDir(), "ChaSpark");
        try {
            // A failure to resolve the path is rethrown unchecked, so init fails instead of
            // leaving logDir null.
            logDir = new File(rootDir, "log").getCanonicalPath();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        writerThread = new HandlerThread("Logger");
        writerThread.start();
        writerHandler = new Handler(writerThread.getLooper(), new DailyRollHandler());
        rollTimeMillis = nextRollTimeMillis();
        logFile = currentLogFile();
    }

    public static String buildPrefix(String prefix) {
        // Null or empty gives "logger-", so init, which passes "", always gets that; "app" would
        // give "app-".
        if (prefix == null || prefix.length() == 0) {
            return "logger-";
        }
        return prefix + '-';
    }

    public static String getLogDir() {
        return logDir;
    }

    public static String buildFileName() {
        return new StringBuffer()
                .append(logPrefix)
                .append(TimeFormat.YYYY_MM_DD.now())
                .append(".log")
                .toString();
    }

    /**
     * Returns a File for today's name and creates the directory when it is missing, but not the
     * file itself; it returns null if the directory cannot be made or an exception occurs.
     */
    public static File createLogFile() {
        try {
            File dir = new File(logDir);
            if ((dir.exists())) {
                String fileName = buildFileName();
                return new File(dir, fileName);
            }
            if (dir.mkdirs()) {
                String fileName = buildFileName();
                return new File(dir, fileName);
            }
        } catch (Exception e) {
            if (debugEnabled) {
                Log.e("Logger", "", e);
            }
        }
        return null;
    }

    public static long nextMidnightMillis() {
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so hour 24 rolls over to 00:00 of the next day; at 15:30
        // this returns the coming midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static void writeEntry(int level, String formatted) {
        writeLine(level, formatted);
    }

    public static void log(final int level, final String tag, final String msg) {
        // A null or empty tag or message becomes "", so the file line is never built from null.
        String safeTag = TextUtils.isEmpty(tag) ? "" : tag;
        String safeMsg = TextUtils.isEmpty(msg) ? "" : msg;
        if (debugEnabled) {
            logChunked(level, safeTag, safeMsg);
        }
        postToFile(level, safeTag + ": " + safeMsg);
    }

    /** Hands the line to the writer thread, which appends it to the day's log file. */
    public static void postToFile(int level, String line) {
        if (writerHandler != null) {
            // arg1 carries the level and obj the "tag: msg" text, both read back in
            // DailyRollHandler.
            writerHandler.obtainMessage(0, level, 0, line).sendToTarget();
        }
    }

    public static void writeLine(int level, String msg) {
        try {
            final String timestamp = TimeFormat.YYYY_MM_DD_HH_MM_SS.now();
            // The leading CRLF starts each entry on its own line, followed by the timestamp, the
            // space-padded level name and the message.
            String line = "\r\n" + timestamp + levelName(level) + msg;
            appendToFile(line, true);
        } catch (Exception e) {
            if (debugEnabled) {
                Log.e("Logger", "", e);
            }
        }
    }

    public static void logWithThrowable(final int level, final String tag, final String msg, final Throwable throwable) {
        String safeTag = TextUtils.isEmpty(tag) ? "" : tag;
        String safeMsg = TextUtils.isEmpty(msg) ? "" : msg;
        // Log.getStackTraceString gives "" for a null throwable, leaving just the message and a
        // newline.
        String trace = Log.getStackTraceString(throwable);
        if (debugEnabled) {
            logChunked(level, safeTag, safeMsg + '\n' + trace);
        }
        postToFile(level, safeTag + ": " + safeMsg + '\n' + trace);
    }

    public static void logToAndroid(final int level, final String tag, String line) {
        switch (level) {
            case Log.ERROR:
                Log.e(tag, line);
                break;
            case Log.WARN:
                Log.w(tag, line);
                break;
            case Log.INFO:
                Log.i(tag, line);
                break;
            case Log.VERBOSE:
                Log.v(tag, line);
                break;
            // DEBUG and any other level, such as ASSERT, go to Log.d.
            default:
                Log.d(tag, line);
                break;
        }
    }

    public static void logChunked(final int level, final String tag, String msg) {
        String safeTag = tag;
        int tagLen = tag.length();
        // Tags longer than 23 characters are cut to the first 23.
        if (tagLen > 23) {
            safeTag = tag.substring(0, 23);
        }
        // Chunk size shrinks as the tag grows; for a 3-character tag it is 1998, so a
        // 5000-character message is logged as 1998, 1998 and 1004 characters.
        final int maxLen = 2001 - safeTag.length();
        int textLen = msg.length();
        if (textLen > maxLen) {
            for (int start = 0; start < textLen; start += maxLen) {
                int end = Math.min(textLen, start + maxLen);
                logToAndroid(level, safeTag, msg.substring(start, end));
            }
            return;
        }
        logToAndroid(level, safeTag, msg);
    }

    public static void appendToFile(String text, boolean append) throws IOException {
        // writeLine always passes append true, so from there only the two append branches run: an
        // existing file is appended to, and a missing one is created first.
        File file = logFile;
        if (!append && file.exists()) {
            if (!file.delete()) {
                // error posts another line to the writer queue rather than writing here, so that
                // line is appended after this write.
                error("Logger", "删除文件失败");
            }
            file.createNewFile();
            writeToFile(file, text, false);
        } else if (append && file.exists()) {
            writeToFile(file, text, true);
        } else if (append && !file.exists()) {
            file.createNewFile();
            writeToFile(file, text, true);
        } else if (!append && !file.exists()) {
            file.createNewFile();
            writeToFile(file, text, false);
        }
    }

    public static void writeToFile(File file, String value, boolean append) {
        FileOutputStream outputStream = null;
        try {
            // A new stream is opened and closed for each entry, so no handle stays open between
            // writes.
            outputStream = new FileOutputStream(file, append);
            outputStream.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            if (debugEnabled) {
                Log.e("Logger", "write fail!!!", e);
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    if (debugEnabled) {
                        Log.d("Logger", "Exception closing stream: ", e);
                    }
                }
            }
        }
    }

    public static String levelName(final int level) {
        switch (level) {
            case Log.ERROR:
                return " ERROR ";
            case Log.WARN:
                return " WARN ";
            case Log.INFO:
                return " INFO ";
            case Log.VERBOSE:
                return " VERBOSE ";
            case Log.DEBUG:
                return " DEBUG ";
            default:
                return " UNKNOWN ";
        }
    }

    public static final class DailyRollHandler implements Handler.Callback {
        public DailyRollHandler() {
        }

        @Override
        public boolean handleMessage(Message msg) {
            // The check runs only when a message arrives, so the first entry after midnight
            // triggers the switch and goes into the new day's file.
            if (System.currentTimeMillis() >= getRollTimeMillis()) {
                setRollTimeMillis(nextRollTimeMillis());
                setLogFile(currentLogFile());
            }
            writeEntry(msg.arg1, (String) msg.obj);
            return true;
        }
    }
}
