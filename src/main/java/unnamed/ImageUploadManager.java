/*
 * Uploads image files as multipart requests and reports each upload's progress and outcome to a
 * single listener, in batches. startUpload stores a task under its id and subscribes the request
 * at once. While the request body streams the file it updates the task's progress, and the result
 * or error callbacks set the task's status. Every change calls scheduleDispatch, which merges
 * reports into one delayed handler message. The handler callback reports every task and removes
 * finished ones from the shared map. cancel and cancelAll dispose subscriptions, but only cancel
 * removes the task.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.ui.post.bean.UploadedImage;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import okio.BufferedSink;

public final class ImageUploadManager {
    public final FollowService uploadApi;
    public final Handler handler;
    public final HashMap<String, UploadTask> tasks;
    public UploadListener listener;
    /**
     * This starts empty. setPublishText ignores null or empty input, so once text is set, the
     * setter cannot clear it back to empty.
     */
    public String publishText = "";

    public ImageUploadManager() {
        this.uploadApi = ApiClientFactory.INSTANCE.create(FollowService.class);
        // The handler binds to the looper of the thread that creates the manager, so that thread
        // must have a looper. Every dispatch runs on it.
        this.handler = new Handler(new UploadProgressCallback());
        this.tasks = new HashMap();
    }

    public void setPublishText(String publishText) {
        if (!TextUtils.isEmpty(publishText)) {
            this.publishText = publishText;
        }
    }

    public void setListener(UploadListener uploadListener) {
        this.listener = uploadListener;
    }

    /**
     * A null or empty id or a null file is ignored. Reusing an id replaces the map entry, and the
     * earlier task's subscription keeps running.
     */
    public void startUpload(String taskId, File file) {
        if (TextUtils.isEmpty(taskId) || file == null) {
            return;
        }
        UploadTask uploadTask = new UploadTask();
        uploadTask.setTaskId(taskId);
        // Status 1 makes the next dispatch report this task's progress instead of finishing it.
        uploadTask.setStatus(1);
        // createUploadDisposable subscribes right away, so the request starts before the task
        // enters the map.
        uploadTask.setDisposable(createUploadDisposable(file, uploadTask));
        this.tasks.put(taskId, uploadTask);
        scheduleDispatch();
    }

    public void cancel(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        // The task is removed before it is disposed, so no later dispatch reports it, even if its
        // stream has already completed.
        UploadTask removed = this.tasks.remove(taskId);
        if (removed == null || removed.getDisposable() == null || removed.getDisposable().isDisposed()) {
            return;
        }
        removed.getDisposable().dispose();
    }

    public void cancelAll() {
        // Dropping the pending message cancels the next report. Cancelled tasks stay in the map
        // with a null disposable, so a dispatch triggered later still reports them with their last
        // status.
        this.handler.removeMessages(0);
        for (UploadTask uploadTask : this.tasks.values()) {
            if (uploadTask.getDisposable() != null && !uploadTask.getDisposable().isDisposed()) {
                uploadTask.getDisposable().dispose();
                uploadTask.setDisposable(null);
            }
        }
    }

    public final Disposable createUploadDisposable(File file, final UploadTask uploadTask) {
        FileRequestBody fileRequestBody = new FileRequestBody(file, uploadTask);
        // The form field is named file and carries the file's name. The body streams the file and
        // records progress as it writes.
        MultipartBody.Part partFormData = MultipartBody.Part.createFormData("file", file.getName(), fileRequestBody);
        // Non-empty publish text selects the imageUpload that sends the text along. The request runs
        // on a new thread, and results and errors are delivered on the main thread.
        return (TextUtils.isEmpty(this.publishText) ? this.uploadApi.imageUpload(partFormData, "contentPublishTextImage") : this.uploadApi.imageUpload(this.publishText, partFormData, "contentPublishTextImage"))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object result) {
                        onUploadResult(uploadTask, file, (BaseResultEntity) result);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object error) {
                        onUploadError(uploadTask, (Throwable) error);
                    }
                });
    }

    /**
     * Success needs three things: a non-null entity, a code equal to the string "0", and non-null
     * data. Any other case sets status 2. On success, the local source file is attached to the
     * uploaded image before the listener receives it.
     */
    public final void onUploadResult(UploadTask uploadTask, File file, BaseResultEntity baseResultEntity) {
        if (baseResultEntity == null) {
            uploadTask.setStatus(2);
            scheduleDispatch();
            return;
        }
        if (!"0".equals(baseResultEntity.getCode())) {
            uploadTask.setStatus(2);
            scheduleDispatch();
            return;
        }
        // The cast expects the entity's data to be an UploadedImage. Any other data type throws
        // ClassCastException inside the subscriber.
        UploadedImage uploadedImage = (UploadedImage) baseResultEntity.getData();
        if (uploadedImage == null) {
            uploadTask.setStatus(2);
            scheduleDispatch();
        } else {
            uploadedImage.srcFile = file;
            uploadTask.setImage(uploadedImage);
            uploadTask.setStatus(0);
            scheduleDispatch();
        }
    }

    public final void onUploadError(UploadTask uploadTask, Throwable error) {
        uploadTask.setStatus(2);
        scheduleDispatch();
    }

    // At most one dispatch is pending; it reports all task states after 200 ms.
    public final void scheduleDispatch() {
        if (this.handler.hasMessages(0)) {
            return;
        }
        // Example: changes at 10 ms and 150 ms after an idle moment both ride on the single
        // message sent at 10 ms, which is delivered at 210 ms.
        this.handler.sendEmptyMessageDelayed(0, 200L);
    }

    /**
     * Streams the file to the request in 8192-byte chunks. After each chunk it records on the task
     * the fraction written so far.
     */
    public final class FileRequestBody extends RequestBody {
        public final File file;
        public final MediaType mediaType = MediaType.parse("multipart/form-data");
        public final UploadTask task;

        public FileRequestBody(File file, UploadTask uploadTask) {
            this.file = file;
            this.task = uploadTask;
        }

        @Override
        public MediaType contentType() {
            return this.mediaType;
        }

        @Override
        public void writeTo(BufferedSink bufferedSink) {
            // The file length is read once, before streaming starts. For a 20000-byte file, chunks
            // of 8192, 8192 and 3616 bytes give progress of about 0.41, 0.82 and then 1.0. An
            // empty file reaches end of stream at once and never sets progress.
            long length = this.file.length();
            byte[] buffer = new byte[8192];
            try (InputStream inputStream = new FileInputStream(this.file)) {
                long written = 0;
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read != -1) {
                        written += read;
                        // Progress is set before the chunk is written, so the reported value can
                        // run one chunk ahead of what the sink has accepted.
                        this.task.setProgress((written * 1.0f) / length);
                        bufferedSink.write(buffer, 0, read);
                        // This runs on the request thread. Posting to the Handler is allowed from
                        // any thread, and the message is still handled on the handler's looper.
                        ImageUploadManager.this.scheduleDispatch();
                    } else {
                        bufferedSink.flush();
                        return;
                    }
                }
            } catch (Throwable error) {
                // Checked exceptions, including IOException, leave writeTo unchanged even though
                // it declares no throws clause.
                throw sneakyThrow(error);
            }
        }

        /**
         * The cast to T is erased at runtime, so any Throwable passes through as it is. The return
         * type only lets the caller write throw.
         */
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable exc) throws T {
            throw (T) exc;
        }
    }

    public interface UploadListener {
        void onProgress(String taskId, float pro);

        void onFailure(String taskId);

        void onSuccess(String taskId, UploadedImage image);
    }

    /**
     * Holds the mutable state of one upload. Progress is written on the request thread, status and
     * image on the main thread, and the dispatch handler reads them all.
     */
    public final class UploadTask {
        public Disposable disposable;
        public UploadedImage image;
        public float progress;
        // 0 = uploaded, 1 = uploading, 2 = failed
        public int status;
        public String taskId;

        public UploadTask() {
        }

        public Disposable getDisposable() {
            return this.disposable;
        }

        public void setDisposable(Disposable disposable) {
            this.disposable = disposable;
        }

        public String getTaskId() {
            return this.taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public float getProgress() {
            return this.progress;
        }

        public void setProgress(float progress) {
            this.progress = progress;
        }

        public UploadedImage getImage() {
            return this.image;
        }

        public void setImage(UploadedImage uploadedImage) {
            this.image = uploadedImage;
        }

        public int getStatus() {
            return this.status;
        }

        public void setStatus(int i) {
            this.status = i;
        }
    }

    public final class UploadProgressCallback implements Handler.Callback {
        public UploadProgressCallback() {
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (ImageUploadManager.this.tasks.isEmpty()) {
                return true;
            }
            UploadListener uploadListener = ImageUploadManager.this.listener;
            Collection<UploadTask> values = ImageUploadManager.this.tasks.values();
            ArrayList finished = new ArrayList();
            for (UploadTask uploadTask : values) {
                // In-progress tasks are reported and kept. Status 2, and any other value including
                // 0, is reported once and then removed, so each finished task gets one terminal
                // callback.
                if (uploadTask.getStatus() == 1) {
                    // With a null listener, finished tasks are still removed, so their outcomes
                    // are dropped without being reported.
                    if (uploadListener != null) {
                        uploadListener.onProgress(uploadTask.getTaskId(), uploadTask.getProgress());
                    }
                } else if (uploadTask.getStatus() == 2) {
                    if (uploadListener != null) {
                        uploadListener.onFailure(uploadTask.getTaskId());
                    }
                    finished.add(uploadTask.getTaskId());
                } else {
                    if (uploadListener != null) {
                        uploadListener.onSuccess(uploadTask.getTaskId(), uploadTask.getImage());
                    }
                    finished.add(uploadTask.getTaskId());
                }
            }
            Iterator it = finished.iterator();
            while (it.hasNext()) {
                ImageUploadManager.this.tasks.remove((String) it.next());
            }
            return true;
        }
    }
}
