package unnamed;

public final class LazyValueHolder implements LazyValue, SerializableMarker {

    public final LazyValue delegate;
    public final AsyncJob transformer;

    public LazyValueHolder(LazyValue delegate, AsyncJob transformer) {
        this.transformer = transformer;
        this.delegate = delegate;
    }

    /**
     * Every call reads straight through to delegate. Nothing is cached here.
     */
    @Override
    public Object getValue() {
        return this.delegate.getValue();
    }
}
