/*
 * Runs an upload session for a web page. upload parses the page's JSON, keeps host, callback name,
 * column and scene in fields, and opens the picker. The picker hands the chosen URIs to uploadAll,
 * which turns each into an Attachment and starts a separate upload. Every upload event becomes a
 * call to report, which builds a JSON status object and runs it as a script in the page. Pending
 * uploads are disposed when the host is destroyed.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.chaspark.beansecond.Attachment;
import com.huawei.chaspark.upload.UploadManager;
import com.huawei.chaspark.upload.UploadResult;
import com.huawei.chaspark.util.AttachmentPicker;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import kotlin.Unit;

/**
 * Lets a web page pick files through its container's attachment picker and uploads each one with
 * UploadManager, reporting start, progress, result and failure to the page's callback.
 *
 * The page's parameters: "callback" (name of the window function that receives the reports),
 * "columnId", "scene" (upload scene), "maxCount" and "pickMode" (2 for any file type).
 */
public class UploadHelper {
    public static final String TAG = "UploadHelper";

    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set by upload and used by every later step, so uploadAll and report depend on upload running
     * first.
     */
    public ActivityHost host;
    /**
     * Empty when the page gave no valid name, which turns every report into a no-op.
     */
    public String callbackName;
    public String columnId;
    public String scene;

    /**
     * Only containers that offer an attachment picker (WebHost) can upload; for others the page
     * gets an error report.
     */
    public void upload(ActivityHost host, String params) {
        this.host = host;
        JSONObject json;
        try {
            // A null or empty parameter string parses as an empty object, so every option takes
            // its default. Invalid JSON ends the call with only a log entry, and the page hears
            // nothing.
            json = new JSONObject(TextUtils.isEmpty(params) ? "{}" : params);
        } catch (JSONException e) {
            Logger.errorThrowable(TAG, e);
            return;
        }
        // Only a plain identifier is accepted, since the name is written into a script.
        String callback = json.optString("callback", "");
        // For example, "onUpload" is kept, while "a.b" or "f()" becomes empty.
        callbackName = callback.matches("[A-Za-z_$][A-Za-z0-9_$]*") ? callback : "";
        columnId = json.optString("columnId", "");
        scene = json.optString("scene", "");
        AttachmentPicker picker = host instanceof WebHost ? ((WebHost) host).getAttachmentPicker() : null;
        if (picker == null) {
            // callbackName is already set at this point, so the page can receive this error.
            report("error", null, 0f, null, "no attachment picker");
            return;
        }
        // Clears every subscription in disposables when the host is destroyed, which disposes
        // uploads still running.
        host.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner owner) {
                disposables.clear();
            }
        });
        // Defaults are pick mode 1 and a single file.
        picker.setPickMode(json.optInt("pickMode", 1));
        picker.setMaxCount(json.optInt("maxCount", 1));
        picker.setListCallback(this::uploadAll);
        picker.openPicker();
    }

    /**
     * Items are cast to Uri, so the list must hold only Uri values. A null activity or null list
     * drops the whole batch.
     */
    public final void uploadAll(List uris) {
        FragmentActivity activity = host.getActivity();
        if (activity == null || uris == null) {
            return;
        }
        for (Object item : uris) {
            // Each file starts its own upload, so one failure does not stop the others.
            Attachment attachment = toAttachment(activity.getContentResolver(), (Uri) item);
            uploadOne(attachment);
        }
    }

    /**
     * The upload's subscription joins disposables. The name is read once, so every report for this
     * file uses the same name.
     */
    public final void uploadOne(final Attachment attachment) {
        final String name = attachment.name;
        disposables.add(UploadManager.uploadAndSubscribe(attachment, columnId, new UploadCallbacks() {
            @Override
            public void onStart() {
                report("start", name, 0f, null, null);
            }

            @Override
            public void onProgress(float progress) {
                report("progress", name, progress, null, null);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(Throwable e) {
                // Reports the progress stored on the attachment when the error arrives.
                report("error", name, attachment.progress, null, e.getMessage());
            }
        }, result -> {
            // A null result means the upload failed, which onError has already reported.
            if (result != null) {
                // Success always reports progress 1, with the server's id, file id and URL.
                report("success", name, 1f, result, null);
            }
            // The result callback is a Kotlin function type, so it must return Unit.
            return Unit.INSTANCE;
        }, scene));
    }

    /**
     * Name and size come from the content provider; a missing name falls back to the URI's last
     * path segment.
     */
    public static Attachment toAttachment(ContentResolver resolver, Uri uri) {
        Attachment attachment = new Attachment();
        attachment.uri = uri;
        // try-with-resources closes the cursor even on failure. A provider error leaves name and
        // size unset, and the name fallback below still applies.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (nameIndex >= 0) {
                    attachment.name = cursor.getString(nameIndex);
                }
                if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                    attachment.size = cursor.getLong(sizeIndex);
                }
            }
        } catch (RuntimeException e) {
            Logger.errorThrowable(TAG, e);
        }
        if (TextUtils.isEmpty(attachment.name)) {
            // For example, a URI whose last segment is photo.jpg yields photo.jpg when the
            // provider gives no name.
            attachment.name = uri.getLastPathSegment();
        }
        return attachment;
    }

    /**
     * Calls window.<callback>(report) when the page named a callback and defines it.
     */
    public final void report(String status, String fileName, float progress, UploadResult result, String message) {
        // Skipped when no callback is named, when upload has not set a host, or when the host
        // reports it is no longer alive.
        if (TextUtils.isEmpty(callbackName) || host == null || !host.isAlive()) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("fileName", fileName == null ? "" : fileName);
            // JSONObject.put has no float overload, so progress is stored as a double.
            json.put("progress", (double) progress);
            if (result != null) {
                json.put("id", result.getId());
                json.put("fileId", result.getFileId());
                json.put("url", result.getUrl());
            }
            if (message != null) {
                json.put("message", message);
            }
        } catch (JSONException e) {
            Logger.errorThrowable(TAG, e);
            return;
        }
        // The if guard avoids a script error when the page has not defined the function. The JSON
        // text is inserted directly as the object literal passed to it.
        host.runScript("javascript:if(window." + callbackName + "){window." + callbackName + "(" + json + ")}");
    }

    /**
     * Progress of one upload; progress is the share of the file sent, 0 to 1.
     */
    public interface UploadCallbacks {
        void onStart();

        void onProgress(float progress);

        /**
         * This helper takes no action on finish; success is reported from the result callback
         * instead.
         */
        void onFinish();

        void onError(Throwable e);
    }
}
