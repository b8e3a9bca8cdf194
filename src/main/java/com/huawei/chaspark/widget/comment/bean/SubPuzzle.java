/*
 * Plain value holder pairing a partial-content id with its display title.
 */
package com.huawei.chaspark.widget.comment.bean;

public final class SubPuzzle {
    public String contentId;// 局部内容id
    public String title; // 局部内容名称
}
