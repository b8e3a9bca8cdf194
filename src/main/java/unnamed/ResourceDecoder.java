package unnamed;

import java.io.IOException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

/**
 * An interface for decoding sources into decoded resources.
 */
public interface ResourceDecoder {
  /**
   * Returns {@code true} if this decoder can decode the given source.
   */
  boolean canDecode(Object source, Options options) throws IOException;

  /**
   * Returns a decoded resource for the given source data.
   *
   * @see #canDecode(Object, Options)
   */
  Resource decode(Object source, int width, int height, Options options)
      throws IOException;
}
