/*
 * A fixed set of five modes, each holding an id and flags for enabled and selected. Only MODE_ONE
 * is selected, and only MODE_TWO is disabled.
 */
package unnamed;

public class Mode {

    public final static Mode MODE_ZERO = new Mode(0, true, false);

    public final static Mode MODE_ONE = new Mode(1, true, true);

    public final static Mode MODE_TWO = new Mode(2, false, false);

    public final static Mode MODE_THREE = new Mode(3, true, false);

    public final static Mode MODE_FOUR = new Mode(4, true, false);

    /**
     * Ordered by id, so VALUES[id] returns the mode with that id; for example, VALUES[2] is
     * MODE_TWO.
     */
    public final static Mode[] VALUES = new Mode[]{
            MODE_ZERO,
            MODE_ONE,
            MODE_TWO,
            MODE_THREE,
            MODE_FOUR
    };

    public final int id;
    public final boolean enabled;
    public final boolean selected;

    public Mode(int id, boolean enabled, boolean selected) {
        this.id = id;
        this.enabled = enabled;
        this.selected = selected;
    }
}
