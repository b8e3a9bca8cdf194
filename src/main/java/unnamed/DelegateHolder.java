package unnamed;

public class DelegateHolder {
    public BaseTransformation delegate;
    public boolean wrapped = false;
    public int overrideValue = -1;

    public DelegateHolder(BaseTransformation baseTransformation) {
        this.delegate = baseTransformation;
    }

    /**
     * Switching delegates clears wrapping and the override, because both belonged to the old
     * delegate.
     */
    public void setDelegate(DelegateSource delegate) {
        wrapped = false;
        overrideValue = -1;
        this.delegate = delegate;
    }

    /**
     * When wrapping is on, the delegate must be a ManagedDelegate, or the cast throws
     * ClassCastException. If process throws, endRequest is skipped.
     */
    public BaseDrawable processRequest(DecodeRequest request) {
        if (wrapped) {
            ((ManagedDelegate) delegate).beginRequest();
        }
        BaseDrawable result = delegate.process(request);
        if (wrapped) {
            ((ManagedDelegate) delegate).endRequest();
        }

        return result;
    }

    public GlyphInfo prepareSession(SessionRequest request) {
        // Works only when the delegate is a ManagedDelegate; check isTrackingDelegate first.
        return ((ManagedDelegate) delegate).openSession(request);
    }

    // A negative override means the delegate's own value is used.
    public int getStartValue() {
        return overrideValue < 0 ? delegate.getStart() : overrideValue;
    }

    public int getEndValue() {
        return overrideValue < 0 ? delegate.getEnd() : overrideValue;
    }

    public boolean isTrackingDelegate() {
        return delegate instanceof ManagedDelegate;
    }

    public boolean isSpecialDelegate() {
        return delegate instanceof SpecialDelegate;
    }

    public void enableWrapping() {
        wrapped = true;
    }

    public void linkTo(DelegateHolder other) {
        // Delegates that are not chainable ignore the link.
        if (delegate instanceof ChainableDelegate) {
            ChainableDelegate selfParent = (ChainableDelegate) delegate;
            selfParent.link(other);
        }
    }

    /**
     * Any negative value restores the delegate's own start and end; 0 or more forces both to that
     * value.
     */
    public void setOverrideValue(int value) {
        overrideValue = value;
    }
}
