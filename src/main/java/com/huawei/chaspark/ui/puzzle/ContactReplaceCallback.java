/*
 * Dialog-confirm handler for editing the recommender contact shown on PuzzleRecommendNextActivity.
 * It stores a new ContactInfo built from the dialog's one, flags the content as changed and
 * restarts polling.
 */
package com.huawei.chaspark.ui.puzzle;

import com.huawei.chaspark.ui.puzzle.bean.ContactInfo;

import unnamed.ContactInfoDialog;

public class ContactReplaceCallback implements ContactInfoDialog.OnConfirmListener {
    public final PuzzleRecommendNextActivity activity;

    public ContactReplaceCallback(PuzzleRecommendNextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(ContactInfo contactInfo) {
        ContactInfo copy = new ContactInfo(contactInfo);
        PuzzleRecommendNextActivity.getViewModel(activity).setContact(copy);
        PuzzleRecommendNextActivity.getViewModel(activity).notifyContentChanged();
        // Polling restarts only after the view model already holds the new contact.
        PuzzleRecommendNextActivity.getHelper(activity).startPolling();
    }
}
