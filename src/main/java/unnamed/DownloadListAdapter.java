/*
 * Binds DownLoadManageBean rows to the download manager list. The adapter holds the caller's list
 * itself and never copies it. Selection lives on each bean through setSelect and isSelect, so
 * selecting changes the beans the caller owns as well. In edit mode a row tap does not toggle the
 * row itself: it reports the row's current position to OnItemSelectListener, and the listener
 * decides what to do, for example by calling toggleSelected.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.main.mine.model.DownLoadManageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the download manager: file name, time and size, and a failure note for downloads that
 * failed. In edit mode each row shows a check box and a tap reports its position to the select
 * listener. The adapter keeps the list it is given, so the caller's later changes show after a
 * notify.
 */
public class DownloadListAdapter extends RecyclerView.Adapter<DownloadListAdapter.DownloadViewHolder> {

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }

    private final LayoutInflater inflater;

    /**
     * Starts as an empty list, so getItemCount works before setData is called.
     */
    private List<DownLoadManageBean> data = new ArrayList<>();

    private boolean editMode;

    private OnItemSelectListener onItemSelectListener;

    public DownloadListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the live list, so changes made through it show on screen only after a notify call.
     */
    public List<DownLoadManageBean> getData() {
        return data;
    }

    public void setData(List<DownLoadManageBean> data) {
        // A null list becomes a new empty list, so data is never null and every loop and size call
        // can rely on it.
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Leaving edit mode clears every selection, so the next time edit mode opens it starts
        // with nothing checked. Entering edit mode keeps any existing selections.
        if (!editMode) {
            for (DownLoadManageBean item : data) {
                item.setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    public void setAllSelected(boolean selected) {
        for (DownLoadManageBean item : data) {
            item.setSelect(selected);
        }
        notifyDataSetChanged();
    }

    public void toggleSelected(int position) {
        // An out-of-range position, such as NO_POSITION (-1) from a row being removed, is ignored.
        // Only that one row is redrawn.
        if (position < 0 || position >= data.size()) {
            return;
        }
        DownLoadManageBean item = data.get(position);
        item.setSelect(!item.isSelect());
        notifyItemChanged(position);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public DownloadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DownloadViewHolder(inflater.inflate(R.layout.mine_download_manage_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadViewHolder holder, int position) {
        DownLoadManageBean item = data.get(position);
        holder.nameView.setText(item.getName());
        holder.timeView.setText(item.getTime());
        holder.sizeView.setText(item.getSize());
        holder.errorView.setVisibility(item.isError() ? View.VISIBLE : View.GONE);
        // The failure text is set on every bind even while the view is hidden, so it is in place
        // whenever the row turns visible.
        holder.errorView.setText(R.string.home_download_failure);
        holder.checkView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The check image follows the bean's flag even when the box is hidden, so turning edit
        // mode on shows the correct state at once.
        holder.checkView.setImageResource(item.isSelect() ? R.drawable.ic_checkbox_selected : R.drawable.ic_checkbox_unselected);
        // Outside edit mode the listener is removed so a recycled row does not keep reporting
        // taps. The position is read at tap time through getBindingAdapterPosition, because the
        // position captured at bind time can go stale after items shift.
        holder.itemView.setOnClickListener(editMode ? v -> {
            if (onItemSelectListener != null) {
                onItemSelectListener.onItemSelect(holder.getBindingAdapterPosition());
            }
        } : null);
    }

    /**
     * Finds the five row views once when the holder is created, so binding does not look them up
     * again.
     */
    public static final class DownloadViewHolder extends RecyclerView.ViewHolder {
        public final ImageView checkView;
        public final TextView nameView;
        public final TextView timeView;
        public final TextView sizeView;
        public final TextView errorView;

        public DownloadViewHolder(View view) {
            super(view);
            checkView = (ImageView) view.findViewById(R.id.iv_download_check);
            nameView = (TextView) view.findViewById(R.id.tv_download_name);
            timeView = (TextView) view.findViewById(R.id.tv_download_time);
            sizeView = (TextView) view.findViewById(R.id.tv_download_size);
            errorView = (TextView) view.findViewById(R.id.tv_download_error);
        }
    }
}
