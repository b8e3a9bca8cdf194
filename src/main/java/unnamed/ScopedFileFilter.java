/*
 * Adapts a three-argument callback to Glide's DiskCache.Writer. The target and options fixed at
 * construction are passed along with the cache file, and the callback's boolean becomes the write
 * result.
 */
package unnamed;

import java.io.File;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.cache.DiskCache;

public class ScopedFileFilter implements DiskCache.Writer {
    public final FileFilterDelegate matcher;
    public final Options options;
    public final Object target;

    public ScopedFileFilter(FileFilterDelegate matcher, Object target, Options options) {
        this.matcher = matcher;
        this.target = target;
        this.options = options;
    }

    @Override // com.bumptech.glide.load.engine.cache.DiskCache.Writer
    public boolean write(File file) {
        return this.matcher.accept(this.target, file, this.options);
    }
}
