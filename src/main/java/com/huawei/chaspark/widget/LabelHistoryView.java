/*
 * Shows stored history labels as wrapping chips in a fixed-height, non-scrolling flexbox
 * RecyclerView and reports taps on them. The constructor builds the list, its adapter and a
 * HistoryStore. onAttachedToWindow fills the shared items list, either from the store or, in the
 * layout editor, with sample labels, and the adapter binds straight from that list. Every chip
 * shares one DebouncedClickListener, which recovers the view holder from the chip's tag, switches
 * the chip to its selected look and hands the bound Domain to the registered OnLabelClickListener.
 * Children added from outside, including from XML, are dropped, so the list stays the only child.
 */
package com.huawei.chaspark.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.Domain;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.DebouncedClickListener;
import unnamed.HistoryStore;
import unnamed.RoundedBackground;

public class LabelHistoryView extends FrameLayout {

    /**
     * 标签点击事件
     */
    public interface OnLabelClickListener {

        void onLabelClick(Domain domain);
    }

    private final Context context;

    private final float density;

    private final RecyclerView recyclerView;

    private final LabelAdapter adapter;

    private final List<Domain> items = new ArrayList<>();

    private OnLabelClickListener listener;

    private final HistoryStore historyStore;

    public LabelHistoryView(Context context) {
        this(context, null);
    }

    public LabelHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;

        historyStore = new HistoryStore(context);

        recyclerView = new RecyclerView(context);
        // Flexbox wraps chips onto new rows; with both scroll directions turned off, labels past
        // the fixed height below cannot be scrolled into view.
        recyclerView.setLayoutManager(new NonScrollingLayoutManager(context));
        adapter = new LabelAdapter();
        recyclerView.setAdapter(adapter);

        LayoutParams rvLayoutParams;
        rvLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getCalculatedHeight());

        // The 2 dp negative side margins let the list reach 2 dp past this view's left and right
        // edges, so edge chips sit 2 dp in from those edges rather than the 4 dp of their own
        // padding.
        rvLayoutParams.leftMargin = -toPx(2);
        rvLayoutParams.rightMargin = -toPx(2);
        // Calling super.addView skips the no-op override below; any other addView route would drop
        // the list.
        super.addView(recyclerView, -1, rvLayoutParams);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
    }

    /**
     * 计算高度
     *
     * @return 高度
     */
    private int getCalculatedHeight() {
        // 1. 基础高度：5行 × 单行高度
        final int totalLines = 5;
        int rowHeight = toPx(28); // itemView的固定高度
        int totalHeight = totalLines * rowHeight;

        // 2. 行间距：4个间隔（共5行）
        final int rowSpacing = 8;
        totalHeight += 4 * toPx(rowSpacing);

        // 3. 上下padding
        final int verticalPadding = 4;
        totalHeight += 2 * toPx(verticalPadding);
        // Five 28 dp rows, four 8 dp gaps and 4 dp at top and bottom add up to 180 dp, the height
        // of five stacked 36 dp chips. At density 2.0 this is 5×56 + 4×16 + 2×8 = 360 px; each
        // term is rounded on its own, so at fractional densities the total can differ by a pixel
        // from converting 180 dp at once.
        return totalHeight;
    }

    /**
     * ViewGroup's other addView overloads, which the layout inflater also uses, all end up in this
     * one, so every child added from outside is ignored.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Do nothing.
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel for non-negative input: 4 dp at
     * density 2.625 gives 10.5 + 0.5 = 11 px, where plain truncation would give 10.
     */
    private int toPx(float dp) {
        // have a +0.5f for round
        return (int) (dp * this.density + 0.5f);
    }

    /**
     * 根据元素是否大于0，判断没有历史标签
     *
     * @return false 无历史标签
     */
    public boolean hasItems() {
        return items.size() > 0;
    }

    /**
     * 获取历史搜索
     *
     * @return 历史标签列表
     */
    public List<Domain> getHistory() {
        // Returns the live list, not a copy; changing it changes what the adapter reads without
        // notifying the adapter.
        return items;
    }

    private void loadHistory() {
        List<Domain> loaded = historyStore.loadItems();
        // A null or empty result leaves the current labels and their display unchanged.
        if (loaded != null && loaded.size() > 0) {
            // Replaces the current list, so a detach and reattach does not duplicate the items.
            items.clear();
            items.addAll(loaded);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Generate mock data in edit mode for preview
        if (isInEditMode()) {
            // In the layout editor the store is not read; 30 numbered sample labels are appended
            // so the preview has content.
            for (int i = 0; i < 30; i++) {
                Domain item = new Domain();
                item.domainName = String.format(Locale.getDefault(), "标签%d", i + 1);
                items.add(item);
            }
        } else {
            loadHistory();
        }
    }

    private final class NonScrollingLayoutManager extends FlexboxLayoutManager {

        public NonScrollingLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }

        @Override
        public boolean canScrollHorizontally() {
            return false;
        }
    }

    /**
     * One instance serves every chip; onBindViewHolder attaches it to each item view.
     */
    private final View.OnClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            // The listener is read at click time, so setOnLabelClickListener also affects chips
            // bound earlier.
            OnLabelClickListener listener = LabelHistoryView.this.listener;
            Object tag = v.getTag();
            if (tag instanceof LabelViewHolder) {
                LabelViewHolder holder = (LabelViewHolder) tag;
                LabelItemView labelItemView = holder.labelView;
                // The selected look is applied even when no listener is set or the position is
                // invalid.
                labelItemView.applySelectedStyle();
                if (listener != null) {
                    // Can be NO_POSITION (-1) when the item is no longer bound; the click is
                    // then ignored.
                    int position = holder.getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // The adapter position indexes the same items list the adapter binds from.
                        listener.onLabelClick(items.get(position));
                    }
                }
            }
        }
    };

    private final class LabelAdapter extends RecyclerView.Adapter<LabelViewHolder> {

        @Override
        public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LabelViewHolder(new LabelItemView(context));
        }

        @Override
        public void onBindViewHolder(LabelViewHolder holder, int position) {
            Domain item = items.get(position);
            holder.labelView.setLabelText(item.domainName);

            // The holder stored as the tag is how the shared click listener finds the holder and
            // its label view.
            holder.itemView.setTag(holder);
            holder.itemView.setOnClickListener(clickListener);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private final class LabelViewHolder extends RecyclerView.ViewHolder {

        private final LabelItemView labelView;

        public LabelViewHolder(View view) {
            super(view);
            labelView = (LabelItemView) view;
        }
    }

    /**
     * A chip is a 28 dp tall text view inside 4 dp of padding on every side, so a wrapped chip is
     * 36 dp tall.
     */
    private final class LabelItemView extends FrameLayout {

        private final TextView textView;

        public LabelItemView(Context context) {
            super(context);

            textView = createTextView(context);

            int padding = toPx(4);
            setPadding(padding, padding, padding, padding);

            FrameLayout.LayoutParams layoutParams;
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    toPx(28));
            super.addView(textView, layoutParams);
        }

        private TextView createTextView(Context context) {
            int paddingH = toPx(8);
            int paddingV = toPx(6);

            AppCompatTextView textView = new AppCompatTextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(paddingH, paddingV, paddingH, paddingV);
            // Text stays on one line, at most 11 ems wide, and ends in an ellipsis when longer.
            textView.setMaxEms(11);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setBackground(new RoundedBackground(Color.parseColor("#0D18181A")));
            return textView;
        }

        private void setLabelText(CharSequence text) {
            textView.setText(text);
        }

        /**
         * onBindViewHolder sets only the text, so once this runs the look stays with the view
         * object even when it is rebound to another label.
         */
        private void applySelectedStyle() {
            textView.setTextColor(getContext().getColor(R.color.me_info_40black));
            textView.setBackground(new RoundedBackground(Color.parseColor("#0518181A")));
        }
    }

    /**
     * Passing null stops click reports; tapped chips still take the selected look.
     */
    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.listener = listener;
    }
}
