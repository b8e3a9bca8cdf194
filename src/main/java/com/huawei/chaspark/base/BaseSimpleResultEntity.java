/*
 * A read-only bean: its fields have only getters, so deserialization fills them or they stay null.
 * data is untyped, so callers must cast it.
 */
package com.huawei.chaspark.base;

/**
 * A reply envelope {code, message, data} whose data is a plain value, for calls that only report
 * success or failure; code "0" means success.
 */
public class BaseSimpleResultEntity {
    private String code;
    private String message;
    private Object data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
