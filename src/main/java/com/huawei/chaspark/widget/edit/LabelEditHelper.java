/*
 * Runs label add and label search requests through ChasparkApi for one target id, tied to a
 * LifecycleOwner. The constructor registers the helper as a lifecycle observer, and onDestroy
 * unregisters it and disposes every stored subscription. Each request subscribes on the io
 * scheduler and delivers results on the Android main thread. It is then stored under a fixed tag,
 * so a newer request of the same kind disposes the older one if that is still running. extractData
 * and extractRecords unwrap the response entities for callers.
 */
package com.huawei.chaspark.widget.edit;

import android.text.TextUtils;

import com.huawei.chaspark.base.BaseRecords;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.Label;
import com.huawei.chaspark.ui.post.bean.LabelInfo;
import com.huawei.chaspark.ui.post.bean.LabelPayload;
import com.huawei.chaspark.ui.post.bean.LabelResult;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import unnamed.ApiClientFactory;
import unnamed.ChasparkApi;
import io.reactivex.rxjava3.functions.Consumer;
import unnamed.ContextUtils;
import unnamed.JsonParser;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import unnamed.QueryParams;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * 标签查询
 */
public final class LabelEditHelper implements DefaultLifecycleObserver {
    public final ChasparkApi api = ApiClientFactory.INSTANCE.create(ChasparkApi.class);
    public final String targetId;
    /**
     * One subscription per request tag, replaced by each new request with that tag.
     */
    public final Map<String, Disposable> disposables = new HashMap<>();

    public LabelEditHelper(LifecycleOwner lifecycleOwner, String targetId) {
        lifecycleOwner.getLifecycle().addObserver(this);
        this.targetId = targetId;
    }

    private void disposeAll() {
        if (disposables.size() <= 0) {
            return;
        }

        for (Disposable disposable : disposables.values()) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    public final void replaceRequest(String tag, Disposable disposable) {
        // 取消同一标识下未完成的旧请求
        Disposable oldDisposable = disposables.get(tag);
        if (oldDisposable != null && !oldDisposable.isDisposed()) {
            oldDisposable.dispose();
        }

        disposables.put(tag, disposable);
    }

    /**
     * Sends a JSON array holding one LabelPayload whose names list has a single LabelInfo in the
     * current app language; the same language goes into the lang query parameter. A second
     * addLabel made before the first finishes disposes the first one's subscription.
     */
    public void addLabel(
        String labelName, Consumer<BaseResultEntity<List<LabelResult>>> next,
        Consumer<Throwable> error
    ) {
        LabelPayload labelPayload = new LabelPayload();
        labelPayload.names = new ArrayList<>();
        labelPayload.names.add(new LabelInfo(labelName, ContextUtils.getLanguage()));

        // 构造入参
        List<LabelPayload> list = new ArrayList<>();
        list.add(labelPayload);
        String bodyJson = JsonParser.toJson(list);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), bodyJson);

        // 构造请求参数
        Map<String, String> params = new HashMap<>();
        params.put("lang", ContextUtils.getLanguage());

        Disposable disposable = api.addDomain(targetId, params, requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(next, error);
        replaceRequest("add_label", disposable);
    }

    /**
     * Returns the payload only when the entity is non-null and its code is exactly the string "0";
     * any other code, or a null entity, yields null, so callers have one value to check.
     */
    public <T> T extractData(BaseResultEntity<T> it) {
        if (it == null) {
            return null;
        }

        if (!"0".equals(it.getCode())) {
            return null;
        }

        return it.getData();
    }

    /**
     * A null from extractData passes through as null; otherwise the records list is returned as
     * the data object holds it.
     */
    public List<Label> extractRecords(BaseResultEntity<BaseRecords<Label>> response) {
        BaseRecords<Label> data = extractData(response);
        if (data == null) {
            return null;
        }

        return data.getRecords();
    }

    /**
     * An empty or null name returns without calling next or error and leaves any earlier query
     * running. Only the description and language vary from call to call; the other query fields
     * are constants, and a new query disposes a pending one.
     */
    public void queryLabels(
        String labelName, Consumer<BaseResultEntity<BaseRecords<Label>>> next,
        Consumer<Throwable> error
    ) {
        if (TextUtils.isEmpty(labelName)) {
            return;
        }

        QueryParams queryParams = new QueryParams()
            .setCurrent("1")
            .setSize("10")
            .setDescription(labelName)
            .setType("1")
            .setIsLabel("1")
            .setLang(ContextUtils.getLanguage());

        Disposable disposable = api.queryDomains(targetId, queryParams.toMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(next, error);
        replaceRequest("query_label", disposable);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
        disposeAll();
    }
}
