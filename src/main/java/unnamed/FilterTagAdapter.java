/*
 * Keeps two indexes into the options. selectedPosition is what the tags show and what taps change;
 * appliedPosition is the last kept choice. A tap only moves selectedPosition and redraws the tags.
 * applySelection copies selectedPosition into appliedPosition, revertSelection copies it back, and
 * clearSelection resets the shown choice to 0 while leaving the kept one alone. Tag views are
 * built in code rather than inflated.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.widget.LabelTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The option tags of one filter group, one of them chosen. A tap changes the pending choice only;
 * applySelection keeps it, revertSelection goes back to the last kept one, and clearSelection
 * goes back to the first option.
 */
public final class FilterTagAdapter extends RecyclerView.Adapter<FilterTagAdapter.TagHolder> {
    private final Context context;

    /**
     * The adapter's own copy of the options, so later changes to the caller's list do not reach
     * it.
     */
    private final List<String> items = new ArrayList<>();

    /**
     * The index shown as checked. An index with no matching option leaves every tag unchecked.
     */
    private int selectedPosition;

    /**
     * The last kept choice, which revertSelection returns to.
     */
    private int appliedPosition;

    public FilterTagAdapter(Context context, int selectedPosition, List<String> items) {
        this.context = context;
        this.selectedPosition = selectedPosition;
        // Both indexes start equal, so nothing is pending at first.
        this.appliedPosition = selectedPosition;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Sets the choice from outside (a restored filter): it is kept at once, not left pending.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        appliedPosition = position;
    }

    /**
     * Replaces the options; a choice beyond the new options falls back to the first one.
     */
    public void setItems(List<String> labels) {
        items.clear();
        if (labels != null) {
            items.addAll(labels);
        }
        // A choice past the end of the new list resets to 0. For example, choice 3 with two new
        // options becomes 0. An index that is still in range is kept even when its label has
        // changed.
        if (selectedPosition >= items.size()) {
            selectedPosition = 0;
        }
        if (appliedPosition >= items.size()) {
            appliedPosition = 0;
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        // appliedPosition is left as it was, so revertSelection undoes a clear and applySelection
        // keeps it.
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    public void revertSelection() {
        selectedPosition = appliedPosition;
        notifyDataSetChanged();
    }

    public void applySelection() {
        appliedPosition = selectedPosition;
    }

    @NonNull
    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LabelTextView view = new LabelTextView(context);
        // Padding and margins are set in dp and converted to pixels, so tag size scales with
        // screen density. Text size in sp follows the user's font scale.
        int horizontal = DensityUtils.dpToPx(context, 12.0F);
        int vertical = DensityUtils.dpToPx(context, 6.0F);
        view.setPadding(horizontal, vertical, horizontal, vertical);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setSingleLine();
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = DensityUtils.dpToPx(context, 4.0F);
        lp.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(lp);
        return new TagHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TagHolder holder, int position) {
        holder.labelView.setText(items.get(position));
        holder.labelView.setChecked(position == selectedPosition);
        holder.labelView.setOnClickListener(v -> {
            int clicked = holder.getBindingAdapterPosition();
            // A tap on the tag already chosen changes nothing and causes no redraw.
            if (clicked == RecyclerView.NO_POSITION || clicked == selectedPosition) {
                return;
            }
            selectedPosition = clicked;
            // The whole list is redrawn because the previously checked tag must also be unchecked.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class TagHolder extends RecyclerView.ViewHolder {
        public final LabelTextView labelView;

        public TagHolder(@NonNull LabelTextView itemView) {
            super(itemView);
            this.labelView = itemView;
        }
    }
}
