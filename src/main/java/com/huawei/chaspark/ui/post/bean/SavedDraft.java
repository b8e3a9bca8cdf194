/*
 * Immutable holder: the draft id is set once in the constructor and final afterwards.
 */
package com.huawei.chaspark.ui.post.bean;

/**
 * The result of saving a draft: the id the server keeps the draft under.
 */
public class SavedDraft {
    public final String contentId;

    public SavedDraft(String contentId) {
        this.contentId = contentId;
    }
}
