/*
 * Favorites only holds the folder list, which stays null until it is set. In FoldersBean, stat is
 * kept as the server's string rather than a number. selected is transient, so serializers that
 * skip transient fields, such as Gson by default, neither read nor write it.
 */
package com.huawei.chaspark.ui.main.video.model;

import java.util.List;

/**
 * The user's favorite folders as listed when a video is saved.
 */
public class Favorites {
    private List<FoldersBean> folders;

    public List<FoldersBean> getFolders() {
        return folders;
    }

    public void setFolders(List<FoldersBean> folders) {
        this.folders = folders;
    }

    /**
     * One folder: its id, name, item count and visibility (1 is private). selected is set on the
     * client only.
     */
    public static class FoldersBean {
        private String id;
        private String name;
        private String stat;
        private int visibleRange;
        /**
         * Starts false on every newly built folder, so no folder comes pre-selected.
         */
        public transient boolean selected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStat() {
            return stat;
        }

        public void setStat(String stat) {
            this.stat = stat;
        }

        public int getVisibleRange() {
            return visibleRange;
        }

        public void setVisibleRange(int visibleRange) {
            this.visibleRange = visibleRange;
        }
    }
}
