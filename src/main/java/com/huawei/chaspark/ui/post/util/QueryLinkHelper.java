/*
 * Runs one link lookup at a time for a column type and a link, and reports a QueryResult or an
 * error to a QueryCallback. startQuery cancels any running query, then picks ExternalLinkQuery for
 * links outside the two listed host paths or ApiLinkQuery for links inside them, executes it and
 * keeps it as currentQuery. Each LinkQuery holds the RxJava Disposable of its request, so
 * stopQuery, called directly or from onDestroy through the lifecycle observer, disposes it. The
 * API variant checks the response code and data, while the external variant parses a JSON string
 * into a QueryResult.
 */
package com.huawei.chaspark.ui.post.util;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.ui.post.bean.Author;
import com.huawei.chaspark.ui.post.bean.QueryResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.ApiLinkRequester;
import unnamed.JsonParser;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import unnamed.Logger;
import unnamed.ImageLoader;

public final class QueryLinkHelper implements DefaultLifecycleObserver {
    public final FragmentActivity activity;

    /**
     * 当前的查询请求对象
     */
    public LinkQuery currentQuery;

    public QueryLinkHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Null is not external. Text containing either listed host path is handled by the API query,
     * and everything else counts as external.
     */
    public static boolean isExternalLink(String paramString) {
        if (paramString == null) {
            return false;
        }

        if (paramString.contains("arxiv.org/") || paramString.contains("chinaxiv.org/")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Any empty argument or a null callback returns without cancelling the current query.
     */
    public void startQuery(String paramString1, String paramString2, QueryCallback paramQueryCallback) {
        if (TextUtils.isEmpty(paramString1)) {
            return;
        }

        if (TextUtils.isEmpty(paramString2)) {
            return;
        }

        if (paramQueryCallback == null) {
            return;
        }

        stopQuery();
        Logger.info("QueryLinkHelper", "startQuery | 开始查询链接, columnType = "
                + paramString1 + ", link = " + paramString2);

        LinkQuery query;
        if (isExternalLink(paramString2)) {
            query = new ExternalLinkQuery(activity, paramString1, paramString2, paramQueryCallback);
        } else {
            query = new ApiLinkQuery(activity, paramString1, paramString2, paramQueryCallback);
        }

        // The query starts before it is stored; after that, stopQuery cancels it through
        // currentQuery.
        query.execute();
        currentQuery = query;
    }

    public void stopQuery() {
        if (currentQuery != null) {
            Logger.info("QueryLinkHelper", "stopQuery | 取消查询链接");
            currentQuery.cancel();
            currentQuery = null;
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        stopQuery();
    }

    /**
     * Holds the request inputs and the subscription; each subclass assigns disposable in execute.
     */
    public abstract class LinkQuery {
        public final FragmentActivity activity;

        public final String columnType;

        public final String link;

        public final QueryCallback callback;

        public Disposable disposable;

        public LinkQuery(FragmentActivity paramFragmentActivity, String paramString1,
                            String paramString2, QueryCallback paramQueryCallback) {
            this.activity = paramFragmentActivity;
            this.columnType = paramString1;
            this.link = paramString2;
            this.callback = paramQueryCallback;
        }

        public abstract void execute();

        /**
         * Disposing stops further callbacks from the subscription. The field is then cleared, so a
         * repeated cancel does nothing.
         */
        public void cancel() {
            if (disposable != null) {
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
                this.disposable = null;
            }
        }
    }

    public final class ApiLinkQuery extends LinkQuery {
        public ApiLinkQuery(FragmentActivity param1FragmentActivity, String param1String1, String param1String2, QueryCallback param1QueryCallback) {
            super(param1FragmentActivity, param1String1, param1String2, param1QueryCallback);
        }

        @Override
        public void execute() {
            // Cancelling first means that executing twice leaves only the newer request running.
            super.cancel();
            ApiLinkRequester requester = new ApiLinkRequester();
            Logger.info("QueryLinkHelper", "startQuery | 调用接口开始查询链接, columnType = "
                    + this.columnType + ", link = " + this.link);
            this.disposable = requester.queryLink(this.columnType, this.link,
                    entity -> onApiResponse((BaseResultEntity)entity), throwable -> onApiError((Throwable)throwable));
        }

        /**
         * Success requires a non-null entity, code "0" and non-null data. A non-zero code reports
         * the server message, or "request failure, code = X" when the message is empty; for
         * example, code "1" with an empty message gives "request failure, code = 1".
         */
        public final void onApiResponse(BaseResultEntity param1BaseResultEntity) {
            if (param1BaseResultEntity == null) {
                Logger.info("QueryLinkHelper", "startQuery| success, entity == null");
                this.callback.onError(new Exception("entity == null"));
                return;
            }

            String code = param1BaseResultEntity.getCode();
            if (!"0".equals(code)) {
                String message = param1BaseResultEntity.getMessage();
                Logger.info("QueryLinkHelper", "startQuery | success, entity.code = "
                        + code + ", entity.message = " + message);
                if (TextUtils.isEmpty(message)) {
                    this.callback.onError(new Exception("request failure, code = " + code));
                } else {
                    this.callback.onError(new Exception(message));
                }
                return;
            }

            // The data is cast to QueryResult, so a data object of another type throws
            // ClassCastException here.
            QueryResult data = (QueryResult)param1BaseResultEntity.getData();
            if (data == null) {
                this.callback.onError(new Exception("data == null"));
            } else {
                this.callback.onSuccess(data);
            }

        }

        public final void onApiError(Throwable param1Throwable) {
            Logger.info("QueryLinkHelper", "startQuery | failure, throwable = " + param1Throwable);
            this.callback.onError(param1Throwable);
        }
    }

    public final class ExternalLinkQuery extends LinkQuery {
        public ExternalLinkQuery(FragmentActivity theActivity, String param1String1, String param1String2, QueryCallback param1QueryCallback) {
            super(theActivity, param1String1, param1String2, param1QueryCallback);
        }

        @Override
        public void execute() {
            super.cancel();
            // Emitted strings are parsed in onExternalResponse; errors go straight to the
            // callback.
            this.disposable = ExternalLinkUtils.queryExternalLink(this.activity, this.columnType, this.link)
                    .subscribe(ret -> onExternalResponse((String)ret), throwable -> reportError((Throwable)throwable));
        }

        private void reportError(Throwable throwable) {
            this.callback.onError(throwable);
        }

        /**
         * Invalid JSON raises JSONException inside the try. It is logged and sent to onError
         * instead of onSuccess.
         */
        public final void onExternalResponse(String paramString) {
            try {
                QueryResult result = parseResult(new JSONObject(paramString));
                this.callback.onSuccess(result);
            } catch (Exception e) {
                Logger.errorThrowable("QueryLinkHelper", e);
                this.callback.onError(e);
            }
        }

        /**
         * Missing string fields become empty through optString, and the JSON key "source" fills
         * thesisSource. Authors are set only when the key is present and the whole array parses; a
         * failing entry leaves author unset.
         */
        public final QueryResult parseResult(JSONObject paramJSONObject) {
            QueryResult queryResult = new QueryResult();
            queryResult.title = paramJSONObject.optString("title");
            queryResult.content = paramJSONObject.optString("content");
            queryResult.summary = paramJSONObject.optString("summary");
            queryResult.thesisSource = paramJSONObject.optString("source");
            queryResult.published = paramJSONObject.optString("published");

            List temp;
            if (paramJSONObject.has("authors")) {
                try {
                    JSONArray array = paramJSONObject.getJSONArray("authors");
                    temp = new ArrayList();
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject authorJson = array.getJSONObject(i);
                        Author item = (Author) JsonParser.fromJson(authorJson.toString(), Author.class);
                        temp.add(item);
                    }
                    queryResult.author = temp;
                } catch (JSONException e) {
                    Logger.errorThrowable("QueryLinkHelper", e);
                }
            }

            // orgImgs is always a non-null list filled with URLs resolved by ImageLoader. An error
            // partway through the array keeps the entries added before it.
            temp = new ArrayList();
            queryResult.orgImgs = temp;
            if (paramJSONObject.has("orgImgs")) {
                try {
                    JSONArray array = paramJSONObject.getJSONArray("orgImgs");
                    int len = array.length();
                    if (len > 0) {
                        for (int i = 0; i < len; i++) {
                            String url = array.getString(i);
                            temp.add(ImageLoader.getInstance().resolveUrl(url));
                        }
                    }
                } catch (Exception e) {
                    Logger.errorThrowable("QueryLinkHelper", e);
                }
            }

            return queryResult;
        }
    }

    /**
     * Callers of startQuery must pass a non-null instance; with null, no query is started.
     */
    public interface QueryCallback {
        void onSuccess(QueryResult result);

        void onError(Throwable throwable);
    }
}
