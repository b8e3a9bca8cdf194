/*
 * Declares named int ID constants. The class is abstract and offers only static fields. Names
 * appear in ascending string order, and the values rise in that same order from 0x7f0a0018 to
 * 0x7f0a0721, with gaps between many neighbours. Two fields get their values in a static
 * initializer rather than at declaration, which changes how the compiler treats them.
 */
package unnamed;

public abstract class ViewIds3 {

  public static final int accessibility_action_clickable_span = 0x7f0a0018;
  /**
   * These names sort as strings, so _10 to _19 come between _1 and _2. Their values still run
   * consecutively up to 0x7f0a0038: _19 is 0x7f0a0024 and _2 is 0x7f0a0025, so a value cannot be
   * worked out from the number in the name.
   */
  public static final int accessibility_custom_action_0 = 0x7f0a0019;
  public static final int accessibility_custom_action_1 = 0x7f0a001a;
  public static final int accessibility_custom_action_10 = 0x7f0a001b;
  public static final int accessibility_custom_action_11 = 0x7f0a001c;
  public static final int accessibility_custom_action_12 = 0x7f0a001d;
  public static final int accessibility_custom_action_13 = 0x7f0a001e;
  public static final int accessibility_custom_action_14 = 0x7f0a001f;
  public static final int accessibility_custom_action_15 = 0x7f0a0020;
  public static final int accessibility_custom_action_16 = 0x7f0a0021;
  public static final int accessibility_custom_action_17 = 0x7f0a0022;
  public static final int accessibility_custom_action_18 = 0x7f0a0023;
  public static final int accessibility_custom_action_19 = 0x7f0a0024;
  public static final int accessibility_custom_action_2 = 0x7f0a0025;
  public static final int accessibility_custom_action_20 = 0x7f0a0026;
  public static final int accessibility_custom_action_21 = 0x7f0a0027;
  public static final int accessibility_custom_action_22 = 0x7f0a0028;
  public static final int accessibility_custom_action_23 = 0x7f0a0029;
  public static final int accessibility_custom_action_24 = 0x7f0a002a;
  public static final int accessibility_custom_action_25 = 0x7f0a002b;
  public static final int accessibility_custom_action_26 = 0x7f0a002c;
  public static final int accessibility_custom_action_27 = 0x7f0a002d;
  public static final int accessibility_custom_action_28 = 0x7f0a002e;
  public static final int accessibility_custom_action_29 = 0x7f0a002f;
  public static final int accessibility_custom_action_3 = 0x7f0a0030;
  public static final int accessibility_custom_action_30 = 0x7f0a0031;
  public static final int accessibility_custom_action_31 = 0x7f0a0032;
  public static final int accessibility_custom_action_4 = 0x7f0a0033;
  public static final int accessibility_custom_action_5 = 0x7f0a0034;
  public static final int accessibility_custom_action_6 = 0x7f0a0035;
  public static final int accessibility_custom_action_7 = 0x7f0a0036;
  public static final int accessibility_custom_action_8 = 0x7f0a0037;
  public static final int accessibility_custom_action_9 = 0x7f0a0038;
  /**
   * Values jump after the custom action block, from 0x7f0a0038 to 0x7f0a0046, so neighbouring
   * names here are not always one apart.
   */
  public static final int action_container = 0x7f0a0046;
  public static final int action_divider = 0x7f0a0048;
  public static final int action_image = 0x7f0a0049;
  public static final int action_text = 0x7f0a004f;
  public static final int actions = 0x7f0a0050;
  public static final int async = 0x7f0a006e;
  public static final int blocking = 0x7f0a008f;
  /**
   * Declared without a value and assigned in the static block below, so it is a blank final rather
   * than a compile-time constant. Other classes read it at run time instead of inlining it, and it
   * cannot be used as a switch case label.
   */
  public static final int bvp_layout_indicator;
  public static final int center = 0x7f0a00e2;
  public static final int chronometer = 0x7f0a00ee;
  public static final int circle = 0x7f0a00ef;
  public static final int color = 0x7f0a0106;
  public static final int dash = 0x7f0a0142;
  public static final int dialog_button = 0x7f0a0151;
  public static final int end = 0x7f0a0182;
  public static final int forever = 0x7f0a020e;
  public static final int gone = 0x7f0a0219;
  public static final int horizontal = 0x7f0a0231;
  public static final int icon = 0x7f0a023e;
  public static final int icon_group = 0x7f0a023f;
  public static final int info = 0x7f0a0281;
  public static final int invisible = 0x7f0a0289;
  public static final int italic = 0x7f0a028c;
  public static final int item_touch_helper_previous_elevation = 0x7f0a0291;
  public static final int line1 = 0x7f0a030f;
  public static final int line3 = 0x7f0a0310;
  public static final int multi_page = 0x7f0a03df;
  public static final int multi_page_overlap = 0x7f0a03e0;
  public static final int multi_page_scale = 0x7f0a03e1;
  public static final int normal = 0x7f0a03f9;
  public static final int notification_background = 0x7f0a03fc;
  public static final int notification_main_column = 0x7f0a03fd;
  public static final int notification_main_column_container = 0x7f0a03fe;
  public static final int right_icon = 0x7f0a049c;
  public static final int right_side = 0x7f0a049d;
  public static final int round_rect = 0x7f0a04c1;
  public static final int rtl = 0x7f0a04c6;
  public static final int scale = 0x7f0a04dc;
  public static final int smooth = 0x7f0a0511;
  public static final int start = 0x7f0a0535;
  public static final int tag_accessibility_actions = 0x7f0a055a;
  public static final int tag_accessibility_clickable_spans = 0x7f0a055b;
  public static final int tag_accessibility_heading = 0x7f0a055c;
  public static final int tag_accessibility_pane_title = 0x7f0a055d;
  public static final int tag_screen_reader_focusable = 0x7f0a0569;
  public static final int tag_transition_group = 0x7f0a0570;
  public static final int tag_unhandled_key_event_manager = 0x7f0a0571;
  public static final int tag_unhandled_key_listeners = 0x7f0a0572;
  public static final int text = 0x7f0a057b;
  public static final int text2 = 0x7f0a057c;
  public static final int time = 0x7f0a0599;
  public static final int title = 0x7f0a059b;
  public static final int vertical = 0x7f0a06f3;
  public static final int visible = 0x7f0a0714;
  /**
   * Same blank-final pattern as bvp_layout_indicator; its value falls between those of visible and
   * worm, keeping the ascending order.
   */
  public static final int vp_main;
  public static final int worm = 0x7f0a0721;

  static {
    // Runs once at class initialization. Each blank final must be assigned exactly once here, or
    // the class does not compile.
    bvp_layout_indicator = 0x7f0a00d4;
    vp_main = 0x7f0a0719;
  }
}
