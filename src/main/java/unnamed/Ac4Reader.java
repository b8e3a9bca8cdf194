/*
 * Splits an AC-4 elementary stream carried in transport-stream packets into frames for a media3
 * track output. consume runs a three-state machine: it scans for the two-byte sync word, collects
 * the 16-byte header, then streams the rest of the frame to the output and commits its metadata.
 * createTracks must run first, since consume requires trackOutput and parseHeader uses trackId.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.util.ParsableBitArray;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.Ac4Util;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.ts.ElementaryStreamReader;
import androidx.media3.extractor.ts.TsPayloadReader;
import androidx.media3.extractor.TrackOutput;
import com.google.common.base.Preconditions;

public final class Ac4Reader implements ElementaryStreamReader {
    /**
     * Both views wrap one 16-byte array: bytes are gathered through headerBuffer and parsed bit by
     * bit through headerScratch.
     */
    public final ParsableBitArray headerScratch = new ParsableBitArray(new byte[16]);
    public final ParsableByteArray headerBuffer = new ParsableByteArray(headerScratch.data);

    public final String language;

    public String trackId;
    public TrackOutput trackOutput;

    // 0: finding the sync word, 1: reading the header, 2: reading the sample
    public int state;
    /**
     * Counts header and frame bytes handled; in state 2 it continues from 16, so it is compared
     * with the whole frame size.
     */
    public int bytesRead;

    /**
     * Kept across consume calls so a sync word split between two packets is still found.
     */
    public boolean seenSyncByte;
    public boolean hasCrc;

    public Format format;
    public int frameSize;
    public long timeUs;
    public long sampleDurationUs;

    public Ac4Reader() {
        this(null);
    }

    public Ac4Reader(String language) {
        this.state = 0;
        this.bytesRead = 0;
        this.seenSyncByte = false;
        this.hasCrc = false;
        this.timeUs = -9223372036854775807L;
        this.language = language;
    }

    private boolean readIntoBuffer(ParsableByteArray in, byte[] dst, int target) {
        // Takes only what is missing up to target, so a header spread over several packets fills
        // up across calls.
        int bytesToRead = Math.min(in.bytesLeft(), target - bytesRead);
        in.readBytes(dst, bytesRead, bytesToRead);
        bytesRead += bytesToRead;
        return bytesRead == target;
    }

    private void parseHeader() {
        headerScratch.setPosition(0);
        Ac4Util.SyncFrameInfo frame = Ac4Util.parseAc4SyncframeInfo(headerScratch);
        // A Format is sent only for the first frame or when channel count, sample rate or MIME
        // type changes.
        if(format==null || frame.channelCount != format.channelCount
            || frame.sampleRate != format.sampleRate
            || !"audio/ac4".equals(format.sampleMimeType)){
            format = new Format.Builder()
                .setId(trackId)
                .setSampleMimeType("audio/ac4")
                .setChannelCount(frame.channelCount)
                .setSampleRate(frame.sampleRate)
                .setLanguage(language)
                .build();
            trackOutput.format(format);
        }

        frameSize = frame.frameSize;
        // Multiplying as long first avoids int overflow: 2048 samples at 48000 Hz give 2048000000
        // / 48000 = 42666 µs.
        sampleDurationUs = 1000000L * frame.sampleCount / format.sampleRate;
    }

    private boolean findSyncWord(ParsableByteArray in) {
        while (in.bytesLeft() > 0) {
            if(!seenSyncByte){
                seenSyncByte = in.readUnsignedByte() == 0xAC;
                continue;
            }

            int headerByte = in.readUnsignedByte();
            // A repeated 0xAC keeps the flag set, so AC AC 40 still matches on its last two bytes.
            seenSyncByte = headerByte == 0xAC;
            if(headerByte == 0x40 || headerByte == 0x41){
                hasCrc = headerByte == 0x41;
                return true;
            }
        }

        return false;
    }

    @Override
    public void createTracks(ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator idGenerator) {
        idGenerator.generateNewId();
        this.trackId = idGenerator.getFormatId();
        this.trackOutput = extractorOutput.track(idGenerator.getTrackId(), 1);
    }

    @Override
    public void packetStarted(long timeUs, int flags) {
        // -9223372036854775807 marks a packet without a timestamp; such packets keep the clock
        // advanced from earlier frames.
        if(timeUs != -9223372036854775807L){
            this.timeUs = timeUs;
        }
    }

    @Override
    public void packetFinished(boolean isEndOfInput) { }

    @Override
    public void consume(ParsableByteArray in) {
        Preconditions.checkNotNull(trackOutput);

        while (in.bytesLeft() > 0) {
            switch (state) {
                case 0:
                    if(findSyncWord(in)){
                        state = 1;
                        // Fill in the first 2 bytes of the header
                        headerBuffer.getData()[0] = (byte) 0xAC;
                        headerBuffer.getData()[1] = (byte) (hasCrc ? 0x41 : 0x40);
                        // findSyncWord already consumed the sync bytes, so they are rebuilt here
                        // and reading resumes at offset 2.
                        bytesRead = 2;
                    }
                    break;
                case 1:
                    if(readIntoBuffer(in, headerBuffer.getData(), 16)){
                        parseHeader();

                        // Pass through the full header
                        headerBuffer.setPosition(0);
                        trackOutput.sampleData(headerBuffer, 16);
                        state = 2;
                    }
                    break;
                case 2:
                    int bytesToRead = Math.min(in.bytesLeft(), frameSize - bytesRead);
                    trackOutput.sampleData(in, bytesToRead);
                    bytesRead += bytesToRead;
                    if(bytesRead == frameSize){
                        // Metadata is committed only after some packet gave a timestamp; its size
                        // frameSize spans the header and body just written.
                        if(timeUs != -9223372036854775807L){
                            trackOutput.sampleMetadata(
                                    timeUs, 1, frameSize, 0, null);
                            timeUs += sampleDurationUs;
                        }

                        state = 0;
                    }
                    break;
            }
        }
    }

    @Override
    public void seek() {
        // format is kept, so the next header re-sends a Format only if it differs.
        state = 0;
        bytesRead = 0;
        seenSyncByte = false;
        hasCrc = false;
        timeUs = -9223372036854775807L;
    }
}
