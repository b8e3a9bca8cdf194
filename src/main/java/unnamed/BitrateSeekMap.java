package unnamed;

import androidx.media3.extractor.SeekPoint;

/** A {@link SeekMap} for data with a constant bitrate. */
public class BitrateSeekMap implements SeekMap {

  public final long inputLength;
  public final long dataStart;
  public final int blockSize;
  public final long durationUs;
  public final long dataSize;
  public final int bitrate;
  public final boolean constantBitrate;

  /**
   * @param inputLength The length of the input, or -1 if unknown.
   * @param dataStart The offset in the input at which the data starts.
   * @param bitrate The bitrate.
   * @param blockSize The size of a frame in bytes, or -1 if the size is not fixed.
   * @param constantBitrate Whether seeking is allowed even if the input length is unknown.
   */
  public BitrateSeekMap(
      long inputLength, long dataStart, int bitrate, int blockSize, boolean constantBitrate) {
    this.inputLength = inputLength;
    this.dataStart = dataStart;
    // A block size of -1 (not fixed) becomes 1, so the rounding in getPositionForTimeUs works in
    // single bytes instead of dividing by -1.
    this.blockSize = blockSize == -1 ? 1 : blockSize;
    this.bitrate = bitrate;
    this.constantBitrate = constantBitrate;

    if (inputLength == -1) {
      dataSize = -1;
      durationUs =-9223372036854775807L;
    } else {
      dataSize = inputLength - dataStart;
      durationUs = computeDurationUs(inputLength, dataStart, bitrate);
    }
  }

  /**
   * A negative span counts as zero. For example, 1,000,000 bytes at 128,000 bits/s gives 1,000,000
   * * 8,000,000 / 128,000 = 62,500,000 us. A bitrate of 0 throws ArithmeticException.
   */
  public static long computeDurationUs(long inputLength, long dataStart, int bitrate) {
    // 8 bits per byte times 1,000,000 microseconds per second.
    return Math.max(0L, inputLength - dataStart) * 8000000L / bitrate;
  }

  @Override
  public boolean isSeekable() {
    return dataSize != -1 || constantBitrate;
  }

  @Override
  public SeekPoints getSeekPoints(long timeUs) {
    if (dataSize == -1 && !constantBitrate) {
      // With no length and no constant-bitrate seeking, the only seek point is the start of the
      // data at time 0.
      return new SeekPoints(new SeekPoint(0, dataStart));
    }
    long targetPosition = getPositionForTimeUs(timeUs);
    long seekTimeUs = getTimeUsForPosition(targetPosition);
    SeekPoint seekPoint = new SeekPoint(seekTimeUs, targetPosition);
    // A second point one block later is offered only when the length is known, the first point
    // falls before the requested time, and the next block starts inside the input.
    if (dataSize != -1 && seekTimeUs < timeUs && targetPosition + blockSize < inputLength) {
      long secondTargetPosition = targetPosition + blockSize;
      long secondSeekTimeUs = getTimeUsForPosition(secondTargetPosition);
      SeekPoint secondSeekPoint = new SeekPoint(secondSeekTimeUs, secondTargetPosition);
      return new SeekPoints(seekPoint, secondSeekPoint);
    } else {
      return new SeekPoints(seekPoint);
    }
  }

  public long getTimeUsForPosition(long dataPosition) {
    return computeDurationUs(dataPosition, dataStart, bitrate);
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

  public final long getPositionForTimeUs(long timeUs) {
    // For example, 2,000,000 us at 128,000 bits/s gives 32,000 bytes before rounding.
    long position = timeUs * bitrate / 8000000L;
    // Round down to a whole block.
    position = (position / blockSize) * blockSize;
    if (dataSize != -1) {
      // With a known size, the result is capped at the start of the last whole block. The next
      // line keeps it from going before dataStart.
      position = Math.min(position, dataSize - blockSize);
    }
    position = Math.max(position, 0);
    return position + dataStart;
  }
}
