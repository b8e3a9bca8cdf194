/*
 * Holds one integer identifier, set at class initialization rather than inlined.
 */
package unnamed;

public abstract class SoundIds {
  public static final int ps_click_music;

  static {
    ps_click_music = 2131886080;
  }
}
