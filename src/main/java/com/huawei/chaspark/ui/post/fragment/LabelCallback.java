/*
 * Receives the labels chosen in the label editor and applies them to a NextStepReprintedFragment.
 * It stores them in the fragment's view model and label field, marks the draft unsaved and
 * schedules an auto-save.
 */
package com.huawei.chaspark.ui.post.fragment;

import com.huawei.chaspark.ui.post.LabelEditActivity;

import java.util.ArrayList;

public class LabelCallback implements LabelEditActivity.LabelsCallback {
    public final NextStepReprintedFragment fragment;

    public LabelCallback(NextStepReprintedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLabelsSelected(ArrayList labelList) {
        NextStepReprintedFragment.getViewModel(fragment).setLabelList(labelList);
        NextStepReprintedFragment.getLabelField(fragment).setLabelList(labelList);
        NextStepReprintedFragment.getViewModel(fragment).setDraftUnsaved(true);
        NextStepReprintedFragment.getHelper(fragment).scheduleAutoSave();
    }
}
