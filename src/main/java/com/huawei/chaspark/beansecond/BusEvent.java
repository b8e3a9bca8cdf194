/*
 * An immutable value object: all three fields are fixed at construction. The two-argument
 * constructor leaves ext null, so receivers must allow for a missing extra value.
 */
package com.huawei.chaspark.beansecond;

/**
 * An app-wide EventBus event: a numeric code saying what happened, a message, and an optional
 * extra value (for example the source page or a token).
 */
public class BusEvent {
    private final int code;
    private final String message;
    private final String ext;

    public BusEvent(int code, String message) {
        this(code, message, null);
    }

    public BusEvent(int code, String message, String ext) {
        this.code = code;
        this.message = message;
        this.ext = ext;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getExt() {
        return ext;
    }
}
