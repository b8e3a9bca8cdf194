package unnamed;

import android.content.res.Resources;

import java.io.IOException;

/**
 * 装饰另一个 [ResourceDecoder]，并用 [Resources] 包装其解码结果。
 */
public class ResourceModelLoader implements ResourceDecoder {

    public final ResourceDecoder decoder;
    public final Resources resources;

    public ResourceModelLoader(Resources resources, ResourceDecoder decoder) {
        this.resources = (Resources) NullCheck.d(resources);
        this.decoder = (ResourceDecoder) NullCheck.d(decoder);
    }

    /**
     * Whether a source is handled depends only on the delegate.
     */
    @Override
    public boolean handles(Object source, FilterOptions options) throws IOException {
        return decoder.handles(source, options);
    }

    @Override
    public Resource decode(Object source, int width, int height, FilterOptions options) throws IOException {
        // Decoding goes to the delegate; only its result is rewrapped, together with resources,
        // through LazyBitmapDrawableResource.obtain.
        Resource bitmapResource = decoder.decode(source, width, height, options);
        return LazyBitmapDrawableResource.obtain(resources, bitmapResource);
    }
}
