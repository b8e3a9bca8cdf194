/*
 * Glide model loader that turns MediaStore content URIs into local File objects. The factory
 * creates the loader, which accepts only MediaStore URIs and pairs each one with a fetcher. When
 * Glide starts the load, the fetcher queries the DATA column for a file path. The URI itself is
 * the cache key, so loads of equal URIs share cached results.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

public final class ContentUriModelLoader implements ModelLoader {
  public final Context context;

  public ContentUriModelLoader(Context context) {
    this.context = context;
  }

  @Override
  public ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options) {
    // Assumes the model is a Uri; any other type fails the cast.
    return buildLoadDataForUri((Uri) model, width, height, options);
  }

  public ModelLoader.LoadData buildLoadDataForUri(Uri uri, int width, int height, Options options) {
    return new ModelLoader.LoadData(new ObjectKey(uri), new ContentUriModelLoader.LocalFileFetcher(context, uri));
  }

  public boolean isLocalUri(Uri uri) {
    return MediaStoreUtil.isMediaStoreUri(uri);
  }

  @Override
  public boolean handles(Object uri) {
    return isLocalUri((Uri) uri);
  }

  public static final class ContentUriLoaderFactory implements ModelLoaderFactory {
    public final Context context;

    public ContentUriLoaderFactory(Context context) {
      this.context = context;
    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory multiFactory) {
      // Each build call yields a new loader bound to the factory's context; nothing is pooled, so
      // teardown has nothing to release.
      return new ContentUriModelLoader(context);
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }

  public static class LocalFileFetcher implements DataFetcher {
    public static final String[] DATA_COLUMNS = {MediaStore.Images.Media.DATA};
    public final Context context;
    public final Uri uri;

    public LocalFileFetcher(Context context, Uri uri) {
      this.context = context;
      this.uri = uri;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback dataCallback) {
      String filePath;
      // The query runs on the calling thread and asks only for the DATA column; a null cursor or
      // zero rows leaves the path null.
      Cursor cursor = context.getContentResolver().query(uri, DATA_COLUMNS, null, null, null);
      try {
        if (cursor != null && cursor.moveToFirst()) {
          // getColumnIndexOrThrow throws IllegalArgumentException if the column is absent; the
          // finally block still closes the cursor before that exception propagates.
          filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        } else {
          filePath = null;
        }
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
      // A null path and an empty path are both reported as a FileNotFoundException naming the URI.
      if (!TextUtils.isEmpty(filePath)) {
        dataCallback.onDataReady(new File(filePath));
      } else {
        dataCallback.onLoadFailed(new FileNotFoundException("Failed to find file path for: " + uri));
      }
    }

    @Override
    public void cleanup() {
      // Do nothing.
    }

    /**
     * There is nothing to interrupt, because the query has already finished by the time loadData
     * returns.
     */
    @Override
    public void cancel() {
      // Do nothing.
    }

    @Override
    public Class getDataClass() {
      return File.class;
    }

    @Override
    public DataSource getDataSource() {
      return DataSource.LOCAL;
    }
  }
}
