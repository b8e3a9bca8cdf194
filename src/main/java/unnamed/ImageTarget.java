/*
 * Declares an image-loading target that is also a Glide lifecycle listener: it holds its current
 * Request, receives the loaded resource with a transition, takes placeholder, error and fallback
 * drawables, and adds or removes size callbacks.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

public interface ImageTarget extends LifecycleListener {
    Request getRequest();

    void onResourceReady(Object resource, Transition itemFilter);

    void removeSizeListener(SizeReadyCallback valueChangeListener);

    void setErrorDrawable(Drawable drawable);

    void setFallback(Drawable drawable);

    void setPlaceholder(Drawable drawable);

    void setRequest(Request request);

    void setSizeListener(SizeReadyCallback valueChangeListener);
}
