/*
 * Shows a progress dialog for one download at a time and acts on the result. showDownloadDialog
 * checks the open dialog, the network and the URL, builds the dialog, then calls startDownload.
 * Its callback updates the progress views, closes the shared dialog field and routes the finished
 * file. Names containing .apk go through verifyAndInstall, which checks the signature on a new
 * thread before installApk runs. Images are saved to the gallery and scanned, and other files are
 * opened. The dialog field and the main-looper handler are shared by all these steps.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;

import com.huawei.chaspark.R;
import com.huawei.chaspark.SparkApplication;
import com.huawei.chaspark.base.BaseDialog;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.environment.EnvManager;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class FileDownloader {
    private static final String TAG = "AppDownload";

    /**
     * Holds the most recent dialog and is not cleared on dismissal. The isShowing check is what
     * blocks a second download, and the callbacks null-check it before dismissing.
     */
    public BaseDialog dialog = null;

    /**
     * Bound to the main looper, so the dismissal, toast and file-open steps posted from
     * onDownloaded run on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 下载文件
     *
     * @param filename 文件名称
     * @param title 弹窗标题
     * @param sign 签名，下载APK时用于校验文件
     * @param fileSize 文件的大小
     */
    public void showDownloadDialog(final Context activity, String download_url, final String filename, String title, String sign, long fileSize) {

        // Ignores the request while an earlier dialog is still showing, so only one download
        // dialog is up at a time.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToastRes(SparkApplication.getAppContext(), R.string.common_network_error_try_later);
            return;
        }

        // A URL that is empty, unparsable or has no http/https scheme gets the same network-error
        // toast as having no network.
        if (!isHttpUrl(download_url)) {
            ToastUtils.showToastRes(SparkApplication.getAppContext(), R.string.common_network_error_try_later);
            return;
        }

        // The base context is used only for the success and failure toasts. The original activity
        // is used for the dialog, the download and the file actions.
        Context context = ContextUtils.getBaseContext(activity);

        BaseDialog.Builder builder = new BaseDialog.Builder(activity);
        //设置 Dialog 的 View
        dialog = builder.setView(R.layout.dialog_app_download)
                //点击事件
                .addViewOnClick(R.id.im_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancels by file name, the same key the downloader receives in
                        // startDownload.
                        ApkDownloader.getInstance().cancel(filename);
                        dialog.dismissDialog();
                    }
                })
                .setOnDismissListener(dialog -> onDownloadDismissed(filename, dialog))
                .build();

        ProgressBar pb_horizontal = (ProgressBar) builder.findViewById(R.id.hori_progress);
        AppCompatTextView tv_number = (AppCompatTextView) builder.findViewById(R.id.tv_number);
        AppCompatTextView tv_title = (AppCompatTextView) builder.findViewById(R.id.tv_title);

        tv_title.setText(title);

        // Not cancelable, so it closes only through the cancel button or the download callbacks.
        dialog.setCancelable(false);
        dialog.show();
        startDownload(activity, download_url, filename, context, tv_number, pb_horizontal, sign, fileSize);
    }

    /**
     * Posts the bus event only for names containing .apk; closing the dialog for any other
     * download posts nothing.
     */
    public static void onDownloadDismissed(String filename, DialogInterface dialog) {
        if (filename.contains(".apk")) {
            //弹窗关闭
            BusEvent event = new BusEvent(10006, "");
            EventBus.getDefault().post(event);
        }
    }


    public final void startDownload(Context activity, String download_url, String filename, Context context, AppCompatTextView tv_number, ProgressBar pb_horizontal, String sign, long fileSize) {
        //start download
        ApkDownloader.getInstance().download(activity, download_url, filename, fileSize,
                new ApkDownloader.DownloadCallback() {
                    @Override
                    public void onProgress(int progress) {
                        // Negative progress is shown as 0%, while the bar still receives the raw
                        // value.
                        tv_number.setText((progress > 0 ? progress : 0) + "%");
                        pb_horizontal.setProgress(progress);
                        if (dialog != null) {
                            // Reaching exactly 100 closes the dialog from the progress callback
                            // itself.
                            if (progress == 100) {
                                dialog.dismissDialog();
                            }
                        }
                    }

                    @Override
                    public void onDownloaded(File outputFile) {
                        // A null file ends handling without touching the record or the dialog.
                        if (outputFile == null) {
                            return;
                        }
                        // Drops any stored record for this file name once the file has arrived.
                        if (DownloadRecordManager.getInstance().contains(filename)) {
                            DownloadRecordManager.getInstance().remove(filename);
                        }
                        handler.post(() -> dismissProgress());
                        // .apk files skip the success toast and are installed only after the
                        // signature check passes.
                        if (filename.contains(".apk")) {
                            verifyAndInstall(activity, outputFile, sign);
                        } else {
                            handler.post(() -> showDownloadSuccess(context));
                            if (!MineDownloadRepository.isImageFile(filename)) {
                                handler.post(() -> openFile(activity, outputFile));
                            } else {
                                // Images are copied to the gallery location and the picture
                                // directory is then scanned. The scan callback opens the saved
                                // picture.
                                Uri saveUri = PictureUtil.saveImageToGallery(activity, outputFile, MineDownloadRepository.PICTURE_DOWNLOAD_PATH, MineDownloadRepository.PICTURE_DIR_PATH);
                                MediaScannerConnection.scanFile(activity,
                                        new String[]{MineDownloadRepository.PICTURE_DIR_PATH}, null, (path, uri) ->
                                                onMediaScanned(activity, outputFile, saveUri, path, uri));
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (dialog != null) {
                            dialog.dismissDialog();
                        }
                        // The name is marked failed before the toast is chosen, whatever the
                        // message.
                        DownloadRecordManager.getInstance().markFailed(filename);
                        // Only this exact text maps to the storage-full toast; any other message
                        // gets the generic failure toast.
                        if (msg.equals("the space is full")) {
                            ToastUtils.showToastRes(context, R.string.common_space_is_full);
                        } else {
                            ToastUtils.showToastRes(context, R.string.home_download_failure);
                        }
                    }

                    private void dismissProgress() {
                        if (dialog != null) {
                            dialog.dismissDialog();
                        }
                    }

                    private void onMediaScanned(Context activity, File outputFile, Uri saveUri, String path, Uri uri) {
                        // Waits 200 ms after the scan completes, then notifies about the saved
                        // picture through the main-thread handler.
                        handler.postDelayed(() -> openSavedPicture(activity, outputFile, saveUri), 200);
                    }
                });
    }

    public static void showDownloadSuccess(Context context) {
        ToastUtils.showToastRes(context, R.string.home_download_success);
    }

    /**
     * Uses the picture directory plus the downloaded file's name, not the file's own download
     * path.
     */
    public static void openSavedPicture(Context activity, File outputFile, Uri saveUri) {
        FileNotifier.notifyFile(activity, MineDownloadRepository.PICTURE_DIR_PATH + File.separator + outputFile.getName(), saveUri);
    }

    /**
     * Passes the file's own path with no URI.
     */
    public static void openFile(Context context, File outputFile) {
        FileNotifier.notifyFile(context, outputFile.getPath(), null);
    }

    public final boolean isHttpUrl(String urlStr) {
        if (TextUtils.isEmpty(urlStr)) {
            return false;
        }
        try {
            URI uri = new URI(urlStr);
            String scheme = uri.getScheme();
            if (scheme == null) {
                return false;
            }
            // A fixed locale keeps the lowercase comparison independent of the device language.
            scheme = scheme.toLowerCase(Locale.ENGLISH);
            if (TextUtils.equals("https", scheme) || TextUtils.equals("http", scheme)) {
                return true;
            }
            return false;
        } catch (URISyntaxException error) {
            Logger.errorThrowable(TAG, error);
            return false;
        }
    }

    public final void verifyAndInstall(Context context, File file, String sign) {
        if (file == null) {
            return;
        }

        try {
            // The check runs on a new thread and the install on the main thread. A mismatch
            // throws, which skips the install and reaches doOnError for the toast and log. The
            // error consumer in subscribe absorbs the error so it goes no further.
            Observable.just(file).observeOn(Schedulers.newThread())
                    .doOnNext(downloaded -> FileDownloader.verifySignature(file, sign, downloaded))
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(downloaded -> FileDownloader.installAfterVerify(context, file, downloaded))
                            .doOnError(error -> FileDownloader.onVerifyFailed(error))
                            .subscribe(downloaded -> { }, error -> { });
        } catch (Exception error) {
            Logger.errorThrowable(TAG, error);
        }
    }

    /**
     * Computes a signature over the file at its canonical path, keyed by the configured sign key
     * as UTF-8 bytes. Any difference from the expected value throws, and TextUtils.equals treats
     * two nulls as equal.
     */
    public static void verifySignature(File zipFile, String signature, File file) throws IOException {
        String keyStr = EnvManager.currentConfig().getSignKey();
        String generated = FileSignature.compute(zipFile.getCanonicalPath(), keyStr.getBytes(StandardCharsets.UTF_8));
        if (!TextUtils.equals(signature, generated)) {
            throw new RuntimeException();
        }
    }

    public static void installAfterVerify(Context context, File zipFile, File file) {
        installApk(context, zipFile);
    }

    /**
     * Shows a short toast and logs the failed check; RxJava discards the return value.
     */
    public static boolean onVerifyFailed(Throwable error) {
        ToastUtils.showShortToast(SparkApplication.getAppContext(), "Fail!");
        Logger.error(TAG, "apk file sign fail");
        return true;
    }


    /**
     * Opens the system installer with a FileProvider URI under the app's authority. NEW_TASK lets
     * a non-activity context start it, and the grant flags give the installer access to the file.
     */
    public static void installApk(Context context, File filePath) {
        //创建URI
        Uri uri = FileProvider.getUriForFile(SparkApplication.getAppContext(), "com.huawei.chaspark.fileprovider", filePath);
        //给目标应用一个临时授权
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        install.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(install);
    }
}
