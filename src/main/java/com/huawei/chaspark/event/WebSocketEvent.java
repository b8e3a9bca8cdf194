/*
 * An immutable pair of an int code and a type string, both set once by whoever posts the event.
 */
package com.huawei.chaspark.event;

/**
 * An EventBus event about the live web socket: a status code and the kind of message.
 */
public class WebSocketEvent {
    private final int code;
    private final String type;

    public WebSocketEvent(int code, String type) {
        this.code = code;
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public String getType() {
        return type;
    }
}
