/*
 * Builds a fixed upload-failed banner: a 16dp error icon followed, 4dp apart, by 12sp white text.
 * Both are centred in a horizontal row over a translucent red background. Everything is set in the
 * constructor and nothing changes afterwards.
 */
package com.huawei.chaspark.widget.edit;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;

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
        // LinearLayoutCompat lays out horizontally by default, so the icon sits to the left of the
        // text.
        super.addView(
                errorIcon,
                new LayoutParams(
                        DensityUtils.dpToPx(context, 16f),
                        DensityUtils.dpToPx(context, 16f)
                )
        );

        AppCompatTextView errorText = new AppCompatTextView(context);
        errorText.setText(R.string.publish_upload_failed);
        // In sp, so the text follows the user's font scale.
        errorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        errorText.setTextColor(Color.WHITE);
        errorText.setGravity(Gravity.CENTER);

        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = DensityUtils.dpToPx(context, 4f);
        super.addView(errorText, textParams);

        super.setGravity(Gravity.CENTER);
        // Alpha 102 out of 255 is 40% opacity, so content behind the banner shows through.
        super.setBackgroundColor(Color.argb(102, 230, 18, 18));
    }
}
