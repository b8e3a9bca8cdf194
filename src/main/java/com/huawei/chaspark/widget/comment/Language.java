package com.huawei.chaspark.widget.comment;

/**
 * 语言
 *
 */
public enum Language {
    /**
     * 未设置
     */
    UNSET,
    /**
     * 中文
     */
    ZH,
    /**
     * 英文
     */
    EN
}
