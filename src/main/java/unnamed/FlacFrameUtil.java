package unnamed;

import androidx.media3.common.ParserException;

import java.io.IOException;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorUtil;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.FlacStreamMetadata;

/**
 * Validates FLAC frame headers against stream info. Several methods consume bytes from frame, so
 * they must run in header order.
 */
public abstract class FlacFrameUtil {

    /** Holds the frame number or sample number. */
    public static final class SampleNumberHolder {
        public long value;
    }

    /**
     * Returns whether the not read part of the {@code frame} contains the encoded block size.
     *
     * <p>{@code frame} is assumed to be at the sample header, with {@link
     * ParsableByteArray#getPosition()} at the block size bits.
     */
    public static boolean isBlockSizeValid(
            ParsableByteArray frame, FlacStreamMetadata streamInfo, int blockSizeKey) {
        int blockSize = getBlockSize(frame, blockSizeKey);
        // -1 stands for key 0, which maps to no block size; a valid size must also not exceed the
        // stream's maximum block size.
        return blockSize != -1
                && blockSize <= streamInfo.maxBlockSizeSamples;
    }

    /**
     * Returns whether the not read part of the {@code frame} contains a valid CRC, calculated from
     * {@code offset}.
     *
     * <p>{@code frame} is assumed to be at the end of the sample header, with {@link
     * ParsableByteArray#getPosition()} at the CRC bits.
     *
     * @param offset The offset from where to calculate the CRC, including the sync code.
     */
    public static boolean isHeaderCrcValid(ParsableByteArray frame, int offset) {
        int expected = frame.readUnsignedByte(); // 获取校验和 判断帧是否正确
        int frameEnd = frame.getPosition();
        // frameEnd - 1 is the position of the CRC byte just read, and offset is the frame start,
        // so the sync code is included.
        int actual = Util.crc8(frame.getData(), offset, frameEnd - 1, 0x00 /* initial valie */);

        return expected == actual;
    }

    /**
     * Returns whether the not read part of the {@code frame} contains a valid frame number or sample
     * number.
     *
     * <p>{@code frame} is assumed to be at the block size bits, with {@link
     * ParsableByteArray#getPosition()} at the number bits.
     *
     * @param usesSampleNumber {@code true} to check for an encoded sample number; {@code false} to
     *     check for an encoded frame number.
     * @param outputValue A {@link SampleNumberHolder} to hold the frame or sample number.
     */
    public static boolean readFrameNumber(
            ParsableByteArray frame,
            FlacStreamMetadata streamInfo,
            boolean usesSampleNumber,
            SampleNumberHolder outputValue) {
        try {
            // 判断当前块内 采样点 还是 帧号
            long value = frame.readUtf8EncodedLong();
            // A frame number is turned into a sample number by multiplying by the maximum block
            // size; frame 10 with 4096 gives 40960.
            outputValue.value = usesSampleNumber ? value : (value * streamInfo.maxBlockSizeSamples);
        } catch (NumberFormatException unused) {
            // An invalid coded number is reported as false instead of throwing.
            return false;
        }

        return true;
    }

    /**
     * Returns whether the not read part of the {@code frame} contains a valid sample header.
     *
     * <p>{@code frame} is assumed to be at the sample header, with {@link ParsableByteArray#getPosition()} at the sync code bits.
     *
     * @param frameStartMarker The expected first 16 bits of the frame.
     * @param outputValue A {@link SampleNumberHolder} to hold the frame or sample number.
     */
    public static boolean parseFrameHeader(
            ParsableByteArray frame, FlacStreamMetadata streamInfo, int frameStartMarker, SampleNumberHolder outputValue) {
        int frameStartPosition = frame.getPosition();

        // 1. 16bits 帧起始标记, 最低位为分块策略
        long headerPart1 = frame.readUnsignedInt();
        // The top 16 bits of the four bytes read must equal the expected marker exactly.
        if ((headerPart1 >>> 16) != frameStartMarker) {
            return false;
        }

        // The lowest bit of the marker selects variable block size, which decides whether a sample
        // or a frame number follows.
        boolean variableBlockSize = ((headerPart1 >>> 16) & 1L) == 1L; // 区分变长块与定长块 最后一位为1
        // 2. 4bits BlockSizeBits
        // 4bits SampleRateBits
        // 4bits ChannelAssignmentBits
        // 3bits BitsPerSampleBits
        // 1bit Reserved
        int blockSizeKey = (int) ((headerPart1 >> 12) & 0xFL); // 块包含的采样点个数
        int sampleRateKey = (int) ((headerPart1 >> 8) & 0xFL); // 采样点频率
        int channelAssignmentKey = (int) ((headerPart1 >> 4) & 0xFL); // 声道分配
        // Three bits (bits 1 to 3) hold the bits-per-sample key, hence the 0x7 mask.
        int bitsPerSampleKey = (int) ((headerPart1 >> 1) & 0x7L);
        // The reserved bit must be 0. The checks below read the number, extra block-size bytes,
        // extra sample-rate bytes, then the CRC, in header order, so reordering them misreads the
        // frame.
        boolean reservedBit1 = ((headerPart1 >> 0) & 1L) == 1L; // 保留位

        // 3. Sample/Frame number
        if (!isChannelCountValid(channelAssignmentKey, streamInfo)
                || !isBitsPerSampleValid(bitsPerSampleKey, streamInfo)
                || reservedBit1
                || !readFrameNumber(frame, streamInfo, variableBlockSize, outputValue)
                || !isBlockSizeValid(frame, streamInfo, blockSizeKey)
                || !isSampleRateValid(frame, streamInfo, sampleRateKey)
                || !isHeaderCrcValid(frame, frameStartPosition)) {
            return false;
        }

        return true;
    }

    /**
     * Returns whether the not read part of the {@code frame} contains an encoded sample rate equal
     * to the one from {@code flacStreamInfo}.
     *
     * <p>{@code frame} is assumed to be at the sample/frame number bits, with {@link ParsableByteArray#getPosition()} at the sample rate bits.
     *
     * @param expected The sample rate key from the frame header.
     */
    public static boolean isSampleRateValid(
            ParsableByteArray frame, FlacStreamMetadata streamInfo, int expected) {
        int sampleRate = streamInfo.sampleRate;
        // Key 0 means the rate comes from stream info. Key 12 is one byte in kHz (44 gives 44000),
        // 13 is 16 bits in Hz, 14 is 16 bits in tens of Hz (4410 gives 44100), and 15 is rejected.
        if (expected == 0) { // 从标准的流式头信息中获取
            return true;
        } else if (expected <= 11) { // 预定义的采样率编号
            // Keys 1 to 11 must equal the stream's own sample rate code.
            return expected == streamInfo.sampleRateLookupKey;
        } else if (expected == 12) {
            return frame.readUnsignedByte() * 1000 == sampleRate; // kHz
        } else if (expected <= 14) {
            int actual = frame.readUnsignedShort();
            if (expected == 14) actual *= 10;
            return actual == sampleRate;
        }
        return false;
    }

    /**
     * Returns whether the not read part of the {@code frame} contains an encoded bits-per-sample
     * equal to the one from {@code flacStreamInfo}.
     *
     * <p>{@code frame} is assumed to be at the sample/frame number bits, with {@link
     * ParsableByteArray#getPosition()} at the channel assignment bits.
     *
     * @param expectedKey The bits-per-sample key from the frame header.
     */
    public static boolean isBitsPerSampleValid(int expectedKey, FlacStreamMetadata streamInfo) {
        if (expectedKey == 0) {
            // 0 代表需要通过流式头部info中读取信息
            return true;
        }
        // Any non-zero key is compared with the stream's bits-per-sample lookup key.
        return expectedKey == streamInfo.bitsPerSampleLookupKey;
    }

    /**
     * Returns whether the not read part of the {@code frame} contains the total number of channels
     * equal to the one from {@code flacStreamInfo}.
     *
     * <p>{@code frame} is assumed to be at the sample/frame number bits, with {@link ParsableByteArray#getPosition()} at the channel assignment bits.
     *
     * @param expected The expected channel assignment key from standard.
     */
    public static boolean isChannelCountValid(int expected, FlacStreamMetadata streamInfo) {
        if (expected <= 7) { // 1到8个独立的声道
            // Keys 0 to 7 encode channelCount - 1, so key 1 means two channels.
            return expected == (streamInfo.channels - 1);
        }
        else if (expected <= 10) { // 立体声
            // Keys 8 to 10 all need exactly two channels; keys 11 to 15 are rejected.
            return (streamInfo.channels == 2);
        }
        return false;
    }

    /**
     * Returns whether the {@code input} contains a valid frame header starting with the given frame start marker.
     *
     * <p>{@code input} 's peek position is unchanged after calling the method.
     *
     * @param frameStartMarker The expected first 16 bits of the frame.
     * @param sampleOrFrame A {@link SampleNumberHolder} to hold the decoded sample or frame number.
     * @throws IOException If reading data from {@code input} fails.
     */
    public static boolean peekFrameHeader(
            ExtractorInput input,
            FlacStreamMetadata streamInfo,
            int frameStartMarker,
            SampleNumberHolder sampleOrFrame)
            throws IOException {
        // The original peek position is restored on every return path, so callers see it
        // unchanged.
        long originPos = input.getPeekPosition();

        // 首先判断帧起始的2个字节
        byte[] buffer = new byte[2];
        input.peekFully(buffer, 0, buffer.length);
        int frameStart = ((buffer[0] & 0xFF) << 8) | (buffer[1] & 0xFF);

        if (frameStart != frameStartMarker) {
            input.resetPeekPosition();
            // resetPeekPosition moves the peek back to the read position; advancing by originPos -
            // position then returns it to where it started.
            input.advancePeekPosition((int) (originPos - input.getPosition()));
            return false;
        }

        // 预读帧头数据
        ParsableByteArray frame = new ParsableByteArray(16);
        System.arraycopy(buffer, 0, frame.getData(), 0, buffer.length);
        // Builds a 16-byte header buffer from the two marker bytes already read plus up to 14
        // more; the limit bounds what parsing may read.
        frame.setLimit(ExtractorUtil.peekToLength(input, frame.getData(), 2, 14));
        input.resetPeekPosition();
        input.advancePeekPosition((int) (originPos - input.getPosition()));

        // 解析header部分数据
        return parseFrameHeader(frame, streamInfo, frameStartMarker, sampleOrFrame);
    }

    /**
     * Returns the first sample number from a {@code flac} frame that is parsed from {@code inputBuffer}.
     *
     * @param streamInfo Stream info from {@code flac}.
     * @param input The {@link ExtractorInput} from which data should be read.
     * @throws IOException If reading data from {@code input} fails.
     * @throws ParserException If unable to find the sample number from {@code inputBuffer}.
     */
    public static long readFirstSampleNumber(ExtractorInput input, FlacStreamMetadata streamInfo)
            throws IOException {
        input.resetPeekPosition();
        // Skips the first byte; the low bit of the second byte gives the blocking strategy.
        input.advancePeekPosition(1); // 跳过第一个字节

        byte[] flagByte = new byte[1];
        input.peekFully(flagByte, 0, flagByte.length);
        boolean hasVariableBlockSize = (flagByte[0] & 0x01) == 1;
        /**
         * 0: 固定块大小
         * 1: 可变块大小
         */

        input.advancePeekPosition(2); // 跳过2个字节 定位到帧号或者采样点号

        // Here frameStartMarker is a byte count: 6 bytes are peeked for a fixed block size stream
        // and 7 for a variable one.
        int frameStartMarker = 6; // Default value for a fixed block size stream
        if (hasVariableBlockSize) {
            // 获取7 或者 6 字节的 sample number 或者 frame number
            frameStartMarker = 7;
        }
        ParsableByteArray scratch = new ParsableByteArray(frameStartMarker);
        scratch.setLimit(ExtractorUtil.peekToLength(input, scratch.getData(), 0, frameStartMarker));
        // The peek position goes back to the read position; the read position itself never moves
        // in this method.
        input.resetPeekPosition();

        SampleNumberHolder sampleNumber = new SampleNumberHolder();
        // An unreadable number is reported as a malformed container.
        if (!FlacFrameUtil.readFrameNumber(scratch, streamInfo, hasVariableBlockSize, sampleNumber)) {
            throw ParserException.createForMalformedContainer(
                    null /* message */, null /* cause */);
        }

        return sampleNumber.value;
    }

    /* 根据blockSizeKey获取block的大小 */
    public static int getBlockSize(ParsableByteArray frameData, int blockSizeKey) {
        // Key 1 gives 192; keys 2 to 5 give 576 << (key - 2), so key 3 gives 1152; keys 8 to 15
        // give 256 << (key - 8), so key 12 gives 4096. Keys 6 and 7 read one or two more bytes and
        // add 1; key 0 gives -1.
        switch (blockSizeKey) {
            case 1:
                return 192;
            case 2:
            case 3:
            case 4:
            case 5:
                return 576 << (blockSizeKey - 2);
            case 6:
                return frameData.readUnsignedByte() + 1;
            case 7:
                return frameData.readUnsignedShort() + 1;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return 256 << (blockSizeKey - 8);
            default:
                return -1;
        }
    }
}
