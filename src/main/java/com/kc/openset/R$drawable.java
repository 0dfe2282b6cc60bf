/*
 * Maps drawable resource names to the int IDs that Android resource calls accept, such as
 * Context.getDrawable or ImageView.setImageResource. Callers read the static fields directly; the
 * class has no methods and cannot be instantiated. Every value shares the high bits 0x7f07, and in
 * the blocks as listed, later names get higher values. Thirteen oset_ fields are blank finals
 * filled by a static initializer and read at run time. The other 639 are compile-time constants
 * that referencing classes copy into their own code when compiled.
 */
package com.kc.openset;

/**
 * Final with only static members, so no subclass can add or shadow entries and code refers to each
 * value as R$drawable.name. The values follow Android's packed resource ID layout: a package byte
 * (0x7f here), a type byte (0x07 here), then a 16-bit entry index. Only the low 16 bits tell
 * entries apart. For example, oset_close = 0x7f070306 and oset_constellatory_bg = 0x7f070307
 * differ only in the last byte.
 */
public final class R$drawable {

    /**
     * The private, empty constructor stops any instance being created from outside the class.
     * Nothing needs one, because every member is static and final.
     */
    private R$drawable() {
    }
    /**
     * This field through oset_tianxie are thirteen blank finals: they have no initializer and get
     * their values in the static block below. They are not constant variables in the Java sense.
     * So other classes read them at run time instead of copying the number in, and they cannot be
     * used as switch case labels or annotation values. Java's definite-assignment rules require
     * the static block to assign each one exactly once, so removing or repeating an assignment
     * there stops compilation.
     */
    public static final int oset_baiyang;
    /**
     * Its counterpart oset_bg_task_btn_check is declared much further down as an ordinary
     * constant. Their values are still adjacent: 0x7f0702f9 for check and 0x7f0702fa here.
     */
    public static final int oset_bg_task_btn_uncheck;
    public static final int oset_chunv;
    public static final int oset_jinniu;
    public static final int oset_juxie;
    public static final int oset_mojie;
    public static final int oset_sheshou;
    public static final int oset_shizi;
    public static final int oset_shuangyu;
    public static final int oset_shuangzi;
    public static final int oset_shuiping;
    public static final int oset_tiancheng;
    public static final int oset_tianxie;

    static {
        // Runs once, when the class is initialized, and must assign all thirteen blank finals
        // declared above. Reading any of these fields from another class triggers this block
        // first. The class has no other static dependencies, so such a reader gets the assigned
        // value rather than the default 0. Each value fills a hole in the ascending oset_ run
        // below. For example, 0x7f0702f2 falls between oset_background_time (0x7f0702f1) and
        // oset_bg_constellatory (0x7f0702f3), which is exactly where oset_baiyang sorts by name.
        oset_baiyang = 0x7f0702f2;
        // 0x7f0702fa sits directly after oset_bg_task_btn_check (0x7f0702f9) and before
        // oset_bg_task_center_benefits (0x7f0702fb). Plain string order puts "uncheck" after
        // "check" and before "center_", since 'u' sorts after 'c'.
        oset_bg_task_btn_uncheck = 0x7f0702fa;
        // 0x7f070305 lies between oset_bg_yd_ad_down (0x7f070304) and oset_close (0x7f070306).
        // That matches the name order, because "bg" < "chunv" < "close".
        oset_chunv = 0x7f070305;
        // oset_jinniu (0x7f07031e) and oset_juxie (0x7f07031f) follow oset_image_back
        // (0x7f07031d). The ordinary constant oset_loading then takes 0x7f070320, so these two and
        // that constant interleave by name even though they are declared in different places.
        oset_jinniu = 0x7f07031e;
        oset_juxie = 0x7f07031f;
        // 0x7f070321 lands between oset_loading (0x7f070320) and oset_native_item_btn_bg
        // (0x7f070322). Its value cannot be worked out from its position in this block, only from
        // its place among all oset_ names.
        oset_mojie = 0x7f070321;
        // oset_sheshou through oset_shuiping take five consecutive values, 0x7f070324 to
        // 0x7f070328. They come right after oset_selector_btn_bg (0x7f070323) and before
        // oset_test_item_floating_bg (0x7f070329).
        oset_sheshou = 0x7f070324;
        oset_shizi = 0x7f070325;
        oset_shuangyu = 0x7f070326;
        oset_shuangzi = 0x7f070327;
        oset_shuiping = 0x7f070328;
        // oset_tiancheng (0x7f07032a) and oset_tianxie (0x7f07032b) follow
        // oset_test_item_floating_bg (0x7f070329) and precede oset_video_sound_close (0x7f07032c).
        // With all thirteen assigned, the oset_ range from 0x7f0702ee to 0x7f07032e has no holes:
        // 65 values, 52 declared below and 13 here.
        oset_tiancheng = 0x7f07032a;
        oset_tianxie = 0x7f07032b;
    }
    /**
     * From this line on, each field is a constant variable: static, final, and set by a constant
     * expression. A class that references one has the number compiled into its own bytecode.
     * Changing a value here therefore reaches that class only after it is recompiled, and reading
     * such a field does not run the static block above. The 86 abc_ entries fill 0x7f070006
     * through 0x7f07005b with no gap.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
    public static final int abc_action_bar_item_background_material = 0x7f070007;
    public static final int abc_btn_borderless_material = 0x7f070008;
    public static final int abc_btn_check_material = 0x7f070009;
    public static final int abc_btn_check_material_anim = 0x7f07000a;
    /**
     * _000 and _015 in these names do not relate to the values. The pair takes the consecutive IDs
     * 0x7f07000b and 0x7f07000c, so no offset can be derived from the suffix digits.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;
    public static final int abc_btn_colored_material = 0x7f07000d;
    public static final int abc_btn_default_mtrl_shape = 0x7f07000e;
    public static final int abc_btn_radio_material = 0x7f07000f;
    public static final int abc_btn_radio_material_anim = 0x7f070010;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;
    /**
     * The same holds for the longer suffixes _00001 and _00012, which map to 0x7f070013 and
     * 0x7f070014. The order follows only where each name sorts among the abc_ names.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;
    public static final int abc_cab_background_internal_bg = 0x7f070015;
    public static final int abc_cab_background_top_material = 0x7f070016;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f070017;
    public static final int abc_control_background_material = 0x7f070018;
    public static final int abc_dialog_material_background = 0x7f070019;
    public static final int abc_edit_text_material = 0x7f07001a;
    public static final int abc_ic_ab_back_material = 0x7f07001b;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;
    public static final int abc_ic_clear_material = 0x7f07001d;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;
    public static final int abc_ic_go_search_api_material = 0x7f07001f;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;
    public static final int abc_ic_menu_overflow_material = 0x7f070022;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070025;
    public static final int abc_ic_search_api_material = 0x7f070026;
    /**
     * The three sizes in these names take 0x7f070027, 0x7f070028 and 0x7f070029, one step apart.
     * The _half_ variants continue at 0x7f07002a because "black" sorts before "half".
     */
    public static final int abc_ic_star_black_16dp = 0x7f070027;
    public static final int abc_ic_star_black_36dp = 0x7f070028;
    public static final int abc_ic_star_black_48dp = 0x7f070029;
    public static final int abc_ic_star_half_black_16dp = 0x7f07002a;
    public static final int abc_ic_star_half_black_36dp = 0x7f07002b;
    public static final int abc_ic_star_half_black_48dp = 0x7f07002c;
    public static final int abc_ic_voice_search_api_material = 0x7f07002d;
    public static final int abc_item_background_holo_dark = 0x7f07002e;
    public static final int abc_item_background_holo_light = 0x7f07002f;
    public static final int abc_list_divider_material = 0x7f070030;
    public static final int abc_list_divider_mtrl_alpha = 0x7f070031;
    public static final int abc_list_focused_holo = 0x7f070032;
    public static final int abc_list_longpressed_holo = 0x7f070033;
    public static final int abc_list_pressed_holo_dark = 0x7f070034;
    public static final int abc_list_pressed_holo_light = 0x7f070035;
    /**
     * Name length plays no part in the value. This long name gets 0x7f070036 only because it sorts
     * after abc_list_pressed_holo_light (0x7f070035).
     */
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070036;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f070037;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f070038;
    public static final int abc_list_selector_disabled_holo_light = 0x7f070039;
    public static final int abc_list_selector_holo_dark = 0x7f07003a;
    public static final int abc_list_selector_holo_light = 0x7f07003b;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003c;
    public static final int abc_popup_background_mtrl_mult = 0x7f07003d;
    public static final int abc_ratingbar_indicator_material = 0x7f07003e;
    public static final int abc_ratingbar_material = 0x7f07003f;
    public static final int abc_ratingbar_small_material = 0x7f070040;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070041;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070042;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070043;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070044;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f070045;
    public static final int abc_seekbar_thumb_material = 0x7f070046;
    public static final int abc_seekbar_tick_mark_material = 0x7f070047;
    public static final int abc_seekbar_track_material = 0x7f070048;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f070049;
    public static final int abc_spinner_textfield_background_material = 0x7f07004a;
    public static final int abc_switch_thumb_material = 0x7f07004b;
    public static final int abc_switch_track_mtrl_alpha = 0x7f07004c;
    public static final int abc_tab_indicator_material = 0x7f07004d;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004e;
    /**
     * "text_" sorts before "textfield" because '_' (0x5F) is lower than any lowercase letter. That
     * is why the cursor and select-handle entries, 0x7f07004f to 0x7f070055, come before the
     * textfield ones at 0x7f070056.
     */
    public static final int abc_text_cursor_material = 0x7f07004f;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070050;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f070051;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070052;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070053;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070054;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f070055;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f070056;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070057;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070058;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070059;
    public static final int abc_textfield_search_material = 0x7f07005a;
    /**
     * This ends the abc_ run at 0x7f07005b. The next declared value, avd_hide_password, is
     * 0x7f070071, so the listed IDs skip 21 numbers here. Code must not step from one group's last
     * ID to the next group's first by adding 1.
     */
    public static final int abc_vector_test = 0x7f07005b;
    /**
     * The two avd_ entries take 0x7f070071 and 0x7f070072.
     */
    public static final int avd_hide_password = 0x7f070071;
    public static final int avd_show_password = 0x7f070072;
    /**
     * The eight btn_ entries run from 0x7f07008a to 0x7f070091 without a gap. They follow a skip
     * of 23 values after the avd_ pair.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f07008a;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f07008b;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f07008c;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f07008d;
    public static final int btn_radio_off_mtrl = 0x7f07008e;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f07008f;
    public static final int btn_radio_on_mtrl = 0x7f070090;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f070091;
    /**
     * The six design_ entries span 0x7f070095 to 0x7f07009a, after a three-value skip.
     * design_ic_visibility and design_ic_visibility_off are adjacent because a name sorts directly
     * before that name plus a suffix.
     */
    public static final int design_bottom_navigation_item_background = 0x7f070095;
    public static final int design_fab_background = 0x7f070096;
    public static final int design_ic_visibility = 0x7f070097;
    public static final int design_ic_visibility_off = 0x7f070098;
    public static final int design_password_eye = 0x7f070099;
    public static final int design_snackbar_background = 0x7f07009a;
    /**
     * The 28 gdt_ entries are contiguous from 0x7f0700c4 to 0x7f0700df, after 41 skipped values.
     * The gdt_ic_express_ names sit together (0x7f0700c9 to 0x7f0700cf) only because they share a
     * prefix in string order.
     */
    public static final int gdt_ic_back = 0x7f0700c4;
    public static final int gdt_ic_browse = 0x7f0700c5;
    public static final int gdt_ic_download = 0x7f0700c6;
    public static final int gdt_ic_enter_fullscreen = 0x7f0700c7;
    public static final int gdt_ic_exit_fullscreen = 0x7f0700c8;
    public static final int gdt_ic_express_back_to_port = 0x7f0700c9;
    public static final int gdt_ic_express_close = 0x7f0700ca;
    public static final int gdt_ic_express_enter_fullscreen = 0x7f0700cb;
    public static final int gdt_ic_express_pause = 0x7f0700cc;
    public static final int gdt_ic_express_play = 0x7f0700cd;
    public static final int gdt_ic_express_volume_off = 0x7f0700ce;
    public static final int gdt_ic_express_volume_on = 0x7f0700cf;
    public static final int gdt_ic_gesture_arrow_down = 0x7f0700d0;
    public static final int gdt_ic_gesture_arrow_right = 0x7f0700d1;
    public static final int gdt_ic_gesture_hand = 0x7f0700d2;
    public static final int gdt_ic_native_back = 0x7f0700d3;
    public static final int gdt_ic_native_download = 0x7f0700d4;
    public static final int gdt_ic_native_volume_off = 0x7f0700d5;
    public static final int gdt_ic_native_volume_on = 0x7f0700d6;
    public static final int gdt_ic_pause = 0x7f0700d7;
    public static final int gdt_ic_play = 0x7f0700d8;
    public static final int gdt_ic_progress_thumb_normal = 0x7f0700d9;
    public static final int gdt_ic_replay = 0x7f0700da;
    public static final int gdt_ic_seekbar_background = 0x7f0700db;
    public static final int gdt_ic_seekbar_progress = 0x7f0700dc;
    public static final int gdt_ic_video_detail_close = 0x7f0700dd;
    public static final int gdt_ic_volume_off = 0x7f0700de;
    public static final int gdt_ic_volume_on = 0x7f0700df;
    /**
     * The three ic_mtrl_ entries take 0x7f070104 to 0x7f070106, after 36 skipped values. They sort
     * before ifly_ since 'c' < 'f' at the second letter.
     */
    public static final int ic_mtrl_chip_checked_black = 0x7f070104;
    public static final int ic_mtrl_chip_checked_circle = 0x7f070105;
    public static final int ic_mtrl_chip_close_circle = 0x7f070106;
    /**
     * The 25 ifly_ entries fill 0x7f07012e to 0x7f070146 without a gap. Within them,
     * _normal/_pressed pairs such as ifly_ad_jz_pause_normal (0x7f07013d) and _pressed
     * (0x7f07013e) are adjacent because the names differ only at the end.
     */
    public static final int ifly_ad_background_circle = 0x7f07012e;
    public static final int ifly_ad_btn_pause = 0x7f07012f;
    public static final int ifly_ad_btn_start = 0x7f070130;
    public static final int ifly_ad_icon_download = 0x7f070131;
    public static final int ifly_ad_jz_bottom_progress = 0x7f070132;
    public static final int ifly_ad_jz_bottom_seek_progress = 0x7f070133;
    public static final int ifly_ad_jz_bottom_seek_thumb = 0x7f070134;
    public static final int ifly_ad_jz_click_pause_selector = 0x7f070135;
    public static final int ifly_ad_jz_click_play_selector = 0x7f070136;
    public static final int ifly_ad_jz_click_replay_selector = 0x7f070137;
    public static final int ifly_ad_jz_close_volume = 0x7f070138;
    public static final int ifly_ad_jz_enlarge = 0x7f070139;
    public static final int ifly_ad_jz_loading = 0x7f07013a;
    public static final int ifly_ad_jz_loading_bg = 0x7f07013b;
    public static final int ifly_ad_jz_open_volume = 0x7f07013c;
    public static final int ifly_ad_jz_pause_normal = 0x7f07013d;
    public static final int ifly_ad_jz_pause_pressed = 0x7f07013e;
    public static final int ifly_ad_jz_play_normal = 0x7f07013f;
    public static final int ifly_ad_jz_play_pressed = 0x7f070140;
    public static final int ifly_ad_jz_replay_normal = 0x7f070141;
    public static final int ifly_ad_jz_replay_pressed = 0x7f070142;
    public static final int ifly_ad_jz_seek_thumb_normal = 0x7f070143;
    public static final int ifly_ad_jz_seek_thumb_pressed = 0x7f070144;
    public static final int ifly_ad_jz_shrink = 0x7f070145;
    public static final int ifly_ad_jz_square_bg = 0x7f070146;
    /**
     * jz_loading (0x7f070147) and jz_loading_bg (0x7f070148) continue straight on from
     * ifly_ad_jz_square_bg (0x7f070146). ifly_ad_jz_loading and ifly_ad_jz_loading_bg have similar
     * names but different IDs (0x7f07013a and 0x7f07013b), so the two pairs are distinct resources
     * and cannot be swapped by name pattern.
     */
    public static final int jz_loading = 0x7f070147;
    public static final int jz_loading_bg = 0x7f070148;
    /**
     * These two kasd_ entries, 0x7f070149 and 0x7f07014a, come before the ksad_ block because "ka"
     * < "ks" in string order.
     */
    public static final int kasd_news_detail_expand_icon = 0x7f070149;
    public static final int kasd_news_more_icon = 0x7f07014a;
    /**
     * The ksad_ block is the largest here: 378 entries filling 0x7f07014b to 0x7f0702c4 with no
     * gap. As listed, the entry at zero-based position n has the value 0x7f07014b + n. For
     * example, ksad_ad_label is fourth (n = 3) and equals 0x7f07014e. That arithmetic holds only
     * inside this block.
     */
    public static final int ksad_ad_dislike_bottom = 0x7f07014b;
    public static final int ksad_ad_dislike_gray = 0x7f07014c;
    public static final int ksad_ad_dislike_white = 0x7f07014d;
    public static final int ksad_ad_label = 0x7f07014e;
    public static final int ksad_ad_label_white = 0x7f07014f;
    public static final int ksad_app_download_icon = 0x7f070150;
    public static final int ksad_app_score_gray = 0x7f070151;
    public static final int ksad_app_score_half = 0x7f070152;
    public static final int ksad_app_score_yellow = 0x7f070153;
    public static final int ksad_arrow_left = 0x7f070154;
    public static final int ksad_author_live_tip = 0x7f070155;
    public static final int ksad_bottom_ad_tag_icon = 0x7f070156;
    public static final int ksad_bottom_adtag_bg = 0x7f070157;
    public static final int ksad_btn_arrow_gray = 0x7f070158;
    public static final int ksad_btn_arrow_light = 0x7f070159;
    public static final int ksad_comment_bottom_ad_bg = 0x7f07015a;
    public static final int ksad_comment_bottom_ad_night_bg = 0x7f07015b;
    public static final int ksad_comment_bottom_ad_panel_close_img = 0x7f07015c;
    public static final int ksad_comment_bottom_ad_panel_close_img_night = 0x7f07015d;
    public static final int ksad_comment_bottom_link_btn_bg = 0x7f07015e;
    public static final int ksad_compliance_view_bg = 0x7f07015f;
    public static final int ksad_content_ad_dislike_bottom = 0x7f070160;
    public static final int ksad_content_aggregate_close_btn = 0x7f070161;
    public static final int ksad_content_alliance_detail_bottom_bg = 0x7f070162;
    public static final int ksad_content_detail_wallpaper_enter_bg = 0x7f070163;
    public static final int ksad_content_feed_home_item_bg = 0x7f070164;
    public static final int ksad_content_feed_item_close = 0x7f070165;
    public static final int ksad_content_feed_item_close_night = 0x7f070166;
    public static final int ksad_content_feed_item_video_bottom_bg = 0x7f070167;
    public static final int ksad_content_feed_item_video_dislike_img = 0x7f070168;
    public static final int ksad_content_feed_item_video_play_img = 0x7f070169;
    public static final int ksad_content_feed_item_video_title_bg = 0x7f07016a;
    public static final int ksad_content_feed_play = 0x7f07016b;
    public static final int ksad_content_feed_right_arrow = 0x7f07016c;
    public static final int ksad_content_gray_bg = 0x7f07016d;
    public static final int ksad_content_logo_bg = 0x7f07016e;
    public static final int ksad_content_more_report_dislike_content_item_bg = 0x7f07016f;
    public static final int ksad_content_more_report_dislike_content_item_bg_night = 0x7f070170;
    public static final int ksad_content_navi_back = 0x7f070171;
    public static final int ksad_content_network_error = 0x7f070172;
    public static final int ksad_convert_app_icon_blank = 0x7f070173;
    public static final int ksad_convert_app_icon_white = 0x7f070174;
    public static final int ksad_convert_app_small_icon_blue = 0x7f070175;
    public static final int ksad_convert_h5_icon_blank = 0x7f070176;
    public static final int ksad_convert_h5_icon_white = 0x7f070177;
    public static final int ksad_convert_h5_small_icon_blue = 0x7f070178;
    public static final int ksad_coupon_entry_close_img = 0x7f070179;
    /**
     * The five coupon_entry_status_ entries are consecutive, 0x7f07017a to 0x7f07017e. The
     * trailing digit d maps to 0x7f07017a + d, so status_3 is 0x7f07017d. This only works because
     * every suffix here is a single digit.
     */
    public static final int ksad_coupon_entry_status_0 = 0x7f07017a;
    public static final int ksad_coupon_entry_status_1 = 0x7f07017b;
    public static final int ksad_coupon_entry_status_2 = 0x7f07017c;
    public static final int ksad_coupon_entry_status_3 = 0x7f07017d;
    public static final int ksad_coupon_entry_status_4 = 0x7f07017e;
    public static final int ksad_default_ad_author_icon = 0x7f07017f;
    public static final int ksad_default_app_icon = 0x7f070180;
    public static final int ksad_dialog_left_button_bg = 0x7f070181;
    public static final int ksad_dialog_panel_bg = 0x7f070182;
    public static final int ksad_dialog_right_button_bg = 0x7f070183;
    public static final int ksad_download_progress_mask_bg = 0x7f070184;
    public static final int ksad_draw_bottom_bg = 0x7f070185;
    public static final int ksad_draw_card_close = 0x7f070186;
    public static final int ksad_draw_card_white_bg = 0x7f070187;
    public static final int ksad_draw_concert_light_bg = 0x7f070188;
    public static final int ksad_draw_convert_light_press = 0x7f070189;
    public static final int ksad_draw_convert_light_unpress = 0x7f07018a;
    public static final int ksad_draw_convert_normal_bg = 0x7f07018b;
    public static final int ksad_draw_download_progress = 0x7f07018c;
    public static final int ksad_draw_float_white_bg = 0x7f07018d;
    public static final int ksad_duration_bg = 0x7f07018e;
    public static final int ksad_ec_new_good_left_icon = 0x7f07018f;
    public static final int ksad_ec_new_good_right_icon = 0x7f070190;
    public static final int ksad_edittext_background = 0x7f070191;
    public static final int ksad_emotion_loading = 0x7f070192;
    /**
     * ksad_enter_5_like (0x7f070193) sorts before ksad_entry_5_video_bg (0x7f070194) because
     * "ente" < "entr".
     */
    public static final int ksad_enter_5_like = 0x7f070193;
    public static final int ksad_entry_5_video_bg = 0x7f070194;
    public static final int ksad_entry_arrow = 0x7f070195;
    public static final int ksad_entry_bg_black = 0x7f070196;
    public static final int ksad_entry_bg_black_pressed = 0x7f070197;
    /**
     * The three-step pattern of plain, _pressed and _selector for the black and gray entry
     * backgrounds gives values in that order: 0x7f070196, 0x7f070197, 0x7f070198. "_pressed" sorts
     * before "_selector".
     */
    public static final int ksad_entry_bg_black_selector = 0x7f070198;
    public static final int ksad_entry_bg_gray = 0x7f070199;
    public static final int ksad_entry_bg_gray_pressed = 0x7f07019a;
    public static final int ksad_entry_bg_gray_selector = 0x7f07019b;
    public static final int ksad_entry_blur_def_bg = 0x7f07019c;
    public static final int ksad_entry_item_ad_button_bg = 0x7f07019d;
    public static final int ksad_entry_item_ad_button_bg_selector = 0x7f07019e;
    public static final int ksad_entry_item_ad_button_focus_bg = 0x7f07019f;
    public static final int ksad_entry_item_ad_button_focus_pressed_bg = 0x7f0701a0;
    public static final int ksad_entry_like = 0x7f0701a1;
    public static final int ksad_entry_play = 0x7f0701a2;
    public static final int ksad_entry_play_pressed = 0x7f0701a3;
    public static final int ksad_entry_play_selector = 0x7f0701a4;
    public static final int ksad_entrybig_play = 0x7f0701a5;
    public static final int ksad_entrybig_play_pressed = 0x7f0701a6;
    public static final int ksad_entrybig_play_selector = 0x7f0701a7;
    public static final int ksad_entryitem4_play = 0x7f0701a8;
    public static final int ksad_entryitem5_play = 0x7f0701a9;
    public static final int ksad_entryitem_top_bg = 0x7f0701aa;
    public static final int ksad_entrytitle_arrow = 0x7f0701ab;
    public static final int ksad_entrytitle_arrow_night = 0x7f0701ac;
    public static final int ksad_feed_app_download_before_bg = 0x7f0701ad;
    public static final int ksad_feed_download_progress = 0x7f0701ae;
    public static final int ksad_feed_immerse_image_bg = 0x7f0701af;
    public static final int ksad_feed_item_cover_bg = 0x7f0701b0;
    public static final int ksad_feed_item_cover_bg_night = 0x7f0701b1;
    public static final int ksad_feed_item_cover_large_bg = 0x7f0701b2;
    public static final int ksad_feed_item_cover_large_bg_night = 0x7f0701b3;
    public static final int ksad_feed_item_cover_small_bg = 0x7f0701b4;
    public static final int ksad_feed_item_cover_small_bg_night = 0x7f0701b5;
    public static final int ksad_feed_item_covert_btn_finish_bg = 0x7f0701b6;
    public static final int ksad_feed_item_covert_btn_finish_normal_bg = 0x7f0701b7;
    public static final int ksad_feed_item_covert_btn_finish_selected_bg = 0x7f0701b8;
    public static final int ksad_feed_item_covert_btn_idle_bg = 0x7f0701b9;
    public static final int ksad_feed_item_covert_btn_idle_bg_night = 0x7f0701ba;
    public static final int ksad_feed_item_covert_btn_idle_normal_bg = 0x7f0701bb;
    public static final int ksad_feed_item_covert_btn_idle_normal_bg_night = 0x7f0701bc;
    public static final int ksad_feed_item_covert_btn_idle_selected_bg = 0x7f0701bd;
    public static final int ksad_feed_item_covert_btn_idle_selected_bg_night = 0x7f0701be;
    public static final int ksad_feed_item_single_large_covert_btn_bg = 0x7f0701bf;
    public static final int ksad_feed_item_single_large_covert_btn_normal_bg = 0x7f0701c0;
    public static final int ksad_feed_item_single_large_covert_btn_selected_bg = 0x7f0701c1;
    public static final int ksad_feed_wallpaper_like_selected = 0x7f0701c2;
    public static final int ksad_feed_wallpaper_like_unselected = 0x7f0701c3;
    public static final int ksad_feed_wallpaper_video_like_item = 0x7f0701c4;
    public static final int ksad_feedback_submit_btn_gb = 0x7f0701c5;
    public static final int ksad_feedback_submit_btn_gb_pressed = 0x7f0701c6;
    public static final int ksad_feedback_submit_btn_gb_selector = 0x7f0701c7;
    public static final int ksad_front_page_close = 0x7f0701c8;
    public static final int ksad_front_page_float_close = 0x7f0701c9;
    public static final int ksad_func_button_media_share = 0x7f0701ca;
    public static final int ksad_func_button_media_share_night = 0x7f0701cb;
    public static final int ksad_func_button_photo_report_dislike = 0x7f0701cc;
    public static final int ksad_func_button_photo_report_dislike_night = 0x7f0701cd;
    public static final int ksad_func_button_photo_report_dislike_panel_close = 0x7f0701ce;
    public static final int ksad_func_button_photo_report_dislike_panel_close_night = 0x7f0701cf;
    public static final int ksad_func_button_photo_share_2 = 0x7f0701d0;
    public static final int ksad_func_button_photo_share_night = 0x7f0701d1;
    public static final int ksad_h5_detail_icon = 0x7f0701d2;
    public static final int ksad_home_banner_ad_link_btn = 0x7f0701d3;
    public static final int ksad_home_banner_ad_link_btn_v2 = 0x7f0701d4;
    public static final int ksad_home_banner_bg = 0x7f0701d5;
    public static final int ksad_home_banner_close_img = 0x7f0701d6;
    public static final int ksad_home_feed_item_like_icon = 0x7f0701d7;
    public static final int ksad_home_tab_color = 0x7f0701d8;
    public static final int ksad_horizontal_back_btn = 0x7f0701d9;
    public static final int ksad_horizontal_detail_ad_close = 0x7f0701da;
    public static final int ksad_horizontal_detail_bottom_bg = 0x7f0701db;
    public static final int ksad_horizontal_detail_item_video_watch_item = 0x7f0701dc;
    public static final int ksad_horizontal_detail_kuaikandian_water_mark = 0x7f0701dd;
    public static final int ksad_horizontal_detail_related_cover_bg = 0x7f0701de;
    public static final int ksad_horizontal_detail_top_bg = 0x7f0701df;
    public static final int ksad_horizontal_detail_video_bottom_progress_thumb = 0x7f0701e0;
    public static final int ksad_horizontal_detail_video_error_btn_bg = 0x7f0701e1;
    public static final int ksad_horizontal_detail_video_feed_divider_bg = 0x7f0701e2;
    public static final int ksad_horizontal_detail_video_pause_img = 0x7f0701e3;
    public static final int ksad_horizontal_detail_video_play_img = 0x7f0701e4;
    public static final int ksad_horizontal_detail_video_progress_bg = 0x7f0701e5;
    public static final int ksad_horizontal_detail_video_related_arrow = 0x7f0701e6;
    public static final int ksad_horizontal_detail_video_related_divider_bg = 0x7f0701e7;
    public static final int ksad_horizontal_detail_video_replay_img = 0x7f0701e8;
    public static final int ksad_horizontal_feed_item_video_like_item_like = 0x7f0701e9;
    public static final int ksad_horizontal_feed_item_video_like_item_unlike = 0x7f0701ea;
    public static final int ksad_horizontal_feed_item_video_watch_item = 0x7f0701eb;
    public static final int ksad_horizontal_feed_news_divider_bg = 0x7f0701ec;
    public static final int ksad_horizontal_video_like_item = 0x7f0701ed;
    public static final int ksad_ic_ad_logo_weak = 0x7f0701ee;
    public static final int ksad_ic_arrow_right = 0x7f0701ef;
    public static final int ksad_ic_relate_vide_play = 0x7f0701f0;
    public static final int ksad_ic_shopping = 0x7f0701f1;
    public static final int ksad_icon_ad_logo = 0x7f0701f2;
    public static final int ksad_install_tips_bg = 0x7f0701f3;
    public static final int ksad_install_tips_btn_install_bg = 0x7f0701f4;
    public static final int ksad_install_tips_ic_close = 0x7f0701f5;
    public static final int ksad_interstitial_actionbar_app_progress = 0x7f0701f6;
    public static final int ksad_interstitial_btn_bg = 0x7f0701f7;
    public static final int ksad_interstitial_btn_voice = 0x7f0701f8;
    public static final int ksad_interstitial_close = 0x7f0701f9;
    public static final int ksad_interstitial_mute = 0x7f0701fa;
    public static final int ksad_interstitial_unmute = 0x7f0701fb;
    public static final int ksad_interstitial_video_play = 0x7f0701fc;
    public static final int ksad_live_current_introduce_goods_left_icon = 0x7f0701fd;
    public static final int ksad_live_end_logo = 0x7f0701fe;
    public static final int ksad_live_goods_bg = 0x7f0701ff;
    public static final int ksad_live_goods_cover_bg = 0x7f070200;
    public static final int ksad_live_goods_item_button_bg = 0x7f070201;
    public static final int ksad_live_goods_item_index_tag_bg = 0x7f070202;
    public static final int ksad_live_goods_item_introducing_tag_bg = 0x7f070203;
    public static final int ksad_live_goods_item_playback_button_bg = 0x7f070204;
    public static final int ksad_live_kwai_logo = 0x7f070205;
    public static final int ksad_live_playback_back_live_container_bg = 0x7f070206;
    public static final int ksad_live_playback_back_live_icon = 0x7f070207;
    public static final int ksad_live_shop_yellow_car = 0x7f070208;
    public static final int ksad_live_top_back = 0x7f070209;
    public static final int ksad_live_top_logo = 0x7f07020a;
    public static final int ksad_loading = 0x7f07020b;
    /**
     * Because names sort as strings, ksad_loading_10 (0x7f07020d) falls between ksad_loading_1
     * (0x7f07020c) and ksad_loading_2 (0x7f07020e). Code that builds a frame ID as 0x7f07020b + n
     * gets the right value for n = 1 but not for 2 to 10. For example, n = 2 would give
     * 0x7f07020d, which is loading_10.
     */
    public static final int ksad_loading_1 = 0x7f07020c;
    public static final int ksad_loading_10 = 0x7f07020d;
    public static final int ksad_loading_2 = 0x7f07020e;
    public static final int ksad_loading_3 = 0x7f07020f;
    public static final int ksad_loading_4 = 0x7f070210;
    public static final int ksad_loading_5 = 0x7f070211;
    public static final int ksad_loading_6 = 0x7f070212;
    public static final int ksad_loading_7 = 0x7f070213;
    public static final int ksad_loading_8 = 0x7f070214;
    public static final int ksad_loading_9 = 0x7f070215;
    public static final int ksad_loading_btn_bg = 0x7f070216;
    public static final int ksad_loading_btn_rect_bg = 0x7f070217;
    public static final int ksad_loading_entry = 0x7f070218;
    public static final int ksad_login_back = 0x7f070219;
    public static final int ksad_logo_gray = 0x7f07021a;
    public static final int ksad_logo_white = 0x7f07021b;
    public static final int ksad_look_related_close_btn = 0x7f07021c;
    public static final int ksad_lookmore_black_bg = 0x7f07021d;
    public static final int ksad_message_toast_2_bg = 0x7f07021e;
    public static final int ksad_message_toast_bg = 0x7f07021f;
    public static final int ksad_native_video_duration_bg = 0x7f070220;
    public static final int ksad_nav_btn_back_white_normal = 0x7f070221;
    public static final int ksad_nav_btn_back_white_shadow = 0x7f070222;
    public static final int ksad_navi_back_selector = 0x7f070223;
    public static final int ksad_navi_close_selector = 0x7f070224;
    public static final int ksad_navigation_back = 0x7f070225;
    public static final int ksad_navigation_back_pressed = 0x7f070226;
    public static final int ksad_navigation_close = 0x7f070227;
    public static final int ksad_navigation_close_pressed = 0x7f070228;
    /**
     * The double underscore keeps this name (0x7f070229) ahead of ksad_news_back_icon
     * (0x7f07022a), since '_' sorts below 's'.
     */
    public static final int ksad_new_goods_up_buy__icon = 0x7f070229;
    public static final int ksad_news_back_icon = 0x7f07022a;
    public static final int ksad_news_detail_expand_bg = 0x7f07022b;
    public static final int ksad_news_web_expand_bg = 0x7f07022c;
    public static final int ksad_notification_control_btn_bg_checked = 0x7f07022d;
    public static final int ksad_notification_control_btn_bg_unchecked = 0x7f07022e;
    public static final int ksad_notification_default_icon = 0x7f07022f;
    public static final int ksad_notification_install_bg = 0x7f070230;
    public static final int ksad_notification_progress = 0x7f070231;
    public static final int ksad_notification_small_icon = 0x7f070232;
    public static final int ksad_page_close = 0x7f070233;
    public static final int ksad_page_loading_error_retry_dark_bg = 0x7f070234;
    public static final int ksad_page_loading_error_retry_light_bg = 0x7f070235;
    public static final int ksad_page_loading_network_error = 0x7f070236;
    public static final int ksad_patch_ad_actionbar_bg = 0x7f070237;
    public static final int ksad_patch_ad_close_btn = 0x7f070238;
    public static final int ksad_photo_bottom_panel_bg = 0x7f070239;
    public static final int ksad_photo_bottom_panel_night_bg = 0x7f07023a;
    public static final int ksad_photo_comment_ad_item_link_img = 0x7f07023b;
    public static final int ksad_photo_comment_ad_item_link_img_night = 0x7f07023c;
    public static final int ksad_photo_comment_button_2 = 0x7f07023d;
    public static final int ksad_photo_comment_button_bg = 0x7f07023e;
    public static final int ksad_photo_comment_button_normal = 0x7f07023f;
    public static final int ksad_photo_comment_button_pressed = 0x7f070240;
    public static final int ksad_photo_comment_item_self = 0x7f070241;
    public static final int ksad_photo_comment_like_button_2_normal = 0x7f070242;
    public static final int ksad_photo_comment_like_button_2_selected = 0x7f070243;
    public static final int ksad_photo_comment_list_panel_close_btn_night = 0x7f070244;
    public static final int ksad_photo_comment_list_panel_close_btn_normal = 0x7f070245;
    public static final int ksad_photo_default_author_icon = 0x7f070246;
    public static final int ksad_photo_default_author_icon_2 = 0x7f070247;
    public static final int ksad_photo_detail_bottom_mask_bg = 0x7f070248;
    public static final int ksad_photo_detail_top_mask_bg = 0x7f070249;
    public static final int ksad_photo_hot_bg = 0x7f07024a;
    public static final int ksad_photo_hot_enter_label = 0x7f07024b;
    public static final int ksad_photo_like_button_2_normal = 0x7f07024c;
    public static final int ksad_photo_like_button_2_selected = 0x7f07024d;
    public static final int ksad_photo_look_related_bottom_button = 0x7f07024e;
    public static final int ksad_photo_more_button_2_bg = 0x7f07024f;
    public static final int ksad_photo_more_button_bg = 0x7f070250;
    public static final int ksad_photo_more_button_normal = 0x7f070251;
    public static final int ksad_photo_more_button_pressed = 0x7f070252;
    public static final int ksad_photo_related_cover_bg = 0x7f070253;
    public static final int ksad_photo_video_play_icon = 0x7f070254;
    public static final int ksad_photo_video_play_icon_2 = 0x7f070255;
    public static final int ksad_profile_author_icon = 0x7f070256;
    public static final int ksad_profile_like_icon = 0x7f070257;
    public static final int ksad_profile_nav_btn_back_shadow = 0x7f070258;
    public static final int ksad_profile_nav_btn_back_white = 0x7f070259;
    public static final int ksad_profile_watched_icon = 0x7f07025a;
    public static final int ksad_progress_panel_bg = 0x7f07025b;
    public static final int ksad_realted_video_cover_bg = 0x7f07025c;
    public static final int ksad_related_item_bottom_bg = 0x7f07025d;
    public static final int ksad_related_panel_bg = 0x7f07025e;
    public static final int ksad_reward_apk_rating_bar = 0x7f07025f;
    public static final int ksad_reward_apk_stars_divider = 0x7f070260;
    public static final int ksad_reward_apk_tags_divider = 0x7f070261;
    public static final int ksad_reward_call_bg = 0x7f070262;
    public static final int ksad_reward_card_bg = 0x7f070263;
    public static final int ksad_reward_card_tag_bg = 0x7f070264;
    public static final int ksad_reward_dialog_image = 0x7f070265;
    public static final int ksad_reward_icon_detail = 0x7f070266;
    public static final int ksad_reward_icon_end = 0x7f070267;
    public static final int ksad_reward_install_btn_bg = 0x7f070268;
    public static final int ksad_reward_step_big_icon_forground = 0x7f070269;
    public static final int ksad_reward_step_icon_bg_unchecked = 0x7f07026a;
    public static final int ksad_reward_step_icon_checked = 0x7f07026b;
    public static final int ksad_reward_task_dialog_bg = 0x7f07026c;
    public static final int ksad_round_light = 0x7f07026d;
    public static final int ksad_sdk_logo = 0x7f07026e;
    public static final int ksad_skip_view_bg = 0x7f07026f;
    public static final int ksad_slide_profile_corner_left_bottom = 0x7f070270;
    public static final int ksad_slide_profile_corner_left_top = 0x7f070271;
    public static final int ksad_slide_profile_corner_right_bottom = 0x7f070272;
    public static final int ksad_slide_profile_corner_right_top = 0x7f070273;
    public static final int ksad_slide_profile_item_bg = 0x7f070274;
    public static final int ksad_slide_profile_item_bg_normal = 0x7f070275;
    public static final int ksad_slide_profile_item_bg_selected = 0x7f070276;
    public static final int ksad_slide_profile_item_play_icon = 0x7f070277;
    public static final int ksad_slide_profile_pause = 0x7f070278;
    public static final int ksad_slide_profile_play = 0x7f070279;
    public static final int ksad_splash_actionbar_bg = 0x7f07027a;
    public static final int ksad_splash_logo = 0x7f07027b;
    public static final int ksad_splash_logo_bg = 0x7f07027c;
    public static final int ksad_splash_mute = 0x7f07027d;
    public static final int ksad_splash_mute_pressed = 0x7f07027e;
    public static final int ksad_splash_preload = 0x7f07027f;
    public static final int ksad_splash_sound_selector = 0x7f070280;
    public static final int ksad_splash_unmute = 0x7f070281;
    public static final int ksad_splash_unmute_pressed = 0x7f070282;
    public static final int ksad_splash_vplus_close = 0x7f070283;
    public static final int ksad_star_checked = 0x7f070284;
    public static final int ksad_star_unchecked = 0x7f070285;
    public static final int ksad_toast_text = 0x7f070286;
    public static final int ksad_trend_list_logo_1 = 0x7f070287;
    public static final int ksad_trend_list_logo_2 = 0x7f070288;
    public static final int ksad_trend_list_logo_3 = 0x7f070289;
    public static final int ksad_trend_list_panel_bg = 0x7f07028a;
    public static final int ksad_trend_list_panel_close_button = 0x7f07028b;
    public static final int ksad_trend_panel_item_cover_bg = 0x7f07028c;
    public static final int ksad_trend_title_bg = 0x7f07028d;
    public static final int ksad_trends_rolling_bg = 0x7f07028e;
    public static final int ksad_trends_rolling_up_arrow = 0x7f07028f;
    public static final int ksad_tube_detail_tag_bg = 0x7f070290;
    public static final int ksad_tube_enter_arrow = 0x7f070291;
    public static final int ksad_tube_enter_icon = 0x7f070292;
    public static final int ksad_tube_episode_cover_bg = 0x7f070293;
    public static final int ksad_tube_episode_more_button = 0x7f070294;
    public static final int ksad_tube_fragment_loading_masker = 0x7f070295;
    public static final int ksad_tube_hot_episode_name_right_drawable = 0x7f070296;
    public static final int ksad_tube_name_shape_circle = 0x7f070297;
    public static final int ksad_tube_trend_episode_cover_marker_bg = 0x7f070298;
    public static final int ksad_tube_trend_title_drawable = 0x7f070299;
    /**
     * Near the end of the ksad_ block, the ID follows only from sort position.
     * ksad_universal_icon_closepanel_grey_s_normal at 0x7f07029a precedes the ksad_video_ run
     * starting at 0x7f07029b.
     */
    public static final int ksad_universal_icon_closepanel_grey_s_normal = 0x7f07029a;
    public static final int ksad_video_actionbar_app_progress = 0x7f07029b;
    public static final int ksad_video_actionbar_cover_bg = 0x7f07029c;
    public static final int ksad_video_actionbar_cover_normal = 0x7f07029d;
    public static final int ksad_video_actionbar_cover_pressed = 0x7f07029e;
    public static final int ksad_video_actionbar_h5_bg = 0x7f07029f;
    public static final int ksad_video_app_12_bg = 0x7f0702a0;
    public static final int ksad_video_app_16_bg = 0x7f0702a1;
    public static final int ksad_video_app_20_bg = 0x7f0702a2;
    public static final int ksad_video_btn_bg = 0x7f0702a3;
    public static final int ksad_video_closedialog_bg = 0x7f0702a4;
    public static final int ksad_video_install_bg = 0x7f0702a5;
    public static final int ksad_video_play = 0x7f0702a6;
    public static final int ksad_video_play_continue_bg = 0x7f0702a7;
    public static final int ksad_video_player_back_btn = 0x7f0702a8;
    public static final int ksad_video_player_exit_fullscreen_btn = 0x7f0702a9;
    public static final int ksad_video_player_fullscreen_btn = 0x7f0702aa;
    public static final int ksad_video_player_pause_btn = 0x7f0702ab;
    public static final int ksad_video_player_pause_center = 0x7f0702ac;
    public static final int ksad_video_player_play_btn = 0x7f0702ad;
    public static final int ksad_video_player_play_center = 0x7f0702ae;
    public static final int ksad_video_progress = 0x7f0702af;
    public static final int ksad_video_progress_normal = 0x7f0702b0;
    public static final int ksad_video_reward_icon = 0x7f0702b1;
    public static final int ksad_video_seek_line = 0x7f0702b2;
    public static final int ksad_video_seek_thumb = 0x7f0702b3;
    public static final int ksad_video_skip_icon = 0x7f0702b4;
    public static final int ksad_video_sound_close = 0x7f0702b5;
    public static final int ksad_video_sound_open = 0x7f0702b6;
    public static final int ksad_video_sound_selector = 0x7f0702b7;
    public static final int ksad_video_water_mark_icon = 0x7f0702b8;
    public static final int ksad_wallpaper_icon = 0x7f0702b9;
    public static final int ksad_water_logo = 0x7f0702ba;
    public static final int ksad_web_exit_intercept_dialog_bg = 0x7f0702bb;
    public static final int ksad_web_exit_intercept_negative_btn_bg = 0x7f0702bc;
    public static final int ksad_web_exit_intercept_positive_btn_bg = 0x7f0702bd;
    public static final int ksad_web_tip_bar_close_button = 0x7f0702be;
    public static final int ksad_webview_titlebar_back = 0x7f0702bf;
    public static final int ksad_webview_titlebar_back_normal = 0x7f0702c0;
    /**
     * The four ksad_widget_ad_ entries close the ksad_ block at 0x7f0702c4. ongoing_1 and
     * ongoing_2 precede resume_1 and resume_2 because 'o' < 'r'.
     */
    public static final int ksad_widget_ad_ongoing_1 = 0x7f0702c1;
    public static final int ksad_widget_ad_ongoing_2 = 0x7f0702c2;
    public static final int ksad_widget_ad_resume_1 = 0x7f0702c3;
    public static final int ksad_widget_ad_resume_2 = 0x7f0702c4;
    /**
     * The seven mobad_ entries span 0x7f0702ca to 0x7f0702d0, after five skipped values following
     * ksad_widget_ad_resume_2.
     */
    public static final int mobad_back = 0x7f0702ca;
    public static final int mobad_bg_btn = 0x7f0702cb;
    public static final int mobad_bg_cancle = 0x7f0702cc;
    public static final int mobad_border_btn = 0x7f0702cd;
    public static final int mobad_border_line = 0x7f0702ce;
    public static final int mobad_cancle = 0x7f0702cf;
    public static final int mobad_close = 0x7f0702d0;
    /**
     * mtrl_tabs_default_indicator (0x7f0702da) and navigation_empty_icon (0x7f0702db) follow nine
     * skipped values after mobad_close.
     */
    public static final int mtrl_tabs_default_indicator = 0x7f0702da;
    public static final int navigation_empty_icon = 0x7f0702db;
    /**
     * The 11 notification_ entries fill 0x7f0702dd to 0x7f0702e7, skipping 0x7f0702dc.
     * notify_panel_notification_icon_bg comes after them, at 0x7f0702e8, because "notifi" <
     * "notify".
     */
    public static final int notification_action_background = 0x7f0702dd;
    public static final int notification_bg = 0x7f0702de;
    public static final int notification_bg_low = 0x7f0702df;
    public static final int notification_bg_low_normal = 0x7f0702e0;
    public static final int notification_bg_low_pressed = 0x7f0702e1;
    public static final int notification_bg_normal = 0x7f0702e2;
    public static final int notification_bg_normal_pressed = 0x7f0702e3;
    public static final int notification_icon_background = 0x7f0702e4;
    public static final int notification_template_icon_bg = 0x7f0702e5;
    public static final int notification_template_icon_low_bg = 0x7f0702e6;
    public static final int notification_tile_bg = 0x7f0702e7;
    public static final int notify_panel_notification_icon_bg = 0x7f0702e8;
    /**
     * The five od_ entries take 0x7f0702e9 to 0x7f0702ed. The oset_ range then begins at the very
     * next value.
     */
    public static final int od_background_circle = 0x7f0702e9;
    public static final int od_background_time = 0x7f0702ea;
    public static final int od_down = 0x7f0702eb;
    public static final int od_jump = 0x7f0702ec;
    public static final int od_time_round = 0x7f0702ed;
    /**
     * The ordinary oset_ constants start at 0x7f0702ee. Their run shows gaps (for example
     * 0x7f0702f2) exactly where the static block above supplies the missing names. Renaming or
     * moving a field in either place does not change its value, which is written out literally.
     */
    public static final int oset_ad_label_gray = 0x7f0702ee;
    public static final int oset_back = 0x7f0702ef;
    public static final int oset_background_ad = 0x7f0702f0;
    public static final int oset_background_time = 0x7f0702f1;
    public static final int oset_bg_constellatory = 0x7f0702f3;
    public static final int oset_bg_dialog_rule = 0x7f0702f4;
    public static final int oset_bg_item_weather = 0x7f0702f5;
    public static final int oset_bg_round_black = 0x7f0702f6;
    public static final int oset_bg_round_width = 0x7f0702f7;
    public static final int oset_bg_search = 0x7f0702f8;
    /**
     * 0x7f0702f9 is one below oset_bg_task_btn_uncheck from the static block. Both IDs are fixed
     * literals, so neither can be computed from the other's declaration.
     */
    public static final int oset_bg_task_btn_check = 0x7f0702f9;
    public static final int oset_bg_task_center_benefits = 0x7f0702fb;
    public static final int oset_bg_task_center_module = 0x7f0702fc;
    public static final int oset_bg_task_center_top = 0x7f0702fd;
    public static final int oset_bg_video = 0x7f0702fe;
    public static final int oset_bg_weather_btn_one = 0x7f0702ff;
    public static final int oset_bg_weather_btn_three = 0x7f070300;
    public static final int oset_bg_weather_btn_two = 0x7f070301;
    public static final int oset_bg_xmly_left_progress = 0x7f070302;
    public static final int oset_bg_xmly_search = 0x7f070303;
    public static final int oset_bg_yd_ad_down = 0x7f070304;
    public static final int oset_close = 0x7f070306;
    public static final int oset_constellatory_bg = 0x7f070307;
    public static final int oset_constellatory_bg_one = 0x7f070308;
    public static final int oset_constellatory_bg_two = 0x7f070309;
    public static final int oset_constellatory_progress = 0x7f07030a;
    public static final int oset_constellatory_progress_bg = 0x7f07030b;
    /**
     * oset_dial_assembly1 through 7 are consecutive, 0x7f07030c to 0x7f070312. Suffix n maps to
     * 0x7f07030b + n for n from 1 to 7. Unlike ksad_loading_, no two-digit name breaks the
     * pattern.
     */
    public static final int oset_dial_assembly1 = 0x7f07030c;
    public static final int oset_dial_assembly2 = 0x7f07030d;
    public static final int oset_dial_assembly3 = 0x7f07030e;
    public static final int oset_dial_assembly4 = 0x7f07030f;
    public static final int oset_dial_assembly5 = 0x7f070310;
    public static final int oset_dial_assembly6 = 0x7f070311;
    public static final int oset_dial_assembly7 = 0x7f070312;
    public static final int oset_dial_back = 0x7f070313;
    /**
     * oset_dial_close_dialog (0x7f070314) and oset_dial_dialog_dial_close (0x7f070315) contain
     * similar words in a different order. They are separate IDs placed by string order, not
     * aliases.
     */
    public static final int oset_dial_close_dialog = 0x7f070314;
    public static final int oset_dial_dialog_dial_close = 0x7f070315;
    public static final int oset_dial_gold1 = 0x7f070316;
    public static final int oset_dial_gold2 = 0x7f070317;
    public static final int oset_dial_prosit = 0x7f070318;
    public static final int oset_dial_rule1 = 0x7f070319;
    public static final int oset_dial_rule2 = 0x7f07031a;
    /**
     * oset_dialog_close_bg (0x7f07031b) follows every oset_dial_ entry because "dial_" sorts
     * before "dialo".
     */
    public static final int oset_dialog_close_bg = 0x7f07031b;
    public static final int oset_ifly_down = 0x7f07031c;
    public static final int oset_image_back = 0x7f07031d;
    /**
     * 0x7f070320 is flanked by oset_juxie (0x7f07031f) and oset_mojie (0x7f070321), both set in
     * the static block. The combined oset_ order only appears when the two declaration sites are
     * read together.
     */
    public static final int oset_loading = 0x7f070320;
    public static final int oset_native_item_btn_bg = 0x7f070322;
    public static final int oset_selector_btn_bg = 0x7f070323;
    public static final int oset_test_item_floating_bg = 0x7f070329;
    public static final int oset_video_sound_close = 0x7f07032c;
    public static final int oset_video_sound_open = 0x7f07032d;
    /**
     * 0x7f07032e is the last oset_ value. stars, next, is 0x7f070332, so three values are skipped.
     */
    public static final int oset_xmly_bg_progress = 0x7f07032e;
    /**
     * stars has no prefix and takes 0x7f070332, sorting after "oset" and before "tooltip".
     */
    public static final int stars = 0x7f070332;
    /**
     * The two tooltip_ entries take 0x7f070334 and 0x7f070335, skipping 0x7f070333 after stars.
     */
    public static final int tooltip_frame_dark = 0x7f070334;
    public static final int tooltip_frame_light = 0x7f070335;
    /**
     * The seven tt_appdownloader_ entries fill 0x7f070338 to 0x7f07033e. They sort before the
     * ttdownloader_ names because '_' (0x5F) is lower than 'd'.
     */
    public static final int tt_appdownloader_action_bg = 0x7f070338;
    public static final int tt_appdownloader_action_new_bg = 0x7f070339;
    public static final int tt_appdownloader_ad_detail_download_progress = 0x7f07033a;
    public static final int tt_appdownloader_detail_download_success_bg = 0x7f07033b;
    public static final int tt_appdownloader_download_progress_bar_horizontal = 0x7f07033c;
    public static final int tt_appdownloader_download_progress_bar_horizontal_new = 0x7f07033d;
    public static final int tt_appdownloader_download_progress_bar_horizontal_night = 0x7f07033e;
    /**
     * The 11 ttdownloader_ entries run from 0x7f07033f to 0x7f070349 without a gap. That makes
     * ttdownloader_icon_yes the highest ID in the class.
     */
    public static final int ttdownloader_bg_appinfo_btn = 0x7f07033f;
    public static final int ttdownloader_bg_appinfo_dialog = 0x7f070340;
    public static final int ttdownloader_bg_button_blue_corner = 0x7f070341;
    public static final int ttdownloader_bg_kllk_btn1 = 0x7f070342;
    public static final int ttdownloader_bg_kllk_btn2 = 0x7f070343;
    public static final int ttdownloader_bg_transparent = 0x7f070344;
    public static final int ttdownloader_bg_white_corner = 0x7f070345;
    public static final int ttdownloader_dash_line = 0x7f070346;
    public static final int ttdownloader_icon_back_arrow = 0x7f070347;
    public static final int ttdownloader_icon_download = 0x7f070348;
    /**
     * Last and highest entry. A constant added here by hand with a value below 0x7f070349 would
     * break the rising order that the rest of the listing keeps.
     */
    public static final int ttdownloader_icon_yes = 0x7f070349;
}
