/*
 * Serves Glide loads for Uri models whose scheme is file, content or android.resource. UriLoader
 * builds each LoadData from an ObjectKey of the Uri and a fetcher from its StreamOpener. Each of
 * the three nested factories acts both as the ModelLoaderFactory that builds a UriLoader and as
 * the StreamOpener that loader uses. They differ only in the fetcher they open, which yields an
 * AssetFileDescriptor, an InputStream or a ParcelFileDescriptor.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public class UriLoader implements ModelLoader {
    /**
     * Only these three schemes are accepted. A Uri with no scheme yields null, which is not in the
     * set, so handles returns false.
     */
    public static final Set ALLOWED_SCHEMES = Collections.unmodifiableSet(new HashSet(Arrays.asList("file", "content", ContentResolver.SCHEME_ANDROID_RESOURCE)));
    public final StreamOpener uriOpener;

    public UriLoader(StreamOpener streamOpener) {
        this.uriOpener = streamOpener;
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        // The model is cast to Uri, as in handles, so any other model type throws
        // ClassCastException.
        return buildLoadDataFor((Uri) model, width, height, options);
    }

    @Override
    public boolean handles(Object model) {
        return isSchemeSupported((Uri) model);
    }

    /**
     * Width, height and options are not used; the key depends on the Uri alone, so loads of one
     * Uri at different sizes share it.
     */
    public LoadData buildLoadDataFor(Uri uri, int width, int height, Options options) {
        return new LoadData(new ObjectKey(uri), uriOpener.open(uri));
    }

    public boolean isSchemeSupported(Uri uri) {
        return ALLOWED_SCHEMES.contains(uri.getScheme());
    }

    public interface StreamOpener {
        DataFetcher open(Uri uri);
    }


    public static final class ContentLoaderFactory implements ModelLoaderFactory, StreamOpener {
        public final ContentResolver resolver;

        public ContentLoaderFactory(ContentResolver contentResolver) {
            this.resolver = contentResolver;
        }

        @Override
        public DataFetcher open(Uri uri) {
            return new AssetFileDescriptorLocalUriFetcher(resolver, uri);
        }

        /**
         * The factory passes itself as the opener, so the loader opens each Uri with this
         * factory's fetcher type; multiFactory is not consulted.
         */
        @Override
        public ModelLoader build(MultiModelLoaderFactory multiFactory) {
            return new UriLoader(this);
        }

        /**
         * Nothing to release: the factory holds only the ContentResolver it was given.
         */
        @Override
        public void teardown() {
        }
    }
    /**
     * Same shape as ContentLoaderFactory, but opens a StreamLocalUriFetcher.
     */
    public static class ContentStreamFactory implements ModelLoaderFactory, StreamOpener {
        public final ContentResolver resolver;

        public ContentStreamFactory(ContentResolver contentResolver) {
            this.resolver = contentResolver;
        }

        @Override
        public DataFetcher open(Uri uri) {
            return new StreamLocalUriFetcher(resolver, uri);
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiFactory) {
            return new UriLoader(this);
        }

        @Override
        public void teardown() {
        }
    }

    /**
     * Same shape as ContentLoaderFactory, but opens a FileDescriptorLocalUriFetcher.
     */
    public static class ContentResourceFactory implements ModelLoaderFactory, StreamOpener {
        public final ContentResolver resolver;

        public ContentResourceFactory(ContentResolver contentResolver) {
            this.resolver = contentResolver;
        }

        @Override
        public DataFetcher open(Uri uri) {
            return new FileDescriptorLocalUriFetcher(resolver, uri);
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiFactory) {
            return new UriLoader(this);
        }

        @Override
        public void teardown() {
        }
    }
}
