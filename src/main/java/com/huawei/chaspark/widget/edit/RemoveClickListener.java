/*
 * Handles taps on a label chip's remove icon. The holder stored in the icon's tag is turned, on
 * the label view's handler, into a RemoveLabelTask for its current position, and
 * focusInputIfVisible later refocuses the input if the keyboard is up.
 */
package com.huawei.chaspark.widget.edit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RemoveClickListener implements View.OnClickListener {
    public final LabelEditView labelEditView;

    public RemoveClickListener(LabelEditView labelEditView) {
        this.labelEditView = labelEditView;
    }

    /**
     * 键盘显示时，聚焦输入框并清空已输入文字
     */
    public final void focusInputIfVisible() {
        // Focus is requested 50 ms later through FocusInputTask, and only when the keyboard
        // listener reports the keyboard as showing.
        if (labelEditView.keyboardShown) {
            labelEditView.handler.postDelayed(new FocusInputTask(this), 50);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (!(tag instanceof LabelEditView.LabelViewHolder)) {
            return;
        }
        LabelEditView.LabelViewHolder holder = ((LabelEditView.LabelViewHolder) tag);
        // The position is read when the removal runs on the handler, not at click time.
        labelEditView.handler.post(() -> {
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                new RemoveLabelTask(this, position).run();
            }
        });
    }
}
