/*
 * Opens native screens for H5 pages and reports the outcome back as a code and a message. open
 * matches the URL's last path segment to a Page, copies query parameters and JSON arguments into
 * the intent, and launches it through the given launcher. The result reaches onResult, which the
 * host calls because JavascriptInterface registers this router as its result handler; handleResult
 * then turns the returned extras into JSON for the callback. currentUrl and callback are replaced
 * on each open, so only the latest caller hears the result.
 */
package com.huawei.chaspark.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;

import com.huawei.chaspark.ui.main.mine.MineFeedbackRecordActivity;
import com.huawei.chaspark.ui.search.SearchActivity;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Optional;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.activity.result.ActivityResultLauncher;
import unnamed.ActivityResultHandler;
import unnamed.Logger;

@SuppressWarnings({"unused"})
public class Router implements ActivityResultHandler {

    public static final String TAG = Router.class.getCanonicalName();
    public Context context;
    // Callback from the most recent open call; handleResult reports to it.
    public ResultCallback callback;


    // URL of the most recent open call, used in the PAGE_ERROR message.
    public String currentUrl;

    public Router(Context context) {
        this.context = context;
    }

    // Status codes sent to ResultCallback; SUCCESS, UNAUTHORIZED and FORBIDDEN carry no message
    // template.
    public enum Result {
        SUCCESS(200),
        UNAUTHORIZED(401),
        FORBIDDEN(403),
        /**
         * Template filled with the URL alone; PAGE_PARAMETER_ERROR takes the URL and then the raw
         * argument text.
         */
        PAGE_NOT_FOUND(404, "The page with %s is not found"),
        PAGE_ERROR(500, "The page with %s come across an error"),
        PAGE_PARAMETER_ERROR(501, "The page with %s is error because of parameter: %s");

        int code;
        String message;

        Result(int code) {
            this.code = code;
        }

        Result(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    // Screens open can start, keyed by the name expected as the last path segment of the URL.
    public enum Page {
        FEEDBACK_HISTORY("feedbackHistory", MineFeedbackRecordActivity.class),
        SEARCH("search", SearchActivity.class);

        String pageName;
        Class<?> clazz;

        Page(String pageName, Class<?> clazz) {
            this.pageName = pageName;
            this.clazz = clazz;
        }
    }

    public interface ResultCallback {
        /**
         * 结果返回
         *
         * @param code    码
         * @param message 消息
         */
        void onResult(int code, String message);
    }

    public static boolean matchesPage(String name, Page page) {
        // Calls equals on the page name, so a null name is simply no match.
        return page.pageName.equals(name);
    }

    @Override
    public void onResult(Object value) {
        // Assumes the value is an ActivityResult; any other type fails the cast.
        handleResult((ActivityResult) value);
    }

    /**
     * 解析参数
     *
     * @param value 参数
     * @return Bundle
     * @throws JSONException
     */
    public final Bundle parseArguments(String value) throws JSONException {
        // Throws JSONException on text that is not a JSON object; open catches it.
        JSONObject json = new JSONObject(value);
        Bundle bundle = new Bundle();
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            String key = it.next();
            // Every value is stored as a string, so a number 3 arrives as "3" and a nested object
            // arrives as its JSON text.
            bundle.putString(key, json.getString(key));
        }
        return bundle;
    }

    /**
     * 将 Bundle 对象转换为 JSONObject 对象
     *
     * @param bundle Bundle 对象
     * @return JSONObject
     * @throws JSONException
     */
    public final JSONObject bundleToJson(Bundle bundle) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // A null bundle yields an empty object, which serializes as {}.
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                Object value = bundle.get(key);
                // 根据数据类型进行转换
                if (value instanceof String || value instanceof Integer || value instanceof Boolean || value instanceof Float) {
                    // Only String, Integer, Boolean and Float values are copied.
                    jsonObject.put(key, value);
                } else if (value instanceof Bundle) {
                    // 递归处理嵌套的 Bundle
                    JSONObject nestedJsonObject = bundleToJson((Bundle) value);
                    // Nested bundles become nested objects; values of any other type, such as Long
                    // or Double, are dropped.
                    jsonObject.put(key, nestedJsonObject);
                }
                // 其他类型忽略
            }
        }
        return jsonObject;
    }

    /**
     * Open an activity specified by the url.
     *
     * @param url      The url identified the activity
     * @param arg      Page parameters (JSON format)
     * @param launcher ActivityResultLauncher
     * @param callback Activity result handle
     */
    public void open(String url, String arg, ActivityResultLauncher launcher, ResultCallback callback) {
        // Stored before the lookup, so even a failed open replaces the previous URL and callback.
        currentUrl = url;
        this.callback = callback;
        Uri uri = Uri.parse(url);
        String path = uri.getLastPathSegment();
        // Example: for a URL whose path ends in search and whose query is q=a, this finds SEARCH,
        // and the loop below adds extra q with value a. A URL with no path segments gives a null
        // segment and no match.
        Optional<Page> page = Arrays.stream(Page.values()).filter((item) -> matchesPage(path, item)).findFirst();
        if (!page.isPresent()) {
            Result result = Result.PAGE_NOT_FOUND;
            // Reports 404 with the URL in the message and returns without launching anything.
            callback.onResult(result.code, String.format(result.message, url));
            return;
        }
        Intent intent = new Intent(context, page.get().clazz);
        Set<String> keys = uri.getQueryParameterNames();
        for (String key : keys) {
            String value = uri.getQueryParameter(key);
            intent.putExtra(key, value);
        }
        try {
            // Argument extras are added after the query extras, so a key present in both takes the
            // value from the JSON argument.
            Bundle bundle = parseArguments(arg);
            intent.putExtras(bundle);
        } catch (JSONException e) {
            // After this error report the intent is still launched below, carrying only the query
            // extras.
            callback.onResult(Result.PAGE_PARAMETER_ERROR.code,
                    String.format(Result.PAGE_PARAMETER_ERROR.message, url, arg));
        }
        // The result comes back through the host's result handling into onResult, not from this
        // call.
        launcher.launch(intent);
    }


    /**
     * 打开 activity result 的处理方法
     */
    public void handleResult(ActivityResult result) {
        // Results that arrive before any open call are ignored.
        if (callback == null) {
            return;
        }
        // Any code other than RESULT_OK, including a cancel, is reported as PAGE_ERROR with the
        // stored URL.
        if (result.getResultCode() != Activity.RESULT_OK) {
            callback.onResult(Result.PAGE_ERROR.code, String.format(Result.PAGE_ERROR.message, currentUrl));
        } else {
            // With no returned intent the bundle is null, so success is reported with the message
            // {}.
            Bundle bundle = result.getData() == null ? null : result.getData().getExtras();
            try {
                JSONObject jsonObject = bundleToJson(bundle);
                callback.onResult(Result.SUCCESS.code, jsonObject.toString());
            } catch (JSONException ex) {
                // A conversion failure is only logged, so the callback gets no result for this
                // activity.
                Logger.info(TAG, ex.getMessage());
            }
        }
    }
}
