/*
 * Plain holder for a spark item: title and content, attachments and videos, domains and tags, a
 * visibility range with a list of users, and a draft flag; it has no logic.
 */
package com.huawei.chaspark.ui.puzzle.bean;

import com.huawei.chaspark.bean.ContentVideo;
import com.huawei.chaspark.bean.Domain;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.beansecond.Attachment;

import java.util.List;

public class SparksData {
    public List<Attachment> attachments;
    
    public String columnType;
    
    public String content;
    
    public String contentId;
    
    public List<ContentVideo> contentVideos;
    
    public String creatorNid;
    
    public List<Domain> domains;
    
    public boolean saveDraft;
    
    /**
     * 标签
     */
    public List<Domain> tags;
    
    public String title;
    
    public int visibleRange;
    
    public List<UserInfo> visibles;
}
