/*
 * Binds content rows from a raw list. Every holder gets the ItemPlayer given to the adapter. Each
 * bind passes the current ContentLoader on to the holder's bindActions, and it fills the title,
 * summary, cover and counts from the ContentItem at that position.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huawei.chaspark.R;
import com.huawei.chaspark.base.ItemPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of science and paper contents: title, summary, cover and counts; row clicks and the
 * favourite and share actions go to the ContentLoader, the sound button to the player.
 */
public class ScienceListAdapter extends RecyclerView.Adapter<ScienceListAdapter.ScienceViewHolder> {
    public final ItemPlayer player;
    /**
     * Raw list that may hold items of other types; only ContentItem entries are bound.
     */
    public List list = new ArrayList();
    public ContentLoader contentLoader;

    public ScienceListAdapter() {
        this(null);
    }

    public ScienceListAdapter(ItemPlayer player) {
        this.player = player;
    }

    public void setContentLoader(ContentLoader contentLoader) {
        this.contentLoader = contentLoader;
    }

    public void setList(List list) {
        // Keeps the caller's list, not a copy, and sends no change notification, so the caller
        // must notify after setting. A null list becomes empty.
        this.list = list == null ? new ArrayList() : list;
    }

    public void setData(List data) {
        // Same as setList.
        setList(data);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public ScienceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_science_content, parent, false);
        // Holders get the adapter's player; the no-argument constructor leaves it null.
        return new ScienceViewHolder(view, player);
    }

    @Override
    public void onBindViewHolder(@NonNull ScienceViewHolder holder, int position) {
        Object item = list.get(position);
        // Entries of other types are left unbound.
        if (item instanceof ContentItem) {
            // The loader is passed at bind time, so rows bound before setContentLoader received
            // the earlier value.
            holder.bind(position, (ContentItem) item, contentLoader);
        }
    }

    public static class ScienceViewHolder extends PaperViewHolder {
        public final TextView titleView;
        public final TextView summaryView;
        public final ImageView coverView;

        public ScienceViewHolder(View itemView, ItemPlayer player) {
            super(itemView, player);
            titleView = itemView.findViewById(R.id.title);
            summaryView = itemView.findViewById(R.id.summary);
            coverView = itemView.findViewById(R.id.cover);
        }

        public void bind(int position, ContentItem item, ContentLoader contentLoader) {
            titleView.setText(item.getTitle());
            // The plain title is set first, and bindTitle then receives the same item.
            bindTitle(titleView, item);
            String summary = item.getSummary();
            // The summary passes through stripHtmlAndTags; an empty or null summary shows as empty
            // text.
            summaryView.setText(TextUtils.isEmpty(summary) ? "" : stripHtmlAndTags(summary));
            String cover = item.getImgUrl();
            // Visibility is set on every bind because holders are reused, so a cover hidden for
            // one item comes back for the next.
            if (TextUtils.isEmpty(cover)) {
                coverView.setVisibility(View.GONE);
            } else {
                coverView.setVisibility(View.VISIBLE);
                // Glide.with(coverView) ties the load to the view's lifecycle, and loading into
                // the same view replaces any earlier request for it.
                Glide.with(coverView).load(cover).into(coverView);
            }
            updateFavoriteCount(item.isFavorite(), item.getFavoriteCount());
            updateShareCount(item.getShareCount());
            bindActions(position, item, contentLoader);
        }
    }
}
