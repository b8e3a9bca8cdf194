/*
 * capture paints a view onto a white ARGB bitmap. save writes that bitmap as a JPEG at quality 100
 * into the public Pictures/Screenshots folder, and when asked it hands the file to the media
 * scanner. save returns false if any step fails.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import com.huawei.chaspark.SparkApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws a view into a bitmap and writes it as a JPEG to Pictures/Screenshots. When the image is
 * meant for the album, the media scanner is told so the gallery lists it.
 */
public final class ViewScreenshotSaver {

    private ViewScreenshotSaver() {
    }

    public static Bitmap capture(View view) {
        // A view that has not been laid out measures 0. Clamping to 1 avoids createBitmap's error
        // on zero sizes.
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Painting white first makes transparent parts of the view come out white, since JPEG has
        // no alpha.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    public static boolean save(Bitmap bitmap, String fileName, boolean saveToAlbum) {
        if (bitmap == null) {
            return false;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/Screenshots");
        // The folder is created when it is missing, and a failed creation returns false.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, fileName);
        // A file with the same name is overwritten. try-with-resources closes the stream even when
        // compress fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return false;
            }
        } catch (IOException e) {
            Logger.errorThrowable("ViewScreenshotSaver", e);
            return false;
        }
        if (saveToAlbum) {
            // The scan runs asynchronously with no callback, so true is returned before the
            // gallery has indexed the file.
            MediaScannerConnection.scanFile(SparkApplication.getAppContext(),
                    new String[] {file.getAbsolutePath()}, new String[] {"image/jpeg"}, null);
        }
        return true;
    }
}
