/*
 * Takes the labels chosen in the label editor and pushes them into the owning
 * NextStepOriginalFragment, reaching it through that class's static accessors. The view model and
 * the label field get the same list, then the draft is flagged unsaved and an auto-save is
 * scheduled.
 */
package com.huawei.chaspark.ui.post.fragment;

import com.huawei.chaspark.ui.post.LabelEditActivity;

import java.util.ArrayList;

import unnamed.Logger;

public class LabelSelectCallback implements LabelEditActivity.LabelsCallback {
    private final NextStepOriginalFragment fragment;

    public LabelSelectCallback(NextStepOriginalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLabelsSelected(ArrayList tags) {
        Logger.debug(getClass().getName(), "mLabelField.setOptionClickListener");
        com.huawei.chaspark.ui.post.fragment.NextStepOriginalFragment.getViewModel(fragment).setLabelList(tags);
        com.huawei.chaspark.ui.post.fragment.NextStepOriginalFragment.getLabelField(fragment).setLabelList(tags);
        com.huawei.chaspark.ui.post.fragment.NextStepOriginalFragment.getViewModel(fragment).setDraftUnsaved(true);
        com.huawei.chaspark.ui.post.fragment.NextStepOriginalFragment.getHelper(fragment).scheduleAutoSave();
    }
}
