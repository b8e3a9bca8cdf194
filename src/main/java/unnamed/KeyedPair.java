package unnamed;

/**
 * Immutable pairing of a label with an integer count.
 */
public final class KeyedPair implements Keyed {
    public final int count;
    public final String label;

    public KeyedPair(String label, int count) {
        this.label = label;
        this.count = count;
    }


}
