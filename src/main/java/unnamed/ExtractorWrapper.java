/*
 * Adapts a media3 Extractor to the HLS chunk extractor interface, forwarding init, read and reset
 * calls to it. It keeps the sample Format and TimestampAdjuster only so that recreate can build a
 * fresh extractor of the same kind for the next chunk. TS and fragmented MP4 extractors count as
 * reusable and must not be recreated, while WebVTT and the packed-audio extractors are rebuilt
 * instead. Every read passes the same static PositionHolder, and this class never reads back a
 * seek position the extractor may write there.
 */
package unnamed;

import java.io.IOException;
import androidx.media3.common.Format;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.ts.Ac3Extractor;
import androidx.media3.extractor.ts.AdtsExtractor;
import androidx.media3.extractor.ts.Ac4Extractor;
import androidx.media3.extractor.mp3.Mp3Extractor;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.extractor.ts.TsExtractor;
import androidx.media3.exoplayer.hls.HlsMediaChunkExtractor;
import androidx.media3.exoplayer.hls.WebvttExtractor;
import com.google.common.base.Preconditions;

public final class ExtractorWrapper implements HlsMediaChunkExtractor {
  public static final PositionHolder sniffPosition = new PositionHolder();

  public final Extractor extractor;
  public final Format format;
  public final TimestampAdjuster timestampAdjuster;

  public ExtractorWrapper(
      Extractor extractor, Format format, TimestampAdjuster adjuster) {
    this.extractor = extractor;
    this.format = format;
    this.timestampAdjuster = adjuster;
  }

  @Override
  public boolean read(ExtractorInput ax) throws IOException {
    // Extractor.RESULT_CONTINUE is 0, so this returns true while more data should be read and
    // false on end of input (-1) or a seek request (1).
    return extractor.read(ax, sniffPosition) == 0;
  }

  @Override
  public void init(ExtractorOutput bx) {
    extractor.init(bx);
  }

  @Override
  public void onTruncatedSegmentParsed() {
    // Seeking to position 0 at time 0 resets the extractor's parsing state, so the next segment
    // starts from a clean state.
    extractor.seek(0L, 0L);
  }

  @Override
  public boolean isPackedAudioExtractor() {
    // These four types read elementary audio streams with no container, which is what the
    // packed-audio check reports.
    return extractor instanceof AdtsExtractor
        || extractor instanceof Ac3Extractor
        || extractor instanceof Ac4Extractor
        || extractor instanceof Mp3Extractor;
  }

  @Override
  public boolean isReusable() {
    // Only TS and fragmented MP4 extractors are kept across chunks; recreate refuses both.
    return extractor instanceof TsExtractor || extractor instanceof FragmentedMp4Extractor;
  }

  @Override
  public HlsMediaChunkExtractor recreate() {
    // Throws IllegalStateException for a reusable extractor, so callers must check isReusable
    // first.
    Preconditions.checkState(!isReusable());
    Extractor recreatedExtractor;
    // WebVTT needs the format's language and the same timestamp adjuster; the audio types take no
    // arguments. Example: an Mp3Extractor yields a new Mp3Extractor wrapped with the same format
    // and adjuster. Any other type reaches the final branch and throws.
    if (extractor instanceof WebvttExtractor) {
      recreatedExtractor =
          new WebvttExtractor(format.language, timestampAdjuster);
    } else if (extractor instanceof AdtsExtractor) {
      recreatedExtractor = new AdtsExtractor();
    } else if (extractor instanceof Ac3Extractor) {
      recreatedExtractor = new Ac3Extractor();
    } else if (extractor instanceof Ac4Extractor) {
      recreatedExtractor = new Ac4Extractor();
    } else if (extractor instanceof Mp3Extractor) {
      recreatedExtractor = new Mp3Extractor();
    } else {
      throw new IllegalStateException(
          "Unexpected extractor type for recreation: " + extractor.getClass().getSimpleName());
    }
    return new ExtractorWrapper(recreatedExtractor, format, timestampAdjuster);
  }
}
