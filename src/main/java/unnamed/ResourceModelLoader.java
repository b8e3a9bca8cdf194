/*
 * Decorates another ResourceDecoder. handles is delegated as it is. decode runs the inner decoder
 * and wraps its result in a LazyBitmapDrawableResource bound to the given Resources, so callers
 * receive that wrapper instead of the inner resource.
 */
package unnamed;

import android.content.res.Resources;

import java.io.IOException;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.util.Preconditions;

/**
 * 装饰另一个 [ResourceDecoder]，并用 [Resources] 包装其解码结果。
 */
public class ResourceModelLoader implements ResourceDecoder {

    public final ResourceDecoder decoder;
    public final Resources resources;

    public ResourceModelLoader(Resources resources, ResourceDecoder decoder) {
        // Both arguments are checked here, so a null fails at construction rather than on the
        // first decode.
        this.resources = (Resources) Preconditions.checkNotNull(resources);
        this.decoder = (ResourceDecoder) Preconditions.checkNotNull(decoder);
    }

    @Override
    public boolean handles(Object source, Options options) throws IOException {
        return decoder.handles(source, options);
    }

    @Override
    public Resource decode(Object source, int width, int height, Options options) throws IOException {
        Resource bitmapResource = decoder.decode(source, width, height, options);
        return LazyBitmapDrawableResource.obtain(resources, bitmapResource);
    }
}
