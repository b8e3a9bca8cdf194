package unnamed;

import java.util.Collections;
import java.util.Map;

public interface MapProvider {
  MapProvider EMPTY =
      new MapProvider() {
        @Override
        public Map asMap() {
          // Every call returns the same immutable empty map.
          return Collections.emptyMap();
        }
      };

  MapProvider DEFAULT = new DefaultMapProvider.Builder().build();

  /** Returns the provided values as a {@link Map}. */
  Map asMap();
}
