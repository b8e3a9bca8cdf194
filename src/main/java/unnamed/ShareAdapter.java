/*
 * List adapter for share targets. Each position binds one ShareMode's image and string resources
 * into an item_share_mode cell. Titles are resolved through a LanguageManager set to the given
 * language, if one was passed. A tap reports the current adapter position to the registered
 * listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.share.ShareMode;
import com.huawei.chaspark.widget.comment.Language;

import java.util.List;

/**
 * One cell per share target: the mode's icon above its title. With a language the titles come
 * from that language's resources, otherwise from the context.
 */
public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {
    public final Context context;
    public final List<ShareMode> modes;
    public final LanguageManager languageManager;
    public ItemClickListener itemClickListener;

    public ShareAdapter(Context context, List<ShareMode> modes, Language language) {
        this.context = context;
        this.modes = modes;
        // The manager is created only when a language is given; with a null language it stays null
        // and titles come from the context's resources.
        if (language != null) {
            languageManager = new LanguageManager(context);
            languageManager.setLanguage(language);
        } else {
            languageManager = null;
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShareViewHolder(LayoutInflater.from(context).inflate(R.layout.item_share_mode, parent, false));
    }

    @Override
    public void onBindViewHolder(ShareViewHolder holder, int position) {
        ShareMode mode = modes.get(position);
        holder.iconView.setImageResource(mode.getImageValue());
        holder.nameView.setText(languageManager != null
                ? languageManager.getString(mode.getStringValue())
                : context.getString(mode.getStringValue()));
        // A new click listener is set on every bind. It reads the position at click time, so an
        // item that has moved since binding reports its current index.
        holder.itemView.setOnClickListener(v -> {
            int adapterPosition = holder.getBindingAdapterPosition();
            // NO_POSITION means the holder is no longer bound to an adapter item, so the tap is
            // dropped. Taps before a listener is set are dropped as well.
            if (itemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(adapterPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called for it.
        return modes == null ? 0 : modes.size();
    }

    public static class ShareViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView nameView;

        public ShareViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_share_icon);
            nameView = itemView.findViewById(R.id.tv_share_name);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
