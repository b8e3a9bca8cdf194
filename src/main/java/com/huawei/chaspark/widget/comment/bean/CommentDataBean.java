/*
 * Holds a comment's parent id together with its list of partial-content entries.
 */
package com.huawei.chaspark.widget.comment.bean;

import java.util.List;

public class CommentDataBean {
    public String parentId;// 评论父id
    public List<SubPuzzle> puzzles;

}
