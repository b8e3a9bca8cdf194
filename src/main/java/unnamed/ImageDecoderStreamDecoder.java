/*
 * Glide resource decoder that turns an InputStream into a Bitmap resource through the platform
 * ImageDecoder. The generic handles and decode methods cast the source to InputStream and delegate
 * to the stream-typed methods. Those accept every stream and hand the decoding to Glide's
 * BitmapImageDecoderResourceDecoder.
 */
package unnamed;

import android.graphics.ImageDecoder;

import java.io.IOException;
import java.io.InputStream;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.resource.bitmap.BitmapImageDecoderResourceDecoder;
import com.bumptech.glide.util.ByteBufferUtil;

public final class ImageDecoderStreamDecoder implements ResourceDecoder {
    public final BitmapImageDecoderResourceDecoder decoder;

    public ImageDecoderStreamDecoder() {
      decoder = new BitmapImageDecoderResourceDecoder();
    }

    @Override
    public boolean handles(Object source, Options options) {
        return handlesStream((InputStream) source, options);
    }

    @Override
    public Resource decode(Object source, int width, int height, Options options) throws IOException {
        return decodeStream((InputStream) source, width, height, options);
    }

    public boolean handlesStream(InputStream stream, Options options) {
      return true;
    }

    public Resource decodeStream(InputStream input, int width, int height, Options options)
        throws IOException {
      // The whole stream is read into a ByteBuffer first, and that buffer becomes the ImageDecoder
      // source.
      ImageDecoder.Source source = ImageDecoder.createSource(ByteBufferUtil.fromStream(input));
      return decoder.decode(source, width, height, options);
    }
  }
