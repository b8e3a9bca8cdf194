/*
 * Edits an original or reprinted article, keeping every field in a DraftPayload held by a
 * fragment-scoped DraftViewModel, while publish type, column type, content id, a stored draft and
 * a content backup live in a PostViewModel shared through the host activity. Title and content
 * edits write into that payload, mark a pending change, schedule an auto-save through
 * PostArticleHelper and recompute the validation message and draft-ready flag. A link import fills
 * the payload from a QueryResult, optionally swapping image URLs for uploaded ones, and then
 * pushes the text back into the views. onCreate must build both view models and the helper before
 * initView and initData run, because view setup already reads the shared controller. Publishing
 * ends in launchNextStepActivity, which hands the payload over through DraftCache, and the
 * returned ActivityResult is merged back into the payload.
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
import com.huawei.chaspark.ui.post.bean.DraftPayload;
import com.huawei.chaspark.ui.post.bean.QueryResult;
import com.huawei.chaspark.ui.post.util.OriginImageUploader;
import com.huawei.chaspark.ui.post.util.PostArticleHelper;
import com.huawei.chaspark.ui.post.util.QueryLinkHelper;
import com.huawei.chaspark.ui.post.util.SubpageManager;
import com.huawei.chaspark.ui.post.viewModel.PostArticleModel;
import com.huawei.chaspark.ui.post.widget.QueryLinkFieldView;
import com.huawei.chaspark.ui.post.widget.RichEditor;
import com.huawei.chaspark.widget.edit.AttachmentFieldView;
import com.huawei.chaspark.widget.edit.ClickDelegateLayout;
import com.huawei.chaspark.widget.edit.FloatToolbar;
import com.huawei.chaspark.widget.edit.InputFieldView;
import com.huawei.chaspark.widget.edit.RadioGroupFieldView;
import com.huawei.chaspark.widget.edit.SaveAndNextBar;
import com.huawei.chaspark.widget.edit.TextFieldView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.EditorDelegate;
import unnamed.DraftCache;
import unnamed.DraftViewModel;
import unnamed.ImageTagUtils;
import unnamed.KeyboardVisibilityHelper;
import unnamed.Logger;
import androidx.lifecycle.Observer;
import unnamed.PostViewModel;
import unnamed.RichEditorWrapper;
import unnamed.TextChangeListener;
import unnamed.ToastUtils;

/**
 * 原创类文章编辑
 */
public final class PostOriginalArticleFragment extends BaseFragment {

    /**
     * Tag passed to every Logger call in this class.
     */
    private static final String TAG = "PostOriginalArticleFragment";

    /**
     * View references stay null until initView binds them, so listeners and setup methods that
     * touch them must not run earlier.
     */
    public SaveAndNextBar saveAndNextBar;
    public NestedScrollView scrollView;
    public TextFieldView columnTypeField;
    public RadioGroupFieldView radioGroupField;
    public QueryLinkFieldView queryLinkField;
    public InputFieldView titleInputField;
    public ClickDelegateLayout containerLayout;
    public AttachmentFieldView attachmentField;
    /**
     * The delegate wraps a RichEditor, and several methods cast getView() back to RichEditor, so
     * any other delegate must still return a RichEditor view.
     */
    public EditorDelegate contentEditor;
    public FloatToolbar floatToolbar;
    /**
     * Assigned from getActivity() in onCreate and used as the ViewModel scope for postController
     * and as the source of the decor view for keyboard tracking.
     */
    public FragmentActivity hostActivity;
    /**
     * Activity-scoped, so its publish type, draft, content backup and query button state are
     * shared with anything else that obtains PostViewModel from the same activity.
     */
    public PostViewModel postController;
    /**
     * Anonymous subclass created in onCreate that supplies the result, draft-ready and
     * confirmation callbacks used by the save and publish flow.
     */
    public PostArticleHelper articleHelper;

    /**
     * Fragment-scoped model whose DraftPayload is mutated in place by every handler here, so
     * handlers always see one shared payload object.
     */
    public DraftViewModel draftViewModel;

    /**
     * Guard for loadOnce, so the detail request fires once per fragment instance even though
     * onResume calls it on every resume.
     */
    public boolean loadStarted;

    // 标题内容的监听
    public final TextChangeListener titleChangedListener = new TextChangeListener() {
        @Override
        public void onTextChanged(CharSequence s) {
            draftViewModel.setLoading(true);
            DraftPayload payload = draftViewModel.getDraftPayload();
            payload.title = s == null ? "" : s.toString();

            articleHelper.markPending();
            Logger.info(TAG, "mTitleChangedListener");
            articleHelper.scheduleAutoSave();
            refreshSaveState();
            postController.notifyChanged();
        }
    };

    /**
     * Besides storing the content (null becomes ""), this blanks the summary and drops the shared
     * content backup, so a later initData cannot overwrite the newer typed content with the older
     * backup copy.
     */
    public final TextChangeListener contentChangedListener = new TextChangeListener() {
        @Override
        public void onTextChanged(CharSequence s) {
            draftViewModel.setLoading(true);
            containerLayout.setSimulateClickEnable(false);

            DraftPayload payload = draftViewModel.getDraftPayload();

            payload.content = s == null ? "" : s.toString();
            payload.summary = "";

            // 字符发生改变，则直接清除草稿副本
            postController.setContentBackup(null);

            articleHelper.markPending();
            articleHelper.scheduleAutoSave();
            refreshSaveState();
            postController.notifyChanged();
        }
    };

    /**
     * On success the title, content, authors, published date and thesis source are copied from the
     * result, and the import finishes either at once or after the original images have been
     * re-uploaded.
     */
    public final QueryLinkHelper.QueryCallback queryLinkCallback = new QueryLinkHelper.QueryCallback() {
        @Override
        public void onSuccess(QueryResult result) {
            Logger.debug(TAG, "PostOriginalArticleFragment=== 查询链接 success ===");

            DraftPayload payload = draftViewModel.getDraftPayload();
            payload.title = result.title;
            payload.content = result.getRealContent();
            payload.authors = result.author;
            payload.published = result.published;
            payload.thesisSource = result.thesisSource;

            // A null image list and an empty one are handled the same way: no upload step runs and
            // the import completes immediately.
            if (result.orgImgs == null || result.orgImgs.isEmpty()) {
                onImportSuccess();
            } else {
                articleHelper.startImageDownload(result.orgImgs, new OriginImageUploader.UploadListener() {
                    @Override
                    public void onUploadStart() {
                        Logger.debug(TAG, "=== onUploadStart ===");
                    }

                    @Override
                    public void onUploadFinish(Map uploadResultDst) {
                        // The payload is read again here, and every occurrence of each non-empty
                        // source URL is replaced with its uploaded URL; for example, content
                        // holding "a.png" twice with the entry a.png→b.png ends up with "b.png"
                        // twice. If the content or the map is empty the content stays as it was,
                        // but the import still completes.
                        DraftPayload payload = draftViewModel.getDraftPayload();
                        String content = payload.content == null ? "" : payload.content;
                        if (!TextUtils.isEmpty(content) && !uploadResultDst.isEmpty()) {
                            for (Map.Entry entry : (Set<Map.Entry>) uploadResultDst.entrySet()) {
                                String src = (String) entry.getKey();
                                String dst = (String) entry.getValue();
                                if (!TextUtils.isEmpty(src) && !TextUtils.isEmpty(dst)) {
                                    Logger.debug(TAG, "--- onUploadFinish 替换图片 --- \n" +
                                            "src = " + src + ", \ndst = " + dst);
                                    content = content.replace(src, dst);
                                }
                            }
                            payload.content = content;
                        }
                        onImportSuccess();
                        Logger.debug(TAG, "=== onUploadFinish ===");
                    }
                });
            }
        }

        @Override
        public void onError(Throwable throwable) {
            // Shows the failure toast and sets QUERY_FAILURE, a state that onQueryStateChanged
            // turns into a retry-ready query button with the fields unfrozen.
            Logger.debug(TAG, "=== 查询链接 failure ===\nthrowable = " + throwable);
            Toast.makeText(getContext(), R.string.publish_import_failed, Toast.LENGTH_SHORT).show();
            draftViewModel.setQueryState(PostArticleModel.QueryState.QUERY_FAILURE);
            postController.notifyChanged();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_post_original_article;
    }

    /**
     * Fills the ids first, then keyboard tracking and back handling, then restores any draft
     * stored in the shared controller, and registers the LiveData observers last.
     */
    @Override
    public void initData() {
        prepareDraftPayload();

        // 根据键盘状态显示或隐藏悬浮工具栏
        View decorView = hostActivity.getWindow().getDecorView();
        // Tracks the content editor view together with the link and title edit texts, so the
        // floating toolbar is visible only while the keyboard is shown.
        KeyboardVisibilityHelper helper = new KeyboardVisibilityHelper(decorView, contentEditor.getView());
        helper.track(queryLinkField.getEditText());
        helper.track(titleInputField.getEditText());
        helper.setListener(new KeyboardVisibilityHelper.ScrollDismissListener() {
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

        // Within this file a draft is stored only by onSecondOptionChecked, so this restores the
        // payload saved when the user switched to the second publish type.
        DraftPayload draftPayload = postController.getDraft();
        if (draftPayload != null) {
            DraftPayload payload = draftViewModel.getDraftPayload();
            payload.apply(draftPayload);

            // The owner type is reset after apply so the copied draft cannot carry a different
            // value than getOwnerType.
            payload.ownerType = getOwnerType();

            // The backup takes priority over the draft's content. After a switch to the second
            // type the stored draft has empty content and the backup holds the earlier text, so
            // that text comes back here.
            PostViewModel.ContentBackup draftCopy = postController.getContentBackup();
            if (draftCopy != null) {
                payload.content = draftCopy.content;
            }
            Logger.info(TAG, "initData");
            fillFromDraft(payload);
        }

        observeViewModel();
    }

    /**
     * setupViews reads publish and column type from postController, so onCreate must already have
     * created it.
     */
    @Override
    public void initView(View view) {
        saveAndNextBar = view.findViewById(R.id.save_and_next_bar);
        scrollView = view.findViewById(R.id.scrollView);
        columnTypeField = view.findViewById(R.id.column_type_field);
        radioGroupField = view.findViewById(R.id.radio_group_field);
        queryLinkField = view.findViewById(R.id.query_link_field);
        titleInputField = view.findViewById(R.id.title_input_field);
        containerLayout = view.findViewById(R.id.fl_container);
        attachmentField = view.findViewById(R.id.attachment_field);
        contentEditor = createContentEditor(view);
        floatToolbar = view.findViewById(R.id.float_toolbar);

        setupViews();

        containerLayout.setSimulateClickEnable(false);
    }

    /**
     * Looks up the RichEditor in the layout and wraps it in the delegate that the rest of the
     * class talks to.
     */
    public final EditorDelegate createContentEditor(View view) {
        RichEditor editText = view.findViewById(R.id.rich_editor);
        return new RichEditorWrapper(editText);
    }

    /**
     * Returns the attachment field's current list directly; launchNextStepActivity copies it into
     * the payload only when it is non-empty.
     */
    public ArrayList getAttachments() {
        return attachmentField.getAttachments();
    }

    /**
     * Returns 0 here; the value is written into the payload in prepareDraftPayload and initData
     * and sent as the "from_owner_type" extra.
     */
    public int getOwnerType() {
        return 0;
    }

    /**
     * An empty attachment list leaves whatever attachments the payload already had. The full
     * payload goes through DraftCache, while the intent carries only scalar extras.
     */
    public final void launchNextStepActivity(DraftPayload payloadData) {
        Intent intent = new Intent(getActivity(), NextStepActivity.class);

        // 是否存在附件
        ArrayList attachments = getAttachments();
        if (attachments.size() > 0) {
            payloadData.attachments = attachments;
        }

        // The title is written to the controller first, so the "post_title" extra reads back
        // exactly the payload's title.
        postController.setPostTitle(payloadData.title);
        intent.putExtra("post_title", postController.getPostTitle());
        intent.putExtra("column_type", postController.getColumnType());
        intent.putExtra("from_owner_type", getOwnerType());
        intent.putExtra("is_original", postController.isOriginal());
        // The payload's isOrigion flag mirrors the "is_original" extra so both copies agree.
        payloadData.isOrigion = postController.isOriginal();

        // 草稿数据通过缓存传递给下一步页面
        DraftCache.save(payloadData);

        // Passes the model's page position under "origin_visible_range"; the helper then starts
        // the activity and receives its result in onResult.
        intent.putExtra("origin_visible_range", draftViewModel.getPagePosition());

        articleHelper.launchIntent(intent);
    }

    /**
     * 从链接查询文章内容成功
     */
    public final void onImportSuccess() {
        Logger.debug(TAG, "=== 处理查询链接的结果 ===");

        DraftPayload payload = draftViewModel.getDraftPayload();
        titleInputField.setTextMutely(payload.title);
        contentEditor.setTextMutely(payload.content);

        postController.setContentBackup(null);
        articleHelper.scheduleAutoSave();
        articleHelper.clearPending();

        Toast.makeText(getContext(), R.string.publish_import_success, Toast.LENGTH_SHORT).show();
        draftViewModel.setQueryState(PostArticleModel.QueryState.QUERY_SUCCESS);
        postController.notifyChanged();
    }

    /**
     * postController is scoped to the host activity and shared, while draftViewModel is scoped to
     * this fragment alone.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hostActivity = getActivity();
        postController = new ViewModelProvider(hostActivity).get(PostViewModel.class);

        draftViewModel = new ViewModelProvider(this).get(DraftViewModel.class);
        articleHelper = new PostArticleHelper(this, draftViewModel) {
            @Override
            public void onResult(ActivityResult result) {
                // RESULT_OK finishes the flow as published. Any other result merges the returned
                // "draft_payload" into the live payload and re-applies its attachments; missing
                // data or a missing payload returns early.
                if (Activity.RESULT_OK == result.getResultCode()) {
                    articleHelper.finishAsPublished();
                } else {
                    Intent data = result.getData();
                    if (data == null) return;

                    // 草稿未保存
                    if (data.getBooleanExtra("draft_unsaved", false)) {
                        model.setLoading(true);
                    }

                    Logger.info(TAG, "handleActivityResult");
                    DraftPayload payload = data.getParcelableExtra("draft_payload");
                    if (payload == null) return;

                    // 恢复状态
                    DraftPayload draftPayload = model.getDraftPayload();
                    draftPayload.apply(payload);
                    applyAttachments(payload.attachments);
                }
            }

            @Override
            public void onDraftReady(DraftPayload payload) {
                launchNextStepActivity(payload);
                articleHelper.cancelAutoSave();
            }

            @Override
            public boolean needsConfirm(DraftPayload payload) {
                if (TextUtils.isEmpty(payload.content)) {
                    return false;
                }
                return payload.content.contains(ImageTagUtils.getImageTag());
            }
        };
    }

    /**
     * Only the draft and article modes request details; a new post loads nothing, and loadOnce
     * prevents repeat requests on later resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 草稿 和 文章 均需要请求获取详情
        if (postController.isDraftMode() || postController.isArticleMode()) {
            loadOnce();
        }
    }

    /**
     * 添加附件
     *
     * @param uris The attachment to add.
     */
    public final void addAttachmentUris(List uris) {
        if (uris != null && !uris.isEmpty()) {
            List<Attachment> list = new ArrayList<>();
            for (Object o : uris) {
                Attachment a = new Attachment();
                Uri uri = (Uri) o;
                if (uri != null) {
                    a.uri = uri;
                    list.add(a);
                }
            }
            if (list.size() > 0) {
                attachmentField.setVisibility(View.VISIBLE);
                attachmentField.addAttachments(list);
            }
        }
    }

    /**
     * True when either the title or the content is non-empty; refreshSaveState uses this as the
     * draft-ready flag.
     */
    public final boolean hasDraftContent() {
        DraftPayload payload = draftViewModel.getDraftPayload();
        if (!TextUtils.isEmpty(payload.title)) {
            return true;
        }
        return !TextUtils.isEmpty(payload.content);
    }

    /**
     * The close, save and next buttons delegate to the helper's back, save-draft (with false) and
     * publish actions.
     */
    private void onCloseClicked(View v) {
        articleHelper.onBackPressed();
    }

    private void onSaveClicked(View v) {
        articleHelper.saveDraft(false);
    }

    private void onNextClicked(View v) {
        articleHelper.publish();
    }

    /**
     * Only the payload's link is updated; unlike the title and content listeners, nothing is
     * marked pending and no auto-save is scheduled.
     */
    public final void onThesisLinkChanged(CharSequence s) {
        DraftPayload payload = draftViewModel.getDraftPayload();
        payload.thesisLink = s == null ? "" : s.toString();
    }

    /**
     * Passes the scroll view, the editor view and the selection bounds to the helper, which
     * scrolls with a delay.
     */
    public final void onCursorPositionChanged(int selStart, int selEnd) {
        articleHelper.scrollEditorDelayed(
                scrollView, (RichEditor) contentEditor.getView(), selStart, selEnd);
    }

    /**
     * Each chosen LocalMedia is turned into a File from its path, and the files are inserted into
     * the editor in the order they were chosen.
     */
    private void onPicturesChosen(ArrayList medias) {
        List<File> images = new ArrayList<>();
        for (Object o : medias) {
            LocalMedia media = (LocalMedia) o;
            File f = new File(media.getPath());
            images.add(f);
        }
        insertPictures(images);
    }

    /**
     * The payload takes its list from the attachment field, not from the argument; the argument
     * only decides the layout. For example, an empty list sets the container to MATCH_PARENT and
     * hides the field.
     */
    public final void onAttachmentsChanged(List<Attachment> attachments) {
        postController.notifyChanged();

        DraftPayload payload = draftViewModel.getDraftPayload();
        payload.attachments = attachmentField.getAttachments();

        // 有附件时：containerLayout高度是wrap_content，否则高度是match_parent
        ViewGroup.LayoutParams params = containerLayout.getLayoutParams();
        if (attachments == null || attachments.isEmpty()) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            containerLayout.setLayoutParams(params);
            attachmentField.setVisibility(View.GONE);
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            containerLayout.setLayoutParams(params);
            attachmentField.setVisibility(View.VISIBLE);
        }
    }

    private void onAttachmentsChosen(List uris) {
        addAttachmentUris(uris);
    }

    /**
     * The title is checked before the content, so when both are empty only the title prompt is
     * returned; "" means both are filled.
     */
    private String getValidationMessage() {
        DraftPayload payload = draftViewModel.getDraftPayload();
        if (TextUtils.isEmpty(payload.title)) {
            return getString(R.string.publish_pls_enter_title);
        }
        if (TextUtils.isEmpty(payload.content)) {
            return getString(R.string.publish_pls_enter_main_text);
        }
        return "";
    }

    /**
     * Publish type 0 checks the first radio option and any other value checks the second; the
     * first option's label depends on whether the column type is "thesis".
     */
    private void setupViews() {
        saveAndNextBar.setOnCloseClickListener(this::onCloseClicked);
        saveAndNextBar.setOnSaveClickListener(this::onSaveClicked);
        saveAndNextBar.setOnNextClickListener(this::onNextClicked);

        // The column type is shown but cannot be chosen here; observeStates fills in its label.
        columnTypeField.setOptionEnabled(false);

        int publishType = postController.getPublishType();
        if (publishType == 0) {
            radioGroupField.setRadioButtonOneChecked(true);
        } else {
            radioGroupField.setRadioButtonTwoChecked(true);
        }

        String columnType = postController.getColumnType();
        if ("thesis".equals(columnType)) {
            radioGroupField.setRadioTextOne(getString(R.string.publish_original_article));
        } else {
            radioGroupField.setRadioTextOne(getString(R.string.publish_article_create));
        }

        setupPublishTypeRadio(publishType);

        setupTextFields();

        setupAttachmentFields();
    }

    /**
     * 点击“原创”或“转载”Radio时
     */
    public final void setupPublishTypeRadio(int publishType) {
        // 草稿和文章场景：不可切换
        if (postController.isDraftMode() || postController.isArticleMode()) {
            radioGroupField.setRadioGroupEnabled(false);

            if (publishType == 0) {
                String type = postController.getColumnType();
                if ("thesis".equals(type)) {
                    radioGroupField.setOptionText(R.string.publish_original_article);
                } else {
                    radioGroupField.setOptionText(R.string.publish_article_create);
                }
            } else {
                radioGroupField.setOptionText(R.string.publish_reprinted_article);
            }
        } else {
            // 新建场景：可切换
            radioGroupField.setOnRadioButtonCheckedListener(new RadioGroupFieldView.OnRadioButtonCheckedListener() {
                @Override
                public void onFirstOptionChecked() {
                    postController.setPublishType(0);
                }

                // The backup is created only while none exists. A first switch backs up "abc" and
                // clears the content; a repeated switch sees the backup and keeps "abc" instead of
                // saving the now-empty content. The payload and query button state are then stored
                // for initData to restore, and publish type 1 is set in every case.
                @Override
                public void onSecondOptionChecked() {
                    if (postController.shouldKeepDraft()) {
                        DraftPayload payload = draftViewModel.getDraftPayload();
                        // 尚无草稿副本时，缓存当前正文并清空
                        if (postController.getContentBackup() == null) {
                            PostViewModel.ContentBackup draft = new PostViewModel.ContentBackup();
                            draft.content = payload.content;
                            draft.plainText = contentEditor.getPlainText();

                            payload.summary = "";
                            payload.content = "";
                            postController.setContentBackup(draft);
                        }
                        postController.setQueryButtonState(queryLinkField.getQueryButtonState());
                        postController.setDraft(payload);
                    }
                    postController.setPublishType(1);
                }
            });
        }
    }

    /**
     * 设置输入框相关内容
     */
    private void setupTextFields() {
        queryLinkField.setOnTextChangeListener(s -> onThesisLinkChanged(s));
        queryLinkField.setOnQueryStateListener(new QueryLinkFieldView.OnQueryStateListener() {
            @Override
            public void onQueryRequested(QueryLinkFieldView view, String url) {
                String columnType = QueryLinkHelper.isExternalLink(url)
                        ? "hotspots"
                        : postController.getColumnType();
                articleHelper.submitLink(columnType, url, queryLinkCallback);
            }

            @Override
            public void onStopRequested(QueryLinkFieldView view) {
                ToastUtils.showToastRes(hostActivity, R.string.publish_import_stopped);
                articleHelper.onQueryFailed();
            }
        });

        // Draft and article modes start with the link marked as already queried.
        if (postController.isDraftMode() || postController.isArticleMode()) {
            queryLinkField.setHasBeenQueried();
        }


        // The LengthFilter keeps the title at 200 characters or fewer.
        titleInputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        titleInputField.setOnTextChangeListener(titleChangedListener);

        contentEditor.setPlaceholder(getString(R.string.publish_pls_enter_main_text));
        contentEditor.setOnTextChangeListener(contentChangedListener);
        ((RichEditor) contentEditor.getView()).setOnCursorPositionChangeListener(
                (selStart, selEnd) -> onCursorPositionChanged(selStart, selEnd));
    }

    /**
     * 设置附件选择的本地数据源
     */
    private void setupAttachmentFields() {
        attachmentField.setupFileChooser(postController.getFileChooser());
        floatToolbar.setupFileChooser(postController.getFileChooser());

        attachmentField.setOnAttachmentChangedListener(
                attachments -> onAttachmentsChanged(attachments));
        floatToolbar.setOnPictureChooseListener(medias -> {
            onPicturesChosen(medias);
        });
        floatToolbar.setOnAttachmentChooseListener(
                attachments -> {
                    onAttachmentsChosen(attachments);
                });
    }

    /**
     * The subpage is observed with the fragment as owner, while the save and query states use the
     * view lifecycle owner. A subpage label is applied only when its column name is non-empty.
     */
    private void observeStates() {
        postController.getSubpage().observe(this, new Observer() {
            public void onSubpageChanged(SubpageManager.Subpage subpage) {
                if (subpage != null && !TextUtils.isEmpty(subpage.columnName)) {
                    columnTypeField.setOptionText(subpage.columnName);
                }
            }

            @Override
            public void onChanged(Object o) {
                onSubpageChanged((SubpageManager.Subpage) o);
            }
        });

        draftViewModel.getSaveStateLiveData().observe(getViewLifecycleOwner(),
                saveState -> onSaveStateChanged(saveState));

        draftViewModel.getQueryStateLiveData().observe(getViewLifecycleOwner(),
                state -> onQueryStateChanged(state));
    }

    /**
     * Registers the state observers plus the content text, save result, draft detail and article
     * detail observers, all tied to the view lifecycle.
     */
    private void observeViewModel() {
        observeStates();
        draftViewModel.getContentHtml().observe(getViewLifecycleOwner(),
                textValue -> updateNextStepEnabled(textValue));
        draftViewModel.getSaveResultLiveData().observe(getViewLifecycleOwner(),
                saveResult -> onContentIdReceived(saveResult));
        draftViewModel.getDraftDetailLiveData().observe(getViewLifecycleOwner(),
                content -> onArticleContentUpdated(content));
        draftViewModel.getArticleDetailLiveData().observe(getViewLifecycleOwner(),
                article -> onArticleContentLoaded(article));
    }

    /**
     * SAVED also sets the helper's cancel result. When finishAfterSave is set, the loading dialog
     * is shown for SAVING and hidden for every other state.
     */
    public final void onSaveStateChanged(SaveAndNextBar.SaveState saveState) {
        if (saveState == SaveAndNextBar.SaveState.SAVING) {
            saveAndNextBar.showSaving();
        } else if (saveState == SaveAndNextBar.SaveState.SAVED) {
            saveAndNextBar.showSaved();
            articleHelper.setCancelResult();
        } else if (saveState == SaveAndNextBar.SaveState.SAVE_FAILED) {
            saveAndNextBar.showSaveFailed();
        }

        if (saveState.finishAfterSave) {
            if (saveState == SaveAndNextBar.SaveState.SAVING) {
                showLoading(R.string.publish_saving);
            } else {
                hideLoading();
            }
        }
    }

    /**
     * Fields are frozen only while QUERYING. Any other state refreshes the save state; failure
     * re-arms the query button and every other state hides it.
     */
    public final void onQueryStateChanged(PostArticleModel.QueryState state) {
        if (state == PostArticleModel.QueryState.QUERYING) {
            queryLinkField.setQueryButtonQuerying();
            saveAndNextBar.setNextStepEnabled(false);
        } else {
            // 刷新保存状态
            refreshSaveState();

            if (state == PostArticleModel.QueryState.QUERY_FAILURE) {
                queryLinkField.setQueryButtonReadyForAgain();
                Logger.info(TAG, "mViewModel.getQueryState()");
            } else {
                queryLinkField.hideQueryButton();
            }
        }

        boolean frozen = state == PostArticleModel.QueryState.QUERYING;
        columnTypeField.setFrozen(frozen);
        radioGroupField.setFrozen(frozen);
        titleInputField.setFrozen(frozen);
        contentEditor.setFrozen(frozen);
    }

    /**
     * Next is enabled exactly when the observed text is empty, so "" enables it and a non-empty
     * prompt disables it; null leaves the bar unchanged.
     */
    public final void updateNextStepEnabled(String text) {
        if (text != null) {
            saveAndNextBar.setNextStepEnabled(TextUtils.isEmpty(text));
        }
    }

    /**
     * The helper copies the loaded draft detail into the payload, and the views are then refilled
     * from that payload.
     */
    public final void onArticleContentUpdated(ArticleContent detail) {
        if (detail != null) {
            articleHelper.fillDraft(detail);
            postController.notifyChanged();
            fillFromDraft(draftViewModel.getDraftPayload());
        }
    }

    /**
     * Handled the same way as a draft detail: the helper fills the payload, the controller is
     * notified, and the views are refilled.
     */
    public final void onArticleContentLoaded(ArticleContent article) {
        if (article != null) {
            articleHelper.fillDraft(article);
            postController.notifyChanged();
            fillFromDraft(draftViewModel.getDraftPayload());
        }
    }

    /**
     * The loading dialog is hidden first. An empty contentId keeps the payload's existing id, and
     * finishAfterSave closes the page as cancelled.
     */
    public final void onContentIdReceived(PostArticleModel.SaveResult result) {
        hideLoading();
        if (result != null) {
            DraftPayload payload = draftViewModel.getDraftPayload();
            if (!TextUtils.isEmpty(result.contentId)) {
                payload.contentId = result.contentId;
            }
            if (result.finishAfterSave) {
                articleHelper.finishAsCancelled();
            }
        }
    }

    /**
     * Text goes into the views with setTextMutely. Attachments are set only when non-empty, so an
     * empty list leaves the field's visibility unchanged, and the save state is recomputed at the
     * end.
     */
    public final void fillFromDraft(DraftPayload payload) {
        draftViewModel.setPosition(payload.visibleRange);

        queryLinkField.setTextMutely(payload.thesisLink);
        queryLinkField.setQueryButtonState(postController.getQueryButtonState());
        titleInputField.setTextMutely(payload.title);
        contentEditor.setTextMutely(payload.content);

        containerLayout.setSimulateClickEnable(false);

        ArrayList<Attachment> attachments = payload.attachments;
        if (attachments != null && attachments.size() > 0) {
            attachmentField.setAttachments(payload.attachments);
            attachmentField.setVisibility(View.VISIBLE);
        }
        refreshSaveState();
    }

    /**
     * 插入图片到编辑框
     */
    private void insertPictures(List<File> images) {
        contentEditor.insertImages(images);
    }

    /**
     * Copies column type and content id from the controller. The creator nid is filled from the
     * logged-in user only when empty, and domains is made non-null so later code can add to it.
     */
    public final void prepareDraftPayload() {
        DraftPayload payload = draftViewModel.getDraftPayload();
        postController.setPostTitle(payload.title);
        payload.ownerType = getOwnerType();

        payload.columnType = postController.getColumnType();
        payload.contentId = postController.getContentId();

        if (TextUtils.isEmpty(payload.creatorNid)) {
            payload.creatorNid = LoginManager.getInstance().getUserInfo().getNid();
        }
        if (payload.domains == null) {
            payload.domains = new ArrayList<>();
        }
    }

    /**
     * A null list is ignored, but a non-null list, even an empty one, replaces both the payload's
     * attachments and the field's.
     */
    public final void applyAttachments(ArrayList results) {
        if (results != null) {
            DraftPayload draftPayload = draftViewModel.getDraftPayload();
            draftPayload.attachments = results;
            attachmentField.setAttachments(results);
        }
    }

    /**
     * 请求数据，仅触发一次
     */
    public final void loadOnce() {
        if (!loadStarted) {
            loadStarted = true;
            loadArticleData();
        }
    }

    /**
     * 载入文章数据（草稿、文章）
     */
    public final void loadArticleData() {
        String columnType = postController.getColumnType();
        String contentId = postController.getContentId();
        if (postController.isArticleMode()) {
            draftViewModel.requestArticleDetail2(columnType, contentId);
        } else {
            draftViewModel.requestDraftDetail2(columnType, contentId);
        }
    }

    /**
     * For example, title "x" with empty content sets the main-text prompt as the message, and the
     * flag is still true because the title is non-empty.
     */
    public final void refreshSaveState() {
        String message = getValidationMessage();
        draftViewModel.setContentText(message);
        boolean isDraftReady = hasDraftContent();
        draftViewModel.setEnabled(isDraftReady);
    }

}
