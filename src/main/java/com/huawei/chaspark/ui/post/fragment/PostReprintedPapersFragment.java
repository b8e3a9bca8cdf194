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
    public PostViewModel a;
    public DraftViewModel b;
    public SaveAndNextBar c;
    public TextFieldView d;
    public RadioGroupFieldView e;
    public QueryLinkFieldView f;
    public InputFieldView g;
    public AuthorFieldView h;
    public PublishDateFieldView i;
    public InputFieldView j;
    public View k;
    public ClickDelegateLayout l;
    public EditorDelegate m;
    public AttachmentFieldView n;
    public FloatToolbar o;
    public boolean p;
    public FragmentActivity q;
    public ReprintArticleHelper r;
    public KeyboardAwareHelper s;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_post_reprinted_papers;
    }

    @Override
    public void initData() {
        prepareDraftPayload();
        View root = q.getWindow().getDecorView();
        s = new KeyboardAwareHelper(root, m);
        s.attachEditText(f.getEditText());
        s.attachEditText(g.getEditText());
        s.attachEditText(j.getEditText());
        s.setKeyboardListener(new KeyboardAwareHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown() {
                o.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardHidden() {
                o.setVisibility(View.GONE);
            }
        });

        r.registerBackPress();

        // A draft kept in the activity-scoped PostViewModel survives switching between original
        // and reprint on the radio group. It is copied into this fragment's payload, but ownerType
        // is reset to this page's type. A pending plain-text body takes precedence over the saved
        // summary.
        DraftPayload saved = a.getDraft();
        if (saved != null) {
            DraftPayload p = b.getDraftPayload();
            p.apply(saved);
            p.ownerType = getOwnerType();
            PostViewModel.ContentBackup pending = a.getContentBackup();
            if (pending != null) {
                p.summary = pending.plainText;
            }
            fillFieldsFromDraft(p);
        }

        observeViewModel();
    }

    @Override
    public void initView(View root) {
        c = root.findViewById(R.id.save_and_next_bar);
        d = root.findViewById(R.id.column_type_field);
        e = root.findViewById(R.id.radio_group_field);
        f = root.findViewById(R.id.query_link_field);
        g = root.findViewById(R.id.title_input_field);
        h = root.findViewById(R.id.author_field_view);
        i = root.findViewById(R.id.publish_date_field_view);
        j = root.findViewById(R.id.source_input_field);
        l = root.findViewById(R.id.fl_container);
        m = createContentEditor(root);
        k = root.findViewById(R.id.ll_content);
        n = root.findViewById(R.id.attachment_field);
        o = root.findViewById(R.id.float_toolbar);
        setupAttachmentViews();
    }

    public String getTitleValidationError() {
        DraftPayload p = b.getDraftPayload();
        if (TextUtils.isEmpty(p.title)) {
            return getString(R.string.publish_pls_enter_title);
        }
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        q = getActivity();
        // PostViewModel is scoped to the activity, so sibling fragments share it.
        // DraftViewModel is scoped to this fragment and holds only this page's draft.
        a = new ViewModelProvider(q).get(PostViewModel.class);
        b = new ViewModelProvider(this).get(DraftViewModel.class);
        r = new ReprintArticleHelper(this, b) {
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
                // The next screen is opened before auto-save is cancelled. A save that fires in
                // between still writes the payload that was just handed over.
                openNextStep(draftPayload);
                PostReprintedPapersFragment.this.r.cancelAutoSave();
            }

            @Override
            public void onResult(ActivityResult result) {
                // RESULT_OK means the next-step screen published the article, so this page
                // closes as published. Any other code means the user came
                // back to keep editing.
                if (Activity.RESULT_OK == result.getResultCode()) {
                    PostReprintedPapersFragment.this.r.finishAsPublished();
                } else {
                    Intent data = result.getData();
                    if (data == null) {
                        return;
                    }
                    // The next-step screen reports edits it did not save, so the model is marked
                    // as loading. This matches how local edits flag the model in the title and
                    // summary listeners.
                    if (data.getBooleanExtra("draft_unsaved", false)) {
                        model.setLoading(true);
                    }
                    Logger.debug("PostReprintedPapersFragment", "handleActivityResult");
                    // The next-step screen can send back an edited payload. It is merged into the
                    // live draft, and its attachments replace those shown here. If it sends no
                    // payload, the current draft is left untouched.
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
        // The query-state observer is removed in onPause and added again in onResume. Without the
        // removal, every resume would stack one more observer on the same LiveData.
        b.getQueryStateLiveData().removeObservers(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The draft or article detail is requested only on the first resume. The flag p prevents a
        // second request, which would overwrite the user's edits with server data.
        if (a.isDraftMode() || a.isArticleMode()) {
            startQueryIfNeeded();
        }
        b.getQueryStateLiveData().observe(this, this::onQueryStateChanged);
    }

    public int getOwnerType() {
        return 1;
    }

    public final void onAttachmentListChanged(List<Attachment> attachments) {
        DraftPayload p = b.getDraftPayload();
        // The stored list is read back from the view rather than taken from the argument, so the
        // payload matches what is shown.
        p.attachments = n.getAttachments();
        ViewGroup.LayoutParams layoutParams = l.getLayoutParams();
        // With attachments present, the container wraps its content so the attachment list below
        // it can be seen. With none, the container fills the parent and the list is hidden.
        if (attachments != null && !attachments.isEmpty()) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            l.setLayoutParams(layoutParams);
            n.setVisibility(View.VISIBLE);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            l.setLayoutParams(layoutParams);
            n.setVisibility(View.GONE);
        }
    }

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
        r.onBackPressed();
    }

    private void onSaveClick(View view) {
        r.saveDraft(false);
    }

    private void onNextClick(View view) {
        r.publish();
    }

    public final void onAuthorChanged(boolean anonymous) {
        b.getDraftPayload().authors = h.getAuthors();
        // The view reports the opposite sense, so the value is inverted before it is stored.
        b.getAnonymousEnabled().setValue(!anonymous);
        if (s != null) {
            View view = s.getFocusedView();
            if (view != null) {
                view.clearFocus();
            }
        }
    }

    public final void onPublishDateChanged(long timestampMillis) {
        // The picker sends milliseconds, but the payload stores seconds as a string. For example,
        // 1700000000123 ms is stored as "1700000000". Values of zero or below leave the stored
        // date unchanged.
        if (timestampMillis > 0) {
            b.getDraftPayload().published = String.valueOf(timestampMillis / 1000L);
        }
    }

    public final void onSourceChanged(CharSequence text) {
        b.getDraftPayload().thesisSource = text == null ? "" : text.toString();
    }

    private void onThesisLinkChanged(CharSequence text) {
        b.getDraftPayload().thesisLink = text == null ? "" : text.toString();
    }

    public final void updateNextStepEnabled(String contentText) {
        if (contentText != null) {
            // Next step is enabled only when contentText is empty. contentText carries the title
            // validation error from updateNextStepState, so an empty string means the title is
            // valid. A null value leaves the button unchanged.
            c.setNextStepEnabled(contentText.isEmpty());
        }
    }

    private void handleArticleContent(ArticleContent content) {
        if (content != null) {
            r.fillDraft(content);
            fillFieldsFromDraft(b.getDraftPayload());
        }
    }

    private void observeViewModel() {
        observeSubpages();
        observeSubmitResult();
        b.getDraftDetailLiveData().observe(getViewLifecycleOwner(), this::handleArticleContent);
        b.getContentHtml().observe(getViewLifecycleOwner(), this::updateNextStepEnabled);
        b.getArticleDetailLiveData().observe(getViewLifecycleOwner(), this::onArticleContentChanged);
    }

    private void observeSubpages() {
        a.getSubpage().observe(this, new Observer<SubpageManager.Subpage>() {
            @Override
            public void onChanged(SubpageManager.Subpage subpage) {
                if (subpage == null || TextUtils.isEmpty(subpage.columnName)) {
                    return;
                }
                d.setOptionText(subpage.columnName);
            }
        });
        b.getSaveStateLiveData().observe(getViewLifecycleOwner(), this::onSaveStateChanged);
    }

    public final void onArticleContentChanged(ArticleContent content) {
        if (content != null) {
            r.fillDraft(content);
            fillFieldsFromDraft(b.getDraftPayload());
        }
    }

    public final void onSaveStateChanged(SaveAndNextBar.SaveState state) {
        if (state == SaveAndNextBar.SaveState.SAVING) {
            c.showSaving();
        } else if (state == SaveAndNextBar.SaveState.SAVED) {
            r.setCancelResult();
            Logger.debug("PostReprintedPapersFragment", "mViewModel.getSaveState()");
            c.showSaved();
        } else if (state == SaveAndNextBar.SaveState.SAVE_FAILED) {
            c.showSaveFailed();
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
        hideLoading();
        if (result != null) {
            DraftPayload p = b.getDraftPayload();
            if (!TextUtils.isEmpty(result.contentId)) {
                p.contentId = result.contentId;
            }
            if (result.finishAfterSave) {
                r.finishAsCancelled();
            }
        }
    }

    public final void onQueryStateChanged(PostArticleModel.QueryState state) {
        updateQueryState(state);
    }

    public final void observeSubmitResult() {
        b.getSaveResultLiveData().observe(getViewLifecycleOwner(), this::onPublishResult);
    }

    private void startQueryIfNeeded() {
        if (!p) {
            p = true;
            startDraftLoad();
        }
    }

    private void startDraftLoad() {
        String type = a.getColumnType();
        String draftId = a.getContentId();
        if (a.isArticleMode()) {
            b.requestArticleDetail2(type, draftId);
        } else {
            b.requestDraftDetail2(type, draftId);
        }
    }

    private void prepareDraftPayload() {
        DraftPayload payload = b.getDraftPayload();
        a.setPostTitle(payload.title);
        payload.ownerType = getOwnerType();
        payload.columnType = a.getColumnType();
        payload.contentId = a.getContentId();
        // The creator is set only when the draft has none yet, so a loaded draft keeps its
        // original creator.
        if (TextUtils.isEmpty(payload.creatorNid)) {
            payload.creatorNid = LoginManager.getInstance().getUserInfo().getNid();
        }
        if (payload.domains == null) {
            payload.domains = new ArrayList<>();
        }
    }

    private void fillFieldsFromDraft(DraftPayload payload) {
        b.setPosition(payload.visibleRange);
        f.setTextMutely(payload.thesisLink);
        f.setQueryButtonState(a.getQueryButtonState());
        g.setTextMutely(payload.title);
        h.setAuthors(payload.authors);
        // published holds seconds as text. A value that cannot be parsed becomes 0, and then the
        // date view is left unchanged. For example, "1700000000" gives 1700000000000 ms.
        long millis = FloatUtils.parseLong(payload.published, 0L) * 1000L;
        if (millis > 0) {
            i.setTimeInMillis(millis);
        }
        j.setText(payload.thesisSource);
        m.setTextMutely(payload.summary);
        // Simulated clicks on the container are enabled only while the summary is empty. The
        // summary listener keeps this in sync as the user types.
        l.setSimulateClickEnable(TextUtils.isEmpty(payload.summary));
        // A draft with no attachments does not clear attachments already in the view.
        if (payload.attachments != null && payload.attachments.size() > 0) {
            n.setAttachments(payload.attachments);
        }
        showContent();
        updateNextStepState();
    }

    private void updateQueryState(PostArticleModel.QueryState state) {
        // While a link query runs, Next is disabled and every editable field is frozen, so fetched
        // data cannot race with user edits. Once the query ends, Next is recomputed from the
        // draft.
        if (state == PostArticleModel.QueryState.QUERYING) {
            f.setQueryButtonQuerying();
            c.setNextStepEnabled(false);
        } else {
            updateNextStepState();
            if (state == PostArticleModel.QueryState.QUERY_FAILURE) {
                f.setQueryButtonReadyForAgain();
                Logger.debug("PostReprintedPapersFragment", "PostReprintedPapersFragment  mViewModel.getQueryState()");
            } else {
                f.hideQueryButton();
            }
        }
        boolean querying = state == PostArticleModel.QueryState.QUERYING;
        d.setFrozen(querying);
        e.setFrozen(querying);
        g.setFrozen(querying);
        m.setFrozen(querying);
        h.setFrozen(querying);
        i.setFrozen(querying);
        j.setFrozen(querying);
    }

    private void showContent() {
        a.notifyChanged();
        k.setVisibility(View.VISIBLE);
    }

    private void setupRadioGroup() {
        final int option = a.getPublishType();
        if (option == 0) {
            e.setRadioButtonOneChecked(true);
        } else {
            e.setRadioButtonTwoChecked(true);
        }
        // 是否从草稿或文章过来，如果是，单选框禁用
        if (a.isDraftMode() || a.isArticleMode()) {
            e.setRadioGroupEnabled(false);
            if (option == 0) {
                e.setOptionText(R.string.publish_original_article);
            } else {
                e.setOptionText(R.string.publish_reprinted_article);
            }
            return;
        }
        e.setOnRadioButtonCheckedListener(new RadioGroupFieldView.OnRadioButtonCheckedListener() {
            @Override
            public void onSecondOptionChecked() {
                // 从原创切换到转载
                a.setPublishType(1);
            }

            @Override
            public void onFirstOptionChecked() {
                // 从转载切换到原创
                if (a.shouldKeepDraft()) {
                    DraftPayload p = b.getDraftPayload();
                    PostViewModel.ContentBackup pendingContent = a.getContentBackup();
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
                        a.setContentBackup(pendingContent);
                    }
                    a.setQueryButtonState(f.getQueryButtonState());
                    a.setDraft(p);
                }
                a.setPublishType(0);
            }
        });
    }

    private EditorDelegate createContentEditor(View root) {
        RichEditor editor = root.findViewById(R.id.et_content);
        return new RichEditorWrapper(editor);
    }

    private void openNextStep(DraftPayload payload) {
        Intent intent = new Intent(getActivity(), NextStepActivity.class);
        // Attachments in the view replace the payload's list only when there are some. Otherwise
        // the payload's own list is kept.
        ArrayList<Attachment> attachments = n.getAttachments();
        if (attachments != null && attachments.size() > 0) {
            payload.attachments = attachments;
        }
        a.setPostTitle(payload.title);
        intent.putExtra("post_title", a.getPostTitle());
        intent.putExtra("column_type", a.getColumnType());
        intent.putExtra("anonymous_enabled", (Serializable) b.getAnonymousEnabled().getValue());
        intent.putExtra("from_owner_type", getOwnerType());
        // The payload travels through DraftCache, not as an Intent extra. It must be saved before
        // the intent is launched.
        DraftCache.save(payload);
        intent.putExtra("origin_visible_range", b.getPagePosition());
        intent.putExtra("extra_from", "thesis");
        r.launchIntent(intent);
    }

    private void setupAttachmentViews() {
        setupTopFields();
        setupBodyFields();
        n.setupFileChooser(a.getFileChooser());
        n.setOnAttachmentChangedListener(this::onAttachmentListChanged);
        o.setupFileChooser(a.getFileChooser());
        o.setOnPictureChooseListener(this::onPicturesChosen);
        o.setOnAttachmentChooseListener(this::onAttachmentChosen);
    }

    private void setupTopFields() {
        c.setOnCloseClickListener(this::onCloseClick);
        c.setOnSaveClickListener(this::onSaveClick);
        c.setOnNextClickListener(this::onNextClick);
        d.setOptionEnabled(false);
        setupRadioGroup();
        f.setOnTextChangeListener(this::onThesisLinkChanged);
        f.setOnQueryStateListener(new QueryLinkFieldView.OnQueryStateListener() {
            @Override
            public void onQueryRequested(QueryLinkFieldView view, String link) {
                r.submitLink(a.getColumnType(), link, v);
            }

            @Override
            public void onStopRequested(QueryLinkFieldView view) {
                ToastUtils.showToastRes(q, R.string.publish_fetch_stopped);
                r.onQueryFailed();
            }
        });
        if (a.isDraftMode() || a.isArticleMode()) {
            f.setHasBeenQueried();
        }
        // Title input is limited to 200 characters.
        g.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        g.setOnTextChangeListener(t);
    }

    private void setupBodyFields() {
        h.setOnAuthorChangeListener(this::onAuthorChanged);
        i.setOnDateChangeListener(this::onPublishDateChanged);
        j.setOnTextChangeListener(this::onSourceChanged);
        // content
        m.setPlaceholder(getString(R.string.publish_pls_enter_summary));
        m.setOnTextChangeListener(u);
    }

    private void addAttachments(List<Uri> uris) {
        // Null or empty input is ignored, and null URIs are skipped. Adding nothing does not
        // notify the attachment view.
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
        n.addAttachments(list);
    }

    private void insertPictures(List<File> files) {
        m.insertImages(files);
    }

    /**
     * A draft counts as having content when either the title or the summary is non-empty.
     */
    private boolean hasDraftContent() {
        DraftPayload p = b.getDraftPayload();
        if (!TextUtils.isEmpty(p.title)) {
            return true;
        }
        return !TextUtils.isEmpty(p.summary);
    }

    private void updateNextStepState() {
        String toastText = getTitleValidationError();
        b.setContentText(toastText);
        boolean hasContent = hasDraftContent();
        b.setEnabled(hasContent);
    }

    private void applyAttachments(ArrayList<Attachment> attachments) {
        if (attachments != null) {
            b.getDraftPayload().attachments = attachments;
            n.setAttachments(attachments);
        }
    }
    /**
     * 标题文本变化
     */
    public final TextChangeListener t = new TextChangeListener() {
        @Override
        public void onTextChanged(CharSequence text) {
            b.setLoading(true);
            b.getDraftPayload().title = null == text ? "" : text.toString();
            r.markPending();
            r.scheduleAutoSave();
            updateNextStepState();
        }
    };
    /**
     * 摘要变化
     */
    public final TextChangeListener u = new TextChangeListener() {
        @Override
        public void onTextChanged(CharSequence text) {
            b.setLoading(true);
            l.setSimulateClickEnable(TextUtils.isEmpty(text));
            DraftPayload p = b.getDraftPayload();
            p.summary = null == text ? "" : text.toString();
            // Editing the summary by hand clears the rich content and any pending body carried
            // over from the other option. From then on, the typed text is the only body.
            p.content = "";
            a.setContentBackup(null);
            r.markPending();
            r.scheduleAutoSave();
            updateNextStepState();
        }
    };
    /**
     * 查询
     */
    public final QueryLinkHelper.QueryCallback v = new QueryLinkHelper.QueryCallback() {
        @Override
        public void onSuccess(QueryResult result) {
            DraftPayload p = b.getDraftPayload();
            String content = result.getRealContent();
            p.title = result.title;
            p.summary = content;
            p.authors = result.author;
            p.published = result.published;
            p.thesisSource = result.thesisSource;
            showContent();
            j.setTextMutely(result.thesisSource);
            final String title = result.title;
            g.setTextMutely(title);
            m.setTextMutely(content);
            // Fetched data overwrites the title, summary, authors, date and source. A previously
            // pending body is dropped so that it cannot replace the fetched summary.
            a.setContentBackup(null);
            List<Author> author = result.author;
            h.setAuthors(author);
            // Same seconds-to-milliseconds conversion as when the fields are filled from a draft.
            // Missing or unparsable dates keep the date already shown.
            long millis = FloatUtils.parseLong(result.published, 0L) * 1000L;
            if (millis > 0) {
                i.setTimeInMillis(millis);
            }
            b.setLoading(true);
            r.scheduleAutoSave();
            r.clearPending();
            Toast.makeText(getContext(), R.string.publish_fetch_success, Toast.LENGTH_SHORT).show();
            // The state is set last, so observers unfreeze the fields only after all of them have
            // been filled.
            b.setQueryState(PostArticleModel.QueryState.QUERY_SUCCESS);
        }

        @Override
        public void onError(Throwable reason) {
            Toast.makeText(getContext(), R.string.publish_fetch_failed, Toast.LENGTH_SHORT).show();
            showContent();
            b.setQueryState(PostArticleModel.QueryState.QUERY_FAILURE);
        }
    };
}
