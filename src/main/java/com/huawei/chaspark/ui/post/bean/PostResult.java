/*
 * Holder for the published content's id, reachable both as a public field and through its getter
 * and setter.
 */
package com.huawei.chaspark.ui.post.bean;

/**
 * The server's answer to a publish: the id of the content that was published.
 */
public class PostResult {
    public String contentId;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
}
