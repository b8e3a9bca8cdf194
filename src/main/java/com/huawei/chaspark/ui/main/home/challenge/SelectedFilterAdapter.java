/*
 * Shows the currently applied filters as removable entries in a RecyclerView. Each item is a
 * String array read as [field, id, shown text]. The holder displays the text, and a tap on its
 * delete button records an analytics event and passes all three values to FilterRemoveListener.
 */
package com.huawei.chaspark.ui.main.home.challenge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsTracker;

public class SelectedFilterAdapter extends RecyclerView.Adapter {

    public interface FilterRemoveListener {
        /**
         * 筛选器被删除后进行回调
         *
         * @param field         筛选字段
         * @param id            筛选字段的id
         * @param filterContent 筛选器的内容（用户看到的）
         */
        void onFilterRemoved(String field, String id, String filterContent);
    }

    public Context context;
    public FilterRemoveListener removeListener;
    /**
     * Each array needs at least three entries: field at 0, id at 1, and the text shown to the user
     * at 2.
     */
    public List<String[]> items;
    public String source;

    /**
     * 构造器
     *
     */
    public SelectedFilterAdapter(Context context, String source, FilterRemoveListener removeListener) {
        this.items = new ArrayList<>();
        this.context = context;
        this.source = source;
        this.removeListener = removeListener;
    }

    /**
     * 设置待展示的筛选条件
     *
     */
    public void setItems(List<String[]> items) {
        // The list is cleared first, so a null argument leaves the adapter empty; otherwise the
        // entries are copied into the adapter's own list.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SelectedFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.selected_filter_item, parent, false);
        return new SelectedFilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectedFilterViewHolder itemHolder = (SelectedFilterViewHolder) holder;
        // source goes to every holder and is sent with each delete analytics event.
        itemHolder.bind(items.get(position), position, source);
    }

    /**
     * 已筛选条目视图容器
     *
     */
    public class SelectedFilterViewHolder extends RecyclerView.ViewHolder {
        public SelectedFilterViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(String[] filterItem, int index, String source) {
            ImageView deleteButton = itemView.findViewById(R.id.btn_delete);
            TextView filterDescription = itemView.findViewById(R.id.item_description);
            filterDescription.setText(filterItem[2]);
            // 如果用户点击了按钮，将条目从已筛选列表中删除
            deleteButton.setOnClickListener((view) -> {
                onDeleteClicked(index, filterItem, source, view);
            });
        }

        public final void onDeleteClicked(int index, String[] filterItem, String source, View view) {
            // Records the delete with a fixed event label, the item's bound position, its shown
            // text and the adapter's source.
            AnalyticsTracker.traceFunctionEvent("app_challenges_function", "\u7b5b\u9009\u5220\u9664",
                    index, "", filterItem[2], source);
            // removeListener is called without a null check, so it must be supplied in the
            // constructor before any delete tap reaches here.
            SelectedFilterAdapter.this.removeListener.onFilterRemoved(filterItem[0], filterItem[1], filterItem[2]);
        }
    }
}
