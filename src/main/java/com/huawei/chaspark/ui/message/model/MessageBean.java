/*
 * Plain holder for one message: each field is written through its setter and read back through its
 * getter with no checks or conversion, so a field stays null until something sets it, and any
 * string, empty or null, is kept as given.
 */
package com.huawei.chaspark.ui.message.model;

/**
 * One message of the message centre: its title, the sender's name and id, and the address of
 * the page it points to.
 */
public class MessageBean {
    private String title;
    private String name;
    private String nid;
    private String detailUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
}
