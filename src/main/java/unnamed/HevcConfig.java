package unnamed;

import androidx.media3.common.ParserException;

import java.util.Collections;
import java.util.List;
import androidx.media3.common.util.CodecSpecificDataUtil;
import androidx.media3.container.NalUnitUtil;
import androidx.media3.common.util.ParsableByteArray;

/** Represents an HEVC decoder configuration record */
public final class HevcConfig {

    /** A list of initialization data for the decoder. */
    public final List<byte[]> initializationData;

    /** The size in bytes of the NAL unit length fields. */
    public final int nalUnitLengthFieldLength;

    /** Width of the decoded video frame in pixels. */
    public final int width;

    /** Height of the decoded video frame in pixels. */
    public final int height;

    /**
     * Crop values come from the first SPS NAL unit; all stay -1 when no SPS is found.
     */
    public final int cropLeft;

    public final int cropRight;

    public final int cropTop;

    /** The normalized width/height ratio. */
    public final float pixelWidthHeightRatio;

    /** The codec string, or null if no SPS NAL unit was found. */
    public final String codecs;

    public HevcConfig(
            List<byte[]> initializationData,
            int nalUnitLengthFieldLength,
            int width,
            int height,
            int cropLeft,
            int cropRight,
            int cropTop,
            float pixelWidthHeightRatio,
            String codecs) {
        this.initializationData = initializationData;
        this.nalUnitLengthFieldLength = nalUnitLengthFieldLength;
        this.width = width;
        this.height = height;
        this.cropLeft = cropLeft;
        this.cropRight = cropRight;
        this.cropTop = cropTop;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
        this.codecs = codecs;
    }

    /**
     * Initialize a new {@link HevcConfig} instance from HEVCDecoderConfigurationRecord.
     *
     * @param data A {@link ParsableByteArray}, whose read position points to the start of the
     *     HEVCDecoderConfigurationRecord to parse.
     * @return An HEVC configuration parsed from the source.
     * @throws ParserException If the HEVCDecoderConfigurationRecord is not supported.
     */
    public static HevcConfig parse(ParsableByteArray data) throws ParserException {
        try {
            // Skip the fixed 21-byte header that precedes lengthSizeMinusOne.
            data.skipBytes(21);
            // Only the low two bits hold lengthSizeMinusOne; the mask drops the reserved upper
            // bits.
            int lengthSizeMinusOne = data.readUnsignedByte() & 0x03;

            int numberOfArrays = data.readUnsignedByte();
            int csdLength = 0;
            // The first pass only sums sizes, so the output buffer can be allocated once before
            // copying.
            int csdStartPosition = data.getPosition();
            for (int i = 0; i < numberOfArrays; i++) {
                data.skipBytes(1); // array_completeness(1), reserved(1), NAL_unit_type(6)
                int numberOfNalus = data.readUnsignedShort();
                for (int j = 0; j < numberOfNalus; j++) {
                    int nalUnitLength = data.readUnsignedShort();
                    // Each unit reserves 4 bytes for its start code. For example, units of 10 and
                    // 20 bytes give 38. This must equal NalUnitUtil.NAL_START_CODE.length, or the
                    // copies below will not fit the buffer.
                    csdLength += 4 + nalUnitLength; // Start code and NAL unit.
                    data.skipBytes(nalUnitLength);
                }
            }

            // Rewind so that the second pass walks the same arrays and copies them.
            data.setPosition(csdStartPosition);
            byte[] buffer = new byte[csdLength];

            int offset = 0;
            int width = -1;
            int height = -1;
            int cropLeft = -1;
            int cropRight = -1;
            int cropTop = -1;
            float pixelWidthHeightRatio = 1;
            String codecs = null;
            for (int i = 0; i < numberOfArrays; i++) {
                // Unlike the first pass, this byte is kept, and its low six bits give the NAL unit
                // type.
                int nalUnitType = data.readUnsignedByte() & 0x3F;
                int numberOfNalus = data.readUnsignedShort();
                for (int j = 0; j < numberOfNalus; j++) {
                    int nalUnitLength = data.readUnsignedShort();
                    System.arraycopy(
                            NalUnitUtil.NAL_START_CODE,
                            0,
                            buffer,
                            offset,
                            NalUnitUtil.NAL_START_CODE.length);
                    offset += NalUnitUtil.NAL_START_CODE.length;
                    // Copies straight from the backing array at the current read position. The
                    // position only moves at skipBytes below.
                    System.arraycopy(data.getData(), data.getPosition(), buffer, offset, nalUnitLength);
                    // Only the first unit of the type 33 array is parsed. Any later units are
                    // copied but not parsed.
                    if (nalUnitType == 33 && j == 0) { // First NAL unit of the SPS array.
                        // The SPS is parsed from the copy in buffer, so offset must still point at
                        // this unit's start.
                        NalUnitUtil.H265SpsData spsData =
                                NalUnitUtil.parseH265SpsNalUnit(buffer, offset, offset + nalUnitLength, null);
                        width = spsData.width;
                        height = spsData.height;
                        cropLeft = spsData.cropLeft;
                        cropRight = spsData.cropRight;
                        cropTop = spsData.cropTop;
                        pixelWidthHeightRatio = spsData.pixelWidthHeightRatio;
                        codecs =
                                CodecSpecificDataUtil.buildHevcCodecString(
                                        spsData.profileTierLevel.generalProfileSpace,
                                        spsData.profileTierLevel.generalTierFlag,
                                        spsData.profileTierLevel.generalProfileIdc,
                                        spsData.profileTierLevel.generalProfileCompatibilityFlags,
                                        spsData.profileTierLevel.constraintBytes,
                                        spsData.profileTierLevel.generalLevelIdc);
                    }
                    offset += nalUnitLength;
                    data.skipBytes(nalUnitLength);
                }
            }

            // An empty list is returned when the record has no NAL units at all.
            List<byte[]> initializationData =
                    csdLength == 0 ? Collections.emptyList() : Collections.singletonList(buffer);
            return new HevcConfig(
                    initializationData,
                    /* nalUnitLengthFieldLength= */ lengthSizeMinusOne + 1,
                    width,
                    height,
                    cropLeft,
                    cropRight,
                    cropTop,
                    pixelWidthHeightRatio,
                    codecs);
        } catch (ArrayIndexOutOfBoundsException e) {
            // Reads or copies past the end of a truncated or inconsistent record surface here as a
            // malformed container.
            throw ParserException.createForMalformedContainer("Error parsing HEVC config", e);
        }
    }
}
