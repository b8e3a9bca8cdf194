/*
 * Holds integer view identifier constants, one per name. Fields with an inline value are
 * compile-time constants that Java copies into every class reading them, so a changed value here
 * only reaches those classes once they are recompiled. The three srl_classics fields differ: they
 * are blank finals filled in by the static initializer at the end, so they are read from this
 * class at run time and cannot be used where a constant expression is required.
 */
package unnamed;

public abstract class ViewIds2 {
  /**
   * Names are in character order, with capitals first, and values rise with them, with gaps
   * between; a new entry keeps both orders only if its value falls between its neighbours'.
   */
  public static final int FixedBehind = 2131361797;

  public static final int FixedFront = 2131361798;

  public static final int MatchLayout = 2131361800;

  public static final int Scale = 2131361807;

  public static final int Translate = 2131361810;

  public static final int action_bar = 2131361855;

  public static final int action_bar_activity_content = 2131361856;

  public static final int action_bar_container = 2131361857;

  public static final int action_bar_root = 2131361858;

  public static final int action_bar_spinner = 2131361859;

  public static final int action_bar_subtitle = 2131361860;

  public static final int action_bar_title = 2131361861;

  public static final int action_container = 2131361862;

  public static final int action_context_bar = 2131361863;

  public static final int action_divider = 2131361864;

  public static final int action_image = 2131361865;

  public static final int action_menu_divider = 2131361866;

  public static final int action_menu_presenter = 2131361867;

  public static final int action_mode_bar = 2131361868;

  public static final int action_mode_bar_stub = 2131361869;

  public static final int action_mode_close_button = 2131361870;

  public static final int action_text = 2131361871;

  public static final int actions = 2131361872;

  public static final int activity_chooser_view_content = 2131361873;

  public static final int add = 2131361874;

  public static final int alertTitle = 2131361876;

  public static final int async = 2131361902;

  public static final int auto = 2131361916;

  public static final int blocking = 2131361935;

  public static final int bottom = 2131361936;

  public static final int buttonPanel = 2131362001;

  public static final int center = 2131362018;

  public static final int checkbox = 2131362028;

  public static final int chronometer = 2131362030;

  public static final int container = 2131362090;

  public static final int content = 2131362091;

  public static final int contentPanel = 2131362092;

  public static final int coordinator = 2131362100;

  public static final int custom = 2131362111;

  public static final int customPanel = 2131362112;

  public static final int decor_content_parent = 2131362119;

  public static final int default_activity_button = 2131362120;

  public static final int design_bottom_sheet = 2131362124;

  public static final int design_menu_item_action_area = 2131362125;

  public static final int design_menu_item_action_area_stub = 2131362126;

  public static final int design_menu_item_text = 2131362127;

  public static final int design_navigation_view = 2131362128;

  public static final int edit_query = 2131362168;

  public static final int end = 2131362178;

  public static final int expand_activities_button = 2131362263;

  public static final int expanded_menu = 2131362266;

  public static final int fill = 2131362275;

  public static final int filled = 2131362278;

  public static final int fixed = 2131362293;

  public static final int forever = 2131362318;

  public static final int ghost_view = 2131362323;

  public static final int group_divider = 2131362336;

  public static final int home = 2131362349;

  public static final int icon = 2131362366;

  public static final int icon_group = 2131362367;

  public static final int image = 2131362403;

  public static final int info = 2131362433;

  public static final int italic = 2131362444;

  public static final int item_touch_helper_previous_elevation = 2131362449;

  public static final int labeled = 2131362541;

  public static final int left = 2131362568;

  public static final int line1 = 2131362575;

  public static final int line3 = 2131362576;

  public static final int listMode = 2131362597;

  public static final int list_item = 2131362598;

  public static final int masked = 2131362711;

  public static final int message = 2131362745;

  public static final int mini = 2131362751;

  public static final int mtrl_child_content_container = 2131362770;

  public static final int mtrl_internal_children_alpha_tag = 2131362771;

  public static final int multiply = 2131362786;

  public static final int navigation_header_container = 2131362796;

  public static final int none = 2131362808;

  public static final int normal = 2131362809;

  public static final int notification_background = 2131362812;

  public static final int notification_main_column = 2131362813;

  public static final int notification_main_column_container = 2131362814;

  public static final int outline = 2131362835;

  public static final int parallax = 2131362841;

  public static final int parentPanel = 2131362843;

  public static final int parent_matrix = 2131362846;

  public static final int pin = 2131362857;

  public static final int progress_circular = 2131362873;

  public static final int progress_horizontal = 2131362875;

  public static final int radio = 2131362904;

  public static final int right = 2131362970;

  public static final int right_icon = 2131362972;

  public static final int right_side = 2131362973;

  public static final int save_non_transition_alpha = 2131363033;

  public static final int screen = 2131363038;

  public static final int scrollIndicatorDown = 2131363040;

  public static final int scrollIndicatorUp = 2131363041;

  public static final int scrollView = 2131363042;

  public static final int scrollable = 2131363044;

  public static final int search_badge = 2131363045;

  public static final int search_bar = 2131363046;

  public static final int search_button = 2131363047;

  public static final int search_close_btn = 2131363048;

  public static final int search_edit_frame = 2131363049;

  public static final int search_go_btn = 2131363050;

  public static final int search_mag_icon = 2131363051;

  public static final int search_plate = 2131363052;

  public static final int search_src_text = 2131363053;

  public static final int search_voice_btn = 2131363055;

  public static final int select_dialog_listview = 2131363062;

  public static final int selected = 2131363064;

  public static final int shortcut = 2131363076;

  public static final int snackbar_action = 2131363090;

  public static final int snackbar_text = 2131363091;

  public static final int spacer = 2131363103;

  public static final int split_action_bar = 2131363110;

  public static final int src_atop = 2131363115;

  public static final int src_in = 2131363116;

  public static final int src_over = 2131363117;

  /**
   * Declared without a value; the static initializer assigns it, which keeps it and the next two
   * fields out of the compile-time constants around them.
   */
  public static final int srl_classics_arrow;

  public static final int srl_classics_progress;

  public static final int srl_classics_title;

  /**
   * Unlike the three fields just above, this one has an inline value, so it is a compile-time
   * constant and can be used as a switch case label.
   */
  public static final int srl_tag = 2131363123;

  public static final int start = 2131363125;

  public static final int stretch = 2131363143;

  public static final int submenuarrow = 2131363149;

  public static final int submit_area = 2131363150;

  public static final int tabMode = 2131363156;

  public static final int tag_transition_group = 2131363184;

  public static final int tag_unhandled_key_event_manager = 2131363185;

  public static final int tag_unhandled_key_listeners = 2131363186;

  public static final int text = 2131363195;

  public static final int text2 = 2131363196;

  public static final int textSpacerNoButtons = 2131363198;

  public static final int textSpacerNoTitle = 2131363199;

  public static final int textinput_counter = 2131363214;

  public static final int textinput_error = 2131363215;

  public static final int textinput_helper_text = 2131363216;

  public static final int time = 2131363225;

  public static final int title = 2131363227;

  public static final int titleDividerNoCustom = 2131363228;

  public static final int title_template = 2131363236;

  public static final int top = 2131363243;

  public static final int topPanel = 2131363244;

  public static final int touch_outside = 2131363252;

  public static final int transition_current_scene = 2131363256;

  public static final int transition_layout_save = 2131363258;

  public static final int transition_position = 2131363260;

  public static final int transition_scene_layoutid_cache = 2131363261;

  public static final int transition_transform = 2131363262;

  public static final int uniform = 2131363553;

  public static final int unlabeled = 2131363554;

  public static final int up = 2131363555;

  public static final int view_offset_helper = 2131363593;

  public static final int visible = 2131363604;

  public static final int wrap_content = 2131363619;

  static {
    // Runs once, when the class is first initialized; reading any of these three fields from
    // another class triggers that initialization before the value is returned.
    srl_classics_arrow = 2131363118;
    srl_classics_progress = 2131363120;
    srl_classics_title = 2131363121;
  }
}
