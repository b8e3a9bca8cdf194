package com.huawei.chaspark.widget.edit;

import android.view.View;

public class RemoveClickListener implements View.OnClickListener {
    public final LabelEditView labelEditView;

    public RemoveClickListener(LabelEditView labelEditView) {
        this.labelEditView = labelEditView;
    }

    /**
     * 键盘显示时，聚焦输入框并清空已输入文字
     */
    public final void focusInputIfVisible() {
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
        // The position is read at click time; the removal itself runs later on the handler.
        int position = holder.getBindingAdapterPosition();
        labelEditView.handler.post(new RemoveLabelTask(this, position));
    }
}
