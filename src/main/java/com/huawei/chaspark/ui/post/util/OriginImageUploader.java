/*
 * Downloads each remote image through Glide, uploads the downloaded file as a multipart part, and
 * records which uploaded URL replaced each source URL. startUploadTasks builds one Single per
 * non-empty path through uploadImage, merges them with flatMap on the io scheduler, and reports to
 * the listener on the main thread. Inside each Single, doOnSuccess writes into the shared
 * uploadedUrls map through recordUploadResult. A failed download or upload is turned into an empty
 * success, so that image is left out of the map instead of ending the whole run. cancelUploadTasks
 * disposes the running subscription, and restartUpload cancels before starting again.
 */
package com.huawei.chaspark.ui.post.util;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.ui.main.mine.model.MineImageBean;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

import okhttp3.MultipartBody;

import io.reactivex.rxjava3.functions.Action;
import unnamed.ApiClientFactory;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import unnamed.FileRequestBody;
import io.reactivex.rxjava3.internal.functions.Functions;
import unnamed.Logger;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.core.Flowable;
import org.reactivestreams.Publisher;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import unnamed.UploadApi;

/**
 * 原图上传工具：先下载网络图片，再逐张上传，并记录上传前后的图片地址
 */
public final class OriginImageUploader {

    private static final String TAG = "OriginImageUploader";

    /**
     * 上下文
     */
    public final Context context;
    /**
     * 图片列表：需要上传的图片
     */
    public final List<String> filePaths;
    /**
     * 上传结果：key = 原图片 url, value = 上传后的图片 url
     */
    public final Map<String, String> uploadedUrls;
    /**
     * 上传结果监听器
     */
    public final UploadListener listener;

    /**
     * Holds the subscription of the latest startUploadTasks run; each start overwrites it, so
     * cancelUploadTasks can only dispose the most recent run.
     */
    public Disposable uploadDisposable;

    public OriginImageUploader(Context context,
                               List<String> filePaths,
                               UploadListener listener) {
        this.context = context;
        // A null list becomes an empty one, so startUploadTasks can return at once without a null
        // check.
        this.filePaths = filePaths == null ? new ArrayList<>() : filePaths;
        // A concurrent map, since upload results are written from the worker side while the
        // listener reads the same map on the main thread.
        uploadedUrls = new ConcurrentHashMap<>();
        this.listener = listener;
    }

    /**
     * Blocks the calling thread until Glide has the file; Integer.MIN_VALUE is Glide's
     * original-size value, so the image is fetched unscaled. Checked failures are wrapped in
     * RuntimeException so the caller's catch (Exception) can retry.
     */
    public final File downloadFile(String url) {
        try {
            return (File) Glide.with(context)
                    .download(url)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
        } catch (ExecutionException | InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 上传单张图片：先下载该网络图片，再进行文件上传
     */
    public final Single uploadImage(final String url) {

        // 下载图片
        return Single.create(new SingleOnSubscribe() {
                    @Override
                    public void subscribe(SingleEmitter emitter) {
                        // The download runs inside subscribe, so it happens on the subscribing
                        // thread, which is the io scheduler when started from startUploadTasks.
                        try {
                            Logger.info(TAG, "--- 开始下载图片: " + url);
                            emitter.onSuccess(downloadFile(url));
                        } catch (Exception e) {
                            try {
                                Logger.info(TAG,
                                        "--- 图片下载出错，即将重试: " + url +
                                                ", \nexception = " + e);
                                // 下载图片失败，重试一次
                                final File file = downloadFile(url);
                                Logger.info(TAG, "--- 重试，图片下载完成: " + url);

                                emitter.onSuccess(file);
                            } catch (Exception e1) {
                                Logger.info(TAG,
                                        "--- 图片下载出错 ---" + url +
                                                ", \nexception = " + e1);
                                emitter.onError(e1);
                            }
                        }
                    }
                })
                // 上传该文件
                .flatMap(new Function<File, SingleSource<BaseResultEntity<MineImageBean>>>() {
                    @Override
                    public Single apply(File file) {

                        // 创建请求体
                        final FileRequestBody body = new FileRequestBody(
                                file,
                                "image/*",
                                null);
                        // The file is sent under the form field name "file", with its own file
                        // name.
                        final MultipartBody.Part part =
                                MultipartBody.Part.createFormData("file", file.getName(), body);

                        // 请求头
                        final Map<String, String> headers = new HashMap<>();
                        headers.put("X-File-Scene", "contentPublishTextImage");

                        // 文件上传接口
                        final Single<BaseResultEntity<MineImageBean>> call =
                                ApiClientFactory.INSTANCE.create(UploadApi.class)
                                        .uploadFile(part, headers);
                        // retry(1) resubscribes once, so the upload is attempted at most twice
                        // before the error reaches onErrorResumeNext.
                        return call.retry(1L);
                    }
                })
                .onErrorResumeNext(new Function<Throwable, SingleSource<BaseResultEntity<MineImageBean>>>() {
                    // Any download or upload error is replaced by a result with code "0" and an
                    // empty image URL. recordUploadResult then skips it, so one bad image never
                    // ends the merged stream in startUploadTasks.
                    @Override
                    public SingleSource<BaseResultEntity<MineImageBean>> apply(Throwable throwable) {
                        // 上传出错，则返回成功的回包(空图片地址)，跳过该图片
                        return Single.create(new SingleOnSubscribe() {
                            @Override
                            public void subscribe(SingleEmitter emitter) {
                                Logger.warnFormat(TAG, "--- 图片上传失败 ---，" +
                                        " 跳过这张图片，" +
                                        "继续上传其他图片，" +
                                        "\nimageUrl = " + url);

                                MineImageBean mineImageBean = new MineImageBean();
                                mineImageBean.setId("");
                                mineImageBean.setImageUrl("");

                                BaseResultEntity<MineImageBean> result = new BaseResultEntity<>();
                                result.setCode("0");
                                result.setData(mineImageBean);

                                emitter.onSuccess(result);
                            }
                        });
                    }
                })
                // 处理结果
                .doOnSuccess(new Consumer<BaseResultEntity<MineImageBean>>() {
                    @Override
                    public void accept(BaseResultEntity<MineImageBean> entity) {
                        // Runs for both real and substituted results; recordUploadResult decides
                        // which ones are stored.
                        recordUploadResult(url, entity);
                    }
                });
    }

    /**
     * Stores url to uploaded URL only when the entity is non-null, its code is "0", its data is
     * non-null and the image URL is non-empty. The fallback from onErrorResumeNext passes the code
     * check but stops at the empty URL. The same source URL listed twice overwrites the earlier
     * entry.
     */
    public final void recordUploadResult(String url, BaseResultEntity<MineImageBean> entity) {
        if (entity == null) {
            return;
        }

        if (!"0".equals(entity.getCode())) {
            return;
        }

        MineImageBean bean = entity.getData();
        if (bean == null) {
            return;
        }

        String dstImageUrl = bean.getImageUrl();
        if (TextUtils.isEmpty(dstImageUrl)) {
            return;
        }

        Logger.info(TAG,
                "=== 单个图片上传完成 === " +
                        "\nsrc = " + url +
                        ", \ndst = " + dstImageUrl);
        uploadedUrls.put(url, dstImageUrl);
    }

    /**
     * 重新开始上传
     */
    public void restartUpload() {
        // Cancelling first makes sure the old run cannot call onUploadFinish after the new one has
        // started.
        cancelUploadTasks();
        startUploadTasks();
    }

    public final void startUploadTasks() {
        if (filePaths.isEmpty()) {
            return;
        }

        // 需要执行的上传任务列表
        final List<Single> tasks = new ArrayList<>();
        for (String filePath : filePaths) {
            // Empty paths are skipped; if every path is empty, no task exists and onUploadStart is
            // never called.
            if (TextUtils.isEmpty(filePath)) {
                continue;
            }

            final Single task = uploadImage(filePath);
            tasks.add(task);
        }

        if (tasks.isEmpty()) {
            return;
        }

        // Called on the caller's thread before subscribing, and only when at least one task
        // exists.
        if (listener != null) {
            listener.onUploadStart();
        }

        Logger.info(TAG, "--- 开始执行图片上传任务 ---");

        // 开始上传图片
        uploadDisposable = Flowable.fromIterable(tasks)
                .flatMap(new Function<Single, Publisher<Object>>() {
                    @Override
                    public Publisher<Object> apply(Single call) {
                        return call.toFlowable();
                    }
                })
                // 上传文件
                .subscribeOn(Schedulers.io())
                // 处理结果
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Functions.emptyConsumer(),
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Logger.info(TAG,
                                        "=== 图片上传出错 ===" +
                                                "\nthrowable = " + throwable);
                                // 即使出错，也要回调上传结果
                                if (listener != null) {
                                    listener.onUploadFinish(uploadedUrls);
                                }
                            }
                        },
                        new Action() {
                            @Override
                            public void run() {
                                Logger.info(TAG, "### 所有图片上传完成 ###");
                                if (listener != null) {
                                    listener.onUploadFinish(uploadedUrls);
                                }
                            }
                        });
    }

    public void cancelUploadTasks() {
        // Once disposed, neither the error nor the completion callback runs, so the listener gets
        // no onUploadFinish for a cancelled run.
        if (uploadDisposable != null && !uploadDisposable.isDisposed()) {
            Logger.info(TAG, "--- 取消执行图片上传任务 ---");
            uploadDisposable.dispose();
        }
    }

    /**
     * onUploadStart comes before any work. onUploadFinish comes once per run that completes or
     * errors, and never for a cancelled run.
     */
    public interface UploadListener {
        void onUploadStart();

        void onUploadFinish(Map<String, String> uploadResult);
    }
}
