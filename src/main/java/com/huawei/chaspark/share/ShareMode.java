/*
 * Lists the share targets, each pairing a label string resource with an icon resource, and holds
 * the package names of the WeChat, WeLink and Weibo apps. allValues returns every target in
 * declaration order, and getDefault picks SHARE_WEI_CHAT. getName maps only the three social
 * targets to a platform name.
 */
package com.huawei.chaspark.share;

import com.huawei.chaspark.R;

public enum ShareMode {
    SHARE_WEI_CHAT(R.string.share_wechat, R.drawable.icon_share_wetchat),

    SHARE_WEI_CHAT_MOMENTS(R.string.share_wechat_moments, R.drawable.icon_share_friend_group),

    SHARE_SINA_WEIBO(R.string.share_weibo, R.mipmap.xinsheng_new_share_sinlan_weibo),

    SHARE_WE_LINK(R.string.share_welink, R.drawable.icon_share_welink),

    SHARE_EMAIL(R.string.share_email, R.drawable.ic_share_email),

    SHARE_PINNED_TO_DESKTOP(R.string.share_pinned_to_desktop, R.drawable.ic_share_add),

    SHARE_COPY_LINK(R.string.home_share_copy_link, R.mipmap.ic_copy_url),

    SHARE_REPORT(R.string.report_dialog_title, R.drawable.icon_report);

    /**
     * 微信包名
     */
    public static final String PACKAGE_NAME_OF_WEI_CHAT = "com.tencent.mm";

    /**
     * WeLink包名
     */
    public static final String PACKAGE_NAME_OF_WEI_LINK = "com.huawei.works";

    /**
     * 微博包名
     */
    public static final String PACKAGE_NAME_OF_WEIBO = "com.sina.weibo";

    /**
     * 显示标题
     */
    private int mStringInt;

    /**
     * 图片
     */
    private int mImageValue;

    ShareMode(int stringInt, int imageValue) {
        mStringInt = stringInt;
        mImageValue = imageValue;
    }

    /**
     * A new array is built on each call in declaration order, so callers may reorder or change it
     * freely.
     */
    public static ShareMode[] allValues() {
        return new ShareMode[]{SHARE_WEI_CHAT, SHARE_WEI_CHAT_MOMENTS, SHARE_SINA_WEIBO, SHARE_WE_LINK, SHARE_EMAIL, SHARE_PINNED_TO_DESKTOP, SHARE_COPY_LINK, SHARE_REPORT};
    }

    public static ShareMode getDefault() {
        return SHARE_WEI_CHAT;
    }


    public int getStringValue() {
        return mStringInt;
    }

    public int getImageValue() {
        return mImageValue;
    }

    /**
     * Only SHARE_WEI_CHAT, SHARE_WEI_CHAT_MOMENTS and SHARE_SINA_WEIBO get a name; every other
     * mode, including copy link and report, returns an empty string.
     */
    public String getName() {
        if (this == SHARE_WEI_CHAT) {
            return "Wechat";
        } else if (this == SHARE_WEI_CHAT_MOMENTS) {
            return "WechatMoments";
        } else if (this == SHARE_SINA_WEIBO) {
            return "SinaWeibo";
        } else {
            return "";
        }
    }
}
