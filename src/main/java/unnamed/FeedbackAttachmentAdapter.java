/*
 * Holds the attachment list of the feedback form and renders it. addItem and removeItem change the
 * list, notify the RecyclerView and then call the subclass's onItemsChanged. The getters read the
 * same list for submission. setSubmitted switches every row to read-only by rebinding. Each delete
 * button removes the row at its current adapter position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.main.mine.model.AttachmentFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Attachments of the feedback form: one row per file with its name, its upload progress while
 * uploading, and a delete button until the form is submitted. onItemsChanged runs after every
 * add or remove.
 */
public abstract class FeedbackAttachmentAdapter extends RecyclerView.Adapter<FeedbackAttachmentAdapter.AttachmentViewHolder> {

    private final LayoutInflater inflater;

    private final List<AttachmentFile> files = new ArrayList<>();

    /**
     * Once true, no row shows a delete button.
     */
    private boolean submitted;

    public FeedbackAttachmentAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public abstract void onItemsChanged();

    public void addItem(AttachmentFile file) {
        files.add(file);
        // A new file always goes at the end, so only that position is announced.
        notifyItemInserted(files.size() - 1);
        onItemsChanged();
    }

    public void removeItem(int position) {
        // An out-of-range position is ignored. This includes -1, which getBindingAdapterPosition
        // returns for a detached row.
        if (position < 0 || position >= files.size()) {
            return;
        }
        files.remove(position);
        // Rebinds every row after a removal.
        notifyDataSetChanged();
        onItemsChanged();
    }

    public List<AttachmentFile> getFiles() {
        // A copy, so callers cannot change the adapter's list through it.
        return new ArrayList<>(files);
    }

    public List<String> getPaths() {
        List<String> paths = new ArrayList<>();
        for (AttachmentFile file : files) {
            // One path per file, in list order, including files still uploading.
            paths.add(file.data.getPath());
        }
        return paths;
    }

    /**
     * Ids of the attachments that finished uploading; files without an id are left out.
     */
    public List<String> getAttachmentIds() {
        List<String> ids = new ArrayList<>();
        for (AttachmentFile file : files) {
            String id = file.data.getId();
            if (id != null && !id.isEmpty()) {
                ids.add(id);
            }
        }
        return ids;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @NonNull
    @Override
    public AttachmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AttachmentViewHolder(inflater.inflate(R.layout.mine_feedback_attachment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AttachmentViewHolder holder, int position) {
        AttachmentFile file = files.get(position);
        holder.nameView.setText(file.data.getPath_name());
        // The progress bar shows only while this file uploads; the value is set either way.
        boolean uploading = file.state == AttachmentFile.STATE_UPLOADING;
        holder.progressBar.setVisibility(uploading ? View.VISIBLE : View.GONE);
        holder.progressBar.setProgress(file.progress);
        // The delete button is hidden while the file uploads or after submit, so neither can be
        // removed then.
        holder.deleteView.setVisibility(submitted || uploading ? View.GONE : View.VISIBLE);
        // The position is read at click time, so earlier removals do not make the wrong row go.
        holder.deleteView.setOnClickListener(v -> removeItem(holder.getBindingAdapterPosition()));
    }

    public static final class AttachmentViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final ProgressBar progressBar;
        public final ImageView deleteView;

        public AttachmentViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_attachment_name);
            progressBar = (ProgressBar) view.findViewById(R.id.pb_attachment_progress);
            deleteView = (ImageView) view.findViewById(R.id.iv_attachment_delete);
        }
    }
}
