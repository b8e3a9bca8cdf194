/*
 * Lazily created singleton with three steps. resolveUrl makes a path absolute against EnvManager's
 * media host, getSizedImageUrl appends the resize query, and load runs both before handing the URL
 * to Glide for the view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huawei.chaspark.environment.EnvManager;

/**
 * Turns the image paths the server sends into URLs on the media host (optionally resized by the
 * object store) and loads them into image views with Glide.
 */
public final class ImageLoader {
    private static final String RESIZE_PARAM = "x-image-process=image/resize,w_";
    /**
     * Declaring this volatile, together with the double check in getInstance, makes a fully built
     * instance visible to every thread and ensures only one is created.
     */
    private static volatile ImageLoader instance;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Full URLs are kept; a path is put under the current environment's media host. Empty gives "".
     */
    public String resolveUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String host = EnvManager.currentConfig().getMediaHost();
        // Only one leading slash is dropped before appending to the host, so "/img/a.png" becomes
        // host + "img/a.png".
        return host + (url.startsWith("/") ? url.substring(1) : url);
    }

    /**
     * The resolved URL with the object store's resize-to-width parameter; an empty size adds none.
     */
    public String getSizedImageUrl(String url, String size) {
        String resolved = resolveUrl(url);
        if (TextUtils.isEmpty(resolved) || TextUtils.isEmpty(size)) {
            return resolved;
        }
        return resolved + (resolved.contains("?") ? "&" : "?") + RESIZE_PARAM + size;
    }

    public void load(Context context, String url, ImageView imageView) {
        load(context, url, imageView, null);
    }

    /**
     * Skips the load when the view is missing or the context is a finishing activity.
     */
    public void load(Context context, String url, ImageView imageView, String size) {
        if (context == null || imageView == null) {
            return;
        }
        // Glide rejects loads started for a destroyed activity, so finishing or destroyed
        // activities return early. Other contexts are passed straight to Glide.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        Glide.with(context).load(getSizedImageUrl(url, size)).into(imageView);
    }
}
