/*
 * Shows a publish-date row; tapping it opens a date-chooser sheet, and its text displays the
 * chosen date. The sheet holds the selected time, and getTimeInMillis and setTimeInMillis read and
 * write it directly. Confirming the sheet shows the formatted date unless the row is frozen, and
 * always passes the time to the OnDateChangeListener. Freezing stops taps from opening the sheet
 * and switches the title and date to the frozen colors.
 */
package com.huawei.chaspark.ui.post.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;
import com.huawei.chaspark.utilsecond.TimeFormat;

import unnamed.DateChooserSheet;
import unnamed.Freezable;

public final class PublishDateFieldView extends LinearLayoutCompat implements Freezable {
    public final int labelColor;
    public final int frozenLabelColor;
    public final int hintColor;
    public final int frozenHintColor;
    public final TextView titleView;
    public final TextView dateView;
    /**
     * A single chooser created once, and the only holder of the selected time.
     */
    public final DateChooserSheet datePicker;
    /**
     * While true, the picker cannot be opened and confirmed times are not displayed, though the
     * listener is still notified.
     */
    public boolean frozen;
    public OnDateChangeListener dateChangeListener;

    public PublishDateFieldView(Context context) {
        this(context, null);
    }

    public PublishDateFieldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublishDateFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Calls super because this class's setGravity override discards every value.
        super.setGravity(Gravity.CENTER_VERTICAL);
        labelColor = context.getColor(R.color.post_label_text_color);
        frozenLabelColor = context.getColor(R.color.post_label_frozen_text_color);
        hintColor = context.getColor(R.color.post_hint_text_color);
        frozenHintColor = context.getColor(R.color.post_hint_frozen_text_color);
        // With attachToRoot true, the layout's title and date views are placed inside this row.
        LayoutInflater.from(context).inflate(R.layout.publish_date_field_layout, this, true);
        titleView = findViewById(R.id.tv_title);
        dateView = findViewById(R.id.tv_publish_date);
        datePicker = new DateChooserSheet(context);
        datePicker.setConfirmListener((dialog) -> onPickerConfirmed(dialog));
        // The whole row is the tap target.
        setOnClickListener((view) -> onFieldClicked(view));
    }

    public final void onPickerConfirmed(View dialog) {
        final long time = datePicker.getTime();
        if (!frozen) {
            showDate(time);
        }
        // The listener is called even when frozen, with the time read from the picker.
        final OnDateChangeListener changeListener = this.dateChangeListener;
        if (changeListener != null) {
            changeListener.onDateChanged(time);
        }
    }

    public final void onFieldClicked(View view) {
        if (!frozen) {
            datePicker.show();
        }
    }

    public final void showDate(long time) {
        // Formats the epoch-millisecond time with the shared YYYY_MM_DD pattern.
        String s = TimeFormat.YYYY_MM_DD.format(time);
        dateView.setText(s);
    }

    /**
     * Reads the picker, so the result reflects the last confirmed or set time, even one that was
     * not displayed while frozen.
     */
    public long getTimeInMillis() {
        return datePicker.getTime();
    }

    @Override
    public void setFrozen(boolean frozen) {
        // Only a real change swaps the colors, which were read once in the constructor.
        if (this.frozen != frozen) {
            this.frozen = frozen;
            if (frozen) {
                titleView.setTextColor(frozenLabelColor);
                dateView.setTextColor(frozenHintColor);
            } else {
                titleView.setTextColor(labelColor);
                dateView.setTextColor(hintColor);
            }
        }
    }

    // Gravity is fixed in the constructor; external changes are ignored.
    @Override
    public void setGravity(int gravity) {
    }

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        this.dateChangeListener = listener;
    }

    // Orientation is fixed by the layout; external changes are ignored.
    @Override
    public void setOrientation(int orientation) {
    }

    public void setTimeInMillis(long time) {
        // Updates both the picker and the displayed text regardless of the frozen state, and does
        // not notify the listener.
        datePicker.setTime(time);
        showDate(time);
    }

    public interface OnDateChangeListener {

        void onDateChanged(long time);
    }
}
