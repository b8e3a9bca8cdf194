/*
 * Collects share parameters through a fluent builder and opens a share dialog for a web link.
 * create() starts a ShareBuilder holding the activity, title and URL. The optional setters fill
 * the remaining string fields, which default to empty, and return the same builder so calls can be
 * chained. show() copies every field into a new ShareData of the WEB_URL type and passes it, with
 * the language, to a new ShareDialog. shareImgPath has no setter, so it stays empty unless the
 * public field is assigned directly.
 */
package com.huawei.chaspark.util;

import android.app.Activity;

import unnamed.ShareDialog;

import com.huawei.chaspark.share.ShareData;
import com.huawei.chaspark.share.interfacez.ShareType;
import com.huawei.chaspark.widget.comment.Language;

public final class ShareUtil {

    public static ShareBuilder create(Activity activity, String shareTitle, String shareUrl) {
        return new ShareBuilder(activity, shareTitle, shareUrl);
    }

    public static final class ShareBuilder {
        public final Activity activity;
        // 分享标题
        public final String shareTitle;
        // 分享链接
        public final String shareUrl;
        // 分享图标链接
        public String shareImgUrl = "";
        // 分享图标路径
        public String shareImgPath = "";
        // 分享简述
        public String shareSummary = "";
        //	分享内容栏目ID
        public String shareCateId = "";
        //	分享内容ID
        public String shareInfoId = "";
        //	分享内容来源页面ID
        public String sharePageId = "";
        //	分享内容排序ID  点赞 评论 收藏的排序ID
        public String shareSortId = "";
        //	分享内容发布人user id
        public String shareUserId = "";

        /**
         * Stays null until setLanguage is called, and is handed to the dialog unchanged.
         */
        public Language language;

        public ShareBuilder(final Activity activity, final String shareTitle, final String shareUrl) {
            this.activity = activity;
            this.shareTitle = shareTitle;
            this.shareUrl = shareUrl;
        }

        public ShareBuilder setLanguage(Language language) {
            this.language = language;
            return this;
        }

        public ShareBuilder setShareImgUrl(String shareImgUrl) {
            this.shareImgUrl = shareImgUrl;
            return this;
        }

        public ShareBuilder setShareSummary(String shareSummary) {
            this.shareSummary = shareSummary;
            return this;
        }

        public ShareBuilder setShareCateId(String shareCateId) {
            this.shareCateId = shareCateId;
            return this;
        }

        public ShareBuilder setShareInfoId(String shareInfoId) {
            this.shareInfoId = shareInfoId;
            return this;
        }

        public ShareBuilder setSharePageId(String sharePageId) {
            this.sharePageId = sharePageId;
            return this;
        }

        public ShareBuilder setShareSortId(String shareSortId) {
            this.shareSortId = shareSortId;
            return this;
        }

        public ShareBuilder setShareUserId(String shareUserId) {
            this.shareUserId = shareUserId;
            return this;
        }

        public void show() {
            // Nothing is shown when the activity is null, finishing or destroyed, because a dialog
            // cannot be attached to a window that is gone or going.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            // The share type is always WEB_URL, whatever the field values are.
            final ShareData shareData = ShareType.WEB_URL.create(shareTitle, shareUrl);
            shareData.setShareImgUrl(shareImgUrl);
            shareData.setShareImgPath(shareImgPath);
            shareData.setShareSummary(shareSummary);
            shareData.setShareCateId(shareCateId);
            shareData.setShareInfoId(shareInfoId);
            shareData.setSharePageId(sharePageId);
            shareData.setShareSortId(shareSortId);
            shareData.setShareUserId(shareUserId);
            // Each call builds fresh ShareData and a fresh dialog, so show() may be repeated after
            // more setters have run.
            new ShareDialog(activity, shareData, language, null).show();
        }
    }
}
