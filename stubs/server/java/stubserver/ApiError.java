// Part of the stand-in for the app's backend (stub server): an answer with a non-"0" code.
package stubserver;

/** Thrown by a route to answer {"code": code, "message": message, "data": null}. */
public final class ApiError extends RuntimeException {
    public final String code;
    public final int httpStatus;

    public ApiError(String code, String message) {
        this(code, message, 200);
    }

    public ApiError(String code, String message, int httpStatus) {
        super(message);
        this.code = code;
        this.httpStatus = httpStatus;
    }
}
