/*
 * Wraps the path in a File and asks FileProvider for a content uri under the app's provider
 * authority, using the application context.
 */
package unnamed;

import android.net.Uri;

import androidx.core.content.FileProvider;

import com.huawei.chaspark.SparkApplication;

import java.io.File;

/**
 * Turns a local file path into a content URI of the app's file provider, so other apps can read
 * the file.
 */
public final class FileUriHelper {

    private FileUriHelper() {
    }

    public static Uri toUri(String filePath) {
        // FileProvider throws IllegalArgumentException when the file lies outside the paths the
        // provider is configured to share.
        return FileProvider.getUriForFile(SparkApplication.getAppContext(),
                "com.huawei.chaspark.fileprovider", new File(filePath));
    }
}
