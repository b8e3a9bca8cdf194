/*
 * Supplies a map of values: EMPTY returns an empty map and DEFAULT returns the headers of an empty
 * Glide LazyHeaders build.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

import com.bumptech.glide.load.model.LazyHeaders;

public interface MapProvider {
  MapProvider EMPTY =
      new MapProvider() {
        @Override
        public Map asMap() {
          return Collections.emptyMap();
        }
      };

  MapProvider DEFAULT = new LazyHeaders.Builder().build()::getHeaders;

  /** Returns the provided values as a {@link Map}. */
  Map asMap();
}
