/*
 * Runs the editing screen for a reprinted article: every field listener writes its value into the
 * fragment-scoped DraftViewModel payload, and title and content edits also mark the helper pending
 * and schedule an auto-save. A link query goes from QueryLinkFieldView through
 * reprintHelper.submitLink to queryCallback, which may first upload the original images and
 * rewrite their URLs before applyQueryResult fills the fields and sets QUERY_SUCCESS. The
 * query-state LiveData then drives applyQueryState, which freezes every field while a query is in
 * flight. onCreate builds the view models and helper, initView binds views, and initData relies on
 * those views to restore any draft held by the activity-scoped PostViewModel and start observers.
 * Going to the next step caches the payload and launches NextStepActivity, and its result is
 * merged back in onResult.
 */
package com.huawei.chaspark.ui.post.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseFragment;
import com.huawei.chaspark.bean.ArticleContent;
import com.huawei.chaspark.beansecond.Attachment;
import com.luck.picture.lib.entity.LocalMedia;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.post.NextStepActivity;
import com.huawei.chaspark.ui.post.bean.Author;
import com.huawei.chaspark.ui.post.bean.DraftPayload;
import com.huawei.chaspark.ui.post.bean.QueryResult;
import com.huawei.chaspark.ui.post.util.OriginImageUploader;
import com.huawei.chaspark.ui.post.util.QueryLinkHelper;
import com.huawei.chaspark.ui.post.util.ReprintArticleHelper;
import com.huawei.chaspark.ui.post.util.SubpageManager;
import com.huawei.chaspark.ui.post.viewModel.PostArticleModel;
import com.huawei.chaspark.ui.post.widget.PublishDateFieldView;
import com.huawei.chaspark.ui.post.widget.QueryLinkFieldView;
import com.huawei.chaspark.ui.post.widget.RichEditor;
import com.huawei.chaspark.widget.edit.AttachmentFieldView;
import com.huawei.chaspark.widget.edit.AuthorFieldView;
import com.huawei.chaspark.widget.edit.ClickDelegateLayout;
import com.huawei.chaspark.widget.edit.FloatToolbar;
import com.huawei.chaspark.widget.edit.InputFieldView;
import com.huawei.chaspark.widget.edit.RadioGroupFieldView;
import com.huawei.chaspark.widget.edit.SaveAndNextBar;
import com.huawei.chaspark.widget.edit.TextFieldView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.EditorDelegate;
import unnamed.DraftCache;
import unnamed.DraftViewModel;
import unnamed.FloatUtils;
import unnamed.KeyboardAwareHelper;
import unnamed.Logger;
import androidx.lifecycle.Observer;
import unnamed.PostViewModel;
import unnamed.RichEditorWrapper;
import unnamed.TextChangeListener;
import unnamed.ToastUtils;
import unnamed.WebsiteConfig;

/**
 * Editor screen for a reprinted article. Field edits are written into the DraftViewModel payload,
 * while the activity-scoped PostViewModel carries state that must outlive this fragment, such
 * as the content backup and the queried-button state.
 */
public final class PostReprintedArticleFragment extends BaseFragment {
    private static final String TAG = "PostReprintedArticleFragment";

    /**
     * Maximum title length, installed as an InputFilter.LengthFilter in bindPrimaryFields, so
     * typed or pasted characters past 200 are dropped before titleWatcher sees them.
     */
    private static final int TITLE_CHAR_LIMIT = 200;

    public SaveAndNextBar mSaveAndNextBar;
    // --文章头部--
    public NestedScrollView scrollView;
    public TextFieldView mColumnTypeField;
    public RadioGroupFieldView mRadioGroupField;
    public QueryLinkFieldView mQueryLinkField;
    public AuthorFieldView mAuthorField;
    public PublishDateFieldView mPublishDateField;
    public InputFieldView mSourceInputField;
    // --文章内容--
    public ClickDelegateLayout clickDelegateLayout;
    public EditorDelegate contentEditor;
    // --主容器--
    public View mContentContainer;
    public AttachmentFieldView mAttachmentField;
    public InputFieldView mTitleInputField;
    public KeyboardAwareHelper keyboardToolbarHelper;
    public FloatToolbar mFloatToolbar;
    public PostViewModel reprintViewModel;
    /**
     * Scoped to this fragment; holds the DraftPayload that all field listeners mutate and the
     * LiveData observed in observeViewModel and onResume.
     */
    public DraftViewModel draftViewModel;
    /**
     * Created in onCreate as an anonymous subclass, so the fragment supplies the onDraftReady,
     * needsConfirm and onResult hooks that the helper calls back into.
     */
    public ReprintArticleHelper reprintHelper;
    /**
     * Set on the first call to queryLinkIfNeeded, so the detail request made from onResume runs
     * once per fragment instance rather than on every resume.
     */
    public boolean initialQueryDone;
    /**
     * Captured in onCreate; it scopes PostViewModel and supplies the decor view watched by the
     * keyboard helper.
     */
    public FragmentActivity hostActivity;

    /**
     * Null text is stored as an empty string; the pending mark precedes scheduling the auto-save,
     * and validation is recomputed last so the Next button reflects the new title.
     */
    public final TextChangeListener titleWatcher = new TextChangeListener() {
        @Override
        public void onTextChanged(CharSequence text) {
            draftViewModel.setLoading(true);
            draftViewModel.getDraftPayload().title = text == null ? "" : text.toString();
            reprintHelper.markPending();
            reprintHelper.scheduleAutoSave();
            updateNextStepState();
        }
    };

    /**
     * Any manual content edit turns off simulated clicks on the editor container and invalidates
     * derived state before the auto-save is scheduled.
     */
    public final TextChangeListener contentWatcher = new TextChangeListener() {
        @Override
        public void onTextChanged(CharSequence text) {
            draftViewModel.setLoading(true);
            clickDelegateLayout.setSimulateClickEnable(false);
            DraftPayload payload = draftViewModel.getDraftPayload();
            payload.content = text == null ? "" : text.toString();
            // The summary is cleared because it no longer matches the edited content.
            payload.summary = "";
            // Dropping the backup keeps initData from overwriting this newer text with content
            // saved earlier when the publish type was switched.
            reprintViewModel.setContentBackup(null);
            reprintHelper.markPending();
            reprintHelper.scheduleAutoSave();
            updateNextStepState();
        }
    };

    /**
     * onSuccess copies the title, real content, authors, publish time and source into the payload
     * before any field is touched, so both branches below render from the payload.
     */
    public final QueryLinkHelper.QueryCallback queryCallback = new QueryLinkHelper.QueryCallback() {
        @Override
        public void onSuccess(final QueryResult result) {
            Logger.info(TAG, "=== 查询链接 success ===");
            DraftPayload payload = draftViewModel.getDraftPayload();
            final String realContent = result.getRealContent();
            payload.title = result.title;
            payload.content = realContent;
            payload.authors = result.author;
            payload.published = result.published;
            payload.thesisSource = result.thesisSource;
            List<String> orgImgs = result.orgImgs;
            // With original image URLs present, the fields are filled only after the upload
            // finishes, so the editor receives content whose image URLs were already replaced.
            if (null != orgImgs && !orgImgs.isEmpty()) {
                final OriginImageUploader.UploadListener uploadListener = new OriginImageUploader.UploadListener() {
                    @Override
                    public void onUploadStart() {
                    }

                    @Override
                    public void onUploadFinish(Map<String, String> replaceImgMap) {
                        // The payload is read again here instead of using realContent, so the
                        // replacement works on whatever content the payload holds when the upload
                        // ends.
                        DraftPayload draftPayload = draftViewModel.getDraftPayload();
                        String tempContent = draftPayload.content;
                        tempContent = tempContent == null ? "" : tempContent;
                        // Replacement is skipped for empty content or an empty map, but
                        // applyQueryResult runs either way so the query always completes. Example:
                        // an entry src "a.png" to dst "b.png" turns every occurrence of "a.png" in
                        // the content into "b.png".
                        if (!TextUtils.isEmpty(tempContent) && replaceImgMap.size() > 0) {
                            for (Map.Entry<String, String> entry : replaceImgMap.entrySet()) {
                                String src = entry.getKey();
                                String dst = entry.getValue();
                                // An empty key is skipped because String.replace("", dst) would
                                // insert dst between every character of the content.
                                if (!TextUtils.isEmpty(src) && !TextUtils.isEmpty(dst)) {
                                    Logger.info(TAG, "--- 替换图片 --- " + "\nsrc = " + src + ", \ndst = " + dst);
                                    tempContent = tempContent.replace(src, dst);
                                }
                            }
                            draftPayload.content = tempContent;
                        }
                        applyQueryResult();
                    }
                };
                reprintHelper.startImageDownload(result.orgImgs, uploadListener);
            } else {
                applyQueryResult();
            }
        }

        // On failure the form is still shown so it stays usable, and QUERY_FAILURE reaches
        // applyQueryState, which re-arms the query button and unfreezes the fields.
        @Override
        public void onError(final Throwable throwable) {
            Logger.info(TAG, "=== 查询链接 failure ===" + "\nthrowable = " + throwable);
            Toast.makeText(
                    getContext(),
                    R.string.publish_fetch_failed,
                    Toast.LENGTH_SHORT).show();
            showContent();
            draftViewModel.setQueryState(PostArticleModel.QueryState.QUERY_FAILURE);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_post_reprinted_article;
    }

    /**
     * Stamped onto the payload in prepareDraft and initData and sent to the next screen as
     * from_owner_type.
     */
    public int getOwnerType() {
        return 1;
    }

    @Override
    public void initData() {
        prepareDraft();
        // The helper watches the window's decor view together with the editor; the three plain
        // inputs are attached so their focus is tracked too, and the listener shows the float
        // toolbar only while the keyboard is up.
        View decorView = hostActivity.getWindow().getDecorView();
        keyboardToolbarHelper = new KeyboardAwareHelper(decorView, contentEditor);
        keyboardToolbarHelper.attachEditText(mQueryLinkField.getEditText());
        keyboardToolbarHelper.attachEditText(mTitleInputField.getEditText());
        keyboardToolbarHelper.attachEditText(mSourceInputField.getEditText());
        keyboardToolbarHelper.setKeyboardListener(new KeyboardAwareHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown() {
                Logger.debug(TAG, "onToolbarShow");
                mFloatToolbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardHidden() {
                mFloatToolbar.setVisibility(View.GONE);
            }
        });
        reprintHelper.registerBackPress();
        Logger.debug(TAG, "onToolbarShow");
        // A draft is present here when onFirstOptionChecked saved one while switching publish
        // type; it is merged into this fragment's payload.
        DraftPayload draft = reprintViewModel.getDraft();
        if (null != draft) {
            DraftPayload payload = draftViewModel.getDraftPayload();
            payload.apply(draft);
            // ownerType is set again after apply because the merged draft may carry a different
            // value.
            payload.ownerType = getOwnerType();
            PostViewModel.ContentBackup replaceParams = reprintViewModel.getContentBackup();
            // The backup wins over the draft content because onFirstOptionChecked blanked the
            // payload content when it created the backup.
            if (null != replaceParams) {
                payload.content = replaceParams.content;
            }
            showDraft(payload);
        }
        // The observers use getViewLifecycleOwner, so this must run after the view exists.
        observeViewModel();
    }

    @Override
    public void initView(View view) {
        mSaveAndNextBar = view.findViewById(R.id.save_and_next_bar);
        scrollView = view.findViewById(R.id.scrollView);
        mColumnTypeField = view.findViewById(R.id.column_type_field);
        mSourceInputField = view.findViewById(R.id.source_input_field);
        clickDelegateLayout = view.findViewById(R.id.fl_container);
        contentEditor = createEditor(view);
        mContentContainer = view.findViewById(R.id.ll_content);
        mAttachmentField = view.findViewById(R.id.attachment_field);
        mFloatToolbar = view.findViewById(R.id.float_toolbar);
        mRadioGroupField = view.findViewById(R.id.radio_group_field);
        mQueryLinkField = view.findViewById(R.id.query_link_field);
        mTitleInputField = view.findViewById(R.id.title_input_field);
        mAuthorField = view.findViewById(R.id.author_field_view);
        mPublishDateField = view.findViewById(R.id.publish_date_field_view);
        setupListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        reprintViewModel = new ViewModelProvider(hostActivity).get(PostViewModel.class);
        draftViewModel = new ViewModelProvider(this).get(DraftViewModel.class);
        reprintHelper = new ReprintArticleHelper(this, draftViewModel) {
            @Override
            public void onDraftReady(DraftPayload payload) {
                // Navigation happens before the auto-save is cancelled, so a save pending at this
                // point does not fire after the draft has been handed to the next screen.
                gotoNextStepActivity(payload);
                reprintHelper.cancelAutoSave();
                Logger.debug(TAG, "handleClickNextStep==");
            }

            @Override
            public boolean needsConfirm(DraftPayload payload) {
                if (TextUtils.isEmpty(payload.content)) {
                    return false;
                }
                Logger.debug(TAG, "isContentContainsAcmeWebsite==");
                return payload.content.contains(WebsiteConfig.getWebsiteHost());
            }

            @Override
            public void onResult(ActivityResult result) {
                if (Activity.RESULT_OK == result.getResultCode()) {
                    reprintHelper.finishAsPublished();
                } else {
                    Intent data = result.getData();
                    if (data == null) {
                        Logger.debug(TAG, "handleActivityResult");
                        return;
                    }
                    // A draft left unsaved on the next screen sets loading to true on the view
                    // model here.
                    if (data.getBooleanExtra("draft_unsaved", false)) {
                        draftViewModel.setLoading(true);
                    }
                    DraftPayload newDraft = data.getParcelableExtra("draft_payload");
                    if (null == newDraft) {
                        return;
                    }
                    draftViewModel.getDraftPayload().apply(newDraft);
                    applyAttachments(newDraft.attachments);
                }
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(TAG, "onPause");
        // Removing these observers pairs with the observe call in onResume, which registers a new
        // lambda each time; without it, every resume would add another observer.
        draftViewModel.getQueryStateLiveData().removeObservers(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");
        // The detail request is limited to article and draft modes and runs only once, through
        // queryLinkIfNeeded.
        if (reprintViewModel.isArticleMode() || reprintViewModel.isDraftMode()) {
            queryLinkIfNeeded();
        }
        // LiveData delivers its latest value to a newly active observer, so the freeze state of
        // the fields is re-synced on every resume.
        draftViewModel.getQueryStateLiveData().observe(this, state ->
                onQueryStateChanged((PostArticleModel.QueryState) state));
    }

    /**
     * The float toolbar and the attachment field share the same file chooser taken from
     * PostViewModel.
     */
    private void setupListeners() {
        bindPrimaryFields();
        bindSecondaryFields();
        mFloatToolbar.setupFileChooser(reprintViewModel.getFileChooser());
        mFloatToolbar.setOnPictureChooseListener(this::onPicturesChosen);
        mFloatToolbar.setOnAttachmentChooseListener(this::onAttachmentsChosen);
    }

    private void bindPrimaryFields() {
        mSaveAndNextBar.setOnCloseClickListener(this::handleCloseClick);
        mSaveAndNextBar.setOnSaveClickListener(this::handleSaveClick);
        mSaveAndNextBar.setOnNextClickListener(this::handleNextClick);

        // The column type is shown but cannot be changed on this screen.
        mColumnTypeField.setOptionEnabled(false);
        initRadioGroup();
        mQueryLinkField.setOnTextChangeListener(this::onThesisLinkChanged);
        mQueryLinkField.setOnQueryStateListener(new QueryLinkFieldView.OnQueryStateListener() {
            @Override
            public void onQueryRequested(QueryLinkFieldView view, String link) {
                reprintHelper.submitLink(reprintViewModel.getColumnType(), link, queryCallback);
                Logger.debug(TAG, "mQueryLinkField.setOnQueryStateListener");
            }

            @Override
            public void onStopRequested(QueryLinkFieldView view) {
                ToastUtils.showToastRes(hostActivity, R.string.publish_fetch_stopped);
                reprintHelper.onQueryFailed();
            }
        });
        // In article and draft modes the link was already resolved earlier, so the field starts in
        // its queried state.
        if (reprintViewModel.isArticleMode() || reprintViewModel.isDraftMode()) {
             mQueryLinkField.setHasBeenQueried();
            Logger.debug(TAG, "mQueryLinkField.setHasBeenQueried()");
        }
        mTitleInputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(TITLE_CHAR_LIMIT)});
        mTitleInputField.setOnTextChangeListener(titleWatcher);
        mAuthorField.setOnAuthorChangeListener(this::onAuthorsChanged);
    }

    private void bindSecondaryFields() {
        mPublishDateField.setOnDateChangeListener(this::onPublishDateChanged);
        mSourceInputField.setOnTextChangeListener(this::onThesisSourceChanged);
        contentEditor.setPlaceholder(getString(R.string.publish_pls_enter_main_text));
        contentEditor.setOnTextChangeListener(contentWatcher);
        ((RichEditor) contentEditor.getView()).setOnCursorPositionChangeListener(this::onCursorPositionChanged);
        mAttachmentField.setupFileChooser(reprintViewModel.getFileChooser());
        mAttachmentField.setOnAttachmentChangedListener(this::onAttachmentsChanged);
    }

    /**
     * The five observers cover save state, validation text, save result, draft detail and article
     * detail; all are tied to the view lifecycle, so they stop when the view is destroyed.
     */
    private void observeViewModel() {
        observeSubpage();
        draftViewModel.getSaveStateLiveData().observe(getViewLifecycleOwner(), state ->
                onSaveStateChanged((SaveAndNextBar.SaveState) state));
        draftViewModel.getContentHtml().observe(getViewLifecycleOwner(), error ->
                onValidationTextChanged((String) error));
        draftViewModel.getSaveResultLiveData().observe(getViewLifecycleOwner(), result ->
                onPublishResult((PostArticleModel.SaveResult) result));
        draftViewModel.getDraftDetailLiveData().observe(getViewLifecycleOwner(), draft ->
                onArticleLoaded((ArticleContent) draft));
        draftViewModel.getArticleDetailLiveData().observe(getViewLifecycleOwner(), draft ->
                onArticleFetched((ArticleContent) draft));
    }

    private void observeSubpage() {
        // This observer uses the fragment itself as owner, not the view lifecycle owner; it
        // updates the column label only for a subpage with a non-empty column name.
        reprintViewModel.getSubpage().observe(this, new Observer<SubpageManager.Subpage>() {
            @Override
            public void onChanged(SubpageManager.Subpage value) {
                if (null != value && !TextUtils.isEmpty(value.columnName)) {
                    mColumnTypeField.setOptionText(value.columnName);
                }
            }
        });
        // A second observer on the same LiveData as onValidationTextChanged, with the same effect
        // on the Next button.
        draftViewModel.getContentHtml().observe(this.getViewLifecycleOwner(), error -> onDraftTextChanged(error));
    }

    private void handleCloseClick(View view) {
        reprintHelper.onBackPressed();
    }

    private void handleSaveClick(View view) {
        reprintHelper.saveDraft(false);
    }

    private void handleNextClick(View view) {
        reprintHelper.publish();
    }

    /**
     * Each chosen media item becomes a File built from its path, and the editor inserts them as
     * one batch.
     */
    public final void onPicturesChosen(ArrayList<LocalMedia> pictures) {
        ArrayList<File> files = new ArrayList<>();
        for (LocalMedia localMedia : pictures) {
            files.add(new File(localMedia.getPath()));
        }
        insertPictures(files);
    }

    public final void onAttachmentsChosen(List<Uri> attachments) {
        insertAttachments(attachments);
    }

    /**
     * The anonymous flag is set to the inverse of ifEdit, and focus is cleared from whichever
     * tracked field holds it.
     */
    public final void onAuthorsChanged(boolean ifEdit) {
        draftViewModel.getDraftPayload().authors = mAuthorField.getAuthors();
        draftViewModel.getAnonymousEnabled().setValue(!ifEdit);
        if (null != keyboardToolbarHelper) {
            View hocus = keyboardToolbarHelper.getFocusedView();
            if (null != hocus) {
                hocus.clearFocus();
            }
        }
        draftViewModel.setLoading(true);
    }

    public final void onThesisLinkChanged(CharSequence text) {
        draftViewModel.getDraftPayload().thesisLink = text == null ? "" : text.toString();
    }

    public final void onThesisSourceChanged(CharSequence text) {
        draftViewModel.getDraftPayload().thesisSource = text == null ? "" : text.toString();
        draftViewModel.setLoading(true);
    }

    /**
     * The date field reports milliseconds, while the payload keeps whole seconds as a string; for
     * example 86400500 becomes "86400". Non-positive times are ignored, and showDraft multiplies
     * by 1000 to reverse this.
     */
    public final void onPublishDateChanged(long time) {
        if (time > 0) {
            draftViewModel.getDraftPayload().published = String.valueOf(time / 1000);
            draftViewModel.setLoading(true);
        }
    }

    /**
     * The payload always takes the field's own list. With no attachments the editor container
     * fills the height and the field is hidden; otherwise the container wraps its content and the
     * field is shown.
     */
    private void onAttachmentsChanged(List<?> attachments) {
        draftViewModel.getDraftPayload().attachments = mAttachmentField.getAttachments();
        ViewGroup.LayoutParams params = clickDelegateLayout.getLayoutParams();
        if (null == attachments || attachments.isEmpty()) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            clickDelegateLayout.setLayoutParams(params);
            mAttachmentField.setVisibility(View.GONE);
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            clickDelegateLayout.setLayoutParams(params);
            mAttachmentField.setVisibility(View.VISIBLE);
        }
    }

    public final void onCursorPositionChanged(int selStart, int selEnd) {
        reprintHelper.scrollEditorDelayed(scrollView, (RichEditor) contentEditor.getView(), selStart, selEnd);
    }

    /**
     * The bar label follows each save state, and a SAVED state also sets the cancel result through
     * the helper.
     */
    public final void onSaveStateChanged(SaveAndNextBar.SaveState state) {
        if (state == SaveAndNextBar.SaveState.SAVING) {
            mSaveAndNextBar.showSaving();
        } else if (state == SaveAndNextBar.SaveState.SAVED) {
            reprintHelper.setCancelResult();
            mSaveAndNextBar.showSaved();
        } else if (state == SaveAndNextBar.SaveState.SAVE_FAILED) {
            mSaveAndNextBar.showSaveFailed();
        }

        // A save that ends the screen shows a blocking loading dialog while SAVING and hides it on
        // any other state.
        if (state.finishAfterSave) {
            if (state == SaveAndNextBar.SaveState.SAVING) {
                showLoading(R.string.publish_saving);
            } else {
                hideLoading();
            }
        }
    }

    /**
     * A null value is ignored; an empty string means validation passed and enables Next.
     */
    public final void onValidationTextChanged(String error) {
        if (null != error) {
            mSaveAndNextBar.setNextStepEnabled(error.isEmpty());
        }
    }

    /**
     * Loading is hidden first, even for a null result. A non-empty contentId is kept so later
     * saves target the same content, and finishAfterSave closes the screen as cancelled.
     */
    public final void onPublishResult(PostArticleModel.SaveResult result) {
        hideLoading();
        if (null != result) {
            DraftPayload payload = draftViewModel.getDraftPayload();
            if (!TextUtils.isEmpty(result.contentId)) {
                payload.contentId = result.contentId;
            }
            if (result.finishAfterSave) {
                reprintHelper.finishAsCancelled();
            }
        }
    }

    /**
     * Fed by the draft-detail request from queryLink; the helper fills the payload, then the
     * fields are rendered from it.
     */
    public final void onArticleLoaded(ArticleContent article) {
        if (null != article) {
            reprintHelper.fillDraft(article);
            showDraft(draftViewModel.getDraftPayload());
        }
    }

    /**
     * Same as onArticleLoaded, but fed by the article-detail request used outside draft mode.
     */
    public final void onArticleFetched(ArticleContent article) {
        if (null != article) {
            reprintHelper.fillDraft(article);
            showDraft(draftViewModel.getDraftPayload());
        }
    }

    public final void onDraftTextChanged(String draft) {
        if (null != draft) {
            mSaveAndNextBar.setNextStepEnabled(draft.isEmpty());
        }
    }

    public final void onQueryStateChanged(PostArticleModel.QueryState state) {
        applyQueryState(state);
    }

    /**
     * Runs queryLink only the first time it is called.
     */
    private void queryLinkIfNeeded() {
        if (!initialQueryDone) {
            initialQueryDone = true;
            queryLink();
        }
    }

    /**
     * QUERYING puts the query button into its querying look, disables Next and freezes every
     * field. Any other state recomputes validation, then re-arms the button on failure or hides it
     * otherwise.
     */
    public final void applyQueryState(PostArticleModel.QueryState state) {
        if (state == PostArticleModel.QueryState.QUERYING) {
            mQueryLinkField.setQueryButtonQuerying();
            Logger.info(TAG, "onQueryStateChanged---state == QueryState.QUERYING");
            mSaveAndNextBar.setNextStepEnabled(false);
        } else {
            updateNextStepState();
            if (state == PostArticleModel.QueryState.QUERY_FAILURE) {
                mQueryLinkField.setQueryButtonReadyForAgain();
                Logger.info(TAG, "onQueryStateChanged");
            } else {
                mQueryLinkField.hideQueryButton();
            }
        }

        // Only the QUERYING state freezes the fields; every other state unfreezes them.
        boolean frozen = (state == PostArticleModel.QueryState.QUERYING);
        mColumnTypeField.setFrozen(frozen);
        mRadioGroupField.setFrozen(frozen);
        mTitleInputField.setFrozen(frozen);
        contentEditor.setFrozen(frozen);
        mAuthorField.setFrozen(frozen);
        mPublishDateField.setFrozen(frozen);
        mSourceInputField.setFrozen(frozen);
    }

    public final void initRadioGroup() {
        // Publish type 0 checks the first option; any other value checks the second.
        int op = reprintViewModel.getPublishType();
        if (op == 0) {
            mRadioGroupField.setRadioButtonOneChecked(true);
        } else {
            mRadioGroupField.setRadioButtonTwoChecked(true);
        }

        // In article and draft modes the group is disabled and its label names the fixed type;
        // otherwise the checked-option listener below updates the publish type.
        if (reprintViewModel.isArticleMode() || reprintViewModel.isDraftMode()) {
            mRadioGroupField.setRadioGroupEnabled(false);
            if (op == 0) {
                mRadioGroupField.setOptionText(R.string.publish_article_create);
            } else {
                mRadioGroupField.setOptionText(R.string.publish_reprinted_article);
            }
        } else {
            mRadioGroupField.setOnRadioButtonCheckedListener(new RadioGroupFieldView.OnRadioButtonCheckedListener() {
                @Override
                public void onSecondOptionChecked() {
                    reprintViewModel.setPublishType(1);
                }

                @Override
                public void onFirstOptionChecked() {
                    if (reprintViewModel.shouldKeepDraft()) {
                        DraftPayload payload = draftViewModel.getDraftPayload();
                        if (null == reprintViewModel.getContentBackup()) {
                            // 同步富文本内容
                            PostViewModel.ContentBackup replaceInfo = new PostViewModel.ContentBackup();
                            replaceInfo.content = payload.content;
                            replaceInfo.plainText = contentEditor.getPlainText();
                            payload.summary = "";
                            payload.content = "";
                            reprintViewModel.setContentBackup(replaceInfo);
                        }
                        Logger.debug(TAG,"vvvvvvvvvvv");
                        reprintViewModel.setQueryButtonState(mQueryLinkField.getQueryButtonState());
                        reprintViewModel.setDraft(payload);
                    }
                    reprintViewModel.setPublishType(0);
                }
            });
        }
    }

    private void applyAttachments(ArrayList<Attachment> attachments) {
        // A null list leaves both the payload and the field unchanged.
        if (null != attachments) {
            DraftPayload payload = draftViewModel.getDraftPayload();
            payload.attachments = attachments;
            mAttachmentField.setAttachments(attachments);
        }
    }

    private void queryLink() {
        // Draft mode requests the draft detail and every other case requests the article detail;
        // results arrive through the LiveData observed in observeViewModel.
        String columnType = reprintViewModel.getColumnType();
        String contentId = reprintViewModel.getContentId();
        if (reprintViewModel.isDraftMode()) {
            draftViewModel.requestDraftDetail2(columnType, contentId);
        } else {
            draftViewModel.requestArticleDetail2(columnType, contentId);
        }
    }

    private void prepareDraft() {
        // Fills the identity fields of the payload from PostViewModel; creatorNid comes from the
        // logged-in user only when empty, and domains is made non-null so later code can use it
        // directly.
        DraftPayload payload = draftViewModel.getDraftPayload();
        reprintViewModel.setPostTitle(payload.title);
        payload.ownerType = getOwnerType();
        payload.columnType = reprintViewModel.getColumnType();
        payload.contentId = reprintViewModel.getContentId();
        if (TextUtils.isEmpty(payload.creatorNid)) {
            payload.creatorNid = LoginManager.getInstance().getUserInfo().getNid();
        }
        if (null == payload.domains) {
            payload.domains = new ArrayList<>();
        }
    }

    private void showDraft(DraftPayload payload) {
        // Renders every field from the payload and then recomputes validation.
        draftViewModel.setPosition(payload.visibleRange);
        mQueryLinkField.setTextMutely(payload.thesisLink);
        mQueryLinkField.setQueryButtonState(reprintViewModel.getQueryButtonState());
        mTitleInputField.setTextMutely(payload.title);
        mAuthorField.setAuthors(payload.authors);
        // published holds seconds as a string; a value that fails to parse gives 0, leaving the
        // date field unchanged. For example "86400" becomes 86400000 ms.
        long time = FloatUtils.parseLong(payload.published, 0L) * 1000;
        if (time > 0) {
            mPublishDateField.setTimeInMillis(time);
        }
        mSourceInputField.setText(payload.thesisSource);
        contentEditor.setTextMutely(payload.content);

        clickDelegateLayout.setSimulateClickEnable(TextUtils.isEmpty(payload.content));

        ArrayList<Attachment> attachments = payload.attachments;
        // The attachment field is filled only for a non-empty list, so an empty or null list keeps
        // what the field already shows.
        if (null != attachments && attachments.size() > 0) {
            mAttachmentField.setAttachments(payload.attachments);
        }
        showContent();
        updateNextStepState();
    }

    private void showContent() {
        Logger.debug(TAG, "showContent");
        // Notifies PostViewModel, shows the content container and turns off simulated clicks.
        reprintViewModel.notifyChanged();
        mContentContainer.setVisibility(View.VISIBLE);
        clickDelegateLayout.setSimulateClickEnable(false);
    }

    private void updateNextStepState() {
        // The validation message goes into the content-text LiveData observed by
        // onValidationTextChanged, while the enabled flag reflects whether there is a title or
        // content.
        String error = getValidationError();
        draftViewModel.setContentText(error);
        boolean hasContent = hasDraftContent();
        draftViewModel.setEnabled(hasContent);
    }

    private String getValidationError() {
        // The first failing check wins: an empty title returns the title message, and an empty or
        // invalid link returns the link message; an empty string means both passed.
        DraftPayload payload = draftViewModel.getDraftPayload();
        boolean ifHasNoDescription = TextUtils.isEmpty(payload.title);
        if (ifHasNoDescription) {
            return getString(R.string.publish_pls_enter_title);
        }
        String thesisLink = payload.thesisLink;
        boolean ifFalseInputLink = TextUtils.isEmpty(thesisLink);
        if (ifFalseInputLink) {
            return getString(R.string.publish_original_link_length_limit);
        } else if (!reprintHelper.hasValidLink(thesisLink)) {
            return getString(R.string.publish_original_link_length_limit);
        } else {
            return "";
        }
    }

    private boolean hasDraftContent() {
        // True when the title is non-empty; otherwise the result depends on the content alone.
        DraftPayload payload = draftViewModel.getDraftPayload();
        // 检查标题是否存在
        if (!TextUtils.isEmpty(payload.title)) {
            return true;
        }
        return !TextUtils.isEmpty(payload.content);
    }

    private void applyQueryResult() {
        // Refreshes the fields from the payload and drops the content backup, so the fetched
        // content replaces anything saved during a publish-type switch.
        DraftPayload payload = draftViewModel.getDraftPayload();
        showContent();
        mSourceInputField.setTextMutely(payload.thesisSource);
        mTitleInputField.setTextMutely(payload.title);
        contentEditor.setTextMutely(payload.content);
        reprintViewModel.setContentBackup(null);
        List<Author> authors = payload.authors;
        mAuthorField.setAuthors(authors);
        long time = FloatUtils.parseLong(payload.published, 0L) * 1000;
        if (time > 0) {
            mPublishDateField.setTimeInMillis(time);
        }
        Logger.debug(TAG, "PostReprintedArticleFragment降低代码重复率");
        // The auto-save is scheduled before the pending mark is cleared, and QUERY_SUCCESS is set
        // last so fields unfreeze only after they are filled.
        draftViewModel.setLoading(true);
        reprintHelper.scheduleAutoSave();
        reprintHelper.clearPending();
        Toast.makeText(
                getContext(),
                R.string.publish_fetch_success,
                Toast.LENGTH_SHORT).show();

        draftViewModel.setQueryState(PostArticleModel.QueryState.QUERY_SUCCESS);
    }

    private EditorDelegate createEditor(View view) {
        RichEditor richEditor = view.findViewById(R.id.rich_editor);
        return new RichEditorWrapper(richEditor);
    }

    private void insertPictures(List<File> pictures) {
        contentEditor.insertImages(pictures);
    }

    private void insertAttachments(List<Uri> attachments) {
        // Null or empty input does nothing, and null URIs are skipped, so only real URIs become
        // attachments appended to the field.
        if (null != attachments && attachments.size() > 0) {
            List<Attachment> newAttachments = new ArrayList<>();
            for (Uri uri : attachments) {
                if (null != uri) {
                    Attachment attachment = new Attachment();
                    attachment.uri = uri;
                    Logger.debug(TAG,"insertAttachment");
                    newAttachments.add(attachment);
                }
            }
            mAttachmentField.addAttachments(newAttachments);
        }
    }

    private void gotoNextStepActivity(DraftPayload payload) {
        // The field's attachments replace the payload's only when non-empty. The payload goes
        // through DraftCache rather than the intent, while the title, column type, anonymous flag,
        // owner type and visible range travel as extras.
        Intent intent = new Intent(getActivity(), NextStepActivity.class);
        ArrayList<Attachment> attachments = mAttachmentField.getAttachments();
        if (null != attachments && attachments.size() > 0) {
            payload.attachments = attachments;
        }
        reprintViewModel.setPostTitle(payload.title);
        intent.putExtra("post_title", reprintViewModel.getPostTitle());
        intent.putExtra("column_type", reprintViewModel.getColumnType());
        intent.putExtra(
                "anonymous_enabled",
                (Serializable) draftViewModel.getAnonymousEnabled().getValue());
        intent.putExtra(
                "from_owner_type",
                getOwnerType());
        Logger.debug(TAG,"PostReprintedArticleFragmentgotoNextStepActivity");
        DraftCache.save(payload);
        intent.putExtra(
                "origin_visible_range",
                draftViewModel.getPagePosition());

        reprintHelper.launchIntent(intent);
    }

}
