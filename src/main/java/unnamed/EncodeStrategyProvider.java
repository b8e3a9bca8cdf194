package unnamed;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;

/**
 * Provides an {@link EncodeStrategy} for a given option set.
 */
public interface EncodeStrategyProvider extends FileFilterDelegate {
  /**
   * Extends FileFilterDelegate, so implementers must supply its members too.
   */
  EncodeStrategy getEncodeStrategy(Options options);
}
