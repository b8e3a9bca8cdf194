package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * An interface for retrieving data associated with a particular model in order to load
 * that data into memory.
 */
public interface ModelLoader {
   ModelLoader.LoadData buildLoadData(Object model, int width, int height, FilterOptions options);

   boolean canHandle(Object model);

   /**
    * All three fields are checked non-null at construction. The two-argument constructor uses an
    * empty list of alternate keys.
    */
   public static class LoadData {
      public final List alternateKeys;
      public final LoadKey sourceKey;
      public final DataFetcher fetcher;

      public LoadData(LoadKey sourceKey, DataFetcher fetcher) {
         this(sourceKey, Collections.emptyList(), fetcher);
      }

      public LoadData(LoadKey sourceKey, List alternateKeys, DataFetcher fetcher) {
         this.sourceKey = (LoadKey)NullCheck.checkNotNull(sourceKey);
         this.alternateKeys = (List)NullCheck.checkNotNull(alternateKeys);
         this.fetcher = (DataFetcher)NullCheck.checkNotNull(fetcher);
      }
   }
}
