/*
 * Holds a three-level tree of plain value objects with no logic of their own. The outer object
 * keeps a list of InvitCodeItem entries. Each entry has an id, a type and an extBean. Each extBean
 * keeps a list of invitationSpitingTipBean records, with a title in two languages, a type, a url
 * and a switch flag. Callers read the tree top-down through the getters, and any list or nested
 * object stays null until it is set.
 */
package com.huawei.chaspark.bean;

import java.util.List;

public class InvitSpitting {
    private List<InvitCodeItem> option_setting;

    public List<InvitCodeItem> getOption_setting() {
        return option_setting;
    }

    /**
     * Stores the list that getOption_setting returns; it is the only setter for option_setting in
     * this class.
     */
    public void setCertification(List<InvitCodeItem> option_setting) {
        this.option_setting = option_setting;
    }

    public static final class InvitCodeItem {
        private String id;
        private String type;
        private extBean ext;

        public extBean getExt() {
            return ext;
        }

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public void setExt(extBean ext) {
            this.ext = ext;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Wraps the list of tip records for one InvitCodeItem; getValue returns null until setValue is
     * called.
     */
    public static final class extBean {
        private List<invitationSpitingTipBean> value;

        public List<invitationSpitingTipBean> getValue() {
            return value;
        }

        public void setValue(List<invitationSpitingTipBean> value) {
            this.value = value;
        }
    }

    public static final class invitationSpitingTipBean {
        private String nid;
        private String title_zh;
        private String title_en;
        private String type;
        private String url;
        /**
         * A primitive boolean, so it reads as false until setSwitch is called.
         */
        private boolean isSwitch;

        public String getNid() {
            return nid;
        }

        public String getTitle_en() {
            return title_en;
        }

        public String getTitle_zh() {
            return title_zh;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public boolean isSwitch() {
            return isSwitch;
        }

        public void setNid(String nid) {
            this.nid = nid;
        }

        public void setSwitch(boolean aSwitch) {
            isSwitch = aSwitch;
        }

        public void setTitle_en(String title_en) {
            this.title_en = title_en;
        }

        public void setTitle_zh(String title_zh) {
            this.title_zh = title_zh;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
