/*
 * Hosts the next step of posting and picks its fragment from the "from_owner_type" extra. A value
 * of 0, also used when the extra is absent, selects NextStepOriginalFragment; any other value
 * selects NextStepReprintedFragment. initData adds the chosen fragment to fragment_container, and
 * initView has nothing to set up.
 */
package com.huawei.chaspark.ui.post;

import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.ui.post.fragment.NextStepBaseFragment;
import com.huawei.chaspark.ui.post.fragment.NextStepOriginalFragment;
import com.huawei.chaspark.ui.post.fragment.NextStepReprintedFragment;

/**
 * 发帖下一步页面
 */
public final class NextStepActivity extends BaseActivity<Object> {
    @Override
    public int getLayoutId() {
        return R.layout.activity_post_next_step;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        int postType = intent.getIntExtra("from_owner_type", 0);
        NextStepBaseFragment fragment;
        if (postType == 0) {
            fragment = new NextStepOriginalFragment();
        } else {
            fragment = new NextStepReprintedFragment();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, fragment);
        transaction.show(fragment);
        transaction.commit();
    }

    @Override
    public void initView() {
    }
}
