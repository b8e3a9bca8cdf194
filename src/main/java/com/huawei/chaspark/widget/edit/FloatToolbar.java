/*
 * Offers two 24dp icon buttons, for pictures and attachments, in a white horizontal bar, and
 * routes their results to listeners set by the host. A tap calls openPictureChooser or
 * openAttachmentChooser, which registers this toolbar's own callback on the AttachmentPicker and
 * opens it. When the picker reports a selection, onPicturesChosen or onAttachmentsChosen forwards
 * it to the matching listener. Taps do nothing until setupFileChooser is called, and results are
 * dropped while no listener is set.
 */
package com.huawei.chaspark.widget.edit;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;
import com.huawei.chaspark.util.AttachmentPicker;

import java.util.ArrayList;
import java.util.List;


/**
 * FloatToolbar - 浮动工具栏
 */
public final class FloatToolbar extends LinearLayoutCompat {

    public final float density;
    public final ImageView pictureIcon;
    public final ImageView attachmentIcon;
    public AttachmentPicker fileChooser;
    public final AttachmentPicker.SelectionCallback pictureCallback;
    public final AttachmentPicker.ListCallback attachmentCallback;
    public AttachmentPicker.SelectionCallback pictureListener;
    public AttachmentPicker.ListCallback attachmentListener;

    public FloatToolbar(Context context) {
        this(context, null);
    }

    public FloatToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Built once, so each open hands the picker the same callback object; each one forwards to
        // the handlers below.
        pictureCallback = list -> onPicturesChosen(list);
        attachmentCallback = list -> onAttachmentsChosen(list);

        super.setOrientation(HORIZONTAL);
        // Focusable and clickable so touches on the bar do not fall
        // through to views behind it.
        super.setGravity(Gravity.CENTER_VERTICAL);
        density = context.getResources().getDisplayMetrics().density;
        super.setBackgroundColor(Color.WHITE);
        super.setFocusable(true);
        super.setClickable(true);

        pictureIcon = new AppCompatImageView(context);
        pictureIcon.setImageResource(R.drawable.ic_public_picture);
        LayoutParams picParams = new LayoutParams(dpToPx(24f), dpToPx(24f));
        // A 16dp gap separates the picture icon from the attachment icon.
        picParams.rightMargin = dpToPx(16f);
        // Uses super.addView because this class's addView ignores children; -1 appends.
        super.addView(pictureIcon, -1, picParams);

        attachmentIcon = new AppCompatImageView(context);
        attachmentIcon.setImageResource(R.drawable.ic_public_attachment);
        // Only the attachment icon is tinted black; the picture icon keeps its drawable's own
        // colours.
        attachmentIcon.setImageTintList(ColorStateList.valueOf(Color.BLACK));
        super.addView(attachmentIcon, -1, new LayoutParams(dpToPx(24f), dpToPx(24f)));

        pictureIcon.setOnClickListener(view -> onPictureClick(view));
        attachmentIcon.setOnClickListener(view -> onAttachmentClick(view));

        // Styleable index 1 controls the picture icon and index 0 the attachment icon, and both
        // default to visible. Without XML attributes both icons show.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatToolbar);
            setPictureIconVisible(a.getBoolean(1, true));
            setAttachmentIconVisible(a.getBoolean(0, true));
            // Returns the TypedArray to the framework; it must not be read after this.
            a.recycle();
        }
    }

    public void setAttachmentIconVisible(boolean visible) {
        attachmentIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnAttachmentChooseListener(AttachmentPicker.ListCallback callback) {
        this.attachmentListener = callback;
    }

    public void setOnPictureChooseListener(AttachmentPicker.SelectionCallback callback) {
        this.pictureListener = callback;
    }

    public void setPictureIconVisible(boolean visible) {
        pictureIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setupFileChooser(AttachmentPicker picker) {
        this.fileChooser = picker;
    }

    private int dpToPx(float dp) {
        return (int) (density * dp + 0.5f);
    }

    private void onPictureClick(View view) {
        openPictureChooser();
    }

    private void onAttachmentClick(View view) {
        openAttachmentChooser();
    }

    public void openAttachmentChooser() {
        if (fileChooser != null) {
            // Registers the forwarding callback before opening so the picker's result reaches
            // onAttachmentsChosen. With no picker set, the tap does nothing.
            fileChooser.setListCallback(attachmentCallback);
            fileChooser.openPicker();
        }
    }

    public void openPictureChooser() {
        if (fileChooser != null) {
            // Follows the same order for pictures: callback first, then selectImages, ending in
            // onPicturesChosen.
            fileChooser.setSelectionCallback(pictureCallback);
            fileChooser.selectImages();
        }
    }

    /**
     * Passes the list through unchanged. With no listener set, the selection is discarded.
     */
    public final void onPicturesChosen(ArrayList uris) {
        if (pictureListener != null) {
            pictureListener.onSelected(uris);
        }
    }

    public final void onAttachmentsChosen(List items) {
        if (attachmentListener != null) {
            attachmentListener.onSelected(items);
        }
    }

    /**
     * This and the other two overrides are no-ops. The icons and horizontal layout from the
     * constructor cannot be added to or changed from outside, including through XML children.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
    }

    @Override
    public void setOrientation(int orientation) {
    }

    @Override
    public void setGravity(int gravity) {
    }
}
