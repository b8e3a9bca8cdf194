/*
 * Builds an ACTION_VIEW intent and starts it. The uri is the given savedUri or, when there is
 * none, a FileProvider uri for the path. The MIME type comes from the extension of the file name
 * in both cases.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * Opens a downloaded file in the app the system picks for its type. A file saved to the gallery
 * is opened through the uri it was saved under; any other file is shared through the app's file
 * provider.
 */
public final class FileNotifier {
    private static final String TAG = "FileNotifier";
    private static final String AUTHORITY = "com.huawei.chaspark.fileprovider";

    private FileNotifier() {
    }

    public static void notifyFile(Context context, String path, Uri savedUri) {
        // With no context or path there is nothing to open, so the call does nothing.
        if (context == null || path == null) {
            return;
        }
        File file = new File(path);
        Uri uri = savedUri;
        // Only the provider route checks that the file exists. A savedUri is used even when the
        // path no longer exists on disk.
        if (uri == null) {
            if (!file.exists()) {
                Logger.error(TAG, "file not found");
                return;
            }
            uri = FileProvider.getUriForFile(context, AUTHORITY, file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeTypeOf(file.getName()));
        // The read grant lets the receiving app open the content uri. NEW_TASK lets the activity
        // start from a non-activity context.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.errorThrowable(TAG, e);
        }
    }

    private static String mimeTypeOf(String name) {
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type == null ? "*/*" : type;
    }
}
