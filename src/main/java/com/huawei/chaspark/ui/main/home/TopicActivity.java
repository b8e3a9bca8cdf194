/*
 * Hosts a single TopicFragment in a view pager under a title bar whose back image closes the
 * screen; initData fills the fragment list and sets the pager adapter, initView sets the title and
 * back action.
 */
package com.huawei.chaspark.ui.main.home;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.widget.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityTopicBinding;

public class TopicActivity extends BaseActivity<ActivityTopicBinding> {
    public final List<Fragment> topicFragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_topic;
    }

    @Override
    public void initData() {
        // The list is final and handed to the adapter, so clearing it first keeps it at one
        // fragment if initData runs again.
        topicFragments.clear();

        TopicFragment topicFragment = new TopicFragment();
        topicFragments.add(topicFragment);

        MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(
                getSupportFragmentManager(), topicFragments);
        binding.viewPager.setAdapter(fragmentPagerAdapter);
    }

    @Override
    public void initView() {
        AppCompatTextView title = findViewById(R.id.title);
        // The title is fixed to the topics string; no intent data changes it.
        title.setText(R.string.mine_topics);

        findViewById(R.id.start_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
