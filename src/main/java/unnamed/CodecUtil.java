/*
 * Static helpers for codec setup data: AVC and HEVC codec strings, prefixing a NAL unit with a
 * four-byte start code, reading two fields from a fixed-layout config block, and a one-byte
 * boolean list that isTrueFlagList reads back.
 */
package unnamed;

import android.util.Pair;

import java.util.Collections;
import java.util.List;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;

public abstract class CodecUtil {
    public static final byte[] startCode = {0x00, 0x00, 0x00, 0x01};
    public static final String[] profileLetters = {"", "A", "B", "C"};
    public static String buildAvcCodecString(int profileId, int constraintsFlagsAndReservedZero2Bits, int levelId) {
        // Each value prints as two uppercase hex digits: 100, 0, 40 gives avc1.640028.
        return String.format("avc1.%02X%02X%02X", profileId, constraintsFlagsAndReservedZero2Bits, levelId);
    }

    /** Converts a {@code boolean} to a single-element byte array in a list. */
    public static List<byte[]> encodeBooleanList(boolean value) {
        return Collections.singletonList(value ? new byte[] {1} : new byte[] {0});
    }

    public static String buildHevcCodecString(
            int generalProfileSpace,
            boolean generalTierFlag,
            int generalProfileIdc,
            int constraintsFlagsHigh,
            int[] constraintsFlagsLow,
            int generalLevelIdc) {
        // generalProfileSpace indexes profileLetters, so only 0 to 3 are accepted.
        StringBuilder codecString =
                new StringBuilder(
                        Util.formatInvariant(
                                "hvc1.%s%d.%X.%c%d",
                                new Object[] {
                                        profileLetters[generalProfileSpace],
                                        generalProfileIdc,
                                        constraintsFlagsHigh,
                                        generalTierFlag ? 'H' : 'L',
                                        generalLevelIdc}));

        int trailingZeroIndex = constraintsFlagsLow.length;
        // Trailing zeros are dropped: space 0, tier false, profile 1, high flags 6, low
        // {0xB0,0,0,0,0,0} and level 93 give hvc1.1.6.L93.B0.
        while (trailingZeroIndex > 0 && constraintsFlagsLow[trailingZeroIndex - 1] == 0) {
            trailingZeroIndex--;
        }

        for (int i = 0; i < trailingZeroIndex; i++) {
            codecString.append(String.format(".%02X", constraintsFlagsLow[i]));
        }

        return codecString.toString();
    }

    public static byte[] prependNalStartCode(byte[] data, int offset, int length) {
        // For length 3 the result is 7 bytes, with the start code first.
        byte[] result = new byte[startCode.length + length];
        System.arraycopy(startCode, 0, result, 0, startCode.length);
        System.arraycopy(data, offset, result, startCode.length, length);
        return result;
    }

    public static Pair readDecoderConfig(byte[] bs) {
        ParsableByteArray parsableByteArray = new ParsableByteArray(bs);
        // bs needs at least 28 bytes: an unsigned byte at 9 and a big-endian long at 20, which is
        // returned as the pair's first value.
        parsableByteArray.setPosition(9);
        int timeUnitsPerSecond = parsableByteArray.readUnsignedByte();

        parsableByteArray.setPosition(20);
        return Pair.create(parsableByteArray.readLong(), timeUnitsPerSecond);
    }

    public static boolean isTrueFlagList(List<byte[]> flag) {
        // True only for exactly one one-byte array holding 1, the shape encodeBooleanList(true)
        // builds.
        if (flag.size() == 1 && flag.get(0).length == 1 && flag.get(0)[0] == 1)
            return true;
        else
            return false;
    }
}
