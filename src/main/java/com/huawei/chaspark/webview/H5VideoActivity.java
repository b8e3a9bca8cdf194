/*
 * Full-screen video screen: initView reads the key_tag extra and, when it is zero or more, hands
 * the layout's video container to FullscreenHelper under that tag. A missing extra defaults to -1,
 * so the screen finishes at once.
 */
package com.huawei.chaspark.webview;

import android.graphics.Color;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;

import unnamed.ActivityH5VideoBinding;
import unnamed.FullscreenHelper;

public class H5VideoActivity extends BaseActivity<ActivityH5VideoBinding> {
    /**
     * Tag read from the key_tag extra in initView and reused on back press; it stays -1 when the
     * screen finished early.
     */
    public int keyTag;

    @Override
    public int getLayoutId() {
        return R.layout.activity_h5_video;
    }

    @Override
    public void initView() {
        setStatusBarColor(Color.BLACK);
        keyTag = getIntent().getIntExtra("key_tag", -1);
        if (keyTag < 0) {
            finish();
        } else {
            FullscreenHelper.attachToGroup(keyTag, binding.videoContainer, this);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same tag that initView attached, and runs only after the default back handling
        // has been started.
        FullscreenHelper.exitCustomView(keyTag);
    }
}
