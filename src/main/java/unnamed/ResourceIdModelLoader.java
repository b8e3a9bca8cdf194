/*
 * Serves Glide loads whose model is an Integer Android resource ID, with the type of data chosen
 * by a ResourceOpener. Each of the three factories is also its own opener, so build passes the
 * factory itself to the loader. buildLoadData picks Resources from a theme given in the load
 * options, or else from the application context, and returns a LoadData keyed on the ID with a
 * ResourceFetcher. The fetcher opens the resource at once in loadData, keeps it in data, and
 * closes it through the same opener in cleanup.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.IOException;
import java.io.InputStream;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.resource.drawable.ResourceDrawableDecoder;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.resource.drawable.DrawableDecoderCompat;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public final class ResourceIdModelLoader implements ModelLoader {
    /**
     * The application context is kept, so a loader never holds on to the context that created it.
     */
    public final Context context;
    public final ResourceOpener opener;

    public ResourceIdModelLoader(Context context, ResourceOpener resourceOpener) {
        this.context = context.getApplicationContext();
        this.opener = resourceOpener;
    }

    /**
     * Opens resources as drawables; its close does nothing, since a Drawable has nothing to
     * release.
     */
    public static final class DrawableResourceFactory implements ModelLoaderFactory, ResourceOpener {
        public final Context context;

        public DrawableResourceFactory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiModelLoaderFactory) {
            return new ResourceIdModelLoader(this.context, this);
        }

        @Override
        public void teardown() {
        }

        @Override
        public Class getDataClass() {
            return Drawable.class;
        }

        @Override
        public void close(Object data) {
            close((Drawable) data);
        }

        public void close(Drawable drawable) {
        }

        @Override
        public Drawable openResource(Resources.Theme theme, Resources resources, int resourceId) {
            // Passing the theme lets themed attributes inside the drawable resolve; the theme may
            // be null when the load options carry none.
            return DrawableDecoderCompat.getDrawable(this.context, resourceId, theme);
        }
    }

    /**
     * Opens raw resources as AssetFileDescriptors, which cleanup must close to release the file
     * handle.
     */
    public static final class FileDescriptorResourceFactory implements ModelLoaderFactory, ResourceOpener {
        public final Context context;

        public FileDescriptorResourceFactory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiModelLoaderFactory) {
            return new ResourceIdModelLoader(this.context, this);
        }

        @Override
        public void teardown() {
        }

        @Override
        public Class getDataClass() {
            return AssetFileDescriptor.class;
        }

        @Override
        public void close(Object data) throws IOException {
            close((AssetFileDescriptor) data);
        }

        public void close(AssetFileDescriptor assetFileDescriptor) throws IOException {
            assetFileDescriptor.close();
        }

        @Override
        public AssetFileDescriptor openResource(Resources.Theme theme, Resources resources, int resourceId) {
            // Throws Resources.NotFoundException when the resource cannot be opened, and loadData
            // reports that as a failed load.
            return resources.openRawResourceFd(resourceId);
        }
    }

    /**
     * Opens raw resources as InputStreams; the fetcher's cleanup closes the stream once Glide is
     * done with it.
     */
    public static final class StreamResourceFactory implements ModelLoaderFactory, ResourceOpener {
        public final Context context;

        public StreamResourceFactory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiModelLoaderFactory) {
            return new ResourceIdModelLoader(this.context, this);
        }

        @Override
        public void teardown() {
        }

        @Override
        public Class getDataClass() {
            return InputStream.class;
        }

        @Override
        public void close(Object data) throws IOException {
            close((InputStream) data);
        }

        public void close(InputStream inputStream) throws IOException {
            inputStream.close();
        }

        @Override
        public InputStream openResource(Resources.Theme theme, Resources resources, int resourceId) {
            return resources.openRawResource(resourceId);
        }
    }

    public static ModelLoaderFactory fileDescriptorFactory(Context context) {
        return new FileDescriptorResourceFactory(context);
    }

    public static ModelLoaderFactory drawableFactory(Context context) {
        return new DrawableResourceFactory(context);
    }

    public static ModelLoaderFactory streamFactory(Context context) {
        return new StreamResourceFactory(context);
    }

    /**
     * The model is cast without a check, so a model that is not an Integer throws
     * ClassCastException; any Integer is accepted.
     */
    @Override
    public boolean handles(Object model) {
        return canHandle((Integer) model);
    }

    @Override
    public ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options filterOptions) {
        return buildLoadData((Integer) model, width, height, filterOptions);
    }

    public boolean canHandle(Integer resourceId) {
        return true;
    }

    public ModelLoader.LoadData buildLoadData(Integer resourceId, int width, int height, Options filterOptions) {
        // The theme option is optional; taking Resources from the theme keeps its attributes and
        // resources consistent.
        Resources.Theme theme = (Resources.Theme) filterOptions.get(ResourceDrawableDecoder.THEME);
        Resources resources = theme != null ? theme.getResources() : this.context.getResources();
        // The cache key is built from the resource ID alone.
        return new ModelLoader.LoadData(new ObjectKey(resourceId), new ResourceFetcher(theme, resources, this.opener, resourceId.intValue()));
    }

    /**
     * Supplies the data type, how to open a resource ID, and how to release what was opened; each
     * factory implements it for one data type.
     */
    public interface ResourceOpener {
        void close(Object data) throws IOException;

        Class getDataClass();

        Object openResource(Resources.Theme theme, Resources resources, int resourceId);
    }

    public static final class ResourceFetcher implements DataFetcher {
        /**
         * Null until loadData succeeds; cleanup closes it only when it was set.
         */
        public Object data;
        public final ResourceOpener opener;
        public final int resourceId;
        public final Resources resources;
        public final Resources.Theme theme;

        /**
         * Nothing to cancel: loadData opens the resource synchronously on the calling thread.
         */
        @Override
        public void cancel() {
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }

        public ResourceFetcher(Resources.Theme theme, Resources resources, ResourceOpener resourceOpener, int resourceId) {
            this.theme = theme;
            this.resources = resources;
            this.opener = resourceOpener;
            this.resourceId = resourceId;
        }

        @Override
        public Class getDataClass() {
            return this.opener.getDataClass();
        }

        @Override
        public void loadData(Priority priority, DataFetcher.DataCallback dataCallback) {
            try {
                Object opened = this.opener.openResource(this.theme, this.resources, this.resourceId);
                this.data = opened;
                dataCallback.onDataReady(opened);
            } catch (Resources.NotFoundException e) {
                dataCallback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
            Object data = this.data;
            if (data != null) {
                try {
                    // An IOException while closing is swallowed, since the load has already
                    // finished.
                    this.opener.close(data);
                } catch (IOException e) {
                }
            }
        }
    }
}
