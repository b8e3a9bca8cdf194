/*
 * Builds a vertical attachment section with three parts: a title bar holding a hidden count label
 * and a select button, a hidden one-pixel divider, and an AttachmentUploadView that owns the
 * attachment list. A click on the select button opens the injected AttachmentPicker, and its
 * callback turns each non-null Uri into an Attachment appended to the upload view. The upload view
 * reports amount changes to AmountChangeHandler, which sets the count, divider, upload view and
 * button label, then forwards the current list to the optional listener. Freezing is passed down
 * to the button and the upload view.
 */
package com.huawei.chaspark.widget.edit;

import android.content.Context;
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

import com.huawei.chaspark.R;
import com.huawei.chaspark.beansecond.Attachment;
import com.huawei.chaspark.util.AttachmentPicker;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoadActionListener;
import unnamed.Freezable;

public final class AttachmentFieldView extends LinearLayoutCompat implements Freezable {
    public final TextView countText;
    public final FreezableButton selectButton;
    public final View divider;
    public final AttachmentUploadView uploadView;

    /**
     * Optional listener, called after each amount change with the upload view's current list.
     */
    public AttachmentChangedListener attachmentChangedListener;
    /**
     * Stays null until setupFileChooser is called; while it is null, clicks on the select button
     * do nothing.
     */
    public AttachmentPicker fileChooser;
    /**
     * Last frozen state applied, which setFrozen compares against to skip repeated propagation.
     */
    public boolean frozen;

    public final float density;

    public AttachmentFieldView(Context context) {
        this(context, null);
    }

    public AttachmentFieldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachmentFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Calls the superclass directly because this class overrides setOrientation with a method
        // that does nothing.
        super.setOrientation(LinearLayoutCompat.VERTICAL);

        density = context.getResources().getDisplayMetrics().density;

        LinearLayoutCompat titleBar = new LinearLayoutCompat(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        AppCompatTextView titleText = new AppCompatTextView(context);
        titleText.setTextColor(0xFF000000);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        titleText.setText(R.string.publish_attachment);
        titleBar.addView(titleText);

        countText = new AppCompatTextView(context);
        countText.setVisibility(View.GONE);
        titleBar.addView(countText);

        Space space = new Space(context);
        // A zero-width Space with weight 1 takes up the free width, which pushes the select button
        // to the right end of the title bar.
        titleBar.addView(space, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        selectButton = new FreezableButton(context);
        selectButton.setTextColor(context.getColor(R.color.colorPrimary));
        selectButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        selectButton.setText(R.string.publish_select_attachment);
        titleBar.addView(selectButton);

        // Calls super.addView because this class's own three-argument addView ignores every child,
        // and index -1 appends at the end. The title bar is 48dp tall.
        super.addView(titleBar, -1, new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(48)));

        divider = new View(context);
        divider.setVisibility(View.GONE);
        divider.setBackgroundColor(context.getColor(R.color.me_info_20black));
        // The divider's height is one raw pixel, not one dp.
        super.addView(divider, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        uploadView = new AttachmentUploadView(context);
        super.addView(uploadView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        uploadView.setVisibility(View.GONE);

        uploadView.setOnAmountChangeListener(new AmountChangeHandler());

        selectButton.setOnClickListener(this::onSelectClicked);

        // Adds entries only when the layout editor renders the view; at runtime the list starts
        // empty.
        showSampleData();
    }

    /**
     * Keeps the header and section visibility in step with the number of attachments the upload
     * view reports.
     */
    public final class AmountChangeHandler implements AttachmentUploadView.OnAmountChangeListener {
        @Override
        public void onAmountChanged(int amount, boolean amountReachLimit) {
            // Once the limit is reached the select button is hidden, so no further files can be
            // picked until the amount drops.
            if (amountReachLimit) {
                selectButton.setVisibility(View.GONE);
            } else {
                selectButton.setVisibility(View.VISIBLE);
            }
            if (amount > 0) {
                countText.setVisibility(View.VISIBLE);
                // For example, an amount of 3 shows "(3)" after the title, and the button changes
                // to its continue-selecting label.
                countText.setText("(" + amount + ")");
                selectButton.setText(R.string.publish_continue_select);

                uploadView.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            } else {
                // The label becomes INVISIBLE here instead of GONE as at construction, so after
                // the first non-zero amount it keeps its width in the title bar.
                countText.setVisibility(View.INVISIBLE);
                selectButton.setText(R.string.publish_select_attachment);

                uploadView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
            if (attachmentChangedListener != null) {
                attachmentChangedListener.onAttachmentsChanged(uploadView.getAttachments());
            }
        }
    }

    private int dpToPx(float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 48dp at density 1.33 gives
        // 63.84 + 0.5 = 64.34, which becomes 64.
        return (int) (dp * density + 0.5f);
    }

    // Orientation is fixed to vertical.
    @Override
    public void setOrientation(int orientation) {

    }


    // Children are managed internally; views added from outside are ignored.
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {

    }

    /**
     * Appends to the existing list, whereas setAttachments replaces it.
     */
    public void addAttachments(List<Attachment> attachments) {
        uploadView.appendAttachments(attachments);
    }

    public void setAttachments(List<Attachment> attachments) {
        uploadView.setAttachments(attachments);
    }

    public ArrayList<Attachment> getAttachments() {
        return uploadView.getAttachments();
    }

    public void cancelAll() {
        uploadView.cancelAllUploads();
    }

    public void setColumnType(String columnType) {
        uploadView.setColumnType(columnType);
    }

    /**
     * Active only in the layout editor, where two sample attachments are loaded through
     * setAttachments so the preview is populated.
     */
    public final void showSampleData() {
        if (isInEditMode()) {
            Attachment attachment1 = new Attachment();
            attachment1.id = "123456";
            attachment1.name = "test01.pdf";
            attachment1.size = 1086;

            Attachment attachment2 = new Attachment();
            attachment2.id = "456789";
            attachment2.name = "test02.xls";
            attachment2.size = 2096;

            List<Attachment> sampleList = new ArrayList<>();
            sampleList.add(attachment1);
            sampleList.add(attachment2);

            setAttachments(sampleList);
        }
    }

    /**
     * The callback is set on the picker before each open, so that picker's results always route
     * into this view.
     */
    private void onSelectClicked(View v) {
        if (fileChooser != null) {
            fileChooser.setListCallback(chooseCallback);
            fileChooser.openPicker();
        }
    }

    /**
     * Public and not final, so it can be reassigned; by default it sends picked files to
     * onFilesPicked.
     */
    public AttachmentPicker.ListCallback chooseCallback = this::onFilesPicked;

    /**
     * The list must be non-null. Null entries are skipped, so [uriA, null, uriB] produces two
     * attachments that carry only their uri. An empty or all-null list adds nothing.
     */
    public final void onFilesPicked(List<Uri> list) {
        List<Attachment> attachments = new ArrayList<>();
        for (Uri uri : list) {
            if (uri == null) {
                continue;
            }
            Attachment attachment = new Attachment();
            attachment.uri = uri;
            attachments.add(attachment);
        }
        if (attachments.size() > 0) {
            addAttachments(attachments);
        }
    }

    public void setUploadScene(String uploadScene) {
        if (null != uploadView) {
            uploadView.setUploadScene(uploadScene);
        }
    }

    public void setOnUploadStateListener(LoadActionListener listener) {
        uploadView.setOnUploadStateListener(listener);
    }

    @Override
    public void setFrozen(boolean freeze) {
        // Propagates only on an actual change, so repeated calls with the same value have no
        // effect.
        if (frozen != freeze) {
            frozen = freeze;
            selectButton.setFrozen(freeze);
            uploadView.setFrozen(freeze);
        }
    }

    /**
     * Receives the full current attachment list after each change, not only the entries that were
     * added or removed.
     */
    public interface AttachmentChangedListener {
        void onAttachmentsChanged(List<Attachment> attachments);
    }

    /**
     * Must be called before the select button does anything.
     */
    public void setupFileChooser(AttachmentPicker fileChooser) {
        this.fileChooser = fileChooser;
    }

    public void setOnAttachmentChangedListener(AttachmentChangedListener listener) {
        this.attachmentChangedListener = listener;
    }
}
