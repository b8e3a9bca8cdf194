package com.huawei.chaspark.ui.main.mine;

import com.huawei.chaspark.lib.photo.selector.entity.LocalMedia;

import java.util.ArrayList;

import unnamed.OnImageSelectListener;

/**
 * Passes the images picked through the permission flow to the fragment, the same handling as the
 * activity result path.
 */
public class ImageSelectCallback implements OnImageSelectListener {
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
