package unnamed;

public class SourceHolder {
    public SourceInfo source;

    /**
     * Wraps one SourceInfo; the field is public and not final, so callers can replace it.
     */
    public SourceHolder(SourceInfo source) {
        this.source = source;
    }
}
