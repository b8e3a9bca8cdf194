/*
 * Downloads a file over HTTP with OkHttp and streams it to local storage, reporting progress,
 * success or failure through a DownloadCallback. getInstance hands out one shared, lazily created
 * downloader. download builds the request, enqueues it and keeps the Call so that cancel can stop
 * it later. When the response arrives, saveResponse checks the status, works out the expected
 * size, checks free space, picks the target file and copies the body in 2 KB chunks. UI-facing
 * callbacks go through a Handler bound to the main looper.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.huawei.chaspark.SparkApplication;
import com.huawei.chaspark.net.RetrofitManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Call;
import okhttp3.Callback;

public class ApkDownloader {
   /**
    * Holds only the most recent Call; each download overwrites it, so cancel can only stop the
    * latest request.
    */
   public Call call;
   /**
    * Volatile so that the double-checked locking in getInstance never exposes a partly built
    * instance to another thread.
    */
   public static volatile ApkDownloader instance;

   public static ApkDownloader getInstance() {
      if (instance == null) {
         synchronized (ApkDownloader.class) {
            if (instance == null) {
               instance = new ApkDownloader();
            }
         }
      }

      return instance;
   }

   /**
    * onFailure for network errors and all onProgress calls are posted to the main looper.
    * onDownloaded and the failures for a null body, full space or invalid path are called directly
    * on the thread running saveResponse.
    */
   public void download(Context context, String path, String saveFilePath, long fileSize, DownloadCallback callback) {
      Logger.debug("DownloadAPKFileTask", "download(), 下载文件, url = " + path);
      // Created here and passed down to saveResponse and reportError so that their callbacks can
      // be moved onto the UI thread.
      final Handler handler = new Handler(context.getMainLooper());
      // Stored cookie and authorization values default to an empty string when nothing has been
      // saved, so the headers below are still added.
      String csrfCookie = (String)SharedPreferencesUtils.getParam("csrf_cookie", "");
      String token = (String)SharedPreferencesUtils.getParam("X-Authorization", "");
      Request request = (new Request.Builder()).url(path).addHeader("X-CSRF-TOKEN", CsrfTokenUtils.getToken()).addHeader("X-Authorization", token).addHeader("Cookie", csrfCookie).addHeader("User-Agent", ImageViewUtils.getUserAgent()).build();
      this.call = RetrofitManager.getDownloadOkHttpClient().newCall(request);
      // Final copy so the anonymous Callback and the log lines can capture the URL.
      final String url = path;
      this.call.enqueue(new Callback() {
         public void onFailure(Call call, IOException e) {
            Logger.error("DownloadAPKFileTask", "download(), onFailure(), 下载失败, url = " + url + ", exception = " + e);
            final IOException exception = e;
            handler.post(new Runnable() {
               public void run() {
                  callback.onFailure(exception.getMessage());
               }
            });
         }

         public void onResponse(Call call, Response response) {
            // Runs on OkHttp's callback thread, so all file writing below happens off the main
            // thread.
            saveResponse(response, handler, callback, saveFilePath, url, fileSize);
         }
      });
   }

   /**
    * Static forwarder that lets outside code drive the same save path that the enqueued callback
    * uses.
    */
   public static void dispatchResponse(ApkDownloader downloader, Response response, Handler handler, DownloadCallback callback, String saveFilePath, String url, long fileSize) {
      downloader.saveResponse(response, handler, callback, saveFilePath, url, fileSize);
   }

   public final void saveResponse(Response response, Handler handler, DownloadCallback callback, String saveFilePath, String url, long fileSize) {
      String msg;
      // A non-2xx status reports the HTTP reason phrase and writes no file.
      if (!response.isSuccessful()) {
         final int code = response.code();
         final String message = response.message();
         Logger.error("DownloadAPKFileTask", "download(), onResponse(), 下载失败, code = " + code + ", message = " + message + ", url = " + url);
         handler.post(new Runnable() {
            public void run() {
               callback.onFailure(message);
            }
         });
      } else {
         byte[] buffer = new byte[2048];
         FileOutputStream outputStream = null;
         InputStream inputStream = null;
         long total = 0L;
         // size passed to the error report; only known once the content length has been resolved
         long reportedSize = 0L;

         try {
            ResponseBody body = response.body();
            long responseContentLength;
            if (body == null) {
               msg = "responseBody is null";
               Logger.error("DownloadAPKFileTask", msg);
               callback.onFailure(msg);
               return;
            }

            inputStream = body.byteStream();
            responseContentLength = body.contentLength();
            long contentLength = responseContentLength;
            // Fallback order: the body's length, then the Content-Length header (read with 0 as
            // the default), then the caller's fileSize. For example, a body length of -1, a
            // missing header and a fileSize of 5000 give a contentLength of 5000.
            if (responseContentLength <= 0L) {
               reportedSize = responseContentLength;
               String length = response.header("Content-Length");
               long len = FloatUtils.parseInt(length, 0);
               if (len > 0) {
                  contentLength = len;
               } else {
                  contentLength = fileSize;
               }
            }
            reportedSize = contentLength;

            // Checked before any file is opened, so a download that would not fit leaves nothing
            // on disk.
            if (contentLength > FileUtils2.getAvailableSpace()) {
               msg = "the space is full";
               callback.onFailure(msg);
               return;
            }

            // Paths containing ".apk" are placed under the app's external files directory by
            // getApkFile, which also deletes any old file there. Other paths are used as given.
            // Both are then passed through resolveSafeFile.
            File saveFile = FileSafeUtil.resolveSafeFile(saveFilePath.contains(".apk") ? this.getApkFile(saveFilePath) : new File(saveFilePath));
            if (saveFile == null) {
               callback.onFailure("invalid save path!");
               return;
            }

            outputStream = new FileOutputStream(saveFile);
            int length;
            while((length = inputStream.read(buffer)) != -1) {
               outputStream.write(buffer, 0, length);
               total += (long)length;
               // With no known size (all sources 0 or below), no progress is posted. Otherwise
               // each chunk posts a truncated percentage; for example, 1024 of 4096 bytes gives
               // 25.
               if (contentLength > 0L) {
                  final int percent = (int)((float)total * 1.0F / (float)contentLength * 100.0F);
                  handler.post(new Runnable() {
                     public void run() {
                        callback.onProgress(percent);
                     }
                  });
               }
            }

            outputStream.flush();
            // onDownloaded runs on this worker thread and before the finally block closes the
            // streams.
            callback.onDownloaded(saveFile);
         } catch (Exception e) {
            reportError(handler, callback, e, reportedSize);
         } finally {
            closeStreams(inputStream, outputStream);
         }
      }

   }

   /**
    * Each stream is closed in its own try, so a failure closing the input still lets the output be
    * closed. Close errors are only logged.
    */
   public static void closeStreams(InputStream input, FileOutputStream output) {
      if (input != null) {
         try {
            input.close();
         } catch (IOException e) {
            Logger.errorFormat("DownloadAPKFileTask", "download IOException", e.getMessage());
         }
      }

      if (output != null) {
         try {
            output.close();
         } catch (IOException e) {
            Logger.errorFormat("DownloadAPKFileTask", "download IOException", e.getMessage());
         }
      }

   }

   /**
    * The free-space comparison runs later on the main thread, so it uses the available space at
    * that moment.
    */
   public static void reportError(Handler handler, DownloadCallback callback, final Exception e, final long fileSize) {
      Logger.errorFormat("DownloadAPKFileTask", "download", e.getMessage());
      handler.post(new Runnable() {
         public void run() {
            if (fileSize > FileUtils2.getAvailableSpace()) {
               String msg = "the space is full";
               callback.onFailure(msg);
            } else {
               callback.onFailure(e.getMessage());
            }

         }
      });
   }

   /**
    * Resolves apkFileName relative to the app's external files directory, deletes any existing
    * file there so writing starts fresh, and creates missing parent directories.
    */
   public final File getApkFile(String apkFileName) {
      Context context = SparkApplication.getAppContext();
      File path = context.getExternalFilesDir((String)null);
      String pathName = path.getAbsolutePath();
      File apkFile = new File(pathName, apkFileName);
      if (apkFile.exists()) {
         apkFile.delete();
      }

      File parent = apkFile.getParentFile();
      if (!parent.exists()) {
         apkFile.getParentFile().mkdirs();
      }

      return apkFile;
   }

   public void cancel(String apkFileName) {
      // isExecuted is true once the call has been enqueued, so a Call that was built but never
      // enqueued is not cancelled.
      if (this.call != null && this.call.isExecuted()) {
         this.call.cancel();
      }

      try {
         // Resolving the name through getApkFile already deletes an existing file. Any exception
         // from resolving or deleting is logged rather than thrown.
         File file = this.getApkFile(apkFileName);
         if (file.exists()) {
            file.delete();
         }
      } catch (Exception e) {
         Logger.errorFormat("DownloadAPKFileTask", "cancel", e.getMessage());
      }

   }

   /**
    * onProgress receives an integer percentage. onFailure receives the HTTP message, the exception
    * message or a fixed text.
    */
   public interface DownloadCallback {
      void onDownloaded(File file);

      void onFailure(String message);

      void onProgress(int progress);
   }
}
