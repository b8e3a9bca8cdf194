/*
 * Builds a fixed "click to upload" tile: a centered vertical stack of an upload icon and a grey
 * 14sp label, on a filled background with a dashed 2dp border. After construction the layout is
 * locked, because later orientation and gravity changes and outside children are ignored. Its
 * height is always derived from the measured width.
 */
package com.huawei.chaspark.widget.edit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;

/**
 “点击上传”的一个布局控件。
 */
public final class ClickUploadView extends LinearLayoutCompat {

	private final float density;

	public ClickUploadView(@NonNull Context context) {
		this(context, null);
	}

	public ClickUploadView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClickUploadView(@NonNull Context context,
			@Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		density = context.getResources().getDisplayMetrics().density;

		// The super calls are needed here because this class's own setGravity and setOrientation
		// do nothing.
		super.setGravity(Gravity.CENTER);
		super.setOrientation(LinearLayout.VERTICAL);

		AppCompatImageView imageView = new AppCompatImageView(context);
		imageView.setImageResource(R.drawable.ic_upload);
		// MATCH_PARENT is -1, which as an index appends the child; super.addView is used because
		// the overridden addView drops every child.
		super.addView(imageView, LayoutParams.MATCH_PARENT,
				new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));

		AppCompatTextView textView = new AppCompatTextView(context);
		textView.setText(R.string.publish_click_upload);
		textView.setTextColor(context.getColor(R.color.me_info_grey));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.topMargin = dpToPx(8);
		super.addView(textView, LayoutParams.MATCH_PARENT, params);

		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.parseColor("#ECF0F9"));
		int strokeColor = Color.parseColor("#ABB9E2");
		int dashWidth = dpToPx(8);
		int dashGap = dpToPx(4);
		background.setStroke(dpToPx(2), strokeColor, dashWidth, dashGap);
		setBackground(background);
	}

	@Override
	public void setOrientation(int orientation) {
		// NOP
	}

	@Override
	public void setGravity(int gravity) {
		// NOP
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is forced to exactly the width divided by 1.7727273, so a 1080 px width gives a
		// 609 px height.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec((int) ((float) MeasureSpec.getSize(widthMeasureSpec)
						/ 1.7727273f), MeasureSpec.EXACTLY));
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// NOP
	}

	private int dpToPx(float dp) {
		// Rounds to the nearest pixel: 4dp at density 2.625 is 10.5 + 0.5, which gives 11 px.
		return (int) (dp * density + 0.5f);
	}
}
