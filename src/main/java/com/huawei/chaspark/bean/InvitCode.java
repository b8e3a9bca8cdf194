/*
 * Plain nested beans with no logic beyond getters and setters, and without Parcelable support. An
 * InvitCode holds a list of InvitCodeItem; each item has an id, a type and an extBean; the extBean
 * holds two switches, an icon string and an invitationCodeTipBean with English and Chinese text.
 */
package com.huawei.chaspark.bean;

import java.util.List;

public class InvitCode {
    /**
     * Stays null until setCertification is called, so callers of getCertification must handle
     * null.
     */
    private List<InvitCodeItem> certification;

    /**
     * Groups the settings attached to one item: the invitation code switch, the tip switch, a tips
     * icon string, and the tip text in two languages.
     */
    public static final class extBean {
        private boolean invitationCodeSwitch;
        private invitationCodeTipBean invitationCodeTip;
        private boolean invitationTipSwitch;
        private String tipsIcon;

        public invitationCodeTipBean getInvitationCodeTip() {
            return this.invitationCodeTip;
        }

        public String getTipsIcon() {
            return this.tipsIcon;
        }

        public boolean isInvitationCodeSwitch() {
            return this.invitationCodeSwitch;
        }

        public boolean isInvitationTipSwitch() {
            return this.invitationTipSwitch;
        }

        public void setInvitationCodeSwitch(boolean invitationCodeSwitch) {
            this.invitationCodeSwitch = invitationCodeSwitch;
        }

        public void setInvitationCodeTip(invitationCodeTipBean invitationcodetipbean) {
            this.invitationCodeTip = invitationcodetipbean;
        }

        public void setInvitationTipSwitch(boolean invitationTipSwitch) {
            this.invitationTipSwitch = invitationTipSwitch;
        }

        public void setTipsIcon(String tipsIcon) {
            this.tipsIcon = tipsIcon;
        }
    }

    /**
     * One certification entry, pairing an id and a type string with its extBean settings.
     */
    public static final class InvitCodeItem {
        private extBean ext;
        private String id;
        private String type;

        public extBean getExt() {
            return this.ext;
        }

        public String getId() {
            return this.id;
        }

        public String getType() {
            return this.type;
        }

        public void setExt(extBean extbean) {
            this.ext = extbean;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Holds the tip text as separate en and zh strings. Unlike EnglishChineseDescription, it has
     * no method that chooses one of them by language.
     */
    public static final class invitationCodeTipBean {
        private String en;
        private String zh;

        public String getEn() {
            return this.en;
        }

        public String getZh() {
            return this.zh;
        }

        public void setEn(String en) {
            this.en = en;
        }

        public void setZh(String zh) {
            this.zh = zh;
        }
    }

    public List<InvitCodeItem> getCertification() {
        return this.certification;
    }

    public void setCertification(List<InvitCodeItem> certification) {
        this.certification = certification;
    }
}
