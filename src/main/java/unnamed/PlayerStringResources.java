package unnamed;

/**
 * Resource ids of the player control strings.
 */
public abstract class PlayerStringResources {
  /**
   * These ids must match the resource table the app is built with.
   */
  public static final int exo_controls_fastforward_by_amount_description = 2131820546;

  public static final int exo_controls_rewind_by_amount_description = 2131820547;

}
