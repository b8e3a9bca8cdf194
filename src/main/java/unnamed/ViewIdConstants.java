/*
 * Holds two fixed integer view-id constants and no behavior.
 */
package unnamed;

public abstract class ViewIdConstants {
    public static final int report_drawn = 2131362963;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131363601;
}
