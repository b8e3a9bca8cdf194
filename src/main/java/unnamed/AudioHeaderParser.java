/*
 * Derives format and frame details from AC-3 and E-AC-3 headers, using shared lookup tables for
 * sample rate, block count, channel count, bitrate and frame length. createAc3Format and
 * createEac3Format read fields from a ParsableByteArray at its current position, build a media3
 * Format and advance the array past the bytes they read. parseAc3SyncFrame walks a whole sync
 * frame header from a ParsableBitArray and returns a SyncFrameInfo, calling getFrameSizeFromCode
 * and calculateFrameSize on the way. The ByteBuffer and byte-array helpers peek at fixed offsets
 * from a frame start, and findSyncWordOffset and getBitrateFromBytes look for a 32-bit pattern
 * whose low bit is ignored.
 */
package unnamed;

import androidx.media3.common.DrmInitData;
import androidx.media3.common.Format;
import androidx.media3.common.util.ParsableBitArray;
import androidx.media3.common.util.Util;

import java.nio.ByteBuffer;
import androidx.media3.common.util.ParsableByteArray;

/**
 * AC-3 / E-AC-3 同步帧头解析工具。
 */
public abstract class AudioHeaderParser {
    /**
     * Blocks per frame, indexed by the 2-bit block-count code; each block holds 256 samples, so
     * code 3 gives 6 * 256 = 1536 samples.
     */
    public static final int[] BLOCK_COUNT_BY_NUMBLKS =
 new int[]{1, 2, 3, 6};
    /**
     * Indexed by fscod 0 to 2. fscod 3 has no entry, so the methods here either check the length
     * first or switch to SAMPLE_RATE_BY_FSCOD2.
     */
    public static final int[] SAMPLE_RATE_BY_FSCOD =
 new int[]{48000, 44100, 32000};
    /**
     * Within this class it is read only by the E-AC-3 path of parseAc3SyncFrame when fscod is 3,
     * indexed by the 2-bit code that follows.
     */
    public static final int[] SAMPLE_RATE_BY_FSCOD2 =
 new int[]{24000, 22050, 16000};
    /**
     * Channels for each 3-bit acmod value before the LFE channel is added. All eight values have
     * an entry, so lookups need no bounds check.
     */
    public static final int[] CHANNEL_COUNT_BY_ACMOD =
 new int[]{2, 1, 2, 3, 3, 4, 4, 5};
    /**
     * Nominal bitrate in kbit/s. The 19 entries cover halved codes 0 to 18, which is frmsizecod 0
     * to 37.
     */
    public static final int[] BITRATE_BY_HALF_FRMSIZECOD_8K =
 new int[]{32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384, 448, 512, 576, 640};
    /**
     * Frame length in 16-bit words at 44.1 kHz, indexed by frmsizecod / 2. getFrameSizeFromCode
     * adds one word when the code is odd.
     */
    public static final int[] SYNC_FRAME_SIZE_WORDS_BY_HALF_FRMSIZECOD_44_1K =
 new int[]{69, 87, 104, 121, 139, 174, 208, 243, 278, 348, 417, 487, 557, 696, 835, 975, 1114, 1253, 1393};

    /**
     * Result of parseAc3SyncFrame. streamType is -1 for AC-3 and for an E-AC-3 stream type of 3.
     * mimeType is null for AC-3 with fscod 3, and frameSize, bitrate or sampleRate can be -1 when
     * AC-3 codes fall outside the tables.
     */
    public static final class SyncFrameInfo {
        public final String mimeType;
        public final int streamType;
        public final int channelCount;
        public final int sampleRate;
        public final int frameSize;
        public final int sampleCount;
        public final int bitrate;

        public SyncFrameInfo(
                String mimeType,
                int streamType,
                int channelCount,
                int sampleRate,
                int frameSize,
                int sampleCount,
                int bitrate) {
            this.mimeType = mimeType;
            this.streamType = streamType;
            this.channelCount = channelCount;
            this.sampleRate = sampleRate;
            this.frameSize = frameSize;
            this.sampleCount = sampleCount;
            this.bitrate = bitrate;
        }
    }

    /**
     * For each candidate start i, reads a big-endian int four bytes later and clears its low bit,
     * so a pattern ending in BA or BB both match. The result is i minus position(), or -1 if
     * nothing matches. The loop stops at limit - 10 so the four bytes read at i + 4 stay inside
     * the limit.
     */
    public static int findSyncWordOffset(ByteBuffer buffer) {
        int startPosition = buffer.position();
        int limit = buffer.limit();
        for (int i = startPosition; i <= limit - 10; i++) {
            if ((Util.getBigEndianInt(buffer, i + 4) & (~0x1)) == 0xF8726FBA) {
                return i - startPosition;
            }
        }
        return -1;
    }

    /**
     * 根据 fscod 与 frmsizecod 查表得到 AC-3 帧长（字节），参数无效时返回 -1。
     */
    public static int getFrameSizeFromCode(int fscod, int frmsizecod) {
        // Integer division pairs the codes, so 8 and 9 share index 4. A code of -1 also divides to
        // 0, which is why frmsizecod < 0 is tested separately.
        int frmsizecodIndex = frmsizecod / 2;
        if (fscod < 0
                || fscod >= SAMPLE_RATE_BY_FSCOD.length
                || frmsizecod < 0
                || frmsizecodIndex >= SYNC_FRAME_SIZE_WORDS_BY_HALF_FRMSIZECOD_44_1K.length) {
            return -1;
        }

        int sampleRate = SAMPLE_RATE_BY_FSCOD[fscod];
        int bitrate = BITRATE_BY_HALF_FRMSIZECOD_8K[frmsizecodIndex];
        // At 44.1 kHz the size comes from the table, with one extra word for odd codes. Example:
        // frmsizecod 3 gives index 1, so 2 * (87 + 1) = 176 bytes.
        if (sampleRate == 44100) {
            return 2 * (SYNC_FRAME_SIZE_WORDS_BY_HALF_FRMSIZECOD_44_1K[frmsizecodIndex] + (frmsizecod % 2));
        } else {
            // The other rates scale the kbit/s value directly. Example: frmsizecod 8 is 64 kbit/s,
            // giving 4 * 64 = 256 bytes at 48 kHz or 6 * 64 = 384 bytes at 32 kHz.
            return sampleRate == 32000 ? (6 * bitrate) : (4 * bitrate);
        }
    }

    /**
     * Reads fields starting at data's current position, so data must already point at the byte
     * holding fscod. The same bitrate is used as both the average and the peak.
     */
    public static Format createAc3Format(
            ParsableByteArray data,
            String trackId,
            String language,
            DrmInitData drmInitData) {
        ParsableBitArray bitBuffer = new ParsableBitArray();
        bitBuffer.reset(data);

        int fscod = bitBuffer.readBits(2);
        int sampleRate = fscod < SAMPLE_RATE_BY_FSCOD.length ? SAMPLE_RATE_BY_FSCOD[fscod] : -1;

        // skip bsid (5 bits), bsmod (3 bits)
        bitBuffer.skipBits(8);

        int acmod = bitBuffer.readBits(3);
        int channelCount = CHANNEL_COUNT_BY_ACMOD[acmod];
        int lfeon = bitBuffer.readBits(1);
        if (lfeon != 0) {
            channelCount += 1;
        }

        int frmsizecod = bitBuffer.readBits(5);
        // Unlike parseAc3SyncFrame, this 5-bit code indexes the table without halving; codes 19 to
        // 31 give -1. Example: code 15 gives 448 * 1000 = 448000 bit/s.
        int bitrate = frmsizecod < BITRATE_BY_HALF_FRMSIZECOD_8K.length
                ? BITRATE_BY_HALF_FRMSIZECOD_8K[frmsizecod] * 1000
                : -1;

        // The fields read take 19 bits. Aligning rounds this up to 24, so data moves forward 3
        // bytes and the caller continues after the partly read byte.
        bitBuffer.byteAlign();
        data.setPosition(bitBuffer.getBytePosition());

        return new Format.Builder()
                .setId(trackId)
                .setSampleMimeType("audio/ac3")
                .setChannelCount(channelCount)
                .setSampleRate(sampleRate)
                .setDrmInitData(drmInitData)
                .setLanguage(language)
                .setAverageBitrate(bitrate)
                .setPeakBitrate(bitrate)
                .build();
    }

    /**
     * Also reads from data's current position. Only the peak bitrate is set, and the MIME type can
     * become audio/eac3-joc.
     */
    public static Format createEac3Format(
            ParsableByteArray data,
            String trackId,
            String language,
            DrmInitData drmInitData) {
        ParsableBitArray bitBuffer = new ParsableBitArray();
        bitBuffer.reset(data);

        // A 13-bit kbit/s value, so the result is at most 8191 * 1000 bit/s.
        int bitrate = bitBuffer.readBits(13) * 1000;
        bitBuffer.skipBits(3);
        int fscod = bitBuffer.readBits(2);
        int sampleRate = fscod < SAMPLE_RATE_BY_FSCOD.length ? SAMPLE_RATE_BY_FSCOD[fscod] : -1;

        bitBuffer.skipBits(10);

        int acmod = bitBuffer.readBits(3);

        int channelCount = CHANNEL_COUNT_BY_ACMOD[acmod];
        int lfeon = bitBuffer.readBits(1);
        if (lfeon != 0) {
            channelCount += 1;
        }

        bitBuffer.skipBits(3);
        // With the 35 bits read or skipped before it, this count sits at bits 35 to 38, and the
        // fixed part ends at bit 40.
        int dependentSubstreamCount = bitBuffer.readBits(4);
        bitBuffer.skipBits(1);
        // dependent substreams may add two more channels
        if (dependentSubstreamCount > 0) {
            bitBuffer.skipBits(6);
            if (bitBuffer.readBits(1) != 0) {
                channelCount += 2;
            }
            bitBuffer.skipBits(1);
        }

        // the flag after 7 more bits marks object-based (JOC) audio
        String mimeType;
        // The flag is read only when more than 7 bits remain. Shorter input stays audio/eac3
        // instead of reading past the end.
        if (bitBuffer.bitsLeft() > 7) {
            bitBuffer.skipBits(7);
            if (bitBuffer.readBits(1) != 0) {
                mimeType = "audio/eac3-joc";
            } else {
                mimeType = "audio/eac3";
            }
        } else {
            mimeType = "audio/eac3";
        }

        bitBuffer.byteAlign();
        data.setPosition(bitBuffer.getBytePosition());

        return new Format.Builder()
                .setId(trackId)
                .setSampleMimeType(mimeType)
                .setChannelCount(channelCount)
                .setSampleRate(sampleRate)
                .setDrmInitData(drmInitData)
                .setLanguage(language)
                .setPeakBitrate(bitrate)
                .build();
    }

    /**
     * Uses absolute gets, so the buffer position does not move. Expects the position at a sync
     * frame start, where the top 5 bits of byte 5 are bsid, the same field parseAc3SyncFrame peeks
     * at bit 40.
     */
    public static int getAc3SampleCount(ByteBuffer buffer) {
        int bsid = (buffer.get(buffer.position() + 5) & 0xF8) >> 3;
        if (bsid > 10) { // E-AC-3
            int fscod = (buffer.get(buffer.position() + 4) & 0xC0) >> 6;
            // fscod 3 implies six blocks. Otherwise bits 5-4 of byte 4 give the block code; for
            // example, code 1 gives 2 * 256 = 512 samples.
            int numblksCode =
                    fscod == 0x3
                            ? 3
                            : ((buffer.get(buffer.position() + 4) & 0x30) >> 4);
            return BLOCK_COUNT_BY_NUMBLKS[numblksCode] * 256;
        } else { // AC-3
            return 1536;
        }
    }

    /**
     * Expects data at the start of a sync frame and leaves it after the last header bit read, not
     * back at the start. The E-AC-3 fields are skipped one by one only to reach the trailing flags
     * that choose the MIME type.
     */
    public static SyncFrameInfo parseAc3SyncFrame(ParsableBitArray data) {
        int streamType = -1;
        String mimeType;
        int channelCount;
        int frameSize;
        int sampleCount;
        int sampleRate;
        int bitrate;
        // bsid sits 40 bits after the sync frame start; values above 10 mean E-AC-3
        int position = data.getPosition();
        data.skipBits(40);
        boolean isEac3 =
                data.readBits(5) > 10;
        data.setPosition(position); // Return to original position

        if (isEac3) {
            data.skipBits(16);    // syncword(16)

            // A strmtyp of 3 matches no branch, so streamType stays -1.
            int strmtyp = data.readBits(2);
            if (strmtyp != 0) {
                if (strmtyp == 1) {
                    streamType = 1;
                } else if (strmtyp == 2) {
                    streamType = 2;
                }
            } else {
                streamType = 0;
            }
            data.skipBits(3);
            // An 11-bit size in words plus one, converted to bytes. Example: 767 gives 1536 bytes;
            // the largest is 2048 * 2 = 4096.
            frameSize = (data.readBits(11) + 1) * 2;

            int fscod = data.readBits(2);
            int numblksCode;
            int blockCount;
            int halfSampleRate;
            // fscod 3 switches to the lower rates and fixes six blocks with no block-count field.
            // numblksCode is set to 3 so the later checks treat it like a six-block frame.
            if (fscod == 3) {
                halfSampleRate = data.readBits(2);
                sampleRate = SAMPLE_RATE_BY_FSCOD2[halfSampleRate];
                numblksCode = 3;
                blockCount = 6;
            } else {
                numblksCode = data.readBits(2);
                blockCount = BLOCK_COUNT_BY_NUMBLKS[numblksCode];
                sampleRate = SAMPLE_RATE_BY_FSCOD[fscod];
            }
            sampleCount = blockCount * 256;
            // The result is in bit/s. Example: 1536 bytes at 48000 Hz over 6 blocks gives 1536 *
            // 48000 / 192 = 384000.
            bitrate = calculateFrameSize(frameSize, sampleRate, blockCount);
            int acmod = data.readBits(3);
            boolean lfeon = data.readBit();
            channelCount = CHANNEL_COUNT_BY_ACMOD[acmod] + (lfeon ? 1 : 0);
            // Every skip below must match the bitstream layout exactly, because a miscount shifts
            // all later reads, including the flags that select audio/eac3-joc.
            data.skipBits(10);
            if (data.readBit()) {
                data.skipBits(8);
            }
            // acmod 0 carries an extra 5-bit field with its own optional 8-bit field.
            if (acmod == 0) {
                data.skipBits(5);
                if (data.readBit()) {
                    data.skipBits(8);
                }
            }
            if (streamType == 1) {
                if (data.readBit()) {
                    data.skipBits(16);
                }
            }
            // mixing metadata
            if (data.readBit()) {
                // The fields present depend on acmod: values above 2 add 2 bits, odd values above
                // 2 add 6 more, and values 4 to 7 add another 6.
                if (acmod > 2) {
                    data.skipBits(2);
                }
                if ((acmod & 0x01) != 0 && acmod > 2) {
                    data.skipBits(6);
                }
                if ((acmod & 0x04) != 0) {
                    data.skipBits(6);
                }
                if (lfeon && data.readBit()) {
                    data.skipBits(5);
                }
                if (streamType == 0) {
                    if (data.readBit()) {
                        data.skipBits(6);
                    }
                    if (acmod == 0 && data.readBit()) {
                        data.skipBits(6);
                    }
                    if (data.readBit()) {
                        data.skipBits(6);
                    }
                    // The 2-bit code selects 0, 5 or 12 skipped bits. Code 3 instead skips a
                    // variable block whose size comes from the 5-bit length read next.
                    int mixDefinition = data.readBits(2);
                    if (mixDefinition == 1) {
                        data.skipBits(5);
                    } else if (mixDefinition == 2) {
                        data.skipBits(12);
                    } else if (mixDefinition == 3) {
                        int mixDefinitionLength = data.readBits(5);

                        if (data.readBit()) {
                            data.skipBits(5);
                            if (data.readBit()) {
                                data.skipBits(4);
                            }
                            if (data.readBit()) {
                                data.skipBits(4);
                            }
                            if (data.readBit()) {
                                data.skipBits(4);
                            }
                            if (data.readBit()) {
                                data.skipBits(4);
                            }
                            if (data.readBit()) {
                                data.skipBits(4);
                            }
                            if (data.readBit()) {
                                data.skipBits(4);
                            }
                            if (data.readBit()) {
                                data.skipBits(4);
                            }
                            if (data.readBit()) {
                                if (data.readBit()) {
                                    data.skipBits(4);
                                }
                                if (data.readBit()) {
                                    data.skipBits(4);
                                }
                            }
                        }
                        if (data.readBit()) {
                            data.skipBits(5);
                            if (data.readBit()) {
                                data.skipBits(7);
                                if (data.readBit()) {
                                    data.skipBits(8);
                                }
                            }
                        }
                        // Example: a length of 3 skips (3 + 2) * 8 = 40 bits, and the reader then
                        // rounds up to a byte boundary.
                        data.skipBits((mixDefinitionLength + 2) * 8);
                        data.byteAlign();
                    }
                    if (acmod < 2) {
                        if (data.readBit()) {
                            data.skipBits(14);
                        }
                        if (acmod == 0 && data.readBit()) {
                            data.skipBits(14);
                        }
                    }
                    if (data.readBit()) {
                        // Code 0 means one block, so there is a single 5-bit field with no
                        // presence bit. With 6 blocks, up to 6 * (1 + 5) = 36 bits are read.
                        if (numblksCode == 0) {
                            data.skipBits(5);
                        } else {
                            // one optional 5-bit field per block
                            for (int block = 0; block < blockCount; block++) {
                                if (data.readBit()) {
                                    data.skipBits(5);
                                }
                            }
                        }
                    }

                }
            }
            // informational metadata
            if (data.readBit()) {
                // 5 fixed bits, 4 more for acmod 2 and 2 more for acmod 6 or 7, then optional
                // 8-bit fields. The final bit exists only when fscod is not 3.
                data.skipBits(5);
                if (acmod == 2) {
                    data.skipBits(4);
                }

                if (acmod >= 6) {
                    data.skipBits(2);
                }

                if (data.readBit()) {
                    data.skipBits(8);
                }
                if (acmod == 0 && data.readBit()) {
                    data.skipBits(8);
                }
                if (fscod < 3) {
                    data.skipBit();
                }
            }
            if (streamType == 0 && numblksCode != 3) {
                data.skipBit();
            }
            // When numblksCode is 3, short-circuiting reads no flag and the 6 bits are always
            // skipped; otherwise the flag decides.
            if (streamType == 2 && (numblksCode == 3 || data.readBit())) {
                data.skipBits(6);
            }
            // Evaluation order limits the reads: the 6-bit value is read only if the flag is set,
            // and the 8-bit value only if the 6-bit value is 1. audio/eac3-joc needs all three
            // tests to pass.
            mimeType = data.readBit()
                    && data.readBits(6) == 0x01
                    && data.readBits(8) == 0x01 ? "audio/eac3-joc" : "audio/eac3";
        } else { // AC-3
            // Skips the 32 bits that come before fscod in an AC-3 header.
            data.skipBits(32);

            int fscod = data.readBits(2);

            // fscod 3 is reserved, so no MIME type is reported
            mimeType = fscod == 3 ? null : "audio/ac3";
            int frmsizecod = data.readBits(6);
            // Here the 6-bit code is halved before lookup. Example: frmsizecod 30 gives 448 * 1000
            // = 448000 bit/s; codes 38 and above give -1.
            bitrate = frmsizecod / 2 < BITRATE_BY_HALF_FRMSIZECOD_8K.length
                    ? BITRATE_BY_HALF_FRMSIZECOD_8K[frmsizecod / 2] * 1000
                    : -1;
            frameSize = getFrameSizeFromCode(fscod, frmsizecod);

            // bsid(5), bsmod(3)
            data.skipBits(8);
            int acmod = data.readBits(3);

            // Optional 2-bit fields depend on acmod: 3, 5 and 7 add one, 4 to 7 add one, and 2
            // adds one. acmod 7 therefore skips 4 bits, and a wrong count would read lfeon from
            // the wrong bit.
            if ((acmod & 0x01) != 0 && acmod != 1) {
                data.skipBits(2);
            }
            if ((acmod & 0x04) != 0) {
                data.skipBits(2);
            }
            if (acmod == 2) {
                data.skipBits(2);
            }
            sampleRate = fscod < SAMPLE_RATE_BY_FSCOD.length ? SAMPLE_RATE_BY_FSCOD[fscod] : -1;

            boolean lfeon = data.readBit();
            channelCount = CHANNEL_COUNT_BY_ACMOD[acmod] + (lfeon ? 1 : 0);
            // A fixed 1536 samples per AC-3 frame, the same value getAc3SampleCount returns for
            // bsid 10 or below.
            sampleCount = 1536;
        }
        return new SyncFrameInfo(mimeType, streamType, channelCount, sampleRate, frameSize, sampleCount, bitrate);
    }

    /**
     * Returns 0 unless bytes 4 to 7 match the pattern findSyncWordOffset looks for, with the low
     * bit of byte 7 ignored. Reads go up to index 9 at most.
     */
    public static int getBitrateFromBytes(byte[] dtsHeader) {
        if (dtsHeader[4] == (byte) 0xF8
                && dtsHeader[5] == (byte) 0x72
                && dtsHeader[6] == (byte) 0x6F) {
            if ((dtsHeader[7] & 0xFE) == 0xBA) {
                // If byte 7 is 0xBB, bits 6-4 of byte 9 are used, otherwise those of byte 8.
                // Masking with 0x07 discards any sign extension. The 3-bit value v gives 40 << v,
                // so 3 gives 320 and the range is 40 to 5120.
                return 40 << (((dtsHeader[7] & 0xFF) == 0xBB ? 1 : 0) != 0 ? ((dtsHeader[9] >> 4) & 0x07) : ((dtsHeader[8] >> 4) & 0x07));
            }
        }
        return 0;
    }

    /**
     * Same computation as getBitrateFromBytes but without the pattern check. position is an offset
     * from the buffer's current position, measured like findSyncWordOffset's result. The gets are
     * absolute, so the buffer is not moved.
     */
    public static int getBitrateFromBuffer(ByteBuffer dtsHeader, int position) {
        return 40
                << (((dtsHeader.get(dtsHeader.position() + position + 7) & 0xFF) == 0xBB ? 1 : 0)
                != 0
                ? ((dtsHeader.get(dtsHeader.position() + position + 9) >> 4) & 0x07)
                : ((dtsHeader.get(dtsHeader.position() + position + 8) >> 4) & 0x07));
    }

    /**
     * Expects bytes from a frame start. If bsid in byte 5 is above 10, the E-AC-3 11-bit size is
     * taken from the low 3 bits of byte 2 and all of byte 3; for example, 2 and 0xFF give (767 +
     * 1) * 2 = 1536. Otherwise byte 4 supplies fscod and frmsizecod for getFrameSizeFromCode.
     */
    public static int getAc3FrameSizeFromHeader(byte[] header) {
        if (header.length < 6) {
            return -1;
        } else {
            // bsid 5bit
            return (header[5] & 0xF8) >> 3 > 10
                    ? ((((header[2] & 0x07) << 8) | (header[3] & 0xFF)) + 1) * 2
                    : getFrameSizeFromCode((header[4] & 0xC0) >> 6, header[4] & 0x3F);
        }
    }

    /**
     * With a frame size in bytes, size * rate / (blocks * 32) equals size * 8 divided by the frame
     * duration of blocks * 256 / rate, which is bits per second. The largest E-AC-3 input, 4096
     * bytes at 48000 Hz, makes a product of 196608000, which fits in an int.
     */
    public static int calculateFrameSize(int syncframeSizeInWords, int sampleRate, int blocks) {
        return syncframeSizeInWords * sampleRate / (blocks * 32);
    }
}
