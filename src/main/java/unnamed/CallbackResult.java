/*
 * Immutable outcome built only through success and failure. Error is null for every success and
 * holds the exception for every failure.
 */
package unnamed;

/**
 * The outcome handed to a ResultCallback: the content on success, or the error that stopped it.
 */
public final class CallbackResult {
    public final String content;
    public final Exception error;

    private CallbackResult(String content, Exception error) {
        this.content = content;
        this.error = error;
    }

    public static CallbackResult success(String content) {
        return new CallbackResult(content, null);
    }

    public static CallbackResult failure(Exception error) {
        return new CallbackResult(null, error);
    }

    /**
     * Success is judged by error alone; content may still be null on a success.
     */
    public boolean isSuccess() {
        return error == null;
    }

    public String getContent() {
        return content;
    }

    public Exception getError() {
        return error;
    }
}
