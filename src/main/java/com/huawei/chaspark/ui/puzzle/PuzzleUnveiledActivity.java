/*
 * Drives the first step of a "揭榜" solution: a title field and a rich-text editor feed the view
 * model, and the view model's LiveData values are written back into those views. initView creates
 * the picker and helper and attaches listeners, and initViews then registers observers. Once the
 * view model is initialized, each title, content or challenge-id update calls notifyContentChanged
 * and helper.startPolling. Closing with unsaved changes saves a draft and waits for a finishing
 * save state before closing. Next stops polling and opens PuzzleUnveiledNextActivity, and
 * analytics events report the first contact's details.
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

import unnamed.AnalyticsTracker;
import unnamed.PuzzleViewModel;
import unnamed.Logger;
import unnamed.PuzzleUnveilViewModel;
import unnamed.PuzzleUnveiledBinding;

public final class PuzzleUnveiledActivity extends PuzzleBaseActivity<PuzzleUnveiledBinding> {
    /**
     * Set lazily by getPuzzleViewModel; initView calls that first, so later callbacks can read
     * this field directly.
     */
    public PuzzleUnveilViewModel viewModel;
    /**
     * Both this and helper are created in initView, which must run before initViews registers the
     * observers that use them.
     */
    public AttachmentPicker fileChooser;
    public PuzzleHelper helper;

    /**
     * If filling the properties throws, the error is logged and the event is still sent with
     * whatever keys were put before the exception.
     */
    private void reportContribute(String action) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("contribute_type", "揭榜");
            properties.put("permission_type", helper.isWUser() ? "W3" : "华为账号");
            PuzzleContent content = viewModel.getPuzzleContent();

            // With no loaded content, permission is left out and content is put as null, which
            // org.json treats as removing the key.
            if (content != null) {
                properties.put("permission", content.isExpert ? "专家" : "揭榜者");
            }

            properties.put("challenge_name", viewModel.getChallengeName().getValue());
            properties.put("content", content != null ? content.content : null);
            List<ContactInfo> contacts = viewModel.getContacts().getValue();
            // Only the first contact is reported; phone_number and is_institution are booleans
            // telling whether details and college are non-empty, not the values themselves.
            if (contacts != null && contacts.size() > 0) {
                properties.put("name", contacts.get(0).person);
                properties.put("institution", contacts.get(0).college);
                properties.put("phone_number", !TextUtils.isEmpty(contacts.get(0).details));
                properties.put("is_institution", !TextUtils.isEmpty(contacts.get(0).college));
                properties.put("department", contacts.get(0).faculties);
            }
        } catch (Exception exception) {
            Logger.errorFormat("PuzzleUnveiledActivity", "traceEventColumn", exception.getMessage());
        }

        AnalyticsTracker.traceEventWithProperties("challenge_contribute_fuction", action, properties);
    }

    /**
     * Calls toString on title, so it expects non-null text, unlike onContentChanged.
     */
    public final void onTitleChanged(CharSequence title) {
        viewModel.setTitle(title.toString());
    }

    public final void onContentChanged(CharSequence text) {
        // The click layer simulates clicks only while the editor is empty; a null text is stored
        // in the view model as an empty string.
        binding.contentClickLayer.setSimulateClickEnable(TextUtils.isEmpty(text));
        viewModel.setContent(text == null ? "" : text.toString());
    }

    public final void onContentFocusChanged(View view, boolean hasFocus) {
        viewModel.setEditorFocused(hasFocus);
    }

    public final void onCursorPositionChanged(int selectionStart, int selectionEnd) {
        this.helper.scrollToEditor(this.binding.scrollView,
                this.binding.richEditor, selectionStart, selectionEnd);
    }

    /**
     * Each picked item becomes a File from its real path, keeping the picker's order; an empty
     * selection inserts an empty list.
     */
    public final void onPicturesChosen(ArrayList<LocalMedia> pictures) {
        ArrayList files = new ArrayList();
        Iterator<LocalMedia> it = pictures.iterator();
        while (it.hasNext()) {
            files.add(new File(it.next().getRealPath()));
        }
        this.binding.richEditor.insertImages(files);
    }

    /**
     * The Boolean is unboxed here, so observers must deliver a non-null value.
     */
    public final void setAttachmentBarVisible(Boolean visible) {
        this.binding.editorToolbar.setVisibility(visible.booleanValue() ? View.VISIBLE : View.GONE);
    }

    /**
     * A null or empty name leaves the current label text unchanged.
     */
    public final void updateOptionLabel(String label) {
        if (!TextUtils.isEmpty(label)) {
            this.binding.optionBar.setLabelText(label);
        }
    }

    public final void saveDraftIfAllowed(String challengeId) {
        // Values delivered before the view model is initialized, such as those from the first
        // load, do not count as edits and do not start polling.
        if (this.viewModel.isInitialized()) {
            this.viewModel.notifyContentChanged();
            this.helper.startPolling();
        }
    }

    public final void applyTitleAndSave(String title) {
        // Pushes the view model's title into the field, then marks the content changed only after
        // initialization, like saveDraftIfAllowed.
        this.binding.titleEdit.setText(title);
        if (this.viewModel.isInitialized()) {
            this.viewModel.notifyContentChanged();
            this.helper.startPolling();
        }
    }

    public final void applyContentAndSave(String content) {
        this.binding.richEditor.setContent(content);
        // Keeps the click layer in step with programmatic content, mirroring onContentChanged for
        // user typing.
        this.binding.contentClickLayer.setSimulateClickEnable(TextUtils.isEmpty(content));
        if (this.viewModel.isInitialized()) {
            this.viewModel.notifyContentChanged();
            this.helper.startPolling();
        }
    }

    public final void syncHelperText(String message) {
        this.helper.showToast(message);
    }

    @Override
    public void onBackPressed() {
        handleCloseClick();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_puzzle_unveiled_layout;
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
        this.binding.saveAndNextBar.setOnNextClickListener(view -> onNextClick(view));
        this.binding.optionBar.setOptionClickListener(view -> onOptionClick(view));
        // Picking a challenge through the option bar is disabled when a challenge id already
        // exists or when editing a published entry.
        if (!TextUtils.isEmpty(this.viewModel.getChallengeId().getValue())) {
            this.binding.optionBar.setOptionEnabled(false);
        } else if (this.fromPublished) {
            this.binding.optionBar.setOptionEnabled(false);
        }
        this.binding.titleEdit.setOnTextChangeListener(text -> onTitleChanged(text));
        this.binding.richEditor.setColumnType("puzzleUncover");
        this.binding.richEditor.setMaxWordNum(50000);
        this.binding.richEditor.setPlaceholder(getString(R.string.publish_placeholder_scheme));
        this.binding.richEditor.setOnTextChangeListener(text -> onContentChanged(text));
        this.binding.richEditor.setOnFocusChangeListener((view, hasFocus) -> onContentFocusChanged(view, hasFocus));
        this.binding.richEditor.setOnCursorPositionChangeListener(
                (selectionStart, selectionEnd) -> onCursorPositionChanged(selectionStart, selectionEnd));
        this.binding.editorToolbar.setOnPictureChooseListener(list -> onPicturesChosen(list));
        this.binding.editorToolbar.setAttachmentIconVisible(false);
        this.binding.editorToolbar.setupFileChooser(this.fileChooser);
    }

    @Override
    public void initViews() {
        // Common observers are registered first; the rest drive the save bar, the Next button,
        // toasts and reloads.
        observeCommonData();
        this.viewModel.getSaveState().observe(this, value -> onSaveStateChanged(value));
        this.viewModel.getNextStepEnabled().observe(this, value -> onNextStepEnabledChanged(value));
        this.viewModel.getToastMessage().observe(this, value -> syncHelperText(value));
        this.viewModel.getAutoSaveEvent().observe(this, value -> onReloadRequested(value));
    }

    public final void observeCommonData() {
        this.viewModel.getEditToolbarVisible().observe(this, value -> setAttachmentBarVisible(value));
        this.viewModel.getChallengeName().observe(this, value -> updateOptionLabel(value));
        this.viewModel.getChallengeId().observe(this, value -> saveDraftIfAllowed(value));
        this.viewModel.getTitle().observe(this, value -> applyTitleAndSave(value));
        this.viewModel.getContent().observe(this, value -> applyContentAndSave(value));
    }

    @Override
    public void bindContent(PuzzleContent puzzleContent) {
        this.viewModel.setTitle(puzzleContent.title);
        this.viewModel.setContent(puzzleContent.content);
        this.viewModel.setContacts(puzzleContent.contacts);
        this.viewModel.setAttachments(puzzleContent.attachments);
        // After binding, a locked challenge also disables the option bar, in addition to the
        // checks in initView.
        if (this.viewModel.isChallengeLocked()) {
            this.binding.optionBar.setOptionEnabled(false);
        }
    }

    @Override
    public void onPuzzleEdited() {
        // Editing stops polling after a 100 ms delay through the helper.
        this.helper.stopPollingDelayed(100L);
    }

    private void handleCloseClick() {
        // With unsaved changes, polling stops and saveDraft(true) runs while the activity stays
        // open until onSaveStateChanged sees a finishing state; otherwise it finishes at once.
        // Either way the exit event is reported.
        if (this.viewModel.isInitialized() && this.viewModel.hasUnsavedChanges()) {
            this.helper.stopPolling();
            this.viewModel.saveDraft(true);
            Logger.info("PuzzleUnveiledActivity", "handleCloseClick");
        } else {
            finish();
        }
        reportContribute("退出揭榜页面");
    }

    public final void onSaveStateChanged(SaveAndNextBar.SaveState saveState) {
        this.binding.saveAndNextBar.setSaveState(saveState);
        // SAVED clears the unsaved flag, so a later close finishes without saving again.
        if (saveState == SaveAndNextBar.SaveState.SAVED) {
            this.viewModel.markSaved();
        }

        // Only states with finishAfterSave change the activity: SAVING shows the saving spinner,
        // and any other finishing state hides it and closes the page.
        if (saveState.finishAfterSave) {
            if (saveState == SaveAndNextBar.SaveState.SAVING) {
                showLoading(R.string.publish_saving);
            } else {
                hideLoading();
                finish();
            }
        }
    }

    public final void onNextStepEnabledChanged(Boolean enabled) {
        this.binding.saveAndNextBar.setNextStepEnabled(enabled);
    }

    public final void reloadEditScheme() {
        this.helper.stopPolling();
        this.viewModel.markSaved();
        // The edit event is reported only when a solution id exists, meaning an existing solution
        // is being edited.
        if (!TextUtils.isEmpty(this.viewModel.getSolutionId())) {
            reportContribute("编辑揭榜方案");
        }
    }

    public final void onReloadRequested(Boolean autoSave) {
        // Null or false events are ignored; true reloads after 100 ms through helper.postDelayed.
        if (autoSave != null && autoSave.booleanValue()) {
            this.helper.postDelayed(() -> reloadEditScheme(), 100L);
        }
    }

    private void onCloseClick(View view) {
        handleCloseClick();
    }

    private void onNextClick(View view) {
        // Polling stops before leaving, so this page does not keep polling while the next step is
        // open.
        this.helper.stopPolling();
        openNextPage(PuzzleUnveiledNextActivity.class);
    }

    private void onOptionClick(View view) {
        loadSubItems();
    }
}
