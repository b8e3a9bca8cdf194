/*
 * Collects share parameters in a chained builder and opens a share dialog for a web URL. create
 * wraps the activity, title and url in a ShareBuilder, and each setter fills one optional field
 * and returns the same builder. show copies every field onto a ShareData made by ShareType.WEB_URL
 * and hands it to a ShareDialog. When no language was set, show picks one and stores it on the
 * builder, so later calls reuse it.
 */
package com.huawei.chaspark.utilsecond;

import android.app.Activity;

import com.huawei.chaspark.share.ShareData;
import com.huawei.chaspark.share.interfacez.ShareType;
import com.huawei.chaspark.widget.comment.Language;

import unnamed.ContextUtils;
import unnamed.ShareDialog;

/**
 * Share Util
 */
public final class ShareUtil {

    /**
     * The private constructor keeps the class a static holder for create.
     */
    private ShareUtil() {
    }

    /**
     * Creates a share builder.
     *
     * @param activity context
     * @param title title
     * @param url url
     * @return  share builder
     */
    public static ShareBuilder create(Activity activity, String title, String url) {
        return new ShareBuilder(activity, title, url);
    }

    /**
     * Share Builder
     */
    @SuppressWarnings({"unused", "PMD.TooManyFields"})
    public static final class ShareBuilder {

        public final Activity activity;

        public final String title;

        public final String url;

        public Language language;

        // show passes this flag to ShareDialog.setHideExternal, so true means hide, not enable.
        public boolean enabled;

        /**
         * share params
         */
        public String columnType;

        public String contentId;

        // The image, summary and id fields default to empty strings, while columnType, contentId
        // and language stay null until set.
        public String shareImgUrl = "";

        public String shareImgPath = "";

        public String shareSummary = "";

        public String shareCateId = "";

        public String shareInfoId = "";

        public String sharePageId = "";

        public String shareSortId = "";

        public String shareUserId = "";

        // Defaults to 1 and is passed unchanged to ShareData.setIsAuthor.
        public int isAuthor = 1;

        public String creatorId = "";

        public ShareBuilder(Activity activity, String title, String url) {
            this.activity = activity;
            this.title = title;
            this.url = url;
        }

        public ShareBuilder setShareCateId(String shareCateId) {
            this.shareCateId = shareCateId;
            return this;
        }

        public ShareBuilder setColumnType(String columnType) {
            this.columnType = columnType;
            return this;
        }

        public ShareBuilder setContentId(String contentId) {
            this.contentId = contentId;
            return this;
        }

        public ShareBuilder setCreatorId(String creatorId) {
            this.creatorId = creatorId;
            return this;
        }

        public ShareBuilder setShareImgUrl(String shareImgUrl) {
            this.shareImgUrl = shareImgUrl;
            return this;
        }

        public ShareBuilder setShareInfoId(String shareInfoId) {
            this.shareInfoId = shareInfoId;
            return this;
        }

        public ShareBuilder setIsAuthor(int isAuthor) {
            this.isAuthor = isAuthor;
            return this;
        }

        public ShareBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public ShareBuilder setLanguage(Language language) {
            this.language = language;
            return this;
        }

        public ShareBuilder setSharePageId(String sharePageId) {
            this.sharePageId = sharePageId;
            return this;
        }

        /**
         * show share menu
         */
        public void show() {
            // Delegates with a null listener, so the dialog gets no share-mode callback.
            show(null);
        }

        public ShareBuilder setShareSortId(String shareSortId) {
            this.shareSortId = shareSortId;
            return this;
        }

        public ShareBuilder setShareSummary(String shareSummary) {
            this.shareSummary = shareSummary;
            return this;
        }

        public ShareBuilder setShareUserId(String shareUserId) {
            this.shareUserId = shareUserId;
            return this;
        }

        /**
         * show share menu
         */
        public void show(ShareDialog.ShareModeListener callBack) {
            // Returns without any effect when the activity cannot host a dialog, so callers may
            // call show late, for example after an async load.
            if (activity == null
                    || activity.isFinishing()
                    || activity.isDestroyed()) {
                return;
            }

            // Only title and url go into the factory call; every other field is copied after it,
            // including nulls and empty defaults.
            ShareData shareData = ShareType.WEB_URL.create(title, url);

            shareData.setContentId(contentId);
            shareData.setShareImgUrl(shareImgUrl);
            shareData.setShareImgPath(shareImgPath);
            shareData.setShareSummary(shareSummary);
            shareData.setShareCateId(shareCateId);
            shareData.setShareInfoId(shareInfoId);
            shareData.setSharePageId(sharePageId);
            shareData.setShareSortId(shareSortId);
            shareData.setShareUserId(shareUserId);
            shareData.setIsAuthor(isAuthor);
            shareData.setCreatorId(creatorId);
            shareData.setColumnType(columnType);

            if (language == null) {
                // The resolved value is written back to the field, so a builder shown twice keeps
                // the first locale choice even if the device language changes in between.
                language = ContextUtils.isChinese() ? Language.ZH : Language.EN;
            }

            ShareDialog dialog = new ShareDialog(activity, shareData, language, callBack);

            dialog.setHideExternal(enabled);

            dialog.show();
        }

    }
}
