/*
 * Glide disk-cache factory that builds an LRU disk cache of the given byte size in a directory
 * supplied lazily by a DirectoryGetter at build time.
 */
package unnamed;

import java.io.File;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

public abstract class DiskCacheFactory implements DiskCache.Factory {
    public final long diskCacheSize;
    public final DirectoryGetter directoryGetter;

    public DiskCacheFactory(DirectoryGetter directoryGetter, long diskCacheSize) {
        this.diskCacheSize = diskCacheSize;
        this.directoryGetter = directoryGetter;
    }

    @Override
    public DiskCache build() {
        File cacheDir = this.directoryGetter.getDirectory();
        // No directory, or one that cannot be created, makes build return null instead of a cache.
        if(cacheDir == null) {
            return null;
        } else {
            if(!cacheDir.isDirectory()) {
                if(!cacheDir.mkdirs()) {
                    return null;
                }
            }

            return DiskLruCacheWrapper.create(cacheDir, this.diskCacheSize);
        }
    }

    public interface DirectoryGetter {
        File getDirectory();
    }
}
