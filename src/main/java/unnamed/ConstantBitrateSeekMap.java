package unnamed;

import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekPoint;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.wav.WavFormat;

/** A {@link SeekMap} implementation for a constant bitrate stream of known total size. */
public final class ConstantBitrateSeekMap implements SeekMap {

  public final long dataStart;
  public final long frameCount;
  public final int bytesPerFrame;

  public final WavFormat track;

  public final long durationUs;

  /**
   * Constructs an instance.
   *
   * @param track The format of the stream.
   * @param bytesPerFrame The number of bytes in each frame.
   * @param dataStart The offset of the first frame in the stream.
   * @param dataEnd The offset of the end of the data in the stream.
   */
  public ConstantBitrateSeekMap(WavFormat track, int bytesPerFrame, long dataStart, long dataEnd) {
    this.track = track;
    this.bytesPerFrame = bytesPerFrame;
    this.dataStart = dataStart;
    // Whole blocks of track.blockSize; a trailing partial block is dropped. For example, 4003 data
    // bytes with blockSize 4 give 1000.
    frameCount = (dataEnd - dataStart) / track.blockSize;
    durationUs = frameIndexToTimeUs(frameCount);
  }

  public final long frameIndexToTimeUs(long frameIndex) {
    // Time is frameIndex * bytesPerFrame * 1,000,000 / sampleRate. For example, 100 * 441 at 44100
    // Hz gives 1,000,000 us.
    return Util.scaleLargeTimestamp(
        frameIndex * bytesPerFrame, 1000000L, track.frameRateHz);
  }

  @Override
  public boolean isSeekable() {
    return true;
  }

  @Override
  public SeekMap.SeekPoints getSeekPoints(long timeUs) {
    // This inverts frameIndexToTimeUs, clamped to the last frame. For example, 500,000 us at 44100
    // Hz with 441 bytes gives index 50.
    long frameIndex =
        Util.constrainValue(
            (track.frameRateHz * timeUs) / (bytesPerFrame * 1000000L), 0L, frameCount - 1);
    long seekPosition = dataStart + (track.blockSize * frameIndex);
    long seekTimeUs = frameIndexToTimeUs(frameIndex);
    SeekPoint seekPoint = new SeekPoint(seekTimeUs, seekPosition);
    // A second point is added only when the first lies before the target and is not the last
    // frame, so the target falls between the two.
    if (seekTimeUs < timeUs && frameIndex != frameCount - 1) {
      long secondSeekPosition = dataStart + (track.blockSize * (frameIndex + 1));
      long secondSeekTimeUs = frameIndexToTimeUs(frameIndex + 1);
      SeekPoint secondSeekPoint = new SeekPoint(secondSeekTimeUs, secondSeekPosition);
      return new SeekMap.SeekPoints(seekPoint, secondSeekPoint);
    } else {
      return new SeekMap.SeekPoints(seekPoint);
    }
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }
}
