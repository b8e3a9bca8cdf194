/*
 * A cover image editor. A frame whose height follows its width stacks the image, a progress mask
 * and a 32dp error hint pinned to the bottom. Under it, a row holds re-upload and delete buttons,
 * each 128x32dp, with 8dp between them. Callers load the image through getImageView and drive the
 * overlays with setUploadFinish, setUploadProgress and setUploadError, which share uploadState (0
 * finished, 1 in progress, 2 error) and change visibility only when that state changes. Outside
 * children, gravity changes and orientation changes are ignored, so this structure stays fixed.
 */
package com.huawei.chaspark.widget.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;

public final class CoverEditView extends LinearLayoutCompat {

	private final float density, scaledDensity;
	private final AppCompatImageView imageView;
	private final ProgressMaskView progressMaskView;
	private final ErrorHintLayout errorHintView;
	private final ActionButton reUploadButton;
	private final ActionButton deleteButton;

	/**
	 当前上传状态
	 */
	private int uploadState = -1;

	public CoverEditView(@NonNull Context context) {
		this(context, null);
	}

	public CoverEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CoverEditView(@NonNull Context context,
			@Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		density = context.getResources().getDisplayMetrics().density;
		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;

		super.setOrientation(LinearLayout.VERTICAL);

		// Adding the image, mask and hint to one frame stacks them, so the mask and hint draw over
		// the image.
		FrameLayout frameLayout = new RatioFrameLayout(context);
		this.imageView = new AppCompatImageView(context);
		frameLayout.addView(imageView, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.progressMaskView = new ProgressMaskView(context);
		frameLayout.addView(progressMaskView, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.errorHintView = new ErrorHintLayout(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dpToPx(32));
		// Bottom gravity with a 32dp height makes the hint a strip along the lower edge of the
		// cover.
		params.gravity = Gravity.BOTTOM;
		frameLayout.addView(errorHintView, params);
		super.addView(frameLayout,
				LayoutParams.MATCH_PARENT,
				new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		int width = dpToPx(128), height = dpToPx(32);
		this.reUploadButton = new ActionButton(context,
				R.string.publish_re_upload, R.drawable.ic_upload);
		this.deleteButton = new ActionButton(context,
				R.string.publish_btn_delete, R.drawable.ic_delete);

		reUploadButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		deleteButton.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayoutCompat horizontalGroup = new LinearLayoutCompat(context);
		{
			horizontalGroup.addView(reUploadButton, new LayoutParams(width, height));
			horizontalGroup.addView(new Space(context),
					new LayoutParams(dpToPx(8), LayoutParams.WRAP_CONTENT));
			horizontalGroup.addView(deleteButton, new LayoutParams(width, height));
		}
		horizontalGroup.setGravity(Gravity.CENTER);
		horizontalGroup.setBackgroundColor(context.getColor(R.color.me_info_5black));
		super.addView(horizontalGroup,
				LayoutParams.MATCH_PARENT,
				new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		setUploadFinish();
	}

	@Override
	public void setGravity(int gravity) {
		// NOP
	}

	/**
	 忽略外部添加的子视图
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// NOP
	}

	@Override
	public void setOrientation(int orientation) {
		// NOP
	}

	/**
	 获取用于加载图片的 view，目前返回 {@link AppCompatImageView}
	 */
	public ImageView getImageView() {
		return imageView;
	}

	/**
	 设置“重新上传”按钮点击回调
	 */
	public void setReUploadClickListener(OnClickListener listener) {
		reUploadButton.setOnClickListener(listener);
	}

	/**
	 设置“删除”按钮点击回调
	 */
	public void setDeleteClickListener(OnClickListener listener) {
		deleteButton.setOnClickListener(listener);
	}

	/**
	 设置上传过程：完成状态
	 */
	public void setUploadFinish() {
		if (uploadState != 0) {
			uploadState = 0;
			progressMaskView.setVisibility(GONE);
			errorHintView.setVisibility(GONE);
		}
	}

	/**
	 设置上传过程：进度
	 @param progress 0-100
	 */
	public void setUploadProgress(int progress) {
		if (uploadState != 1) {
			uploadState = 1;
			progressMaskView.setVisibility(VISIBLE);
			errorHintView.setVisibility(GONE);
		}
		// Out-of-range values still switch to the progress state but keep the mask's previous
		// progress; for example, 150 shows the mask without updating it.
		if (progress >= 0 && progress <= 100) {
			progressMaskView.setProgress(progress);
		}
	}

	/**
	 设置上传过程：错误状态
	 */
	public void setUploadError() {
		if (uploadState != 2) {
			uploadState = 2;
			progressMaskView.setVisibility(GONE);
			errorHintView.setVisibility(VISIBLE);
		}
	}

	private int dpToPx(float dp) {
		// Rounds to the nearest pixel: 32dp at density 2.75 is 88 + 0.5, which gives 88 px.
		return (int) (dp * density + 0.5f);
	}

	private final class RatioFrameLayout extends FrameLayout {

		RatioFrameLayout(@NonNull Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int widthSize = MeasureSpec.getSize(widthMeasureSpec);
			float ratio = 1.7727273f;
			// Height is set to exactly the width divided by 1.7727273, so a frame 720 px wide is
			// 406 px tall whatever the image size.
			int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
					(int) ((float) widthSize / ratio),
					MeasureSpec.EXACTLY);
			super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
		}
	}
}
