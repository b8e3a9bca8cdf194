/*
 * Adds nothing to PostArticleHelper: it only forwards the fragment and model and leaves the
 * abstract callbacks to subclasses.
 */
package com.huawei.chaspark.ui.post.util;

import androidx.fragment.app.Fragment;

import com.huawei.chaspark.ui.post.viewModel.PostArticleModel;

public abstract class ReprintArticleHelper extends PostArticleHelper {
    public ReprintArticleHelper(Fragment paramFragment, PostArticleModel paramPostArticleModel) {
        super(paramFragment, paramPostArticleModel);
    }
}
