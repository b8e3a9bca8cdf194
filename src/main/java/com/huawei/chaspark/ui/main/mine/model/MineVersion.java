/*
 * Describes an available app upgrade package as returned for version checks: display hint,
 * application name, version number, upgrade type, attachment, download location, package name,
 * signature and size in bytes. Eight strings and one long are flattened to a Parcel in a fixed
 * order, and the Parcel constructor reads them back in the same order. The size field is reached
 * through getContentLength and setContentLength rather than an accessor named after the field.
 */
package com.huawei.chaspark.ui.main.mine.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MineVersion implements Parcelable {
    private String hint;
    // 应用名称
    private String applicationName;
    // 版本号
    private String versionNumber;
    // 升级类型
    private String upgradeType;
    // 附件ID
    private String attachmentId;
    // 下载地址
    private String downloadLink;
    // 升级包名称
    private String name;
    // 升级包签名
    private String fileSign;
    // 升级文件大小（单位：字节）
    private long fileSize;

    /**
     * Reads the eight strings first and the long last, mirroring writeToParcel. Swapping the long
     * into an earlier position would misalign every value read after it.
     */
    public MineVersion(Parcel in) {
        hint = in.readString();
        applicationName = in.readString();
        versionNumber = in.readString();
        upgradeType = in.readString();
        attachmentId = in.readString();
        downloadLink = in.readString();
        name = in.readString();
        fileSign = in.readString();
        fileSize = in.readLong();
    }

    /**
     * The framework finds this field by name to recreate versions from a Parcel.
     */
    public static final Creator<MineVersion> CREATOR = new Creator<MineVersion>() {
        @Override
        public MineVersion createFromParcel(Parcel in) {
            return new MineVersion(in);
        }

        @Override
        public MineVersion[] newArray(int size) {
            return new MineVersion[size];
        }
    };

    public String getApplicationName() {
        return applicationName;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    /**
     * Returns the package size in bytes stored in fileSize; a version object that was never given
     * a size reports 0.
     */
    public long getContentLength() {
        return fileSize;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public String getFileSign() {
        return fileSign;
    }

    public String getHint() {
        return hint;
    }

    public String getName() {
        return name;
    }

    public String getUpgradeType() {
        return upgradeType;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    /**
     * Stores the byte count in fileSize. No range check is made, so negative values are kept as
     * given.
     */
    public void setContentLength(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public void setFileSign(String fileSign) {
        this.fileSign = fileSign;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpgradeType(String upgradeType) {
        this.upgradeType = upgradeType;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The serialized layout is this exact order; keep it identical to the constructor's reads.
        dest.writeString(hint);
        dest.writeString(applicationName);
        dest.writeString(versionNumber);
        dest.writeString(upgradeType);
        dest.writeString(attachmentId);
        dest.writeString(downloadLink);
        dest.writeString(name);
        dest.writeString(fileSign);
        dest.writeLong(fileSize);
    }
}
