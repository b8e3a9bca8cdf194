package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * A factory for extractor instances.
 */
public interface ExtractorFactory {

  /** The default {@link ExtractorFactory} instance. */
  ExtractorFactory defaultFactory = new DefaultExtractorFactory();

  /**
   * Returns a new extractor instance for the given media.
   */
  RecreatableExtractor createExtractor(
      Uri uri,
      androidx.media3.common.h mediaFormat,
      List muxedCaptionFormats,
      qw4 timestampAdjuster,
      Map responseHeadersProvider,
      ax0 input,
      PlayerIdentifier playerId)
      throws IOException;

}
