/*
 * Confirms a successful post and offers two ways out. The back icon just closes the screen. The
 * view button opens the post's detail page, using the "detail_url" and "post_title" extras, and
 * then closes.
 */
package com.huawei.chaspark.ui.post;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;

import unnamed.PostSuccessBinding;
import unnamed.RoundedBackground;

public class PostSuccessActivity extends BaseActivity<PostSuccessBinding> {
    public String postTitle;
    public String detailUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_post_success;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        postTitle = intent.getStringExtra("post_title");
        detailUrl = intent.getStringExtra("detail_url");
    }

    @Override
    public void initView() {
        RoundedBackground bg = new RoundedBackground();
        bg.setColor(getColor(R.color.picture_placeholder_bg_color));
        binding.ivBack.setOnClickListener(this::onCloseClick);
        binding.btnView.setBackgroundDrawable(bg);
        binding.btnView.setOnClickListener(this::onDetailClick);
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onDetailClick(View view) {
        openDetailAndFinish();
    }

    public final void openDetailAndFinish() {
        // If there is no detail URL, the button still closes the screen and only skips the detail
        // page.
        if (!TextUtils.isEmpty(detailUrl)) {
            gotoDetail(detailUrl, postTitle, true);
        }
        finish();
    }
}
