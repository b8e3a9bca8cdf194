/*
 * Builds a vertical form field: a title row with a label on the left and a clickable option text
 * pushed right by a weighted spacer, above a RecyclerView that lists OptionItem entries as
 * label/value rows. The items list is shared by the view and its inner OptionAdapter, and every
 * mutator changes the list, notifies the adapter, then calls updateOptionVisibility. That call
 * hides the option text once the list reaches maxItemSize. Row taps reach an OnItemClickListener
 * with the adapter position read at tap time. The child layout and the orientation are fixed at
 * construction, because the public addView and setOrientation do nothing.
 */
package com.huawei.chaspark.ui.puzzle.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.DensityUtils;

import com.huawei.chaspark.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择字段视图类
 */
public final class SelectFieldView extends LinearLayoutCompat {
    /**
     * Kept so OptionAdapter.onCreateViewHolder can inflate each row layout.
     */
    public final LayoutInflater inflater;
    public final TextView labelView;
    public final TextView optionView;
    public final RecyclerView recyclerView;
    /**
     * Backing list read directly by OptionAdapter; each change must be followed by an adapter
     * notification, or the RecyclerView shows stale rows.
     */
    public final List<OptionItem> items = new ArrayList<>();
    public final OptionAdapter adapter = new OptionAdapter();
    /**
     * Zero or less means no limit; a positive value hides optionView once items.size() reaches it.
     */
    public int maxItemSize = 0;
    /**
     * While null, row taps only reach the analytics call.
     */
    public OnItemClickListener onItemClickListener;

    public SelectFieldView(@NonNull Context context) {
        this(context, null);
    }

    public SelectFieldView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectFieldView(@NonNull Context context,
            @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Goes through super because the overridden setOrientation below ignores every call.
        super.setOrientation(VERTICAL);

        inflater = LayoutInflater.from(context);
        final LinearLayoutCompat titleLayout = new LinearLayoutCompat(context);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);

        labelView = new AppCompatTextView(context);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        labelView.setTextColor(Color.BLACK);
        titleLayout.addView(labelView);

        final Space space = new Space(context);
        final LinearLayoutCompat.LayoutParams spaceLayoutParams =
                new LinearLayoutCompat.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        spaceLayoutParams.weight = 1f;
        // The zero-width, weight-1 spacer takes all free width, which pushes optionView to the
        // right edge of the row.
        titleLayout.addView(space, spaceLayoutParams);

        optionView = new AppCompatTextView(context);
        optionView.setTextColor(context.getColor(R.color.colour_0052d9));
        titleLayout.addView(optionView);

        // super.addView bypasses the overridden addView, which discards children; index -1
        // appends.
        super.addView(titleLayout, -1, new LayoutParams(
                LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 48)));

        recyclerView = new RecyclerView(context);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        super.addView(recyclerView, -1, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Attributes are read only when the view comes from XML; the Context-only constructor
        // passes null and leaves both texts unset.
        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(
                    attrs, R.styleable.SelectFieldView);
            setLabelText(typedArray.getString(R.styleable.SelectFieldView_sfv_label));
            setOptionText(typedArray.getString(R.styleable.SelectFieldView_sfv_option));
            typedArray.recycle();
        }
    }

    /**
     * In ViewGroup the other addView overloads route through this one, so every child added from
     * outside, including children declared in XML, is dropped and the structure built in the
     * constructor stays fixed.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
    }

    /**
     * Ignores orientation changes from outside so the layout stays vertical.
     */
    @Override
    public void setOrientation(int orientation) {
    }

    public void setLabelText(@StringRes int textRes) {
        labelView.setText(textRes);
    }

    public void setLabelText(@Nullable CharSequence labelText) {
        labelView.setText(labelText);
    }

    public void setOptionText(@StringRes int optionTextRes) {
        optionView.setText(optionTextRes);
    }

    public void setOptionText(@Nullable CharSequence optionText) {
        optionView.setText(optionText);
    }

    /**
     * The listener goes on optionView, which updateOptionVisibility hides while the limit is met,
     * so it cannot fire in that state.
     */
    public void setOnSelectClickListener(@Nullable OnClickListener onClickListener) {
        optionView.setOnClickListener(onClickListener);
    }

    /**
     * Null items are ignored; only the new last row is notified, so existing rows are not rebound.
     */
    public void addItem(@Nullable OptionItem item) {
        if (item != null) {
            items.add(item);
            adapter.notifyItemInserted(items.size() - 1);
            updateOptionVisibility();
        }
    }

    /**
     * Copies the entries into the view's own list, so later changes to the caller's list are not
     * seen; null or empty input leaves the list empty. A full refresh is used because the old and
     * new sizes may differ.
     */
    public void setItems(@Nullable List<OptionItem> items) {
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }

        adapter.notifyDataSetChanged();
        updateOptionVisibility();
    }

    /**
     * Negative values and the current value are ignored; passing 0 lifts the limit and shows the
     * option again.
     */
    public void setMaxItemSize(int maxItemSize) {
        if (maxItemSize < 0 || this.maxItemSize == maxItemSize) {
            return;
        }

        this.maxItemSize = maxItemSize;
        updateOptionVisibility();
    }

    /**
     * clearItems calls updateOptionVisibility, so an option hidden at the limit shows again once
     * the items are removed.
     */
    public void clearItems() {
        if (items.size() > 0) {
            items.clear();
            adapter.notifyDataSetChanged();
            updateOptionVisibility();
        }
    }

    /**
     * Worked case: with maxItemSize 3, three items give GONE and two items give VISIBLE; with
     * maxItemSize 0 the result is always VISIBLE. GONE also frees the option's space in the title
     * row.
     */
    public final void updateOptionVisibility() {
        if (maxItemSize <= 0) {
            optionView.setVisibility(View.VISIBLE);
        } else {
            final boolean isMax = items.size() >= maxItemSize;
            optionView.setVisibility(isMax ? View.GONE : View.VISIBLE);
        }
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static final class OptionItem {
        public final String label;
        public final String value;

        public OptionItem(@Nullable String label, @Nullable String value) {
            this.label = label;
            this.value = value;
        }
    }

    public final class OptionAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View contentView = inflater.inflate(
                    R.layout.view_option_item, parent, false);
            return new ItemViewHolder(contentView);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            // Uses the bind-time position; the click handler below reads the position again
            // because rows can shift after binding.
            final OptionItem data = items.get(position);

            holder.titleView.setText(data.label);
            holder.subtitleView.setText(data.value);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Read at click time because the bind-time position can be stale after
                        // inserts or clears; NO_POSITION (-1), returned while the adapter has
                        // pending changes, fails the range check and the click is skipped.
                        final int position = holder.getBindingAdapterPosition();
                        if (position >= 0 && position < items.size()) {
                            final OptionItem data = items.get(position);
                            onItemClickListener.onItemClick(position, data);
                        }
                    }
                    // Runs on every row click, whether or not a listener is set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView subtitleView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both ids must exist in view_option_item, otherwise these fields are null and
            // onBindViewHolder throws on setText.
            titleView = itemView.findViewById(R.id.title_tv);
            subtitleView = itemView.findViewById(R.id.subtitle_tv);
        }
    }

    public interface OnItemClickListener {
        /**
         * data is the entry at position in the view's list at the moment of the click.
         */
        void onItemClick(int position, @NonNull OptionItem data);
    }
}
