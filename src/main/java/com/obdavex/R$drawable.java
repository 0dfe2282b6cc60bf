/*
 * Holds a flat table of 836 public static final int constants, one per lower-case name, whose
 * values run consecutively from 2131165190 to 2131166025 in the order the fields are declared. The
 * names appear in ascending character order, so a name's position gives its value and a value
 * gives back its name. The class has no methods and no mutable state. Each field is a compile-time
 * constant, so the Java compiler copies its value into every class that names it; a changed value
 * only reaches callers once they are recompiled.
 */
package com.obdavex;

/**
 * Final, with only a private constructor, so the class can be neither subclassed nor instantiated
 * from outside and serves purely as a namespace for static access, as in R$drawable.banner, which
 * evaluates to 2131165299. The dollar sign is an ordinary identifier character in Java, so
 * R$drawable here is one top-level class name and not a reference to a nested class.
 */
public final class R$drawable {

  /**
   * Empty and private so that Java does not add its default public constructor; nothing in the
   * class calls it, so no instance is created from this file.
   */
  private R$drawable() { }

  /**
   * First constant and the base of the numbering. Each later field is exactly one greater than the
   * one declared before it, so the field k places after this one (k counted from 0) holds
   * 2131165190 + k. To go the other way, subtract 2131165190 from a value to get its position. For
   * example, 2131165700 - 2131165190 = 510, and the field 510 places down is
   * ksad_live_goods_item_playback_button_bg.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;

  /**
   * The abc_ names fill the first 86 slots, 2131165190 through 2131165275. Because every value in
   * the table is distinct, any of these constants can serve as a case label in a switch over an
   * int without a duplicate-label compile error.
   */
  public static final int abc_action_bar_item_background_material = 2131165191;

  public static final int abc_btn_borderless_material = 2131165192;

  /**
   * A name that extends another with a suffix sorts right after it, so abc_btn_check_material
   * (2131165193) is followed directly by abc_btn_check_material_anim (2131165194), before the
   * _to_on_ names.
   */
  public static final int abc_btn_check_material = 2131165193;

  public static final int abc_btn_check_material_anim = 2131165194;

  /**
   * The suffixes _000 and _015 are compared as text. Both are padded to three digits, so text
   * order matches numeric order here and the pair takes 2131165195 and 2131165196.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;

  public static final int abc_btn_colored_material = 2131165197;

  public static final int abc_btn_default_mtrl_shape = 2131165198;

  public static final int abc_btn_radio_material = 2131165199;

  public static final int abc_btn_radio_material_anim = 2131165200;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;

  /**
   * The suffixes _00001 and _00012 are compared as text. Both have five digits, so the pair sorts
   * numerically and holds 2131165203 and 2131165204.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;

  public static final int abc_cab_background_internal_bg = 2131165205;

  public static final int abc_cab_background_top_material = 2131165206;

  public static final int abc_cab_background_top_mtrl_alpha = 2131165207;

  public static final int abc_control_background_material = 2131165208;

  public static final int abc_dialog_material_background = 2131165209;

  public static final int abc_edit_text_material = 2131165210;

  public static final int abc_ic_ab_back_material = 2131165211;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;

  public static final int abc_ic_clear_material = 2131165213;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;

  public static final int abc_ic_go_search_api_material = 2131165215;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;

  public static final int abc_ic_menu_overflow_material = 2131165218;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;

  public static final int abc_ic_search_api_material = 2131165222;

  public static final int abc_ic_star_black_16dp = 2131165223;

  public static final int abc_ic_star_black_36dp = 2131165224;

  public static final int abc_ic_star_black_48dp = 2131165225;

  public static final int abc_ic_star_half_black_16dp = 2131165226;

  public static final int abc_ic_star_half_black_36dp = 2131165227;

  public static final int abc_ic_star_half_black_48dp = 2131165228;

  public static final int abc_ic_voice_search_api_material = 2131165229;

  public static final int abc_item_background_holo_dark = 2131165230;

  public static final int abc_item_background_holo_light = 2131165231;

  public static final int abc_list_divider_material = 2131165232;

  public static final int abc_list_divider_mtrl_alpha = 2131165233;

  public static final int abc_list_focused_holo = 2131165234;

  public static final int abc_list_longpressed_holo = 2131165235;

  public static final int abc_list_pressed_holo_dark = 2131165236;

  public static final int abc_list_pressed_holo_light = 2131165237;

  public static final int abc_list_selector_background_transition_holo_dark = 2131165238;

  public static final int abc_list_selector_background_transition_holo_light = 2131165239;

  public static final int abc_list_selector_disabled_holo_dark = 2131165240;

  public static final int abc_list_selector_disabled_holo_light = 2131165241;

  public static final int abc_list_selector_holo_dark = 2131165242;

  public static final int abc_list_selector_holo_light = 2131165243;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165244;

  public static final int abc_popup_background_mtrl_mult = 2131165245;

  public static final int abc_ratingbar_indicator_material = 2131165246;

  public static final int abc_ratingbar_material = 2131165247;

  public static final int abc_ratingbar_small_material = 2131165248;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131165249;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131165252;

  public static final int abc_scrubber_track_mtrl_alpha = 2131165253;

  public static final int abc_seekbar_thumb_material = 2131165254;

  public static final int abc_seekbar_tick_mark_material = 2131165255;

  public static final int abc_seekbar_track_material = 2131165256;

  public static final int abc_spinner_mtrl_am_alpha = 2131165257;

  public static final int abc_spinner_textfield_background_material = 2131165258;

  public static final int abc_switch_thumb_material = 2131165259;

  public static final int abc_switch_track_mtrl_alpha = 2131165260;

  public static final int abc_tab_indicator_material = 2131165261;

  public static final int abc_tab_indicator_mtrl_alpha = 2131165262;

  public static final int abc_text_cursor_material = 2131165263;

  public static final int abc_text_select_handle_left_mtrl_dark = 2131165264;

  public static final int abc_text_select_handle_left_mtrl_light = 2131165265;

  public static final int abc_text_select_handle_middle_mtrl_dark = 2131165266;

  public static final int abc_text_select_handle_middle_mtrl_light = 2131165267;

  public static final int abc_text_select_handle_right_mtrl_dark = 2131165268;

  public static final int abc_text_select_handle_right_mtrl_light = 2131165269;

  public static final int abc_textfield_activated_mtrl_alpha = 2131165270;

  public static final int abc_textfield_default_mtrl_alpha = 2131165271;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131165272;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131165273;

  public static final int abc_textfield_search_material = 2131165274;

  /**
   * Last abc_ name, at 2131165275. The action_bar_ names follow because abc sorts before action: b
   * (98) is lower than c (99) at the second character.
   */
  public static final int abc_vector_test = 2131165275;

  /**
   * The 19 action_bar_ constants occupy 2131165276 through 2131165294, from action_bar_add to
   * action_bar_source_error.
   */
  public static final int action_bar_add = 2131165276;

  public static final int action_bar_back = 2131165277;

  public static final int action_bar_cleaner_close = 2131165278;

  public static final int action_bar_cleaner_open = 2131165279;

  public static final int action_bar_delete = 2131165280;

  public static final int action_bar_download_off = 2131165281;

  public static final int action_bar_download_on = 2131165282;

  public static final int action_bar_drop_down = 2131165283;

  /**
   * action_bar_enshirne and action_bar_enshirned differ only by a trailing d. The shorter name
   * sorts first, so they hold 2131165284 and 2131165285. Each spelling is its own constant, and a
   * reference must use the exact one it needs.
   */
  public static final int action_bar_enshirne = 2131165284;

  public static final int action_bar_enshirned = 2131165285;

  public static final int action_bar_exit_delete = 2131165286;

  public static final int action_bar_history = 2131165287;

  public static final int action_bar_input = 2131165288;

  public static final int action_bar_refresh = 2131165289;

  public static final int action_bar_scan = 2131165290;

  public static final int action_bar_search = 2131165291;

  public static final int action_bar_share = 2131165292;

  public static final int action_bar_shortcut = 2131165293;

  public static final int action_bar_source_error = 2131165294;

  /**
   * as_nodata and as_page_error hold 2131165295 and 2131165296. They come after every action_bar_
   * name because s (115) is higher than c (99) at the second character.
   */
  public static final int as_nodata = 2131165295;

  public static final int as_page_error = 2131165296;

  /**
   * The avd_ pair is ordered hide before show and takes 2131165297 and 2131165298.
   */
  public static final int avd_hide_password = 2131165297;

  public static final int avd_show_password = 2131165298;

  /**
   * A single name with no prefix group, at 2131165299. It sorts before the bg_ names because a
   * (97) is lower than g (103) at the second character.
   */
  public static final int banner = 2131165299;

  /**
   * The 12 bg_ constants run from 2131165300 (bg_analysis) to 2131165311 (bg_yd_card).
   */
  public static final int bg_analysis = 2131165300;

  public static final int bg_bottom = 2131165301;

  public static final int bg_card_center = 2131165302;

  public static final int bg_card_top = 2131165303;

  public static final int bg_check_all = 2131165304;

  public static final int bg_clean = 2131165305;

  public static final int bg_ellipse = 2131165306;

  public static final int bg_left_top_circular_bead = 2131165307;

  public static final int bg_top = 2131165308;

  public static final int bg_web_alpha_picture = 2131165309;

  public static final int bg_white = 2131165310;

  public static final int bg_yd_card = 2131165311;

  /**
   * The bottombar_ names come in _off/_on pairs, and off sorts before on. Each _off value is even
   * and its _on partner is one more. For example, bottombar_home_off is 2131165314 and
   * bottombar_home_on is 2131165315. The five pairs span 2131165312 to 2131165321.
   */
  public static final int bottombar_ad_off = 2131165312;

  public static final int bottombar_ad_on = 2131165313;

  public static final int bottombar_home_off = 2131165314;

  public static final int bottombar_home_on = 2131165315;

  public static final int bottombar_hot_off = 2131165316;

  public static final int bottombar_hot_on = 2131165317;

  public static final int bottombar_tv_off = 2131165318;

  public static final int bottombar_tv_on = 2131165319;

  public static final int bottombar_user_off = 2131165320;

  public static final int bottombar_user_on = 2131165321;

  /**
   * The eight btn_ constants span 2131165322 to 2131165329. A name that extends another sorts
   * after it, so each plain state is directly followed by its _to_..._animation name, as with
   * btn_checkbox_checked_mtrl (2131165322) and btn_checkbox_checked_to_unchecked_mtrl_animation
   * (2131165323).
   */
  public static final int btn_checkbox_checked_mtrl = 2131165322;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165323;

  public static final int btn_checkbox_unchecked_mtrl = 2131165324;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165325;

  public static final int btn_radio_off_mtrl = 2131165326;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131165327;

  public static final int btn_radio_on_mtrl = 2131165328;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131165329;

  /**
   * circle_background_black precedes circle_background_white, holding 2131165330 and 2131165331.
   */
  public static final int circle_background_black = 2131165330;

  public static final int circle_background_white = 2131165331;

  /**
   * A single name with no prefix group, at 2131165332, between the circle_ names and the design_
   * names.
   */
  public static final int cursor = 2131165332;

  /**
   * The six design_ constants run from 2131165333 to 2131165338. design_ic_visibility (2131165335)
   * is directly followed by its longer variant design_ic_visibility_off (2131165336).
   */
  public static final int design_bottom_navigation_item_background = 2131165333;

  public static final int design_fab_background = 2131165334;

  public static final int design_ic_visibility = 2131165335;

  public static final int design_ic_visibility_off = 2131165336;

  public static final int design_password_eye = 2131165337;

  public static final int design_snackbar_background = 2131165338;

  /**
   * The 39 dkplayer_ constants span 2131165339 to 2131165377, making this the fourth-largest
   * prefix group after ksad_, abc_ and ic_.
   */
  public static final int dkplayer_battery_level = 2131165339;

  public static final int dkplayer_ic_action_arrow_back = 2131165340;

  public static final int dkplayer_ic_action_autorenew = 2131165341;

  /**
   * The unsuffixed dkplayer_ic_action_battery holds 2131165342, and the nine suffixed names
   * follow.
   */
  public static final int dkplayer_ic_action_battery = 2131165342;

  /**
   * Every suffix from _10 to _90 has two digits, so text order equals numeric order. The suffix
   * 10*n therefore maps to 2131165342 + n for n from 1 to 9: _10 is 2131165343 and _90 is
   * 2131165351. There is no _0 or _100 name. Putting n = 0 into the same formula lands on the
   * unsuffixed dkplayer_ic_action_battery, not on a zero-level name.
   */
  public static final int dkplayer_ic_action_battery_10 = 2131165343;

  public static final int dkplayer_ic_action_battery_20 = 2131165344;

  public static final int dkplayer_ic_action_battery_30 = 2131165345;

  public static final int dkplayer_ic_action_battery_40 = 2131165346;

  public static final int dkplayer_ic_action_battery_50 = 2131165347;

  public static final int dkplayer_ic_action_battery_60 = 2131165348;

  public static final int dkplayer_ic_action_battery_70 = 2131165349;

  public static final int dkplayer_ic_action_battery_80 = 2131165350;

  public static final int dkplayer_ic_action_battery_90 = 2131165351;

  public static final int dkplayer_ic_action_brightness = 2131165352;

  public static final int dkplayer_ic_action_close = 2131165353;

  public static final int dkplayer_ic_action_fast_forward = 2131165354;

  public static final int dkplayer_ic_action_fast_rewind = 2131165355;

  public static final int dkplayer_ic_action_fullscreen = 2131165356;

  public static final int dkplayer_ic_action_fullscreen_exit = 2131165357;

  /**
   * The _close and _open variants of the lock icon sit side by side at 2131165358 and 2131165359,
   * with close first by character order.
   */
  public static final int dkplayer_ic_action_lock_close = 2131165358;

  public static final int dkplayer_ic_action_lock_open = 2131165359;

  public static final int dkplayer_ic_action_pause = 2131165360;

  public static final int dkplayer_ic_action_play_arrow = 2131165361;

  public static final int dkplayer_ic_action_replay = 2131165362;

  public static final int dkplayer_ic_action_volume_off = 2131165363;

  public static final int dkplayer_ic_action_volume_up = 2131165364;

  public static final int dkplayer_layer_progress_bar = 2131165365;

  public static final int dkplayer_progress_loading = 2131165366;

  public static final int dkplayer_seekbar_thumb = 2131165367;

  public static final int dkplayer_seekbar_thumb_normal = 2131165368;

  public static final int dkplayer_seekbar_thumb_pressed = 2131165369;

  /**
   * The three dkplayer_selector_ names take 2131165370 to 2131165372 and are ordered full_screen,
   * lock, play.
   */
  public static final int dkplayer_selector_full_screen_button = 2131165370;

  public static final int dkplayer_selector_lock_button = 2131165371;

  public static final int dkplayer_selector_play_button = 2131165372;

  public static final int dkplayer_shape_back_bg = 2131165373;

  public static final int dkplayer_shape_play_bg = 2131165374;

  public static final int dkplayer_shape_standard_controller_top_bg = 2131165375;

  public static final int dkplayer_shape_stardard_controller_bottom_bg = 2131165376;

  public static final int dkplayer_shape_status_view_btn = 2131165377;

  /**
   * fg_presentation (2131165378) is directly followed by its longer variant fg_presentation_alpha
   * (2131165379).
   */
  public static final int fg_presentation = 2131165378;

  public static final int fg_presentation_alpha = 2131165379;

  /**
   * The 28 gdt_ constants run from 2131165380 (gdt_ic_back) to 2131165407 (gdt_ic_volume_on). The
   * gdt_ic_express_ names form a contiguous run of eight, from 2131165385 to 2131165392.
   */
  public static final int gdt_ic_back = 2131165380;

  public static final int gdt_ic_browse = 2131165381;

  public static final int gdt_ic_download = 2131165382;

  public static final int gdt_ic_enter_fullscreen = 2131165383;

  public static final int gdt_ic_exit_fullscreen = 2131165384;

  public static final int gdt_ic_express_back_to_port = 2131165385;

  public static final int gdt_ic_express_close = 2131165386;

  public static final int gdt_ic_express_enter_fullscreen = 2131165387;

  public static final int gdt_ic_express_pause = 2131165388;

  public static final int gdt_ic_express_play = 2131165389;

  public static final int gdt_ic_express_volume_off = 2131165390;

  public static final int gdt_ic_express_volume_on = 2131165391;

  /**
   * The three gdt_ic_gesture_ names hold 2131165392 to 2131165394, with arrow_down before
   * arrow_right before hand.
   */
  public static final int gdt_ic_gesture_arrow_down = 2131165392;

  public static final int gdt_ic_gesture_arrow_right = 2131165393;

  public static final int gdt_ic_gesture_hand = 2131165394;

  /**
   * The four gdt_ic_native_ names, 2131165395 to 2131165398, sit apart from the plain gdt_ic_
   * names of similar meaning because n sorts between e and p.
   */
  public static final int gdt_ic_native_back = 2131165395;

  public static final int gdt_ic_native_download = 2131165396;

  public static final int gdt_ic_native_volume_off = 2131165397;

  public static final int gdt_ic_native_volume_on = 2131165398;

  public static final int gdt_ic_pause = 2131165399;

  public static final int gdt_ic_play = 2131165400;

  public static final int gdt_ic_progress_thumb_normal = 2131165401;

  public static final int gdt_ic_replay = 2131165402;

  public static final int gdt_ic_seekbar_background = 2131165403;

  public static final int gdt_ic_seekbar_progress = 2131165404;

  public static final int gdt_ic_video_detail_close = 2131165405;

  public static final int gdt_ic_volume_off = 2131165406;

  public static final int gdt_ic_volume_on = 2131165407;

  /**
   * The 78 ic_ constants span 2131165408 (ic_action_dock) to 2131165485 (ic_warn), the
   * third-largest prefix group.
   */
  public static final int ic_action_dock = 2131165408;

  public static final int ic_back = 2131165409;

  public static final int ic_calendar_black_24dp = 2131165410;

  public static final int ic_clear_black_24dp = 2131165411;

  public static final int ic_close = 2131165412;

  public static final int ic_course_note = 2131165413;

  public static final int ic_create_tab_rapid = 2131165414;

  /**
   * The three ic_dlna_ names run pause, play, stop at 2131165415 to 2131165417, in character order
   * rather than any order of use.
   */
  public static final int ic_dlna_pause = 2131165415;

  public static final int ic_dlna_play = 2131165416;

  public static final int ic_dlna_stop = 2131165417;

  public static final int ic_down = 2131165418;

  /**
   * ic_download (2131165419) is directly followed by its longer variant ic_download_select
   * (2131165420).
   */
  public static final int ic_download = 2131165419;

  public static final int ic_download_select = 2131165420;

  public static final int ic_edit_black_24dp = 2131165421;

  public static final int ic_enture = 2131165422;

  public static final int ic_exchange = 2131165423;

  public static final int ic_exclamation_mark = 2131165424;

  public static final int ic_exit = 2131165425;

  public static final int ic_file = 2131165426;

  public static final int ic_folder = 2131165427;

  public static final int ic_fullscreen = 2131165428;

  public static final int ic_index_info = 2131165429;

  /**
   * The ic_jump_ names come out as bottom, last_time, top (2131165430 to 2131165432), because b, l
   * and t sort in that order.
   */
  public static final int ic_jump_bottom = 2131165430;

  public static final int ic_jump_last_time = 2131165431;

  public static final int ic_jump_top = 2131165432;

  public static final int ic_keyboard_arrow_left_black_24dp = 2131165433;

  public static final int ic_keyboard_arrow_right_black_24dp = 2131165434;

  /**
   * The six ic_loading_ names occupy 2131165435 to 2131165440. Every _error_ variant sorts before
   * the plain _horizontal and _vertical names, because e is lower than h and v.
   */
  public static final int ic_loading_circle = 2131165435;

  public static final int ic_loading_error_circle = 2131165436;

  public static final int ic_loading_error_horizontal = 2131165437;

  public static final int ic_loading_error_vertical = 2131165438;

  public static final int ic_loading_horizontal = 2131165439;

  public static final int ic_loading_vertical = 2131165440;

  public static final int ic_menu_arrow_down_black_24dp = 2131165441;

  public static final int ic_menu_arrow_up_black_24dp = 2131165442;

  /**
   * The four ic_mtrl_ names hold 2131165443 to 2131165446 and are part of the ic_ block. They are
   * separate from the mtrl_ block much further down.
   */
  public static final int ic_mtrl_checked_circle = 2131165443;

  public static final int ic_mtrl_chip_checked_black = 2131165444;

  public static final int ic_mtrl_chip_checked_circle = 2131165445;

  public static final int ic_mtrl_chip_close_circle = 2131165446;

  public static final int ic_next = 2131165447;

  public static final int ic_open = 2131165448;

  public static final int ic_other = 2131165449;

  public static final int ic_photo = 2131165450;

  public static final int ic_player = 2131165451;

  public static final int ic_push_to_tv = 2131165452;

  public static final int ic_rotate_screen = 2131165453;

  /**
   * The four ic_sc_ names run download, enshrine, history, search at 2131165454 to 2131165457.
   */
  public static final int ic_sc_download = 2131165454;

  public static final int ic_sc_enshrine = 2131165455;

  public static final int ic_sc_history = 2131165456;

  public static final int ic_sc_search = 2131165457;

  public static final int ic_share_this_video = 2131165458;

  public static final int ic_source_switch = 2131165459;

  public static final int ic_stop = 2131165460;

  public static final int ic_store_more = 2131165461;

  /**
   * The six ic_subscribe_ names span 2131165462 to 2131165467. ic_subscribe_search_config precedes
   * ic_subscribe_search_manager because c sorts before m.
   */
  public static final int ic_subscribe_api = 2131165462;

  public static final int ic_subscribe_search_config = 2131165463;

  public static final int ic_subscribe_search_manager = 2131165464;

  public static final int ic_subscribe_skip = 2131165465;

  public static final int ic_subscribe_sv = 2131165466;

  public static final int ic_subscribe_tv = 2131165467;

  public static final int ic_telivision = 2131165468;

  public static final int ic_time_down = 2131165469;

  public static final int ic_time_up = 2131165470;

  public static final int ic_up = 2131165471;

  /**
   * The twelve ic_user_ names run from ic_user_about (2131165472) to ic_user_tool (2131165483).
   */
  public static final int ic_user_about = 2131165472;

  public static final int ic_user_ad = 2131165473;

  public static final int ic_user_clean = 2131165474;

  public static final int ic_user_donate = 2131165475;

  public static final int ic_user_go = 2131165476;

  public static final int ic_user_projection = 2131165477;

  public static final int ic_user_setting = 2131165478;

  public static final int ic_user_share = 2131165479;

  public static final int ic_user_subscribe = 2131165480;

  public static final int ic_user_suggest = 2131165481;

  public static final int ic_user_theme = 2131165482;

  public static final int ic_user_tool = 2131165483;

  public static final int ic_video = 2131165484;

  public static final int ic_warn = 2131165485;

  /**
   * The 25 ifly_ad_ constants span 2131165486 to 2131165510. They follow ic_warn because c (99) is
   * lower than f (102) at the second character.
   */
  public static final int ifly_ad_background_circle = 2131165486;

  public static final int ifly_ad_btn_pause = 2131165487;

  public static final int ifly_ad_btn_start = 2131165488;

  public static final int ifly_ad_icon_download = 2131165489;

  /**
   * The ifly_ad_jz_ names make up 19 of the 25, from 2131165490 to 2131165508 before
   * ifly_ad_jz_shrink and ifly_ad_jz_square_bg. Each _normal entry is directly followed by its
   * _pressed partner, as with ifly_ad_jz_pause_normal (2131165501) and ifly_ad_jz_pause_pressed
   * (2131165502).
   */
  public static final int ifly_ad_jz_bottom_progress = 2131165490;

  public static final int ifly_ad_jz_bottom_seek_progress = 2131165491;

  public static final int ifly_ad_jz_bottom_seek_thumb = 2131165492;

  public static final int ifly_ad_jz_click_pause_selector = 2131165493;

  public static final int ifly_ad_jz_click_play_selector = 2131165494;

  public static final int ifly_ad_jz_click_replay_selector = 2131165495;

  public static final int ifly_ad_jz_close_volume = 2131165496;

  public static final int ifly_ad_jz_enlarge = 2131165497;

  public static final int ifly_ad_jz_loading = 2131165498;

  public static final int ifly_ad_jz_loading_bg = 2131165499;

  public static final int ifly_ad_jz_open_volume = 2131165500;

  public static final int ifly_ad_jz_pause_normal = 2131165501;

  public static final int ifly_ad_jz_pause_pressed = 2131165502;

  public static final int ifly_ad_jz_play_normal = 2131165503;

  public static final int ifly_ad_jz_play_pressed = 2131165504;

  public static final int ifly_ad_jz_replay_normal = 2131165505;

  public static final int ifly_ad_jz_replay_pressed = 2131165506;

  public static final int ifly_ad_jz_seek_thumb_normal = 2131165507;

  public static final int ifly_ad_jz_seek_thumb_pressed = 2131165508;

  public static final int ifly_ad_jz_shrink = 2131165509;

  public static final int ifly_ad_jz_square_bg = 2131165510;

  /**
   * jz_loading (2131165511) and jz_loading_bg (2131165512) form their own two-name group, separate
   * from the ifly_ad_jz_ names.
   */
  public static final int jz_loading = 2131165511;

  public static final int jz_loading_bg = 2131165512;

  /**
   * The two kasd_ names sort before every ksad_ name because a (97) is lower than s (115) at the
   * second character, so they hold 2131165513 and 2131165514, just ahead of the ksad_ block.
   */
  public static final int kasd_news_detail_expand_icon = 2131165513;

  public static final int kasd_news_more_icon = 2131165514;

  /**
   * Start of the ksad_ block: 378 constants from 2131165515 to 2131165892, about 45 percent of all
   * 836 values.
   */
  public static final int ksad_ad_dislike_bottom = 2131165515;

  public static final int ksad_ad_dislike_gray = 2131165516;

  public static final int ksad_ad_dislike_white = 2131165517;

  public static final int ksad_ad_label = 2131165518;

  public static final int ksad_ad_label_white = 2131165519;

  public static final int ksad_app_download_icon = 2131165520;

  public static final int ksad_app_score_gray = 2131165521;

  public static final int ksad_app_score_half = 2131165522;

  public static final int ksad_app_score_yellow = 2131165523;

  public static final int ksad_arrow_left = 2131165524;

  public static final int ksad_author_live_tip = 2131165525;

  public static final int ksad_bottom_ad_tag_icon = 2131165526;

  public static final int ksad_bottom_adtag_bg = 2131165527;

  public static final int ksad_btn_arrow_gray = 2131165528;

  public static final int ksad_btn_arrow_light = 2131165529;

  public static final int ksad_comment_bottom_ad_bg = 2131165530;

  /**
   * Here a _night variant directly follows its base name, ksad_comment_bottom_ad_bg (2131165530)
   * then ksad_comment_bottom_ad_night_bg (2131165531), because ad_b sorts before ad_n. The suffix
   * _night does not always land next to its partner; only character order decides.
   */
  public static final int ksad_comment_bottom_ad_night_bg = 2131165531;

  public static final int ksad_comment_bottom_ad_panel_close_img = 2131165532;

  public static final int ksad_comment_bottom_ad_panel_close_img_night = 2131165533;

  public static final int ksad_comment_bottom_link_btn_bg = 2131165534;

  public static final int ksad_compliance_view_bg = 2131165535;

  public static final int ksad_content_ad_dislike_bottom = 2131165536;

  public static final int ksad_content_aggregate_close_btn = 2131165537;

  public static final int ksad_content_alliance_detail_bottom_bg = 2131165538;

  public static final int ksad_content_detail_wallpaper_enter_bg = 2131165539;

  public static final int ksad_content_feed_home_item_bg = 2131165540;

  public static final int ksad_content_feed_item_close = 2131165541;

  public static final int ksad_content_feed_item_close_night = 2131165542;

  public static final int ksad_content_feed_item_video_bottom_bg = 2131165543;

  public static final int ksad_content_feed_item_video_dislike_img = 2131165544;

  public static final int ksad_content_feed_item_video_play_img = 2131165545;

  public static final int ksad_content_feed_item_video_title_bg = 2131165546;

  public static final int ksad_content_feed_play = 2131165547;

  public static final int ksad_content_feed_right_arrow = 2131165548;

  public static final int ksad_content_gray_bg = 2131165549;

  public static final int ksad_content_logo_bg = 2131165550;

  public static final int ksad_content_more_report_dislike_content_item_bg = 2131165551;

  public static final int ksad_content_more_report_dislike_content_item_bg_night = 2131165552;

  public static final int ksad_content_navi_back = 2131165553;

  public static final int ksad_content_network_error = 2131165554;

  public static final int ksad_convert_app_icon_blank = 2131165555;

  public static final int ksad_convert_app_icon_white = 2131165556;

  public static final int ksad_convert_app_small_icon_blue = 2131165557;

  public static final int ksad_convert_h5_icon_blank = 2131165558;

  public static final int ksad_convert_h5_icon_white = 2131165559;

  public static final int ksad_convert_h5_small_icon_blue = 2131165560;

  public static final int ksad_coupon_entry_close_img = 2131165561;

  /**
   * ksad_coupon_entry_status_0 through _4 use single-digit suffixes, so status_n is 2131165562 + n
   * for n from 0 to 4.
   */
  public static final int ksad_coupon_entry_status_0 = 2131165562;

  public static final int ksad_coupon_entry_status_1 = 2131165563;

  public static final int ksad_coupon_entry_status_2 = 2131165564;

  public static final int ksad_coupon_entry_status_3 = 2131165565;

  public static final int ksad_coupon_entry_status_4 = 2131165566;

  public static final int ksad_default_ad_author_icon = 2131165567;

  public static final int ksad_default_app_icon = 2131165568;

  public static final int ksad_dialog_left_button_bg = 2131165569;

  public static final int ksad_dialog_panel_bg = 2131165570;

  public static final int ksad_dialog_right_button_bg = 2131165571;

  public static final int ksad_download_progress_mask_bg = 2131165572;

  public static final int ksad_draw_bottom_bg = 2131165573;

  public static final int ksad_draw_card_close = 2131165574;

  public static final int ksad_draw_card_white_bg = 2131165575;

  public static final int ksad_draw_concert_light_bg = 2131165576;

  public static final int ksad_draw_convert_light_press = 2131165577;

  public static final int ksad_draw_convert_light_unpress = 2131165578;

  public static final int ksad_draw_convert_normal_bg = 2131165579;

  public static final int ksad_draw_download_progress = 2131165580;

  public static final int ksad_draw_float_white_bg = 2131165581;

  public static final int ksad_duration_bg = 2131165582;

  public static final int ksad_ec_new_good_left_icon = 2131165583;

  public static final int ksad_ec_new_good_right_icon = 2131165584;

  public static final int ksad_edittext_background = 2131165585;

  /**
   * ksad_emotion_loading (2131165586) sorts before ksad_enter_5_like (2131165587) because m is
   * lower than n at the sixth character.
   */
  public static final int ksad_emotion_loading = 2131165586;

  public static final int ksad_enter_5_like = 2131165587;

  /**
   * ksad_entry_5_video_bg follows ksad_enter_5_like because, after the shared ent, r (114) is
   * lower than y (121).
   */
  public static final int ksad_entry_5_video_bg = 2131165588;

  public static final int ksad_entry_arrow = 2131165589;

  public static final int ksad_entry_bg_black = 2131165590;

  public static final int ksad_entry_bg_black_pressed = 2131165591;

  /**
   * The _selector names in this run each follow their _pressed name, which follows the plain name.
   * For example, black is 2131165590, black_pressed is 2131165591 and black_selector is
   * 2131165592.
   */
  public static final int ksad_entry_bg_black_selector = 2131165592;

  public static final int ksad_entry_bg_gray = 2131165593;

  public static final int ksad_entry_bg_gray_pressed = 2131165594;

  public static final int ksad_entry_bg_gray_selector = 2131165595;

  public static final int ksad_entry_blur_def_bg = 2131165596;

  public static final int ksad_entry_item_ad_button_bg = 2131165597;

  public static final int ksad_entry_item_ad_button_bg_selector = 2131165598;

  public static final int ksad_entry_item_ad_button_focus_bg = 2131165599;

  public static final int ksad_entry_item_ad_button_focus_pressed_bg = 2131165600;

  public static final int ksad_entry_like = 2131165601;

  public static final int ksad_entry_play = 2131165602;

  public static final int ksad_entry_play_pressed = 2131165603;

  public static final int ksad_entry_play_selector = 2131165604;

  /**
   * ksad_entrybig_ names sort after every ksad_entry_ name, because the underscore (95) in entry_
   * is lower than b (98). The three entrybig_play variants therefore hold 2131165605 to
   * 2131165607.
   */
  public static final int ksad_entrybig_play = 2131165605;

  public static final int ksad_entrybig_play_pressed = 2131165606;

  public static final int ksad_entrybig_play_selector = 2131165607;

  /**
   * The suffixes 4 and 5 are single digits, so ksad_entryitem4_play (2131165608) precedes
   * ksad_entryitem5_play (2131165609).
   */
  public static final int ksad_entryitem4_play = 2131165608;

  public static final int ksad_entryitem5_play = 2131165609;

  public static final int ksad_entryitem_top_bg = 2131165610;

  public static final int ksad_entrytitle_arrow = 2131165611;

  public static final int ksad_entrytitle_arrow_night = 2131165612;

  public static final int ksad_feed_app_download_before_bg = 2131165613;

  public static final int ksad_feed_download_progress = 2131165614;

  public static final int ksad_feed_immerse_image_bg = 2131165615;

  /**
   * Each cover size is followed by its _night variant: ksad_feed_item_cover_bg 2131165616 and
   * _night 2131165617, then large 2131165618/2131165619, then small 2131165620/2131165621.
   */
  public static final int ksad_feed_item_cover_bg = 2131165616;

  public static final int ksad_feed_item_cover_bg_night = 2131165617;

  public static final int ksad_feed_item_cover_large_bg = 2131165618;

  public static final int ksad_feed_item_cover_large_bg_night = 2131165619;

  public static final int ksad_feed_item_cover_small_bg = 2131165620;

  public static final int ksad_feed_item_cover_small_bg_night = 2131165621;

  public static final int ksad_feed_item_covert_btn_finish_bg = 2131165622;

  public static final int ksad_feed_item_covert_btn_finish_normal_bg = 2131165623;

  public static final int ksad_feed_item_covert_btn_finish_selected_bg = 2131165624;

  public static final int ksad_feed_item_covert_btn_idle_bg = 2131165625;

  public static final int ksad_feed_item_covert_btn_idle_bg_night = 2131165626;

  public static final int ksad_feed_item_covert_btn_idle_normal_bg = 2131165627;

  public static final int ksad_feed_item_covert_btn_idle_normal_bg_night = 2131165628;

  public static final int ksad_feed_item_covert_btn_idle_selected_bg = 2131165629;

  public static final int ksad_feed_item_covert_btn_idle_selected_bg_night = 2131165630;

  public static final int ksad_feed_item_single_large_covert_btn_bg = 2131165631;

  public static final int ksad_feed_item_single_large_covert_btn_normal_bg = 2131165632;

  public static final int ksad_feed_item_single_large_covert_btn_selected_bg = 2131165633;

  public static final int ksad_feed_wallpaper_like_selected = 2131165634;

  public static final int ksad_feed_wallpaper_like_unselected = 2131165635;

  public static final int ksad_feed_wallpaper_video_like_item = 2131165636;

  public static final int ksad_feedback_submit_btn_gb = 2131165637;

  public static final int ksad_feedback_submit_btn_gb_pressed = 2131165638;

  public static final int ksad_feedback_submit_btn_gb_selector = 2131165639;

  public static final int ksad_front_page_close = 2131165640;

  public static final int ksad_front_page_float_close = 2131165641;

  public static final int ksad_func_button_media_share = 2131165642;

  public static final int ksad_func_button_media_share_night = 2131165643;

  public static final int ksad_func_button_photo_report_dislike = 2131165644;

  public static final int ksad_func_button_photo_report_dislike_night = 2131165645;

  public static final int ksad_func_button_photo_report_dislike_panel_close = 2131165646;

  public static final int ksad_func_button_photo_report_dislike_panel_close_night = 2131165647;

  /**
   * ksad_func_button_photo_share_2 (2131165648) precedes ksad_func_button_photo_share_night
   * (2131165649) because the digit 2 (50) is lower than n (110).
   */
  public static final int ksad_func_button_photo_share_2 = 2131165648;

  public static final int ksad_func_button_photo_share_night = 2131165649;

  public static final int ksad_h5_detail_icon = 2131165650;

  public static final int ksad_home_banner_ad_link_btn = 2131165651;

  public static final int ksad_home_banner_ad_link_btn_v2 = 2131165652;

  public static final int ksad_home_banner_bg = 2131165653;

  public static final int ksad_home_banner_close_img = 2131165654;

  public static final int ksad_home_feed_item_like_icon = 2131165655;

  public static final int ksad_home_tab_color = 2131165656;

  public static final int ksad_horizontal_back_btn = 2131165657;

  public static final int ksad_horizontal_detail_ad_close = 2131165658;

  public static final int ksad_horizontal_detail_bottom_bg = 2131165659;

  public static final int ksad_horizontal_detail_item_video_watch_item = 2131165660;

  public static final int ksad_horizontal_detail_kuaikandian_water_mark = 2131165661;

  public static final int ksad_horizontal_detail_related_cover_bg = 2131165662;

  public static final int ksad_horizontal_detail_top_bg = 2131165663;

  public static final int ksad_horizontal_detail_video_bottom_progress_thumb = 2131165664;

  public static final int ksad_horizontal_detail_video_error_btn_bg = 2131165665;

  public static final int ksad_horizontal_detail_video_feed_divider_bg = 2131165666;

  public static final int ksad_horizontal_detail_video_pause_img = 2131165667;

  public static final int ksad_horizontal_detail_video_play_img = 2131165668;

  public static final int ksad_horizontal_detail_video_progress_bg = 2131165669;

  public static final int ksad_horizontal_detail_video_related_arrow = 2131165670;

  public static final int ksad_horizontal_detail_video_related_divider_bg = 2131165671;

  public static final int ksad_horizontal_detail_video_replay_img = 2131165672;

  public static final int ksad_horizontal_feed_item_video_like_item_like = 2131165673;

  public static final int ksad_horizontal_feed_item_video_like_item_unlike = 2131165674;

  public static final int ksad_horizontal_feed_item_video_watch_item = 2131165675;

  public static final int ksad_horizontal_feed_news_divider_bg = 2131165676;

  public static final int ksad_horizontal_video_like_item = 2131165677;

  public static final int ksad_ic_ad_logo_weak = 2131165678;

  public static final int ksad_ic_arrow_right = 2131165679;

  public static final int ksad_ic_relate_vide_play = 2131165680;

  public static final int ksad_ic_shopping = 2131165681;

  /**
   * ksad_icon_ad_logo follows ksad_ic_shopping because, after ic, the underscore (95) is lower
   * than o (111).
   */
  public static final int ksad_icon_ad_logo = 2131165682;

  public static final int ksad_install_tips_bg = 2131165683;

  public static final int ksad_install_tips_btn_install_bg = 2131165684;

  public static final int ksad_install_tips_ic_close = 2131165685;

  public static final int ksad_interstitial_actionbar_app_progress = 2131165686;

  public static final int ksad_interstitial_btn_bg = 2131165687;

  public static final int ksad_interstitial_btn_voice = 2131165688;

  public static final int ksad_interstitial_close = 2131165689;

  public static final int ksad_interstitial_mute = 2131165690;

  public static final int ksad_interstitial_unmute = 2131165691;

  public static final int ksad_interstitial_video_play = 2131165692;

  public static final int ksad_live_current_introduce_goods_left_icon = 2131165693;

  public static final int ksad_live_end_logo = 2131165694;

  public static final int ksad_live_goods_bg = 2131165695;

  public static final int ksad_live_goods_cover_bg = 2131165696;

  public static final int ksad_live_goods_item_button_bg = 2131165697;

  public static final int ksad_live_goods_item_index_tag_bg = 2131165698;

  public static final int ksad_live_goods_item_introducing_tag_bg = 2131165699;

  public static final int ksad_live_goods_item_playback_button_bg = 2131165700;

  public static final int ksad_live_kwai_logo = 2131165701;

  public static final int ksad_live_playback_back_live_container_bg = 2131165702;

  public static final int ksad_live_playback_back_live_icon = 2131165703;

  public static final int ksad_live_shop_yellow_car = 2131165704;

  public static final int ksad_live_top_back = 2131165705;

  public static final int ksad_live_top_logo = 2131165706;

  /**
   * The unsuffixed ksad_loading holds 2131165707 and comes before all its numbered variants.
   */
  public static final int ksad_loading = 2131165707;

  public static final int ksad_loading_1 = 2131165708;

  /**
   * ksad_loading_10 sits between _1 and _2 because suffixes are compared character by character.
   * So _1 is 2131165708 and _10 is 2131165709, while _n for n from 2 to 9 is 2131165708 + n (for
   * example _9 is 2131165717). Code that turns a frame number into a value must not assume one
   * base-plus-n rule covers all ten names.
   */
  public static final int ksad_loading_10 = 2131165709;

  public static final int ksad_loading_2 = 2131165710;

  public static final int ksad_loading_3 = 2131165711;

  public static final int ksad_loading_4 = 2131165712;

  public static final int ksad_loading_5 = 2131165713;

  public static final int ksad_loading_6 = 2131165714;

  public static final int ksad_loading_7 = 2131165715;

  public static final int ksad_loading_8 = 2131165716;

  public static final int ksad_loading_9 = 2131165717;

  public static final int ksad_loading_btn_bg = 2131165718;

  public static final int ksad_loading_btn_rect_bg = 2131165719;

  public static final int ksad_loading_entry = 2131165720;

  public static final int ksad_login_back = 2131165721;

  public static final int ksad_logo_gray = 2131165722;

  public static final int ksad_logo_white = 2131165723;

  public static final int ksad_look_related_close_btn = 2131165724;

  public static final int ksad_lookmore_black_bg = 2131165725;

  public static final int ksad_message_toast_2_bg = 2131165726;

  public static final int ksad_message_toast_bg = 2131165727;

  public static final int ksad_native_video_duration_bg = 2131165728;

  public static final int ksad_nav_btn_back_white_normal = 2131165729;

  public static final int ksad_nav_btn_back_white_shadow = 2131165730;

  public static final int ksad_navi_back_selector = 2131165731;

  public static final int ksad_navi_close_selector = 2131165732;

  /**
   * Each navigation icon is directly followed by its _pressed variant: back at
   * 2131165733/2131165734 and close at 2131165735/2131165736.
   */
  public static final int ksad_navigation_back = 2131165733;

  public static final int ksad_navigation_back_pressed = 2131165734;

  public static final int ksad_navigation_close = 2131165735;

  public static final int ksad_navigation_close_pressed = 2131165736;

  public static final int ksad_new_goods_up_buy__icon = 2131165737;

  public static final int ksad_news_back_icon = 2131165738;

  public static final int ksad_news_detail_expand_bg = 2131165739;

  public static final int ksad_news_web_expand_bg = 2131165740;

  /**
   * The _checked notification button (2131165741) precedes _unchecked (2131165742) because c sorts
   * before u.
   */
  public static final int ksad_notification_control_btn_bg_checked = 2131165741;

  public static final int ksad_notification_control_btn_bg_unchecked = 2131165742;

  public static final int ksad_notification_default_icon = 2131165743;

  public static final int ksad_notification_install_bg = 2131165744;

  public static final int ksad_notification_progress = 2131165745;

  public static final int ksad_notification_small_icon = 2131165746;

  public static final int ksad_page_close = 2131165747;

  public static final int ksad_page_loading_error_retry_dark_bg = 2131165748;

  public static final int ksad_page_loading_error_retry_light_bg = 2131165749;

  public static final int ksad_page_loading_network_error = 2131165750;

  public static final int ksad_patch_ad_actionbar_bg = 2131165751;

  public static final int ksad_patch_ad_close_btn = 2131165752;

  public static final int ksad_photo_bottom_panel_bg = 2131165753;

  public static final int ksad_photo_bottom_panel_night_bg = 2131165754;

  public static final int ksad_photo_comment_ad_item_link_img = 2131165755;

  public static final int ksad_photo_comment_ad_item_link_img_night = 2131165756;

  public static final int ksad_photo_comment_button_2 = 2131165757;

  public static final int ksad_photo_comment_button_bg = 2131165758;

  public static final int ksad_photo_comment_button_normal = 2131165759;

  public static final int ksad_photo_comment_button_pressed = 2131165760;

  public static final int ksad_photo_comment_item_self = 2131165761;

  public static final int ksad_photo_comment_like_button_2_normal = 2131165762;

  public static final int ksad_photo_comment_like_button_2_selected = 2131165763;

  public static final int ksad_photo_comment_list_panel_close_btn_night = 2131165764;

  public static final int ksad_photo_comment_list_panel_close_btn_normal = 2131165765;

  public static final int ksad_photo_default_author_icon = 2131165766;

  public static final int ksad_photo_default_author_icon_2 = 2131165767;

  public static final int ksad_photo_detail_bottom_mask_bg = 2131165768;

  public static final int ksad_photo_detail_top_mask_bg = 2131165769;

  public static final int ksad_photo_hot_bg = 2131165770;

  public static final int ksad_photo_hot_enter_label = 2131165771;

  public static final int ksad_photo_like_button_2_normal = 2131165772;

  public static final int ksad_photo_like_button_2_selected = 2131165773;

  public static final int ksad_photo_look_related_bottom_button = 2131165774;

  public static final int ksad_photo_more_button_2_bg = 2131165775;

  public static final int ksad_photo_more_button_bg = 2131165776;

  public static final int ksad_photo_more_button_normal = 2131165777;

  public static final int ksad_photo_more_button_pressed = 2131165778;

  public static final int ksad_photo_related_cover_bg = 2131165779;

  public static final int ksad_photo_video_play_icon = 2131165780;

  public static final int ksad_photo_video_play_icon_2 = 2131165781;

  public static final int ksad_profile_author_icon = 2131165782;

  public static final int ksad_profile_like_icon = 2131165783;

  public static final int ksad_profile_nav_btn_back_shadow = 2131165784;

  public static final int ksad_profile_nav_btn_back_white = 2131165785;

  public static final int ksad_profile_watched_icon = 2131165786;

  public static final int ksad_progress_panel_bg = 2131165787;

  public static final int ksad_realted_video_cover_bg = 2131165788;

  public static final int ksad_related_item_bottom_bg = 2131165789;

  public static final int ksad_related_panel_bg = 2131165790;

  public static final int ksad_reward_apk_rating_bar = 2131165791;

  public static final int ksad_reward_apk_stars_divider = 2131165792;

  public static final int ksad_reward_apk_tags_divider = 2131165793;

  public static final int ksad_reward_call_bg = 2131165794;

  public static final int ksad_reward_card_bg = 2131165795;

  public static final int ksad_reward_card_tag_bg = 2131165796;

  public static final int ksad_reward_dialog_image = 2131165797;

  public static final int ksad_reward_icon_detail = 2131165798;

  public static final int ksad_reward_icon_end = 2131165799;

  public static final int ksad_reward_install_btn_bg = 2131165800;

  public static final int ksad_reward_step_big_icon_forground = 2131165801;

  public static final int ksad_reward_step_icon_bg_unchecked = 2131165802;

  public static final int ksad_reward_step_icon_checked = 2131165803;

  public static final int ksad_reward_task_dialog_bg = 2131165804;

  public static final int ksad_round_light = 2131165805;

  public static final int ksad_sdk_logo = 2131165806;

  public static final int ksad_skip_view_bg = 2131165807;

  /**
   * The four ksad_slide_profile_corner_ names, 2131165808 to 2131165811, run left_bottom,
   * left_top, right_bottom, right_top, all left names before all right names.
   */
  public static final int ksad_slide_profile_corner_left_bottom = 2131165808;

  public static final int ksad_slide_profile_corner_left_top = 2131165809;

  public static final int ksad_slide_profile_corner_right_bottom = 2131165810;

  public static final int ksad_slide_profile_corner_right_top = 2131165811;

  public static final int ksad_slide_profile_item_bg = 2131165812;

  public static final int ksad_slide_profile_item_bg_normal = 2131165813;

  public static final int ksad_slide_profile_item_bg_selected = 2131165814;

  public static final int ksad_slide_profile_item_play_icon = 2131165815;

  public static final int ksad_slide_profile_pause = 2131165816;

  public static final int ksad_slide_profile_play = 2131165817;

  public static final int ksad_splash_actionbar_bg = 2131165818;

  public static final int ksad_splash_logo = 2131165819;

  public static final int ksad_splash_logo_bg = 2131165820;

  /**
   * Mute and unmute each appear with a _pressed partner directly after, at 2131165821/2131165822
   * and 2131165825/2131165826, with preload and sound_selector between them.
   */
  public static final int ksad_splash_mute = 2131165821;

  public static final int ksad_splash_mute_pressed = 2131165822;

  public static final int ksad_splash_preload = 2131165823;

  public static final int ksad_splash_sound_selector = 2131165824;

  public static final int ksad_splash_unmute = 2131165825;

  public static final int ksad_splash_unmute_pressed = 2131165826;

  public static final int ksad_splash_vplus_close = 2131165827;

  public static final int ksad_star_checked = 2131165828;

  public static final int ksad_star_unchecked = 2131165829;

  public static final int ksad_toast_text = 2131165830;

  /**
   * ksad_trend_list_logo_1 to _3 use single-digit suffixes, so logo_n is 2131165830 + n for n from
   * 1 to 3.
   */
  public static final int ksad_trend_list_logo_1 = 2131165831;

  public static final int ksad_trend_list_logo_2 = 2131165832;

  public static final int ksad_trend_list_logo_3 = 2131165833;

  public static final int ksad_trend_list_panel_bg = 2131165834;

  public static final int ksad_trend_list_panel_close_button = 2131165835;

  public static final int ksad_trend_panel_item_cover_bg = 2131165836;

  public static final int ksad_trend_title_bg = 2131165837;

  public static final int ksad_trends_rolling_bg = 2131165838;

  public static final int ksad_trends_rolling_up_arrow = 2131165839;

  public static final int ksad_tube_detail_tag_bg = 2131165840;

  public static final int ksad_tube_enter_arrow = 2131165841;

  public static final int ksad_tube_enter_icon = 2131165842;

  public static final int ksad_tube_episode_cover_bg = 2131165843;

  public static final int ksad_tube_episode_more_button = 2131165844;

  public static final int ksad_tube_fragment_loading_masker = 2131165845;

  public static final int ksad_tube_hot_episode_name_right_drawable = 2131165846;

  public static final int ksad_tube_name_shape_circle = 2131165847;

  public static final int ksad_tube_trend_episode_cover_marker_bg = 2131165848;

  public static final int ksad_tube_trend_title_drawable = 2131165849;

  public static final int ksad_universal_icon_closepanel_grey_s_normal = 2131165850;

  public static final int ksad_video_actionbar_app_progress = 2131165851;

  public static final int ksad_video_actionbar_cover_bg = 2131165852;

  public static final int ksad_video_actionbar_cover_normal = 2131165853;

  public static final int ksad_video_actionbar_cover_pressed = 2131165854;

  public static final int ksad_video_actionbar_h5_bg = 2131165855;

  /**
   * The suffixes 12, 16 and 20 all have two digits, so text order matches numeric order and they
   * hold 2131165856, 2131165857 and 2131165858.
   */
  public static final int ksad_video_app_12_bg = 2131165856;

  public static final int ksad_video_app_16_bg = 2131165857;

  public static final int ksad_video_app_20_bg = 2131165858;

  public static final int ksad_video_btn_bg = 2131165859;

  public static final int ksad_video_closedialog_bg = 2131165860;

  public static final int ksad_video_install_bg = 2131165861;

  public static final int ksad_video_play = 2131165862;

  public static final int ksad_video_play_continue_bg = 2131165863;

  public static final int ksad_video_player_back_btn = 2131165864;

  public static final int ksad_video_player_exit_fullscreen_btn = 2131165865;

  public static final int ksad_video_player_fullscreen_btn = 2131165866;

  public static final int ksad_video_player_pause_btn = 2131165867;

  public static final int ksad_video_player_pause_center = 2131165868;

  public static final int ksad_video_player_play_btn = 2131165869;

  public static final int ksad_video_player_play_center = 2131165870;

  public static final int ksad_video_progress = 2131165871;

  public static final int ksad_video_progress_normal = 2131165872;

  public static final int ksad_video_reward_icon = 2131165873;

  public static final int ksad_video_seek_line = 2131165874;

  public static final int ksad_video_seek_thumb = 2131165875;

  public static final int ksad_video_skip_icon = 2131165876;

  public static final int ksad_video_sound_close = 2131165877;

  public static final int ksad_video_sound_open = 2131165878;

  public static final int ksad_video_sound_selector = 2131165879;

  public static final int ksad_video_water_mark_icon = 2131165880;

  public static final int ksad_wallpaper_icon = 2131165881;

  public static final int ksad_water_logo = 2131165882;

  public static final int ksad_web_exit_intercept_dialog_bg = 2131165883;

  public static final int ksad_web_exit_intercept_negative_btn_bg = 2131165884;

  public static final int ksad_web_exit_intercept_positive_btn_bg = 2131165885;

  public static final int ksad_web_tip_bar_close_button = 2131165886;

  public static final int ksad_webview_titlebar_back = 2131165887;

  public static final int ksad_webview_titlebar_back_normal = 2131165888;

  /**
   * The four ksad_widget_ad_ names take 2131165889 to 2131165892, ongoing_1 and _2 before resume_1
   * and _2 because o sorts before r.
   */
  public static final int ksad_widget_ad_ongoing_1 = 2131165889;

  public static final int ksad_widget_ad_ongoing_2 = 2131165890;

  public static final int ksad_widget_ad_resume_1 = 2131165891;

  /**
   * Last ksad_ constant, at 2131165892. The 378-name block ends here, since 2131165892 -
   * 2131165515 + 1 = 378.
   */
  public static final int ksad_widget_ad_resume_2 = 2131165892;

  /**
   * The two left_ names hold 2131165893 and 2131165894, ordered by the b of black ahead of the w
   * of white.
   */
  public static final int left_black_to_right_whilte = 2131165893;

  public static final int left_white_to_right_black = 2131165894;

  /**
   * The logo_ names take 2131165895 to 2131165897. Each base logo name is directly followed by its
   * longer _white variant.
   */
  public static final int logo_ekan_pro = 2131165895;

  public static final int logo_ekan_pro_white = 2131165896;

  public static final int logo_taobao = 2131165897;

  /**
   * The seven mobad_ constants span 2131165898 to 2131165904, from mobad_back to mobad_close.
   */
  public static final int mobad_back = 2131165898;

  public static final int mobad_bg_btn = 2131165899;

  public static final int mobad_bg_cancle = 2131165900;

  public static final int mobad_border_btn = 2131165901;

  public static final int mobad_border_line = 2131165902;

  public static final int mobad_cancle = 2131165903;

  public static final int mobad_close = 2131165904;

  /**
   * The ten mtrl_ constants run from 2131165905 to 2131165914. They are separate from the four
   * ic_mtrl_ names inside the ic_ block.
   */
  public static final int mtrl_dialog_background = 2131165905;

  public static final int mtrl_dropdown_arrow = 2131165906;

  public static final int mtrl_ic_arrow_drop_down = 2131165907;

  public static final int mtrl_ic_arrow_drop_up = 2131165908;

  public static final int mtrl_ic_cancel = 2131165909;

  public static final int mtrl_ic_error = 2131165910;

  public static final int mtrl_popupmenu_background = 2131165911;

  public static final int mtrl_popupmenu_background_dark = 2131165912;

  public static final int mtrl_slider_label = 2131165913;

  public static final int mtrl_tabs_default_indicator = 2131165914;

  /**
   * A single name with no prefix group, at 2131165915.
   */
  public static final int navigation_empty_icon = 2131165915;

  /**
   * no_art_small (2131165916) precedes the notification_ names because, after no, the underscore
   * (95) is lower than t (116).
   */
  public static final int no_art_small = 2131165916;

  /**
   * The eleven notification_ constants span 2131165917 to 2131165927. notification_bg_low and
   * notification_bg_normal each sit before their own _normal or _pressed variants.
   */
  public static final int notification_action_background = 2131165917;

  public static final int notification_bg = 2131165918;

  public static final int notification_bg_low = 2131165919;

  public static final int notification_bg_low_normal = 2131165920;

  public static final int notification_bg_low_pressed = 2131165921;

  public static final int notification_bg_normal = 2131165922;

  public static final int notification_bg_normal_pressed = 2131165923;

  public static final int notification_icon_background = 2131165924;

  public static final int notification_template_icon_bg = 2131165925;

  public static final int notification_template_icon_low_bg = 2131165926;

  public static final int notification_tile_bg = 2131165927;

  /**
   * notify_panel_notification_icon_bg (2131165928) follows every notification_ name because y
   * (121) is higher than i (105) at the sixth character.
   */
  public static final int notify_panel_notification_icon_bg = 2131165928;

  /**
   * The five od_ constants run from 2131165929 to 2131165933, od_background_circle through
   * od_time_round.
   */
  public static final int od_background_circle = 2131165929;

  public static final int od_background_time = 2131165930;

  public static final int od_down = 2131165931;

  public static final int od_jump = 2131165932;

  public static final int od_time_round = 2131165933;

  /**
   * Start of the oset_ block, the second-largest prefix group: 65 constants from 2131165934 to
   * 2131165998.
   */
  public static final int oset_ad_label_gray = 2131165934;

  public static final int oset_back = 2131165935;

  public static final int oset_background_ad = 2131165936;

  public static final int oset_background_time = 2131165937;

  public static final int oset_baiyang = 2131165938;

  public static final int oset_bg_constellatory = 2131165939;

  public static final int oset_bg_dialog_rule = 2131165940;

  public static final int oset_bg_item_weather = 2131165941;

  public static final int oset_bg_round_black = 2131165942;

  public static final int oset_bg_round_width = 2131165943;

  public static final int oset_bg_search = 2131165944;

  public static final int oset_bg_task_btn_check = 2131165945;

  public static final int oset_bg_task_btn_uncheck = 2131165946;

  public static final int oset_bg_task_center_benefits = 2131165947;

  public static final int oset_bg_task_center_module = 2131165948;

  public static final int oset_bg_task_center_top = 2131165949;

  public static final int oset_bg_video = 2131165950;

  public static final int oset_bg_weather_btn_one = 2131165951;

  public static final int oset_bg_weather_btn_three = 2131165952;

  public static final int oset_bg_weather_btn_two = 2131165953;

  public static final int oset_bg_xmly_left_progress = 2131165954;

  public static final int oset_bg_xmly_search = 2131165955;

  public static final int oset_bg_yd_ad_down = 2131165956;

  public static final int oset_chunv = 2131165957;

  public static final int oset_close = 2131165958;

  public static final int oset_constellatory_bg = 2131165959;

  /**
   * oset_constellatory_bg (2131165959) is followed by _bg_one (2131165960) and _bg_two
   * (2131165961), ordered o before t and not by the number words' meaning.
   */
  public static final int oset_constellatory_bg_one = 2131165960;

  public static final int oset_constellatory_bg_two = 2131165961;

  public static final int oset_constellatory_progress = 2131165962;

  public static final int oset_constellatory_progress_bg = 2131165963;

  /**
   * oset_dial_assembly1 to 7 use single-digit suffixes, so assemblyn is 2131165963 + n for n from
   * 1 to 7.
   */
  public static final int oset_dial_assembly1 = 2131165964;

  public static final int oset_dial_assembly2 = 2131165965;

  public static final int oset_dial_assembly3 = 2131165966;

  public static final int oset_dial_assembly4 = 2131165967;

  public static final int oset_dial_assembly5 = 2131165968;

  public static final int oset_dial_assembly6 = 2131165969;

  public static final int oset_dial_assembly7 = 2131165970;

  public static final int oset_dial_back = 2131165971;

  public static final int oset_dial_close_dialog = 2131165972;

  public static final int oset_dial_dialog_dial_close = 2131165973;

  /**
   * The numbered pairs oset_dial_gold1/2 (2131165974, 2131165975) and oset_dial_rule1/2
   * (2131165977, 2131165978) each follow the same base-plus-n pattern, with oset_dial_prosit
   * between them.
   */
  public static final int oset_dial_gold1 = 2131165974;

  public static final int oset_dial_gold2 = 2131165975;

  public static final int oset_dial_prosit = 2131165976;

  public static final int oset_dial_rule1 = 2131165977;

  public static final int oset_dial_rule2 = 2131165978;

  public static final int oset_dialog_close_bg = 2131165979;

  public static final int oset_ifly_down = 2131165980;

  public static final int oset_image_back = 2131165981;

  public static final int oset_jinniu = 2131165982;

  public static final int oset_juxie = 2131165983;

  public static final int oset_loading = 2131165984;

  public static final int oset_mojie = 2131165985;

  public static final int oset_native_item_btn_bg = 2131165986;

  public static final int oset_selector_btn_bg = 2131165987;

  public static final int oset_sheshou = 2131165988;

  public static final int oset_shizi = 2131165989;

  public static final int oset_shuangyu = 2131165990;

  public static final int oset_shuangzi = 2131165991;

  public static final int oset_shuiping = 2131165992;

  public static final int oset_test_item_floating_bg = 2131165993;

  public static final int oset_tiancheng = 2131165994;

  public static final int oset_tianxie = 2131165995;

  /**
   * oset_video_sound_close (2131165996) precedes oset_video_sound_open (2131165997) because c
   * sorts before o.
   */
  public static final int oset_video_sound_close = 2131165996;

  public static final int oset_video_sound_open = 2131165997;

  public static final int oset_xmly_bg_progress = 2131165998;

  /**
   * The radius_ pair straddles a round number, 2131165999 and 2131166000. The values are still
   * strictly consecutive, one apart.
   */
  public static final int radius_translucence_black_background = 2131165999;

  public static final int radius_translucence_white_background = 2131166000;

  public static final int scan_light = 2131166001;

  public static final int stars = 2131166002;

  public static final int test_custom_background = 2131166003;

  /**
   * tooltip_frame_dark and tooltip_frame_light take 2131166004 and 2131166005. Both sort before
   * top_ because o (111) is lower than p (112) at the third character.
   */
  public static final int tooltip_frame_dark = 2131166004;

  public static final int tooltip_frame_light = 2131166005;

  public static final int top_alpha_to_bottom_shade = 2131166006;

  public static final int top_shade_to_bottom_alpha = 2131166007;

  /**
   * The seven tt_appdownloader_ constants span 2131166008 to 2131166014.
   */
  public static final int tt_appdownloader_action_bg = 2131166008;

  public static final int tt_appdownloader_action_new_bg = 2131166009;

  public static final int tt_appdownloader_ad_detail_download_progress = 2131166010;

  public static final int tt_appdownloader_detail_download_success_bg = 2131166011;

  public static final int tt_appdownloader_download_progress_bar_horizontal = 2131166012;

  public static final int tt_appdownloader_download_progress_bar_horizontal_new = 2131166013;

  public static final int tt_appdownloader_download_progress_bar_horizontal_night = 2131166014;

  /**
   * The eleven ttdownloader_ constants follow all tt_appdownloader_ names because, after tt, the
   * underscore (95) is lower than d (100). They hold 2131166015 to 2131166025.
   */
  public static final int ttdownloader_bg_appinfo_btn = 2131166015;

  public static final int ttdownloader_bg_appinfo_dialog = 2131166016;

  public static final int ttdownloader_bg_button_blue_corner = 2131166017;

  public static final int ttdownloader_bg_kllk_btn1 = 2131166018;

  public static final int ttdownloader_bg_kllk_btn2 = 2131166019;

  public static final int ttdownloader_bg_transparent = 2131166020;

  public static final int ttdownloader_bg_white_corner = 2131166021;

  public static final int ttdownloader_dash_line = 2131166022;

  public static final int ttdownloader_icon_back_arrow = 2131166023;

  public static final int ttdownloader_icon_download = 2131166024;

  /**
   * Last and largest constant, 2131166025, which equals the base 2131165190 plus 835, the position
   * of the 836th field. It is 16317622 below Integer.MAX_VALUE (2147483647), so every value in the
   * table is a positive int with no overflow.
   */
  public static final int ttdownloader_icon_yes = 2131166025;
}
