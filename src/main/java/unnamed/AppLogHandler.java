/*
 * Routes java.util.logging records to okhttp's AndroidLog, passing the logger name, a mapped
 * level, the message and any throwable. flush and close do nothing because publish writes each
 * record straight through.
 */
package unnamed;

import java.util.logging.Handler;
import java.util.logging.LogRecord;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.internal.platform.android.AndroidLog;

public final class AppLogHandler extends Handler {

    public static final AppLogHandler INSTANCE = new AppLogHandler();

    @Override
    public void flush() {
    }

    @Override
    public void close() throws SecurityException {
    }

    @Override
    public void publish(LogRecord record) throws SecurityException {
        Intrinsics.checkNotNullParameter(record, "record");
        AndroidLog appLogger = AndroidLog.INSTANCE;
        String loggerName = record.getLoggerName();
        Intrinsics.checkNotNullExpressionValue(loggerName, "record.loggerName");
        // The record's level becomes the int level AndroidLog expects; a record with a null logger
        // name or message throws in the checks around it.
        int mapped_level = LogLevelMapper.map(record);
        String message = record.getMessage();
        Intrinsics.checkNotNullExpressionValue(message, "record.message");
        appLogger.log(loggerName, mapped_level, message, record.getThrown());
    }
}
