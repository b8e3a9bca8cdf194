/*
 * Shows the sub-puzzles of one puzzle set as plain single-line TextViews built in code, with list
 * changes diffed by the callback passed to the constructor. setContentId must be called before
 * clicks are useful, since each click hands the stored content id, the item and its current
 * adapter position to the listener.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.beansecond.PuzzleSub;
import com.huawei.chaspark.utilsecond.Utils;

/**
 * The sub-puzzles of one puzzle set, one numbered title line each ("01 title"); a click reports the
 * set's content id, the sub-puzzle and its position.
 */
public class PuzzleSubAdapter extends ListAdapter<PuzzleSub, PuzzleSubAdapter.SubViewHolder> {
    /**
     * May be null; clicks then do nothing.
     */
    public final OnPuzzleItemClickListener listener;
    public String contentId;

    public PuzzleSubAdapter(OnPuzzleItemClickListener listener, DiffUtil.ItemCallback<PuzzleSub> diffCallback) {
        super(diffCallback);
        this.listener = listener;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    @NonNull
    @Override
    public SubViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView item = new TextView(parent.getContext());
        ViewGroup.MarginLayoutParams param = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 8dp above and below, converted to pixels so the spacing scales with screen density.
        param.setMargins(0, Utils.dpToPxRounded(8), 0, Utils.dpToPxRounded(8));
        item.setLayoutParams(param);
        item.setMaxLines(1);
        item.setTextColor(Color.BLACK);
        item.setEllipsize(TextUtils.TruncateAt.END);
        item.setGravity(Gravity.CENTER_VERTICAL);
        return new SubViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull SubViewHolder holder, int position) {
        PuzzleSub item = getItem(position);
        ((TextView) holder.itemView).setText(String.format("%02d %s", position + 1, item.getTitle()));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at click time rather than captured at bind time, so it
                // stays right after items move; it can be RecyclerView.NO_POSITION if the holder
                // lost its adapter meanwhile. The content id is likewise read at click time.
                listener.onPuzzleItemClick(contentId, item, holder.getBindingAdapterPosition());
            }
        });
    }

    public static class SubViewHolder extends RecyclerView.ViewHolder {
        public SubViewHolder(@NonNull TextView itemView) {
            super(itemView);
        }
    }
}
