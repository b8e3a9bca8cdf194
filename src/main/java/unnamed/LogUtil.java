/*
 * Thin wrappers over Logger. logDetail and logError join the message and detail with ", ", so
 * "load failed" and "code 404" become "load failed, code 404". logData writes at debug level, and
 * the others write at info or error.
 */
package unnamed;

/**
 * Short logging calls of the web view bridge and list binders, written through Logger: a message,
 * a message with its detail, or a piece of data under a tag.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void i(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void logDetail(String tag, String msg, String detail) {
        Logger.info(tag, msg + ", " + detail);
    }

    public static void logError(String tag, String msg, String detail) {
        Logger.error(tag, msg + ", " + detail);
    }

    public static void logData(String tag, String data) {
        Logger.debug(tag, data);
    }
}
