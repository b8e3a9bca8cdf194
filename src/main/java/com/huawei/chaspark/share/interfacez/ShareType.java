/*
 * Enumerates share categories, each paired with an integer code, and acts as a factory that builds
 * ShareData objects carrying that category.
 */
package com.huawei.chaspark.share.interfacez;

import com.huawei.chaspark.share.ShareData;

/** 分享类型 */
public enum ShareType {
    ERROR(0),
    FORUM(1),
    CIRCLE(2),
    VIDEO(3),
    PAPER(4),
    IMAGE(5),
    WEB_URL(6),
    SPECIAL(7);


    private int value;

    ShareType(int value) {
        this.value = value;
    }

    /**
     * Maps a code back to its constant; 0 to 6 match directly, and every other value, including 7
     * and negatives, falls through to SPECIAL.
     */
    public static ShareType valueOf(int i) {
        switch (i) {
            case 0:
                return ERROR;
            case 1:
                return FORUM;
            case 2:
                return CIRCLE;
            case 3:
                return VIDEO;
            case 4:
                return PAPER;
            case 5:
                return IMAGE;
            case 6:
                return WEB_URL;
        }
        return SPECIAL;
    }

    /**
     * Each create overload passes this constant plus the given strings to the matching ShareData
     * constructor.
     */
    public ShareData create(String url) {
        return new ShareData(this, url);
    }

    public ShareData create(String url, String ext) {
        return new ShareData(this, url, ext);
    }

    public ShareData create(String url, String ext, String description) {
        return new ShareData(this, url, ext, description);
    }
}
