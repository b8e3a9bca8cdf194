/*
 * Topic details returned by the service and held in detailData: content fields like those in
 * TopicsContent, plus creator, timestamps, process state and role flags. The view model's
 * isCreator compares creatorNid with the logged-in user and does not read the isCreator flag.
 */
package com.huawei.chaspark.ui.topics.bean;

import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.beansecond.Attachment;

import java.util.List;

public final class TopicsDetail {
    public String topicsSchemeId;
    public String topicsContentId;
    public String topicsId;
    public String topicsCreator;
    public UserInfo creator;
    public String updateTime;
    public List<Attachment> attachments;
    public String columnType;
    public TopicsContact contact;
    public String content;
    public String contentId;
    public String creatorNid;
    public String material;
    public TopicsContact referee;
    public String title;
    public String updator;
    public boolean isCreator;
    public boolean isAdmin;
    public boolean isModerator;
    public boolean isExpert;
    public int process;
    public int isCloseTopic;
    public String publishTime;
}
