/*
 * Encodes a Bitmap into a byte array, either as JPEG with quality lowered step by step until the
 * size fits a kilobyte limit, or as PNG at full quality.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public abstract class BitmapCompressor {

    /** 将bitmap压缩为 max kb of data */
    public static byte[] compressToJpegLimit(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Tries quality 100, 90, 80 and so on down to 10, stopping at the first encoding no larger
        // than maxKb * 1024 bytes; with maxKb 50 the limit is 51200 bytes.
        while (baos.toByteArray().length > maxKb * 1024 && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // If even quality 10 is too large, the quality-10 encoding is returned, so the result can
        // still exceed the limit.
        if (baos.toByteArray().length > maxKb * 1024) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 10, baos);
        }
        return baos.toByteArray();
    }

    /** Encodes as PNG, optionally recycling the bitmap afterwards. */
    public static byte[] compressToPng(Bitmap bitmap, boolean autoRecycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Recycling happens only after encoding; with autoRecycle true the caller must not use the
        // bitmap again.
        if (autoRecycle) bitmap.recycle();
        return baos.toByteArray();
    }

}
