/*
 * Locates the app's downloaded files in two fixed folders, a public pictures folder and an
 * attachments folder under the app's external files directory, and reports them as
 * DownLoadManageBean entries with their total size. loadDownloadList scans pictures first, then
 * attachments, and posts the total size before the list. Helpers test whether a path is an image
 * by suffix or lies within the picture folder.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.huawei.chaspark.SparkApplication;
import com.huawei.chaspark.ui.main.mine.model.DownLoadManageBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

public class MineDownloadRepository {


    /**
     * Relative to the shared storage root, unlike PICTURE_DIR_PATH, which is absolute.
     */
    public static final String PICTURE_DOWNLOAD_PATH = Environment.DIRECTORY_PICTURES + File.separator +
            "attachments" + File.separator + "chaspark" + File.separator + "prd";

    /**
     * Lower-case only, compared case-sensitively by isImageFile.
     */
    public static final List<String> IMAGE_SUFFIXES = CollectionsKt.listOf(".jpg", ".jpeg", ".png", ".bmp");

    public String tag = "MineDownLoadRepository";


    public static final String PICTURE_DIR_PATH;

    public static final String ATTACHMENT_DIR_PATH;

    static {
        // Both paths are resolved once at class load; an IOException from getCanonicalPath, or a
        // null external files directory when that storage is unavailable, fails class
        // initialisation.
        try {
            PICTURE_DIR_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getCanonicalPath() + File.separator +
                    "attachments" + File.separator + "chaspark" + File.separator + "prd";
            Context appContext = SparkApplication.getAppContext();
            File externalFilesDir = appContext.getExternalFilesDir(null);
            Objects.requireNonNull(externalFilesDir);
            ATTACHMENT_DIR_PATH = externalFilesDir.getCanonicalPath() + File.separator + "attachments";
        } catch (IOException e) {
            throw new IllegalArgumentException("download path error:", e);
        }
    }

    public static String getAttachmentDir(String filePath) {
        return ATTACHMENT_DIR_PATH;
    }

    public static boolean isImageFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        int index = filePath.lastIndexOf(".");
        if (index == -1) {
            return false;
        }
        // The suffix includes the dot and keeps its case: "a.b.png" gives ".png" and passes,
        // "a.PNG" does not.
        String suffix = filePath.substring(filePath.lastIndexOf("."));


        return IMAGE_SUFFIXES.contains(suffix);
    }

    public static boolean isInPictureDir(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        // A substring test, so the folder may appear anywhere in the path, not just at the start.
        return filePath.contains(PICTURE_DIR_PATH);
    }

    public static long collectDownloadItems(File directory, List<DownLoadManageBean> items, String parentPath) {
        long totalSize = 0;

        // A non-directory or an unlistable one contributes 0 and leaves items unchanged; only
        // direct entries are listed, each appended in the order listFiles returns them.
        if (directory.isDirectory()) {
            File[] fileEntries = directory.listFiles();
            if (fileEntries == null) {
                return 0L;
            }


            List<String> downloadErrorNames = new ArrayList<>();
            // Error names are matched by bare file name, so files with the same name in both
            // folders share the flag.
            downloadErrorNames.addAll(DownloadRecordManager.getInstance().getErrorNames());

            for (File file : fileEntries) {
                if (file.exists()) {
                    totalSize += FileUtils.getFileSize(file);
                    final DownLoadManageBean bean = new DownLoadManageBean();
                    bean.setName(file.getName());
                    bean.setParentPath(parentPath);
                    bean.setTime(FileUtils.getLastModifiedTime(file));
                    bean.setSize(FileUtils.formatFileSize(FileUtils.getFileSize(file)));
                    bean.setError(downloadErrorNames.contains(file.getName()));
                    items.add(bean);
                }
            }
        }

        return totalSize;
    }

    public void loadDownloadList(Context context, ResultLiveData<List<DownLoadManageBean>> resultCallback,
                                 ResultLiveData<Long> sizeCallback) {

        List<DownLoadManageBean> allDownloadItems = new ArrayList<>();

        File attachmentFolder = new File(MineDownloadRepository.ATTACHMENT_DIR_PATH);
        File pictureFolder = new File(MineDownloadRepository.PICTURE_DIR_PATH);


        long totalDownloadSize = collectDownloadItems(pictureFolder, allDownloadItems, MineDownloadRepository.PICTURE_DIR_PATH) +
                collectDownloadItems(attachmentFolder, allDownloadItems, MineDownloadRepository.ATTACHMENT_DIR_PATH);

        sizeCallback.postResult(totalDownloadSize);
        resultCallback.postResult(allDownloadItems);
    }
}
