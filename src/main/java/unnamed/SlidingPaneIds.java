/*
 * Holds a single int constant, named for the sliding pane detail pane width.
 */
package unnamed;

public abstract class SlidingPaneIds {
    public static final int sliding_pane_detail_pane_width = 2131166073;
}
