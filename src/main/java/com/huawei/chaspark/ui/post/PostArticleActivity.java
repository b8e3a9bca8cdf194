/*
 * Hosts article posting for one column. initData reads the column type, content id, owner type,
 * original flag and the draft-box and posted flags from the intent. It hands them to the
 * activity-scoped PostViewModel, then shows each subpage the model publishes in fragment_container
 * through SubpageManager.
 */
package com.huawei.chaspark.ui.post;

import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.ui.post.util.SubpageManager;

import unnamed.PostViewModel;

/**
 * 文章发帖页面
 */
public final class PostArticleActivity extends BaseActivity<Object> {
    public SubpageManager subpageManager;
    public PostViewModel viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_post_article;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String columnType = intent.getStringExtra("column_type");
        String articleId = intent.getStringExtra("content_id");
        // Defaults when the extras are absent: owner type 1, is_original 0, and both flags false.
        int ownerType = intent.getIntExtra("owner_type", 1);
        int isOriginal = intent.getIntExtra("is_original", 0);
        boolean fromDraftBox = intent.getBooleanExtra("from_draft_box", false);
        boolean fromPosted = intent.getBooleanExtra("from_posted", false);
        // Only "hotspots" gets the hotspot title; any other column type, including null, gets the
        // paper-sharing title.
        String title = "hotspots".equals(columnType) ?
            getString(R.string.home_tab_hotspot) : getString(R.string.paper_sharing);

        subpageManager = new SubpageManager(this, R.id.fragment_container);

        viewModel = new ViewModelProvider(this).get(PostViewModel.class);
        viewModel.setContentId(articleId);
        viewModel.setFromDraftBox(fromDraftBox);
        viewModel.setFromPosted(fromPosted);
        viewModel.setIsOriginal(isOriginal);
        viewModel.setColumnInfo(title, columnType, ownerType);
        viewModel.bindActivity(this);

        // LiveData delivers each subpage the model posts to showSubpage while this activity is
        // active.
        viewModel.getSubpage().observe(this, subpage -> subpageManager.showSubpage(subpage));
    }

    @Override
    public void initView() {
    }
}
