/*
 * A white horizontal bar with exactly two 24dp icons, one for picking pictures and one for picking
 * attachments, all built in code. The constructor adds the icons through super calls because the
 * overridden setOrientation, setGravity and addView ignore every outside call, so neither XML nor
 * callers can change the layout. Icon taps go to a MediaPicker that exists only after initPicker
 * has been given an activity; before that, a tap only reports the click to the analytics tracker.
 * Picker results go to whichever picture or attachment listener is set when they arrive, so
 * listeners may be set before or after initPicker.
 */
package com.huawei.chaspark.ui.post.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;

import app.common.base.helper.MediaPicker;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 悬浮编辑操作栏，实现插入图片、插入附件功能
 */
public final class FloatToolbar extends LinearLayoutCompat {
    public final float density;

    public final ImageView pictureIcon;

    public final ImageView attachmentIcon;

    public MediaPicker.OnPictureChooseListener pictureChooseListener;

    public MediaPicker.OnAttachmentChooseListener attachmentChooseListener;

    public MediaPicker mediaPicker;

    public FloatToolbar(Context context) {
        this(context, null);
    }

    public FloatToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOrientation(HORIZONTAL);
        super.setGravity(Gravity.CENTER_VERTICAL);

        // Density must be read before any dpToPx call below, since dpToPx scales by it.
        density = context.getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.WHITE);
        setFocusable(true);
        setClickable(true);

        // 相册图标
        pictureIcon = new AppCompatImageView(context);
        pictureIcon.setImageResource(2131231084);
        LayoutParams pictureParams = new LayoutParams(dpToPx(24), dpToPx(24));
        pictureParams.rightMargin = dpToPx(16);
        // super.addView is required because this class's own addView override drops every child.
        super.addView(pictureIcon, -1, pictureParams);

        // 附件图标
        attachmentIcon = new AppCompatImageView(context);
        attachmentIcon.setImageResource(2131231071);
        attachmentIcon.setImageTintList(ColorStateList.valueOf(Color.BLACK));
        LayoutParams attachmentParams = new LayoutParams(dpToPx(24), dpToPx(24));
        super.addView(attachmentIcon, -1, attachmentParams);

        // 设置点击事件
        pictureIcon.setOnClickListener(v -> {
            // mediaPicker stays null until initPicker runs, so taps before that open nothing.
            if (mediaPicker != null) {
                mediaPicker.choosePicture();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        attachmentIcon.setOnClickListener(v -> {
            if (mediaPicker != null) {
                mediaPicker.chooseAttachment();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: at density 1.5, 1dp gives 1.5 +
     * 0.5 = 2.0, so 2px, and 24dp gives 36.5, so 36px.
     */
    public final int dpToPx(float dp) {
        return (int) (dp * density + 0.5f);
    }

    @Override
    public void setOrientation(int orientation) {
        // 强制水平，不允许修改
    }

    @Override
    public void setGravity(int gravity) {
        // 强制居中，不允许修改
    }

    /**
     * Every other addView overload ends in this one, so children declared in XML or added later
     * are silently dropped.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // 不允许添加其他子View
    }

    /**
     * 设置相册图标是否显示
     */
    public void setPictureIconVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden icon takes no space and the other icon shifts
        // over.
        pictureIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 设置附件图标是否显示
     */
    public void setAttachmentIconVisible(boolean visible) {
        attachmentIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 初始化媒体选择器
     */
    public void initPicker(FragmentActivity activity) {
        // Only the first call creates the picker; later calls keep it, so the first activity
        // passed stays bound to it.
        if (mediaPicker == null) {
            mediaPicker = new MediaPicker(activity);
            mediaPicker.setOnPictureChooseListener(images -> {
                if (pictureChooseListener != null) {
                    pictureChooseListener.onChoose(images);
                }
            });
            mediaPicker.setOnAttachmentChooseListener(attachments -> {
                if (attachmentChooseListener != null) {
                    attachmentChooseListener.onChoose(attachments);
                }
            });
        }
    }

    /**
     * 设置图片选择监听
     */
    public void setOnPictureChooseListener(MediaPicker.OnPictureChooseListener listener) {
        this.pictureChooseListener = listener;
    }

    /**
     * 设置附件选择监听
     */
    public void setOnAttachmentChooseListener(MediaPicker.OnAttachmentChooseListener listener) {
        this.attachmentChooseListener = listener;
    }
}
