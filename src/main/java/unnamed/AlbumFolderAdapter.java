/*
 * Shows LocalMediaFolder albums in a RecyclerView, one row per folder with a cover, a
 * name-and-count label and a selection tag. onCreateViewHolder inflates an injected or built-in
 * row layout, the FolderViewHolder constructor applies the AlbumWindowStyle from the shared
 * SelectorConfig, and bindFolder fills the row from the folder at that position. Row clicks go to
 * the OnAlbumItemClickListener set through setOnItemClickListener. setFolders must run before the
 * list is shown, because folders starts null and getItemCount reads it directly.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.R;
import com.luck.picture.lib.config.InjectResourceSource;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.interfaces.OnAlbumItemClickListener;
import com.luck.picture.lib.style.AlbumWindowStyle;

import java.util.ArrayList;
import java.util.List;

public final class AlbumFolderAdapter extends RecyclerView.Adapter {
    public final SelectorConfig selectorConfig;
    public List folders;
    public OnAlbumItemClickListener itemClickListener;


    public AlbumFolderAdapter(SelectorConfig selectionConfig) {
        super();
        this.selectorConfig =selectionConfig;
    }

    @Override
    public int getItemCount() {
        return this.folders.size();
    }

    public final void setFolders(List albumList) {
        // Copies the list, so later changes to the caller's list do not reach the adapter; nothing
        // is notified here, so the caller must refresh the RecyclerView.
        this.folders = new ArrayList(albumList);
    }

    public final List getFolders() {
        List folders = this.folders;
        // Before setFolders this returns a new empty list that is not stored, so adding to it does
        // not change the adapter.
        if (folders == null) {
            folders = new ArrayList();
        }
        return folders;
    }

    public void bindFolder(final FolderViewHolder holder, final int position) {
        List<LocalMediaFolder> folders = this.folders;
        final LocalMediaFolder folder = folders.get(position);
        final String name = folder.getFolderName();
        final int imageNum = folder.getFolderTotalNum();
        final String imagePath = folder.getFirstImagePath();
        boolean isSelected = folder.isSelectTag();
        // INVISIBLE, not GONE, so the tag keeps its space in the row.
        holder.getSelectTag().setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);

        LocalMediaFolder lastSelectedFolderEntity = selectorConfig.currentLocalMediaFolder;
        // Compares bucket ids rather than objects, so a reloaded folder for the same bucket is
        // still marked as the current album; with no current folder no row is marked.
        holder.itemView.setSelected(lastSelectedFolderEntity != null && folder.getBucketId() == lastSelectedFolderEntity.getBucketId());

        // Audio folders get a fixed placeholder; other covers load only when an image engine is
        // configured.
        if (PictureMimeType.isHasAudio(folder.getFirstMimeType())) {
            holder.getFirstImage().setImageResource(R.drawable.ps_audio_placeholder);
        } else {
            if (selectorConfig.imageEngine != null) {
                selectorConfig.imageEngine.loadAlbumCover(holder.itemView.getContext(), imagePath, holder.getFirstImage());
            }
        }

        Context context = holder.itemView.getContext();
        holder.getFolderName().setText(context.getString(R.string.ps_camera_roll_num, name, imageNum));
        // Reports the position and folder captured at this bind; clicks do nothing while no
        // listener is set.
        holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, folder);
            }
        });
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup  parent, int viewType) {
        int layout = InjectResourceSource.getLayoutResource(parent.getContext(), 6, selectorConfig);
        // A result of 0 means no layout was injected, so the built-in row layout is used.
        if (layout == 0) {
            layout = R.layout.ps_album_folder_item;
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new FolderViewHolder(itemView);
    }

    public final void setOnItemClickListener(OnAlbumItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFolder((FolderViewHolder) holder, position);
    }

    public final class FolderViewHolder extends RecyclerView.ViewHolder {


        public ImageView firstImage;
        public TextView folderName;
        public TextView selectTag;

        public FolderViewHolder(View itemView) {
            super(itemView);

            this.firstImage =
                    (ImageView) itemView.findViewById(R.id.first_image);
            this.folderName =
                    (TextView) itemView.findViewById(R.id.tv_folder_name);
            this.selectTag =
                    (TextView) itemView.findViewById(R.id.tv_select_tag);

            // Values of 0, and text sizes that are not positive, count as unset, so the row
            // layout's own background, color and size stay.
            AlbumWindowStyle colorStyle = selectorConfig.selectorStyle.getAlbumWindowStyle();
            int folderBackgroundResId = colorStyle.getAlbumAdapterItemBackground();
            if (folderBackgroundResId != 0) {
                itemView.setBackgroundResource(folderBackgroundResId);
            }
            int checkBackgroundResId = colorStyle.getAlbumAdapterItemSelectStyle();
            if (checkBackgroundResId != 0) {
                this.selectTag.setBackgroundResource(checkBackgroundResId);
            }
            int textColor = colorStyle.getAlbumAdapterItemTitleColor();
            if (textColor != 0) {
                this.folderName.setTextColor(textColor);
            }
            int textSize = colorStyle.getAlbumAdapterItemTitleSize();
            if (textSize > 0) {
                this.folderName.setTextSize(textSize);
            }
        }
        
        public final ImageView getFirstImage() {
            return this.firstImage;
        }

        public final TextView getFolderName() {
            return this.folderName;
        }

        public final TextView getSelectTag() {
            return this.selectTag;
        }
   
	}

    
}
