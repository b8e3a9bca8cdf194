/*
 * Glide model loader that accepts plain strings, turns each into a Uri, and passes loading to a
 * delegate loader for Uri models. Each nested factory asks Glide's MultiModelLoaderFactory for the
 * Uri loader of one data type (InputStream, ParcelFileDescriptor or AssetFileDescriptor) and wraps
 * it. Because handles accepts every string, the real filtering happens when load data is built.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.File;
import java.io.InputStream;

/**
 * 支持String.
 */
public class StringUriLoader implements ModelLoader {
  public final ModelLoader delegate;

  public StringUriLoader(ModelLoader delegate) {
    this.delegate = delegate;
  }

  public static Uri toUri(String model) {
    if (TextUtils.isEmpty(model)) {
      return null;
    }

    Uri uri;
    if (model.charAt(0) == '/') {
      uri = toFileUri(model);
    } else {
       uri = Uri.parse(model);
      // Without a scheme the string is treated as a file path.
      if (uri.getScheme() == null) {
        uri = toFileUri(model);
      }
    }
    return uri;
  }

  public static Uri toFileUri(String model) {
    return Uri.fromFile(new File(model));
  }

  @Override
  public boolean handles(Object item) {
    // Items are cast to String, so this loader must only be registered for String models.
    return canHandlePath((String)item);
  }

  @Override
  public ModelLoader.LoadData buildLoadData(Object path, int width, int height, Options options) {
    return buildLoadDataForPath((String) path, width, height, options);
  }

  public ModelLoader.LoadData buildLoadDataForPath(String model, int width, int height, Options options) {
    Uri uri = toUri(model);
    // A null return tells Glide this loader cannot load the model. That happens for empty strings
    // and for URIs whose scheme the delegate does not accept.
    if (uri == null || !delegate.handles(uri)) {
      return null;
    }
    return delegate.buildLoadData(uri, width, height, options);
  }

  public boolean canHandlePath(String model) {
    return true;
  }

  /** Factory for loading {@link InputStream}s from Strings. */
  public static class InputStreamFactory implements ModelLoaderFactory {
    @Override
    public ModelLoader build(MultiModelLoaderFactory multiFactory) {
      // The wrapped loader is whatever Glide has registered for Uri to InputStream, so support for
      // a given scheme depends on those registrations.
      return new StringUriLoader(multiFactory.build(Uri.class, InputStream.class));
    }

    @Override
    public void teardown() {
       // Do nothing.
    }
  }

  /** Factory for loading {@link ParcelFileDescriptor}s from Strings. */
  public static class ParcelFileDescriptorFactory implements ModelLoaderFactory {
    @Override
    public ModelLoader build(MultiModelLoaderFactory multiFactory) {
      return new StringUriLoader(multiFactory.build(Uri.class, ParcelFileDescriptor.class));
    }

    @Override
    public void teardown() {
       // Do nothing.
    }
  }

  /** Factory for loading {@link AssetFileDescriptor}s from Strings. */
  public static final class AssetFileDescriptorFactory implements ModelLoaderFactory {
    @Override
    public ModelLoader build(MultiModelLoaderFactory multiFactory) {
      return new StringUriLoader(multiFactory.build(Uri.class, AssetFileDescriptor.class));
    }

    @Override
    public void teardown() {
       // Do nothing.
    }
  }
}
