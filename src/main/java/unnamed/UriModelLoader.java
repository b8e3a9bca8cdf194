/*
 * Glide model loader for MediaStore image Uris that serves only thumbnail-sized requests. The
 * factory builds a new loader on each call, holding the application context. handles casts the
 * model to Uri and accepts only MediaStore image Uris. buildLoadData returns a ThumbFetcher keyed
 * by the Uri when the requested size is thumbnail-sized, and otherwise returns null, so this
 * loader supplies no data for that request.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/** A {@link ModelLoader} for {@link Uri} models. */
public class UriModelLoader implements ModelLoader {
    public final Context appContext;

    public UriModelLoader(Context context) {
        // Keeps the application context rather than the passed one, so the loader holds no
        // reference to an activity.
        appContext = context.getApplicationContext();
    }

    @Override
    public boolean handles(Object o) {
        return canHandleUri((Uri) o);
    }

    @Override
    public LoadData buildLoadData(Object o, int width, int height, Options options) {
        return buildLoadData((Uri) o, width, height, options);
    }

    /** Factory for {@link UriModelLoader}. */
    public static class UriModelLoaderFactory implements ModelLoaderFactory {
        public final Context appContext;

        public UriModelLoaderFactory(Context appContext) {
            this.appContext = appContext;
        }

        @Override
        public void teardown() {
            // Do nothing.
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiFactory) {
            return new UriModelLoader(appContext);
        }
    }

    public LoadData buildLoadData(Uri model, int width, int height, Options options) {
        if (MediaStoreUtil.isThumbnailSize(width, height)) {
            // ObjectKey(model) makes the Uri itself the cache key.
            return new LoadData(new ObjectKey(model), ThumbFetcher.buildImageFetcher(appContext, model));
        }
        return null;
    }

    public boolean canHandleUri(Uri uri) {
        return MediaStoreUtil.isMediaStoreImageUri(uri);
    }
}
