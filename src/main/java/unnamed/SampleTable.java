package unnamed;

import androidx.media3.common.C;
import com.google.common.base.Preconditions;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.mp4.Track;

/** Table of sample metadata. */
public final class SampleTable {

  /** The format for the samples. */
  public final Track format;

  /** The number of samples. */
  public final int length;

  /** The maximum size of a sample in the table. */
  public final int maxSize;

  /** An array of offsets to the start of each sample. */
  public final long[] offsets;

  /** An array of sizes of each sample. */
  public final int[] sizes;

  /** An array of timestamps for each sample, in microseconds. */
  public final long[] timesUs;

  /** An array of flags for each sample. */
  public final int[] flags;

  /** The duration of the table, in microseconds. */
  public final long durationUs;

  /**
   * @param format The sample format.
   * @param offsets See {@link #offsets}.
   * @param sizes See {@link #sizes}.
   * @param maxSize See {@link #maxSize}.
   * @param timesUs See {@link #timesUs}.
   * @param flags See {@link #flags}.
   * @param durationUs See {@link #durationUs}.
   */
  public SampleTable(
      Track format,
      long[] offsets,
      int[] sizes,
      int maxSize,
      long[] timesUs,
      int[] flags,
      long durationUs) {
    // All four arrays must have the same length. length is taken from offsets.
    Preconditions.checkArgument(sizes.length == timesUs.length);
    Preconditions.checkArgument(offsets.length == timesUs.length);
    Preconditions.checkArgument(flags.length == timesUs.length);

    this.format = format;
    // The arrays are kept without copying. The flags array below is changed in place, so the
    // caller's array changes too.
    this.offsets = offsets;
    this.sizes = sizes;
    this.maxSize = maxSize;
    this.timesUs = timesUs;
    this.flags = flags;
    this.durationUs = durationUs;

    this.length = offsets.length;

    // The last sample gets BUFFER_FLAG_LAST_SAMPLE. An empty table is left unchanged.
    if (flags.length > 0) {
      flags[flags.length - 1] |= C.BUFFER_FLAG_LAST_SAMPLE;
    }
  }

  /**
   * Returns the index of the last sample that occurs at or before {@code timeUs} and is also a
   * sync sample, or -1 if no such sample exists.
   */
  public int indexOfPrecedingSync(long timeUs) {
    // timesUs must be sorted in ascending order for the binary search. If the search returns -1,
    // the loop does not run and -1 is returned.
    int index = Util.binarySearchFloor(timesUs, timeUs, true, false);
    for (int i = index; i >= 0; i--) {
      if ((flags[i] & C.BUFFER_FLAG_KEY_FRAME) != 0) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Returns the index of the first sample that occurs at or after {@code timeUs} and is also a sync
   * sample, or -1 if no such sample exists.
   */
  public int indexOfFollowingSync(long timeUs) {
    // If the index is at or past the end, the loop does not run and -1 is returned.
    int index = Util.binarySearchCeil(timesUs, timeUs, true, false);
    for (int i = index; i < timesUs.length; i++) {
      if ((flags[i] & C.BUFFER_FLAG_KEY_FRAME) != 0) {
        return i;
      }
    }
    return -1;
  }
}
