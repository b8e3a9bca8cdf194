/*
 * Reads Opus header packets from an Ogg stream and measures each audio packet in granules.
 * readHeaders builds the format from the packet that starts with OPUS_HEAD_MAGIC. It then adds
 * Vorbis-comment metadata from the packet that starts with OPUS_TAGS_MAGIC. Any other packet ends
 * the header phase. tagsParsed lets the tags apply only once until reset(true) clears it.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.Metadata;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.ParserException;

import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.List;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.VorbisUtil;
import com.google.common.base.Preconditions;
import androidx.media3.extractor.ogg.StreamReader;

public final class OpusReader extends StreamReader {
    /**
     * Eight-byte prefixes that matchesPrefix compares against the start of a packet.
     */
    public static final byte[] OPUS_HEAD_MAGIC = {79, 112, 117, 115, 72, 101, 97, 100};
    public static final byte[] OPUS_TAGS_MAGIC = {79, 112, 117, 115, 84, 97, 103, 115};
    public boolean tagsParsed;

    @Override
    public long preparePayload(ParsableByteArray packet) {
        // The packet's duration in microseconds is turned into granules by convertTimeToGranule.
        return convertTimeToGranule(OpusPacketParser.getPacketDurationOf(packet.getData()));
    }

    @Override
    public boolean readHeaders(ParsableByteArray packet, long position, StreamReader.SetupData setupData) throws ParserException {
        if (matchesPrefix(packet, OPUS_HEAD_MAGIC)) {
            // Copies only up to the limit, so bytes past the packet end are not parsed.
            byte[] headerData = Arrays.copyOf(packet.getData(), packet.limit());
            int channelCount = OpusPacketParser.getChannelCount(headerData);
            List<byte[]> initializationData = OpusPacketParser.buildCodecData(headerData);
            // A format that already exists is kept, and the packet still counts as header data.
            if (setupData.format != null) {
                return true;
            }
            // The sample rate is always 48000, whatever the header holds.
            setupData.format = new Format.Builder().setSampleMimeType(MimeTypes.AUDIO_OPUS).setChannelCount(channelCount).setSampleRate(48000).setInitializationData(initializationData).build();
            return true;
        }
        if (matchesPrefix(packet, OPUS_TAGS_MAGIC)) {
            // Throws if the tags packet comes before any head packet has set a format.
            Preconditions.checkNotNull(setupData.format);
            // Comments are applied once until reset(true) clears the flag.
            if (this.tagsParsed) {
                return true;
            }
            this.tagsParsed = true;
            // Skips the prefix so the comment header is read from the byte after it.
            packet.skipBytes(OPUS_TAGS_MAGIC.length);
            Metadata metadata = VorbisUtil.parseVorbisComments(ImmutableList.copyOf(VorbisUtil.readVorbisCommentHeader(packet, false, false).comments));
            if (metadata == null) {
                return true;
            }
            // New comment entries come first, with any existing metadata entries appended after
            // them.
            setupData.format = setupData.format.buildUpon().setMetadata(metadata.copyWithAppendedEntriesFrom(setupData.format.metadata)).build();
            return true;
        }
        // Returning false reports that this packet is not header data.
        Preconditions.checkNotNull(setupData.format);
        return false;
    }

    @Override
    public void reset(boolean headerData) {
        super.reset(headerData);
        if (headerData) {
            this.tagsParsed = false;
        }
    }

    public static boolean matchesPrefix(ParsableByteArray packet, byte[] target) {
        if (packet.bytesLeft() < target.length) {
            return false;
        }
        // Saves the read position and restores it after the copy, so the check consumes nothing; a
        // packet shorter than the target returns false before any read.
        int originalLimit = packet.getPosition();
        byte[] header = new byte[target.length];
        packet.readBytes(header, 0, header.length);
        packet.setPosition(originalLimit);
        return Arrays.equals(header, target);
    }

    public static boolean isOpusHead(ParsableByteArray data) {
        return matchesPrefix(data, OPUS_HEAD_MAGIC);
    }
}
