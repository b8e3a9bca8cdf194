/*
 * Lets the user pick the video auto-play mode: 0 is off, 1 is Wi-Fi only and 2 is mobile network
 * as well, following the case comments. initData reads the stored mode from AutoPlaySettings and
 * marks the matching radio. Each option click redraws the radios through applyMode and then stores
 * the new mode. autoPlaySettings is created in initData and used by the click listener, so the
 * clicks depend on initData having run first.
 */
package com.huawei.chaspark.ui.main.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;

import unnamed.AutoPlaySettings;
import unnamed.MineSettingAutoPlayBinding;

public final class MineSettingAutoPlayActivity extends BaseActivity<MineSettingAutoPlayBinding> {

    public AutoPlaySettings autoPlaySettings;

    /**
     * Each row redraws the radios before saving, so the screen and the stored mode agree after any
     * click.
     */
    public final View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_wifi_only:  // Wi-Fi网络
                    applyMode(1);
                    autoPlaySettings.setMode(1);
                    break;
                case R.id.ll_disable_auto_play:  // 关闭自动播放
                    applyMode(0);
                    autoPlaySettings.setMode(0);
                    break;
                case R.id.ll_wifi_mobile_network:  // 手机移动网络
                    applyMode(2);
                    autoPlaySettings.setMode(2);
                    break;
            }
        }
    };

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Modes 0 to 2 show exactly one radio as selected. Any other value leaves all three images as
     * they were.
     */
    public final void applyMode(int mode) {
        switch (mode) {
            case 1:  // Wi-Fi网络
                updateRadio(binding.wifiMobileRadio, false);
                updateRadio(binding.wifiOnlyRadio, true);
                updateRadio(binding.disableRadio, false);
                break;
            case 0:  // 关闭自动播放
                updateRadio(binding.wifiMobileRadio, false);
                updateRadio(binding.wifiOnlyRadio, false);
                updateRadio(binding.disableRadio, true);
                break;
            case 2:  // 手机移动网络
                updateRadio(binding.wifiMobileRadio, true);
                updateRadio(binding.wifiOnlyRadio, false);
                updateRadio(binding.disableRadio, false);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_setting_auto_play;
    }

    public final void updateRadio(ImageView imageView, boolean isChecked) {
        if (isChecked) {
            imageView.setImageResource(R.drawable.ic_radio_selected);
        } else {
            imageView.setImageResource(R.drawable.ic_radio_unselected);
        }
    }

    @Override
    public void initData() {
        autoPlaySettings = new AutoPlaySettings(this);
        int currentMode = autoPlaySettings.getMode();
        // 确保模式在允许范围内
        if (currentMode >= 0 && currentMode <= 2) {
            applyMode(currentMode);
        } else {
            // 如果模式不在范围内，使用默认模式
            applyMode(2);
        }
    }

    @Override
    public void initView() {
        // 设置标题
        TextView textView = findViewById(R.id.tv_title);
        textView.setText(R.string.setting_video_auto_play);

        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        binding.disableAutoPlayItem.setOnClickListener(optionClickListener);
        binding.wifiMobileNetworkItem.setOnClickListener(optionClickListener);
        binding.wifiOnlyItem.setOnClickListener(optionClickListener);
    }
}
