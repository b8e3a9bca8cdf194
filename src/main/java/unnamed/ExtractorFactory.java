package unnamed;

import android.net.Uri;

import androidx.media3.common.Format;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.extractor.ExtractorInput;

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
      Format mediaFormat,
      List muxedCaptionFormats,
      TimestampAdjuster timestampAdjuster,
      Map responseHeadersProvider,
      ExtractorInput input,
      PlayerId playerId)
      throws IOException;

}
