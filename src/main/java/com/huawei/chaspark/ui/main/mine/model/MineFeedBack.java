/*
 * The display name is worked out once, in the constructor, from the path. Only id can change
 * later, through setId.
 */
package com.huawei.chaspark.ui.main.mine.model;

import java.io.File;

/**
 * A file picked for a feedback form: its local path, the file name shown in the list, and the
 * attachment id the server gives it after upload (empty until then).
 */
public class MineFeedBack {

    private final String path;

    private final String path_name;

    private String id = "";

    public MineFeedBack(String path) {
        this.path = path;
        // File.getName keeps the last path segment, so "/sdcard/pics/a.png" becomes "a.png". A
        // null path makes the File constructor throw NullPointerException.
        this.path_name = new File(path).getName();
    }

    public String getPath() {
        return path;
    }

    public String getPath_name() {
        return path_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
