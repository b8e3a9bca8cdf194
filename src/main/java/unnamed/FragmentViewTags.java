/*
 * Holds three fixed int constants, named as view tags, for lookup by other code.
 */
package unnamed;

public abstract class FragmentViewTags {
    public static final int fragment_container_view_tag = 2131362320;
    public static final int special_effects_controller_view_tag = 2131363107;
    public static final int visible_removing_fragment_view_tag = 2131363606;

    public FragmentViewTags() {
    }
}
