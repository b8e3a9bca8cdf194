/*
 * Binds FieldType items to checkable label rows and keeps the selected ones in a separate list. A
 * tap toggles the item's membership, redraws that row and reports the new selection size to the
 * listener. setFields keeps only those selections still in the new list, while setSelectedFields
 * replaces the selection without calling the listener. Membership is decided by FieldType.equals
 * through contains, remove and retainAll.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.beansecond.FieldType;
import com.huawei.chaspark.widget.LabelTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields of SelectFieldDialog as checkable labels. A tap toggles a field and reports how many
 * fields are now selected.
 */
public class FieldAdapter extends RecyclerView.Adapter<FieldAdapter.FieldViewHolder> {
    private final LayoutInflater inflater;
    private final SelectionCountListener listener;
    private List<FieldType> fields;
    /**
     * Kept apart from fields, so it survives setFields. Lookups use equals, so an equal but
     * distinct FieldType instance counts as selected.
     */
    private final List<FieldType> selectedFields = new ArrayList<>();

    public FieldAdapter(Context context, SelectionCountListener listener, List<FieldType> fields) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        // The caller's list is kept as given, not copied, so changes the caller makes to it show
        // on the next bind.
        this.fields = fields == null ? new ArrayList<>() : fields;
    }

    public void setFields(List<FieldType> fields) {
        this.fields = fields == null ? new ArrayList<>() : fields;
        // Drops selections missing from the new list. For example, selected {A, B} with new fields
        // {B, C} leaves {B}.
        selectedFields.retainAll(this.fields);
        notifyDataSetChanged();
    }

    public List<FieldType> getSelectedFields() {
        // Returns a copy, so callers cannot change the adapter's selection through it.
        return new ArrayList<>(selectedFields);
    }

    public void setSelectedFields(List<FieldType> selected) {
        selectedFields.clear();
        if (selected != null) {
            selectedFields.addAll(selected);
        }
        notifyDataSetChanged();
    }

    @Override
    public FieldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FieldViewHolder(inflater.inflate(R.layout.post_field_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(FieldViewHolder holder, int position) {
        FieldType field = fields.get(position);
        holder.labelView.setText(field.getName());
        holder.labelView.setChecked(selectedFields.contains(field));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, not at bind time, because rows can move after
            // binding. NO_POSITION means the row is being removed, so the tap is ignored.
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            FieldType item = fields.get(pos);
            // remove returns false when the item was not selected. One call therefore deselects a
            // selected item, and a false result leads to selecting it.
            if (!selectedFields.remove(item)) {
                selectedFields.add(item);
            }
            notifyItemChanged(pos);
            if (listener != null) {
                listener.onSelectionChanged(selectedFields.size());
            }
        });
    }

    @Override
    public int getItemCount() {
        return fields.size();
    }

    public interface SelectionCountListener {
        void onSelectionChanged(int count);
    }

    public static final class FieldViewHolder extends RecyclerView.ViewHolder {
        public final LabelTextView labelView;

        public FieldViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tv_content);
        }
    }
}
