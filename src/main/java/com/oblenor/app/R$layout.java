/*
 * Gives each named layout an int constant, so other code can name a layout by a compile-time
 * constant instead of a name string. The class only holds values: every member is a public static
 * final int, and the private constructor at the end stops instances being made. The 740 values run
 * with no gaps from 0x7f0c0000 to 0x7f0c02e3, in ascending order of field name. So a name's place
 * in the sorted list equals the low 16 bits of its value. Nothing changes at run time, and no call
 * order is needed.
 */
package com.oblenor.app;

/**
 * Being final with only static members, the class has nothing to override or instantiate; callers
 * read fields as R$layout.name. Each field is a constant variable under Java rules, so a class
 * that reads one compiles the literal value into its own bytecode. A changed value here reaches
 * that class only if it is recompiled as well. The same rule makes every field usable as a case
 * label in a switch on an int.
 */
public final class R$layout {
  /**
   * First entry, with low half 0x0000. As a plain decimal int the value is 2131492864, which is
   * how it appears when an id is printed or logged without hex formatting. The _xpopup_ names sort
   * ahead of every name that starts with a letter because '_' (95) is below 'a' (97). That is why
   * this run of 17 entries, 0x0000 through 0x0010, opens the table.
   */
  public static final int _xpopup_adapter_text = 0x7f0c0000;

  /**
   * Differs from the entry above only by the _match suffix, and in value only by one (0x0001
   * against 0x0000). Passing one where the other was meant still compiles and simply selects the
   * other layout.
   */
  public static final int _xpopup_adapter_text_match = 0x7f0c0001;

  public static final int _xpopup_attach_impl_list = 0x7f0c0002;

  /**
   * Within the _xpopup_ run, several kinds come in pairs of an impl layout and a popup_view
   * layout: attach at 0x0002 and 0x0003, bottom at 0x0004 and 0x0005. Center differs, with
   * impl_confirm, impl_list and impl_loading at 0x0007 through 0x0009 before center_popup_view at
   * 0x000a.
   */
  public static final int _xpopup_attach_popup_view = 0x7f0c0003;

  public static final int _xpopup_bottom_impl_list = 0x7f0c0004;

  public static final int _xpopup_bottom_popup_view = 0x7f0c0005;

  public static final int _xpopup_bubble_attach_popup_view = 0x7f0c0006;

  public static final int _xpopup_center_impl_confirm = 0x7f0c0007;

  public static final int _xpopup_center_impl_list = 0x7f0c0008;

  public static final int _xpopup_center_impl_loading = 0x7f0c0009;

  public static final int _xpopup_center_popup_view = 0x7f0c000a;

  public static final int _xpopup_divider = 0x7f0c000b;

  public static final int _xpopup_drawer_popup_view = 0x7f0c000c;

  public static final int _xpopup_fullscreen_popup_view = 0x7f0c000d;

  public static final int _xpopup_image_viewer_popup_view = 0x7f0c000e;

  public static final int _xpopup_partshadow_popup_view = 0x7f0c000f;

  /**
   * Last _xpopup_ entry, 0x0010 = 16. The 17 entries from index 0 to 16 fill the positions before
   * the abc_ run, which therefore starts at index 17.
   */
  public static final int _xpopup_position_popup_view = 0x7f0c0010;

  /**
   * Opens the abc_ run: 28 entries from 0x0011 (17) to 0x002c (44). The count follows from the
   * bounds: 44 - 17 + 1 = 28.
   */
  public static final int abc_action_bar_title_item = 0x7f0c0011;

  public static final int abc_action_bar_up_container = 0x7f0c0012;

  public static final int abc_action_menu_item_layout = 0x7f0c0013;

  public static final int abc_action_menu_layout = 0x7f0c0014;

  public static final int abc_action_mode_bar = 0x7f0c0015;

  public static final int abc_action_mode_close_item_material = 0x7f0c0016;

  public static final int abc_activity_chooser_view = 0x7f0c0017;

  public static final int abc_activity_chooser_view_list_item = 0x7f0c0018;

  public static final int abc_alert_dialog_button_bar_material = 0x7f0c0019;

  public static final int abc_alert_dialog_material = 0x7f0c001a;

  public static final int abc_alert_dialog_title_material = 0x7f0c001b;

  public static final int abc_cascading_menu_item_layout = 0x7f0c001c;

  public static final int abc_dialog_title_material = 0x7f0c001d;

  public static final int abc_expanded_menu_layout = 0x7f0c001e;

  public static final int abc_list_menu_item_checkbox = 0x7f0c001f;

  public static final int abc_list_menu_item_icon = 0x7f0c0020;

  public static final int abc_list_menu_item_layout = 0x7f0c0021;

  public static final int abc_list_menu_item_radio = 0x7f0c0022;

  public static final int abc_popup_menu_header_item_layout = 0x7f0c0023;

  public static final int abc_popup_menu_item_layout = 0x7f0c0024;

  public static final int abc_screen_content_include = 0x7f0c0025;

  public static final int abc_screen_simple = 0x7f0c0026;

  public static final int abc_screen_simple_overlay_action_mode = 0x7f0c0027;

  public static final int abc_screen_toolbar = 0x7f0c0028;

  /**
   * Digits in a name sort like any other character, so the 2 in icons_2line plays no part in
   * placement beyond comparing the text; the entry stays at 0x0029 between abc_screen_toolbar and
   * abc_search_view.
   */
  public static final int abc_search_dropdown_item_icons_2line = 0x7f0c0029;

  public static final int abc_search_view = 0x7f0c002a;

  /**
   * abc_select_dialog_material (0x002b) is a separate constant from the three select_dialog_
   * entries near the end of the table (0x022d to 0x022f). The shared words do not make them
   * aliases.
   */
  public static final int abc_select_dialog_material = 0x7f0c002b;

  public static final int abc_tooltip = 0x7f0c002c;

  /**
   * Opens the account_ run: 20 entries from 0x002d (45) to 0x0040 (64). Its activity, dialog,
   * fragment, holder and view layouts sit here, not in the activity_ run below, because sorting is
   * by the first word of the name.
   */
  public static final int account_activity_bind_phone = 0x7f0c002d;

  public static final int account_activity_bind_wechat = 0x7f0c002e;

  public static final int account_activity_login = 0x7f0c002f;

  public static final int account_activity_nickname = 0x7f0c0030;

  public static final int account_activity_person = 0x7f0c0031;

  public static final int account_activity_phone = 0x7f0c0032;

  public static final int account_dialog_agreement = 0x7f0c0033;

  public static final int account_dialog_verify_help = 0x7f0c0034;

  public static final int account_fragment_change_phone = 0x7f0c0035;

  public static final int account_fragment_input_phone = 0x7f0c0036;

  public static final int account_fragment_login_input = 0x7f0c0037;

  public static final int account_fragment_login_verify = 0x7f0c0038;

  public static final int account_fragment_release_confirm = 0x7f0c0039;

  public static final int account_fragment_release_revoke = 0x7f0c003a;

  public static final int account_fragment_verify_phone = 0x7f0c003b;

  /**
   * account_release_activity (0x003c) is placed by its word release, so it falls between the
   * fragment and holder entries rather than beside the other account_activity_ names at 0x002d to
   * 0x0032.
   */
  public static final int account_release_activity = 0x7f0c003c;

  public static final int account_release_holder_footer = 0x7f0c003d;

  public static final int account_release_holder_header = 0x7f0c003e;

  public static final int account_release_holder_item = 0x7f0c003f;

  public static final int account_view_setting_delete = 0x7f0c0040;

  /**
   * Opens the activity_ run: 20 entries from 0x0041 (65) to 0x0054 (84). Only names that begin
   * with activity_ are here. Layouts such as account_activity_login or cat_activity_add keep the
   * group given by their own first word.
   */
  public static final int activity_cat_match_rule = 0x7f0c0041;

  public static final int activity_debug = 0x7f0c0042;

  public static final int activity_device_catta_usage_guide = 0x7f0c0043;

  public static final int activity_device_dialog = 0x7f0c0044;

  public static final int activity_device_remind_detail = 0x7f0c0045;

  public static final int activity_device_supply = 0x7f0c0046;

  public static final int activity_device_supply_desiccant = 0x7f0c0047;

  public static final int activity_device_u10_outage = 0x7f0c0048;

  public static final int activity_endisable_service = 0x7f0c0049;

  public static final int activity_feedback = 0x7f0c004a;

  public static final int activity_matisse = 0x7f0c004b;

  public static final int activity_media_preview = 0x7f0c004c;

  /**
   * activity_preview (0x004e) and activity_preview_item (0x004f) are adjacent because the shorter
   * name is a prefix of the longer, and a prefix sorts first.
   */
  public static final int activity_pingpp_payment = 0x7f0c004d;

  public static final int activity_preview = 0x7f0c004e;

  public static final int activity_preview_item = 0x7f0c004f;

  public static final int activity_remind_clean = 0x7f0c0050;

  public static final int activity_remind_info = 0x7f0c0051;

  public static final int activity_suspension_window = 0x7f0c0052;

  public static final int activity_trade = 0x7f0c0053;

  public static final int activity_web = 0x7f0c0054;

  /**
   * A one-entry group at 0x0055 (85) between the activity_ and cat_ runs; no other name shares its
   * first word.
   */
  public static final int album_list_item = 0x7f0c0055;

  /**
   * Opens the cat_ run: 41 entries from 0x0056 (86) to 0x007e (126), so 126 - 86 + 1 = 41.
   */
  public static final int cat_activity_add = 0x7f0c0056;

  public static final int cat_activity_chart = 0x7f0c0057;

  public static final int cat_activity_manager = 0x7f0c0058;

  public static final int cat_activity_nickname = 0x7f0c0059;

  public static final int cat_activity_settings = 0x7f0c005a;

  public static final int cat_activity_weight = 0x7f0c005b;

  public static final int cat_dialog_match = 0x7f0c005c;

  /**
   * cat_dialog_weigh (0x005d) and cat_dialog_weight (0x005e) differ by one letter in name and by
   * one in value. A typo between them compiles and loads the other dialog layout without any
   * error.
   */
  public static final int cat_dialog_weigh = 0x7f0c005d;

  public static final int cat_dialog_weight = 0x7f0c005e;

  public static final int cat_dialog_weight_input = 0x7f0c005f;

  /**
   * The cat_fragment_ entries run from 0x0060 to 0x0068. The seven set_ entries, 0x0062 to 0x0068,
   * are ordered birthday, breed, gender, genital, name, weight by plain text comparison of their
   * suffixes.
   */
  public static final int cat_fragment_chart_excreted = 0x7f0c0060;

  public static final int cat_fragment_chart_weight = 0x7f0c0061;

  public static final int cat_fragment_info = 0x7f0c0062;

  public static final int cat_fragment_set_birthday = 0x7f0c0063;

  public static final int cat_fragment_set_breed = 0x7f0c0064;

  public static final int cat_fragment_set_gender = 0x7f0c0065;

  public static final int cat_fragment_set_genital = 0x7f0c0066;

  public static final int cat_fragment_set_name = 0x7f0c0067;

  public static final int cat_fragment_set_weight = 0x7f0c0068;

  public static final int cat_info_survey_item = 0x7f0c0069;

  public static final int cat_info_survey_title_item = 0x7f0c006a;

  public static final int cat_info_tip_item = 0x7f0c006b;

  public static final int cat_item_dividing_head = 0x7f0c006c;

  public static final int cat_item_dividing_rule = 0x7f0c006d;

  public static final int cat_manage_item_match = 0x7f0c006e;

  public static final int cat_manage_item_match_title = 0x7f0c006f;

  public static final int cat_view_breed_header = 0x7f0c0070;

  public static final int cat_view_breed_item = 0x7f0c0071;

  public static final int cat_view_item_chart_excreted = 0x7f0c0072;

  public static final int cat_view_item_chart_weight = 0x7f0c0073;

  public static final int cat_view_item_list = 0x7f0c0074;

  public static final int cat_view_item_list_title = 0x7f0c0075;

  public static final int cat_view_item_list_title_txt = 0x7f0c0076;

  public static final int cat_view_item_match = 0x7f0c0077;

  /**
   * The three cat_view_item_track_ entries (content 0x0078, date 0x0079, empty 0x007a) are
   * distinct constants, one per suffix, in alphabetical suffix order.
   */
  public static final int cat_view_item_track_content = 0x7f0c0078;

  public static final int cat_view_item_track_date = 0x7f0c0079;

  public static final int cat_view_item_track_empty = 0x7f0c007a;

  public static final int cat_view_item_weight = 0x7f0c007b;

  public static final int cat_view_list_item = 0x7f0c007c;

  public static final int cat_view_picker_time = 0x7f0c007d;

  /**
   * Last cat_ entry at 0x007e. account_view_setting_delete at 0x0040 and
   * device_setting_item_delete at 0x0175 have similar names but are separate constants with their
   * own values.
   */
  public static final int cat_view_setting_delete = 0x7f0c007e;

  /**
   * Opens the common_ run: 20 entries from 0x007f (127) to 0x0092 (146). The step from 0x007f to
   * 0x0080 crosses a byte boundary with no skip, as every step in the table does.
   */
  public static final int common_activity_fragment = 0x7f0c007f;

  public static final int common_activity_more_fragment = 0x7f0c0080;

  public static final int common_dialog_bottom = 0x7f0c0081;

  public static final int common_dialog_confirm = 0x7f0c0082;

  /**
   * common_dialog_confirm (0x0082) and common_dialog_confirm_v2 (0x0083) coexist as separate
   * values. Code that names one is unaffected by the other.
   */
  public static final int common_dialog_confirm_v2 = 0x7f0c0083;

  public static final int common_dialog_input = 0x7f0c0084;

  public static final int common_dialog_permission = 0x7f0c0085;

  public static final int common_dialog_progress = 0x7f0c0086;

  public static final int common_dialog_webview = 0x7f0c0087;

  public static final int common_empty_view = 0x7f0c0088;

  public static final int common_loadmore_view = 0x7f0c0089;

  public static final int common_nomore_view = 0x7f0c008a;

  public static final int common_player_controller = 0x7f0c008b;

  public static final int common_progress_view = 0x7f0c008c;

  public static final int common_recycler_view = 0x7f0c008d;

  public static final int common_spinner_list_item = 0x7f0c008e;

  public static final int common_view_settings_item = 0x7f0c008f;

  public static final int common_view_time_picker = 0x7f0c0090;

  public static final int common_view_toolbar = 0x7f0c0091;

  public static final int common_view_topbar = 0x7f0c0092;

  /**
   * Single entry custom_dialog at 0x0093 (147); it sorts after common_ because 'u' follows 'o' in
   * the second letter.
   */
  public static final int custom_dialog = 0x7f0c0093;

  /**
   * Opens the design_ run: 15 entries from 0x0094 (148) to 0x00a2 (162).
   */
  public static final int design_bottom_navigation_item = 0x7f0c0094;

  public static final int design_bottom_sheet_dialog = 0x7f0c0095;

  /**
   * design_layout_snackbar (0x0096) and its _include partner (0x0097) are separate from
   * mtrl_layout_snackbar and its _include partner at 0x0205 and 0x0206, although the endings
   * match.
   */
  public static final int design_layout_snackbar = 0x7f0c0096;

  public static final int design_layout_snackbar_include = 0x7f0c0097;

  public static final int design_layout_tab_icon = 0x7f0c0098;

  public static final int design_layout_tab_text = 0x7f0c0099;

  public static final int design_menu_item_action_area = 0x7f0c009a;

  public static final int design_navigation_item = 0x7f0c009b;

  public static final int design_navigation_item_header = 0x7f0c009c;

  public static final int design_navigation_item_separator = 0x7f0c009d;

  public static final int design_navigation_item_subheader = 0x7f0c009e;

  public static final int design_navigation_menu = 0x7f0c009f;

  public static final int design_navigation_menu_item = 0x7f0c00a0;

  public static final int design_text_input_end_icon = 0x7f0c00a1;

  public static final int design_text_input_start_icon = 0x7f0c00a2;

  /**
   * dev_loading_view (0x00a3) sits between design_ and device_ because after the shared "dev" its
   * '_' (95) sorts before the 'i' (105) of device.
   */
  public static final int dev_loading_view = 0x7f0c00a3;

  /**
   * Opens the device_ run, the largest: 249 entries from 0x00a4 (164) to 0x019c (412), about a
   * third of the 740. The device_activity_ part runs from 0x00a4 to 0x00d6, 51 entries.
   */
  public static final int device_activity_add = 0x7f0c00a4;

  public static final int device_activity_appwidget_config = 0x7f0c00a5;

  public static final int device_activity_appwidget_family_config = 0x7f0c00a6;

  public static final int device_activity_calibrate = 0x7f0c00a7;

  /**
   * Three calibrate layouts have distinct values: device_activity_catspring_calibrate here at
   * 0x00a8, device_catspring_calibrate at 0x00ec and device_fragment_calibrate at 0x011c. Choose
   * by full name, not by the shared word.
   */
  public static final int device_activity_catspring_calibrate = 0x7f0c00a8;

  public static final int device_activity_catspring_cycle = 0x7f0c00a9;

  public static final int device_activity_chart = 0x7f0c00aa;

  public static final int device_activity_explain = 0x7f0c00ab;

  public static final int device_activity_group = 0x7f0c00ac;

  public static final int device_activity_guide_catfeeder = 0x7f0c00ad;

  public static final int device_activity_guide_catspring = 0x7f0c00ae;

  /**
   * The names spell the same word two ways: catspringu31 here (0x00af) and cat_spring_u31 in the
   * fragment_device_guide_ entries at 0x01a6 to 0x01ab. A text search for one spelling misses the
   * other.
   */
  public static final int device_activity_guide_catspringu31 = 0x7f0c00af;

  public static final int device_activity_guide_catta = 0x7f0c00b0;

  public static final int device_activity_guide_detail = 0x7f0c00b1;

  public static final int device_activity_guide_list = 0x7f0c00b2;

  public static final int device_activity_guide_u11 = 0x7f0c00b3;

  public static final int device_activity_guide_u99 = 0x7f0c00b4;

  public static final int device_activity_help = 0x7f0c00b5;

  public static final int device_activity_info = 0x7f0c00b6;

  public static final int device_activity_info_more = 0x7f0c00b7;

  public static final int device_activity_list = 0x7f0c00b8;

  public static final int device_activity_location = 0x7f0c00b9;

  public static final int device_activity_location_item = 0x7f0c00ba;

  /**
   * The device_activity_more_ entries (0x00bb to 0x00be) sort as chart, day_catquan, day, week.
   * day_catquan comes before plain day_item because 'c' is below 'i'.
   */
  public static final int device_activity_more_chart_item = 0x7f0c00bb;

  public static final int device_activity_more_day_catquan_item = 0x7f0c00bc;

  public static final int device_activity_more_day_item = 0x7f0c00bd;

  public static final int device_activity_more_week_item = 0x7f0c00be;

  public static final int device_activity_name = 0x7f0c00bf;

  public static final int device_activity_network = 0x7f0c00c0;

  public static final int device_activity_new_guide_catta = 0x7f0c00c1;

  public static final int device_activity_offline = 0x7f0c00c2;

  public static final int device_activity_plan_add = 0x7f0c00c3;

  public static final int device_activity_scan_model = 0x7f0c00c4;

  public static final int device_activity_setting_cat_sand = 0x7f0c00c5;

  public static final int device_activity_setting_cover = 0x7f0c00c6;

  public static final int device_activity_setting_cover_item = 0x7f0c00c7;

  public static final int device_activity_setting_dispense = 0x7f0c00c8;

  public static final int device_activity_setting_item = 0x7f0c00c9;

  public static final int device_activity_setting_sand = 0x7f0c00ca;

  public static final int device_activity_settings = 0x7f0c00cb;

  public static final int device_activity_share_group_by_phone = 0x7f0c00cc;

  public static final int device_activity_share_phone_item = 0x7f0c00cd;

  public static final int device_activity_u99_relation = 0x7f0c00ce;

  public static final int device_activity_u99_relation_item = 0x7f0c00cf;

  public static final int device_activity_u99_relation_item_title = 0x7f0c00d0;

  public static final int device_activity_update_history = 0x7f0c00d1;

  public static final int device_activity_update_history_item = 0x7f0c00d2;

  public static final int device_activity_update_list = 0x7f0c00d3;

  public static final int device_activity_update_list_item = 0x7f0c00d4;

  public static final int device_activity_upgrade = 0x7f0c00d5;

  public static final int device_activity_upgrade_item = 0x7f0c00d6;

  /**
   * device_appwidget_ entries fill 0x00d7 to 0x00dd, seven in all.
   * device_activity_appwidget_config and device_activity_appwidget_family_config (0x00a5, 0x00a6)
   * belong to the device_activity_ part instead.
   */
  public static final int device_appwidget_devices_item = 0x7f0c00d7;

  public static final int device_appwidget_family = 0x7f0c00d8;

  public static final int device_appwidget_family_config_item = 0x7f0c00d9;

  public static final int device_appwidget_full = 0x7f0c00da;

  public static final int device_appwidget_head = 0x7f0c00db;

  public static final int device_appwidget_white = 0x7f0c00dc;

  public static final int device_appwidget_yellow = 0x7f0c00dd;

  /**
   * device_catfeeder_ entries fill 0x00de to 0x00e5, eight in all. The plan_ layouts come in plain
   * and new_ forms (plan_add 0x00e1 against plan_new_add 0x00e3) with separate values.
   */
  public static final int device_catfeeder_dispense_controller_dialog = 0x7f0c00de;

  public static final int device_catfeeder_settings_meal_confirm_dialog = 0x7f0c00df;

  public static final int device_catfeeder_settings_plan = 0x7f0c00e0;

  public static final int device_catfeeder_settings_plan_add = 0x7f0c00e1;

  public static final int device_catfeeder_settings_plan_item = 0x7f0c00e2;

  public static final int device_catfeeder_settings_plan_new_add = 0x7f0c00e3;

  public static final int device_catfeeder_settings_plan_new_item = 0x7f0c00e4;

  public static final int device_catfeeder_settings_time_item = 0x7f0c00e5;

  /**
   * device_catquan_ entries fill 0x00e6 to 0x00eb. The two allowance entries (0x00e6, 0x00e7) use
   * a different spelling from alowance_data (0x00e8), so a text search for one form does not find
   * the other.
   */
  public static final int device_catquan_allowance = 0x7f0c00e6;

  public static final int device_catquan_allowance_content = 0x7f0c00e7;

  public static final int device_catquan_alowance_data = 0x7f0c00e8;

  public static final int device_catquan_box_header = 0x7f0c00e9;

  public static final int device_catquan_clean = 0x7f0c00ea;

  public static final int device_catquan_filter_header = 0x7f0c00eb;

  public static final int device_catspring_calibrate = 0x7f0c00ec;

  public static final int device_chart_toast = 0x7f0c00ed;

  public static final int device_detail_item_empty = 0x7f0c00ee;

  /**
   * device_dialog_ entries fill 0x00ef (239) to 0x0116 (278), 40 in all. The five reset dialogs
   * (catfeeder, catspring, catta, default and plain reset) are separate constants scattered by
   * name within this range.
   */
  public static final int device_dialog_catfeeder_reset = 0x7f0c00ef;

  public static final int device_dialog_catspring_reset = 0x7f0c00f0;

  public static final int device_dialog_catta_reset = 0x7f0c00f1;

  public static final int device_dialog_connect = 0x7f0c00f2;

  public static final int device_dialog_default_reset = 0x7f0c00f3;

  public static final int device_dialog_dispense_picker = 0x7f0c00f4;

  public static final int device_dialog_filter = 0x7f0c00f5;

  public static final int device_dialog_first_meal = 0x7f0c00f6;

  public static final int device_dialog_force_clean = 0x7f0c00f7;

  public static final int device_dialog_frequency_picker = 0x7f0c00f8;

  public static final int device_dialog_group_share = 0x7f0c00f9;

  public static final int device_dialog_home_scene = 0x7f0c00fa;

  public static final int device_dialog_input = 0x7f0c00fb;

  public static final int device_dialog_interval_picker = 0x7f0c00fc;

  public static final int device_dialog_item = 0x7f0c00fd;

  public static final int device_dialog_kitten = 0x7f0c00fe;

  public static final int device_dialog_lock = 0x7f0c00ff;

  public static final int device_dialog_match_offline = 0x7f0c0100;

  public static final int device_dialog_medal = 0x7f0c0101;

  public static final int device_dialog_offline = 0x7f0c0102;

  public static final int device_dialog_reboot = 0x7f0c0103;

  public static final int device_dialog_reconnect = 0x7f0c0104;

  public static final int device_dialog_remind = 0x7f0c0105;

  public static final int device_dialog_reset = 0x7f0c0106;

  public static final int device_dialog_sand_confirm = 0x7f0c0107;

  public static final int device_dialog_sand_medal = 0x7f0c0108;

  public static final int device_dialog_select = 0x7f0c0109;

  public static final int device_dialog_switch = 0x7f0c010a;

  public static final int device_dialog_switch_day = 0x7f0c010b;

  public static final int device_dialog_switch_item = 0x7f0c010c;

  public static final int device_dialog_switch_item_title = 0x7f0c010d;

  public static final int device_dialog_time_dhm_picker = 0x7f0c010e;

  public static final int device_dialog_time_picker = 0x7f0c010f;

  public static final int device_dialog_tip = 0x7f0c0110;

  public static final int device_dialog_u99_reminder = 0x7f0c0111;

  public static final int device_dialog_video_layout = 0x7f0c0112;

  public static final int device_dialog_warm_confirm = 0x7f0c0113;

  public static final int device_dialog_warning_item = 0x7f0c0114;

  public static final int device_dialog_wifi_input_passwd = 0x7f0c0115;

  public static final int device_dialog_wifi_input_ssid = 0x7f0c0116;

  /**
   * device_dispense_switch_day (0x0117) and device_dialog_switch_day (0x010b) share their ending
   * but are separate layouts with separate values.
   */
  public static final int device_dispense_switch_day = 0x7f0c0117;

  /**
   * device_fragment_ entries fill 0x0118 (280) to 0x0160 (352), 73 in all. The guide_ and
   * new_guide_ fragments are interleaved with the rest purely by name order.
   */
  public static final int device_fragment_add = 0x7f0c0118;

  public static final int device_fragment_affirm = 0x7f0c0119;

  public static final int device_fragment_affirm_catta = 0x7f0c011a;

  public static final int device_fragment_affirm_step = 0x7f0c011b;

  public static final int device_fragment_calibrate = 0x7f0c011c;

  public static final int device_fragment_completion = 0x7f0c011d;

  public static final int device_fragment_connect = 0x7f0c011e;

  public static final int device_fragment_detail = 0x7f0c011f;

  public static final int device_fragment_guide_catspring_adjust = 0x7f0c0120;

  /**
   * Three catspring adjust fragments, plain at 0x0120, _first at 0x0121 and _second at 0x0122, are
   * consecutive because the plain name is a prefix of the other two.
   */
  public static final int device_fragment_guide_catspring_adjust_first = 0x7f0c0121;

  public static final int device_fragment_guide_catspring_adjust_second = 0x7f0c0122;

  public static final int device_fragment_guide_catspring_check_filter = 0x7f0c0123;

  public static final int device_fragment_guide_catspring_check_inject = 0x7f0c0124;

  public static final int device_fragment_guide_catspring_check_pump = 0x7f0c0125;

  public static final int device_fragment_guide_catspring_setting_clean = 0x7f0c0126;

  public static final int device_fragment_guide_catta_action = 0x7f0c0127;

  public static final int device_fragment_guide_catta_check = 0x7f0c0128;

  public static final int device_fragment_guide_catta_fail = 0x7f0c0129;

  public static final int device_fragment_guide_catta_init = 0x7f0c012a;

  public static final int device_fragment_guide_catta_setting_clean = 0x7f0c012b;

  public static final int device_fragment_guide_catta_setting_clean_first = 0x7f0c012c;

  public static final int device_fragment_guide_catta_setting_clean_second = 0x7f0c012d;

  public static final int device_fragment_guide_catta_setting_remind = 0x7f0c012e;

  public static final int device_fragment_guide_catta_setting_sand = 0x7f0c012f;

  public static final int device_fragment_guide_help = 0x7f0c0130;

  public static final int device_fragment_guide_help_item = 0x7f0c0131;

  public static final int device_fragment_guide_u99_relation = 0x7f0c0132;

  public static final int device_fragment_guide_u99_rename = 0x7f0c0133;

  public static final int device_fragment_guide_u99_temperature = 0x7f0c0134;

  public static final int device_fragment_help = 0x7f0c0135;

  public static final int device_fragment_home = 0x7f0c0136;

  public static final int device_fragment_home_ads = 0x7f0c0137;

  public static final int device_fragment_home_empty = 0x7f0c0138;

  public static final int device_fragment_home_items = 0x7f0c0139;

  public static final int device_fragment_home_order = 0x7f0c013a;

  public static final int device_fragment_home_scene = 0x7f0c013b;

  public static final int device_fragment_home_tips = 0x7f0c013c;

  public static final int device_fragment_home_tips_items = 0x7f0c013d;

  public static final int device_fragment_info = 0x7f0c013e;

  public static final int device_fragment_information_allowance = 0x7f0c013f;

  public static final int device_fragment_information_catfeeder_info = 0x7f0c0140;

  public static final int device_fragment_information_catspring_mini_info = 0x7f0c0141;

  public static final int device_fragment_information_catta_info = 0x7f0c0142;

  public static final int device_fragment_information_chart = 0x7f0c0143;

  public static final int device_fragment_information_location = 0x7f0c0144;

  public static final int device_fragment_information_setting_tips = 0x7f0c0145;

  public static final int device_fragment_information_status = 0x7f0c0146;

  public static final int device_fragment_information_supply = 0x7f0c0147;

  public static final int device_fragment_information_supply_u20 = 0x7f0c0148;

  public static final int device_fragment_information_timeline_head = 0x7f0c0149;

  public static final int device_fragment_information_timeline_item = 0x7f0c014a;

  public static final int device_fragment_information_u99_info = 0x7f0c014b;

  public static final int device_fragment_information_u99_set = 0x7f0c014c;

  public static final int device_fragment_information_u99_status = 0x7f0c014d;

  public static final int device_fragment_list = 0x7f0c014e;

  public static final int device_fragment_new_guide_catta_action = 0x7f0c014f;

  public static final int device_fragment_new_guide_catta_clean = 0x7f0c0150;

  public static final int device_fragment_new_guide_catta_increase = 0x7f0c0151;

  public static final int device_fragment_new_guide_catta_init = 0x7f0c0152;

  public static final int device_fragment_new_guide_catta_kittens = 0x7f0c0153;

  public static final int device_fragment_new_guide_help = 0x7f0c0154;

  public static final int device_fragment_new_scan = 0x7f0c0155;

  public static final int device_fragment_recovery = 0x7f0c0156;

  public static final int device_fragment_scan = 0x7f0c0157;

  public static final int device_fragment_scan_field = 0x7f0c0158;

  public static final int device_fragment_scan_item = 0x7f0c0159;

  public static final int device_fragment_scan_result_item = 0x7f0c015a;

  public static final int device_fragment_scan_type_item = 0x7f0c015b;

  public static final int device_fragment_select = 0x7f0c015c;

  public static final int device_fragment_summary = 0x7f0c015d;

  public static final int device_fragment_update = 0x7f0c015e;

  public static final int device_fragment_upgrade = 0x7f0c015f;

  public static final int device_fragment_wifi = 0x7f0c0160;

  /**
   * device_home_ entries fill 0x0161 to 0x0164, four in all, and are not part of the home_ run
   * that starts at 0x01b8.
   */
  public static final int device_home_edit_save = 0x7f0c0161;

  public static final int device_home_edit_set = 0x7f0c0162;

  public static final int device_home_recyclerview_footer = 0x7f0c0163;

  public static final int device_home_recyclerview_header = 0x7f0c0164;

  public static final int device_info_information_fragment = 0x7f0c0165;

  /**
   * Several empty-item layouts have near names but their own values: device_detail_item_empty
   * 0x00ee, device_info_item_empty 0x0166 and device_info_more_item_empty 0x0169.
   */
  public static final int device_info_item_empty = 0x7f0c0166;

  public static final int device_info_list_fragment = 0x7f0c0167;

  public static final int device_info_menu_item = 0x7f0c0168;

  public static final int device_info_more_item_empty = 0x7f0c0169;

  public static final int device_information_bar_markview = 0x7f0c016a;

  /**
   * Three timeline_foot layouts exist with distinct values: device_information_info_timeline_foot
   * 0x016b, device_page_info_timeline_foot 0x0171 and device_view_info_timeline_foot 0x0189.
   */
  public static final int device_information_info_timeline_foot = 0x7f0c016b;

  public static final int device_item_remind = 0x7f0c016c;

  public static final int device_menu_group = 0x7f0c016d;

  public static final int device_menu_item = 0x7f0c016e;

  public static final int device_menu_select = 0x7f0c016f;

  public static final int device_menu_setting = 0x7f0c0170;

  public static final int device_page_info_timeline_foot = 0x7f0c0171;

  public static final int device_sand_type_item = 0x7f0c0172;

  public static final int device_seal_door_item = 0x7f0c0173;

  /**
   * The item layouts under device_setting_ (0x0174 to 0x0176) and device_settings_ (0x0177,
   * 0x0178) form two adjacent groups. The singular form sorts first because '_' is below 's'.
   */
  public static final int device_setting_item_cb = 0x7f0c0174;

  public static final int device_setting_item_delete = 0x7f0c0175;

  public static final int device_setting_item_title = 0x7f0c0176;

  public static final int device_settings_item = 0x7f0c0177;

  public static final int device_settings_item_cb_time = 0x7f0c0178;

  public static final int device_usage_video_item = 0x7f0c0179;

  /**
   * device_view_ entries fill 0x017a (378) to 0x019c (412), 35 in all, and close the device_ run.
   */
  public static final int device_view_chart_bar = 0x7f0c017a;

  public static final int device_view_chart_line = 0x7f0c017b;

  public static final int device_view_chart_timeline_head = 0x7f0c017c;

  public static final int device_view_day_item = 0x7f0c017d;

  public static final int device_view_explain_content = 0x7f0c017e;

  public static final int device_view_explain_head = 0x7f0c017f;

  public static final int device_view_explain_help = 0x7f0c0180;

  public static final int device_view_explain_item = 0x7f0c0181;

  public static final int device_view_explain_items = 0x7f0c0182;

  public static final int device_view_group_add = 0x7f0c0183;

  public static final int device_view_group_item = 0x7f0c0184;

  public static final int device_view_group_remove = 0x7f0c0185;

  public static final int device_view_icon_item = 0x7f0c0186;

  public static final int device_view_info_excreted = 0x7f0c0187;

  public static final int device_view_info_material = 0x7f0c0188;

  public static final int device_view_info_timeline_foot = 0x7f0c0189;

  public static final int device_view_info_timeline_head = 0x7f0c018a;

  public static final int device_view_info_timeline_item = 0x7f0c018b;

  public static final int device_view_info_weight = 0x7f0c018c;

  public static final int device_view_list_header = 0x7f0c018d;

  public static final int device_view_list_item = 0x7f0c018e;

  public static final int device_view_list_share = 0x7f0c018f;

  public static final int device_view_picker_time = 0x7f0c0190;

  public static final int device_view_select_page = 0x7f0c0191;

  public static final int device_view_setting_item = 0x7f0c0192;

  public static final int device_view_settings_image = 0x7f0c0193;

  public static final int device_view_summary_item = 0x7f0c0194;

  public static final int device_view_summary_settings = 0x7f0c0195;

  public static final int device_view_summary_top = 0x7f0c0196;

  public static final int device_view_summary_warn = 0x7f0c0197;

  public static final int device_view_wifi_foot = 0x7f0c0198;

  public static final int device_view_wifi_group_save = 0x7f0c0199;

  public static final int device_view_wifi_group_scan = 0x7f0c019a;

  public static final int device_view_wifi_header = 0x7f0c019b;

  /**
   * Last device_ entry, 0x019c = 412; 412 - 164 + 1 = 249 entries in the run.
   */
  public static final int device_view_wifi_item = 0x7f0c019c;

  /**
   * dialog_ entries take 0x019d and 0x019e. dialog_activity_sand is placed by its first word
   * dialog and so is not among the activity_ entries.
   */
  public static final int dialog_activity_sand = 0x7f0c019d;

  public static final int dialog_ads = 0x7f0c019e;

  /**
   * exo_ entries fill 0x019f to 0x01a4, six in all. exo_playback_control_view (0x01a0) and
   * exo_player_control_view (0x01a1) differ only in their middle word.
   */
  public static final int exo_list_divider = 0x7f0c019f;

  public static final int exo_playback_control_view = 0x7f0c01a0;

  public static final int exo_player_control_view = 0x7f0c01a1;

  public static final int exo_player_view = 0x7f0c01a2;

  public static final int exo_simple_player_view = 0x7f0c01a3;

  public static final int exo_track_selection_dialog = 0x7f0c01a4;

  public static final int fps_view = 0x7f0c01a5;

  /**
   * fragment_ entries fill 0x01a6 (422) to 0x01b6 (438), 17 in all. Guide fragments whose names
   * begin fragment_device_ are here, apart from the device_fragment_guide_ entries at 0x0118 to
   * 0x0160.
   */
  public static final int fragment_device_guide_cat_spring_u31_inject = 0x7f0c01a6;

  public static final int fragment_device_guide_cat_spring_u31_install_bowl = 0x7f0c01a7;

  public static final int fragment_device_guide_cat_spring_u31_install_filter = 0x7f0c01a8;

  public static final int fragment_device_guide_cat_spring_u31_install_pump = 0x7f0c01a9;

  public static final int fragment_device_guide_cat_spring_u31_rename = 0x7f0c01aa;

  public static final int fragment_device_guide_cat_spring_u31_water_cycle = 0x7f0c01ab;

  public static final int fragment_device_guide_u10_select_sand = 0x7f0c01ac;

  public static final int fragment_device_guide_u11_add_sand = 0x7f0c01ad;

  public static final int fragment_device_guide_u11_clean_mode = 0x7f0c01ae;

  public static final int fragment_device_guide_u11_kitten = 0x7f0c01af;

  public static final int fragment_device_guide_u11_select_sand = 0x7f0c01b0;

  public static final int fragment_device_guide_u11_smooth_sand = 0x7f0c01b1;

  public static final int fragment_guide_feeder_bow = 0x7f0c01b2;

  public static final int fragment_guide_feeder_food = 0x7f0c01b3;

  public static final int fragment_guide_feeder_mode = 0x7f0c01b4;

  public static final int fragment_media_selection = 0x7f0c01b5;

  public static final int fragment_preview_item = 0x7f0c01b6;

  /**
   * Single entry at 0x01b7 (439), between fragment_ and home_.
   */
  public static final int hms_download_progress = 0x7f0c01b7;

  /**
   * home_ entries fill 0x01b8 (440) to 0x01d6 (470), 31 in all.
   */
  public static final int home_activity_guide = 0x7f0c01b8;

  public static final int home_activity_main = 0x7f0c01b9;

  public static final int home_activity_notification = 0x7f0c01ba;

  public static final int home_add_cat_layout = 0x7f0c01bb;

  public static final int home_cat_item_empty = 0x7f0c01bc;

  public static final int home_cat_item_header = 0x7f0c01bd;

  public static final int home_dialog_upgrade = 0x7f0c01be;

  public static final int home_fragment_cat_add = 0x7f0c01bf;

  public static final int home_fragment_cat_info = 0x7f0c01c0;

  public static final int home_fragment_mine = 0x7f0c01c1;

  public static final int home_guide_layout = 0x7f0c01c2;

  public static final int home_menu = 0x7f0c01c3;

  public static final int home_mine_header_view = 0x7f0c01c4;

  /**
   * The four home_tab_ entries (default, factory, home, normal) take 0x01c5 to 0x01c8, one value
   * each.
   */
  public static final int home_tab_default = 0x7f0c01c5;

  public static final int home_tab_factory = 0x7f0c01c6;

  public static final int home_tab_home = 0x7f0c01c7;

  public static final int home_tab_normal = 0x7f0c01c8;

  public static final int home_view_cat_item_info = 0x7f0c01c9;

  public static final int home_view_cat_item_track = 0x7f0c01ca;

  public static final int home_view_cat_page_info = 0x7f0c01cb;

  public static final int home_view_device_item_info = 0x7f0c01cc;

  public static final int home_view_device_item_normal = 0x7f0c01cd;

  public static final int home_view_device_page_info = 0x7f0c01ce;

  public static final int home_view_mine_cat = 0x7f0c01cf;

  public static final int home_view_mine_cat_item = 0x7f0c01d0;

  public static final int home_view_mine_group = 0x7f0c01d1;

  public static final int home_view_mine_group_item = 0x7f0c01d2;

  public static final int home_view_mine_item_banner = 0x7f0c01d3;

  public static final int home_view_mine_item_header = 0x7f0c01d4;

  public static final int home_view_mine_item_normal = 0x7f0c01d5;

  public static final int home_view_notification_item = 0x7f0c01d6;

  /**
   * Picker layouts are spread by their first word: include_pickerview_topbar 0x01d7,
   * layout_basepickerview 0x01dd, pickerview_options and pickerview_time 0x0226 and 0x0227, and
   * the sobot_ versions at 0x029b and 0x02b7.
   */
  public static final int include_pickerview_topbar = 0x7f0c01d7;

  /**
   * launcher_ entries fill 0x01d8 to 0x01dc, five in all.
   */
  public static final int launcher_activity_ads = 0x7f0c01d8;

  public static final int launcher_activity_guide = 0x7f0c01d9;

  public static final int launcher_activity_splash = 0x7f0c01da;

  public static final int launcher_fragment_ads = 0x7f0c01db;

  public static final int launcher_guide_item = 0x7f0c01dc;

  public static final int layout_basepickerview = 0x7f0c01dd;

  /**
   * The m3_ entries (0x01de to 0x01e2) sort before mall_fragment (0x01e3) because the digit '3'
   * (51) is below 'a' (97).
   */
  public static final int m3_alert_dialog = 0x7f0c01de;

  public static final int m3_alert_dialog_actions = 0x7f0c01df;

  public static final int m3_alert_dialog_title = 0x7f0c01e0;

  public static final int m3_auto_complete_simple_item = 0x7f0c01e1;

  public static final int m3_side_sheet_dialog = 0x7f0c01e2;

  public static final int mall_fragment = 0x7f0c01e3;

  /**
   * material_ entries fill 0x01e4 to 0x01f1, 14 in all.
   */
  public static final int material_chip_input_combo = 0x7f0c01e4;

  public static final int material_clock_display = 0x7f0c01e5;

  public static final int material_clock_display_divider = 0x7f0c01e6;

  public static final int material_clock_period_toggle = 0x7f0c01e7;

  public static final int material_clock_period_toggle_land = 0x7f0c01e8;

  public static final int material_clockface_textview = 0x7f0c01e9;

  public static final int material_clockface_view = 0x7f0c01ea;

  public static final int material_radial_view_group = 0x7f0c01eb;

  public static final int material_textinput_timepicker = 0x7f0c01ec;

  public static final int material_time_chip = 0x7f0c01ed;

  public static final int material_time_input = 0x7f0c01ee;

  public static final int material_timepicker = 0x7f0c01ef;

  public static final int material_timepicker_dialog = 0x7f0c01f0;

  public static final int material_timepicker_textinput_display = 0x7f0c01f1;

  public static final int media_grid_content = 0x7f0c01f2;

  public static final int media_grid_item = 0x7f0c01f3;

  /**
   * mtrl_ entries fill 0x01f4 (500) to 0x0213 (531), 32 in all. mtrl_alert_dialog (0x01f4) and
   * m3_alert_dialog (0x01de) are separate constants despite the shared ending.
   */
  public static final int mtrl_alert_dialog = 0x7f0c01f4;

  public static final int mtrl_alert_dialog_actions = 0x7f0c01f5;

  public static final int mtrl_alert_dialog_title = 0x7f0c01f6;

  public static final int mtrl_alert_select_dialog_item = 0x7f0c01f7;

  public static final int mtrl_alert_select_dialog_multichoice = 0x7f0c01f8;

  public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0c01f9;

  public static final int mtrl_auto_complete_simple_item = 0x7f0c01fa;

  public static final int mtrl_calendar_day = 0x7f0c01fb;

  public static final int mtrl_calendar_day_of_week = 0x7f0c01fc;

  public static final int mtrl_calendar_days_of_week = 0x7f0c01fd;

  public static final int mtrl_calendar_horizontal = 0x7f0c01fe;

  public static final int mtrl_calendar_month = 0x7f0c01ff;

  public static final int mtrl_calendar_month_labeled = 0x7f0c0200;

  public static final int mtrl_calendar_month_navigation = 0x7f0c0201;

  public static final int mtrl_calendar_months = 0x7f0c0202;

  public static final int mtrl_calendar_vertical = 0x7f0c0203;

  public static final int mtrl_calendar_year = 0x7f0c0204;

  public static final int mtrl_layout_snackbar = 0x7f0c0205;

  public static final int mtrl_layout_snackbar_include = 0x7f0c0206;

  public static final int mtrl_navigation_rail_item = 0x7f0c0207;

  public static final int mtrl_picker_actions = 0x7f0c0208;

  public static final int mtrl_picker_dialog = 0x7f0c0209;

  public static final int mtrl_picker_fullscreen = 0x7f0c020a;

  public static final int mtrl_picker_header_dialog = 0x7f0c020b;

  public static final int mtrl_picker_header_fullscreen = 0x7f0c020c;

  public static final int mtrl_picker_header_selection_text = 0x7f0c020d;

  public static final int mtrl_picker_header_title_text = 0x7f0c020e;

  public static final int mtrl_picker_header_toggle = 0x7f0c020f;

  public static final int mtrl_picker_text_input_date = 0x7f0c0210;

  public static final int mtrl_picker_text_input_date_range = 0x7f0c0211;

  public static final int mtrl_search_bar = 0x7f0c0212;

  public static final int mtrl_search_view = 0x7f0c0213;

  /**
   * notification_ entries fill 0x0214 to 0x0222, 15 in all.
   */
  public static final int notification_action = 0x7f0c0214;

  public static final int notification_action_tombstone = 0x7f0c0215;

  public static final int notification_media_action = 0x7f0c0216;

  public static final int notification_media_cancel_action = 0x7f0c0217;

  public static final int notification_template_big_media = 0x7f0c0218;

  public static final int notification_template_big_media_custom = 0x7f0c0219;

  public static final int notification_template_big_media_narrow = 0x7f0c021a;

  public static final int notification_template_big_media_narrow_custom = 0x7f0c021b;

  public static final int notification_template_custom_big = 0x7f0c021c;

  public static final int notification_template_icon_group = 0x7f0c021d;

  public static final int notification_template_lines_media = 0x7f0c021e;

  public static final int notification_template_media = 0x7f0c021f;

  public static final int notification_template_media_custom = 0x7f0c0220;

  public static final int notification_template_part_chronometer = 0x7f0c0221;

  public static final int notification_template_part_time = 0x7f0c0222;

  /**
   * pager_navigator_layout (0x0223) and its _no_scroll form (0x0224) are adjacent because the
   * first name is a prefix of the second.
   */
  public static final int pager_navigator_layout = 0x7f0c0223;

  public static final int pager_navigator_layout_no_scroll = 0x7f0c0224;

  public static final int photo_capture_item = 0x7f0c0225;

  public static final int pickerview_options = 0x7f0c0226;

  public static final int pickerview_time = 0x7f0c0227;

  /**
   * redbox_ entries fill 0x0228 to 0x022a, three in all.
   */
  public static final int redbox_item_frame = 0x7f0c0228;

  public static final int redbox_item_title = 0x7f0c0229;

  public static final int redbox_view = 0x7f0c022a;

  /**
   * rn_winner_info_item (0x022b) and savant_info_state_trend_single (0x022c) are one-entry groups
   * between redbox_ and select_dialog_.
   */
  public static final int rn_winner_info_item = 0x7f0c022b;

  public static final int savant_info_state_trend_single = 0x7f0c022c;

  /**
   * select_dialog_ entries fill 0x022d to 0x022f, three in all.
   */
  public static final int select_dialog_item_material = 0x7f0c022d;

  public static final int select_dialog_multichoice_material = 0x7f0c022e;

  public static final int select_dialog_singlechoice_material = 0x7f0c022f;

  /**
   * setting_ entries (0x0230 to 0x0235, six in all) come before the settings_ run because '_' (95)
   * sorts below 's' (115) after the shared "setting".
   */
  public static final int setting_dialog_suggest = 0x7f0c0230;

  public static final int setting_suggest_empty_item = 0x7f0c0231;

  public static final int setting_suggest_info_list = 0x7f0c0232;

  public static final int setting_suggest_list_header = 0x7f0c0233;

  public static final int setting_suggest_list_item = 0x7f0c0234;

  public static final int setting_suggest_normal_item = 0x7f0c0235;

  /**
   * settings_ entries fill 0x0236 (566) to 0x024b (587), 22 in all. Suggestion layouts appear
   * under three first words: setting_ here, settings_ and the suggest_ run at 0x02c8.
   */
  public static final int settings_about_view_head = 0x7f0c0236;

  public static final int settings_about_view_item = 0x7f0c0237;

  public static final int settings_activity_about = 0x7f0c0238;

  public static final int settings_activity_feedback = 0x7f0c0239;

  public static final int settings_activity_help_detail = 0x7f0c023a;

  public static final int settings_activity_help_list = 0x7f0c023b;

  public static final int settings_activity_list = 0x7f0c023c;

  public static final int settings_activity_notity = 0x7f0c023d;

  public static final int settings_activity_proposal = 0x7f0c023e;

  public static final int settings_activity_suggest_list = 0x7f0c023f;

  public static final int settings_activity_version = 0x7f0c0240;

  public static final int settings_dialog_problem = 0x7f0c0241;

  public static final int settings_feedback_type_item = 0x7f0c0242;

  public static final int settings_feedback_type_title = 0x7f0c0243;

  public static final int settings_feedback_view_shot = 0x7f0c0244;

  public static final int settings_help_view_head = 0x7f0c0245;

  public static final int settings_help_view_item = 0x7f0c0246;

  public static final int settings_owner_suggest_fragment = 0x7f0c0247;

  public static final int settings_product_suggest_fragment = 0x7f0c0248;

  public static final int settings_suggest_edit = 0x7f0c0249;

  public static final int settings_suggest_view_shot = 0x7f0c024a;

  public static final int settings_upgrade_view_item = 0x7f0c024b;

  /**
   * Opens the sobot_ run, the second largest: 124 entries from 0x024c (588) to 0x02c7 (711).
   */
  public static final int sobot_activity_camera = 0x7f0c024c;

  public static final int sobot_activity_choose_file = 0x7f0c024d;

  public static final int sobot_activity_consultation_list = 0x7f0c024e;

  public static final int sobot_activity_cusfield = 0x7f0c024f;

  public static final int sobot_activity_cusfield_listview_items = 0x7f0c0250;

  public static final int sobot_activity_file_detail = 0x7f0c0251;

  public static final int sobot_activity_help_center = 0x7f0c0252;

  public static final int sobot_activity_photo_list = 0x7f0c0253;

  public static final int sobot_activity_post_category = 0x7f0c0254;

  public static final int sobot_activity_post_category_items = 0x7f0c0255;

  public static final int sobot_activity_post_leave_msg = 0x7f0c0256;

  public static final int sobot_activity_post_msg = 0x7f0c0257;

  public static final int sobot_activity_problem_category = 0x7f0c0258;

  public static final int sobot_activity_problem_detail = 0x7f0c0259;

  public static final int sobot_activity_query_from = 0x7f0c025a;

  public static final int sobot_activity_skill_group = 0x7f0c025b;

  public static final int sobot_activity_ticket_detail = 0x7f0c025c;

  public static final int sobot_activity_video = 0x7f0c025d;

  public static final int sobot_activity_webview = 0x7f0c025e;

  public static final int sobot_back_popup = 0x7f0c025f;

  public static final int sobot_camera_view = 0x7f0c0260;

  public static final int sobot_chat_act = 0x7f0c0261;

  public static final int sobot_chat_fragment = 0x7f0c0262;

  public static final int sobot_chat_fs_fragment = 0x7f0c0263;

  public static final int sobot_chat_fs_main = 0x7f0c0264;

  public static final int sobot_chat_main = 0x7f0c0265;

  public static final int sobot_chat_msg_item_audiot_r = 0x7f0c0266;

  /**
   * Many sobot_chat_msg_item_ layouts come in _l and _r pairs on adjacent values, as card_l 0x0267
   * and card_r 0x0268. Some appear on one side only, as audiot_r or location_r.
   */
  public static final int sobot_chat_msg_item_card_l = 0x7f0c0267;

  public static final int sobot_chat_msg_item_card_r = 0x7f0c0268;

  public static final int sobot_chat_msg_item_consult = 0x7f0c0269;

  public static final int sobot_chat_msg_item_evaluate = 0x7f0c026a;

  public static final int sobot_chat_msg_item_file_l = 0x7f0c026b;

  public static final int sobot_chat_msg_item_file_r = 0x7f0c026c;

  public static final int sobot_chat_msg_item_imgt_l = 0x7f0c026d;

  public static final int sobot_chat_msg_item_imgt_r = 0x7f0c026e;

  public static final int sobot_chat_msg_item_location_r = 0x7f0c026f;

  public static final int sobot_chat_msg_item_notice = 0x7f0c0270;

  public static final int sobot_chat_msg_item_order_card_l = 0x7f0c0271;

  public static final int sobot_chat_msg_item_order_card_r = 0x7f0c0272;

  public static final int sobot_chat_msg_item_qr_item = 0x7f0c0273;

  public static final int sobot_chat_msg_item_question_recommend = 0x7f0c0274;

  public static final int sobot_chat_msg_item_retracted_msg = 0x7f0c0275;

  public static final int sobot_chat_msg_item_rich = 0x7f0c0276;

  public static final int sobot_chat_msg_item_robot_answer_items_l = 0x7f0c0277;

  public static final int sobot_chat_msg_item_robot_keyword_items_l = 0x7f0c0278;

  public static final int sobot_chat_msg_item_sdk_history_r = 0x7f0c0279;

  public static final int sobot_chat_msg_item_system_tip = 0x7f0c027a;

  /**
   * template1_item_l (0x027b) sorts before template1_l (0x027c) because after "template1_" the 'i'
   * is below 'l'. The same holds for templates 2 and 3.
   */
  public static final int sobot_chat_msg_item_template1_item_l = 0x7f0c027b;

  public static final int sobot_chat_msg_item_template1_l = 0x7f0c027c;

  public static final int sobot_chat_msg_item_template2_item_l = 0x7f0c027d;

  public static final int sobot_chat_msg_item_template2_l = 0x7f0c027e;

  public static final int sobot_chat_msg_item_template3_item_l = 0x7f0c027f;

  public static final int sobot_chat_msg_item_template3_l = 0x7f0c0280;

  public static final int sobot_chat_msg_item_template4_l = 0x7f0c0281;

  public static final int sobot_chat_msg_item_template5_l = 0x7f0c0282;

  public static final int sobot_chat_msg_item_template6_l = 0x7f0c0283;

  public static final int sobot_chat_msg_item_tip = 0x7f0c0284;

  public static final int sobot_chat_msg_item_txt_l = 0x7f0c0285;

  public static final int sobot_chat_msg_item_txt_r = 0x7f0c0286;

  public static final int sobot_chat_msg_item_video_l = 0x7f0c0287;

  public static final int sobot_chat_msg_item_video_r = 0x7f0c0288;

  public static final int sobot_choose_dir_item = 0x7f0c0289;

  public static final int sobot_choose_file_item = 0x7f0c028a;

  public static final int sobot_clear_history_dialog = 0x7f0c028b;

  public static final int sobot_clear_history_msg_popup = 0x7f0c028c;

  public static final int sobot_custom_toast_layout = 0x7f0c028d;

  /**
   * sobot_custom_toast_layout (0x028d) and sobot_custom_toast_layout_2 (0x028e) are separate
   * values; picking between them is by exact name.
   */
  public static final int sobot_custom_toast_layout_2 = 0x7f0c028e;

  public static final int sobot_delete_picture_popup = 0x7f0c028f;

  public static final int sobot_dialog_title = 0x7f0c0290;

  public static final int sobot_dropdown_lv_head = 0x7f0c0291;

  public static final int sobot_emoticon_layout = 0x7f0c0292;

  public static final int sobot_fragment_post_msg = 0x7f0c0293;

  public static final int sobot_fragment_ticket_info = 0x7f0c0294;

  public static final int sobot_free_account_tip_popup = 0x7f0c0295;

  public static final int sobot_item_auto_complete_menu = 0x7f0c0296;

  public static final int sobot_item_emoticonpage = 0x7f0c0297;

  public static final int sobot_item_pluspage = 0x7f0c0298;

  public static final int sobot_layout_attachment_view = 0x7f0c0299;

  public static final int sobot_layout_auto_complete = 0x7f0c029a;

  public static final int sobot_layout_basepickerview = 0x7f0c029b;

  public static final int sobot_layout_chat_bottom = 0x7f0c029c;

  public static final int sobot_layout_chat_fs_bottom = 0x7f0c029d;

  public static final int sobot_layout_chat_loading = 0x7f0c029e;

  public static final int sobot_layout_dialog_reply = 0x7f0c029f;

  public static final int sobot_layout_evaluate = 0x7f0c02a0;

  public static final int sobot_layout_evaluate_item = 0x7f0c02a1;

  public static final int sobot_layout_lable = 0x7f0c02a2;

  public static final int sobot_layout_net_error = 0x7f0c02a3;

  public static final int sobot_layout_online_service_btn = 0x7f0c02a4;

  public static final int sobot_layout_post_msg_tmps = 0x7f0c02a5;

  public static final int sobot_layout_switch_robot = 0x7f0c02a6;

  public static final int sobot_layout_ticket_evaluate = 0x7f0c02a7;

  public static final int sobot_layout_titlebar = 0x7f0c02a8;

  /**
   * sobot_layout_titlebar (0x02a8) and sobot_layout_titlebar1 (0x02a9) differ only by a trailing
   * digit in name and by one in value.
   */
  public static final int sobot_layout_titlebar1 = 0x7f0c02a9;

  public static final int sobot_layout_top_divider = 0x7f0c02aa;

  public static final int sobot_list_item_emoticon = 0x7f0c02ab;

  public static final int sobot_list_item_help_category = 0x7f0c02ac;

  public static final int sobot_list_item_help_center = 0x7f0c02ad;

  public static final int sobot_list_item_plus_menu = 0x7f0c02ae;

  public static final int sobot_list_item_robot = 0x7f0c02af;

  public static final int sobot_list_item_skill = 0x7f0c02b0;

  public static final int sobot_list_item_skill_second_style = 0x7f0c02b1;

  public static final int sobot_list_item_skill_third_style = 0x7f0c02b2;

  public static final int sobot_msg_center_item = 0x7f0c02b3;

  public static final int sobot_permission_popup = 0x7f0c02b4;

  public static final int sobot_permission_purpose_tip_popup = 0x7f0c02b5;

  public static final int sobot_photo_activity = 0x7f0c02b6;

  public static final int sobot_pickerview_time = 0x7f0c02b7;

  public static final int sobot_piclist_item = 0x7f0c02b8;

  public static final int sobot_pop_chat_room_long_press = 0x7f0c02b9;

  public static final int sobot_post_msg_cusfield_list_item = 0x7f0c02ba;

  public static final int sobot_progress_dialog = 0x7f0c02bb;

  public static final int sobot_resend_message_dialog = 0x7f0c02bc;

  public static final int sobot_take_pic_pop = 0x7f0c02bd;

  public static final int sobot_ten_rating_item = 0x7f0c02be;

  public static final int sobot_ticket_detail_completed_item = 0x7f0c02bf;

  public static final int sobot_ticket_detail_created_item = 0x7f0c02c0;

  public static final int sobot_ticket_detail_foot_item = 0x7f0c02c1;

  public static final int sobot_ticket_detail_head_item = 0x7f0c02c2;

  public static final int sobot_ticket_detail_processing_item = 0x7f0c02c3;

  public static final int sobot_ticket_info_item = 0x7f0c02c4;

  public static final int sobot_upload_layout = 0x7f0c02c5;

  public static final int sobot_video_view = 0x7f0c02c6;

  /**
   * Last sobot_ entry at 0x02c7; 711 - 588 + 1 = 124 entries in the run.
   */
  public static final int sobot_viewpager = 0x7f0c02c7;

  /**
   * suggest_ entries fill 0x02c8 to 0x02ca, three in all.
   */
  public static final int suggest_info_image_item = 0x7f0c02c8;

  public static final int suggest_list_empty = 0x7f0c02c9;

  public static final int suggest_list_foot = 0x7f0c02ca;

  public static final int support_simple_spinner_dropdown_item = 0x7f0c02cb;

  /**
   * ucrop_ entries fill 0x02cc to 0x02d2, seven in all.
   */
  public static final int ucrop_activity_photobox = 0x7f0c02cc;

  public static final int ucrop_aspect_ratio = 0x7f0c02cd;

  public static final int ucrop_controls = 0x7f0c02ce;

  public static final int ucrop_fragment_photobox = 0x7f0c02cf;

  public static final int ucrop_layout_rotate_wheel = 0x7f0c02d0;

  public static final int ucrop_layout_scale_wheel = 0x7f0c02d1;

  public static final int ucrop_view = 0x7f0c02d2;

  /**
   * ui_ entries fill 0x02d3 to 0x02e0, 14 in all. ui_common_list_item and
   * ui_common_list_item_tip_new_layout are adjacent (0x02da, 0x02db) because the first name is a
   * prefix of the second.
   */
  public static final int ui_bottom_sheet_action = 0x7f0c02d3;

  public static final int ui_bottom_sheet_grid = 0x7f0c02d4;

  public static final int ui_bottom_sheet_grid_item = 0x7f0c02d5;

  public static final int ui_bottom_sheet_grid_item_subscript = 0x7f0c02d6;

  public static final int ui_bottom_sheet_list = 0x7f0c02d7;

  public static final int ui_bottom_sheet_list_item = 0x7f0c02d8;

  public static final int ui_bottom_sheet_list_item_mark = 0x7f0c02d9;

  public static final int ui_common_list_item = 0x7f0c02da;

  public static final int ui_common_list_item_tip_new_layout = 0x7f0c02db;

  public static final int ui_dialog_layout = 0x7f0c02dc;

  public static final int ui_empty_view = 0x7f0c02dd;

  public static final int ui_group_list_section_layout = 0x7f0c02de;

  public static final int ui_popup_layout = 0x7f0c02df;

  public static final int ui_tip_dialog_layout = 0x7f0c02e0;

  /**
   * upsdk_ entries take 0x02e1 and 0x02e2.
   */
  public static final int upsdk_app_dl_progress_dialog = 0x7f0c02e1;

  public static final int upsdk_ota_update_view = 0x7f0c02e2;

  /**
   * Last entry, 0x02e3 = 739, or 2131493603 as a full decimal int. With indices 0 to 739 the table
   * holds 740 layout constants.
   */
  public static final int utils_toast_view = 0x7f0c02e3;

  /**
   * Private, so code outside this class cannot write new R$layout(); all access goes through the
   * static fields.
   */
  private R$layout() {}
}
