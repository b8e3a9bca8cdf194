/*
 * Builds a horizontal sort-and-filter bar entirely in code. A RadioGroup holds text-only sort
 * options separated by thin vertical dividers: time and popularity, plus an optional dynamic
 * option added in front. A weighted spacer follows, then a filter label with an icon.
 * Checked-state changes in the group are routed to one FilterActionListener. The select methods
 * change the selection silently and then call that listener once themselves. The bar's own
 * setGravity, setOrientation and addView do nothing, so its layout is built only through the super
 * calls in the constructor.
 */
package com.huawei.chaspark.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;

public class FilterBar extends LinearLayoutCompat {
    /**
     * Cached display density used by dpToPx for every size in the bar.
     */
    public final float density;
    public final SortItem timeItem;
    public final SortItem popularityItem;
    public final RadioGroup sortGroup;
    public final FilterItem filterItem;

    public SortItem dynamicItem;

    public FilterBar(@NonNull Context context) {
        this(context, null);
    }

    public FilterBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        // At density 3.0, 40dp gives 40*3+0.5 = 120.5, truncated to 120px.
        setMinimumHeight(dpToPx(40));
        // super is called directly because this class's own setOrientation and setGravity are
        // empty.
        super.setOrientation(HORIZONTAL);
        super.setGravity(Gravity.CENTER_VERTICAL);

        timeItem = new SortItem(context, R.string.home_by_time);
        popularityItem = new SortItem(context, R.string.home_by_popularity);
        View separator = new View(context);
        separator.setBackgroundColor(context.getColor(R.color.me_info_20black));
        separator.setLayoutParams(new RadioGroup.LayoutParams(dpToPx(1), dpToPx(16)));
        sortGroup = new RadioGroup(context);
        sortGroup.setOrientation(RadioGroup.HORIZONTAL);
        sortGroup.setGravity(Gravity.CENTER_VERTICAL);
        sortGroup.addView(timeItem);
        sortGroup.addView(separator);
        sortGroup.addView(popularityItem);

        // Installed before timeItem is checked below, but filterActionListener is still null at
        // that point, so the initial selection reports nothing.
        sortGroup.setOnCheckedChangeListener(checkedChangeListener);
        Space space = new Space(context);
        // Zero width with weight 1 makes the spacer take all leftover width, pushing the filter
        // item to the end of the bar.
        LayoutParams spaceLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        spaceLp.weight = 1.0f;
        filterItem = new FilterItem(context);
        filterItem.setOnClickListener(this::onFilterClicked);
        // Index -1 appends, and these super calls bypass the empty addView override.
        super.addView(sortGroup, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        super.addView(space, -1, spaceLp);
        LayoutParams filterLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The negative 12dp right margin offsets FilterItem's 12dp end padding, moving its icon
        // that much closer to the bar's right edge.
        filterLayoutParams.rightMargin = -dpToPx(12);
        super.addView(filterItem, -1, filterLayoutParams);
        timeItem.setChecked(true);
    }

    public void setTimeTitle() {
        timeItem.setText(R.string.home_by_public);
    }

    public FilterActionListener filterActionListener;

    public final RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            FilterActionListener listener = filterActionListener;
            if (listener != null) {
                // Any id other than the time and popularity items is reported as
                // onDynamicSelected; in the shown code that other id belongs to the dynamic item.
                if (checkedId == timeItem.getId()) {
                    listener.onTimeSelected();
                } else if (checkedId == popularityItem.getId()) {
                    listener.onPopularitySelected();
                } else {
                    listener.onDynamicSelected();
                }
            }
        }
    };

    /**
     * 在首位增加一个“动态”项，并将其选中
     */
    public void addDynamicItem() {
        // Afterwards the group holds dynamic, divider, time, divider, popularity. Checking the new
        // item fires onDynamicSelected through the group listener if one is set. selectDynamic
        // relies on this having run, since dynamicItem starts null.
        dynamicItem = new SortItem(getContext(), R.string.home_by_dynamic);
        sortGroup.addView(dynamicItem, 0);
        View separator = new View(getContext());
        separator.setBackgroundColor(getContext().getColor(R.color.me_info_20black));
        separator.setLayoutParams(new RadioGroup.LayoutParams(dpToPx(1), dpToPx(16)));
        sortGroup.addView(separator, 1);
        dynamicItem.setChecked(true);
    }

    /**
     * 选中动态，同时触发监听
     */
    public void selectDynamic() {
        // The listener is detached while checking so the RadioGroup does not report the change
        // itself. The direct call below then fires exactly once, even when this item was already
        // checked and no change event would occur.
        sortGroup.setOnCheckedChangeListener(null);
        dynamicItem.setChecked(true);
        sortGroup.setOnCheckedChangeListener(checkedChangeListener);
        FilterActionListener listener = filterActionListener;
        if (listener != null) {
            listener.onDynamicSelected();
        }
    }

    /**
     * 选中最热，同时触发监听
     */
    public void selectPopularity() {
        // Same silent-check pattern as selectDynamic, ending with one onPopularitySelected call.
        sortGroup.setOnCheckedChangeListener(null);
        popularityItem.setChecked(true);
        sortGroup.setOnCheckedChangeListener(checkedChangeListener);
        FilterActionListener listener = filterActionListener;
        if (listener != null) {
            listener.onPopularitySelected();
        }
    }

    /**
     * 选中最新，同时触发监听
     */
    public void selectTime() {
        sortGroup.setOnCheckedChangeListener(null);
        timeItem.setChecked(true);
        sortGroup.setOnCheckedChangeListener(checkedChangeListener);
        FilterActionListener listener = filterActionListener;
        if (listener != null) {
            listener.onTimeSelected();
        }
    }

    public void showFilter() {
        filterItem.setVisibility(VISIBLE);
    }

    public void hideFilter() {
        filterItem.setVisibility(GONE);
    }

    public void setOnFilterActionListener(FilterActionListener listener) {
        filterActionListener = listener;
    }

    /**
     * Empty override so outside callers cannot change the bar's fixed horizontal, vertically
     * centred layout.
     */
    @Override
    public void setGravity(int gravity) {
    }

    @Override
    public void setOrientation(int orientation) {
    }

    /**
     * Every ViewGroup addView overload ends in this method, so children added from outside or from
     * XML are dropped. The constructor adds its own children through super.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
    }

    private int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 1dp at density 2.75 gives
        // 3.25, so 3px.
        return (int) (dp * density + 0.5f);
    }

    public static final class SortItem extends AppCompatRadioButton {

        public SortItem(@NonNull Context context, int textResId) {
            super(context);
            // RadioGroup tracks the checked child by id, and checkedChangeListener compares ids,
            // so each item needs a unique one.
            setId(View.generateViewId());
            // With no button drawable the radio circle is gone and only the text shows.
            setButtonDrawable(null);
            setText(textResId);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density + 0.5F);
            setPadding(padding, 0, padding, 0);
        }
    }

    public static final class FilterItem extends LinearLayoutCompat {

        public FilterItem(@NonNull Context context) {
            this(context, null);
        }

        public FilterItem(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public FilterItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            int padding = dpToPx(context, 12f);
            setPadding(padding, 0, padding, 0);
            AppCompatTextView textView = new AppCompatTextView(context);
            textView.setText(R.string.home_filter);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            addView(textView);
            AppCompatImageView imageView = new AppCompatImageView(context);
            imageView.setImageResource(R.drawable.ic_filter_marker);
            LinearLayout.LayoutParams iconLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            iconLp.leftMargin = dpToPx(context, 6f);
            imageView.setLayoutParams(iconLp);
            addView(imageView);
        }

        /**
         * FilterItem is a static nested class without access to FilterBar's density, so it reads
         * density from the context on each call, using the same rounding.
         */
        public final int dpToPx(Context context, float dp) {
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
        }
    }

    private void onFilterClicked(View view) {
        FilterActionListener listener = filterActionListener;
        if (listener != null) {
            listener.onFilterClick();
        }
    }

    public interface FilterActionListener {
        void onTimeSelected();

        void onPopularitySelected();

        void onFilterClick();

        void onDynamicSelected();
    }
}
