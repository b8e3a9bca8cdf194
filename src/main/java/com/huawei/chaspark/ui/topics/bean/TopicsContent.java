/*
 * Plain data body of a topic entry. BaseTopicsViewModel sets title and saveDraft on it, then
 * serializes it to JSON and either sends it as is to publish or embeds it in a draft.
 */
package com.huawei.chaspark.ui.topics.bean;

import com.huawei.chaspark.beansecond.Attachment;

import java.util.List;

public final class TopicsContent {
    public String columnType;
    public String title;
    public String topicsContentId;
    public List<Attachment> attachments;
    public String material;
    public TopicsContact contact;
    public TopicsContact referee;
    public int state;
    public boolean saveDraft;
    public String email;
    public String content;
//used for draft
    public String contentId;
    public String creatorNid;

    public TopicsContent(){

    }
    /**
     * Copies each field by assignment, so the copy shares the attachments list and the contact and
     * referee objects with the source.
     */
    public TopicsContent(TopicsContent contentBean){
        this.columnType = contentBean.columnType;
        this.title = contentBean.title;
        this.topicsContentId = contentBean.topicsContentId;
        this.attachments = contentBean.attachments;
        this.material = contentBean.material;
        this.contact = contentBean.contact;
        this.referee = contentBean.referee;
        this.state = contentBean.state;
        this.saveDraft = contentBean.saveDraft;
        this.email = contentBean.email;
        this.content = contentBean.content;
        this.contentId = contentBean.contentId;
        this.creatorNid = contentBean.creatorNid;
    }

}
