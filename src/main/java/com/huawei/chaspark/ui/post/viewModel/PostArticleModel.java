/*
 * Keeps the state of an article editing screen in LiveData and drives three PageRepository calls:
 * loading a published article, loading a draft, and saving the draft payload. Each call hands
 * lambdas to the repository that route results into the handle* methods. These check for a null
 * entity, a code other than "0" and null data, logging and returning on each, before publishing to
 * LiveData. Saving posts SAVING first, then either SAVED or SAVE_FAILED together with a
 * SaveResult. Each carries the finishAfterSave flag, so observers know whether to leave the screen
 * after the save.
 */
package com.huawei.chaspark.ui.post.viewModel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.ArticleContent;
import com.huawei.chaspark.beansecond.DraftDetail;
import com.huawei.chaspark.ui.main.home.PageRepository;
import com.huawei.chaspark.ui.post.bean.DraftPayload;
import com.huawei.chaspark.widget.edit.SaveAndNextBar.SaveState;

import unnamed.BaseViewModel;
import unnamed.JsonParser;
import unnamed.Logger;
import androidx.lifecycle.MutableLiveData;

/**
 * 发布「文章」的 ViewModel
 */
public abstract class PostArticleModel extends BaseViewModel {
    /**
     * Published through setQueryState; queryStateLiveData starts at QUERY_SUCCESS.
     */
    public enum QueryState {
        // 检查成功
        QUERY_SUCCESS,
        // 检查失败
        QUERY_FAILURE,
        // 检查中
        QUERYING
    }

    /**
     * 仓库
     */
    public final PageRepository pageRepository = new PageRepository();
    /**
     * 草稿内容
     */
    public final DraftPayload draftPayload = new DraftPayload();

    /**
     * 编辑框的文本
     */
    public final MutableLiveData<String> contentHtml;
    /**
     * 是否可以「保存并下一步」
     */
    public final MutableLiveData<Boolean> nextEnabledState = new MutableLiveData<>(false);
    /**
     * 保存的状态
     */
    public final MutableLiveData<SaveState> saveStateLiveData = new MutableLiveData<>(SaveState.NONE);
    /**
     * 查询的状态
     */
    public final MutableLiveData<QueryState> queryStateLiveData = new MutableLiveData<>(QueryState.QUERY_SUCCESS);
    /**
     * 存草稿的结果
     */
    public final MutableLiveData<SaveResult> saveResultLiveData = new MutableLiveData<>();
    /**
     * 草稿详情
     */
    public final MutableLiveData<ArticleContent> draftDetachLiveData = new MutableLiveData<>();
    /**
     * 公开文章详情
     */
    public final MutableLiveData<ArticleContent> articleDetailLiveData = new MutableLiveData<>();
    /**
     * 是否表示数据加载中
     */
    public boolean loading;
    /**
     * 当前页面位置
     */
    public int pagePosition;

    /**
     * contentHtml starts with no value; it only gets one through setContentText.
     */
    public PostArticleModel() {
        contentHtml = new MutableLiveData<>();
    }

    /**
     * 请求文章详情
     */
    public void requestArticleDetail2(final String urlType, final String contentId) {
        // The repository's result and error callbacks are cast to the expected entity type and
        // Throwable before being handled below.
        pageRepository.loadPageWithParams(
                urlType, contentId,
                result -> handleArticleDetail((BaseResultEntity<ArticleContent>) result),
                throwable -> handleArticleDetailError((Throwable) throwable));
    }

    /**
     * 请求草稿详情
     */
    public void requestDraftDetail2(String urlType, String contentId) {
        pageRepository.fetchResultDisposable(urlType, contentId,
                result -> handleDraftDetail((BaseResultEntity<DraftDetail>) result),
                throwable -> handleDraftDetailError((Throwable) throwable));
    }

    /**
     * 草稿保存
     *
     * @param finishAfterSave 保存后是否需要退出界面
     */
    public final void saveDraft2(boolean finishAfterSave) {
        final DraftPayload payload = draftPayload;

        // finishAfterSave is set on the shared SAVING value before posting, so an observer reads
        // the flag from the state it receives.
        final SaveState saveState = SaveState.SAVING;
        saveState.finishAfterSave = finishAfterSave;
        // postValue can be called from any thread, but if SAVED is posted before the main thread
        // runs, observers may only see the later value.
        saveStateLiveData.postValue(saveState);

        // The whole draftPayload instance is sent as is, with its columnType passed separately.
        pageRepository.saveDraft(payload.columnType, payload,
                result -> handleSaveResponse(
                        finishAfterSave,
                        (BaseResultEntity<String>) result
                ),
                throwable -> {
                    handleSaveError(finishAfterSave, (Throwable) throwable);
                });
    }

    /**
     * Success needs a non-null entity, code "0" and a non-empty draft ID, checked in that order.
     * For example, code "1" gives SAVE_FAILED with message "entity.code = 1".
     */
    public final void handleSaveResponse(boolean finishAfterSave, BaseResultEntity<String> entity) {
        // 保存草稿失败
        if (entity == null) {
            notifySaveFailed(
                    new Exception("entity == null"),
                    finishAfterSave
            );
            return;
        }

        if (!"0".equals(entity.getCode())) {
            notifySaveFailed(
                    new Exception("entity.code = " + entity.getCode()),
                    finishAfterSave
            );
            return;
        }

        final String contentId = entity.getData();
        // 返回的草稿 ID 为空
        if (TextUtils.isEmpty(contentId)) {
            notifySaveFailed(
                    new Exception("contentId is empty"),
                    finishAfterSave
            );
            return;
        }

        notifySaved(contentId, finishAfterSave);
        // loading is cleared only on this success path; every failure path leaves it unchanged.
        setLoading(false);
    }

    public final void handleSaveError(boolean finishAfterSave, Throwable throwable) {
        // 保存草稿出错
        notifySaveFailed(throwable, finishAfterSave);
    }

    /**
     * 通知：保存草稿失败
     */
    public final void notifySaveFailed(Throwable throwable, boolean finishAfterSave) {
        // Posts the failed state and the SaveResult together, so observers of either LiveData
        // learn of the failure.
        final SaveState failed = SaveState.SAVE_FAILED;
        failed.finishAfterSave = finishAfterSave;
        saveStateLiveData.postValue(failed);
        // The error constructor of SaveResult sets contentId to an empty string.
        saveResultLiveData.postValue(new SaveResult(throwable, finishAfterSave));

        Logger.error("PostArticleViewModel", "saveDraft(), throwable = " + throwable);
    }

    public final void notifySaved(String contentId, boolean finishAfterSave) {
        final SaveState saved = SaveState.SAVED;
        saved.finishAfterSave = finishAfterSave;
        saveStateLiveData.postValue(saved);
        // The success constructor leaves error null, which is how observers tell success from
        // failure.
        saveResultLiveData.postValue(new SaveResult(contentId, finishAfterSave));
    }

    /**
     * 设置文章文本
     */
    public void setContentText(String newHtml) {
        // A null text becomes "", so this setter never posts null to contentHtml.
        if (newHtml == null) {
            newHtml = "";
        }
        contentHtml.postValue(newHtml);
    }

    public void setPosition(int position) {
        this.pagePosition = position;
    }

    public void setQueryState(QueryState queryState) {
        queryStateLiveData.postValue(queryState);
    }

    /**
     * Uses setValue, so this must run on the main thread. Setting the current value again, such as
     * false at start, notifies no one.
     */
    public void setEnabled(boolean enabled) {
        final Boolean oldEnabled = nextEnabledState.getValue();
        if (oldEnabled == null || oldEnabled != enabled) {
            nextEnabledState.setValue(enabled);
        }
    }

    /**
     * Cleared on the success paths of save, article detail and draft detail (draft detail also
     * after a parse failure); no error path touches it.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public LiveData<ArticleContent> getArticleDetailLiveData() {
        return articleDetailLiveData;
    }

    public DraftPayload getDraftPayload() {
        return draftPayload;
    }

    public LiveData<ArticleContent> getDraftDetailLiveData() {
        return draftDetachLiveData;
    }

    public LiveData<String> getContentHtml() {
        return contentHtml;
    }

    public int getPagePosition() {
        return pagePosition;
    }

    public final MutableLiveData<QueryState> getQueryStateLiveData() {
        return queryStateLiveData;
    }

    public final LiveData<SaveResult> getSaveResultLiveData() {
        return saveResultLiveData;
    }

    public final LiveData<SaveState> getSaveStateLiveData() {
        return saveStateLiveData;
    }

    /**
     * A missing value counts as disabled.
     */
    public boolean isEnabled() {
        final Boolean enabled = nextEnabledState.getValue();
        if (enabled == null) {
            return false;
        }
        return enabled;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Uses setValue, so the repository must deliver this callback on the main thread. Every failed
     * check only logs, leaving articleDetailLiveData unchanged.
     */
    public final void handleArticleDetail(BaseResultEntity<ArticleContent> entity) {
        if (entity == null) {
            Logger.error("PostArticleModel", "requestArticleDetail(), entity == null");
            return;
        }

        // 请求文章详情出错
        if (!"0".equals(entity.getCode())) {
            Logger.error("PostArticleModel", "requestArticleDetail(), " +
                    "code = " + entity.getCode() +
                    ", message = " + entity.getMessage());
            return;
        }

        final ArticleContent detail = entity.getData();
        if (detail == null) {
            Logger.error("PostArticleModel", "requestArticleDetail(), detail == null");
            return;
        }

        articleDetailLiveData.setValue(detail);
        setLoading(false);
    }

    public final void handleArticleDetailError(Throwable throwable) {
        // Only a request error publishes null; a bad code or missing data publishes nothing.
        articleDetailLiveData.setValue(null);
        Logger.error("PostArticleModel", "requestArticleDetail(), " +
                " throwable = " + throwable);
    }

    public final void handleDraftDetail(BaseResultEntity<DraftDetail> entity) {
        if (entity == null) {
            Logger.error("PostArticleModel", "requestDraftDetail(), entity == null");
            return;
        }

        // 请求草稿详情出错
        if (!"0".equals(entity.getCode())) {
            Logger.error("PostArticleModel", "requestDraftDetail(), " +
                    "code = " + entity.getCode() +
                    ", message = " + entity.getMessage());
            return;
        }

        final DraftDetail detail = entity.getData();
        if (detail == null) {
            Logger.error("PostArticleModel", "requestDraftDetail(), detail == null");
            return;
        }

        // 将 detail.content 解析成 ArticleContent
        final String json = detail.content;
        if (TextUtils.isEmpty(json)) {
            Logger.error("PostArticleModel", "requestDraftDetail(), detail.content is empty");
            return;
        }

        try {
            final ArticleContent contentDetail = JsonParser.fromJson(json, ArticleContent.class);
            draftDetachLiveData.setValue(contentDetail);
        } catch (Exception e) {
            Logger.error("PostArticleModel", "requestDraftDetail(), " +
                    "parse json error, e = " + e);
        }
        setLoading(false);
    }

    public final void handleDraftDetailError(Throwable throwable) {
        Logger.error("PostArticleModel", "requestDraftDetail(), " +
                " throwable = " + throwable);
        // null tells observers the draft request itself failed.
        draftDetachLiveData.setValue(null);
    }

    /**
     * Holds either a draft ID or an error: success has error null, and failure has contentId
     * empty.
     */
    public static final class SaveResult {
        public final String contentId;

        public final Throwable error;

        public final boolean finishAfterSave;

        public SaveResult(String contentId, boolean finishAfterSave) {
            this.contentId = contentId;
            this.error = null;
            this.finishAfterSave = finishAfterSave;
        }

        public SaveResult(Throwable error, boolean finishAfterSave) {
            this.contentId = "";
            this.error = error;
            this.finishAfterSave = finishAfterSave;
        }
    }
}
