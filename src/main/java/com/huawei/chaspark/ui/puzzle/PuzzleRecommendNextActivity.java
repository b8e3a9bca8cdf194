/*
 * Drives the second step of a recommendation: choosing the recommender contact, accepting the
 * statement and submitting. The view model's contact, agreement, save and submit LiveData feed the
 * views through observers set in initViews. The submit button is enabled only while the agreement
 * is checked and a contact exists. Contact dialogs report back through ContactSaveCallback and
 * ContactReplaceCallback, which use the static accessors to store the contact and restart polling.
 * Submitting stops polling, saves the draft and records an analytics event; a valid submit result
 * calls setResultOk and schedules the page to stop, while close and back set a cancel result.
 */
package com.huawei.chaspark.ui.puzzle;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.ui.puzzle.bean.ContactInfo;
import com.huawei.chaspark.ui.puzzle.bean.PuzzleContent;
import com.huawei.chaspark.widget.basewidget.ClickOnceSpan;
import com.huawei.chaspark.widget.basewidget.CommonCheckBox;
import com.huawei.chaspark.widget.edit.SaveAndNextBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.PuzzleRecommendNextBinding;
import unnamed.AnalyticsTracker;
import unnamed.ContactDefaults;
import unnamed.ContactInfoDialog;
import unnamed.Logger;
import unnamed.PuzzleViewModel;
import unnamed.PuzzleRecommendViewModel;
import unnamed.StatementDialog;

public final class PuzzleRecommendNextActivity extends PuzzleBaseNextActivity<PuzzleRecommendNextBinding> {
    public PuzzleHelper helper;
    public PuzzleRecommendViewModel viewModel;

    private void initHelper() {
        PuzzleHelper puzzleHelper = new PuzzleHelper(this, getPuzzleViewModel());
        this.helper = puzzleHelper;
        puzzleHelper.setWhiteBackground();
        this.binding.saveAndNextBar.setOnCloseClickListener(view -> onCloseClicked(view));
        // At most one recommender contact is shown in the field.
        this.binding.selectContactField.setMaxItemSize(1);
        this.binding.selectContactField.setOnSelectClickListener(view -> onRecommendSelectClicked(view));
        setupContactList();
        this.binding.checkbox.setOnCheckChangeListener((checkBox, checked) -> onCheckChanged(checkBox, checked));
    }

    /**
     * Stops polling and sets a cancel result before finishing, with no save.
     */
    private void onCloseClicked(View view) {
        this.helper.stopPolling();
        setCancelResult();
        finish();
    }

    public final void onContactSelected(ContactInfo contact) {
        // Sentinel value: keep the list as it is
        if (contact == ContactDefaults.defaultContact) {
            return;
        }
        // A non-null contact is shown as a one-item list holding a copy, and null clears the
        // field. After initialization the change is flagged and polling restarts, and in every
        // case past the sentinel the submit button is re-evaluated.
        if (contact != null) {
            ContactInfo copy = new ContactInfo(contact);
            List<ContactInfo> contacts = new ArrayList<>();
            contacts.add(copy);
            this.binding.selectContactField.setItems(contacts);
        } else {
            this.binding.selectContactField.clearItems();
        }
        if (this.viewModel.isInitialized()) {
            this.viewModel.notifyContentChanged();
            this.helper.startPolling();
        }
        updateSubmitEnabled();
    }

    /**
     * Prefills the dialog with the current contact, or with helper.buildContactInfo when none is
     * set yet. The phone is required only when isNotWUser is true, and ContactSaveCallback stores
     * the confirmed result.
     */
    private void onRecommendSelectClicked(View view) {
        ContactInfo contact = this.viewModel.getContact().getValue();
        if (contact == null) {
            contact = this.helper.buildContactInfo();
        }
        ContactInfo contactInfo = contact;
        final boolean notWUser = this.helper.isNotWUser();
        final ContactInfoDialog.Builder builder = ContactInfoDialog.with(this).setTitle(getString(R.string.home_topics_recommend_info)).setReferralMode(false).setContactInfo(contactInfo).setRecommender(true).setPhoneRequired(notWUser);
        builder.setOnConfirmListener(new ContactSaveCallback(this)).show();
    }

    /**
     * The loading indicator shown here is hidden again in onSubmitResult.
     */
    private void onSubmitClicked(View view) {
        showLoading();
        this.helper.stopPolling();
        saveDraft();
        trackSubmit();
    }

    public final void setupContactList() {
        this.binding.selectContactField.setOnItemClickListener((index, contactInfo) -> onContactItemClicked(index, contactInfo));
    }

    /**
     * Example: agreement checked but no contact yet keeps the button disabled until a contact is
     * stored and onContactSelected calls this again.
     */
    public final void updateSubmitEnabled() {
        if (this.viewModel.isAgreementChecked() && hasContact()) {
            this.binding.btnCommit.setEnabled(true);
        } else {
            this.binding.btnCommit.setEnabled(false);
        }
    }

    public final void showMessage(String text) {
        this.helper.showToast(text);
    }

    /**
     * Same properties as the first step's event, under a fixed event name. A throwing put is
     * logged, and the event is still sent with the properties added so far.
     */
    public final void trackSubmit() {
        JSONObject json = new JSONObject();
        try {
            json.put("contribute_type", "推荐");
            json.put("permission_type", helper.isWUser() ? "W3" : "华为账号");
            json.put("challenge_name", viewModel.getChallengeName().getValue());
            PuzzleContent content = viewModel.getPuzzleContent();
            json.put("content", content.content);
            json.put("permission", content.isExpert ? "专家" : "揭榜者");
            ContactInfo contact = viewModel.getContact().getValue();
            if (contact != null) {
                json.put("name", contact.person);
                json.put("institution", contact.college);
                json.put("phone_number", !TextUtils.isEmpty(contact.details));
                json.put("is_institution", !TextUtils.isEmpty(contact.college));
                json.put("department", contact.faculties);
            }
        } catch (Exception exception) {
            Logger.errorFormat("PuzzleRecommendNextActivity", "traceEventColumn", exception.getMessage());
        }
        AnalyticsTracker.traceEventWithProperties("challenge_contribute_fuction", "点击提交方案按钮", json);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_puzzle_recommend_next_layout;
    }

    @Override
    public PuzzleViewModel getPuzzleViewModel() {
        if (this.viewModel == null) {
            this.viewModel = new ViewModelProvider(this).get(PuzzleRecommendViewModel.class);
        }
        return this.viewModel;
    }

    @Override
    public void initView() {
        initHelper();
        // Tapping the statement text toggles the agreement; tapping its link span opens the
        // statement dialog for the puzzleRecommend scene.
        this.helper.bindAgreementText(this.binding.tvStatement, new ClickOnceSpan(this) {
            @Override
            public void onViewClicked() {
                PuzzleRecommendNextActivity.this.viewModel.toggleAgreementChecked();
            }

            @Override
            public void onSpanClicked() {
                new StatementDialog(PuzzleRecommendNextActivity.this, "puzzleRecommend").show();
            }
        });
        this.binding.btnCommit.setOnClickListener(view -> onSubmitClicked(view));
        // For these users the checkbox is hidden and the agreement is pre-set to checked, so
        // submit then depends only on having a contact.
        if (this.helper.isWUser()) {
            this.binding.checkbox.setVisibility(View.GONE);
            this.viewModel.setAgreementChecked(true);
        }
    }

    @Override
    public void initViews() {
        // Drafts can't be saved on their own for content opened from published.
        this.helper.stopPollingDelayed(100L);
        if (fromPublished) {
            this.binding.saveAndNextBar.setSaveDraftButtonVisible(false);
        }
        this.viewModel.getContact().observe(this, value -> onContactSelected(value));
        this.viewModel.getSubmitResult().observe(this, value -> onSubmitResult(value));
        this.viewModel.getAgreementChecked().observe(this, value -> onCheckedStateChanged(value));
        this.viewModel.getSaveState().observe(this, value -> onSaveStateChanged(value));
        this.viewModel.getToastMessage().observe(this, value -> showMessage(value));
    }

    public final boolean hasContact() {
        return this.viewModel.getContact().getValue() != null;
    }

    @Override
    public void onBackPressed() {
        // The cancel result is set before the default back handling finishes the page.
        setCancelResult();
        super.onBackPressed();
    }

    public final void onCheckChanged(CommonCheckBox checkBox, boolean checked) {
        this.viewModel.setAgreementChecked(checked);
    }

    public final void onContactItemClicked(final int index, final ContactInfo contactInfo) {
        final boolean notWUser = this.helper.isNotWUser();
        // Edits the shown contact; the confirmed value replaces the view model's contact through
        // ContactReplaceCallback.
        final ContactInfoDialog.Builder builder = ContactInfoDialog.with(this).setTitle(getString(R.string.home_topics_recommend_info)).setContactInfo(contactInfo).setRecommender(true).setPhoneRequired(notWUser);
        builder.setOnConfirmListener(new ContactReplaceCallback(this)).show();
    }

    /**
     * Unlike the first step, save states never close this page; only the bar is updated, and SAVED
     * marks the state saved.
     */
    private void onSaveStateChanged(SaveAndNextBar.SaveState state) {
        this.binding.saveAndNextBar.setSaveState(state);
        if (state == SaveAndNextBar.SaveState.SAVED) {
            this.viewModel.markSaved();
        }
    }

    public final void onSubmitResult(BaseResultEntity result) {
        // Loading is hidden for every result; only results that helper.isResultValid accepts set
        // the OK result, show success and schedule a stop after 500 ms.
        hideLoading();
        if (this.helper.isResultValid(result)) {
            setResultOk();
            this.helper.showSubmitSuccess();
            this.helper.scheduleStop(500L);
        }
    }

    public final void onCheckedStateChanged(Boolean isChecked) {
        if (isChecked == null) {
            return;
        }
        // setChecked is skipped when the box already shows the value, while the submit button is
        // refreshed either way.
        if (this.binding.checkbox.isChecked() != isChecked.booleanValue()) {
            this.binding.checkbox.setChecked(isChecked);
        }
        updateSubmitEnabled();
    }

    public static PuzzleHelper getHelper(PuzzleRecommendNextActivity activity) {
        return activity.helper;
    }

    /**
     * Lets ContactSaveCallback and ContactReplaceCallback reach this activity's view model.
     */
    public static PuzzleRecommendViewModel getViewModel(PuzzleRecommendNextActivity activity) {
        return activity.viewModel;
    }
}
