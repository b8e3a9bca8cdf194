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

/**
 * Loads an Integer resource ID through a ResourceOpener. The opener decides whether the result is
 * a Drawable, an AssetFileDescriptor or an InputStream, and how it is released.
 */
public final class ResourceIdModelLoader implements ModelLoader {
    public final Context context;
    public final ResourceOpener opener;

    public ResourceIdModelLoader(Context context, ResourceOpener resourceOpener) {
        // Keeps the application context, so the loader does not keep a shorter-lived context
        // alive.
        this.context = context.getApplicationContext();
        this.opener = resourceOpener;
    }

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
        public void close(Object obj) {
            close((Drawable) obj);
        }

        /**
         * Drawables need no release, so cleanup does nothing for them.
         */
        public void close(Drawable drawable) {
        }

        @Override
        public Drawable openResource(Resources.Theme theme, Resources resources, int i) {
            return DrawableDecoderCompat.getDrawable(this.context, i, theme);
        }
    }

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
        public void close(Object obj) throws IOException {
            close((AssetFileDescriptor) obj);
        }

        public void close(AssetFileDescriptor assetFileDescriptor) throws IOException {
            assetFileDescriptor.close();
        }

        @Override
        public AssetFileDescriptor openResource(Resources.Theme theme, Resources resources, int i) {
            return resources.openRawResourceFd(i);
        }
    }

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
        public void close(Object obj) throws IOException {
            close((InputStream) obj);
        }

        public void close(InputStream inputStream) throws IOException {
            inputStream.close();
        }

        @Override
        public InputStream openResource(Resources.Theme theme, Resources resources, int i) {
            return resources.openRawResource(i);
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

    @Override
    public boolean handles(Object obj) {
        return canHandle((Integer) obj);
    }

    @Override
    public ModelLoader.LoadData buildLoadData(Object obj, int i, int i2, Options filterOptions) {
        return buildLoadData((Integer) obj, i, i2, filterOptions);
    }

    /**
     * Accepts every Integer. An ID that cannot be opened shows up later, in loadData.
     */
    public boolean canHandle(Integer num) {
        return true;
    }

    public ModelLoader.LoadData buildLoadData(Integer num, int i, int i2, Options filterOptions) {
        // A theme passed in the options wins, and its own Resources are used so themed attributes
        // resolve. Without a theme, the application context's Resources apply.
        Resources.Theme theme = (Resources.Theme) filterOptions.get(ResourceDrawableDecoder.THEME);
        Resources resources = theme != null ? theme.getResources() : this.context.getResources();
        return new ModelLoader.LoadData(new ObjectKey(num), new ResourceFetcher(theme, resources, this.opener, num.intValue()));
    }

    public interface ResourceOpener {
        void close(Object obj) throws IOException;

        Class getDataClass();

        Object openResource(Resources.Theme theme, Resources resources, int i);
    }

    public static final class ResourceFetcher implements DataFetcher {
        public Object data;
        public final ResourceOpener opener;
        public final int resourceId;
        public final Resources resources;
        public final Resources.Theme theme;

        /**
         * Opening happens synchronously inside loadData, so nothing is in flight to cancel.
         */
        @Override
        public void cancel() {
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }

        public ResourceFetcher(Resources.Theme theme, Resources resources, ResourceOpener resourceOpener, int i) {
            this.theme = theme;
            this.resources = resources;
            this.opener = resourceOpener;
            this.resourceId = i;
        }

        @Override
        public Class getDataClass() {
            return this.opener.getDataClass();
        }

        /**
         * Only Resources.NotFoundException is reported through onLoadFailed. Any other exception
         * from the opener propagates to the caller.
         */
        @Override
        public void loadData(Priority priority, DataFetcher.DataCallback dataCallback) {
            try {
                Object openResource = this.opener.openResource(this.theme, this.resources, this.resourceId);
                // The opened value is kept so cleanup() can close it later.
                this.data = openResource;
                dataCallback.onDataReady(openResource);
            } catch (Resources.NotFoundException e) {
                dataCallback.onLoadFailed(e);
            }
        }

        /**
         * Closes whatever loadData opened. Close failures are ignored. If loadData never
         * succeeded, data is null and nothing happens.
         */
        @Override
        public void cleanup() {
            Object obj = this.data;
            if (obj != null) {
                try {
                    this.opener.close(obj);
                } catch (IOException e) {
                }
            }
        }
    }
}
