/*
 * Builds a rounded, pill-shaped filter button from a one-line label and an arrow icon, and tracks
 * whether a filter choice is shown. setSelectedText puts the chosen text in the label, swaps the
 * icon to a cancel image and sets selected. resetState restores the default text and the arrow. A
 * tap on the icon while selected resets the button and then calls the reset listener.
 */
package com.huawei.chaspark.ui.search.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.chaspark.R;

import unnamed.ContextUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import unnamed.DensityUtils;

public final class FilterButtonView extends LinearLayout {
    public final TextView label;
    public final ImageView arrowIcon;
    public boolean selected;
    public Function0<Unit> onResetListener;
    /**
     * This label is shown when nothing is selected; a non-empty fbv_name attribute replaces it, so
     * resetState then restores that name.
     */
    public String defaultText = "筛选";

    public FilterButtonView(Context context) {
        this(context, null, 0);
    }

    public FilterButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ContextUtils.checkContext(context);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 10dp of side padding and a 16dp corner radius on a plain colour fill give the rounded
        // shape.
        setPadding(DensityUtils.dpToPx(10, context), 0, DensityUtils.dpToPx(10, context), 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(context, R.color.filter_bg_gray));
        background.setCornerRadius(DensityUtils.dpToPxFloat(16, context));
        setBackground(background);

        label = new TextView(context);
        label.setTextSize(14);
        // Long text is cut to one line of at most 115dp with a trailing ellipsis.
        label.setMaxWidth(DensityUtils.dpToPx(115, context));
        label.setLines(1);
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setTextColor(ContextCompat.getColor(context, R.color.filter_text_color));
        arrowIcon = new ImageView(context);
        arrowIcon.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        arrowIcon.setImageResource(R.drawable.ic_patent_arrow_down);
        // With a selection shown the icon clears it; otherwise the click goes to the parent.
        arrowIcon.setOnClickListener(v -> {
            if (selected) {
                // State is reset before the listener runs, so the listener sees the default label
                // and selected set to false.
                resetState();
                if (onResetListener != null) {
                    onResetListener.invoke();
                }

            } else {
                // The icon's parent is this view, so an unselected tap runs this button's own
                // click handling.
                ViewParent parent = arrowIcon.getParent();
                if (parent instanceof View) {
                    ((View) parent).performClick();
                }
            }
        });

        addView(label);
        addView(arrowIcon);

        // Without attributes, as with the one-argument constructor, the built-in default text is
        // used.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FilterButtonView);
            String name = array.getString(R.styleable.FilterButtonView_fbv_name);
            if (name == null || name.length() == 0) {
                label.setText(defaultText);
            } else {
                defaultText = name;
                label.setText(name);
            }
            array.recycle();
        } else {
            label.setText(defaultText);
        }
    }

    public final void resetState() {
        label.setText(defaultText);
        arrowIcon.setImageResource(R.drawable.ic_patent_arrow_down);
        selected = false;
    }

    public final void setOnResetListener(Function0<Unit> listener) {
        onResetListener = listener;
    }

    /**
     * The button stays selected until the icon is tapped or resetState is called.
     */
    public final void setSelectedText(String text) {
        label.setText(text);
        arrowIcon.setImageResource(R.drawable.ic_patent_filter_cancel);
        selected = true;
    }
}
