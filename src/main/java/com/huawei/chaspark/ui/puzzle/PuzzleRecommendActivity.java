/*
 * Drives the first step of writing a recommendation for a challenge: title, reason text with
 * inline pictures, recommended experts, a link and attachments. PuzzleRecommendViewModel holds the
 * state as LiveData; observers registered in initViews push each value into the views, and view
 * listeners write user edits back. Once the view model reports isInitialized, loaded title,
 * challenge, content, link and expert values call notifyContentChanged and
 * PuzzleHelper.startPolling. Uploads, auto-save, exit and moving to PuzzleRecommendNextActivity
 * stop polling first. The contact dialogs report back through ContactAddCallback and
 * ContactEditCallback, which reach the view model via the static getViewModel accessor.
 */
package com.huawei.chaspark.ui.puzzle;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.huawei.chaspark.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.huawei.chaspark.ui.puzzle.bean.ContactInfo;
import com.huawei.chaspark.ui.puzzle.bean.PuzzleContent;
import com.huawei.chaspark.util.AttachmentPicker;
import com.huawei.chaspark.widget.edit.SaveAndNextBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import unnamed.ActivityPuzzleRecommendLayoutBinding;
import unnamed.AnalyticsTracker;
import unnamed.ContactDefaults;
import unnamed.ContactInfoDialog;
import unnamed.LoadActionListener;
import unnamed.Logger;
import unnamed.PuzzleViewModel;
import unnamed.PuzzleRecommendViewModel;

public final class PuzzleRecommendActivity extends PuzzleBaseActivity<ActivityPuzzleRecommendLayoutBinding> {
    /**
     * Built in initMainViews around the view model; callers start and stop its polling around
     * edits and saves, and also use it for toasts, delayed tasks and scrolling.
     */
    public PuzzleHelper helper;
    public PuzzleRecommendViewModel viewModel;
    /**
     * A single picker shared by the attachment layout and the edit toolbar, so initMainViews,
     * which creates it, must run before both are set up.
     */
    public AttachmentPicker fileChooser;

    private void initMainViews() {
        this.fileChooser = new AttachmentPicker(this);
        // getPuzzleViewModel also creates viewModel when it is still null, which the challenge-id
        // check below depends on.
        PuzzleHelper puzzleHelper = new PuzzleHelper(this, getPuzzleViewModel());
        this.helper = puzzleHelper;
        puzzleHelper.setWhiteBackground();
        this.binding.reasonEditor.setPlaceholder(getString(R.string.publish_pls_enter_recommend_reason));
        this.binding.saveAndNextBar.setOnCloseClickListener(view -> onCloseClicked(view));
        this.binding.saveAndNextBar.setOnNextClickListener(view -> onNextClicked(view));
        this.binding.challengeSelector.setOptionClickListener(view -> onOptionClicked(view));
        // The challenge can't be changed once an id is already set, or when the page was opened
        // from published content.
        if (!TextUtils.isEmpty(this.viewModel.getChallengeId().getValue())) {
            this.binding.challengeSelector.setOptionEnabled(false);
        } else if (fromPublished) {
            this.binding.challengeSelector.setOptionEnabled(false);
        }
        this.binding.titleInput.setOnTextChangeListener(sequence -> onTitleChanged(sequence));
        this.binding.contactList.setOnSelectClickListener(view -> showReferredDialog(view));
    }

    private void initAttachmentViews() {
        this.binding.contactList.setOnItemClickListener((index, contactInfo) -> onContactItemClicked(index, contactInfo));
        this.binding.recommendLinkInput.setOnTextChangeListener(sequence -> onRecommendLinkChanged(sequence));
        this.binding.attachmentLayout.setColumnType("puzzleRecommend");
        this.binding.attachmentLayout.setOnAttachmentChangedListener(list -> onAttachmentsChanged(list));
        this.binding.attachmentLayout.setUploadScene("puzzleQuestionReferralAttachment");
        // Upload start pauses polling so nothing is polled mid-upload; a cancel marks the content
        // changed and resumes it.
        this.binding.attachmentLayout.setOnUploadStateListener(new LoadActionListener() {
            @Override
            public void onCancel() {
                PuzzleRecommendActivity.this.viewModel.notifyContentChanged();
                PuzzleRecommendActivity.this.helper.startPolling();
            }

            @Override
            public void onConfirm() {
                PuzzleRecommendActivity.this.helper.stopPolling();
                Logger.info("PuzzleRecommendActivity", "onUploadStart");
            }
        });
        this.binding.attachmentLayout.setupFileChooser(this.fileChooser);
    }

    public final void onEditorFocusChanged(View view, boolean hasFocus) {
        this.viewModel.setEditorFocused(hasFocus);
    }

    public final void showReferredDialog(View view) {
        final ContactInfoDialog.Builder builder = ContactInfoDialog.with(this).setTitle(getString(R.string.home_topics_referred_info));
        // Opens the dialog in referral mode with the phone required; a confirm adds a new expert
        // through ContactAddCallback.
        builder.setReferralMode(true).setPhoneRequired(true).setOnConfirmListener(new ContactAddCallback(this)).show();
    }

    public final void onCloseClicked(View view) {
        exitPage();
    }

    /**
     * A null or false event is ignored; true runs autoSave 100 ms later through the helper.
     */
    public final void scheduleAutoSave(Boolean save) {
        if (save != null && save.booleanValue()) {
            this.helper.postDelayed(() -> autoSave(), 100L);
        }
    }

    @Override
    public void bindContent(PuzzleContent content) {
        this.viewModel.setTitle(content.title);
        this.viewModel.setContent(content.content);
        this.viewModel.setRecommendExperts(content.recommendExpert);
        this.viewModel.setRecommendLink(content.recommendLink);
        this.viewModel.setContact(content.contact);
        this.viewModel.setAttachments(content.attachments);
        if (this.viewModel.isChallengeLocked()) {
            this.binding.challengeSelector.setOptionEnabled(false);
        }
    }

    /**
     * Stops polling and marks the state saved; the edit analytics event is sent only when the view
     * model holds a non-empty solution id.
     */
    public final void autoSave() {
        this.helper.stopPolling();
        this.viewModel.markSaved();
        if (!TextUtils.isEmpty(this.viewModel.getSolutionId())) {
            trackEvent("编辑揭榜方案");
        }
    }

    /**
     * With unsaved changes on an initialized view model, polling stops and saveDraft(true) runs
     * instead of finishing here. Within this class the page then closes only from
     * onSaveStateChanged, when a state with finishAfterSave other than SAVING arrives. Otherwise
     * it finishes at once, and the exit event is tracked in both cases.
     */
    public final void exitPage() {
        if (this.viewModel.isInitialized() && this.viewModel.hasUnsavedChanges()) {
            this.helper.stopPolling();
            this.viewModel.saveDraft(true);
        } else {
            finish();
        }
        trackEvent("退出揭榜页面");
    }

    public final void onAttachmentsLoaded(List list) {
        // Sentinel value: keep the attachments shown as they are
        if (list == ContactDefaults.emptyList) {
            return;
        }
        // A null list also leaves the layout unchanged.
        if (list != null) {
            this.binding.attachmentLayout.setAttachments(list);
        }
    }

    public final void observeAttachments() {
        this.viewModel.getRecommendExperts().observe(this, value -> onContactsChanged(value));
        this.viewModel.getRecommendLink().observe(this, value -> onRecommendLinkLoaded(value));
        this.viewModel.getAttachments().observe(this, value -> onAttachmentsLoaded(value));
    }

    public final void onEditToolbarVisibleChanged(Boolean value) {
        this.binding.editToolbar.setVisibility(value.booleanValue() ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds analytics properties from the view model. The phone number is sent only as a
     * has-value flag, and is_institution is true when the college is non-empty. If a put throws,
     * the error is logged and the event is still sent with whatever properties were added before
     * it.
     */
    public final void trackEvent(final String event) {
        JSONObject json = new JSONObject();
        try {
            json.put("contribute_type", "推荐");
            json.put("permission_type", helper.isWUser() ? "W3" : "华为账号");
            json.put("challenge_name", viewModel.getChallengeName().getValue());
            json.put("content", viewModel.getPuzzleContent().content);
            PuzzleContent content = viewModel.getPuzzleContent();
            if (content != null) {
                json.put("permission", content.isExpert ? "专家" : "揭榜者");
            }
            ContactInfo contact = viewModel.getContact().getValue();
            if (contact != null) {
                json.put("name", contact.person);
                json.put("institution", contact.college);
                json.put("phone_number", !TextUtils.isEmpty(contact.details));
                json.put("is_institution", !TextUtils.isEmpty(contact.college));
                json.put("department", contact.faculties);
            }
        } catch (Exception exception) {
            Logger.errorFormat("PuzzleRecommendActivity", "traceEventColumn", exception.getMessage());
        }
        AnalyticsTracker.traceEventWithProperties("challenge_contribute_fuction", event, json);
    }

    /**
     * Fills the title box from the view model. Before isInitialized is true, loaded values only
     * fill the views and neither mark changes nor start polling; this same rule holds in the other
     * loaded-value handlers.
     */
    public final void onTitleLoaded(String value) {
        this.binding.titleInput.setText(value);
        if (this.viewModel.isInitialized()) {
            this.viewModel.notifyContentChanged();
            this.helper.startPolling();
        }
    }

    public final void onChallengeIdChanged(String value) {
        if (this.viewModel.isInitialized()) {
            this.viewModel.notifyContentChanged();
            this.helper.startPolling();
        }
    }

    public final void onNextStepEnabledChanged(Boolean value) {
        this.binding.saveAndNextBar.setNextStepEnabled(value);
    }

    /**
     * Observers are bound to this activity's lifecycle, so LiveData delivers only while it is
     * active and drops them when it is destroyed.
     */
    public final void observeInputs() {
        this.viewModel.getEditToolbarVisible().observe(this, value -> onEditToolbarVisibleChanged(value));
        this.viewModel.getChallengeName().observe(this, value -> onLabelChanged(value));
        this.viewModel.getTitle().observe(this, value -> onTitleLoaded(value));
        this.viewModel.getChallengeId().observe(this, value -> onChallengeIdChanged(value));
        this.viewModel.getContent().observe(this, value -> onContentLoaded(value));
        observeAttachments();
    }

    public final void observeStatus() {
        this.viewModel.getNextStepEnabled().observe(this, value -> onNextStepEnabledChanged(value));
        this.viewModel.getToastMessage().observe(this, value -> showMessage(value));
        this.viewModel.getSaveState().observe(this, value -> onSaveStateChanged(value));
        // Auto-save requests from the view model arrive here and are delayed by scheduleAutoSave.
        this.viewModel.getAutoSaveEvent().observe(this, value -> scheduleAutoSave(value));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_puzzle_recommend_layout;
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
        initMainViews();
        initAttachmentViews();
        this.binding.reasonEditor.setColumnType("puzzleRecommend");
        this.binding.reasonEditor.setOnTextChangeListener(sequence -> onContentChanged(sequence));
        this.binding.reasonEditor.setOnFocusChangeListener((view, hasFocus) -> onEditorFocusChanged(view, hasFocus));
        this.binding.reasonEditor.setOnCursorPositionChangeListener((x, y) -> onCursorChanged(x, y));
        this.binding.editToolbar.setOnPictureChooseListener(list -> onPicturesChosen(list));
        this.binding.editToolbar.setAttachmentIconVisible(false);
        this.binding.editToolbar.setupFileChooser(this.fileChooser);
    }

    @Override
    public void initViews() {
        observeInputs();
        observeStatus();
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    @Override
    public void onPuzzleEdited() {
        // Polling stops after a 100 ms delay rather than at once.
        this.helper.stopPollingDelayed(100L);
    }

    /**
     * User attachment changes are written back and flagged right away, without the isInitialized
     * check the loaded-value handlers use.
     */
    public final void onAttachmentsChanged(List files) {
        this.viewModel.setAttachments(files);
        this.viewModel.notifyContentChanged();
        this.helper.startPolling();
    }

    public final void onContactItemClicked(final int index, final ContactInfo contactInfo) {
        final ContactInfoDialog.Builder builder = ContactInfoDialog.with(this).setTitle(getString(R.string.home_topics_referred_info));
        builder.setContactInfo(contactInfo).setReferralMode(true).setPhoneRequired(true).setOnConfirmListener(new ContactEditCallback(this, index)).show();
    }

    /**
     * Gives the list widget new ContactInfo objects built from the view model's entries, so the
     * widget and the view model don't share instances; null or empty input shows an empty list.
     * For example, two experts in the view model produce two copies shown in the same order.
     */
    public final void onContactsChanged(List newContacts) {
        List<ContactInfo> contacts = new ArrayList<>();
        if (newContacts != null && newContacts.size() > 0) {
            Iterator it = newContacts.iterator();
            while (it.hasNext()) {
                contacts.add(new ContactInfo((ContactInfo) it.next()));
            }
        }
        this.binding.contactList.setItems(contacts);
        if (this.viewModel.isInitialized()) {
            this.viewModel.notifyContentChanged();
            this.helper.startPolling();
        }
    }

    /**
     * The hint is clickable only while the reason is empty; null text is stored as an empty
     * string.
     */
    public final void onContentChanged(CharSequence content) {
        this.binding.contentHint.setSimulateClickEnable(TextUtils.isEmpty(content));
        this.viewModel.setContent(content == null ? "" : content.toString());
    }

    public final void onContentLoaded(String content) {
        this.binding.reasonEditor.setContent(content);
        this.binding.contentHint.setSimulateClickEnable(TextUtils.isEmpty(content));
        if (this.viewModel.isInitialized()) {
            this.viewModel.notifyContentChanged();
            this.helper.startPolling();
        }
    }

    public final void onCursorChanged(int x, int y) {
        this.helper.scrollToEditor(this.binding.scrollView, this.binding.reasonEditor, x, y);
    }

    public final void onLabelChanged(String label) {
        if (!TextUtils.isEmpty(label)) {
            this.binding.challengeSelector.setLabelText(label);
        }
    }

    public final void onNextClicked(View view) {
        // Polling stops before the second step opens so it doesn't keep running behind it.
        this.helper.stopPolling();
        openNextPage(PuzzleRecommendNextActivity.class);
    }

    public final void onOptionClicked(View view) {
        loadSubItems();
    }

    /**
     * Turns each picked LocalMedia path into a File and inserts them all into the reason editor in
     * picking order.
     */
    public final void onPicturesChosen(ArrayList pictures) {
        Logger.debug("PuzzleRecommendActivity", "setOnPictureChooseListener");
        ArrayList files = new ArrayList();
        Iterator it = pictures.iterator();
        while (it.hasNext()) {
            LocalMedia media = (LocalMedia) it.next();
            files.add(new File(media.getPath()));
        }
        this.binding.reasonEditor.insertImages(files);
    }

    public final void onRecommendLinkLoaded(String link) {
        this.binding.recommendLinkInput.setText(link);
        if (this.viewModel.isInitialized()) {
            this.viewModel.notifyContentChanged();
            this.helper.startPolling();
        }
    }

    public final void onRecommendLinkChanged(CharSequence content) {
        this.viewModel.setRecommendLink(content.toString());
    }

    /**
     * Mirrors the save state on the bar and marks SAVED as saved. For states with finishAfterSave,
     * SAVING shows the saving dialog, and any other such state hides it and closes the page.
     */
    public final void onSaveStateChanged(SaveAndNextBar.SaveState state) {
        this.binding.saveAndNextBar.setSaveState(state);
        if (state == SaveAndNextBar.SaveState.SAVED) {
            this.viewModel.markSaved();
        }
        if (state.finishAfterSave) {
            if (state == SaveAndNextBar.SaveState.SAVING) {
                showLoading(R.string.publish_saving);
            } else {
                hideLoading();
                finish();
            }
        }
    }

    public final void onTitleChanged(CharSequence content) {
        this.viewModel.setTitle(content.toString());
    }

    public final void showMessage(String text) {
        this.helper.showToast(text);
    }

    public static PuzzleHelper getHelper(PuzzleRecommendActivity activity) {
        return activity.helper;
    }

    /**
     * Lets ContactAddCallback and ContactEditCallback reach this activity's view model.
     */
    public static PuzzleRecommendViewModel getViewModel(PuzzleRecommendActivity activity) {
        return activity.viewModel;
    }
}
