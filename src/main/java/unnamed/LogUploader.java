/*
 * Zips a given list of log files and uploads the archive on a background thread, then reports the
 * outcome to subclass callbacks on the main thread. startUpload starts a ZipUploadThread, whose
 * constructor names a timestamped zip in a temp folder under the cache directory; run zips the
 * files, then hands that file to UploadManager. An IOException from zipping or an upload error
 * reaches onUploadError, a null result reaches onFailure with an empty string, and any other
 * result reaches onSuccess with its id.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.chaspark.beansecond.Attachment;
import com.huawei.chaspark.upload.UploadManager;
import com.huawei.chaspark.upload.UploadResult;
import com.huawei.chaspark.utilsecond.TimeFormat;

import java.io.File;
import java.io.IOException;
import java.util.List;
import kotlin.Unit;

/**
 * 日志上传类
 */
public abstract class LogUploader {

	public final Context context;
	public final List fileList;

	//主线程handler
	public final Handler mainHandler = new Handler(Looper.getMainLooper());

	public abstract void onUploadError(Throwable throwable);

	public abstract void onFailure(String server_error);

	public abstract void onSuccess(String id);

	/**
	 * A null context or a null or empty file list is rejected here, on the caller's thread, rather
	 * than later on the worker thread.
	 */
	public LogUploader(Context context, List fileList){
		if (context == null){
			throw new IllegalArgumentException("context == null");
		}
		if (fileList == null || fileList.isEmpty()){
			throw new IllegalArgumentException("fileList == null or fileList is empty");
		}

		this.context = context;
		this.fileList = fileList;
	}

	public static Context getContext(LogUploader uploader){
		return uploader.context;
	}

	public static List getFileList(LogUploader uploader){
		return uploader.fileList;
	}

	public static Handler getMainHandler(LogUploader uploader){
		return uploader.mainHandler;
	}

	/**
	 * 启动上传
	 */
	public void startUpload(){
		// Each call starts a new thread; its constructor runs on the calling thread, so the cache
		// folder is created and the zip name fixed before run begins.
		new ZipUploadThread().start();
	}

	public final class ZipUploadThread extends Thread {

		/**
		 * zip file in cache dir
		 */
		public final File zipFile;

		public ZipUploadThread(){
			File cacheDir = new File(context.getCacheDir(), "temp");
			if (!cacheDir.exists()){
				cacheDir.mkdirs();
			}
			zipFile = new File(cacheDir,
					"log_" + TimeFormat.YYYY_MM_DD_HH_MM_SS2.now() + ".zip");
		}


		/**
		 * 上传zip包
		 */
		public final void uploadZip(){
			// Progress callbacks are ignored; only errors reach the subclass, through onUploadError on
			// the main thread.
			UploadManager.uploadAndSubscribe(Attachment.fileToAttachment(zipFile),"", new UploadHelper.UploadCallbacks() {
				@Override
				public void onStart() {

				}

				@Override
				public void onProgress(float progress) {

				}

				@Override
				public void onFinish() {

				}

				@Override
				public void onError(Throwable throwable) {
					mainHandler.post(()->{
						notifyError(throwable);
					});
				}
				public final void notifyError(Throwable throwable) {
					onUploadError(throwable);
				}
			}, uploadResult -> {
				// handleResult posts to mainHandler, so onFailure and onSuccess run on the main
				// thread whichever thread delivers the result.
				return handleResult((UploadResult) uploadResult);
			},"opinionmanagementAttachment");


		}
		public final Unit handleResult(UploadResult result)  {
			if (null == result) {

				mainHandler.post(()->{
					notifyFailure();
				});
			} else {

				mainHandler.post(()->{
					notifySuccess(result);
				});
			}

			return null;
		}
		public final void notifyFailure() {
			onFailure("");
		}
		public final void notifySuccess(UploadResult result) {
			onSuccess(result.getId());
		}


		@Override
		public void run(){
			try{
				// An IOException from zipping skips the upload and is reported through onUploadError on
				// the main thread.
				LogZipper.zipLogs(fileList, zipFile);
				uploadZip();
			}catch (IOException e){
				mainHandler.post(()->{
					handleIoError(e);
				});
			}
		}
		public final void handleIoError(IOException e) {
			onUploadError(e);

		}

	}


}
