/*
 * A plain mutable bean with a no-argument constructor and setters for all three fields, so a
 * deserializer or a caller can fill it. Nothing here checks the code; callers decide success
 * themselves.
 */
package com.huawei.chaspark.base;

/**
 * The server's reply envelope {code, message, data}; code "0" means success.
 */
public class BaseResultEntity<T> {
    private String code;
    private String message;
    private T data;

    public BaseResultEntity() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
