/*
 * Glide-style loader contract: canHandle tells whether a model is supported, and buildLoadData
 * returns the keys and fetcher used to load it at a requested size.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.util.Preconditions;

/**
 * An interface for retrieving data associated with a particular model in order to load
 * that data into memory.
 */
public interface ModelLoader {
   ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options);

   boolean canHandle(Object model);

   public static class LoadData {
      public final List alternateKeys;
      public final Key sourceKey;
      public final DataFetcher fetcher;

      public LoadData(Key sourceKey, DataFetcher fetcher) {
         // With no alternate keys given, an empty list is stored, so alternateKeys is never null.
         this(sourceKey, Collections.emptyList(), fetcher);
      }

      public LoadData(Key sourceKey, List alternateKeys, DataFetcher fetcher) {
         // Each argument goes through Glide's Preconditions.checkNotNull, so a null key, list or
         // fetcher throws at construction.
         this.sourceKey = (Key)Preconditions.checkNotNull(sourceKey);
         this.alternateKeys = (List)Preconditions.checkNotNull(alternateKeys);
         this.fetcher = (DataFetcher)Preconditions.checkNotNull(fetcher);
      }
   }
}
