/*
 * Shows a list of log files, each row showing the date found in the file name and a checkbox icon
 * for its checked flag. The adapter keeps its own copy of the files, and the checked flags on
 * those LogFile objects are the only selection state. Row clicks toggle that flag while selection
 * mode is on, and getCheckedFiles gathers the selected files in list order.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.main.mine.model.LogFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Adapter：The LogFile List Adapter
 */
public final class LogFileAdapter extends RecyclerView.Adapter {
    @NonNull public final LayoutInflater inflater;
    public final List<LogFile> files = new ArrayList<>();
    /**
     * Matches four digits, a dash, two digits, a dash and two digits anywhere in a name; only the
     * first match is used.
     */
    public final Pattern DATE_PATTERN = Pattern.compile("(\\d{4}-\\d{2}-\\d{2})");
    /**
     * Starts true, so rows can be toggled until setSelectionMode(false) is called.
     */
    public boolean selectionMode = true;

    public LogFileAdapter(Context context) {
        this.inflater = LayoutInflater.from(ContextUtils.getAppContext(context));
    }
    
    /**
     * Copies the entries into the adapter's own list; null or empty input leaves the list empty
     * and still refreshes the view.
     */
    public void setFiles(List<LogFile> files) {
        this.files.clear();
        if (files != null && files.size() > 0) {
            this.files.addAll(files);
        }
        notifyDataSetChanged();
    }
    
    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Returns the first date-shaped part of the name, or the name unchanged when it is null, empty
     * or holds no match.
     */
    public final String extractDate(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        Matcher matcher = DATE_PATTERN.matcher(fileName);
        if (matcher.find() && matcher.groupCount() >= 1) {
            return matcher.group(1);
        }
        return fileName;
    }
    
    public List<File> getCheckedFiles() {
        List<File> checkedFiles = new ArrayList<>();
        for (LogFile file : files) {
            if (file.checked) {
                checkedFiles.add(file.file);
            }
        }
        return checkedFiles;
    }
    
    /**
     * Stores the row position in the view's tag so the shared click listener knows which file to
     * toggle.
     */
    public void bindItem(@NonNull LogFileViewHolder holder, int pos) {
        LogFile logFile = files.get(pos);
        holder.itemView.setTag(pos);
        holder.itemView.setOnClickListener(itemClickListener);
        String fileName = extractDate(logFile.file.getName());
        holder.nameView.setText(fileName);
        // log checkbox
        if (logFile.checked) {
            holder.iconView.setImageResource(R.drawable.ic_checkbox_selected);
        } else {
            holder.iconView.setImageResource(R.drawable.ic_checkbox_unselected);
        }
    }
    
    @Override
    public LogFileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.mine_feedback_log_file_item, parent, false);
        return new LogFileViewHolder(view);
    }
    /**
     * Checks the first file and unchecks every other one; an empty list only triggers a refresh.
     */
    public void selectOnlyFirst() {
        // 遍历当前列表的数据
        int size = files.size();
        for (int index = 0; index < size; index++) {
            LogFile file = files.get(index);
            if (index == 0) {
                file.checked = true;
            } else {
                file.checked = false;
            }
        }
        notifyDataSetChanged();
    }
    
    public static final class LogFileViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView nameView;
        
        public LogFileViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_name);
            iconView = view.findViewById(R.id.iv_icon);
        }
    }
    
    public final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicks are ignored entirely when selection mode is off.
            if (!selectionMode) {
                return;
            }
            Object tag = view.getTag();
            if (tag != null) {
                // The tag is the position stored at bind time; flipping the flag and refreshing
                // every row redraws that row's checkbox icon.
                int position = (int) tag;
                boolean check = files.get(position).checked;
                files.get(position).checked = !check;
                notifyDataSetChanged();
            }
        }
    };

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((LogFileViewHolder) holder, position);
    }
}
