/*
 * Reassembles sections split across transport-stream packets and passes each complete one to a
 * SectionPayloadReader. consume reads a three-byte header to learn the section length, collects
 * the rest in chunkBuffer across calls, and forwards the section once it is whole. bytesRead,
 * chunkSize and lastChunk carry a partial section from one call to the next. finished marks that
 * the parser has lost its place: init, seek, a 0xFF byte at a section start and a CRC mismatch all
 * set it. While it is set, input is skipped until a packet with the unit-start flag supplies a new
 * starting point.
 */
package unnamed;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.ts.SectionPayloadReader;
import androidx.media3.extractor.ts.TsPayloadReader;

public final class ChunkedInputParser implements TsPayloadReader {
    private static final int HEADER_SIZE = 3;

    public final SectionPayloadReader reader;
    public final ParsableByteArray chunkBuffer;

    /**
     * Total length of the current section, including its three header bytes.
     */
    public int chunkSize;
    /**
     * Bytes of the current section copied into chunkBuffer so far; below HEADER_SIZE the header is
     * still incomplete.
     */
    public int bytesRead;
    public boolean lastChunk;
    public boolean finished;

    public ChunkedInputParser(SectionPayloadReader reader) {
        this.reader = reader;
        this.chunkBuffer = new ParsableByteArray(32);
    }

    @Override
    public void init(TimestampAdjuster timestampAdjuster, ExtractorOutput output, TsPayloadReader.TrackIdGenerator trackIdGenerator) {
        this.reader.init(timestampAdjuster, output, trackIdGenerator);
        this.finished = true;
    }

    @Override
    public void seek() {
        this.finished = true;
    }

    @Override
    public void consume(ParsableByteArray data, int readU) {
        // Bit 0 of the flags is TsPayloadReader's payload-unit-start flag; only such packets begin
        // with a pointer byte giving the offset of the first new section.
        int actualReadU = ((readU & 1) != 0) ? 1 : 0;
        int payloadStartPosition = -1;

        if (actualReadU != 0) {
            int pointerOffset = data.readUnsignedByte();
            payloadStartPosition = data.getPosition() + pointerOffset;
        }
        // After a reset, packets without the start flag are dropped, and the first packet with it
        // jumps past the pointer offset and starts a new section from zero.
        if (finished) {
            if (actualReadU == 0) return;
            finished = false;
            data.setPosition(payloadStartPosition);
            this.bytesRead = 0;
        }
        while (data.bytesLeft() > 0) {
            if (this.bytesRead < HEADER_SIZE) {
                if (this.bytesRead == 0) {
                    // Peeks at the first byte without consuming it, since any other value is part
                    // of the header read next; 0xFF ends the packet's sections and sets finished.
                    int firstByteOfFourInput = data.readUnsignedByte();
                    data.setPosition(data.getPosition() - 1);
                    if (firstByteOfFourInput == 0xFF) {
                        finished = true;
                        return;
                    }
                }

                // Read header
                int bytesToRead = Math.min(data.bytesLeft(), HEADER_SIZE - this.bytesRead);
                // The header can span packets: bytes are stored at chunkBuffer offset bytesRead,
                // and the rest arrives in the next call.
                data.readBytes(this.chunkBuffer.getData(), this.bytesRead, bytesToRead);
                this.bytesRead += bytesToRead;
                if (this.bytesRead == HEADER_SIZE) {
                    this.chunkBuffer.setPosition(0);
                    this.chunkBuffer.setLimit(HEADER_SIZE);
                    this.chunkBuffer.skipBytes(1); // table_id eats first byte
                    int secondByteOfFourInput = this.chunkBuffer.readUnsignedByte();
                    int thirdByteOfFourInput = this.chunkBuffer.readUnsignedByte();
                    // Bit 0x80 of the second byte sets lastChunk, which decides whether the CRC
                    // check below runs.
                    this.lastChunk = (secondByteOfFourInput & 0x80) != 0;
                    // Twelve bits of length, the low four bits of the second byte and all of the
                    // third, plus the header. For example, bytes 0x81 and 0x10 give lastChunk true
                    // and chunkSize (0x1 << 8 | 0x10) + 3 = 275.
                    this.chunkSize = (((secondByteOfFourInput & 0x0F) << 8) | thirdByteOfFourInput) + HEADER_SIZE;
                    // Expand chunkBuffer if needed
                    int currentChunkBufferLimit = this.chunkBuffer.capacity();
                    if (currentChunkBufferLimit < this.chunkSize) {
                        // Grows by at least doubling, never below chunkSize and never above 4098;
                        // with capacity 32 and chunkSize 275, the new capacity is 275.
                        int stretchedLimit = Math.min(4098, Math.max(this.chunkSize, currentChunkBufferLimit * 2));
                        this.chunkBuffer.ensureCapacity(stretchedLimit);
                    }
                }

            } else {
                // Copies as much of the section body as this packet holds; when the packet runs
                // out, the loop ends and the next call continues from bytesRead.
                int bytesToRead = Math.min(data.bytesLeft(), this.chunkSize - this.bytesRead);
                data.readBytes((this.chunkBuffer).getData(), this.bytesRead, bytesToRead);
                this.bytesRead += bytesToRead;
                if (this.bytesRead != this.chunkSize) continue;
                if (this.lastChunk) {
                    // check CRC
                    int crc = Util.crc32(this.chunkBuffer.getData(), 0, this.chunkSize, -1);
                    if (crc != 0) {
                        this.finished = true;
                        return;
                    }
                    this.chunkBuffer.setLimit(this.chunkSize - 4); // exclude crc
                } else {
                    this.chunkBuffer.setLimit(this.chunkSize);
                }
                // The reader sees the section from its first header byte up to the limit set
                // above.
                this.chunkBuffer.setPosition(0);
                this.reader.consume(this.chunkBuffer);
                // Resetting bytesRead lets the loop start the next section within the same packet.
                this.bytesRead = 0;
            }
        }
    }
}
