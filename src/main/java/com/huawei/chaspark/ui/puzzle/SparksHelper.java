/*
 * Backs a screen for writing and publishing posts: it reads the form from the view model, turns it
 * into JSON and sends it to the API service to publish or to save a draft, and it loads an
 * existing article or draft back into the view model. It also opens the pickers for domains,
 * creator, tags and visible range. The publish and draft-save requests share the single
 * `disposable` field, so starting one cancels the other. A main-looper handler runs a debounced
 * 5-second autosave and a 100 ms reset step. The helper observes the activity lifecycle, and on
 * destroy it drops pending messages and the in-flight request.
 */
package com.huawei.chaspark.ui.puzzle;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.Domain;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.beansecond.DraftData;
import com.huawei.chaspark.beansecond.DraftDetail;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.ui.puzzle.bean.SparksData;
import com.huawei.chaspark.ui.puzzle.bean.SparksDetail;
import com.huawei.chaspark.webview.MyH5WebViewActivity;
import com.huawei.chaspark.widget.edit.SaveAndNextBar;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import unnamed.Logger;
import unnamed.ChasparkApi;
import unnamed.SparksViewModel;
import androidx.lifecycle.LifecycleOwner;
import unnamed.IdentityChooserDialog;
import unnamed.ApiClientFactory;
import unnamed.VisibilityTask;
import androidx.lifecycle.DefaultLifecycleObserver;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import unnamed.JsonParser;
import io.reactivex.rxjava3.schedulers.Schedulers;
import unnamed.ChooseLabelDialog;
import unnamed.CreatorListener;
import unnamed.DomainPickerDialog;

/**
 * Registers itself as an observer of the activity lifecycle in the constructor, so `onDestroy`
 * runs without the activity having to call it.
 */
public class SparksHelper implements DefaultLifecycleObserver {

    private static final String TAG = "SparksHelper";

    /**
     * Handled in `MessageHandlerCallback`: this code runs `saveDraft(false)`, and the next one
     * drops queued autosaves and cancels the in-flight request.
     */
    private static final int MSG_SAVE_DRAFT_AUTO = 0;
    private static final int MSG_SAVE_DRAFT_RESET = 1;

    public final FragmentActivity activity;
    public final SparksViewModel view;

    public DomainPickerDialog domainPicker;
    public IdentityChooserDialog userPicker;
    public VisibilityTask visibleRangePicker;
    /**
     * Holds the current publish or draft-save subscription so that a later save, publish, reset or
     * destroy can cancel it; detail loads are not stored here.
     */
    public Disposable disposable;
    /**
     * Bound to the main looper, so the delayed messages run on the UI thread where the view model
     * is updated.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), new MessageHandlerCallback());

    public final ChasparkApi apiService;

    public SparksHelper(FragmentActivity activity, SparksViewModel view) {
        this.activity = activity;
        this.view = view;
        apiService = ApiClientFactory.INSTANCE.create(ChasparkApi.class);
        activity.getLifecycle().addObserver(this);
    }

    /**
     * Maps the stored visible range to a picker index: 0 gives 0, 1 gives 1, and any other value
     * falls through to 2, so a stored 3 gives index 2.
     */
    private int getVisibleRangeIndex() {
        int visibleRangeIndex = 2;
        Integer visibleRange = view.getVisibleRange().getValue();
        if (visibleRange == 0) {
            visibleRangeIndex = 0;
        } else if (visibleRange == 1) {
            visibleRangeIndex = 1;
        }
        return visibleRangeIndex;
    }

    /**
     * Takes a snapshot of the form. Both lists are new ArrayLists that are empty when the view
     * model holds null, and `creatorNid` stays at its default when no creator is set. Attachments,
     * videos and column type are left for the callers to fill in.
     */
    public final SparksData buildSparksData() {
        SparksData data = new SparksData();
        data.title = view.getTitle().getValue();
        data.content = view.getContent().getValue();
        UserInfo currentUser = view.getCreator().getValue();
        if (currentUser != null) {
            data.creatorNid = currentUser.getNid();
        }
        data.contentId = view.getContentId();

        data.domains = new ArrayList<>();
        List<Domain> domains = view.getDomains().getValue();
        if (domains != null && !domains.isEmpty()) {
            data.domains.addAll(domains);
        }

        data.tags = new ArrayList<>();
        List<Domain> tags = view.getTags().getValue();
        if (tags != null && !tags.isEmpty()) {
            data.tags.addAll(tags);
        }
        data.visibleRange = view.getVisibleRange().getValue();
        return data;
    }

    /**
     * Disposes only if the request is still live, then clears the field, so a second call does
     * nothing.
     */
    public final void cancelPendingRequest() {
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = null;
        }
    }

    /**
     * Publishing must not overlap a draft save, so a queued autosave is removed and any running
     * save is disposed before the request is built.
     */
    public void publishArticle() {
        // 提交之前，取消所有延时保存或者取消正在进行的保存
        handler.removeMessages(MSG_SAVE_DRAFT_AUTO);
        cancelPendingRequest();

        SparksData data = buildSparksData();
        // The form does not hold attachments or videos, so they are copied from the loaded detail;
        // when no detail is loaded, they are left unset.
        SparksDetail originData = view.getDetail();
        if (originData != null) {
            if (originData.attachments != null && originData.attachments.size() > 0) {
                data.attachments = new ArrayList<>();
                data.attachments.addAll(originData.attachments);
            }
            if (originData.contentVideos != null && originData.contentVideos.size() > 0) {
                data.contentVideos = new ArrayList<>();
                data.contentVideos.addAll(originData.contentVideos);
            }
        }
        data.saveDraft = false;
        String jsonPuzzle = JsonParser.toJson(data);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonPuzzle);
        cancelPendingRequest();

        // Loading is cleared in both `onPostSubmitted` and `onPostFailed`, so it ends whether the
        // call succeeds or fails.
        view.setLoading(true);
        // The network call runs on a new thread, and the result comes back on the main thread
        // before it touches the view model.
        disposable = apiService.sparksSave(view.getColumnType(), requestBody)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                entity -> onPostSubmitted(entity),
                throwable -> onPostFailed(throwable)
            );
    }

    /**
     * The result goes to `onArticleDetailLoaded`, which fills the form and marks it unmodified.
     */
    public void loadArticleDetail() {
        String contentId = view.getContentId();
        apiService.getSparksDetail(view.getColumnType(), contentId)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                entity -> onArticleDetailLoaded(entity),
                throwable -> logArticleDetailError(throwable)
            );
    }

    /**
     * The draft detail holds the JSON built by `saveDraft`, and `onDraftDetailLoaded` parses it
     * back into a `SparksDetail`.
     */
    public void loadDraftDetail() {
        String contentId = view.getContentId();
        apiService.getDraftDetailById(view.getColumnType(), contentId)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                baseResultEntity -> onDraftDetailLoaded(baseResultEntity),
                throwable -> logDraftDetailError(throwable)
            );
    }

    /**
     * The `showLoading` flag is passed on through `saveDraft` to the result callbacks, which clear
     * loading only when it was set here.
     */
    public void saveDraftWithLoading(boolean showLoading) {
        if (showLoading) {
            view.setLoading(true);
        }
        saveDraft(showLoading);
    }

    /**
     * Also called with false by the autosave message. Like publishing, it first cancels any queued
     * autosave and any request in flight, so only the newest save can finish.
     */
    public final void saveDraft(boolean showLoading) {
        handler.removeMessages(MSG_SAVE_DRAFT_AUTO);
        cancelPendingRequest();

        SparksData data = buildSparksData();
        SparksDetail originData = view.getDetail();
        if (originData != null) {
            if (originData.attachments != null && originData.attachments.size() > 0) {
                data.attachments = new ArrayList<>();
                data.attachments.addAll(originData.attachments);
            }
            if (originData.contentVideos != null && originData.contentVideos.size() > 0) {
                data.contentVideos = new ArrayList<>();
                data.contentVideos.addAll(originData.contentVideos);
            }
        }
        // The column type goes into the stored JSON so that the draft records it. Publishing does
        // not set it in the body and sends it only as a call argument.
        data.columnType = view.getColumnType();
        data.saveDraft = true;

        // The draft body nests two layers: the whole `SparksData` is turned into a JSON string and
        // stored in `DraftData.content`, then `DraftData` itself is serialized.
        // `onDraftDetailLoaded` reverses this.
        DraftData draftData = new DraftData();
        draftData.columnType = data.columnType;
        draftData.title = data.title;
        draftData.originContentId = data.contentId;
        draftData.content = JsonParser.toJson(data);
        String jsonPuzzle = JsonParser.toJson(draftData);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonPuzzle);

        // SAVING is set before the request starts. The callbacks later replace it with SAVED or
        // SAVE_FAILED, passing on the same `showLoading` flag.
        view.setSaveState(new SparksViewModel.SaveStateEvent(SaveAndNextBar.SaveState.SAVING, showLoading));
        performSaveDraft(showLoading, requestBody);
    }

    /**
     * The subscription is stored in `disposable` so that the next save, publish, reset message or
     * destroy can cancel it.
     */
    public final void performSaveDraft(boolean showLoading, RequestBody requestBody) {
        disposable = apiService.saveDraft(view.getColumnType(), requestBody)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                entity -> onDraftSaved(showLoading, (BaseResultEntity<String>) entity),
                throwable -> onDraftSaveFailed(showLoading, (Throwable) throwable)
            );
    }

    /**
     * The dialog is built once and reused, and its listener writes the chosen domains back to the
     * view model. Each time it is shown, it is preset with the current domains. A call while it is
     * already showing does nothing.
     */
    public void showDomainPicker() {
        if (domainPicker == null) {
            domainPicker = new DomainPickerDialog(activity, view.getColumnType(), 5);
            domainPicker.setListener(new DomainPickerDialog.SelectionListener() {
                @Override
                public void onDomainsSelected(List selectedDomains) {
                    view.setDomains(selectedDomains);
                }
            });
        }
        if (!domainPicker.isShowing()) {
            List<Domain> origins = view.getDomains().getValue();
            domainPicker.setSelectedDomains(origins);
            domainPicker.show();
        }
    }

    /**
     * This dialog is also built once and reused. The current creator is preselected by nid only
     * when one is set; otherwise the dialog keeps its previous selection.
     */
    public void showUserPicker() {
        if (userPicker == null) {
            userPicker = new IdentityChooserDialog(activity);
            userPicker.setOnSelectListener(new CreatorListener() {
                @Override
                public void onOptionSelected(int position, Object option) {
                    onUserSelected(position, (UserInfo) option);
                }

                public void onUserSelected(int pos, UserInfo userInfo) {
                    view.setCreator(userInfo);
                }

            });
        }
        if (!userPicker.isShowing()) {
            UserInfo current = view.getCreator().getValue();
            if (current != null) {
                userPicker.setCurrentNid(current.getNid());
            }
            userPicker.show();
        }
    }

    /**
     * Unlike the other pickers, a new dialog is built on every call. It is preset with the current
     * tags, and the chosen ones are written back through `setTags`.
     */
    public void showContentPicker() {
        ChooseLabelDialog contentPicker = new ChooseLabelDialog(activity, view.getColumnType(), 20);
        contentPicker.setOnSelectedListener(new ChooseLabelDialog.OnLabelSelectedListener() {
            @Override
            public void onLabelsSelected(List selectedContents) {
                view.setTags(selectedContents);
            }

        });
        List<Domain> origins = view.getTags().getValue();
        contentPicker.setLabels(origins);
        contentPicker.show();
    }

    /**
     * The dialog is built once with the current index. The selection and listener are reset on
     * each showing, so the caller's newest listener is the one that receives the choice.
     */
    public void showVisibleRangePicker(CreatorListener listener) {
        if (visibleRangePicker == null) {
            visibleRangePicker = new VisibilityTask(activity, getVisibleRangeIndex());
        }
        if (!visibleRangePicker.isShowing()) {
            // 将默认选中项设置为当前状态
            visibleRangePicker.setSelectedOption(getVisibleRangeIndex());
            visibleRangePicker.setListener(listener);
            visibleRangePicker.show();
        }
    }

    /**
     * Cancels both kinds of delayed message and the in-flight request, so that no callback reaches
     * the view model after the activity is gone.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
        // destroy后取消所有回调、请求
        handler.removeMessages(MSG_SAVE_DRAFT_AUTO);
        handler.removeMessages(MSG_SAVE_DRAFT_RESET);
        cancelPendingRequest();
    }

    /**
     * Debounces autosave: each call while the form is modified restarts a 5000 ms timer. For
     * example, calls at 0 s and 3 s lead to one save at 8 s.
     */
    public void scheduleAutoSave() {
        if (view.isModified()) {
            handler.removeMessages(MSG_SAVE_DRAFT_AUTO);
            handler.sendEmptyMessageDelayed(MSG_SAVE_DRAFT_AUTO, 5000L);
        }
    }

    /**
     * After 100 ms the reset message removes any queued autosave and disposes the in-flight
     * request. It follows the loading of a detail into the form.
     */
    public void scheduleStateUpdate() {
        handler.sendEmptyMessageDelayed(MSG_SAVE_DRAFT_RESET, 100L);
    }

    /**
     * The URL is the environment base URL plus a route holding the content id. The web view
     * activity is started and this activity is finished, so back navigation does not return to the
     * editor.
     */
    public void openQuestionWebView(String contentId) {
        String url = EnvManager.getBaseUrl() + "#/questions/shine/" + contentId;
        Intent intent = new Intent(activity, MyH5WebViewActivity.class);
        intent.putExtra("webview_url", url);
        intent.putExtra("title_bar", -1);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Title, content and visible range are always overwritten, while the creator is replaced only
     * when the detail has one.
     */
    public final void applyDetail(SparksDetail detail) {
        // save detail data to viewmodel
        view.setDetail(detail);

        view.setTitle(detail.title);
        view.setContent(detail.content);

        // Splits `detail.domains`: entries with `isLabel == 1` become tags, the others stay
        // domains, and null entries are skipped. `detail.tags` are added after the label entries.
        // For example, domains [A(label), B, null] with tags [C] give tags [A, C] and domains [B].
        List<Domain> existTags = new ArrayList<>();
        List<Domain> allDomains = new ArrayList<>();
        if (detail.domains != null && detail.domains.size() > 0) {
            for (Domain domain : detail.domains) {
                if (domain == null) {
                    continue;
                }
                if (domain.isLabel == 1) {
                    existTags.add(domain);
                } else {
                    allDomains.add(domain);
                }
            }
        }
        if (detail.tags != null && detail.tags.size() > 0) {
            existTags.addAll(detail.tags);
        }
        view.setTags(existTags);
        view.setDomains(allDomains);
        UserInfo userInfo = detail.creator;
        if (userInfo != null) {
            view.setCreator(userInfo);
        }
        view.setVisibleRange(detail.visibleRange);
    }

    /**
     * Loading is cleared before any checks. The post counts as published only when the entity is
     * non-null, has code "0", and carries data with a non-empty `contentId`; any other result is
     * just logged.
     */
    public final void onPostSubmitted(BaseResultEntity<SparksDetail> entity) {
        view.setLoading(false);
        if (entity == null) {
            Logger.info(TAG, "post, entity == null");
            return;
        }
        if (!"0".equals(entity.getCode())) {
            Logger.info(TAG, "post, code = " + entity.getCode());
            return;
        }
        SparksDetail data = entity.getData();
        if (data == null) {
            Logger.info(TAG, "post, detail == null");
            return;
        }
        if (TextUtils.isEmpty(data.contentId)) {
            Logger.info(TAG, "post, detail.contentId is empty");
            return;
        }
        view.onPublished(data);
    }

    public final void onPostFailed(Throwable throwable) {
        view.setLoading(false);
        Logger.info(TAG, "saveDraftActual, throwable = " + throwable);
    }

    /**
     * Uses the same entity, code "0" and data checks as publishing before the detail is applied.
     */
    public final void onArticleDetailLoaded(BaseResultEntity<SparksDetail> entity) {
        if (entity == null) {
            Logger.info(TAG, "requestArticleDetail, entity == null");
            return;
        }
        if (!"0".equals(entity.getCode())) {
            Logger.info(TAG, "requestArticleDetail, code = " + entity.getCode());
            return;
        }
        SparksDetail data = entity.getData();
        if (data == null) {
            Logger.info(TAG, "requestArticleDetail, data == null");
            return;
        }

        applyDetail(data);

        // Freshly loaded content matches the server, so it is marked unmodified and
        // `scheduleAutoSave` will not queue a save until a later edit.
        view.setModified(false);
        scheduleStateUpdate();
    }

    public static void logArticleDetailError(Throwable throwable) {
        Logger.info(TAG, "requestArticleDetail，throwable = \n" + throwable);
    }

    /**
     * The raw entity's data is cast to `DraftDetail`. Its `content` string is the JSON of the
     * `SparksData` stored by `saveDraft`, and it is parsed here as `SparksDetail`.
     */
    public final void onDraftDetailLoaded(BaseResultEntity entity) {
        if (entity == null) {
            Logger.info(TAG, "requestDraftDetail, entity == null");
            return;
        }
        if (!"0".equals(entity.getCode())) {
            Logger.info(TAG, "requestDraftDetail, code = " + entity.getCode());
            return;
        }

        DraftDetail detail = (DraftDetail) entity.getData();
        if (detail == null) {
            Logger.info(TAG, "requestDraftDetail, detail == null");
            return;
        }

        String content = detail.content;
        if (TextUtils.isEmpty(content)) {
            Logger.info(TAG, "requestDraftDetail, content is empty");
            return;
        }
        SparksDetail data = JsonParser.fromJson(content, SparksDetail.class);
        if (data == null) {
            Logger.info(TAG, "requestDraftDetail, data == null");
            return;
        }

        applyDetail(data);

        // 对于草稿，认为没有变化
        view.setModified(false);
        scheduleStateUpdate();
    }

    public static void logDraftDetailError(Throwable throwable) {
        Logger.info(TAG, "requestDraftDetail，throwable = \n" + throwable);
    }

    /**
     * Each failure path sets SAVE_FAILED and returns, leaving the modified flag untouched so that
     * a later `scheduleAutoSave` still takes effect.
     */
    public final void onDraftSaved(boolean showLoading, BaseResultEntity<String> entity) {
        if (showLoading) {
            view.setLoading(false);
        }
        if (entity == null) {
            Logger.info(TAG, "saveDraftActual, entity == null");
            view.setSaveState(new SparksViewModel.SaveStateEvent(SaveAndNextBar.SaveState.SAVE_FAILED, showLoading));
            return;
        }
        if (!"0".equals(entity.getCode())) {
            Logger.info(TAG, "saveDraftActual, code = " + entity.getCode() + ", message = " + entity.getMessage());
            view.setSaveState(new SparksViewModel.SaveStateEvent(SaveAndNextBar.SaveState.SAVE_FAILED, showLoading));
            return;
        }

        String draftId = entity.getData();
        if (TextUtils.isEmpty(draftId)) {
            Logger.info(TAG, "saveDraftActual, detail.contentId is empty");
            view.setSaveState(new SparksViewModel.SaveStateEvent(SaveAndNextBar.SaveState.SAVE_FAILED, showLoading));
            return;
        }
        // The returned draft id becomes the content id. `buildSparksData` reads it, so later saves
        // and the publish send this id.
        view.setContentId(draftId);
        view.setSaveState(new SparksViewModel.SaveStateEvent(SaveAndNextBar.SaveState.SAVED, showLoading));

        // 已经保存，内容无修改
        view.setModified(false);
    }

    /**
     * Loading is cleared only when it was shown, matching how `saveDraftWithLoading` set it.
     */
    public final void onDraftSaveFailed(boolean showLoading, Throwable throwable) {
        if (showLoading) {
            view.setLoading(false);
        }
        Logger.info(TAG, "saveDraftActual, throwable = " + throwable);
        view.setSaveState(new SparksViewModel.SaveStateEvent(SaveAndNextBar.SaveState.SAVE_FAILED, showLoading));
    }

    /**
     * Returning true marks the message as handled, so the Handler's own `handleMessage` is not
     * called.
     */
    public final class MessageHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SAVE_DRAFT_AUTO:
                    saveDraft(false);
                    break;
                case MSG_SAVE_DRAFT_RESET:
                    // Drops queued autosaves and the in-flight request without touching the
                    // modified flag.
                    handler.removeMessages(MSG_SAVE_DRAFT_AUTO);
                    cancelPendingRequest();
                    break;
                default:
                    break;
            }
            return true;
        }

    }
}
