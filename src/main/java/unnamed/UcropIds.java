/*
 * Holds one public static int constant, ucrop_menu_activity.
 */
package unnamed;

public abstract class UcropIds {
    public static final int ucrop_menu_activity = 2131689473;
}
