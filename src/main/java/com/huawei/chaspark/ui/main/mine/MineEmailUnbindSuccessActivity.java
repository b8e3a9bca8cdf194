/*
 * Shows a confirmation that an email address was unbound, with the address taken from the
 * launching intent; the back and confirm buttons both just close the screen.
 */
package com.huawei.chaspark.ui.main.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;

import unnamed.ActivityMineEmailUnbindSuccessBinding;

public class MineEmailUnbindSuccessActivity extends BaseActivity<ActivityMineEmailUnbindSuccessBinding> {
    public String emailAddress;

    public static void start(Activity activity, String email) {
        Intent intent = new Intent(activity, MineEmailUnbindSuccessActivity.class);
        // The address travels under the "email" extra, which initData reads back.
        intent.putExtra("email", email);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_email_unbindsuccess_activity;
    }

    @Override
    public void initData() {
        // 从Intent中获取邮箱地址
        Intent intent = getIntent();
        // If the extra is absent this is null, and the message is formatted with that null value.
        emailAddress = intent.getStringExtra("email");

        // 设置包含邮箱地址的解绑成功提示
        binding.tvContent.setText(Html.fromHtml(getString(R.string.auth_email_unbind_success, emailAddress),
                Html.FROM_HTML_MODE_COMPACT));
    }

    @Override
    public void initView() {
        // 返回按钮点击事件
        binding.ivBack.setOnClickListener(this::onBackButtonClick);

        // 确认按钮点击事件
        binding.tvConfirm.setOnClickListener(this::onConfirmClick);
    }

    private void onBackButtonClick(View view) {
        finish();
    }

    /**
     * Same effect as the back button: the screen finishes.
     */
    public final void onConfirmClick(View view) {
        finish();
    }
}
