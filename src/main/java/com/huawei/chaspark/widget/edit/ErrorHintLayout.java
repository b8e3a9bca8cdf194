package com.huawei.chaspark.widget.edit;

import android.content.Context;
import android.graphics.Color;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;

import unnamed.DensityUtils;

/**
 * ErrorHintLayout - 错误提示视图
 */
public final class ErrorHintLayout extends LinearLayoutCompat {

    public ErrorHintLayout(Context context) {
        super(context);

        AppCompatImageView errorIcon = new AppCompatImageView(context);
        errorIcon.setImageResource(R.drawable.ic_error);
        super.addView(
                errorIcon,
                new LayoutParams(
                        DensityUtils.dpToPx(context, 16f),
                        DensityUtils.dpToPx(context, 16f)
                )
        );

        AppCompatTextView errorText = new AppCompatTextView(context);
        errorText.setText(R.string.publish_upload_failed);
        // Unit 2 is SP, so the text follows the user's font scale; color -1 is white.
        errorText.setTextSize(2, 12f);
        errorText.setTextColor(-1);
        errorText.setGravity(17);

        LayoutParams textParams = new LayoutParams(-2, -2);
        textParams.leftMargin = DensityUtils.dpToPx(context, 4f);
        super.addView(errorText, textParams);

        super.setGravity(17);
        // Alpha 102 of 255, about 40%.
        super.setBackgroundColor(Color.argb(102, 230, 18, 18));
    }
}
