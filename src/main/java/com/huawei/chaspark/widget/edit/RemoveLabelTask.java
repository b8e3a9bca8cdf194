package com.huawei.chaspark.widget.edit;

import com.huawei.chaspark.bean.Domain;

public class RemoveLabelTask implements Runnable {
    public final RemoveClickListener listener;
    public final int position;

    public RemoveLabelTask(RemoveClickListener removeClickListener, int labPosition) {
        listener = removeClickListener;
        position = labPosition;
    }

    @Override
    public void run() {
        // Removes by index; RemoveClickListener reads it when this runs and skips NO_POSITION.
        Domain removedLabel = listener.labelEditView.labels.remove(position);
        if (removedLabel == null) {
            return;
        }

        // This branch is taken if the list held at least maxNum before the removal, so that
        // dropping from maxNum to maxNum-1 also refreshes the trailing item, which turns from
        // hint back to input.
        if (listener.labelEditView.labels.size() + 1 >= listener.labelEditView.maxNum) {
            // 已达到最大数量，替换为标签提示
            listener.labelEditView.adapter.notifyDataSetChanged();
        } else {
            // 移除当前项
            listener.labelEditView.adapter.notifyItemRemoved(position);
        }

        listener.labelEditView.updateEmptyState();

        // 键盘显示时，聚焦输入框并清空已输入文字
        listener.focusInputIfVisible();

        if (listener.labelEditView.removeListener != null) {
            listener.labelEditView.removeListener.onLabelRemoved(removedLabel);
        }
    }
}
