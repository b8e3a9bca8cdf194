/*
 * Plain holder for spark details: the same content, media, domain, tag and visibility fields as
 * SparksData, plus a creator, minus columnType, creatorNid and saveDraft.
 */
package com.huawei.chaspark.ui.puzzle.bean;

import com.huawei.chaspark.bean.ContentVideo;
import com.huawei.chaspark.bean.Domain;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.beansecond.Attachment;

import java.util.List;

public class SparksDetail {
    public List<Attachment> attachments;
    
    public String content;
    
    public String contentId;
    
    public List<ContentVideo> contentVideos;
    
    public UserInfo creator;
    
    public List<Domain> domains;
    
    public List<Domain> tags;
    
    public String title;
    
    public int visibleRange;
    
    public List<UserInfo> visibles;
}
