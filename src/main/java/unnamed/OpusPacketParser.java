/*
 * Reads fields from an Opus header and from Opus packets or Ogg pages, and turns them into
 * durations and sample counts at 48 kHz. getPacketDuration decodes a packet's first byte, plus the
 * second for frame code 3, into microseconds. getPageSampleCount and getFirstPacketSampleCount
 * convert that result to samples. buildCodecData packs the header with the pre-skip and
 * seek-preroll values as 8-byte nanosecond counts.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public abstract class OpusPacketParser {
    private static final long SAMPLE_FREQ = 48000;
    private static final long NANO = 1000000000L;
    private static final long MICRO = 1000000;

    public static List<byte[]> buildCodecData(byte[] headerBytes) {
        List<byte[]> initializationData = new ArrayList<>(3); // 3 buffers
        int preSkipSample = getPreSkip(headerBytes);
        long preSkip = sampleCountToNanoTime(preSkipSample);
        // 3840 * 1e9 / 48000 gives 80,000,000 ns.
        long seekPreroll = sampleCountToNanoTime(3840L);
        initializationData.add(headerBytes);
        initializationData.add(longToBytes(preSkip));
        initializationData.add(longToBytes(seekPreroll));
        return initializationData;
    }

    /**
     * Frame durations in microseconds, so 2500 is 2.5 ms.
     */
    abstract static class PacketConstants {
        static final int FRAME_SIZE_2_5_MS = 2500;
        static final int FRAME_SIZE_10_MS = 10000;
        static final int FRAME_SIZE_60_MS = 60000;
    }

    /**
     * Byte order follows the device, not a fixed endianness.
     */
    public static byte[] longToBytes(long value) {
        return ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(value).array();
    }

    public static int getChannelCount(byte[] header) {
        // Reads the unsigned byte at offset 9, so the header must be at least 10 bytes.
        return header[9] & 0xFF;
    }

    public static long getPacketDuration(byte config, byte configEx) {
        int packetCount;
        int ex;
        int temp = config & 0xFF;
        // Low two bits: 0 means one frame, 1 or 2 mean two, and 3 takes the count from the low six
        // bits of the next byte.
        int frameCode = config & 0x03;
        if (frameCode == 0) {
            packetCount = 1;
        } else if (frameCode == 1 || frameCode == 2) {
            packetCount = 2;
        } else {
            packetCount = configEx & 0x3F;
        }
        // temp is unsigned, so the shift gives a configuration from 0 to 31 with no sign
        // extension.
        config = (byte) (temp >> 3);
        int frameSize = config & 0x03;
        int duration;
        // Configurations 16-31 give 2.5, 5, 10 or 20 ms, 12-15 give 10 or 20 ms from the lowest
        // bit, and 0-11 give 10, 20, 40 or 60 ms.
        if (config >= 16) {
            duration = PacketConstants.FRAME_SIZE_2_5_MS << frameSize;
        } else if (config >= 12) {
            ex = 1 << (config & 0x01);
            duration = PacketConstants.FRAME_SIZE_10_MS * ex;
        } else {
            if (frameSize != 3) {
                duration = 1 << frameSize;
                duration *= PacketConstants.FRAME_SIZE_10_MS;
            } else {
                duration = PacketConstants.FRAME_SIZE_60_MS;
            }
        }
        // Example: 0x78 has frame code 0 (one frame) and configuration 15, so ex = 2 and the
        // result is 20000 microseconds.
        return (long) packetCount * duration;
    }

    public static long getPacketDurationOf(byte[] packet) {
        byte config = packet[0];
        byte configEx = 0;
        // A one-byte packet passes 0 as the second byte, which gives a frame count of 0 under code
        // 3.
        if (packet.length > 1) {
            configEx = packet[1];
        }
        return getPacketDuration(config, configEx);
    }

    public static int getPreSkip(byte[] header) {
        // Little-endian 16-bit value at offsets 10-11. For example, bytes 0x38 and 0x01 give 312
        // samples, which buildCodecData turns into 6,500,000 ns.
        return ((header[11] & 0xFF) << 8) | (header[10] & 0xFF);
    }

    public static int getPageSampleCount(ByteBuffer opusPage) {
        // Skips the header pages, reads the first audio page's segment count at offset 26, and
        // jumps past the 27-byte fixed header and segment table to the first packet.
        int pageHeaderLength = getPageHeaderLength(opusPage);
        byte segmentCount = opusPage.get(pageHeaderLength + 26);
        int packetHeaderPos = (pageHeaderLength + 27) + (segmentCount & 0xFF);
        byte config = opusPage.get(packetHeaderPos);
        byte configEx = 0;
        if (opusPage.limit() - packetHeaderPos > 1) {
            configEx = opusPage.get(packetHeaderPos + 1);
        }
        // Microseconds times 48000 / 1,000,000 gives samples, so 20000 becomes 960.
        return (int) ((getPacketDuration(config, configEx) * SAMPLE_FREQ) / MICRO);
    }

    public static int getPageHeaderLength(ByteBuffer opusPage) {
        // With bit 0x02 of byte 5 clear, no header bytes are skipped.
        int continuedPacketBit = opusPage.get(5) & 0x02;
        if (continuedPacketBit == 0) return 0;

        byte segmentCount = opusPage.get(26);
        // Each page is counted as 28 plus the sum of its lacing values. The second page's fields
        // are read relative to where the first page ends.
        int tagsSize = 28;
        int headerSize = 28;

        // Add the segment sizes of the first page.
        for (int i = 0; i < (segmentCount & 0xFF); i++) {
            int idx = i + 27;
            headerSize += opusPage.get(idx) & 0xFF;
        }

        byte tagsCount = opusPage.get(headerSize + 26);

        // Add the segment sizes of the following page.
        for (int i = 0; i < (tagsCount & 0xFF); i++) {
            int idx = headerSize + 27 + i;
            tagsSize += opusPage.get(idx) & 0xFF;
        }

        return headerSize + tagsSize;
    }

    public static int getFirstPacketSampleCount(ByteBuffer speexPage) {
        // Treats byte 0 of the buffer as the packet's first byte and skips no page header.
        byte config = speexPage.get(0);
        byte configEx = 0;
        if (speexPage.limit() > 1) {
            configEx = speexPage.get(1);
        }
        return (int) ((getPacketDuration(config, configEx) * SAMPLE_FREQ) / MICRO);
    }

    public static long sampleCountToNanoTime(long samples) {
        return samples * NANO / SAMPLE_FREQ;
    }
}
