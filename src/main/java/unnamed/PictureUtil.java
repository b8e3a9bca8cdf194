package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class PictureUtil {
    /**
     * Builds metadata structure for storing an image in the MediaStore.
     * <p>
     * This utility generates the {@link ContentValues} object needed to pass to
     * {@link ContentResolver#insert(Uri, ContentValues)} when saving a file to the
     * Android MediaStore. The behavior depends on the Android version:
     * </p>
     * <ul>
     * <li><b>Android 10+ (API 29):</b> Uses {@link android.provider.MediaStore.MediaColumns#RELATIVE_PATH}
     * to set the target folder.</li>
     * <li><b>Below Android 10:</b> Uses {@link android.provider.MediaStore.MediaColumns#DATA}
     * with the directory joined to the file name.</li>
     * </ul>
     *
     * @param file      The local image file to be added to the gallery.
     * @param directory The target relative path for API 29+
     *                  or the destination directory for older versions.
     * @return A {@link ContentValues} object containing the file name and path metadata.
     */
    public static ContentValues buildImageValues(File file, String directory) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());

        // On API 29 and above the folder is given as a relative path. Below that, DATA holds the
        // full path, e.g. directory "/sdcard/Pictures" with "a.jpg" gives
        // "/sdcard/Pictures/a.jpg".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory);
        } else {
            values.put(MediaStore.MediaColumns.DATA, directory + File.separator + file.getName());
        }

        return values;
    }

    /**
     * 从系统媒体库里查询路径对应的 Uri
     *
     * @param context 上下文
     * @param path 文件路径
     * @return 返回该文件路径对应的 Uri
     */
    public static Uri findImageUri(Context context, String path) {
        // On API 29 and above the match is on file name only, so two images with the same name in
        // different folders can match; the first row returned wins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor = resolver.query(
                    collection,
                    new String[]{MediaStore.Images.Media._ID},
                    MediaStore.MediaColumns.DISPLAY_NAME + " =?",
                    new String[]{new File(path).getName()},
                    null
            );

            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                // The _ID column is read with getInt and then widened to long.
                long id = cursor.getInt(index);
                cursor.close();
                return ContentUris.withAppendedId(collection, id);
            } else if (cursor != null) {
                cursor.close();
            }

            return null;
        } else {
            // Below API 29 the match is on the full path stored in DATA.
            Cursor imagePathCursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID},
                    MediaStore.MediaColumns.DATA + " =?",
                    new String[]{path},
                    null
            );

            // Returns null when the query gives no cursor or no row; every cursor that is opened
            // is closed before returning.
            if (imagePathCursor != null) {
                if (imagePathCursor.moveToFirst()) {
                    int id = imagePathCursor.getInt(
                            imagePathCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    Uri imageUri = Uri.withAppendedPath(baseUri, "" + id);
                    imagePathCursor.close();
                    return imageUri;
                } else {
                    imagePathCursor.close();
                    return null;
                }
            }
            return null;
        }
    }

    /**
     * 保存图片到相册
     *
     * @param context 上下文
     * @param imageFile 图片文件对象
     * @param folder 保存到系统媒体库对应的文件夹
     * @param dirPath 图片文件保存路径
     * @return 保存到系统媒体库的图片 uri
     */
    public static Uri saveImageToGallery(Context context, File imageFile, String folder, String dirPath) {
        Uri imageUri;
        ContentValues values = buildImageValues(imageFile, folder); // 构建要插入的数据
        ContentResolver contentResolver = context.getContentResolver();
        // 插入
        imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (imageUri != null) {
            try {
                // The source file is deleted only after the copy has completed. If the copy
                // fails, the partial gallery entry is removed and the source file is kept.
                if (copyStreamToUri(imageUri, new FileInputStream(imageFile), context)) {
                    boolean isDelete = imageFile.delete();
                    Logger.debug("PictureUtil", "isDelete:" + isDelete);
                } else {
                    contentResolver.delete(imageUri, null, null);
                    imageUri = null;
                }
            } catch (FileNotFoundException e) {
                Logger.errorWithThrowable("PictureUtil", "", e);
            }
        }
        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scan path is built from dirPath and the file name, not from folder; the two are
        // passed separately.
        Uri uri = Uri.fromFile(new File(dirPath + File.separator + imageFile.getName()));
        scannerIntent.setData(uri);
        context.sendBroadcast(scannerIntent);
        return imageUri;
    }

    /**
     * 写入文件到媒体uri
     *
     * @param uri 目标文件媒体库uri
     * @param inputStream 输入流
     * @param context 上下文
     * @return true when the whole stream was written and the output closed
     */
    public static boolean copyStreamToUri(Uri uri, InputStream inputStream, Context context) {
        // The input stream is never closed here; closing it is left to the caller.
        boolean copied = false;
        OutputStream out = null;
        try {
            out = context.getContentResolver().openOutputStream(uri);
            // A null stream from the resolver ends the copy silently, with nothing written.
            if (out == null) {
                return false;
            }
            // Copies in 1 KB chunks and flushes after each write, until read returns -1.
            byte[] buffer = new byte[1024];
            int bytesRead;
            do {
                bytesRead = inputStream.read(buffer);
                if (bytesRead != -1) {
                    out.write(buffer, 0, bytesRead);
                    out.flush();
                }
            } while (bytesRead != -1);
            copied = true;
        } catch (IOException e) {
            Logger.errorWithThrowable("PictureUtil", "", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    copied = false;
                    Logger.errorWithThrowable("PictureUtil", "", e);
                }
            }
        }
        return copied;
    }
}
