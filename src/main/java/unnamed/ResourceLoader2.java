/*
 * Lets Glide load integer Android resource ids: each id is turned into an android.resource Uri,
 * which is handed to a wrapped Uri loader. The three factories differ only in which wrapped loader
 * they supply. Ids that Resources cannot resolve yield null load data.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import java.io.InputStream;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.UnitModelLoader;

public class ResourceLoader2 implements ModelLoader {

    public final ModelLoader uriLoader;
    public final Resources resources;

    public ResourceLoader2(Resources resources, ModelLoader uriLoader) {
        this.resources = resources;
        this.uriLoader = uriLoader;
    }

    @Override
    public boolean handles(Object integer) {
        // The model must be an Integer; handlesId accepts every id, so a bad id only shows up in
        // buildLoadData.
        return handlesId((Integer) integer);
    }

    @Override
    public LoadData buildLoadData(Object integer, int width, int height, Options options) {
        return loadResource((Integer) integer, width, height, options);
    }

    public ModelLoader.LoadData loadResource(Integer resourceId, int width, int height, Options options) {
        Uri uri = getResourceUri(resourceId);
        // A null Uri becomes null load data, which Glide treats as this loader being unable to
        // load the model.
        return uri == null ? null : this.uriLoader.buildLoadData(uri, width, height, options);
    }

    public final Uri getResourceUri(Integer resourceId) {
        Uri uri = null;

        try {
            String resourcePackage = this.resources.getResourcePackageName(resourceId);
            String resourceType = this.resources.getResourceTypeName(resourceId);
            String resourceName = this.resources.getResourceEntryName(resourceId);
            uri = Uri.parse("android.resource://" + resourcePackage + '/' + resourceType + '/' + resourceName);
        } catch (Resources.NotFoundException ex) {
            // Writes a warning only when the "ResourceLoader" tag is loggable at level 5
            // (Log.WARN); either way the Uri stays null.
            if (Log.isLoggable("ResourceLoader", 5)) {
                Log.w("ResourceLoader", "Received invalid resource id: " + resourceId, ex);
            }
        }

        return uri;
    }

    public boolean handlesId(Integer resourceId) {
        return true;
    }

    public static class ResourceLoaderFactory implements ModelLoaderFactory {
        public final Resources resources;

        public ResourceLoaderFactory(Resources resources) {
            this.resources = resources;
        }

        /**
         * There is nothing to release, since the factory keeps only the Resources reference.
         */
        @Override
        public void teardown() {
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiFactory) {
            // Passes the Uri to UnitModelLoader.getInstance(), unlike the two factories below,
            // which ask multiFactory for a Uri loader.
            return new ResourceLoader2(this.resources, UnitModelLoader.getInstance());
        }
    }

    public static class InputStreamFactory implements ModelLoaderFactory {
        public final Resources resources;

        public InputStreamFactory(Resources resources) {
            this.resources = resources;
        }

        @Override
        public void teardown() {

        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiFactory) {
            // Resource ids load as InputStreams by handing the built Uri to the Uri-to-InputStream
            // loader that multiFactory supplies.
            return new ResourceLoader2(this.resources, multiFactory.build(Uri.class, InputStream.class));
        }
    }

    public static final class AssetFileDescriptorFactory implements ModelLoaderFactory {

        public final Resources resources;

        public AssetFileDescriptorFactory(Resources resources) {
            this.resources = resources;
        }

        @Override
        public void teardown() {
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiFactory) {
            // Works the same way, but the Uri is opened as an AssetFileDescriptor.
            return new ResourceLoader2(this.resources, multiFactory.build(Uri.class, AssetFileDescriptor.class));
        }
    }

}
