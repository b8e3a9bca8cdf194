/*
 * Media3 audio processor that turns little-endian 24-bit and 32-bit integer PCM into 32-bit float
 * PCM. onConfigure accepts only high-resolution PCM and reports the float output format, or
 * NOT_SET when the input is already float, which leaves the processor inactive. queueInput then
 * widens each sample to a 32-bit int, scales it to roughly [-1, 1) and writes the float bits into
 * a fresh output buffer.
 */
package unnamed;

import androidx.media3.common.C;
import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.common.audio.BaseAudioProcessor;

import java.nio.ByteBuffer;
import androidx.media3.common.util.Util;

/**
 * An {@link AudioProcessor} that converts 24-bit and 32-bit integer PCM to 32-bit float
 * (C.ENCODING_PCM_FLOAT).
 */
public final class PcmToFloatProcessor extends BaseAudioProcessor {
    public static final int CANONICAL_NAN_BITS = Float.floatToIntBits(Float.NaN);

    public static void writePcm32AsFloat(int value, ByteBuffer buffer) {
        // The factor is 1/2^31, so Integer.MIN_VALUE maps to -1.0, Integer.MAX_VALUE to just under
        // 1.0, and 0x40000000 to 0.5.
        int floatBits = Float.floatToIntBits((float) (value * 4.656612875245797e-10));
        // A NaN sample is written as a canonical 0.
        buffer.putInt(floatBits == CANONICAL_NAN_BITS ? Float.floatToIntBits(0f) : floatBits);
    }

    @Override
    public AudioProcessor.AudioFormat onConfigure(AudioProcessor.AudioFormat inputAudioFormat)
            throws AudioProcessor.UnhandledAudioFormatException {
        @C.PcmEncoding int encoding = inputAudioFormat.encoding;
        if (!Util.isEncodingHighResolutionPcm(encoding)) {
            throw new AudioProcessor.UnhandledAudioFormatException(inputAudioFormat);
        }
        return encoding == C.ENCODING_PCM_FLOAT
                ? AudioProcessor.AudioFormat.NOT_SET
                : new AudioProcessor.AudioFormat(
                inputAudioFormat.sampleRate, inputAudioFormat.channelCount, C.ENCODING_PCM_FLOAT);
    }

    @Override
    public void queueInput(ByteBuffer inputBuffer) {
        int position = inputBuffer.position();
        int limit = inputBuffer.limit();
        int size = limit - position;

        ByteBuffer buffer;

        switch (inputAudioFormat.encoding) {
            case C.ENCODING_PCM_24BIT:
                // Each 3-byte input sample becomes a 4-byte float; for example, 300 input bytes
                // (100 samples) need 400 output bytes.
                buffer = replaceOutputBuffer((size / 3) * 4);
                for (int i = position; i < limit; i += 3) {
                    // The three bytes fill bits 8 to 31 and leave the low byte zero, so the 24-bit
                    // value is scaled to the full int range and takes its sign from the top byte.
                    int pcm32BitInt =
                            ((inputBuffer.get(i) & 0xFF) << 8)
                                    | ((inputBuffer.get(i + 1) & 0xFF) << 16)
                                    | ((inputBuffer.get(i + 2) & 0xFF) << 24);
                    writePcm32AsFloat(pcm32BitInt, buffer);
                }
                break;
            case C.ENCODING_PCM_32BIT:
                // Integer and float samples are both 4 bytes wide, so the output is the same size
                // as the input.
                buffer = replaceOutputBuffer(size);
                for (int i = position; i < limit; i += 4) {
                    int pcm32BitInt =
                            (inputBuffer.get(i) & 0xFF)
                                    | ((inputBuffer.get(i + 1) & 0xFF) << 8)
                                    | ((inputBuffer.get(i + 2) & 0xFF) << 16)
                                    | ((inputBuffer.get(i + 3) & 0xFF) << 24);
                    writePcm32AsFloat(pcm32BitInt, buffer);
                }
                break;
            default:
                // Reached for any input encoding other than the two integer formats, including
                // float.
                throw new IllegalStateException();
        }
        // Marks all input as consumed and flips the output buffer so that its contents can be
        // read.
        inputBuffer.position(inputBuffer.limit());
        buffer.flip();
    }
}
