/*
 * Lists the entries of the Mine screen menu. Each entry pairs a string key with a string resource
 * id for its label and a drawable id for its icon, and the getters expose these three values.
 */
package com.huawei.chaspark.ui.main.mine.model;

import com.huawei.chaspark.R;

/**
 * 功能描述:我的界面 列表 实体类
 */
public enum MineMode {
    MINE_EVENT("ll_event", R.string.mine_sign_up, R.drawable.me_ic_event),
    MINE_COLLECT("ll_collect", R.string.mine_favorites, R.drawable.me_ic_collect),
    MINE_HISTORY("ll_history", R.string.mine_history, R.drawable.me_ic_history),
    MINE_DRAFTS("ll_drafts", R.string.mine_drafts, R.drawable.me_ic_drafts),
    MINE_ATTESTATION("ll_attestation", R.string.mine_identity_auth, R.drawable.me_ic_attestation),
    /**
     * Shares its icon with MINE_ATTESTATION and differs only in key and label.
     */
    MINE_ATTESTATIONVER("ll_attestationver", R.string.mine_certified, R.drawable.me_ic_attestation),
    MINE_MANAGE("ll_manage", R.string.mine_manage_backend, R.drawable.ic_public_manage),
    MINE_DOWNLOAD("ll_download", R.string.mine_download_manage, R.drawable.ic_public_download),
    MINE_HELP("ll_help", R.string.mine_info_help,R.drawable.ic_public_help),
    MINE_SPIT("ll_spit", R.string.mine_info_spit,R.drawable.ic_public_spit);

    private String mStringname;
    private int mImageValue;
    private int mStringInt;

    /**
     * The arguments are key, label resource, icon resource, in that order. The label comes before
     * the icon even though the icon field is declared first.
     */
    MineMode(String mStringname, int mStringInt, int mImageValue) {
        this.mStringname = mStringname;
        this.mStringInt = mStringInt;
        this.mImageValue = mImageValue;
    }

    public int getImageValue() {
        return mImageValue;
    }

    public int getStringValue() {
        return mStringInt;
    }

    public String  getmStringname() {
        return mStringname;
    }


}
