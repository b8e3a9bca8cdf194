/*
 * Dialog-confirm handler that overwrites the recommended expert at the list index captured when
 * the dialog was opened. It goes through the PuzzleRecommendActivity view model.
 */
package com.huawei.chaspark.ui.puzzle;

import com.huawei.chaspark.ui.puzzle.bean.ContactInfo;

import unnamed.ContactInfoDialog;

public class ContactEditCallback implements ContactInfoDialog.OnConfirmListener {
    public final int position;
    public final PuzzleRecommendActivity activity;

    public ContactEditCallback(PuzzleRecommendActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onConfirm(ContactInfo contactInfo) {
        PuzzleRecommendActivity.getViewModel(activity).updateRecommendExpert(position, contactInfo);
    }
}
