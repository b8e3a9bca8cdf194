package unnamed;

import android.content.ComponentCallbacks2;

public class ResourceMemoryCache extends ov1 implements kh2 {
    public kh2.a listener;

    public ResourceMemoryCache(long size) {
        super(size);
    }

    /**
     * Checks run from the highest level down. TRIM_MEMORY_BACKGROUND (40) and above call b().
     * UI_HIDDEN (20) up to 39, and RUNNING_CRITICAL (15), call m with half of h().
     * RUNNING_MODERATE and RUNNING_LOW do nothing.
     */
    @Override
    public void a(int level) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            b();
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
                || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            // Integer division rounds down: 1001 gives 500.
            final long half = h() / 2L;
            m(half);
        }
    }

    @Override
    public l24 c(ln1 key) {
        return (l24) super.l(key);
    }

    @Override
    public void d(kh2.a listener) {
        this.listener = listener;
    }

    @Override
    public l24 e(ln1 key, l24 resource) {
        return (l24) super.k(key, resource);
    }

    @Override
    public int i(Object item) {
        return sizeOf((l24) item);
    }

    @Override
    public void j(Object key, Object incoming) {
        notifyEvicted((ln1) key, (l24) incoming);
    }

    public int sizeOf(l24 item) {
        if (item == null) {
            return super.i(null);
        }
        return item.getSize();
    }

    public void notifyEvicted(ln1 key, l24 incoming) {
        // The listener is read once so that a concurrent d(null) cannot clear it between the check
        // and the call.
        kh2.a listener = this.listener;
        if (listener != null && incoming != null) {
            listener.c(incoming);
        }
    }
}
