/*
 * Plain holder with no checks: both fields stay null until a setter or a parser fills them.
 */
package com.huawei.chaspark.ui.main.mine.model;

/**
 * An uploaded image as the server returns it: its id and address.
 */
public class MineImageBean {
    private String id;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
