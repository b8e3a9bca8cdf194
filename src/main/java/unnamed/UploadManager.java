/*
 * Uploads a single file as a multipart image request and reports its progress and outcome to a
 * caller-supplied callback. upload wraps the file in ProgressFileBody and picks one of two
 * FollowService calls, depending on whether text goes with the image. It fires onStart at once,
 * then runs the request on the io scheduler and delivers the result on the main thread.
 * ProgressFileBody shares the manager's main-thread Handler, so progress measured on the network
 * thread, as bytes are written, also reaches the callback on the main thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.ui.post.bean.UploadedImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Uploads one image file to the media service and reports start, progress, the uploaded image and
 * failure to a callback on the main thread.
 */
public final class UploadManager {
    /**
     * Created once per manager; every upload call goes through this instance.
     */
    private final FollowService uploadApi;

    private final Handler mainHandler;

    public UploadManager(Context context) {
        this.uploadApi = ApiClientFactory.INSTANCE.create(FollowService.class);
        // Bound to the main looper of the given context, so runnables posted from the upload
        // thread run on the main thread.
        this.mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Starts the upload and returns its Disposable, so the caller can cancel it. Non-empty
     * publishText goes along with the image; scene names what the image is for. A reply without
     * code "0" or without data counts as a failure.
     */
    public Disposable upload(File file, String publishText, String scene, UploadCallback callback) {
        // The body reports progress rather than the request, because okhttp calls writeTo while it
        // sends the bytes.
        RequestBody body = new ProgressFileBody(file, callback);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
        // A null or empty publishText picks the two-argument call, so no text part is sent at all.
        Observable<BaseResultEntity<UploadedImage>> request = TextUtils.isEmpty(publishText)
                ? uploadApi.imageUpload(part, scene)
                : uploadApi.imageUpload(publishText, part, scene);
        // Runs on the caller's thread before subscribing, so it comes before any progress or
        // result callback.
        callback.onStart();
        return request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null && "0".equals(result.getCode()) && result.getData() != null) {
                        UploadedImage image = result.getData();
                        // The source file is attached to the returned image, so the receiver gets
                        // it back together with the server's data.
                        image.srcFile = file;
                        callback.onSuccess(image);
                    } else {
                        // Example: a reply with code "500" and message "too big" ends in onError
                        // with "image upload failed: too big".
                        callback.onError(new IOException("image upload failed: "
                                + (result == null ? "no reply" : result.getMessage())));
                    }
                }, callback::onError);
    }

    /**
     * Callbacks for one upload: onProgress receives values from 0 to 1, and onSuccess receives an
     * UploadedImage typed as Object.
     */
    public interface UploadCallback {
        void onStart();

        void onProgress(float progress);

        void onSuccess(Object result);

        void onError(Throwable throwable);
    }

    /**
     * Streams the file in 8 KB chunks and posts the share written so far (0 to 1) to the main
     * thread.
     */
    private final class ProgressFileBody extends RequestBody {
        private final File file;

        private final UploadCallback callback;

        ProgressFileBody(File file, UploadCallback callback) {
            this.file = file;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("multipart/form-data");
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The length is read once and used as the divisor. For a 16 KB file, progress goes 0.5
            // and then 1.0 after two full 8192-byte chunks.
            long length = file.length();
            byte[] buffer = new byte[8192];
            long written = 0;
            // Try-with-resources closes the stream even when the sink throws partway through a
            // write.
            try (InputStream in = new FileInputStream(file)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    sink.write(buffer, 0, read);
                    written += read;
                    // Each chunk's value is held in its own effectively final local, so each
                    // posted runnable reports the value from that moment.
                    float progress = (written * 1.0f) / length;
                    mainHandler.post(() -> callback.onProgress(progress));
                }
            }
        }
    }
}
