/*
 * Holds the state of a topic editing form and talks to the remote topics service through RxJava.
 * Subclasses supply the topic id, the content to send and a reaction to edit-mode changes.
 * saveDraft3 wraps the built content in a draft and sends it; handleSaveResponse then stores the
 * returned content id and reports a SaveState and a SaveResult. publish sends the content directly
 * and puts the raw result on submitResult. The two load methods request data using getTopicsId and
 * the current contentId, so a successful save changes what later loads ask for. The title and
 * content validity flags combine into canSubmit.
 */
package com.huawei.chaspark.ui.topics;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.beansecond.DraftData;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.topics.bean.TopicsContent;
import com.huawei.chaspark.ui.topics.bean.TopicsData;
import com.huawei.chaspark.beansecond.DraftDetail;
import com.huawei.chaspark.ui.topics.bean.TopicsDetail;
import com.huawei.chaspark.widget.edit.SaveAndNextBar;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import unnamed.ApiClientFactory;
import unnamed.BaseViewModel;
import unnamed.ChasparkApi;
import io.reactivex.rxjava3.functions.Consumer;
import unnamed.ContextUtils;
import unnamed.JsonParser;
import unnamed.Logger;
import unnamed.ResultLiveData;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public abstract class BaseTopicsViewModel extends BaseViewModel {
    public static final List EMPTY_LIST = Collections.emptyList();

    /**
     * Created once per view model; every request below goes through this service.
     */
    public final ChasparkApi topicsService = ApiClientFactory.INSTANCE.create(ChasparkApi.class);
    /**
     * Starts as FALSE, though toggleEditMode still treats a null value as false.
     */
    public final ResultLiveData<Boolean> editMode = new ResultLiveData<>(Boolean.FALSE);

    /**
     * Filled by loadTopicDetail and read by isCreator; a failed request stores an entity with code
     * "-1" instead of leaving the old value.
     */
    public final ResultLiveData<BaseResultEntity<TopicsDetail>> detailData = new ResultLiveData<>();

    /**
     * Filled by loadTopicsContent with the draft, or with a code "-1" entity when the request
     * fails.
     */
    public final ResultLiveData<BaseResultEntity<DraftDetail>> topicsData = new ResultLiveData<>();

    /**
     * Copied into the built content by saveDraft3 and publish; the setters turn null into an empty
     * string.
     */
    public String title = "", description = "";

    /**
     * Gets one SaveResult per finished save, holding either the new content id or the error, plus
     * finishAfterSave.
     */
    public final ResultLiveData<SaveResult> saveResultEvent = new ResultLiveData<>();
    public final ResultLiveData<BaseResultEntity> submitResult = new ResultLiveData<>();
    public final ResultLiveData<Boolean> previewEnabled = new ResultLiveData<>(Boolean.FALSE);
    public final ResultLiveData<Boolean>  titleValid = new ResultLiveData<>(Boolean.FALSE);
    public final ResultLiveData<Boolean> contentValid = new ResultLiveData<>(Boolean.FALSE);
    /**
     * True only when titleValid and contentValid are both true; setTitleValid and setContentValid
     * write it only when it changes.
     */
    public final ResultLiveData<Boolean> canSubmit = new ResultLiveData<>(Boolean.FALSE);

    /**
     * saving is changed only by startSaving and stopSaving, and editable only by setEditable.
     */
    public boolean saving, editable;

    /**
     * Empty until a save succeeds or setContentId is called; the detail and draft requests send
     * it.
     */
    public String contentId = "";

    /**
     * Runs on the main thread from publish's subscriber, so setValue can be used directly.
     */
    private void postSubmitResult(BaseResultEntity entity) {
        submitResult.setValue(entity);
    }

    /**
     * Sets finishAfterSave on the SAVE_FAILED constant itself before posting it, so observers of
     * saveStateData can read the flag from the state; postValue allows a call from any thread.
     */
    private void onSaveError(Throwable throwable, boolean finishAfterSave) {
        SaveAndNextBar.SaveState ful = SaveAndNextBar.SaveState.SAVE_FAILED;
        ful.finishAfterSave = finishAfterSave;
        saveStateData.postValue(ful);
        saveResultEvent.postValue(new SaveResult(throwable, finishAfterSave));
        Logger.info(getClass().getSimpleName(), "saveDraft(), throwable = " + throwable);
    }

    /**
     * Same reporting as onSaveError, but with the SAVED state and a SaveResult that carries the
     * content id.
     */
    private void onSaveSuccess(String contentId, boolean finishAfterSave) {
        SaveAndNextBar.SaveState ful = SaveAndNextBar.SaveState.SAVED;
        ful.finishAfterSave = finishAfterSave;
        saveStateData.postValue(ful);
        saveResultEvent.postValue(new SaveResult(contentId, finishAfterSave));
    }

    /**
     * Static accessors let the anonymous consumers in the load methods reach the live data.
     */
    public static ResultLiveData<BaseResultEntity<TopicsDetail>> getDetailLive(BaseTopicsViewModel viewModel){
        return viewModel.detailData;
    }

    public static ResultLiveData<BaseResultEntity<DraftDetail>> getTopicsDataLive(BaseTopicsViewModel viewModel){
        return viewModel.topicsData;
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Replaces any error with a new entity whose code is "-1", so submitResult observers see one
     * failure shape; the throwable itself is not recorded.
     */
    public final void onSubmitError(Throwable throwable) {
        BaseResultEntity baseResultEntity = new BaseResultEntity<>();;
        baseResultEntity.setCode("-1");
        submitResult.setValue(baseResultEntity);
    }


    /**
     * setValue is synchronous and must run on the main thread; the subclass is told about the
     * change afterwards.
     */
    public void setEditMode(boolean inEditMode) {
        editMode.setValue(inEditMode);
        onEditModeChanged();
    }

    public abstract void onEditModeChanged();

    /**
     * Counts the user as creator when no detail is loaded, the detail has no data, or creatorNid
     * is empty; otherwise it compares creatorNid with the logged-in user's nid, so "a1" against
     * "a1" gives true.
     */
    public boolean isCreator() {
        BaseResultEntity<TopicsDetail> value = detailData.getValue();
        if (value == null) {
            return true;
        } else {
            TopicsDetail data = value.getData();
            if (data == null) {
                return true;
            }
            String creatorNid = data.creatorNid;
            if(TextUtils.isEmpty(creatorNid)){
                return true;
            }
            UserInfo userInfo = LoginManager.getInstance().getUserInfo();
            return data.creatorNid.equals(userInfo.getNid());
        }

    }

    public LiveData getEditMode() {
        return editMode;
    }

    public final LiveData getDetail() {
        return detailData;
    }

    public abstract String getTopicsId();

    public String getContentId() {
        return contentId;
    }

    public final LiveData getTopicsData() {
        return topicsData;
    }

    /**
     * Either data holds the saved content id and error is null, or data is empty and error is set.
     */
    public final static class SaveResult {
        public final String data;
        public final Throwable error;
        public final boolean finishAfterSave;
        public SaveResult(Throwable error, boolean finish) {
            this.data = "";
            this.error = error;
            finishAfterSave = finish;
        }

        public SaveResult(String data, boolean finish) {
            this.data = data;
            this.error = null;
            finishAfterSave = finish;
            Logger.info("BaseTopicsModel", "SaveDraftResult");
        }
    }

    /**
     * Starts at NONE; saveDraft3 sets SAVING, then handleSaveResponse or onSaveFailure posts SAVED
     * or SAVE_FAILED.
     */
    public final ResultLiveData<SaveAndNextBar.SaveState> saveStateData = new ResultLiveData<>(SaveAndNextBar.SaveState.NONE);

    public final void startSaving() {
        saving = true;
    }

    public final void stopSaving() {
        saving = false;
    }

    public abstract TopicsContent buildContent();

    public final LiveData getSaveResultEvent() {
        return saveResultEvent;
    }


    /**
     * Success needs a non-null entity, code "0" and a non-empty String in data. For example, code
     * "0" with empty data fails with "data == null", and code "5" fails with "entity.code = 5".
     */
    public final void handleSaveResponse(boolean finishAfterSave, BaseResultEntity result) {
        if (result == null) {
            onSaveError(new Exception("entity == null"), finishAfterSave);
        } else if ("0".equals(result.getCode())) {
            String contentId =(String) result.getData();
            if (TextUtils.isEmpty(contentId)) {
                onSaveError(new Exception("data == null"), finishAfterSave);
            } else {
                setContentId(contentId);
                onSaveSuccess(contentId, finishAfterSave);
            }
        } else {
            onSaveError(new Exception("entity.code = " + result.getCode()), finishAfterSave);
        }

    }

    /**
     * Null becomes empty, so getContentId never returns null.
     */
    public void setContentId(String contentId) {
        if (contentId == null) {
            contentId = "";
        }
        this.contentId = contentId;
    }

    public final void onSaveFailure(boolean finishAfterSave, Throwable throwable) {
        onSaveError(throwable, finishAfterSave);
    }


    public LiveData getSaveState(){
        return saveStateData;
    }

    public LiveData getPreviewEnabled() {
        return previewEnabled;
    }

    public final LiveData getSubmitResult() {
        return submitResult;
    }

    public final void setTitleValid(boolean valid) {
        titleValid.setValue(valid);
        // With valid true and contentValid false, the new value is false; it is written only when
        // it differs from the current value, so observers hear only real changes.
        boolean content = contentValid.getValue();
        boolean submit = canSubmit.getValue();
        boolean canSubmit = valid && content;
        if (submit != canSubmit)
            this.canSubmit.setValue(canSubmit);
    }

    public final LiveData getCanSubmit() {
        return canSubmit;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Mirrors setTitleValid with the roles of the two flags swapped.
     */
    public final void setContentValid(boolean valid) {
        contentValid.setValue(valid);
        boolean titleValidValue = titleValid.getValue();
        boolean submit = this.canSubmit.getValue();
        boolean canSubmit = valid && titleValidValue;
        if (submit != canSubmit)
            this.canSubmit.setValue(canSubmit);
    }

    public String getDescription() {
        return description;
    }

    public void setTitle(String title) {
        if(title == null){
            title = "";
        }
        this.title = title;
    }

    public void setDescription(String description) {
        if(description == null){
            description = "";
        }
        this.description = description;
    }

    public final boolean isSaving() {
        return saving;
    }


    /**
     * Flips the current mode, treating null as false, then tells the subclass.
     */
    public void toggleEditMode() {
        Boolean isEditMode = editMode.getValue();
        isEditMode = isEditMode == null ? false: isEditMode;
        editMode.setValue(!isEditMode);
        onEditModeChanged();
    }

    /**
     * Builds the payload in two JSON layers: the content, with the title set and saveDraft true,
     * is serialized into the draft's content string, and the draft itself becomes the request
     * body. SAVING is set synchronously before the request, so this must be called on the main
     * thread; the returned Disposable lets the caller cancel.
     */
    public Disposable saveDraft3(boolean finishAfterSave) {
        TopicsContent contentBean = buildContent();
        contentBean.title = title;
        contentBean.saveDraft = true;
        DraftData draftDataBean = new DraftData();
        draftDataBean.title = contentBean.title;
        // The link to existing content comes from the built content's contentId field, not from
        // this view model's contentId.
        draftDataBean.originContentId = contentBean.contentId;
        draftDataBean.columnType = contentBean.columnType;
        draftDataBean.content = JsonParser.toJson(contentBean);
        String string = JsonParser.toJson(draftDataBean);

        Map<String, String> headers = new HashMap<>();
        // Each request built here sends the current language in a lang header.
        headers.put("lang", ContextUtils.getLanguage());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), string);
        SaveAndNextBar.SaveState ful = SaveAndNextBar.SaveState.SAVING;
        ful.finishAfterSave = finishAfterSave;
        saveStateData.setValue(ful);
        // Runs the request on a new thread and delivers on the main thread, where
        // handleSaveResponse stores the id and reports the outcome.
        return topicsService.saveDraft(getTopicsId(), headers, body).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> handleSaveResponse(finishAfterSave, result), throwable -> onSaveFailure(finishAfterSave, throwable));
    }

    /**
     * Sends the content itself with saveDraft false, not wrapped in a draft; the response, or a
     * code "-1" entity on failure, ends up on submitResult. The subscription is not returned to
     * the caller.
     */
    public void publish() {
        TopicsContent contentBean = buildContent();
        contentBean.title = title;
        contentBean.saveDraft = false;
        String string = JsonParser.toJson(contentBean);
        Map<String, String> headers = new HashMap<>();
        headers.put("lang", ContextUtils.getLanguage());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), string);

        topicsService.saveTopicsProcess(getTopicsId(), headers, body).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> postSubmitResult(result), throwable -> onSubmitError(throwable));
    }

    /**
     * Turns a failure into a code "-1" entity, so observers of detailData get a value in every
     * case.
     */
    public void loadTopicDetail(){
        topicsService.getTopicsDetail(getTopicsId(), getContentId()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResultEntity<TopicsDetail>>() {
            @Override
            public void accept(BaseResultEntity<TopicsDetail> result) {
                getDetailLive(BaseTopicsViewModel.this).setValue(result);
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                BaseResultEntity<TopicsDetail> result = new BaseResultEntity<>();
                result.setCode("-1");
                getDetailLive(BaseTopicsViewModel.this).setValue(result);
            }
        });
    }

    /**
     * Same pattern as loadTopicDetail, but for the draft, and it feeds topicsData.
     */
    public void loadTopicsContent(){
        topicsService.getDraftDetailById(getTopicsId(), getContentId()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResultEntity<DraftDetail>>() {
            @Override
            public void accept(BaseResultEntity<DraftDetail> result) {
                getTopicsDataLive(BaseTopicsViewModel.this).setValue(result);
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                BaseResultEntity<DraftDetail> result = new BaseResultEntity<>();
                result.setCode("-1");
                getTopicsDataLive(BaseTopicsViewModel.this).setValue(result);
            }
        });
    }
}
