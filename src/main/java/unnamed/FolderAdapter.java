/*
 * Shows favourite folders, each with a radio icon. The selected flag lives on each FoldersBean, so
 * the selection travels with the beans rather than the adapter. select clears every flag, sets one
 * and redraws all rows, and getSelectedFolder scans for the first flag that is set.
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

import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.main.video.model.Favorites;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourite folders with a single selection: a tapped row becomes the only selected folder, kept in
 * each folder's selected flag.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {
    /**
     * Public and mutable. Direct changes to it only show after a notify call.
     */
    public final List<Favorites.FoldersBean> folders = new ArrayList<>();

    public void setData(List<Favorites.FoldersBean> data) {
        // The beans are added as given, so their selected flags stay as the caller set them;
        // setData does not reset them.
        folders.clear();
        if (data != null) {
            folders.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * The first selected folder, or null when none is selected.
     */
    public Favorites.FoldersBean getSelectedFolder() {
        for (Favorites.FoldersBean folder : folders) {
            // When several flags are set, the first folder in list order wins.
            if (folder.selected) {
                return folder;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public FolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_select_favorites_item_layout, parent, false);
        return new FolderHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FolderHolder holder, int position) {
        Favorites.FoldersBean folder = folders.get(position);
        holder.nameView.setText(folder.getName());
        // A missing or empty count shows as "0".
        String stat = TextUtils.isEmpty(folder.getStat()) ? "0" : folder.getStat();
        String content = holder.itemView.getContext().getString(R.string.favorite_contents, stat);
        // A visibleRange of 1 is a private folder.
        int visibility = folder.getVisibleRange() == 1 ? R.string.home_radio_private : R.string.home_radio_public;
        // The description is the count text, " · ", then the private or public label.
        holder.descView.setText(content + " · " + holder.itemView.getContext().getString(visibility));
        holder.iconView.setImageResource(folder.selected
                ? R.drawable.ic_radio_button_selected : R.drawable.ic_radio_button_unselected);
        // The position is read at tap time. NO_POSITION (-1) fails the range check in select and
        // is ignored.
        holder.itemView.setOnClickListener(v -> select(holder.getBindingAdapterPosition()));
    }

    public void select(int position) {
        // Out-of-range positions are ignored and leave the current selection unchanged.
        if (position < 0 || position >= folders.size()) {
            return;
        }
        for (Favorites.FoldersBean folder : folders) {
            folder.selected = false;
        }
        folders.get(position).selected = true;
        // All rows are redrawn because the previously selected row also needs its icon reset.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public static final class FolderHolder extends RecyclerView.ViewHolder {
        public final TextView nameView, descView;
        public final ImageView iconView;

        public FolderHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            descView = itemView.findViewById(R.id.tv_desc);
            iconView = itemView.findViewById(R.id.iv_radio);
        }
    }
}
