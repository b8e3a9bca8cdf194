/*
 * Dialog-confirm handler that appends the entered contact to the recommended-expert list held by
 * the view model of the PuzzleRecommendActivity it was built with.
 */
package com.huawei.chaspark.ui.puzzle;

import com.huawei.chaspark.ui.puzzle.bean.ContactInfo;

import unnamed.ContactInfoDialog;

public class ContactAddCallback implements ContactInfoDialog.OnConfirmListener {
    public final PuzzleRecommendActivity activity;

    public ContactAddCallback(PuzzleRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(ContactInfo info) {
        PuzzleRecommendActivity.getViewModel(activity).addRecommendExpert(info);
    }
}
