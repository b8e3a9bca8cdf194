package unnamed;

import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ForwardingExtractorInput;
import com.google.common.base.Preconditions;

/**
 * An input whose positions are shifted back by a fixed offset.
 */
public final class OffsetInput extends ForwardingExtractorInput {

    private final long offset;

    /**
     * Creates a wrapper {@code input} whose position 0 is absolute position
     * {@code offset} of the wrapped {@code input}.
     *
     * @param input  the input to wrap.
     * @param offset the absolute position of {@code input} that should be mapped to position 0.
     */
    public OffsetInput(final ExtractorInput input, final long offset) {
        super(input);
        // The current position must be at or past offset so that the shifted position starts
        // non-negative.
        Preconditions.checkArgument(input.getPosition() >= offset);
        this.offset = offset;
    }

    @Override
    public long getPeekPosition() {
        return super.getPeekPosition() - offset;
    }

    @Override
    public long getPosition() {
        // Example: with offset 100, a wrapped position of 150 is reported as 50.
        return super.getPosition() - offset;
    }

    @Override
    public long getLength() {
        return super.getLength() - offset;
    }

}
