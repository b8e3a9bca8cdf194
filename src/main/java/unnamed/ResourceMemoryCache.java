package unnamed;

import android.content.ComponentCallbacks2;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.util.LruCache;

public class ResourceMemoryCache extends LruCache implements MemoryCache {
    public MemoryCache.ResourceRemovedListener listener;

    public ResourceMemoryCache(long size) {
        super(size);
    }

    /**
     * Checks run from the highest level down. TRIM_MEMORY_BACKGROUND (40) and above call clearMemory().
     * UI_HIDDEN (20) up to 39, and RUNNING_CRITICAL (15), call trimToSize with half of getMaxSize().
     * RUNNING_MODERATE and RUNNING_LOW do nothing.
     */
    @Override
    public void trimMemory(int level) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            clearMemory();
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
                || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            // Integer division rounds down: 1001 gives 500.
            final long half = getMaxSize() / 2L;
            trimToSize(half);
        }
    }

    @Override
    public Resource remove(Key key) {
        return (Resource) super.remove(key);
    }

    @Override
    public void setResourceRemovedListener(MemoryCache.ResourceRemovedListener listener) {
        this.listener = listener;
    }

    @Override
    public Resource put(Key key, Resource resource) {
        return (Resource) super.put(key, resource);
    }

    @Override
    public int getSize(Object item) {
        return sizeOf((Resource) item);
    }

    @Override
    public void onItemEvicted(Object key, Object incoming) {
        notifyEvicted((Key) key, (Resource) incoming);
    }

    public int sizeOf(Resource item) {
        if (item == null) {
            return super.getSize(null);
        }
        return item.getSize();
    }

    public void notifyEvicted(Key key, Resource incoming) {
        // The listener is read once so that a concurrent setResourceRemovedListener(null) cannot clear it between the check
        // and the call.
        MemoryCache.ResourceRemovedListener listener = this.listener;
        if (listener != null && incoming != null) {
            listener.onResourceRemoved(incoming);
        }
    }
}
