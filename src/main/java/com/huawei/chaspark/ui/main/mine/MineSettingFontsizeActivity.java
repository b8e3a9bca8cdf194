/*
 * Lets the user choose one of four text scales on a four-step seek bar and previews the result.
 * Steps 0 to 3 map to 0.75, 1.0, 1.25 and 1.5. initData reads the saved scale, shows the dot for
 * the matching step and hides the labels to its left. It also sizes the two sample texts and moves
 * the bar. The bar's listener saves the chosen scale, reruns initData to redraw, and posts a bus
 * event with code 10002.
 */
package com.huawei.chaspark.ui.main.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.beansecond.BusEvent;

import org.greenrobot.eventbus.EventBus;
import unnamed.MineSettingFontsizeBinding;
import unnamed.TextSizeUtils;

/**
 * 设置的字体大小
 */
public class MineSettingFontsizeActivity extends BaseActivity<MineSettingFontsizeBinding> implements View.OnClickListener {
    public float initialScale;
    /**
     * Scale last read by initData, which sets the preview sizes.
     */
    public float currentScale;

    /**
     * 打开字体大小设置页面
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MineSettingFontsizeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_settingfontsize_activity;
    }

    @Override
    public void initData() {
        // 默认先隐藏点
        binding.smallOption.setVisibility(View.INVISIBLE);
        binding.normalOption.setVisibility(View.INVISIBLE);
        binding.largeOption.setVisibility(View.INVISIBLE);
        binding.largestOption.setVisibility(View.INVISIBLE);
        binding.smallLabel.setVisibility(View.VISIBLE);
        binding.normalLabel.setVisibility(View.VISIBLE);
        binding.largeLabel.setVisibility(View.VISIBLE);

        // Step 1 is the fallback. A saved scale matching none of the four values, such as 1.1,
        // keeps the bar on step 1 with no dot shown and all labels visible, while the samples
        // still use 1.1.
        int barPosition = 1;
        // 获取当前的字体大小
        currentScale = TextSizeUtils.getTextScale();
        // The comparisons are exact, so only these four values select a step.
        if (currentScale == 0.75f) {
            binding.smallOption.setVisibility(View.VISIBLE);
            barPosition = 0;
        } else if (currentScale == 1.0f) {
            binding.normalOption.setVisibility(View.VISIBLE);
            binding.smallLabel.setVisibility(View.INVISIBLE);
            barPosition = 1;
        } else if (currentScale == 1.25f) {
            binding.largeOption.setVisibility(View.VISIBLE);
            binding.smallLabel.setVisibility(View.INVISIBLE);
            binding.normalLabel.setVisibility(View.INVISIBLE);
            barPosition = 2;
        } else if (currentScale == 1.5f) {
            binding.smallLabel.setVisibility(View.INVISIBLE);
            binding.normalLabel.setVisibility(View.INVISIBLE);
            binding.largeLabel.setVisibility(View.INVISIBLE);
            binding.largestOption.setVisibility(View.VISIBLE);
            barPosition = 3;
        }
        // 字号预览
        binding.titleSample.setTextSize(currentScale * 16);
        binding.bodySample.setTextSize(currentScale * 14);
        // After a drag the bar already holds this step. Setting a SeekBar to its current progress
        // does not call the listener again, so the redraw from onProgressChanged does not loop.
        binding.fontSizeSeekBar.setProgress(barPosition);
    }

    @Override
    public void initView() {
        // 读取当前缩放比例
        initialScale = TextSizeUtils.getTextScale();
        AppCompatTextView textView = findViewById(R.id.tv_title);
        textView.setText(getString(R.string.setting_font_size_and_thickness));
        findViewById(R.id.iv_back).setOnClickListener(this);
        binding.fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any progress outside 0 to 3 falls back to 1.0.
                float selectedScale = 1.0f;
                switch (progress) {
                    case 0:
                        selectedScale = 0.75f;
                        break;
                    case 1:
                        selectedScale = 1.0f;
                        break;
                    case 2:
                        selectedScale = 1.25f;
                        break;
                    case 3:
                        selectedScale = 1.5f;
                        break;
                }
                // 保存选择的缩放比例
                TextSizeUtils.setTextScale(selectedScale);
                initData();
                // 发送事件
                BusEvent mBusEvent = new BusEvent(10002, "requesthotsearch");
                EventBus.getDefault().post(mBusEvent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            // 返回按钮
            finish();
        }
    }
}
