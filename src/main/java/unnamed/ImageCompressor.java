/*
 * Turns an image file into an in-memory JPEG stream at most 768 pixels wide. compressImageFile
 * first reads only the image bounds, then decodes with a sample size derived from the width,
 * rescales any result still wider than 768, and finally encodes at quality 50. Each decode opens
 * its own FileInputStream, so the file is read twice.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageCompressor {
    public final InputStream toJpegStream(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Quality 50 of 100; the whole encoded image is held in a byte array before being wrapped
        // as an input stream.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
        byte[] bytes = outputStream.toByteArray();
        return new ByteArrayInputStream(bytes);
    }

    public final BitmapFactory.Options readImageBounds(File file) throws IOException {
        BitmapFactory.Options options;
        try (InputStream inputStream = new FileInputStream(file)) {
            options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels, which
            // is why the decodeStream result is ignored.
            options.inJustDecodeBounds = true;
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeStream(inputStream, null, options);
        }

        return options;
    }

    public InputStream compressImageFile(File file) throws IOException {
        BitmapFactory.Options options = this.readImageBounds(file);
        if (options == null) {
            return null;
        }

        Bitmap bitmap = this.decodeScaledBitmap(file, options);
        if (bitmap == null) {
            return null;
        }

        return this.toJpegStream(bitmap);
    }

    public final Bitmap decodeScaledBitmap(File file, BitmapFactory.Options options) throws IOException {
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inDither = true;
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        int outWidth = options.outWidth;
        if (outWidth > 768) {
            // Example: width 2000 gives 2000 / 768 = 2.6, truncated to 2, so the decoded width is
            // about 1000. Widths up to 768 keep the default sample size of 1.
            decodeOptions.inSampleSize = (int) (1.0F * (float) outWidth / 768.0F);
        }
        Bitmap bitmap;
        try (InputStream inputStream = new FileInputStream(file)) {
            bitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions);
        }

        if (bitmap == null) {
            return null;
        }

        int bitmapWidth = bitmap.getWidth();
        // Sampling only shrinks by whole factors, so a decoded width such as 1000 can still exceed
        // 768 and goes on to the matrix scale below.
        if (bitmapWidth <= 768) {
            return bitmap;
        }

        int bitmapHeight = bitmap.getHeight();
        // For width 1000 the scale is 0.768; applying it to both axes keeps the aspect ratio, and
        // the final true argument turns on filtering.
        float scale = 768f / bitmapWidth;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
    }
}
