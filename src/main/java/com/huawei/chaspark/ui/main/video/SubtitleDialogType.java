/*
 * Carries no data; the code that uses it decides the offered choices by switching on the constant.
 */
package com.huawei.chaspark.ui.main.video;

/**
 * Which subtitle languages a video has, and so which choices the subtitle dialog offers.
 */
public enum SubtitleDialogType {
    ALL,
    CHINESE,
    ENGLISH,
    NONE
}
