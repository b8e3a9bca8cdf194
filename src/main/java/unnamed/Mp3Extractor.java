/*
 * Extractor for a raw AC-4 stream. sniff skips any leading ID3 tags and accepts the input once
 * four back-to-back sync frames appear within 8192 bytes. read feeds the bytes unchanged to an
 * Ac4Reader. init creates one track and an unseekable seek map, so seek only resets the reader and
 * marks that the next read must open a fresh packet.
 */
package unnamed;

import java.io.IOException;
import androidx.media3.extractor.Ac4Util;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.ts.Ac4Reader;
import androidx.media3.extractor.ts.TsPayloadReader;
import androidx.media3.common.util.ParsableByteArray;

public final class Mp3Extractor implements Extractor {
    public static final ExtractorsFactory FACTORY = () -> Mp3Extractor.createExtractors();
    /**
     * Reused by each read; its limit is set to the number of bytes just read.
     */
    public final ParsableByteArray buffer = new ParsableByteArray(16384);
    /**
     * False until the first read after init or a seek, which then opens a packet at time zero.
     */
    public boolean headerWritten;
    public final Ac4Reader packetizer = new Ac4Reader();

    @Override
    public void release() {
    }

    @Override
    public void seek(long position, long timeUs) {
        this.headerWritten = false;
        this.packetizer.seek();
    }

    @Override
    public void init(ExtractorOutput output) {
        this.packetizer.createTracks(output, new TsPayloadReader.TrackIdGenerator(0, 1));
        output.endTracks();
        output.seekMap(new SeekMap.Unseekable(-9223372036854775807L));
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPoint) throws IOException {
        // May fill less than the full 16384 bytes; -1 means end of input and is passed straight
        // on.
        int bytesRead = input.read(this.buffer.getData(), 0, 16384);
        if (bytesRead == -1) {
            return -1;
        }
        this.buffer.setPosition(0);
        // The limit hides stale bytes left from a longer earlier read.
        this.buffer.setLimit(bytesRead);
        if (!this.headerWritten) {
            this.packetizer.packetStarted(0L, 4);
            this.headerWritten = true;
        }
        this.packetizer.consume(this.buffer);
        // Zero asks the caller to call read again.
        return 0;
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        int totalNonAdtsFrameBytes = 0;
        ParsableByteArray scratch = new ParsableByteArray(10);
        // Skip any leading ID3 tags
        while (true) {
            input.peekFully(scratch.getData(), 0, 10);
            scratch.setPosition(0);
            if (scratch.readUnsignedInt24() != 4801587) {
                break;
            }
            // After the three marker bytes, skip three more to reach the synchsafe size. A size of
            // 1000 adds 1010 to the offset, counting the ten header bytes.
            scratch.skipBytes(3);
            int framesLength = scratch.readSynchSafeInt();
            totalNonAdtsFrameBytes += framesLength + 10;
            input.advancePeekPosition(framesLength);
        }
        // The peek position now sits just past all tags.
        input.resetPeekPosition();
        input.advancePeekPosition(totalNonAdtsFrameBytes);
        int startPosition = totalNonAdtsFrameBytes;
        int validFrameCount = 0;
        // Look for four consecutive frames with a valid sync word within the search window
        while (true) {
            input.peekFully(scratch.getData(), 0, 7);
            scratch.setPosition(0);
            int syncBytes = scratch.readUnsignedShort();
            // On a mismatch the search restarts one byte later and the frame count drops to zero.
            // It gives up once 8192 start offsets past the tags have been tried.
            if (syncBytes != 44096 && syncBytes != 44097) {
                input.resetPeekPosition();
                startPosition++;
                if (startPosition - totalNonAdtsFrameBytes >= 8192) {
                    return false;
                }
                input.advancePeekPosition(startPosition);
                validFrameCount = 0;
            } else {
                validFrameCount++;
                // The fourth match succeeds before its frame size is parsed.
                if (validFrameCount >= 4) {
                    return true;
                }
                // The size comes from the seven peeked bytes; -1 means they do not form a usable
                // frame header.
                int frameSize = Ac4Util.parseAc4SyncframeSize(scratch.getData(), syncBytes);
                if (frameSize == -1) {
                    return false;
                }
                // Seven bytes were already peeked, so this lands on the next frame's sync word.
                input.advancePeekPosition(frameSize - 7);
            }
        }
    }

    private static Extractor[] createExtractors() {
        return new Extractor[]{new Mp3Extractor()};
    }
}
