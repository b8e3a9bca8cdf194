/*
 * A bean with one read-only text field, null until deserialization fills it.
 */
package com.huawei.chaspark.beansecond;

/**
 * A statement text from the server (user agreement, posting declaration).
 */
public class Statement {
    private String content;

    public String getContent() {
        return content;
    }
}
