/*
 * Holds integer color identifier constants. The three with inline values are compile-time
 * constants, which Java copies into any class that reads them, so a changed value only reaches
 * those readers once they are recompiled. The others are blank finals set in the static
 * initializer and read from this class at run time.
 */
package unnamed;

public abstract class ColorIds {
  public static final int emui_color_gray_1 = 2131099753;
  public static final int emui_color_gray_10 = 2131099754;
  public static final int emui_color_gray_7 = 2131099755;
  public static final int hwid_auth_button_color_black;
  public static final int hwid_auth_button_color_border;
  public static final int hwid_auth_button_color_gray;
  public static final int hwid_auth_button_color_red;
  public static final int hwid_auth_button_color_text_black;
  public static final int hwid_auth_button_color_text_white;
  public static final int hwid_auth_button_color_white;

  static {
    // Values assigned here are not constant expressions, so these fields cannot serve as switch
    // case labels or annotation values.
    hwid_auth_button_color_black = 2131099779;
    hwid_auth_button_color_border = 2131099780;
    hwid_auth_button_color_gray = 2131099781;
    hwid_auth_button_color_red = 2131099782;
    hwid_auth_button_color_text_black = 2131099783;
    hwid_auth_button_color_text_white = 2131099784;
    hwid_auth_button_color_white = 2131099785;
  }
}
