/*
 * Pairs a log File with a mutable checked flag used for selection.
 */
package com.huawei.chaspark.ui.main.mine.model;

import java.io.File;

public class LogFile {
    public final File file;

    public boolean checked;

    public LogFile(File file) {
        this.file = file;
    }
}
