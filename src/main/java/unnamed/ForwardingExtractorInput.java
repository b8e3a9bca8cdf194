/*
 * Wraps another ExtractorInput and passes each read, skip, peek and position call straight to it,
 * returning its result and throwing its exceptions unchanged. Being abstract, it serves as a base
 * where a subclass overrides only the calls it needs to change and inherits the rest.
 */
package unnamed;

import androidx.media3.extractor.ExtractorInput;

import java.io.IOException;

/** An {@link ExtractorInput} that forwards all requests to a wrapped input. */
public abstract class ForwardingExtractorInput implements ExtractorInput {

    /**
     * All state, including the read and peek positions and the input length, lives in this input;
     * the wrapper keeps none of its own.
     */
    public final ExtractorInput delegate;

    public ForwardingExtractorInput(ExtractorInput delegate) {
        this.delegate = delegate;
    }

    @Override
    public void resetPeekPosition() {
        delegate.resetPeekPosition();
    }

    @Override
    public int read(byte[] target, int offset, int length) throws IOException {
        return delegate.read(target, offset, length);
    }

    @Override
    public boolean readFully(
            byte[] target, int offset, int length, boolean allowEndOfInput)
            throws IOException {
        return delegate.readFully(target, offset, length, allowEndOfInput);
    }

    @Override
    public int skip(int length) throws IOException {
        return delegate.skip(length);
    }

    @Override
    public boolean skipFully(int length, boolean allowEndOfInput) throws IOException {
        return delegate.skipFully(length, allowEndOfInput);
    }

    @Override
    public int peek(byte[] target, int offset, int length) throws IOException {
        return delegate.peek(target, offset, length);
    }

    @Override
    public boolean peekFully(
            byte[] target, int offset, int length, boolean allowEndOfInput)
            throws IOException {
        return delegate.peekFully(target, offset, length, allowEndOfInput);
    }

    @Override
    public void advancePeekPosition(int length) throws IOException {
        delegate.advancePeekPosition(length);
    }

    @Override
    public long getPeekPosition() {
        return delegate.getPeekPosition();
    }

    /**
     * The void readFully, skipFully and peekFully forms call the delegate directly rather than
     * their boolean forms, so a subclass changing one form must override both.
     */
    @Override
    public void readFully(byte[] target, int offset, int length) throws IOException {
        delegate.readFully(target, offset, length);
    }

    @Override
    public void skipFully(int length) throws IOException {
        delegate.skipFully(length);
    }

    @Override
    public void peekFully(byte[] target, int offset, int length) throws IOException {
        delegate.peekFully(target, offset, length);
    }

    @Override
    public long getPosition() {
        return delegate.getPosition();
    }

    @Override
    public long getLength() {
        return delegate.getLength();
    }
}
