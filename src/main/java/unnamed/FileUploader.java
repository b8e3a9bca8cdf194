/*
 * Uploads a local file as a multipart request body while reporting progress, then turns the
 * server's reply into listener callbacks. upload wraps the file in a FileSource and starts a
 * FileUploadRequest. Its start calls onStart, builds a ProgressRequestBody and hands it to the
 * ApiLinkRequester held in disposables. As the body is written, each chunk's fraction goes through
 * a main-looper Handler, so onProgress runs on the main thread. The result consumer passes the
 * reply to handleResult, which picks onSuccess or onError, and the error consumer forwards the
 * throwable to onError.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.chaspark.base.BaseResultEntity;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import io.reactivex.rxjava3.functions.Consumer;
import okio.BufferedSink;

public class FileUploader {
    /**
     * One requester shared by every upload started from this uploader; inner requests reach it
     * through getDisposables.
     */
    public final ApiLinkRequester disposables = new ApiLinkRequester();
    public final ContentResolver contentResolver;

    public interface UploadListener {
        void onError(Throwable throwable);

        void onProgress(float progress);

        void onStart();

        void onSuccess(Object result);
    }

    public FileUploader(Context context) {
        this.contentResolver = context.getContentResolver();
    }

    public static ApiLinkRequester getDisposables(FileUploader uploader) {
        return uploader.disposables;
    }

    public Disposable upload(File file, String name, String name2, UploadListener uploadListener) {
        // Returns null instead of a Disposable when the file is missing, is not a regular file (a
        // directory, say), or there is no listener, so no callback fires and callers must check
        // for null.
        if (file == null || !file.isFile() || uploadListener == null) {
            return null;
        }
        return new FileUploadRequest(new FileSource(file), name, name2, uploadListener).start();
    }

    public final class FileUploadRequest extends UploadTask {

        public final String name2;

        public FileUploadRequest(UploadSource uploadSource, String name, String name2, UploadListener uploadListener) {
            super(uploadSource, name, uploadListener);
            this.name2 = name2;
        }

        @Override
        public Disposable sendRequest(RequestBody requestBody, String fileName, Consumer onResult, Consumer onError) {
            // Passes both names, the body and the source's file name to uploadFile; the Disposable
            // it returns is what upload hands back.
            return FileUploader.getDisposables(FileUploader.this).uploadFile(this.name, this.name2, requestBody, fileName, onResult, onError);
        }
    }

    public abstract class ProgressRequestBody extends RequestBody {
        /**
         * Every body declares multipart/form-data, whatever the file holds.
         */
        public final MediaType mediaType = MediaType.parse("multipart/form-data");
        public final UploadListener listener;
        public final UploadSource source;

        public abstract void onProgress(float progress);

        public ProgressRequestBody(UploadSource uploadSource, UploadListener uploadListener) {
            this.source = uploadSource;
            this.listener = uploadListener;
        }

        @Override
        public MediaType contentType() {
            return this.mediaType;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // This is the size captured when the FileSource was built, and it is the denominator
            // of every progress fraction.
            long length = this.source.getLength();
            byte[] buffer = new byte[8192];
            long written = 0;
            // A new stream is opened on each call, so the body can be written again if writeTo
            // runs more than once.
            InputStream openStream = this.source.openStream();
            try {
                while (true) {
                    int read = openStream.read(buffer);
                    if (read != -1) {
                        written += read;
                        sink.write(buffer, 0, read);
                        // Fraction of bytes sent so far: for a 20,000-byte file read in full
                        // 8192-byte chunks this gives 0.4096, 0.8192, then 1.0.
                        onProgress((((float) written) * 1.0f) / ((float) length));
                    } else {
                        // The sink is flushed only once the stream reports end of input.
                        sink.flush();
                        break;
                    }
                }
            } catch (Throwable error) {
                // On any failure the stream is closed here, a close failure is attached as
                // suppressed, and the original error is rethrown; the normal path closes it after
                // the loop instead.
                if (openStream != null) {
                    try {
                        openStream.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                }
                throw error;
            }
            openStream.close();
        }
    }

    public abstract class UploadTask implements Handler.Callback {
        /**
         * Bound to the main looper, so progress messages are handled on the main thread whatever
         * thread writes the body.
         */
        public final Handler handler = new Handler(Looper.getMainLooper(), this);
        public final UploadListener listener;
        public final String name;
        public final UploadSource source;

        public abstract Disposable sendRequest(RequestBody requestBody, String fileName, Consumer onResult, Consumer onError);

        public UploadTask(UploadSource uploadSource, String name, UploadListener uploadListener) {
            this.source = uploadSource;
            this.name = name;
            this.listener = uploadListener;
        }

        public final RequestBody createRequestBody() {
            return new ProgressRequestBody(this.source, this.listener) {
                @Override
                public void onProgress(float progress) {
                    // Progress is passed to the main thread in thousandths.
                    Message obtainMessage = UploadTask.this.handler.obtainMessage();
                    // For example, progress 0.4096 becomes arg1 409, which handleMessage turns
                    // back into 0.409; the cast truncates, so anything finer than a thousandth is
                    // lost.
                    obtainMessage.arg1 = (int) (progress * 1000.0f);
                    UploadTask.this.handler.sendMessage(obtainMessage);
                }
            };
        }

        public final Disposable start() {
            // onStart fires on the caller's thread before the request is handed off.
            this.listener.onStart();
            return sendRequest(createRequestBody(), this.source.getName(), new Consumer() {
                @Override
                public void accept(Object result) {
                    // The result must be a BaseResultEntity, or this cast throws
                    // ClassCastException.
                    UploadTask.this.handleResult((BaseResultEntity) result);
                }
            }, new Consumer() {
                @Override
                public void accept(Object error) {
                    UploadTask.this.listener.onError((Throwable) error);
                }
            });
        }

        /**
         * Code "0" with non-null data is the only success path; every other case ends in onError
         * with a message built from the entity.
         */
        public final void handleResult(BaseResultEntity baseResultEntity) {
            if (baseResultEntity == null) {
                this.listener.onError(new Exception("entity == null"));
                return;
            }
            String code = baseResultEntity.getCode();
            if ("0".equals(code)) {
                Object data = baseResultEntity.getData();
                // A zero code with no data still counts as a failure.
                if (data == null) {
                    this.listener.onError(new Exception("data == null"));
                    return;
                } else {
                    this.listener.onSuccess(data);
                    return;
                }
            }
            // For a non-zero code the server message is preferred; when it is empty, the error
            // reads, for example, "code = 7".
            String message = baseResultEntity.getMessage();
            if (TextUtils.isEmpty(message)) {
                this.listener.onError(new Exception("code = " + code));
                return;
            }
            this.listener.onError(new Exception(message));
        }

        @Override
        public boolean handleMessage(Message message) {
            // Reverses the thousandths encoding: arg1 750 gives 0.75.
            float progress = message.arg1 / 1000.0f;
            this.listener.onProgress(progress);
            // Returning true tells the Handler the message was consumed.
            return true;
        }
    }

    public final class FileSource extends UploadSource {
        public final File file;
        public final String name;
        public final long size;

        public FileSource(File file) {
            this.file = file;
            this.name = file.getName();
            // Name and size are read once here, so a file that changes afterwards keeps its old
            // length for progress.
            this.size = file.length();
        }

        @Override
        public String getName() {
            return this.name;
        }

        @Override
        public InputStream openStream() throws FileNotFoundException {
            return new FileInputStream(this.file);
        }

        @Override
        public long getLength() {
            return this.size;
        }
    }

    /**
     * What the body and task read from: a file name, the length used for progress, and a fresh
     * stream for each write.
     */
    public abstract class UploadSource {
        public abstract String getName();

        public abstract long getLength();

        public abstract InputStream openStream() throws FileNotFoundException;
    }
}
