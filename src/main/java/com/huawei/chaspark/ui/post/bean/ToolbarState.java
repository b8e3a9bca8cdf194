/*
 * Holds the toolbar visibility flag plus separate image and attachment button switches, which both
 * start on.
 */
package com.huawei.chaspark.ui.post.bean;

public final class ToolbarState {

    // 工具栏总开关
    public boolean visible;

    // 图片按钮开关
    public boolean showImageIcon = true;

    // 附件按钮开关
    public boolean showAttachmentIcon = true;

    public ToolbarState() {
    }

    public ToolbarState(boolean visible) {
        this.visible = visible;
    }
}
