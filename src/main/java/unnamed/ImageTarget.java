package unnamed;

import android.graphics.drawable.Drawable;

/**
 * A load target that holds its request, placeholder, error and fallback drawables, and a size
 * listener.
 */
public interface ImageTarget extends LoadTarget {
    ImageRequest getRequest();

    void onResourceReady(Object resource, ItemFilter itemFilter);

    void removeSizeListener(ValueChangeListener valueChangeListener);

    void setErrorDrawable(Drawable drawable);

    void setFallback(Drawable drawable);

    void setPlaceholder(Drawable drawable);

    void setRequest(ImageRequest request);

    void setSizeListener(ValueChangeListener valueChangeListener);
}
