/*
 * Dialog-confirm handler for choosing the recommender contact on PuzzleRecommendNextActivity. It
 * stores a new ContactInfo built from the dialog's one, marks the content changed and restarts
 * polling.
 */
package com.huawei.chaspark.ui.puzzle;

import com.huawei.chaspark.ui.puzzle.bean.ContactInfo;

import unnamed.ContactInfoDialog;

public class ContactSaveCallback implements ContactInfoDialog.OnConfirmListener {
    public final PuzzleRecommendNextActivity activity;

    public ContactSaveCallback(PuzzleRecommendNextActivity activity) {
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
