/*
 * Turns the packets of a media3 Ogg StreamReader into FLAC metadata and per-packet sample counts.
 * readHeaders is called packet by packet. The first packet builds the metadata and output format,
 * and a seek-table block adds a seek table and a FlacSeekMap. The first packet starting with -1
 * ends header reading and passes its position to the seek map. After that, preparePayload reports
 * each packet's block size, and reset(true) drops the metadata so that a new stream starts over.
 */
package unnamed;

import java.util.Arrays;
import androidx.media3.common.util.Util;
import com.google.common.base.Preconditions;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.FlacMetadataReader;
import androidx.media3.extractor.FlacSeekTableSeekMap;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.ogg.OggSeeker;
import androidx.media3.extractor.ogg.StreamReader;

public final class FlacExtractor extends StreamReader {

    public FlacStreamMetadata decoder;
    public FlacSeekMap seekMap;

    public FlacExtractor() {
        super();
    }

    public static boolean isSyncByte(byte[] data) {
        return data[0] == -1;
    }

    public static boolean isStreamHeader(ParsableByteArray data) {
        return data.bytesLeft() >= 5 && data.readUnsignedByte() == 127 && data.readUnsignedInt() == 1179402563;
    }

    @Override
    public long preparePayload(ParsableByteArray input) {
        // Packets not starting with -1 report -1; all others report the block size found by
        // readBlockSize.
        return !isSyncByte(input.getData()) ? -1L : (long) readBlockSize(input);
    }

    @Override
    public boolean readHeaders(ParsableByteArray input, long position, StreamReader.SetupData output) {
        byte[] inputData = input.getData();
        // With no metadata yet, the packet is taken as the first header: metadata is parsed from
        // offset 17, and the format is built from bytes 9 up to the limit.
        if (this.decoder == null) {
            this.decoder = new FlacStreamMetadata(inputData, 17);
            output.format = this.decoder.getFormat(Arrays.copyOfRange(inputData, 9, input.limit()), null);
            return true;
        } else if ((inputData[0] & 127) == 3) {
            FlacStreamMetadata.SeekTable seekTable = FlacMetadataReader.readSeekTableMetadataBlock(input);
            this.decoder = this.decoder.copyWithSeekTable(seekTable);
            this.seekMap = new FlacSeekMap(this.decoder, seekTable);
            return true;
        } else if (isSyncByte(inputData)) {
            if (this.seekMap != null) {
                this.seekMap.setTimeUs(position);
                output.oggSeeker = this.seekMap;
            }

            Preconditions.checkNotNull(output.format);

            // Returning false tells StreamReader that header reading is done; every other branch
            // returns true and asks for more headers.
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void reset(boolean full) {
        super.reset(full);
        // A partial reset keeps the metadata and seek map, so only a full reset makes the headers
        // get read again.
        if (full) {
            this.decoder = null;
            this.seekMap = null;
        }

    }

    public final int readBlockSize(ParsableByteArray data) {
        byte[] dataArray = data.getData();
        // The upper four bits of byte 2 pick the block-size rule; e.g. byte 0x6A gives 6.
        int blockSizeKey = (dataArray[2] & 255) >> 4;
        if (blockSizeKey == 6 || blockSizeKey == 7) {
            // For keys 6 and 7, the position is moved past four bytes and one UTF-8 coded number
            // before FlacFrameUtil.getBlockSize is called.
            data.skipBytes(4);
            data.readUtf8EncodedLong();
        }

        int blockSize = FlacFrameUtil.getBlockSize(data, blockSizeKey);
        data.setPosition(0);
        return blockSize;
    }

    public static final class FlacSeekMap implements OggSeeker {
        public FlacStreamMetadata decoder;

        public FlacStreamMetadata.SeekTable seekTable;

        public long requestedTimeUs;
        public long seekPosition;

        public FlacSeekMap(FlacStreamMetadata decoder, FlacStreamMetadata.SeekTable seekTable) {
            this.decoder = decoder;
            this.seekTable = seekTable;
            this.requestedTimeUs = -1L;
            this.seekPosition = -1L;
        }

        @Override
        public long read(ExtractorInput input) {
            // A pending seek is returned once as -(position + 2), e.g. 500 gives -502, and is then
            // cleared so that later calls return -1.
            if (this.seekPosition >= 0L) {
                long temp = this.seekPosition;
                this.seekPosition = -1L;
                return -(temp + 2L);
            } else {
                return -1L;
            }
        }

        @Override
        public SeekMap createSeekMap() {
            // Requires setTimeUs to have run; readHeaders does that at the first -1 packet, but
            // only when a seek table was seen.
            Preconditions.checkState(this.requestedTimeUs != -1L);

            return new FlacSeekTableSeekMap(this.decoder, this.requestedTimeUs);
        }

        @Override
        public void startSeek(long timeUs) {
            long[] pointTimes = this.seekTable.pointSampleNumbers;
            // Picks the last seek point not above timeUs, clamped to the first entry when timeUs
            // is below all of them.
            int index = Util.binarySearchFloor(pointTimes, timeUs, true, true);
            this.seekPosition = pointTimes[index];
        }

        public void setTimeUs(long timeUs) {
            this.requestedTimeUs = timeUs;
        }
    }
}
