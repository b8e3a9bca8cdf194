/*
 * A Glide target that puts a loaded Drawable straight into its ImageView. setResource casts the
 * resource to Drawable, so any other resource type fails with ClassCastException.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * 将 drawable 设置到 ImageView 中。
 */
public class DrawableViewTarget extends ImageViewTarget {

    public DrawableViewTarget(ImageView view) {
        super(view);
    }

    @Override
    public void setResource(Object resource) {
        setDrawable((Drawable) resource);
    }

    public void setDrawable(Drawable drawable) {
        ((ImageView) view).setImageDrawable(drawable);
    }
}
