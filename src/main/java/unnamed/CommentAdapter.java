/*
 * Keeps its own copy of the comments it is given. Each LiveComment's name and message fields are
 * bound into the two text views of an item_live_comment row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.LiveComment;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a live channel's comments: the commenter's name over the message.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {
    private final Context context;
    private final List<LiveComment> items = new ArrayList<>();

    public CommentAdapter(Context context, List<LiveComment> items) {
        this.context = context;
        if (items != null) {
            // Copies the caller's list, so later changes to that list do not reach the rows until
            // setItems is called.
            this.items.addAll(items);
        }
    }

    /**
     * Replaces the rows with the given comments; null leaves the list empty.
     */
    public void setItems(List<LiveComment> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        // Full redraw, because the whole list is replaced.
        notifyDataSetChanged();
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_live_comment, parent, false);
        return new CommentHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        LiveComment comment = items.get(position);
        // The fields are read directly; a null name or message shows as empty text.
        holder.name.setText(comment.name);
        holder.message.setText(comment.message);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class CommentHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView message;

        CommentHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused on every bind.
            name = itemView.findViewById(R.id.tv_comment_name);
            message = itemView.findViewById(R.id.tv_comment_message);
        }
    }
}
