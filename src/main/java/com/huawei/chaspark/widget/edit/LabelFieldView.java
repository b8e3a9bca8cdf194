/*
 * Edits a list of labels. A TextFieldView row at the top shows a caption and an option text, and a
 * flex-wrapping RecyclerView below it shows one chip per label with a close icon. setLabelList
 * replaces the backing list, refreshes the adapter, hides the list when it is empty, and lets
 * updateOptionHint switch the option text between the "please enter" and "edit" strings. Tapping a
 * chip's close icon removes that label through one shared click listener, which reports the new
 * count to the optional OnItemCountChangeListener. While frozen, removals are ignored and the text
 * field is frozen as well.
 */
package com.huawei.chaspark.widget.edit;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.Domain;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.Freezable;
import unnamed.OnItemCountChangeListener;
import unnamed.RoundedBackground;

/**
 * 标签编辑框
 */
public final class LabelFieldView extends FrameLayout implements Freezable {

    public final TextFieldView customLabelField;
    /**
     * Screen density from the display metrics, read once and used by dpToPx for every margin and
     * height set here.
     */
    public final float density;

    // adapter
    @NonNull
    public final LabelAdapter adapter;
    /**
     * Backing list that the adapter reads directly in getItemCount and bindItem. Every change to
     * it must be followed by a matching adapter notification, or the RecyclerView goes out of step
     * with the data.
     */
    public final List<Domain> labels = new ArrayList<>();

    public final LayoutInflater inflater;
    // RecyclerView
    public final RecyclerView recyclerView;

    @Nullable
    public OnItemCountChangeListener onItemCountChangeListener;

    /**
     * Option texts that updateOptionHint chooses between. The "please enter" one is shown while
     * the list is empty, and the edit one once it holds labels.
     */
    public final String editTitle;
    public final String pleaseEnterHint;
    //是否处于冻结状态
    public boolean frozen;


    public LabelFieldView(Context context) {
        this(context, null);
    }

    public LabelFieldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both children are stacked in this FrameLayout through super.addView. The field row is 48dp
     * tall and the list has a 42dp top margin, so the list's top edge falls inside the row's lower
     * 6dp, with an 8dp gap below the list.
     */
    public LabelFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        this.inflater = LayoutInflater.from(context);
        adapter = new LabelAdapter();
        editTitle = context.getString(R.string.publish_edit);
        pleaseEnterHint = context.getString(R.string.publish_pls_enter);
        customLabelField = new TextFieldView(context);
        customLabelField.setLabelText(R.string.publish_custom_label);
        customLabelField.setOptionText(pleaseEnterHint);
        recyclerView = new RecyclerView(context);
        // FlexboxLayoutManager lays the chips out in rows and wraps to a new row when the width
        // runs out.
        recyclerView.setLayoutManager(new FlexboxLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // With no item animator, removals and full refreshes take effect at once instead of
        // animating.
        recyclerView.setItemAnimator(null);
        super.addView(customLabelField, -1, new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(48)));
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = dpToPx(42);
        lp.bottomMargin = dpToPx(8);
        super.addView(recyclerView, -1, lp);
        // Runs only in the layout editor's preview. It fills the list with three sample labels so
        // the chips can be seen there.
        if (isInEditMode()) {
            Domain Domain = new Domain();
            Domain.domainName = "茶思屋";
            Domain Domain2 = new Domain();
            Domain2.domainName = "心声社区";
            Domain Domain3 = new Domain();
            Domain3.domainName = "WeLink";
            labels.add(Domain);
            labels.add(Domain2);
            labels.add(Domain3);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel for positive sizes. For example, at
     * density 2.625, 42dp gives 110.25 + 0.5 = 110.75, which becomes 110.
     */
    private int dpToPx(float dp) {
        return (int) (dp * density + 0.5f);
    }

    /**
     * Returns the live backing list, not a copy. Changes made through it reach the screen only
     * after an adapter notification.
     */
    public List<Domain> getLabelList() {
        return labels;
    }

    public final void updateOptionHint() {
        if (labels.isEmpty()) {
            customLabelField.setOptionText(pleaseEnterHint);
        } else {
            customLabelField.setOptionText(editTitle);
        }
    }

    @Override
    public void setFrozen(boolean frozen) {
        // Does nothing when the state is unchanged. Removals are blocked by the frozen check in
        // itemRemoveListener, not by disabling the RecyclerView alone.
        if (this.frozen != frozen) {
            this.frozen = frozen;
            customLabelField.setFrozen(frozen);
            recyclerView.setEnabled(!frozen);
        }
    }

    /**
     * 设置标签列表
     */
    public void setLabelList(List<Domain> labelList) {
        // Null or empty input leaves the list empty. The elements are copied into the own list, so
        // later changes to the caller's list do not show here.
        labels.clear();
        if (labelList != null && labelList.size() > 0) {
            labels.addAll(labelList);
        }
        // A full refresh is used because any item may have changed.
        adapter.notifyDataSetChanged();
        if (labels.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
        // Unlike removal by tap, this path does not call onItemCountChangeListener.
        updateOptionHint();
    }

    public void setOnItemCountChangeListener(@Nullable OnItemCountChangeListener onItemCountChangeListener) {
        this.onItemCountChangeListener = onItemCountChangeListener;
    }

    public void setOptionClickListener(View.OnClickListener optionClickListener) {
        customLabelField.setOptionClickListener(optionClickListener);
    }

    /**
     * Holds the chip views from post_field_list_item_layout. Each name is kept to one line at most
     * 200dp wide, with an ellipsis at the end, on a rounded background.
     */
    public final class LabelViewHolder extends RecyclerView.ViewHolder {

        public final View container;
        public final TextView nameView;
        public final ImageView closeView;

        public LabelViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.layout_container);
            nameView = itemView.findViewById(R.id.tv_name);
            closeView = itemView.findViewById(R.id.iv_close);
            nameView.setMaxLines(1);
            nameView.setMaxWidth(DensityUtils.dp2px(itemView.getContext(), 200));
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            container.setBackground(new RoundedBackground(itemView.getContext().getColor(R.color.me_info_5black)));
        }
    }

    /**
     * 删除标签的监听器
     */
    public final View.OnClickListener itemRemoveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // The close icon carries its holder as its tag, set in bindItem. Clicks from any view
            // without such a tag are ignored.
            if (frozen || !(tag instanceof LabelViewHolder)) {
                return;
            }
            // The position is read at click time because earlier removals shift later items; it
            // can be NO_POSITION (-1) while a layout is pending, so such clicks are ignored.
            int position = ((LabelViewHolder) tag).getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The label is removed from the list before notifyItemRemoved, so the adapter's count
            // already matches when the RecyclerView asks for it.
            labels.remove(position);
            adapter.notifyItemRemoved(position);
            // The hint is refreshed because this removal may have emptied the list.
            updateOptionHint();
            if (onItemCountChangeListener != null) {
                onItemCountChangeListener.onItemCountChanged(labels.size());
            }
        }
    };

    public final class LabelAdapter extends RecyclerView.Adapter<LabelViewHolder> {

        @NonNull
        @Override
        public LabelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.post_field_list_item_layout, parent, false);
            return new LabelViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull LabelViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public int getItemCount() {
            return labels.size();
        }

        public void bindItem(@NonNull LabelViewHolder holder, int position) {
            Domain Domain = labels.get(position);
            holder.nameView.setText(Domain.domainName);
            // Tagging the close icon with its holder lets the single shared listener look up the
            // item's current position at click time.
            holder.closeView.setTag(holder);
            holder.closeView.setOnClickListener(itemRemoveListener);
        }
    }
}
