/*
 * Base for the article editing screen, combining a title field, an editor built by the subclass,
 * and an attachment area. onCreateView finds the views and creates the editor. bindListeners then
 * gets the activity-scoped PostArticleViewModel and the subclass presenter, and hooks up keyboard,
 * touch, text and attachment listeners. Input changes post a validation message and a has-content
 * flag to the view model, and keyboard show or hide posts a ToolbarState. On resume, when the view
 * model asks for it, the presenter loads the article once, and fillFromContent copies it into the
 * inputs and draftPayload.
 */
package com.huawei.chaspark.ui.post.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.client.app.ui.post.editor.ContentEditor;
import com.client.app.ui.post.keyboard.ToolbarKeyboardHelper;
import com.client.app.ui.post.viewmodel.ArticleViewModel;
import com.client.app.ui.post.viewmodel.PostArticleViewModel;
import unnamed.KeyboardUtils;
import com.client.app.util.SoftKeyboardWatcher;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseFragment;
import com.huawei.chaspark.bean.ArticleContent;
import com.huawei.chaspark.beansecond.Attachment;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.post.PostArticleActivity;
import com.huawei.chaspark.ui.post.bean.DraftPayload;
import com.huawei.chaspark.ui.post.bean.ToolbarState;
import com.huawei.chaspark.widget.edit.AttachmentUploadView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BasePostArticleFragment<V extends ArticleViewModel> extends BaseFragment {

    /**
     * Updated by the SoftKeyboardWatcher and passed to forwardTouchToEditor to choose between
     * moving the cursor and showing the keyboard.
     */
    public boolean keyboardVisible;
    /**
     * Guard for sendDraftOnce; it is set before loading, so repeated resumes request the article
     * at most once per fragment instance.
     */
    public boolean contentLoaded;

    public PostArticleViewModel draftViewModel;
    public V presenter;
    /**
     * Created with the fragment; fillFromContent, restoreDraftFields and syncDraftFromInputs all
     * write into this single object.
     */
    public final DraftPayload draftPayload = new DraftPayload();
    public ContentEditor contentEditor;
    public EditText titleEditText;
    public AttachmentUploadView attachmentUploadView;
    public View attachmentContainer;
    public TextView attachmentLabelView;
    public TextView attachmentCountView;
    public View contentView;
    public GestureDetector gestureDetector;


    /**
     * bindListeners needs these views and the editor, and setupKeyboardObserver needs
     * titleEditText and contentEditor, so the lookups and createEditor must come first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        contentView = view;
        titleEditText = view.findViewById(getTitleEditId());
        attachmentContainer = view.findViewById(getAttachmentContainerId());
        attachmentCountView = view.findViewById(getAttachmentCountId());
        attachmentLabelView = view.findViewById(getAttachmentLabelId());
        attachmentUploadView = view.findViewById(R.id.attachment_upload);

        contentEditor = createEditor(view);
        setContentHint();

        initView(view);
        setupKeyboardObserver();
        bindListeners();
        initData();

        return view;
    }

    /**
     * draftViewModel is assigned in bindListeners during onCreateView, which runs before any
     * resume, so it is set here.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshButtonStates();
        if (draftViewModel.shouldLoadContent()) {
            sendDraftOnce();
        }
    }

    public abstract int getOwnerType();

    public abstract int getTitleEditId();

    public abstract ContentEditor createEditor(View view);

    public abstract int getAttachmentContainerId();

    public abstract int getAttachmentLabelId();

    public abstract int getAttachmentCountId();

    public abstract V createPresenter();

    /**
     * The view model comes from the activity's provider, so it is shared with the host activity.
     */
    public final void bindListeners() {
        draftViewModel = new ViewModelProvider(getActivity()).get(PostArticleViewModel.class);
        presenter = createPresenter();

        View decor = getActivity().getWindow().getDecorView();
        new SoftKeyboardWatcher(decor).setListener(new SoftKeyboardWatcher.OnKeyboardChangeListener() {
            @Override
            public void onShow() {
                keyboardVisible = true;
            }

            @Override
            public void onHide() {
                keyboardVisible = false;
            }
        });

        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            // Returning true here makes the touch listener consume the down event, which the
            // detector needs in order to receive the rest of the gesture and report onSingleTapUp.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (attachmentContainer.getVisibility() == View.VISIBLE) {
                    // 附件区域显示时不处理
                    return true;
                }
                // A tap passes only inside the editor's horizontal span and at or below its bottom
                // edge; with the editor at x 0 to 1080 ending at y 900, a tap at (500, 1200) is
                // forwarded and one at (500, 600) is ignored.
                int[] location = new int[2];
                contentEditor.getEditorLocation(location);
                int editorStartX = location[0];
                int editorStartY = location[1];
                int editorEndX = editorStartX + contentEditor.getWidth();
                int editorEndY = editorStartY + contentEditor.getHeight();
                int x = (int) e.getRawX();
                int y = (int) e.getRawY();
                if (x < editorStartX || x > editorEndX) {
                    // 点击位置不在编辑器横向范围内
                    return true;
                }
                if (y < editorEndY) {
                    // 点击位置不在编辑器下方
                    return true;
                }

                forwardTouchToEditor(e, keyboardVisible);

                return true;
            }
        });
        contentView.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));

        // A zero total hides the whole attachment container, which also re-enables the
        // tap-below-editor handling that is skipped while the container is visible.
        attachmentUploadView.setOnAmountChangeListener((totalCount, isEmpty) -> {
            // 更新显示
            if (isEmpty) {
                attachmentLabelView.setVisibility(View.INVISIBLE);
            } else {
                attachmentLabelView.setVisibility(View.VISIBLE);
            }
            if (totalCount > 0) {
                attachmentCountView.setVisibility(View.VISIBLE);
                attachmentCountView.setText("(" + totalCount + ")");

                attachmentContainer.setVisibility(View.VISIBLE);
            } else {
                attachmentCountView.setVisibility(View.INVISIBLE);
                attachmentContainer.setVisibility(View.GONE);
            }
        });

        // The cast requires the host activity to be PostArticleActivity.
        attachmentLabelView.setOnClickListener(v -> {
            ((PostArticleActivity) getActivity()).openAttachmentPicker();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        draftViewModel.getSavedDraft().observe(getViewLifecycleOwner(), localDraft -> {
            if (localDraft != null) {
                draftPayload.contentId = localDraft.contentId;
            }
        });

        // Titles are limited to 200 characters, and every change re-runs validation.
        titleEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        titleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshButtonStates();
            }
        });

        contentEditor.setOnTextChangeListener(text -> refreshButtonStates());

        // Article content arrives here after sendDraftToPresenter; null values are ignored.
        presenter.getArticleContent().observe(getViewLifecycleOwner(), articleContent -> {
            if (articleContent != null) {
                fillFromContent(articleContent);
            }
        });
    }

    public final void sendDraftOnce() {
        if (contentLoaded) {
            return;
        }

        // The flag is set before the presenter is called, so the load is requested only once,
        // whatever its outcome.
        contentLoaded = true;
        sendDraftToPresenter();
    }

    public final void sendDraftToPresenter() {
        String contentId = draftViewModel.getContentId();
        String contentType = draftViewModel.getContentType();
        presenter.loadArticle(contentId, contentType);
    }

    /**
     * Attachments are copied into a fresh draft list and added to the upload view only when there
     * is at least one. isAuthor is set to 0. Title and content are not copied into the draft here;
     * syncDraftFromInputs fills them later.
     */
    public void fillFromContent(ArticleContent articleContent) {
        titleEditText.setText(articleContent.title);
        setEditorContent(articleContent);

        if (articleContent.attachments != null && articleContent.attachments.size() > 0) {
            draftPayload.attachments = new ArrayList<>();
            draftPayload.attachments.addAll(articleContent.attachments);
            attachmentUploadView.addAttachments(articleContent.attachments);
            attachmentContainer.setVisibility(View.VISIBLE);
        }

        draftPayload.columnType = articleContent.columnType;
        draftPayload.contentId = articleContent.contentId;
        draftPayload.contentType = articleContent.contentType;
        draftPayload.createTime = articleContent.createTime;
        draftPayload.creator = articleContent.creator;
        draftPayload.creatorNid = articleContent.creatorNid;
        draftPayload.domains = articleContent.domains;
        draftPayload.forbidCopy = articleContent.forbidCopy;
        draftPayload.isAuthor = 0;
        draftPayload.multLang = articleContent.multLang;
        draftPayload.published = articleContent.published;
        draftPayload.ownerType = articleContent.ownerType;
        draftPayload.reason = articleContent.reason;
        draftPayload.state = articleContent.state;
        draftPayload.summary = articleContent.summary;
        draftPayload.updateTime = articleContent.updateTime;
        draftPayload.updator = articleContent.updator;
        draftPayload.visibleRange = articleContent.visibleRange;
        draftPayload.waterMark = articleContent.waterMark;
    }

    /**
     * Handles three cases. If the keyboard is up, the cursor moves to the end. If the editor has
     * focus without a keyboard, the keyboard is shown. Otherwise a synthetic tap is sent to give
     * the editor focus.
     */
    public void forwardTouchToEditor(MotionEvent event, boolean hasKeyboard) {
        if (hasKeyboard) {
            contentEditor.moveCursorToEnd();
            return;
        }

        if (contentEditor.isEditorFocused()) {
            KeyboardUtils.showKeyboard(contentEditor.getView());
            return;
        }

        // 模拟一次点击，让编辑器获得焦点
        long downTime = SystemClock.uptimeMillis();
        // Both synthetic events reuse the tap's x, use y 10 near the editor's top and share one
        // timestamp; each is recycled right after dispatch.
        MotionEvent downEvent = MotionEvent.obtain(
                downTime, downTime, MotionEvent.ACTION_DOWN,
                event.getX(), 10.0f, 0
        );
        contentEditor.dispatchTouchEvent(downEvent);
        downEvent.recycle();

        MotionEvent upEvent = MotionEvent.obtain(
                downTime, downTime, MotionEvent.ACTION_UP,
                event.getX(), 10.0f, 0
        );
        contentEditor.dispatchTouchEvent(upEvent);
        upEvent.recycle();
    }

    /**
     * 把文件交给编辑器插入
     */
    public final void addAttachmentFiles(List<File> files) {
        // Files go straight to the editor's insertImages; the attachment upload view is not
        // involved.
        contentEditor.insertImages(files);
    }

    public String getTitle() {
        Editable editable = titleEditText.getText();
        return editable == null ? null : editable.toString();
    }

    public String getContent() {
        return contentEditor.getHtml();
    }

    /**
     * True when either the title or the editor HTML is non-empty; the HTML is read only if the
     * title is empty.
     */
    public boolean hasContent() {
        String title = getTitle();
        if (!TextUtils.isEmpty(title)) {
            return true;
        }

        String html = getContent();
        return !TextUtils.isEmpty(html);
    }

    public ArrayList<Attachment> getAttachments() {
        if (attachmentUploadView == null) {
            return null;
        }
        return attachmentUploadView.getAttachments();
    }

    /**
     * A null list is ignored; otherwise the same list instance goes to both the draft and the
     * upload view.
     */
    public void setAttachments(ArrayList<Attachment> attachments) {
        if (attachments != null) {
            draftPayload.attachments = attachments;
            attachmentUploadView.setAttachments(attachments);
        }
    }

    /**
     * Uses postValue, so observers get the error and the has-content flag asynchronously on the
     * main thread; a null error means the inputs are valid.
     */
    public void refreshButtonStates() {
        String titleError = getTitleError();
        draftViewModel.getErrorMessage().postValue(titleError);

        boolean hasContent = hasContent();
        draftViewModel.getHasContent().postValue(hasContent);
    }

    public abstract void initPresenter();

    public void setContentHint() {
        contentEditor.setPlaceholder(getString(2131952149));
    }

    public void setEditorContent(ArticleContent articleContent) {
        contentEditor.setHtml(articleContent.content);
    }

    public DraftPayload getDraftPayload() {
        return draftPayload;
    }

    /**
     * Copies only domains, creator, creatorNid, visibility and reason; title, content and
     * attachments are left as they are.
     */
    public void restoreDraftFields(DraftPayload payload) {
        if (payload == null) {
            return;
        }

        draftPayload.domains = payload.domains;
        draftPayload.creator = payload.creator;
        draftPayload.creatorNid = payload.creatorNid;
        draftPayload.visibleRange = payload.visibleRange;
        draftPayload.reason = payload.reason;
    }

    /**
     * Run before saving or publishing. It pushes the title to the view model and fills title,
     * content, ownerType and attachments. A missing creatorNid is taken from the logged-in user,
     * who must exist at this point. Null domains become an empty list.
     */
    public void syncDraftFromInputs() {
        String titleValue = getTitle();
        draftViewModel.setTitle(titleValue);
        draftPayload.title = titleValue;

        String contentHtml = getContent();
        draftPayload.content = contentHtml;

        draftPayload.ownerType = getOwnerType();

        if (TextUtils.isEmpty(draftPayload.creatorNid)) {
            UserInfo userInfo = LoginManager.getInstance().getUserInfo();
            draftPayload.creatorNid = userInfo.getNid();
        }

        if (draftPayload.domains == null) {
            draftPayload.domains = new ArrayList<>();
        }

        ArrayList<Attachment> list = attachmentUploadView.getAttachments();
        draftPayload.attachments = list;
    }

    /**
     * The title is checked before the content; the content message uses the same string as the
     * editor placeholder.
     */
    public String getTitleError() {
        if (TextUtils.isEmpty(getTitle())) {
            return getString(2131952151);
        }
        if (TextUtils.isEmpty(getContent())) {
            return getString(2131952149);
        }
        return null;
    }

    /**
     * The helper watches the decor view together with both inputs; each show or hide posts a fresh
     * ToolbarState with the default icon switches.
     */
    public final void setupKeyboardObserver() {
        Window window = getActivity().getWindow();
        ToolbarKeyboardHelper helper = new ToolbarKeyboardHelper(window.getDecorView(), titleEditText, contentEditor);
        helper.setListener(new ToolbarKeyboardHelper.Listener() {
            @Override
            public void onShow() {
                updateToolbarState(true);
            }

            @Override
            public void onHide() {
                updateToolbarState(false);
            }
        });
    }

    public void updateToolbarState(boolean show) {
        ToolbarState state = new ToolbarState(show);
        draftViewModel.getToolbarState().postValue(state);
    }

    /**
     * Returns early before the views exist or for a null or empty list. Null uris are skipped, and
     * the upload view is shown only when at least one attachment remains.
     */
    public final void addAttachmentsFromUris(List<Uri> uriList) {
        if (attachmentUploadView == null) {
            return;
        }

        if (uriList == null || uriList.isEmpty()) {
            return;
        }

        List<Attachment> list = new ArrayList<>();
        for (Uri uri : uriList) {
            if (uri != null) {
                Attachment attachment = new Attachment();
                attachment.uri = uri;
                list.add(attachment);
            }
        }

        if (list.size() > 0) {
            attachmentUploadView.setVisibility(View.VISIBLE);
            attachmentUploadView.addAttachments(list);
        }
    }
}
