/*
 * Streams a local file or a content Uri into an OkHttp request body in bufferSize chunks, and
 * reports start, progress, finish and error to a ProgressListener. writeTo does the copying on the
 * calling thread and posts small Runnable notifiers to the main looper. Each notifier reads the
 * listener from the outer instance when it runs. The constructor only sets the file, so a Uri
 * source needs uri and context assigned before the body is written.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public class FileRequestBody extends RequestBody {

    public int bufferSize = 1024;
    public File file;
    /**
     * Not set by the constructor. When it is non-null, it and context supply a size and stream
     * that replace those of the file.
     */
    public Uri uri;
    public Context context;
    public final String contentType;
    public final ProgressListener listener;

    public FileRequestBody(File file, String contentType, ProgressListener listener) {
        this.file = file;
        this.contentType = contentType;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(contentType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final byte[] data = new byte[bufferSize];
        // Listener calls are posted to the main thread, so they run some time after the write step
        // that queued them, not during it.
        final Handler uiHandler = new Handler(Looper.getMainLooper());
        InputStream in = null;
        try {
            long total = 0;
            if (file != null) {
                total = file.length();
                in = Files.newInputStream(file.toPath());
            }

            if (uri != null) {
                UriUtils.FileInfo info = UriUtils.queryFileInfo(context, uri);
                if (info == null) {
                    uiHandler.post(new ErrorNotifier());
                    return;
                }
                total = info.size;
                in = context.getContentResolver().openInputStream(uri);
            }

            // A zero length or a missing stream posts an error and returns normally without
            // writing anything. The zero check also keeps ProgressNotifier from dividing by zero.
            if (total == 0 || in == null) {
                uiHandler.post(new ErrorNotifier());
                return;
            }

            // 已获取总共长度
            uiHandler.post(new StartNotifier());

            long progress = 0;
            int read = 0;
            while ((read = in.read(data)) != -1) {
                // Progress is queued before the chunk just read is added. For a 2048-byte file
                // read in two full 1024-byte chunks, the posts carry 0 and 1024, which gives 0%
                // and 50%.
                uiHandler.post(new ProgressNotifier(progress, total));
                progress += read;
                sink.write(data, 0, read);
            }
            sink.flush();
            uiHandler.post(new FinishNotifier());
        } catch (IOException e) {
            uiHandler.post(new ErrorNotifier());
            // The error is reported to the listener, and the exception still reaches OkHttp.
            throw e; // 重新抛出异常
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    public interface ProgressListener {
        void onStart();
        void onProgress(float progress);
        void onFinish();
        void onError(Throwable throwable);
    }

    public static ProgressListener getListener(FileRequestBody requestBody) {
        return requestBody.listener;
    }

    public class StartNotifier implements Runnable {
        @Override
        public void run() {
            if (getListener(FileRequestBody.this) != null) {
                getListener(FileRequestBody.this).onStart();
            }
        }
    }

    public class ProgressNotifier implements Runnable {
        public final long progress;
        public final long total;

        public ProgressNotifier(long progress, long total) {
            this.progress = progress;
            this.total = total;
        }

        @Override
        public void run() {
            if (getListener(FileRequestBody.this) != null) {
                // The percent is computed in long arithmetic and truncated to a whole number: 1024
                // * 100 / 2048 gives 50.
                getListener(FileRequestBody.this)
                        .onProgress((int) (progress * 100 / total));
            }
        }
    }

    public final class ErrorNotifier implements Runnable {
        @Override
        public void run() {
            if (getListener(FileRequestBody.this) != null) {
                getListener(FileRequestBody.this)
                        .onError(new IOException("ProgressRequestBody writeTo fail!"));
            }
        }
    }

    public final class FinishNotifier implements Runnable {
        @Override
        public void run() {
            if (getListener(FileRequestBody.this) != null) {
                getListener(FileRequestBody.this).onFinish();
            }
        }
    }
}
