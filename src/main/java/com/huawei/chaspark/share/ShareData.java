/*
 * Serializable bundle of what a share action needs: title, summary, web and image links, an image
 * path or base64 data, several list and page ids, and author details. Most getters and setters
 * pass values through ValueUtils.get. columnType, contentId, creatorId, isAuthor and the
 * shareImgPath getter use their fields directly. isAllowReport combines the mute flag from
 * LoginManager, the user stored by SharedPreferencesUtils and this object's author fields into a
 * yes or no answer. Because it is Serializable, it can be carried as an Intent extra, and
 * SinaEntryActivity reads it that way.
 */
package com.huawei.chaspark.share;

import android.text.TextUtils;

import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.share.interfacez.ShareType;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import java.io.Serializable;

import unnamed.ValueUtils;

/**
 * Any field added here has to be Serializable or transient; otherwise writing the object into an
 * Intent fails with NotSerializableException.
 */
public class ShareData implements Serializable {

    /**
     * The id is explicit, so adding compatible fields does not change a computed id and break
     * deserialization of stored instances.
     */
    private static final long serialVersionUID = 1L;

    private ShareType shareType;

    /**
     * 分享的标题
     */
    private String shareTitle = "";

    /**
     * 分享的摘要
     */
    private String shareSummary = "";

    /**
     * 分享的内容id
     */
    private String shareInfoId = "";

    /**
     * 分享的网页地址
     */
    private String shareWebUrl = "";

    /**
     * 分享的图片链接
     */
    private String shareImgUrl = "";

    /**
     * 分享的图片路径
     */
    private String shareImgPath = "";

    /**
     * 列表排序id
     */
    private String shareSortId = "";

    /**
     * 列表分类id
     */
    private String shareCateId = "";

    /**
     * 分类页id
     */
    private String sharePageId = "";

    /**
     * 分享的用户id
     */
    private String shareUserId = "";

    /**
     * 创作者id
     */
    private String creatorId = "";

    /**
     * Starts false and, like most fields, is read and written through ValueUtils.get.
     */
    private boolean isShareEnChange = false;

    /**
     * 模块类型
     */
    private String columnType;

    /**
     * contentId
     */
    private String contentId = "";

    /**
     * Unlike the string fields that start as an empty string, columnType starts null and is
     * returned without ValueUtils, so callers can receive null.
     */
    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public String getShareCateId() {
        return ValueUtils.get(shareCateId);
    }

    public void setShareCateId(String shareCateId) {
        this.shareCateId = ValueUtils.get(shareCateId);
    }

    public String getSharePageId() {
        return ValueUtils.get(sharePageId);
    }

    public String getShareSortId() {
        return ValueUtils.get(shareSortId);
    }

    public void setShareSortId(String shareSortId) {
        this.shareSortId = ValueUtils.get(shareSortId);
    }

    public void setSharePageId(String sharePageId) {
        this.sharePageId = ValueUtils.get(sharePageId);
    }

    public String getShareUserId() {
        return ValueUtils.get(shareUserId);
    }

    public void setShareUserId(String shareUserId) {
        this.shareUserId = ValueUtils.get(shareUserId);
    }

    /**
     * 分享base64图片
     */
    private String shareImgBase64 = "";

    /**
     * 是否是作者
     */
    private int isAuthor = 1;

    /**
     * Leaves shareType and columnType null, the other strings empty, isAuthor at 1 and
     * isShareEnChange false.
     */
    public ShareData() {
    }

    /**
     * Stores the title as given, without ValueUtils, unlike setShareTitle; the getter still
     * applies ValueUtils when it is read.
     */
    public ShareData(ShareType shareType, String shareTitle) {
        this.shareType = shareType;
        this.shareTitle = shareTitle;
    }

    public ShareData(ShareType shareType, String shareTitle, String shareWebUrl) {
        // Delegates with an empty image URL, so only the four-argument constructor sets an image
        // link.
        this(shareType, shareTitle, shareWebUrl, "");
    }

    public ShareData(ShareType shareType, String shareTitle, String shareWebUrl, String shareImgUrl) {
        this.shareType = shareType;
        this.shareTitle = shareTitle;
        this.shareWebUrl = shareWebUrl;
        this.shareImgUrl = shareImgUrl;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getShareTitle() {
        return ValueUtils.get(shareTitle);
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = ValueUtils.get(shareTitle);
    }

    public String getShareSummary() {
        return ValueUtils.get(shareSummary);
    }

    public void setShareSummary(String shareSummary) {
        this.shareSummary = ValueUtils.get(shareSummary);
    }

    public String getShareInfoId() {
        return ValueUtils.get(shareInfoId);
    }

    public void setShareInfoId(String shareInfoId) {
        this.shareInfoId = ValueUtils.get(shareInfoId);
    }

    public String getShareWebUrl() {
        return ValueUtils.get(shareWebUrl);
    }

    public void setShareWebUrl(String shareWebUrl) {
        this.shareWebUrl = ValueUtils.get(shareWebUrl);
    }

    public String getShareImgUrl() {
        return ValueUtils.get(shareImgUrl);
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = ValueUtils.get(shareImgUrl);
    }

    public ShareType getShareType() {
        return ValueUtils.get(shareType);
    }

    public void setShareType(ShareType shareType) {
        this.shareType = ValueUtils.get(shareType);
    }

    /**
     * This is the only string getter that returns its field directly, without ValueUtils; the
     * setter still applies it.
     */
    public String getShareImgPath() {
        return shareImgPath;
    }

    public void setShareImgPath(String shareImgPath) {
        this.shareImgPath = ValueUtils.get(shareImgPath);
    }

    public String getShareImgBase64() {
        return ValueUtils.get(shareImgBase64);
    }

    public void setShareImgBase64(String shareImgBase64) {
        this.shareImgBase64 = ValueUtils.get(shareImgBase64);
    }


    /**
     * The checks run in order: a muted user gets false; with no stored user info the result is
     * true; isAuthor 0 gives false; otherwise the result is true unless the stored nid equals
     * creatorId. For example, isAuthor 1 and creatorId "42" give false for nid "42" and true for
     * nid "7".
     */
    public boolean isAllowReport() {
        if (LoginManager.getInstance().isMute()) {
            return false;
        }
        final UserInfo loginInfo = SharedPreferencesUtils. getUserInfo();
        if (loginInfo == null) {
            return true;
        }
        if (this.isAuthor == 0) {
            return false;
        } else {
            // TextUtils.equals treats two nulls as equal, so a null nid with a null creatorId also
            // gives false.
            if (TextUtils.equals(loginInfo.getNid(), this.creatorId)) {
                return false;
            }
            return true;
        }
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public int getIsAuthor() {
        return isAuthor;
    }

    /**
     * isAllowReport treats only 0 specially; any other value moves on to the creator comparison.
     */
    public void setIsAuthor(int isAuthor) {
        this.isAuthor = isAuthor;
    }

    public boolean isShareEnChange() {
        return ValueUtils.get(isShareEnChange);
    }

    public void setShareEnChange(boolean shareEnChange) {
        isShareEnChange = ValueUtils.get(shareEnChange);
    }
}
