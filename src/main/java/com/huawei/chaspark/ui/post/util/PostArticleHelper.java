/*
 * Base class for the article post screens. Subclasses supply onResult, onDraftReady and
 * needsConfirm, while this class runs link queries, image uploads, draft auto-save, publishing and
 * finishing the activity. A main-looper Handler carries two messages: code 1 saves the draft
 * through the model five seconds after the last request, and code 2 runs a ScrollToEditorTask
 * after 100 ms. Link queries go through QueryLinkHelper, and while awaitingConfirm is set, a popup
 * must be confirmed before the query runs. The constructor registers an activity-result launcher
 * and lifecycle observers, so it must run before the fragment is started.
 */
package com.huawei.chaspark.ui.post.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.ArticleContent;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.beansecond.Attachment;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.post.bean.Author;
import com.huawei.chaspark.ui.post.bean.DraftPayload;
import com.huawei.chaspark.ui.post.viewModel.PostArticleModel;
import com.huawei.chaspark.ui.post.widget.RichEditor;

import java.util.ArrayList;
import java.util.List;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import unnamed.Logger;
import unnamed.PopupHelper;
import unnamed.PublishConfirmDialog;
import unnamed.ScrollToEditorTask;
import unnamed.UrlParamUtils;

public abstract class PostArticleHelper implements DefaultLifecycleObserver {
    public final FragmentActivity activity;

    public final Fragment fragment;

    public final PostArticleModel model;

    /**
     * Results come back through ActivityResultHandler to the abstract onResult.
     */
    public final ActivityResultLauncher<Intent> resultLauncher;

    public final QueryLinkHelper linkQueryHelper;

    public final Handler handler = new Handler(Looper.getMainLooper(), new ArticleMessageCallback());

    /**
     * Set by markPending and cleared by clearPending or retryQuery. While it is true, submitLink
     * asks for confirmation in a popup instead of querying at once.
     */
    public boolean awaitingConfirm;

    public PopupHelper popup;

    public OriginImageUploader imageDownloadTask;

    /**
     * When true, scheduleAutoSave, cancelAutoSave and saveDraft do nothing, and a back press
     * simply finishes the activity.
     */
    public boolean isReadOnly;

    public PostArticleHelper(Fragment paramFragment, PostArticleModel paramPostArticleModel) {
        this.fragment = paramFragment;
        this.activity = paramFragment.getActivity();
        this.model = paramPostArticleModel;
        this.linkQueryHelper = new QueryLinkHelper(this.activity);
        this.resultLauncher = paramFragment.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler());
        paramFragment.getLifecycle().addObserver(this);
        paramFragment.getLifecycle().addObserver(this.linkQueryHelper);
    }

    /**
     * Copies the shared scalar and list fields from loaded article content into the draft, and
     * always resets isAuthor to 0. List fields such as domains and visibles are assigned by
     * reference, so the draft and the content share those lists.
     */
    public static void copyContentToDraft(ArticleContent paramArticleContent, DraftPayload paramDraftPayload) {
        paramDraftPayload.cover = paramArticleContent.cover;
        paramDraftPayload.createTime = paramArticleContent.createTime;
        paramDraftPayload.creator = paramArticleContent.creator;
        paramDraftPayload.creatorNid = paramArticleContent.creatorNid;
        paramDraftPayload.domains = paramArticleContent.domains;
        paramDraftPayload.forbidCopy = paramArticleContent.forbidCopy;
        paramDraftPayload.isAuthor = 0;
        paramDraftPayload.multLang = paramArticleContent.multLang;
        paramDraftPayload.published = paramArticleContent.published;
        paramDraftPayload.ownerType = paramArticleContent.ownerType;
        paramDraftPayload.reason = paramArticleContent.reason;
        paramDraftPayload.state = paramArticleContent.state;
        paramDraftPayload.summary = paramArticleContent.summary;
        paramDraftPayload.thesisLink = paramArticleContent.thesisLink;
        paramDraftPayload.thesisSource = paramArticleContent.thesisSource;
        paramDraftPayload.title = paramArticleContent.title;
        paramDraftPayload.updateTime = paramArticleContent.updateTime;
        paramDraftPayload.updator = paramArticleContent.updator;
        paramDraftPayload.visibles = paramArticleContent.visibles;
        paramDraftPayload.visibleRange = paramArticleContent.visibleRange;
        paramDraftPayload.waterMark = paramArticleContent.waterMark;
    }

    public void launchIntent(Intent paramIntent) {
        this.resultLauncher.launch(paramIntent);
    }

    /**
     * paramString1 is the column type and paramString2 is the pasted text. Both the length check
     * and the link check must pass; otherwise a format toast is shown and nothing is queried.
     */
    public void submitLink(String paramString1, String paramString2, QueryLinkHelper.QueryCallback paramQueryCallback) {
        if (isLengthValid(paramString2) && hasValidLink(paramString2)) {
            if (this.awaitingConfirm) {
                // Confirming the popup clears awaitingConfirm and then starts the query.
                View.OnClickListener listener = paramView -> retryQuery(paramString1, paramString2, paramQueryCallback, paramView);
                showPopup(listener);
            } else {
                startQuery(paramString1, paramString2, paramQueryCallback);
            }
            return;
        }
        Toast.makeText(this.activity, R.string.publish_pls_enter_correct_format_link, Toast.LENGTH_SHORT).show();
    }

    public final void startQuery(String paramString1, String paramString2, QueryLinkHelper.QueryCallback paramQueryCallback) {
        // The state moves to QUERYING before the request starts; onQueryFailed later sets
        // QUERY_FAILURE and cancels the running query.
        this.model.setQueryState(PostArticleModel.QueryState.QUERYING);
        this.linkQueryHelper.startQuery(paramString1, paramString2, paramQueryCallback);
    }

    public void onQueryFailed() {
        this.model.setQueryState(PostArticleModel.QueryState.QUERY_FAILURE);
        this.linkQueryHelper.stopQuery();
    }

    /**
     * Only one uploader is kept. A running one is cancelled and dropped before a new
     * OriginImageUploader is created and started for the list.
     */
    public void startImageDownload(List paramList, OriginImageUploader.UploadListener paramUploadListener) {
        if (this.imageDownloadTask != null) {
            this.imageDownloadTask.cancelUploadTasks();
            this.imageDownloadTask = null;
        }
        this.imageDownloadTask = new OriginImageUploader(this.activity, paramList, paramUploadListener);
        this.imageDownloadTask.restartUpload();
    }

    /**
     * Debounces saving: each call replaces the pending message 1, so saveDraft(false) runs five
     * seconds after the last call.
     */
    public void scheduleAutoSave() {
        if (this.isReadOnly) {
            return;
        }
        this.handler.removeMessages(1);
        this.handler.sendEmptyMessageDelayed(1, 5000L);
    }

    public void cancelAutoSave() {
        if (this.isReadOnly) {
            return;
        }
        this.handler.removeMessages(1);
    }

    /**
     * Measures the length in GB2312 bytes by decoding those bytes as ISO-8859-1, which gives one
     * char per byte. A character that GB2312 encodes in two bytes therefore counts 2, and an ASCII
     * one counts 1. The accepted range is 10 to 2000: "abcde" (5) fails, while five two-byte
     * characters (10) pass. Any exception, including one from null input, is logged and the text
     * is treated as valid.
     */
    public boolean isLengthValid(String paramString) {
        try {
            int len = (new String(paramString.getBytes("GB2312"), "ISO-8859-1")).length();
            return !(len < 10 || len > 2000);
        } catch (Exception e) {
            Logger.errorThrowable("PostArticleHelper", e);
            return true;
        }
    }

    /**
     * Valid only when UrlParamUtils.extractUrl finds a non-empty URL in the text.
     */
    public boolean hasValidLink(String paramString) {
        paramString = UrlParamUtils.extractUrl(paramString);
        return (paramString != null && paramString.length() > 0);
    }

    /**
     * Loads article content into the model's draft. Attachments, authors and videos are replaced
     * with fresh lists only when the source lists are non-empty; otherwise the draft keeps its
     * earlier lists. Each author is marked myself when its name equals the logged-in user's name.
     */
    public void fillDraft(ArticleContent paramArticleContent) {
        DraftPayload content = this.model.getDraftPayload();
        if (paramArticleContent.attachments != null && paramArticleContent.attachments.size() > 0) {
            content.attachments = new ArrayList<Attachment>();
            content.attachments.addAll(paramArticleContent.attachments);
        }
        if (paramArticleContent.authors != null && paramArticleContent.authors.size() > 0) {
            content.authors = new ArrayList<Author>();
            UserInfo userInfo = LoginManager.getInstance().getUserInfo();
            String name = "";
            if (userInfo != null && userInfo.getName() != null) {
                name = userInfo.getName();
            }
            for (UserInfo authorInfo : paramArticleContent.authors) {
                Author author = new Author();
                author.name = authorInfo.getName();
                author.w3id = authorInfo.getW3id();
                author.email = authorInfo.getEmail();
                author.dept = authorInfo.getDeptName();
                author.myself = name.equals(author.name);
                content.authors.add(author);
            }
        }
        content.columnType = paramArticleContent.columnType;
        content.content = paramArticleContent.content;
        content.contentType = paramArticleContent.contentType;
        if (paramArticleContent.contentVideos != null && paramArticleContent.contentVideos.size() > 0) {
            content.contentVideos = new ArrayList<>();
            content.contentVideos.addAll(paramArticleContent.contentVideos);
        }
        // Copies the remaining shared fields, none of which are set above.
        copyContentToDraft(paramArticleContent, content);
    }

    /**
     * Both finish paths use result code RESULT_OK; the caller tells them apart by
     * extra_finish_type, 500 for published and 501 for cancelled.
     */
    public void finishAsPublished() {
        Intent intent = new Intent();
        intent.putExtra("extra_finish_type", 500);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }

    public void finishAsCancelled() {
        Intent intent = new Intent();
        intent.putExtra("extra_finish_type", 501);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }

    /**
     * Binds the callback to the fragment's view lifecycle, so it is removed when the view is
     * destroyed. It must be called once the view exists, because getViewLifecycleOwner throws
     * before that.
     */
    public void registerBackPress() {
        LifecycleOwner viewLifecycleOwner = this.fragment.getViewLifecycleOwner();
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                PostArticleHelper.this.onBackPressed();
            }
        };
        this.activity.getOnBackPressedDispatcher().addCallback(viewLifecycleOwner, callback);
    }

    public abstract void onResult(ActivityResult paramActivityResult);

    @Override
    public void onDestroy(LifecycleOwner paramLifecycleOwner) {
        // Drops pending auto-save and scroll messages so that neither runs after destruction, and
        // cancels any uploads. The link helper stops its own query through its own observer.
        this.handler.removeMessages(1);
        this.handler.removeMessages(2);
        if (this.imageDownloadTask != null) {
            this.imageDownloadTask.cancelUploadTasks();
            this.imageDownloadTask = null;
        }
    }

    public abstract void onDraftReady(DraftPayload paramDraftPayload);

    public abstract boolean needsConfirm(DraftPayload paramDraftPayload);

    /**
     * Clearing the flag first means the next submitLink queries directly, without the popup.
     */
    public final void retryQuery(String paramString1, String paramString2, QueryLinkHelper.QueryCallback paramQueryCallback, View paramView) {
        this.awaitingConfirm = false;
        startQuery(paramString1, paramString2, paramQueryCallback);
    }

    /**
     * Posts message 2 carrying a ScrollToEditorTask built from the scroll view, the editor and the
     * two ints; the callback runs it on the main thread after 100 ms. Earlier pending scroll
     * messages are not removed.
     */
    public void scrollEditorDelayed(NestedScrollView paramNestedScrollView, RichEditor paramRichEditor, int paramInt1, int paramInt2) {
        Message message = this.handler.obtainMessage(2);
        message.obj = new ScrollToEditorTask(paramNestedScrollView, paramRichEditor, paramInt1, paramInt2);
        this.handler.sendMessageDelayed(message, 100L);
    }

    /**
     * Read-only screens just finish. Otherwise, when the model reports both loading and enabled, a
     * back press saves the draft with saveDraft(true) instead of finishing. In every other case
     * the activity finishes without saving.
     */
    public void onBackPressed() {
        if (this.isReadOnly) {
            this.activity.finish();
        } else if (this.model.isLoading() && this.model.isEnabled()) {
            saveDraft(true);
        } else {
            this.activity.finish();
        }
    }

    /**
     * needsConfirm decides whether the user must confirm in PublishConfirmDialog first. Either
     * way, the same draft object reaches onDraftReady.
     */
    public void publish() {
        DraftPayload draft = this.model.getDraftPayload();
        if (needsConfirm(draft)) {
            PublishConfirmDialog dialog = new PublishConfirmDialog(this.activity) {
                @Override
                public void onConfirm() {
                    PostArticleHelper.this.onDraftReady(draft);
                }
            };
            dialog.show();
        } else {
            onDraftReady(draft);
        }
    }

    /**
     * Ignored in read-only mode; otherwise the flag is passed through to the model's saveDraft2.
     */
    public void saveDraft(boolean paramBoolean) {
        if (!this.isReadOnly) {
            this.model.saveDraft2(paramBoolean);
        }
    }

    public void markPending() {
        this.awaitingConfirm = true;
    }

    public void clearPending() {
        this.awaitingConfirm = false;
    }

    /**
     * Sets the same result as finishAsCancelled but leaves the activity open.
     */
    public void setCancelResult() {
        Intent intent = new Intent();
        intent.putExtra("extra_finish_type", 501);
        this.activity.setResult(Activity.RESULT_OK, intent);
    }

    /**
     * The popup is built once. While it is showing, a new listener is not installed and the call
     * does nothing.
     */
    public final void showPopup(View.OnClickListener paramListener) {
        if (this.popup == null) {
            this.popup = new PopupHelper(this.activity);
        }
        if (!this.popup.isShowing()) {
            this.popup.setOnConfirmListener(paramListener);
            this.popup.show();
        }
    }

    /**
     * Returns true for every message; codes other than 1 and 2 are ignored.
     */
    public final class ArticleMessageCallback implements Handler.Callback {
        public ArticleMessageCallback() {
        }

        @Override
        public boolean handleMessage(@NonNull Message param1Message) {
            int i = param1Message.what;
            if (i == 1) {
                PostArticleHelper.this.saveDraft(false);
            } else if (i == 2) {
                ((ScrollToEditorTask)param1Message.obj).run();
            }
            return true;
        }
    }

    /**
     * Forwards each launcher result to onResult. The raw ActivityResultCallback receives an
     * Object, so the result is cast to ActivityResult.
     */
    public final class ActivityResultHandler implements ActivityResultCallback {
        public ActivityResultHandler() {
        }

        @Override
        public void onActivityResult(Object paramObject) {
            handleResult((ActivityResult)paramObject);
        }

        public void handleResult(ActivityResult param1ActivityResult) {
            PostArticleHelper.this.onResult(param1ActivityResult);
        }
    }
}
