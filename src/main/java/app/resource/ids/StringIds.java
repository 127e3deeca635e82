/*
 * Holds int identifiers for string resources as public static final fields whose values rise in
 * declaration order in three bands: 2131755012 to 2131755050, 2131755130 to 2131755153, and two
 * final values. Most are compile-time constants that callers copy into their own class files, so a
 * changed value only reaches them after recompiling. mr_controller_collapse_group and
 * mr_controller_expand_group are blank finals set in the static initializer, so they are read at
 * run time and cannot be used as case labels.
 */
package app.resource.ids;

/**
 * String resource ids.
 */
public final class StringIds {

    /**
     * Starts an unbroken run of 39 consecutive values that ends at
     * abc_toolbar_collapse_description, 2131755050.
     */
    public static final int abc_action_bar_home_description = 2131755012;
    public static final int abc_action_bar_up_description = 2131755013;
    public static final int abc_action_menu_overflow_description = 2131755014;
    public static final int abc_action_mode_done = 2131755015;
    public static final int abc_activity_chooser_view_see_all = 2131755016;
    public static final int abc_activitychooserview_choose_application = 2131755017;
    public static final int abc_capital_off = 2131755018;
    public static final int abc_capital_on = 2131755019;
    public static final int abc_font_family_body_1_material = 2131755020;
    public static final int abc_font_family_body_2_material = 2131755021;
    public static final int abc_font_family_button_material = 2131755022;
    public static final int abc_font_family_caption_material = 2131755023;
    public static final int abc_font_family_display_1_material = 2131755024;
    public static final int abc_font_family_display_2_material = 2131755025;
    public static final int abc_font_family_display_3_material = 2131755026;
    public static final int abc_font_family_display_4_material = 2131755027;
    public static final int abc_font_family_headline_material = 2131755028;
    public static final int abc_font_family_menu_material = 2131755029;
    public static final int abc_font_family_subhead_material = 2131755030;
    public static final int abc_font_family_title_material = 2131755031;
    public static final int abc_menu_alt_shortcut_label = 2131755032;
    public static final int abc_menu_ctrl_shortcut_label = 2131755033;
    public static final int abc_menu_delete_shortcut_label = 2131755034;
    public static final int abc_menu_enter_shortcut_label = 2131755035;
    public static final int abc_menu_function_shortcut_label = 2131755036;
    public static final int abc_menu_meta_shortcut_label = 2131755037;
    public static final int abc_menu_shift_shortcut_label = 2131755038;
    public static final int abc_menu_space_shortcut_label = 2131755039;
    public static final int abc_menu_sym_shortcut_label = 2131755040;
    public static final int abc_prepend_shortcut_label = 2131755041;
    public static final int abc_search_hint = 2131755042;
    public static final int abc_searchview_description_clear = 2131755043;
    public static final int abc_searchview_description_query = 2131755044;
    public static final int abc_searchview_description_search = 2131755045;
    public static final int abc_searchview_description_submit = 2131755046;
    public static final int abc_searchview_description_voice = 2131755047;
    public static final int abc_shareactionprovider_share_with = 2131755048;
    public static final int abc_shareactionprovider_share_with_application = 2131755049;
    public static final int abc_toolbar_collapse_description = 2131755050;
    /**
     * After a jump of 80 from 2131755050, the mr_ strings run without a gap from 2131755130 to
     * 2131755153, counting the two values assigned in the static block.
     */
    public static final int mr_button_content_description = 2131755130;
    public static final int mr_cast_button_connected = 2131755131;
    public static final int mr_cast_button_connecting = 2131755132;
    public static final int mr_cast_button_disconnected = 2131755133;
    public static final int mr_cast_dialog_title_view_placeholder = 2131755134;
    public static final int mr_chooser_searching = 2131755135;
    public static final int mr_chooser_title = 2131755136;
    public static final int mr_controller_album_art = 2131755137;
    public static final int mr_controller_casting_screen = 2131755138;
    public static final int mr_controller_close_description = 2131755139;
    /**
     * Blank final that the static block fills with 2131755140, the number left out between
     * 2131755139 and 2131755141 here.
     */
    public static final int mr_controller_collapse_group;
    public static final int mr_controller_disconnect = 2131755141;
    /**
     * Likewise filled with 2131755142, which lies between 2131755141 and 2131755143.
     */
    public static final int mr_controller_expand_group;
    public static final int mr_controller_no_info_available = 2131755143;
    public static final int mr_controller_no_media_selected = 2131755144;
    public static final int mr_controller_pause = 2131755145;
    public static final int mr_controller_play = 2131755146;
    public static final int mr_controller_stop = 2131755147;
    public static final int mr_controller_stop_casting = 2131755148;
    public static final int mr_controller_volume_slider = 2131755149;
    public static final int mr_dialog_device_header = 2131755150;
    public static final int mr_dialog_route_header = 2131755151;
    public static final int mr_system_route_name = 2131755152;
    public static final int mr_user_route_category_name = 2131755153;
    /**
     * The last two ids are not adjacent: 2131755177 and 2131755180 leave two unused numbers
     * between them.
     */
    public static final int search_menu_title = 2131755177;
    public static final int status_bar_notification_info_overflow = 2131755180;

    static {
        // Runs once at class initialization. Leaving out either assignment fails compilation,
        // because each blank final must be definitely assigned here exactly once.
        mr_controller_collapse_group = 2131755140;
        mr_controller_expand_group = 2131755142;
    }
}
