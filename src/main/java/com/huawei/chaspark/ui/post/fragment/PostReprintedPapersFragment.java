/*
 * Builds the editing page for a reprinted paper. The user can fetch a paper by its link, then edit
 * the title, authors, publish date, source, a plain-text summary and attachments before saving a
 * draft or opening a next-step screen. Field listeners write each edit into the DraftPayload held
 * by the fragment-scoped DraftViewModel, and a ReprintArticleHelper subclass built in onCreate
 * drives auto-save, publishing and the result that comes back. The activity-scoped PostViewModel
 * holds the column type, the content id, the draft and article mode flags, and a draft and content
 * backup shared with the original-article page. initData relies on the views found in initView and
 * on the helpers created in onCreate, and LiveData observers push server data, query state and
 * save state back into the fields.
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

import unnamed.EditorDelegate;
import unnamed.ImageTagUtils;
import unnamed.DraftCache;
import unnamed.FloatUtils;
import unnamed.KeyboardAwareHelper;
import unnamed.Logger;
import androidx.lifecycle.Observer;
import unnamed.DraftViewModel;
import unnamed.PostViewModel;
import unnamed.RichEditorWrapper;
import unnamed.TextChangeListener;
import unnamed.ToastUtils;

/**
 * 转载论文发布页面
 */
public final class PostReprintedPapersFragment extends BaseFragment {
    public PostViewModel postViewModel;
    public DraftViewModel draftViewModel;
    public SaveAndNextBar saveAndNextBar;
    public TextFieldView columnTypeField;
    public RadioGroupFieldView radioGroupField;
    public QueryLinkFieldView linkField;
    public InputFieldView titleField;
    public AuthorFieldView authorField;
    public PublishDateFieldView publishDateField;
    public InputFieldView sourceField;
    public View contentLayout;
    public ClickDelegateLayout containerLayout;
    /**
     * Wraps the RichEditor with id et_content; on this page it edits the summary, which is stored
     * as plain text in DraftPayload.summary.
     */
    public EditorDelegate contentEditor;
    public AttachmentFieldView attachmentField;
    public FloatToolbar floatToolbar;
    /**
     * Becomes true on the first draft or article request and is never reset, so this fragment
     * instance sends that request at most once.
     */
    public boolean queryStarted;
    public FragmentActivity hostActivity;
    public ReprintArticleHelper articleHelper;
    /**
     * Stays null until initData runs, which is why onAuthorChanged checks it before use.
     */
    public KeyboardAwareHelper keyboardHelper;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_post_reprinted_papers;
    }

    @Override
    public void initData() {
        // Runs first so the payload carries this page's owner type, column type, content id and
        // creator before anything reads it. A saved draft applied below can overwrite these
        // values, which is why ownerType is set again there.
        prepareDraftPayload();
        View root = hostActivity.getWindow().getDecorView();
        // Watches the window's root view for the soft keyboard and tracks focus in the summary
        // editor and the three plain text fields attached below.
        keyboardHelper = new KeyboardAwareHelper(root, contentEditor);
        keyboardHelper.attachEditText(linkField.getEditText());
        keyboardHelper.attachEditText(titleField.getEditText());
        keyboardHelper.attachEditText(sourceField.getEditText());
        // The floating toolbar holds the picture and attachment pickers, so it is visible only
        // while the keyboard is showing.
        keyboardHelper.setKeyboardListener(new KeyboardAwareHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown() {
                floatToolbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardHidden() {
                floatToolbar.setVisibility(View.GONE);
            }
        });

        articleHelper.registerBackPress();

        // A draft kept in the activity-scoped PostViewModel survives switching between original
        // and reprint on the radio group. It is copied into this fragment's payload, but ownerType
        // is reset to this page's type. A pending plain-text body takes precedence over the saved
        // summary.
        DraftPayload saved = postViewModel.getDraft();
        if (saved != null) {
            DraftPayload p = draftViewModel.getDraftPayload();
            p.apply(saved);
            p.ownerType = getOwnerType();
            PostViewModel.ContentBackup pending = postViewModel.getContentBackup();
            if (pending != null) {
                p.summary = pending.plainText;
            }
            fillFieldsFromDraft(p);
        }

        // Observers are attached after any restored draft has filled the fields. Most of them use
        // the view lifecycle owner, so they are removed together with the view.
        observeViewModel();
    }

    @Override
    public void initView(View root) {
        saveAndNextBar = root.findViewById(R.id.save_and_next_bar);
        columnTypeField = root.findViewById(R.id.column_type_field);
        radioGroupField = root.findViewById(R.id.radio_group_field);
        linkField = root.findViewById(R.id.query_link_field);
        titleField = root.findViewById(R.id.title_input_field);
        authorField = root.findViewById(R.id.author_field_view);
        publishDateField = root.findViewById(R.id.publish_date_field_view);
        sourceField = root.findViewById(R.id.source_input_field);
        containerLayout = root.findViewById(R.id.fl_container);
        // Built before contentLayout and the other views below, because setupAttachmentViews
        // configures the editor and needs every view found here.
        contentEditor = createContentEditor(root);
        contentLayout = root.findViewById(R.id.ll_content);
        attachmentField = root.findViewById(R.id.attachment_field);
        floatToolbar = root.findViewById(R.id.float_toolbar);
        // Despite its name, this call also wires the top bar, the radio group, the link, title,
        // author, date, source and summary listeners, so it has to come after all the lookups
        // above.
        setupAttachmentViews();
    }

    /**
     * Returns an empty string when the title is set and a localized prompt otherwise.
     * updateNextStepState passes this value to the view model, so an empty string means the title
     * is valid.
     */
    public String getTitleValidationError() {
        DraftPayload p = draftViewModel.getDraftPayload();
        if (TextUtils.isEmpty(p.title)) {
            return getString(R.string.publish_pls_enter_title);
        }
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for initData, which needs the window's root view, and for the toast shown when a
        // link fetch is stopped.
        hostActivity = getActivity();
        // PostViewModel is scoped to the activity, so sibling fragments share it.
        // DraftViewModel is scoped to this fragment and holds only this page's draft.
        postViewModel = new ViewModelProvider(hostActivity).get(PostViewModel.class);
        draftViewModel = new ViewModelProvider(this).get(DraftViewModel.class);
        // The anonymous subclass decides whether confirmation is needed, opens the next step once
        // the draft is ready, and handles the result returned from that screen.
        articleHelper = new ReprintArticleHelper(this, draftViewModel) {
            @Override
            public boolean needsConfirm(DraftPayload p) {
                // Confirmation is only needed when the summary contains the image tag from
                // ImageTagUtils. An empty or null summary never needs it.
                if (TextUtils.isEmpty(p.summary)) {
                    return false;
                }
                return p.summary.contains(ImageTagUtils.getImageTag());
            }

            @Override
            public void onDraftReady(DraftPayload draftPayload) {
                // The draft goes to the next-step screen first, and only then is auto-save
                // cancelled for this page.
                openNextStep(draftPayload);
                PostReprintedPapersFragment.this.articleHelper.cancelAutoSave();
            }

            @Override
            public void onResult(ActivityResult result) {
                // RESULT_OK means the next-step screen published the article, so this page
                // closes as published. Any other code means the user came
                // back to keep editing.
                if (Activity.RESULT_OK == result.getResultCode()) {
                    PostReprintedPapersFragment.this.articleHelper.finishAsPublished();
                } else {
                    Intent data = result.getData();
                    if (data == null) {
                        return;
                    }
                    // When the next step reports the draft as not saved, the loading flag is
                    // raised; otherwise the flag is left as it was.
                    if (data.getBooleanExtra("draft_unsaved", false)) {
                        model.setLoading(true);
                    }
                    Logger.debug("PostReprintedPapersFragment", "handleActivityResult");
                    // A returned payload is merged into the current one, and its attachments are
                    // pushed to the attachment field as well. If the result has no data or no
                    // payload, nothing changes.
                    DraftPayload p = data.getParcelableExtra("draft_payload");
                    if (p == null) {
                        return;
                    }
                    model.getDraftPayload().apply(p);
                    applyAttachments(p.attachments);
                }

            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume registers a new observer on every resume, so removing them all here stops
        // repeated resumes from stacking observers.
        draftViewModel.getQueryStateLiveData().removeObservers(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The draft or article detail is requested only on the first resume. The flag queryStarted prevents a
        // second request, which would overwrite the user's edits with server data.
        if (postViewModel.isDraftMode() || postViewModel.isArticleMode()) {
            startQueryIfNeeded();
        }
        draftViewModel.getQueryStateLiveData().observe(this, this::onQueryStateChanged);
    }

    /**
     * Tags the payload in prepareDraftPayload and in a restored draft, and is sent to the next
     * step as from_owner_type.
     */
    public int getOwnerType() {
        return 1;
    }

    /**
     * The payload copies its list from the field, not from the argument. The argument only sets
     * the layout: a non-empty list makes the container wrap its content and shows the attachment
     * field, while null or empty makes it fill the parent and hides the field.
     */
    public final void onAttachmentListChanged(List<Attachment> attachments) {
        DraftPayload p = draftViewModel.getDraftPayload();
        p.attachments = attachmentField.getAttachments();
        ViewGroup.LayoutParams layoutParams = containerLayout.getLayoutParams();
        if (attachments != null && !attachments.isEmpty()) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            containerLayout.setLayoutParams(layoutParams);
            attachmentField.setVisibility(View.VISIBLE);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            containerLayout.setLayoutParams(layoutParams);
            attachmentField.setVisibility(View.GONE);
        }
    }

    /**
     * Each picked media item becomes a File from its real path, and the files are inserted into
     * the editor in the order they were picked.
     */
    public final void onPicturesChosen(ArrayList<LocalMedia> result) {
        List<File> files = new ArrayList<>();
        for (LocalMedia media : result) {
            files.add(new File(media.getRealPath()));
        }
        insertPictures(files);
    }

    private void onAttachmentChosen(List<Uri> result) {
        addAttachments(result);
    }

    private void onCloseClick(View view) {
        articleHelper.onBackPressed();
    }

    private void onSaveClick(View view) {
        articleHelper.saveDraft(false);
    }

    private void onNextClick(View view) {
        articleHelper.publish();
    }

    /**
     * The flag is stored inverted, so true makes the anonymous-enabled value false; openNextStep
     * passes this value on as anonymous_enabled. Focus is then cleared from whichever tracked
     * field holds it, which is skipped before initData has created the helper.
     */
    public final void onAuthorChanged(boolean anonymous) {
        draftViewModel.getDraftPayload().authors = authorField.getAuthors();
        draftViewModel.getAnonymousEnabled().setValue(!anonymous);
        if (keyboardHelper != null) {
            View view = keyboardHelper.getFocusedView();
            if (view != null) {
                view.clearFocus();
            }
        }
    }

    /**
     * The payload stores whole seconds as a string, so 5000 ms becomes "5" and 5999 ms also
     * becomes "5". A zero or negative value leaves the previous date as it is; fillFieldsFromDraft
     * multiplies by 1000 to convert back.
     */
    public final void onPublishDateChanged(long timestampMillis) {
        if (timestampMillis > 0) {
            draftViewModel.getDraftPayload().published = String.valueOf(timestampMillis / 1000L);
        }
    }

    public final void onSourceChanged(CharSequence text) {
        // A null text is stored as "", so the source is never null after an edit.
        draftViewModel.getDraftPayload().thesisSource = text == null ? "" : text.toString();
    }

    private void onThesisLinkChanged(CharSequence text) {
        draftViewModel.getDraftPayload().thesisLink = text == null ? "" : text.toString();
    }

    /**
     * Observes getContentHtml and enables the next step only when the observed text is empty. A
     * null value leaves the button as it was.
     */
    public final void updateNextStepEnabled(String contentText) {
        if (contentText != null) {
            saveAndNextBar.setNextStepEnabled(contentText.isEmpty());
        }
    }

    /**
     * Handles a draft detail loaded from the server: the helper copies it into the payload and the
     * fields are redrawn from that payload. A null value is ignored.
     */
    private void handleArticleContent(ArticleContent content) {
        if (content != null) {
            articleHelper.fillDraft(content);
            fillFieldsFromDraft(draftViewModel.getDraftPayload());
        }
    }

    /**
     * Along with observeSubpages and observeSubmitResult, this wires the draft detail, content
     * text and article detail streams to their handlers.
     */
    private void observeViewModel() {
        observeSubpages();
        observeSubmitResult();
        draftViewModel.getDraftDetailLiveData().observe(getViewLifecycleOwner(), this::handleArticleContent);
        draftViewModel.getContentHtml().observe(getViewLifecycleOwner(), this::updateNextStepEnabled);
        draftViewModel.getArticleDetailLiveData().observe(getViewLifecycleOwner(), this::onArticleContentChanged);
    }

    private void observeSubpages() {
        // This observer uses the fragment itself as lifecycle owner, unlike the others. A null
        // subpage or an empty column name keeps the current column text.
        postViewModel.getSubpage().observe(this, new Observer<SubpageManager.Subpage>() {
            @Override
            public void onChanged(SubpageManager.Subpage subpage) {
                if (subpage == null || TextUtils.isEmpty(subpage.columnName)) {
                    return;
                }
                columnTypeField.setOptionText(subpage.columnName);
            }
        });
        draftViewModel.getSaveStateLiveData().observe(getViewLifecycleOwner(), this::onSaveStateChanged);
    }

    /**
     * Handles an article detail from the server, which requestArticleDetail2 loads in article
     * mode, the same way handleArticleContent handles a draft.
     */
    public final void onArticleContentChanged(ArticleContent content) {
        if (content != null) {
            articleHelper.fillDraft(content);
            fillFieldsFromDraft(draftViewModel.getDraftPayload());
        }
    }

    /**
     * The bar always reflects the save state, and a completed save also sets the helper's cancel
     * result. Only saves flagged finishAfterSave show the blocking loading view: it appears while
     * SAVING and is hidden on any other state.
     */
    public final void onSaveStateChanged(SaveAndNextBar.SaveState state) {
        if (state == SaveAndNextBar.SaveState.SAVING) {
            saveAndNextBar.showSaving();
        } else if (state == SaveAndNextBar.SaveState.SAVED) {
            articleHelper.setCancelResult();
            Logger.debug("PostReprintedPapersFragment", "mViewModel.getSaveState()");
            saveAndNextBar.showSaved();
        } else if (state == SaveAndNextBar.SaveState.SAVE_FAILED) {
            saveAndNextBar.showSaveFailed();
        }
        if (state.finishAfterSave) {
            if (state == SaveAndNextBar.SaveState.SAVING) {
                showLoading(R.string.publish_saving);
            } else {
                hideLoading();
            }
        }
    }

    public final void onPublishResult(PostArticleModel.SaveResult result) {
        // Loading is hidden even for a null result. An empty contentId keeps the id already in the
        // payload, and finishAfterSave closes the page through finishAsCancelled.
        hideLoading();
        if (result != null) {
            DraftPayload p = draftViewModel.getDraftPayload();
            if (!TextUtils.isEmpty(result.contentId)) {
                p.contentId = result.contentId;
            }
            if (result.finishAfterSave) {
                articleHelper.finishAsCancelled();
            }
        }
    }

    public final void onQueryStateChanged(PostArticleModel.QueryState state) {
        updateQueryState(state);
    }

    public final void observeSubmitResult() {
        draftViewModel.getSaveResultLiveData().observe(getViewLifecycleOwner(), this::onPublishResult);
    }

    private void startQueryIfNeeded() {
        if (!queryStarted) {
            // The flag is set before the request starts, so a resume that arrives while the
            // request is still running does not send a second one.
            queryStarted = true;
            startDraftLoad();
        }
    }

    /**
     * Article mode requests the article detail and any other mode the draft detail, both using the
     * column type and content id from PostViewModel. The results come back through the observers
     * set up in observeViewModel.
     */
    private void startDraftLoad() {
        String type = postViewModel.getColumnType();
        String draftId = postViewModel.getContentId();
        if (postViewModel.isArticleMode()) {
            draftViewModel.requestArticleDetail2(type, draftId);
        } else {
            draftViewModel.requestDraftDetail2(type, draftId);
        }
    }

    private void prepareDraftPayload() {
        DraftPayload payload = draftViewModel.getDraftPayload();
        postViewModel.setPostTitle(payload.title);
        payload.ownerType = getOwnerType();
        payload.columnType = postViewModel.getColumnType();
        payload.contentId = postViewModel.getContentId();
        // A creator already in the payload is kept; otherwise it is taken from the logged-in user.
        if (TextUtils.isEmpty(payload.creatorNid)) {
            payload.creatorNid = LoginManager.getInstance().getUserInfo().getNid();
        }
        // After this, domains is never null, so later code can add to it without a null check.
        if (payload.domains == null) {
            payload.domains = new ArrayList<>();
        }
    }

    /**
     * Redraws every field from a payload: after a server load, after a draft is restored in
     * initData, and for later payloads. The publish date is parsed from seconds, so "5" gives 5000
     * ms, while an unparsable or zero value gives 0 and leaves the date field unchanged.
     * Attachments are pushed only when the list is non-empty, so an empty list keeps whatever the
     * field shows.
     */
    private void fillFieldsFromDraft(DraftPayload payload) {
        draftViewModel.setPosition(payload.visibleRange);
        linkField.setTextMutely(payload.thesisLink);
        linkField.setQueryButtonState(postViewModel.getQueryButtonState());
        titleField.setTextMutely(payload.title);
        authorField.setAuthors(payload.authors);
        long millis = FloatUtils.parseLong(payload.published, 0L) * 1000L;
        if (millis > 0) {
            publishDateField.setTimeInMillis(millis);
        }
        sourceField.setText(payload.thesisSource);
        contentEditor.setTextMutely(payload.summary);
        // Click simulation on the container is enabled only while the summary is empty.
        containerLayout.setSimulateClickEnable(TextUtils.isEmpty(payload.summary));
        if (payload.attachments != null && payload.attachments.size() > 0) {
            attachmentField.setAttachments(payload.attachments);
        }
        showContent();
        updateNextStepState();
    }

    /**
     * While QUERYING, the query button shows progress and the next step is disabled. QUERY_FAILURE
     * offers a retry, and any other state hides the button. The fields below are frozen only while
     * querying and unfrozen on every other state; the link and attachment fields are not frozen
     * here.
     */
    private void updateQueryState(PostArticleModel.QueryState state) {
        if (state == PostArticleModel.QueryState.QUERYING) {
            linkField.setQueryButtonQuerying();
            saveAndNextBar.setNextStepEnabled(false);
        } else {
            updateNextStepState();
            if (state == PostArticleModel.QueryState.QUERY_FAILURE) {
                linkField.setQueryButtonReadyForAgain();
                Logger.debug("PostReprintedPapersFragment", "PostReprintedPapersFragment  mViewModel.getQueryState()");
            } else {
                linkField.hideQueryButton();
            }
        }
        boolean querying = state == PostArticleModel.QueryState.QUERYING;
        columnTypeField.setFrozen(querying);
        radioGroupField.setFrozen(querying);
        titleField.setFrozen(querying);
        contentEditor.setFrozen(querying);
        authorField.setFrozen(querying);
        publishDateField.setFrozen(querying);
        sourceField.setFrozen(querying);
    }

    private void showContent() {
        // Called after the fields are filled from a draft and after a link fetch succeeds or
        // fails, so the content section appears only once there is something to show or the fetch
        // has ended.
        postViewModel.notifyChanged();
        contentLayout.setVisibility(View.VISIBLE);
    }

    private void setupRadioGroup() {
        final int option = postViewModel.getPublishType();
        // Publish type 0 checks the first button, the original article, and any other value checks
        // the second, the reprint.
        if (option == 0) {
            radioGroupField.setRadioButtonOneChecked(true);
        } else {
            radioGroupField.setRadioButtonTwoChecked(true);
        }
        // 是否从草稿或文章过来，如果是，单选框禁用
        if (postViewModel.isDraftMode() || postViewModel.isArticleMode()) {
            // When the page was opened from a draft or article the type is locked: the group is
            // disabled, only the chosen option's label is shown, and no listener is installed.
            radioGroupField.setRadioGroupEnabled(false);
            if (option == 0) {
                radioGroupField.setOptionText(R.string.publish_original_article);
            } else {
                radioGroupField.setOptionText(R.string.publish_reprinted_article);
            }
            return;
        }
        radioGroupField.setOnRadioButtonCheckedListener(new RadioGroupFieldView.OnRadioButtonCheckedListener() {
            @Override
            public void onSecondOptionChecked() {
                // 从原创切换到转载
                postViewModel.setPublishType(1);
            }

            @Override
            public void onFirstOptionChecked() {
                // 从转载切换到原创
                if (postViewModel.shouldKeepDraft()) {
                    // The summary is moved into a content backup in PostViewModel: the content
                    // gets <br> in place of each newline, so "a\nb" becomes "a<br>b", and the
                    // plain text is kept as it is. The payload's summary and content are then
                    // cleared. An existing backup is left untouched.
                    DraftPayload p = draftViewModel.getDraftPayload();
                    PostViewModel.ContentBackup pendingContent = postViewModel.getContentBackup();
                    if (pendingContent == null) {
                        pendingContent = new PostViewModel.ContentBackup();
                        String summary = p.summary;
                        if (summary != null && !"".equals(summary)) {
                            pendingContent.content = p.summary.replace("\n", "<br>");
                            pendingContent.plainText = p.summary;
                        } else {
                            pendingContent.content = "";
                            pendingContent.plainText = "";
                        }
                        p.summary = "";
                        p.content = "";
                        postViewModel.setContentBackup(pendingContent);
                    }
                    // The query button state and the payload are stored in PostViewModel. When
                    // this page opens again, initData reads them back and uses the backup's plain
                    // text as the summary.
                    postViewModel.setQueryButtonState(linkField.getQueryButtonState());
                    postViewModel.setDraft(p);
                }
                postViewModel.setPublishType(0);
            }
        });
    }

    private EditorDelegate createContentEditor(View root) {
        RichEditor editor = root.findViewById(R.id.et_content);
        return new RichEditorWrapper(editor);
    }

    /**
     * Attachments from the field replace the payload's list only when there is at least one. The
     * payload is handed over through DraftCache, while the intent extras carry the title, column
     * type, anonymous flag, owner type, visible range and the "thesis" origin.
     */
    private void openNextStep(DraftPayload payload) {
        Intent intent = new Intent(getActivity(), NextStepActivity.class);
        ArrayList<Attachment> attachments = attachmentField.getAttachments();
        if (attachments != null && attachments.size() > 0) {
            payload.attachments = attachments;
        }
        postViewModel.setPostTitle(payload.title);
        intent.putExtra("post_title", postViewModel.getPostTitle());
        intent.putExtra("column_type", postViewModel.getColumnType());
        intent.putExtra("anonymous_enabled", (Serializable) draftViewModel.getAnonymousEnabled().getValue());
        intent.putExtra("from_owner_type", getOwnerType());
        DraftCache.save(payload);
        intent.putExtra("origin_visible_range", draftViewModel.getPagePosition());
        intent.putExtra("extra_from", "thesis");
        articleHelper.launchIntent(intent);
    }

    private void setupAttachmentViews() {
        setupTopFields();
        setupBodyFields();
        // The attachment field and the floating toolbar both use the file chooser held by
        // PostViewModel.
        attachmentField.setupFileChooser(postViewModel.getFileChooser());
        attachmentField.setOnAttachmentChangedListener(this::onAttachmentListChanged);
        floatToolbar.setupFileChooser(postViewModel.getFileChooser());
        floatToolbar.setOnPictureChooseListener(this::onPicturesChosen);
        floatToolbar.setOnAttachmentChooseListener(this::onAttachmentChosen);
    }

    private void setupTopFields() {
        saveAndNextBar.setOnCloseClickListener(this::onCloseClick);
        saveAndNextBar.setOnSaveClickListener(this::onSaveClick);
        saveAndNextBar.setOnNextClickListener(this::onNextClick);
        // The column type is shown but cannot be changed on this page.
        columnTypeField.setOptionEnabled(false);
        setupRadioGroup();
        linkField.setOnTextChangeListener(this::onThesisLinkChanged);
        linkField.setOnQueryStateListener(new QueryLinkFieldView.OnQueryStateListener() {
            @Override
            public void onQueryRequested(QueryLinkFieldView view, String link) {
                articleHelper.submitLink(postViewModel.getColumnType(), link, linkQueryCallback);
            }

            @Override
            public void onStopRequested(QueryLinkFieldView view) {
                ToastUtils.showToastRes(hostActivity, R.string.publish_fetch_stopped);
                articleHelper.onQueryFailed();
            }
        });
        // In draft or article mode the link counts as already fetched.
        if (postViewModel.isDraftMode() || postViewModel.isArticleMode()) {
            linkField.setHasBeenQueried();
        }
        // Titles are capped at 200 characters as they are typed.
        titleField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        titleField.setOnTextChangeListener(titleChangeListener);
    }

    private void setupBodyFields() {
        authorField.setOnAuthorChangeListener(this::onAuthorChanged);
        publishDateField.setOnDateChangeListener(this::onPublishDateChanged);
        sourceField.setOnTextChangeListener(this::onSourceChanged);
        // content
        contentEditor.setPlaceholder(getString(R.string.publish_pls_enter_summary));
        contentEditor.setOnTextChangeListener(summaryChangeListener);
    }

    /**
     * A null or empty list is ignored, and null URIs inside it are skipped. Each remaining URI is
     * wrapped in an Attachment with only its uri set, and the field is updated once for the whole
     * batch.
     */
    private void addAttachments(List<Uri> uris) {
        if (uris == null || uris.size() <= 0) {
            return;
        }
        List<Attachment> list = new ArrayList<>();
        for (Uri uri : uris) {
            if (null == uri) {
                continue;
            }
            Attachment attachment = new Attachment();
            attachment.uri = uri;
            list.add(attachment);
        }
        attachmentField.addAttachments(list);
    }

    private void insertPictures(List<File> files) {
        contentEditor.insertImages(files);
    }

    /**
     * Content counts as present when either the title or the summary is non-empty.
     */
    private boolean hasDraftContent() {
        DraftPayload p = draftViewModel.getDraftPayload();
        if (!TextUtils.isEmpty(p.title)) {
            return true;
        }
        return !TextUtils.isEmpty(p.summary);
    }

    /**
     * Pushes the title message and the content flag to the view model. For example, an empty title
     * with the summary "x" sends the prompt text and enabled true.
     */
    private void updateNextStepState() {
        String toastText = getTitleValidationError();
        draftViewModel.setContentText(toastText);
        boolean hasContent = hasDraftContent();
        draftViewModel.setEnabled(hasContent);
    }

    private void applyAttachments(ArrayList<Attachment> attachments) {
        // A null list leaves both the payload and the field unchanged.
        if (attachments != null) {
            draftViewModel.getDraftPayload().attachments = attachments;
            attachmentField.setAttachments(attachments);
        }
    }
    /**
     * 标题文本变化
     */
    public final TextChangeListener titleChangeListener = new TextChangeListener() {
        @Override
        public void onTextChanged(CharSequence text) {
            draftViewModel.setLoading(true);
            draftViewModel.getDraftPayload().title = null == text ? "" : text.toString();
            articleHelper.markPending();
            articleHelper.scheduleAutoSave();
            updateNextStepState();
        }
    };
    /**
     * 摘要变化
     */
    public final TextChangeListener summaryChangeListener = new TextChangeListener() {
        @Override
        public void onTextChanged(CharSequence text) {
            draftViewModel.setLoading(true);
            containerLayout.setSimulateClickEnable(TextUtils.isEmpty(text));
            DraftPayload p = draftViewModel.getDraftPayload();
            p.summary = null == text ? "" : text.toString();
            p.content = "";
            // Typing in the summary drops both the HTML content and the PostViewModel backup, so
            // initData no longer replaces the summary with the backup's plain text.
            postViewModel.setContentBackup(null);
            articleHelper.markPending();
            articleHelper.scheduleAutoSave();
            updateNextStepState();
        }
    };
    /**
     * 查询
     */
    public final QueryLinkHelper.QueryCallback linkQueryCallback = new QueryLinkHelper.QueryCallback() {
        @Override
        public void onSuccess(QueryResult result) {
            DraftPayload p = draftViewModel.getDraftPayload();
            String content = result.getRealContent();
            p.title = result.title;
            p.summary = content;
            p.authors = result.author;
            p.published = result.published;
            p.thesisSource = result.thesisSource;
            showContent();
            sourceField.setTextMutely(result.thesisSource);
            final String title = result.title;
            titleField.setTextMutely(title);
            contentEditor.setTextMutely(content);
            postViewModel.setContentBackup(null);
            List<Author> author = result.author;
            authorField.setAuthors(author);
            long millis = FloatUtils.parseLong(result.published, 0L) * 1000L;
            if (millis > 0) {
                publishDateField.setTimeInMillis(millis);
            }
            draftViewModel.setLoading(true);
            articleHelper.scheduleAutoSave();
            articleHelper.clearPending();
            Toast.makeText(getContext(), R.string.publish_fetch_success, Toast.LENGTH_SHORT).show();
            draftViewModel.setQueryState(PostArticleModel.QueryState.QUERY_SUCCESS);
        }

        @Override
        public void onError(Throwable reason) {
            Toast.makeText(getContext(), R.string.publish_fetch_failed, Toast.LENGTH_SHORT).show();
            showContent();
            draftViewModel.setQueryState(PostArticleModel.QueryState.QUERY_FAILURE);
        }
    };
}
