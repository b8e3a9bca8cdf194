/*
 * Holds nothing but named int constants: no methods, no instance state and no call order to
 * respect. Names are in character-code order, with an underscore sorting before letters, and
 * values rise strictly from first to last, so no two constants share a value. Every field is a
 * compile-time constant, so any class that reads one has the number built in when it is compiled,
 * and a changed value reaches other classes only after they are recompiled.
 */
package unnamed;

/**
 * Because the class is abstract, new DrawableIds() does not compile; every field is static, so it
 * is read as DrawableIds.name without any instance, and a subclass would simply inherit the
 * fields.
 */
public abstract class DrawableIds {
   /**
    * First and smallest value in the class; the abc_ names from here to abc_vector_test are 79
    * constants with 79 consecutive values, 2131230796 through 2131230874.
    */
   public static final int abc_ab_share_pack_mtrl_alpha = 2131230796;
   public static final int abc_action_bar_item_background_material = 2131230797;
   public static final int abc_btn_borderless_material = 2131230798;
   public static final int abc_btn_check_material = 2131230799;
   /**
    * Within a run each value is its predecessor plus one, for example 2131230799 + 1 = 2131230800
    * here, so placing a new name between two existing ones means renumbering every later constant
    * or breaking the ascending order.
    */
   public static final int abc_btn_check_material_anim = 2131230800;
   public static final int abc_btn_check_to_on_mtrl_000 = 2131230801;
   public static final int abc_btn_check_to_on_mtrl_015 = 2131230802;
   public static final int abc_btn_colored_material = 2131230803;
   public static final int abc_btn_default_mtrl_shape = 2131230804;
   public static final int abc_btn_radio_material = 2131230805;
   public static final int abc_btn_radio_material_anim = 2131230806;
   public static final int abc_btn_radio_to_on_mtrl_000 = 2131230807;
   public static final int abc_btn_radio_to_on_mtrl_015 = 2131230808;
   public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230809;
   public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230810;
   public static final int abc_cab_background_internal_bg = 2131230811;
   public static final int abc_cab_background_top_material = 2131230812;
   public static final int abc_cab_background_top_mtrl_alpha = 2131230813;
   public static final int abc_control_background_material = 2131230814;
   public static final int abc_dialog_material_background = 2131230815;
   public static final int abc_edit_text_material = 2131230816;
   public static final int abc_ic_ab_back_material = 2131230817;
   public static final int abc_ic_arrow_drop_right_black_24dp = 2131230818;
   public static final int abc_ic_clear_material = 2131230819;
   public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230820;
   public static final int abc_ic_go_search_api_material = 2131230821;
   public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230822;
   public static final int abc_ic_menu_cut_mtrl_alpha = 2131230823;
   public static final int abc_ic_menu_overflow_material = 2131230824;
   public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230825;
   public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230826;
   public static final int abc_ic_menu_share_mtrl_alpha = 2131230827;
   public static final int abc_ic_search_api_material = 2131230828;
   public static final int abc_ic_voice_search_api_material = 2131230829;
   public static final int abc_item_background_holo_dark = 2131230830;
   public static final int abc_item_background_holo_light = 2131230831;
   public static final int abc_list_divider_material = 2131230832;
   public static final int abc_list_divider_mtrl_alpha = 2131230833;
   public static final int abc_list_focused_holo = 2131230834;
   public static final int abc_list_longpressed_holo = 2131230835;
   public static final int abc_list_pressed_holo_dark = 2131230836;
   public static final int abc_list_pressed_holo_light = 2131230837;
   public static final int abc_list_selector_background_transition_holo_dark = 2131230838;
   public static final int abc_list_selector_background_transition_holo_light = 2131230839;
   public static final int abc_list_selector_disabled_holo_dark = 2131230840;
   public static final int abc_list_selector_disabled_holo_light = 2131230841;
   public static final int abc_list_selector_holo_dark = 2131230842;
   public static final int abc_list_selector_holo_light = 2131230843;
   public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230844;
   public static final int abc_popup_background_mtrl_mult = 2131230845;
   public static final int abc_ratingbar_indicator_material = 2131230846;
   public static final int abc_ratingbar_material = 2131230847;
   public static final int abc_ratingbar_small_material = 2131230848;
   public static final int abc_scrubber_control_off_mtrl_alpha = 2131230849;
   public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230850;
   public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230851;
   public static final int abc_scrubber_primary_mtrl_alpha = 2131230852;
   public static final int abc_scrubber_track_mtrl_alpha = 2131230853;
   public static final int abc_seekbar_thumb_material = 2131230854;
   public static final int abc_seekbar_tick_mark_material = 2131230855;
   public static final int abc_seekbar_track_material = 2131230856;
   public static final int abc_spinner_mtrl_am_alpha = 2131230857;
   public static final int abc_spinner_textfield_background_material = 2131230858;
   public static final int abc_star_black_48dp = 2131230859;
   public static final int abc_star_half_black_48dp = 2131230860;
   public static final int abc_switch_thumb_material = 2131230861;
   public static final int abc_switch_track_mtrl_alpha = 2131230862;
   public static final int abc_tab_indicator_material = 2131230863;
   public static final int abc_tab_indicator_mtrl_alpha = 2131230864;
   public static final int abc_text_cursor_material = 2131230865;
   public static final int abc_text_select_handle_left_mtrl = 2131230866;
   public static final int abc_text_select_handle_middle_mtrl = 2131230867;
   public static final int abc_text_select_handle_right_mtrl = 2131230868;
   public static final int abc_textfield_activated_mtrl_alpha = 2131230869;
   public static final int abc_textfield_default_mtrl_alpha = 2131230870;
   public static final int abc_textfield_search_activated_mtrl_alpha = 2131230871;
   public static final int abc_textfield_search_default_mtrl_alpha = 2131230872;
   public static final int abc_textfield_search_material = 2131230873;
   /**
    * Ends the abc_ run; the next value, 2131230981, is 107 higher, so no constant here uses the
    * 106 numbers between them.
    */
   public static final int abc_vector_test = 2131230874;
   /**
    * The two avd_ names take 2131230981 and 2131230982, back to back.
    */
   public static final int avd_hide_password = 2131230981;
   public static final int avd_show_password = 2131230982;
   /**
    * Starts a run of eight consecutive btn_ values, 2131231030 to 2131231037, which opens 48 above
    * the last avd_ value: 2131231030 - 2131230982 = 48.
    */
   public static final int btn_checkbox_checked_mtrl = 2131231030;
   public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231031;
   public static final int btn_checkbox_unchecked_mtrl = 2131231032;
   public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231033;
   public static final int btn_radio_off_mtrl = 2131231034;
   public static final int btn_radio_off_to_on_mtrl_animation = 2131231035;
   public static final int btn_radio_on_mtrl = 2131231036;
   public static final int btn_radio_on_to_off_mtrl_animation = 2131231037;
   /**
    * The design_ run opens 7 above the last btn_ value (2131231044 - 2131231037 = 7) and holds
    * five consecutive values, ending at 2131231048.
    */
   public static final int design_fab_background = 2131231044;
   public static final int design_ic_visibility = 2131231045;
   public static final int design_ic_visibility_off = 2131231046;
   public static final int design_password_eye = 2131231047;
   public static final int design_snackbar_background = 2131231048;
   /**
    * Widest gap in the class: 2131231270 - 2131231048 = 222, so no constant here uses the 221
    * values between the design_ run and this name.
    */
   public static final int ic_arrow_back_black_24 = 2131231270;
   /**
    * Six call names share one unbroken block, 2131231287 to 2131231292, and each _low name sits
    * exactly one above its partner without that suffix.
    */
   public static final int ic_call_answer = 2131231287;
   public static final int ic_call_answer_low = 2131231288;
   public static final int ic_call_answer_video = 2131231289;
   public static final int ic_call_answer_video_low = 2131231290;
   public static final int ic_call_decline = 2131231291;
   public static final int ic_call_decline_low = 2131231292;
   /**
    * ic_clear_black_24 and ic_clock_black_24dp take the adjacent values 2131231297 and 2131231298,
    * five above the end of the call block.
    */
   public static final int ic_clear_black_24 = 2131231297;
   public static final int ic_clock_black_24dp = 2131231298;
   /**
    * Stands alone, 52 above ic_clock_black_24dp and 7 below ic_m3_chip_check; the ic_ blocks are
    * uneven in size and spacing, yet their values still follow name order.
    */
   public static final int ic_keyboard_black_24dp = 2131231350;
   /**
    * The three ic_m3_ names take the consecutive values 2131231357 to 2131231359.
    */
   public static final int ic_m3_chip_check = 2131231357;
   public static final int ic_m3_chip_checked_circle = 2131231358;
   public static final int ic_m3_chip_close = 2131231359;
   /**
    * Four ic_mtrl_ names run from 2131231386 to 2131231389, 27 above the ic_m3_ trio.
    */
   public static final int ic_mtrl_checked_circle = 2131231386;
   public static final int ic_mtrl_chip_checked_black = 2131231387;
   public static final int ic_mtrl_chip_checked_circle = 2131231388;
   public static final int ic_mtrl_chip_close_circle = 2131231389;
   /**
    * Stands alone, with a gap of 59 below it (2131231448 - 2131231389) and 57 above it (2131231505
    * - 2131231448).
    */
   public static final int ic_search_black_24 = 2131231448;
   /**
    * Also isolated: the m3_ block starts 17 higher, at 2131231522.
    */
   public static final int indeterminate_static = 2131231505;
   /**
    * The m3_ and material_ names form one block of 21 consecutive values, 2131231522 to
    * 2131231542, with no break where the prefix changes at material_cursor_drawable.
    */
   public static final int m3_avd_hide_password = 2131231522;
   public static final int m3_avd_show_password = 2131231523;
   public static final int m3_bottom_sheet_drag_handle = 2131231524;
   public static final int m3_password_eye = 2131231525;
   public static final int m3_popupmenu_background_overlay = 2131231526;
   public static final int m3_radiobutton_ripple = 2131231527;
   public static final int m3_selection_control_ripple = 2131231528;
   public static final int m3_tabs_background = 2131231529;
   public static final int m3_tabs_line_indicator = 2131231530;
   public static final int m3_tabs_rounded_line_indicator = 2131231531;
   public static final int m3_tabs_transparent_background = 2131231532;
   public static final int material_cursor_drawable = 2131231533;
   public static final int material_ic_calendar_black_24dp = 2131231534;
   public static final int material_ic_clear_black_24dp = 2131231535;
   public static final int material_ic_edit_black_24dp = 2131231536;
   public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231537;
   public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231538;
   public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231539;
   public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231540;
   public static final int material_ic_menu_arrow_down_black_24dp = 2131231541;
   public static final int material_ic_menu_arrow_up_black_24dp = 2131231542;
   /**
    * The mtrl_ names and navigation_empty_icon make the longest run, 38 consecutive values from
    * 2131231571 to 2131231608, starting 29 above the last material_ value.
    */
   public static final int mtrl_bottomsheet_drag_handle = 2131231571;
   public static final int mtrl_checkbox_button = 2131231572;
   public static final int mtrl_checkbox_button_checked_unchecked = 2131231573;
   public static final int mtrl_checkbox_button_icon = 2131231574;
   public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131231575;
   public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131231576;
   public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131231577;
   public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231578;
   public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131231579;
   public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231580;
   public static final int mtrl_checkbox_button_unchecked_checked = 2131231581;
   public static final int mtrl_dialog_background = 2131231582;
   public static final int mtrl_dropdown_arrow = 2131231583;
   public static final int mtrl_ic_arrow_drop_down = 2131231584;
   public static final int mtrl_ic_arrow_drop_up = 2131231585;
   public static final int mtrl_ic_cancel = 2131231586;
   public static final int mtrl_ic_check_mark = 2131231587;
   public static final int mtrl_ic_checkbox_checked = 2131231588;
   public static final int mtrl_ic_checkbox_unchecked = 2131231589;
   public static final int mtrl_ic_error = 2131231590;
   public static final int mtrl_ic_indeterminate = 2131231591;
   public static final int mtrl_navigation_bar_item_background = 2131231592;
   public static final int mtrl_popupmenu_background = 2131231593;
   public static final int mtrl_popupmenu_background_overlay = 2131231594;
   /**
    * Values follow spelling, not any order of states: mtrl_switch_thumb_checked_pressed
    * (2131231597) comes before mtrl_switch_thumb_pressed (2131231599) only because of how the
    * names sort.
    */
   public static final int mtrl_switch_thumb = 2131231595;
   public static final int mtrl_switch_thumb_checked = 2131231596;
   public static final int mtrl_switch_thumb_checked_pressed = 2131231597;
   public static final int mtrl_switch_thumb_checked_unchecked = 2131231598;
   public static final int mtrl_switch_thumb_pressed = 2131231599;
   public static final int mtrl_switch_thumb_pressed_checked = 2131231600;
   public static final int mtrl_switch_thumb_pressed_unchecked = 2131231601;
   public static final int mtrl_switch_thumb_unchecked = 2131231602;
   public static final int mtrl_switch_thumb_unchecked_checked = 2131231603;
   public static final int mtrl_switch_thumb_unchecked_pressed = 2131231604;
   public static final int mtrl_switch_track = 2131231605;
   public static final int mtrl_switch_track_decoration = 2131231606;
   public static final int mtrl_tabs_default_indicator = 2131231607;
   public static final int navigation_empty_icon = 2131231608;
   /**
    * The notification_ and notify_ names hold 13 consecutive values, 2131231611 to 2131231623,
    * opening 3 above navigation_empty_icon.
    */
   public static final int notification_action_background = 2131231611;
   public static final int notification_bg = 2131231612;
   public static final int notification_bg_low = 2131231613;
   public static final int notification_bg_low_normal = 2131231614;
   public static final int notification_bg_low_pressed = 2131231615;
   public static final int notification_bg_normal = 2131231616;
   public static final int notification_bg_normal_pressed = 2131231617;
   public static final int notification_icon_background = 2131231618;
   public static final int notification_oversize_large_icon_bg = 2131231619;
   public static final int notification_template_icon_bg = 2131231620;
   public static final int notification_template_icon_low_bg = 2131231621;
   public static final int notification_tile_bg = 2131231622;
   public static final int notify_panel_notification_icon_bg = 2131231623;
   /**
    * Second widest gap in the class: 2131231783 - 2131231623 = 160.
    */
   public static final int test_level_drawable = 2131231783;
   /**
    * Sits 4 above test_level_drawable, and its light partner follows directly.
    */
   public static final int tooltip_frame_dark = 2131231787;
   /**
    * Largest value in the class; a new name sorting after it keeps the ascending order with any
    * larger value, and int still has 2147483647 - 2131231788 = 16251859 values of room above it.
    */
   public static final int tooltip_frame_light = 2131231788;
}
