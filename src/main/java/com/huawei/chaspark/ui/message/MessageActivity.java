/*
 * initView sets the title, makes the back icon finish the activity, and gives each of the four
 * rows a click that opens its own activity. initData is empty, so this screen loads nothing
 * itself.
 */
package com.huawei.chaspark.ui.message;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;

/**
 * The message centre: one row per kind of message (mentions and replies, likes, new followers,
 * system notifications), each opening that kind's list.
 */
public class MessageActivity extends BaseActivity<Object> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initView() {
        ((AppCompatTextView) findViewById(R.id.title)).setText(R.string.message_center);
        findViewById(R.id.start_img).setOnClickListener(v -> finish());
        openOnClick(findViewById(R.id.ll_message_me), MessageMeActivity.class);
        openOnClick(findViewById(R.id.ll_message_like), MessageLikeActivity.class);
        openOnClick(findViewById(R.id.ll_message_follow), MessageFollowActivity.class);
        openOnClick(findViewById(R.id.ll_message_system), MessageSystemActivity.class);
    }

    @Override
    public void initData() {
    }

    private void openOnClick(View row, Class<?> target) {
        // Each row starts its target with an explicit Intent that carries no extras, so the target
        // must load everything it shows by itself.
        row.setOnClickListener(v -> startActivity(new Intent(this, target)));
    }
}
