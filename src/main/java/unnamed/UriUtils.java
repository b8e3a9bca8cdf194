/*
 * Looks up a content Uri's display name and size through the content resolver, and returns a
 * FileInfo or null when the lookup cannot be done.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

/**
 * Reads what the content provider tells about a picked file.
 */
public final class UriUtils {
    private static final String TAG = "UriUtils";

    private UriUtils() {
    }

    /**
     * The display name and size of the file behind uri; null when the provider has no row for it.
     */
    public static FileInfo queryFileInfo(Context context, Uri uri) {
        // Null arguments return null without touching the resolver.
        if (context == null || uri == null) {
            return null;
        }
        // Try-with-resources closes the cursor on every path, including the early returns.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            FileInfo info = new FileInfo();
            // getColumnIndex gives -1 for a column the provider lacks, and that field then keeps
            // its default: a null name or a size of 0.
            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
            if (nameIndex >= 0) {
                info.name = cursor.getString(nameIndex);
            }
            // A provider may report an unknown size as null; in that case size stays 0.
            if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                info.size = cursor.getLong(sizeIndex);
            }
            return info;
        } catch (RuntimeException e) {
            Logger.errorThrowable(TAG, e);
            return null;
        }
    }

    public static final class FileInfo {
        public String name;
        public long size;
    }
}
