package unnamed;

import java.io.IOException;

/**
 * An interface for decoding sources into decoded resources.
 */
public interface ResourceDecoder {
  /**
   * Returns {@code true} if this decoder can decode the given source.
   */
  boolean canDecode(Object source, FilterOptions options) throws IOException;

  /**
   * Returns a decoded resource for the given source data.
   *
   * @see #canDecode(Object, FilterOptions)
   */
  DecodedResource decode(Object source, int width, int height, FilterOptions options)
      throws IOException;
}
