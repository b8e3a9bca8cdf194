/*
 * An ImageHeaderParser that reads orientation through ExifInterface.
 */
package unnamed;

import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

/**
 * Reads the EXIF orientation of an image; the image type is always reported as unknown.
 */
public final class ExifOrientationParser implements ImageHeaderParser {
    @Override
    public int getOrientation(InputStream is, ArrayPool byteArrayPool)
            throws IOException {
        ExifInterface exifReader = new ExifInterface(is);
        // If the image has no Orientation tag, the default of 1 is returned.
        int orientation = exifReader.getAttributeInt("Orientation", 1);
        // A value of 0 is mapped to -1, which Glide treats as an unknown orientation.
        return orientation == 0 ? -1 : orientation;
    }

    @Override
    public int getOrientation(ByteBuffer is, ArrayPool byteArrayPool)
            throws IOException {
        // The buffer is wrapped as a stream, so both overloads share the same EXIF path.
        return getOrientation(ByteBufferUtil.toStream(is), byteArrayPool);
    }

    @Override
    public ImageType getType(InputStream is) {
        return ImageType.UNKNOWN;
    }

    @Override
    public ImageType getType(ByteBuffer is) {
        return ImageType.UNKNOWN;
    }
}
