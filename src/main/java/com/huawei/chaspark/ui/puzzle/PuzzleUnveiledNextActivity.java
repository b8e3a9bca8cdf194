/*
 * Drives the second step of a "揭榜" submission: one contact, attachments and an agreement checkbox,
 * then submit. Contacts from the view model are rebuilt into the contact list. Selecting or
 * editing a contact opens ContactInfoDialog, whose confirmed value replaces the list with one
 * entry. The submit button is enabled only with at least one contact and a checked agreement; W3
 * users get the checkbox hidden and forced on. Submitting shows loading, stops polling, saves the
 * draft and reports it, and a valid result sets RESULT_OK and stops after 500 ms.
 */
package com.huawei.chaspark.ui.puzzle;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.ui.puzzle.bean.ContactInfo;
import com.huawei.chaspark.ui.puzzle.bean.PuzzleContent;
import com.huawei.chaspark.util.AttachmentPicker;
import com.huawei.chaspark.widget.basewidget.ClickOnceSpan;
import com.huawei.chaspark.widget.basewidget.CommonCheckBox;
import com.huawei.chaspark.widget.edit.SaveAndNextBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import unnamed.AnalyticsTracker;
import unnamed.PuzzleViewModel;
import unnamed.ContactDefaults;
import unnamed.ContactInfoDialog;
import unnamed.LoadActionListener;
import unnamed.Logger;
import unnamed.PuzzleUnveilViewModel;
import unnamed.PuzzleUnveiledNextBinding;
import unnamed.StatementDialog;

public final class PuzzleUnveiledNextActivity extends PuzzleBaseNextActivity<PuzzleUnveiledNextBinding> {
    public PuzzleUnveilViewModel viewModel;
    public PuzzleHelper helper;
    public AttachmentPicker fileChooser;

    /**
     * Unlike step one, content is not null-checked: if getPuzzleContent returns null, the catch
     * logs it and the event is sent with only the keys put before that point.
     */
    private void reportSubmit() {
        JSONObject properties = new JSONObject();
        try {
            properties.put("contribute_type", "揭榜");
            properties.put("permission_type", this.helper.isWUser() ? "W3" : "华为账号");
            properties.put("challenge_name", this.viewModel.getChallengeName().getValue());
            PuzzleContent content = this.viewModel.getPuzzleContent();
            properties.put("content", content.content);
            properties.put("permission", content.isExpert ? "专家" : "揭榜者");
            List<ContactInfo> contacts = this.viewModel.getContacts().getValue();
            if (contacts != null && contacts.size() > 0) {
                ContactInfo contactInfo = contacts.get(0);
                properties.put("name", contactInfo.person);
                properties.put("institution", contactInfo.college);
                properties.put("phone_number", !TextUtils.isEmpty(contactInfo.details));
                properties.put("is_institution", !TextUtils.isEmpty(contactInfo.college));
                properties.put("department", contactInfo.faculties);
            }
        } catch (Exception exception) {
            Logger.errorFormat("PuzzleUnveiledNextActivity", "traceEventColumn", exception.getMessage());
        }
        AnalyticsTracker.traceEventWithProperties("challenge_contribute_fuction", "点击提交方案按钮", properties);
    }

    public final void onItemClick(int position, ContactInfo contactInfo) {
        showContactDialog(contactInfo);
    }

    /**
     * Attachment edits are stored and restart polling without the isInitialized guard used for
     * contacts.
     */
    public final void onAttachmentsChanged(List list) {
        this.viewModel.setAttachments(list);
        this.viewModel.notifyContentChanged();
        this.helper.startPolling();
    }

    public final void applyContacts(List<ContactInfo> list) {
        // The shared placeholder list carries no contacts to show
        if (list == ContactDefaults.emptyList) {
            return;
        }
        // Each contact is wrapped in a new ContactInfo built from it; a null list shows an empty
        // list and disables submit.
        ArrayList contactCopies = new ArrayList();
        if (list != null) {
            Iterator<ContactInfo> it = list.iterator();
            while (it.hasNext()) {
                contactCopies.add(new ContactInfo(it.next()));
            }
        }

        this.binding.contactListView.setItems(contactCopies);
        updateSubmitEnabled();
        // Contact updates that arrive before initialization, such as the first load, do not start
        // polling.
        if (this.viewModel.isInitialized()) {
            this.viewModel.notifyContentChanged();
            this.helper.startPolling();
        }
    }

    public final void applyAttachments(List list) {
        if (list == ContactDefaults.emptyList) {
            return;
        }
        // A null list leaves the attachments already shown.
        if (list != null) {
            this.binding.attachmentView.setAttachments(list);
        }
    }

    public final void onSubmitResult(BaseResultEntity baseResultEntity) {
        // Loading is hidden for any result, but only a valid one sets RESULT_OK, shows success and
        // schedules the stop after 500 ms.
        hideLoading();
        if (this.helper.isResultValid(baseResultEntity)) {
            setResultOk();
            this.helper.showSubmitSuccess();
            this.helper.scheduleStop(500L);
        }
    }

    private void updateHelperContent(String message) {
        this.helper.showToast(message);
    }

    private void applyCheckedState(Boolean checked) {
        // Null is ignored; the checkbox is set only when it differs, so a value that came from the
        // checkbox is not written back to it.
        if (checked != null) {
            if (this.binding.agreementCheckBox.isChecked() != checked.booleanValue()) {
                this.binding.agreementCheckBox.setChecked(checked);
            }

            updateSubmitEnabled();
        }
    }

    public final void onCheckChanged(CommonCheckBox commonCheckBox, boolean checked) {
        this.viewModel.setAgreementChecked(checked);
    }

    @Override
    public void onBackPressed() {
        // Back cancels pending uploads and sets the cancel result before the default handling
        // finishes the page.
        resetAndFinish();
        super.onBackPressed();
    }

    private void onCloseClick(View view) {
        // Unlike back, closing also stops polling before cancelling uploads and finishing.
        this.helper.stopPolling();
        resetAndFinish();
        finish();
    }

    public final void onSubmitClick(View view) {
        // Polling stops before saveDraft so no poll-driven save overlaps the submission save.
        showLoading();
        this.helper.stopPolling();
        saveDraft();
        reportSubmit();
    }

    private void onSelectClick(View view) {
        showContactDialog(this.helper.buildContactInfo());
    }

    private void onSaveStateChanged(SaveAndNextBar.SaveState saveState) {
        this.binding.saveAndNextBar.setSaveState(saveState);
        if (saveState == SaveAndNextBar.SaveState.SAVED) {
            this.viewModel.markSaved();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_puzzle_unveiled_next_layout;
    }

    @Override
    public PuzzleViewModel getPuzzleViewModel() {
        if (this.viewModel == null) {
            this.viewModel = new ViewModelProvider(this).get(PuzzleUnveilViewModel.class);
        }

        return this.viewModel;
    }

    @Override
    public void initView() {
        this.fileChooser = new AttachmentPicker(this);
        PuzzleHelper puzzleHelper = new PuzzleHelper(this, getPuzzleViewModel());
        this.helper = puzzleHelper;
        puzzleHelper.setWhiteBackground();
        this.binding.saveAndNextBar.setOnCloseClickListener(view -> onCloseClick(view));
        // Caps the list at one contact, matching the single-entry list built on dialog confirm.
        this.binding.contactListView.setMaxItemSize(1);
        this.binding.contactListView.setOnSelectClickListener(view -> onSelectClick(view));
        this.binding.contactListView.setOnItemClickListener((position, contactInfo) -> onItemClick(position, contactInfo));
        this.binding.attachmentView.setOnAttachmentChangedListener(list -> onAttachmentsChanged(list));
        // onConfirm stops polling, and onCancel marks content changed and restarts it.
        this.binding.attachmentView.setOnUploadStateListener(new LoadActionListener() {
            @Override
            public void onConfirm() {
                PuzzleUnveiledNextActivity.this.helper.stopPolling();
            }

            @Override
            public void onCancel() {
                PuzzleUnveiledNextActivity.this.viewModel.notifyContentChanged();
                PuzzleUnveiledNextActivity.this.helper.startPolling();
            }
        });

        this.binding.attachmentView.setColumnType("puzzleUncover");
        this.binding.attachmentView.setupFileChooser(this.fileChooser);
        this.binding.attachmentView.setUploadScene("puzzleQuestionUnveilAttachment");
        setupListeners();

        // W3 users never see the agreement, and it is forced true so that submit depends only on
        // contacts.
        if (this.helper.isWUser()) {
            this.binding.agreementCheckBox.setVisibility(View.GONE);
            this.viewModel.setAgreementChecked(true);
        }
    }

    private void updateSubmitEnabled() {
        // Example: one contact with an unchecked agreement keeps submit disabled; checking it
        // updates the view model, whose observer calls applyCheckedState and enables submit.
        List<ContactInfo> contacts = this.viewModel.getContacts().getValue();
        if (contacts != null && contacts.size() > 0 && this.viewModel.isAgreementChecked()) {
            this.binding.submitButton.setEnabled(true);
        } else {
            this.binding.submitButton.setEnabled(false);
        }
    }

    @Override
    public void initViews() {
        // Polling stops 100 ms after entering this step, and published entries hide the save-draft
        // button.
        this.helper.stopPollingDelayed(100L);
        if (this.fromPublished) {
            this.binding.saveAndNextBar.setSaveDraftButtonVisible(false);
        }

        observeContacts();
        this.viewModel.getAttachments().observe(this, value -> applyAttachments(value));
        this.viewModel.getAgreementChecked().observe(this, value -> applyCheckedState(value));
        this.viewModel.getSaveState().observe(this, value -> onSaveStateChanged(value));
        this.viewModel.getSubmitResult().observe(this, value -> onSubmitResult(value));
        this.viewModel.getToastMessage().observe(this, value -> updateHelperContent(value));
    }

    private void setupListeners() {
        this.binding.agreementCheckBox.setOnCheckChangeListener(
                (commonCheckBox, checked) -> onCheckChanged(commonCheckBox, checked));
        // Tapping the text toggles the agreement, while tapping its span opens the statement
        // dialog for "puzzleUncover".
        this.helper.bindAgreementText(this.binding.agreementText, new ClickOnceSpan(this) {
            @Override
            public void onViewClicked() {
                PuzzleUnveiledNextActivity.this.viewModel.toggleAgreementChecked();
            }

            @Override
            public void onSpanClicked() {
                new StatementDialog(PuzzleUnveiledNextActivity.this, "puzzleUncover").show();
            }
        });

        this.binding.submitButton.setOnClickListener(view -> onSubmitClick(view));
    }

    public final void observeContacts() {
        this.viewModel.getContacts().observe(this, value -> applyContacts(value));
    }

    public final void resetAndFinish() {
        this.binding.attachmentView.cancelAll();
        setCancelResult();
    }

    public final void showContactDialog(ContactInfo contactInfo) {
        // The phone is required unless the user is a W3 user; the college requirement follows
        // helper.isNotWUser.
        boolean collegeRequired = this.helper.isNotWUser();
        boolean phoneRequired = !this.helper.isWUser();
        ContactInfoDialog.with(this).setTitle(getString(R.string.home_topics_unveil_info)).setContactInfo(contactInfo)
                .setEditable(true).setPhoneRequired(phoneRequired).setCollegeRequired(collegeRequired)
                .setOnConfirmListener(new ContactInfoDialog.OnConfirmListener() {
            @Override
            public void onConfirm(ContactInfo confirmedInfo) {
                // The confirmed info replaces the whole contact list with one new entry; the
                // contacts observer then refreshes the list view and the submit state.
                ArrayList contacts = new ArrayList();
                contacts.add(new ContactInfo(confirmedInfo));
                PuzzleUnveiledNextActivity.this.viewModel.setContacts(contacts);
                PuzzleUnveiledNextActivity.this.viewModel.notifyContentChanged();
                PuzzleUnveiledNextActivity.this.helper.startPolling();
            }
        }).show();
    }
}
