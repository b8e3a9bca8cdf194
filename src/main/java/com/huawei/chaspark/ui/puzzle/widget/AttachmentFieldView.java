/*
 * A vertical form field for attachments: a 48dp title row with a count and a choose link, a 1dp
 * divider, and an AttachmentUploadView that is hidden while empty. Tapping the link opens the
 * MediaPicker that initPicker creates; chosen URIs become Attachment objects handed to the upload
 * view. Each amount the upload view reports goes to AmountChangeHandler, which updates the count,
 * the link's text and visibility, and the upload view's visibility, then passes the current
 * attachment list to the change listener. Children are added through super calls because the
 * overridden addView and setOrientation ignore outside calls.
 */
package com.huawei.chaspark.ui.puzzle.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;

import app.common.base.helper.MediaPicker;

import com.huawei.chaspark.beansecond.Attachment;
import com.huawei.chaspark.widget.edit.AttachmentUploadView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public final class AttachmentFieldView extends LinearLayoutCompat {
    /**
     * Set before the first dpToPx call in the constructor, since dpToPx scales by it.
     */
    public final float density;

    public final TextView countText;

    public final TextView chooseText;

    public final AttachmentUploadView uploadView;

    public AttachmentChangeListener attachmentChangedListener;

    public MediaPicker picker;

    public interface AttachmentChangeListener {
        void onAttachmentsChanged(List<Attachment> attachments);
    }

    public AttachmentFieldView(Context context) {
        this(context, null);
    }

    public AttachmentFieldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachmentFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOrientation(VERTICAL);
        density = context.getResources().getDisplayMetrics().density;

        LinearLayoutCompat titleRow = new LinearLayoutCompat(context);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);

        TextView titleText = new AppCompatTextView(context);
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleText.setText(2131951670);
        titleRow.addView(titleText);

        countText = new AppCompatTextView(context);
        // Stays hidden until AmountChangeHandler reports a non-zero amount.
        countText.setVisibility(GONE);
        titleRow.addView(countText);

        Space weightSpace = new Space(context);
        // Zero width with weight 1 lets the spacer take all free width, pushing chooseText to the
        // row's right end.
        LayoutParams l = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        l.weight = 1;
        titleRow.addView(weightSpace, l);

        chooseText = new AppCompatTextView(context);
        chooseText.setTextColor(context.getColor(2131099699));
        chooseText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        chooseText.setText(2131952143);
        titleRow.addView(chooseText);

        super.addView(
                titleRow,
                -1,
                new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(48)));

        View divider = new View(context);
        divider.setBackgroundColor(context.getColor(2131099818));
        super.addView(
                divider,
                -1,
                new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(1)));

        uploadView = new AttachmentUploadView(context);
        super.addView(
                uploadView,
                -1,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Hidden until AmountChangeHandler sees at least one attachment.
        uploadView.setVisibility(GONE);
        // Without this handler, the count, the link and the change listener would not follow
        // changes to the upload list.
        uploadView.setOnAmountChangeListener(new AmountChangeHandler());

        chooseText.setOnClickListener(v -> {
            if (picker != null) {
                picker.chooseAttachment();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 48dp at density 2.75 gives 132.5,
     * which becomes 132px.
     */
    public final int dpToPx(float dp) {
        return (int) (dp * density + 0.5f);
    }

    @Override
    public void setOrientation(int orientation) {
        // 强制垂直，不允许修改
    }

    /**
     * All addView overloads end here, so extra children, including any from XML, are dropped.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // 不允许添加其他子View
    }

    /**
     * 初始化选择器
     */
    public void initPicker(FragmentActivity activity) {
        // Only the first call creates the picker; later calls keep it and its activity.
        if (picker == null) {
            picker = new MediaPicker(activity);
            picker.setOnAttachmentChooseListener(uris -> {
                List<Attachment> newAttachments = new ArrayList<>();
                // Null URIs are skipped, so the new list can be shorter than the picked list, or
                // empty.
                for (Uri uri : uris) {
                    if (uri != null) {
                        Attachment attachment = new Attachment();
                        attachment.uri = uri;
                        newAttachments.add(attachment);
                    }
                }
                // Nothing reaches the upload view when every URI was null or when no change
                // listener has been set yet.
                if (newAttachments.size() > 0 && attachmentChangedListener != null) {
                    uploadView.addAttachments(newAttachments);
                }
            });
        }
    }

    public void clearUploads() {
        uploadView.cancelUploads();
    }

    public void setOnAttachmentChangedListener(AttachmentChangeListener attachmentChangedListener) {
        this.attachmentChangedListener = attachmentChangedListener;
    }

    public void setAttachments(List<Attachment> attachments) {
        uploadView.setAttachments(attachments);
    }

    public void setColumnType(String columnType) {
        uploadView.setColumnType(columnType);
    }

    /**
     * Receives the upload view's amount and whether its list is full, and keeps the title row in
     * step with them.
     */
    public final class AmountChangeHandler implements AttachmentUploadView.OnAmountChangeListener {

        @Override
        public void onAmountChanged(int amount, boolean full) {
            // The choose text is hidden once the upload list is full and shown while more can be chosen.
            if (full) {
                chooseText.setVisibility(GONE);
            } else {
                chooseText.setVisibility(VISIBLE);
            }
            // For example, an amount of 3 shows "(3)" and switches the link to its alternate text;
            // an amount of 0 makes the count INVISIBLE, restores the original link text and hides
            // the upload view.
            if (amount > 0) {
                countText.setVisibility(VISIBLE);
                countText.setText("(" + amount + ")");
                chooseText.setText(2131951770);
                uploadView.setVisibility(VISIBLE);
            } else {
                countText.setVisibility(View.INVISIBLE);
                chooseText.setText(2131952143);
                uploadView.setVisibility(GONE);
            }

            if (attachmentChangedListener != null) {
                // The listener receives the upload view's whole current list, not just the newly
                // picked items, after the visibility updates.
                attachmentChangedListener.onAttachmentsChanged(uploadView.getAttachments());
            }
        }
    }
}
