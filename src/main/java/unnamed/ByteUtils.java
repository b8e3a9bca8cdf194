package unnamed;

import com.google.common.base.Preconditions;

public abstract class ByteUtils {
  /**
   * Returns the {@code byte} value that, when treated as unsigned, is equal
   * to {@code value}, if possible.
   *
   * @param value a value {@code v} such that {@code 0 <= v <= 0xFF}
   * @return the {@code byte} value that, when treated as unsigned, equals
   * {@code value}
   * @throws IllegalArgumentException if {@code value} is greater than 255 or
   *     less than 0
   */
  public static byte longToByte(long value) {
    // Shifting right by 8 leaves zero only for 0 to 255; negative values keep their sign bits, so
    // -1 is rejected.
    Preconditions.checkArgument(
        value >> Byte.SIZE == 0, "out of range: %s", value);
    return (byte) value;
  }

  /**
   * Returns the value of the given byte as a nonnegative int.
   *
   * @param b a byte
   * @return a nonnegative int whose value is equal to that of {@code b}, which
   *     may be treated as unsigned
   */
  public static int toUnsignedInt(byte b) {
    // Masking undoes sign extension; the byte -16 becomes 240.
    return b & 0xFF;
  }
}
