package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.MpegAudioUtil;
import androidx.media3.extractor.TrackOutput;
import androidx.media3.extractor.ts.ElementaryStreamReader;
import androidx.media3.extractor.ts.TsPayloadReader;
import com.google.common.base.Preconditions;

/** Parses a continuous audio byte stream and extracts individual frames. */
public final class AdtsReader implements ElementaryStreamReader {

  /**
   * The reader cycles through these states in order: find the sync word, then read the 4-byte
   * header, then read the rest of the frame, then search again.
   */
  private static final int STATE_FINDING_SAMPLE = 0;
  private static final int STATE_READING_HEADER = 1;
  private static final int STATE_READING_SAMPLE = 2;

  /**
   * Marks that no timestamp is known yet. While it is set, finished frames get no sample metadata.
   */
  private static final long TIME_UNSET = -9223372036854775807L;

  private final String language;
  private final ParsableByteArray headerScratch;
  private final MpegAudioUtil.Header headerParser;

  private String mimeType;
  private TrackOutput trackOutput;

  private int state;

  // Used to find the header.
  private boolean hasOutputFormat;
  private boolean previousByteWasFF;

  // Used when reading the samples.
  private long timeUs;
  private int frameSize;
  private int sampleBytesRead;
  private long frameDurationUs;

  public AdtsReader() {
    this(null);
  }

  public AdtsReader(String language) {
    state = STATE_FINDING_SAMPLE;
    // Holds the 4-byte header. Bytes 0 and 1 are the sync word, filled here and by findSyncWord;
    // readHeader fills bytes 2 and 3.
    headerScratch = new ParsableByteArray(4);
    // The first header byte is always 0xFF.
    headerScratch.getData()[0] = (byte) 0xFF;
    headerParser = new MpegAudioUtil.Header();
    timeUs = TIME_UNSET;
    this.language = language;
  }

  @Override
  public void consume(ParsableByteArray data) {
    // createTracks must run before any data is consumed.
    Preconditions.checkNotNull(trackOutput);
    // A frame or header may span several calls. State and sampleBytesRead carry the progress from
    // one call to the next.
    while (data.bytesLeft() > 0) {
      switch (state) {
        case STATE_FINDING_SAMPLE:
          findSyncWord(data);
          break;
        case STATE_READING_HEADER:
          readHeader(data);
          break;
        case STATE_READING_SAMPLE:
          consumeSamplePayload(data);
          break;
        default:
          throw new IllegalStateException();
      }
    }
  }

  @Override
  public void packetFinished(boolean isEndOfInput) {
    // Do nothing.
  }

  @Override
  public void createTracks(ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator idGenerator) {
    idGenerator.generateNewId();
    mimeType = idGenerator.getFormatId();
    trackOutput = extractorOutput.track(idGenerator.getTrackId(), 1);
  }

  @Override
  public void packetStarted(long pesTimeUs, int flags) {
    // An unset timestamp is ignored, so the time extrapolated from frame durations keeps running.
    if (pesTimeUs != TIME_UNSET) {
      timeUs = pesTimeUs;
    }
  }

  @Override
  public void seek() {
    state = STATE_FINDING_SAMPLE;
    sampleBytesRead = 0;
    previousByteWasFF = false;
    // hasOutputFormat is not cleared, so the format is sent only once per reader.
    timeUs = TIME_UNSET;
  }

  // Internal methods.

  /**
   * Attempts to locate the start of the next sample payload in the given {@code buffer}, advancing
   * its position to the byte that immediately follows it.
   *
   * @param buffer The source from which to read.
   */
  private void findSyncWord(ParsableByteArray buffer) {
    byte[] adtsData = buffer.getData();
    int startOffset = buffer.getPosition();
    int endOffset = buffer.limit();

    for (int i = startOffset; i < endOffset; i++) {
      boolean byteIsFF = (adtsData[i] & 0xFF) == 0xFF;
      // A sync word is 0xFF followed by a byte whose top three bits are set. previousByteWasFF
      // carries over between calls, so a pair split across two buffers is still found.
      boolean foundSyncWord = previousByteWasFF && (adtsData[i] & 0xE0) == 0xE0;
      previousByteWasFF = byteIsFF;
      if (foundSyncWord) {
        // Advance to the next state.
        buffer.setPosition(i + 1);
        // Cleared so the sync byte just matched cannot start another match.
        previousByteWasFF = false;
        headerScratch.getData()[1] = adtsData[i];
        // Two header bytes are already in headerScratch, so readHeader continues at offset 2.
        sampleBytesRead = 2;
        state = STATE_READING_HEADER;
        return;
      }
    }

    // No sync word was found, so the whole buffer is consumed.
    buffer.setPosition(endOffset);
  }

  private void readHeader(ParsableByteArray source) {
    // Reads only the bytes still missing from the header. For example, with 2 held and 1
    // available, it reads 1 and waits for more.
    int bytesToRead = Math.min(source.bytesLeft(), 4 - sampleBytesRead);
    source.readBytes(headerScratch.getData(), sampleBytesRead, bytesToRead);
    sampleBytesRead += bytesToRead;
    if (sampleBytesRead < 4) {
      // Headers may be split across packets, so wait for more data.
      return;
    }

    headerScratch.setPosition(0);
    if (!headerParser.setForHeaderData(headerScratch.readInt())) {
      // Not a valid header; try again.
      sampleBytesRead = 0;
      state = STATE_READING_HEADER;
      return;
    }
    frameSize = headerParser.frameSize;

    // Only the first valid header sets the format. Later headers with other parameters do not
    // change it.
    if (!hasOutputFormat) {
      // For example, 1024 samples at 44100 Hz gives 23219 µs; the integer division truncates.
      frameDurationUs =
          (headerParser.samplesPerFrame * 1000000L) / headerParser.sampleRate;
      Format format =
          new Format.Builder()
              .setId(mimeType)
              .setSampleMimeType(headerParser.mimeType)
              .setMaxInputSize(4096)
              .setChannelCount(headerParser.channels)
              .setSampleRate(headerParser.sampleRate)
              .setLanguage(language)
              .build();
      trackOutput.format(format);
      hasOutputFormat = true;
    }

    headerScratch.setPosition(0);
    // The header is written as part of the sample. frameSize includes these 4 bytes, so
    // sampleBytesRead is already 4 when the payload starts.
    trackOutput.sampleData(headerScratch, 4);
    state = STATE_READING_SAMPLE;
  }

  private void consumeSamplePayload(ParsableByteArray buffer) {
    // Work out how many bytes we can pass in the call to sampleData.
    int bytesToCopy = Math.min(buffer.bytesLeft(), frameSize - sampleBytesRead);
    trackOutput.sampleData(buffer, bytesToCopy);
    sampleBytesRead += bytesToCopy;

    if (sampleBytesRead < frameSize) {
      // We haven't finished reading the payload yet.
      return;
    }

    // Only output the sample once its timestamp is known.
    if (timeUs != TIME_UNSET) {
      trackOutput.sampleMetadata(timeUs, 1, frameSize, 0, null);
      // The next frame's time is extrapolated until packetStarted supplies a new one.
      timeUs += frameDurationUs;
    }

    // Advance to the next sample.
    sampleBytesRead = 0;
    state = STATE_FINDING_SAMPLE;
  }
}
