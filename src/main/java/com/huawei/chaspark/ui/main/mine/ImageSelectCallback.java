/*
 * Connects the picture selector's result callback to MineFragment: a finished pick goes to
 * handleSelectedImages, which uploads the first image as the avatar, and a cancel is ignored.
 */
package com.huawei.chaspark.ui.main.mine;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

import com.luck.picture.lib.interfaces.OnResultCallbackListener;

public class ImageSelectCallback implements OnResultCallbackListener<LocalMedia> {
    private final MineFragment fragment;

    public ImageSelectCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        fragment.handleSelectedImages(result);
    }
}
