/*
 * Pairs an attribute id array with index constants, each naming a position in it.
 */
package unnamed;

public abstract class RecyclerViewStyleables {
    /**
     * Twelve entries: the index constants 0 to 11 cover each slot once, so reordering this array
     * without renumbering them breaks every lookup. Example: RecyclerView_spanCount is 10, which
     * selects the eleventh entry.
     */
    public static final int[] RecyclerView = new int[]{16842948, 16842987, 16842993, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969275, 2130969635, 2130969719, 2130969789};
    public static final int RecyclerView_android_clipToPadding = 1;
    public static final int RecyclerView_android_descendantFocusability = 2;
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_fastScrollEnabled = 3;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
    public static final int RecyclerView_layoutManager = 8;
    public static final int RecyclerView_reverseLayout = 9;
    public static final int RecyclerView_spanCount = 10;
    public static final int RecyclerView_stackFromEnd = 11;
}
