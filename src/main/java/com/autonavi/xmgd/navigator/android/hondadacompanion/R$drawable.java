/*
 * Maps drawable resource names to int identifiers for calls such as setImageResource,
 * setBackgroundResource or getDrawable. Each value is 0x7f for the app's own package, then type
 * byte 0x02 for drawables, then a 16-bit entry index. The 298 entries run without a gap from
 * 0x0000 to 0x0129 in the same order as the names, compared character by character. An index
 * therefore reflects alphabetic rank, not any number written inside a name. As constant variables
 * the values are inlined into every reading class and are valid only against the resource table
 * built with them.
 */
package com.autonavi.xmgd.navigator.android.hondadacompanion;

public final class R$drawable {
	/**
	 * add_waypoint_normal takes 0x0000 as the first name in sort order; adding or removing any
	 * drawable that sorts earlier shifts every later index by one, so these numbers should not be
	 * stored anywhere that outlives the build.
	 */
	public static final int add_waypoint_normal = 0x7f020000;
	public static final int add_waypoint_pressed = 0x7f020001;
	/**
	 * around_1 to around_20 are ordered as text, not numbers: around_10 to around_19 (0x0003 to
	 * 0x000c) come before around_2 (0x000d), so around_N cannot be reached by adding N to a base;
	 * a table from N to the constant is one way to pick them.
	 */
	public static final int around_1 = 0x7f020002;
	public static final int around_10 = 0x7f020003;
	public static final int around_11 = 0x7f020004;
	public static final int around_12 = 0x7f020005;
	public static final int around_13 = 0x7f020006;
	public static final int around_14 = 0x7f020007;
	public static final int around_15 = 0x7f020008;
	public static final int around_16 = 0x7f020009;
	public static final int around_17 = 0x7f02000a;
	public static final int around_18 = 0x7f02000b;
	public static final int around_19 = 0x7f02000c;
	/**
	 * Worked example: around_2 is 0x7f02000d, whereas around_1 (0x7f020002) plus 1 gives
	 * 0x7f020003, which is around_10.
	 */
	public static final int around_2 = 0x7f02000d;
	public static final int around_20 = 0x7f02000e;
	public static final int around_3 = 0x7f02000f;
	public static final int around_4 = 0x7f020010;
	public static final int around_5 = 0x7f020011;
	public static final int around_6 = 0x7f020012;
	public static final int around_7 = 0x7f020013;
	public static final int around_8 = 0x7f020014;
	/**
	 * around_9 closes the around_ group at 0x0015; the next name, background_half_transparent,
	 * continues at 0x0016, so the 20 around_ entries fill 0x0002 to 0x0015.
	 */
	public static final int around_9 = 0x7f020015;
	public static final int background_half_transparent = 0x7f020016;
	public static final int background_honda = 0x7f020017;
	public static final int bottom = 0x7f020018;
	/**
	 * btn_add_waypoint is at 0x0019, far from add_waypoint_normal and add_waypoint_pressed (0x0000
	 * and 0x0001), because its btn_ prefix sorts it elsewhere; names sharing a stem are only
	 * adjacent when their leading characters match.
	 */
	public static final int btn_add_waypoint = 0x7f020019;
	/**
	 * A bare name sorts before its _normal and _pressed variants because a string that is a prefix
	 * of a longer one orders first, which gives btn_call, btn_call_normal and btn_call_pressed the
	 * consecutive indices 0x001a, 0x001b and 0x001c.
	 */
	public static final int btn_call = 0x7f02001a;
	public static final int btn_call_normal = 0x7f02001b;
	public static final int btn_call_pressed = 0x7f02001c;
	/**
	 * With four variants the suffixes still sort by letter: the base at 0x001d, then _enable
	 * 0x001e, _normal 0x001f and _pressed 0x0020.
	 */
	public static final int btn_default_background = 0x7f02001d;
	public static final int btn_default_background_enable = 0x7f02001e;
	public static final int btn_default_background_normal = 0x7f02001f;
	public static final int btn_default_background_pressed = 0x7f020020;
	public static final int btn_default_button_background = 0x7f020021;
	/**
	 * These two entries have type byte 0x02 and are separate from the R$color entries with the
	 * same stems plus _enable, _normal or _press (type byte 0x09); the differing type byte means
	 * one set's values never equal the other's.
	 */
	public static final int btn_default_button_textcolor = 0x7f020022;
	public static final int btn_default_img_text_button_textcolor = 0x7f020023;
	public static final int btn_del_waypoint = 0x7f020024;
	public static final int btn_del_waypoint_normal = 0x7f020025;
	public static final int btn_del_waypoint_pressed = 0x7f020026;
	public static final int btn_fragment_left = 0x7f020027;
	public static final int btn_fragment_left_normal = 0x7f020028;
	public static final int btn_fragment_left_pressed = 0x7f020029;
	public static final int btn_fragment_mid = 0x7f02002a;
	public static final int btn_fragment_mid_normal = 0x7f02002b;
	public static final int btn_fragment_mid_pressed = 0x7f02002c;
	public static final int btn_fragment_right = 0x7f02002d;
	public static final int btn_fragment_right_normal = 0x7f02002e;
	public static final int btn_fragment_right_pressed = 0x7f02002f;
	public static final int btn_gdtitle_right = 0x7f020030;
	public static final int btn_gdtitle_right_normal = 0x7f020031;
	public static final int btn_gdtitle_right_pressed = 0x7f020032;
	/**
	 * The three day variants (0x0033 to 0x0035) precede btn_homepage_normal_horizontal and
	 * btn_homepage_pressed_horizontal (0x0036, 0x0037) because "day" sorts before "normal" and
	 * "pressed".
	 */
	public static final int btn_homepage_day_horizontal = 0x7f020033;
	public static final int btn_homepage_day_normal_horizontal = 0x7f020034;
	public static final int btn_homepage_day_pressed_horizontal = 0x7f020035;
	public static final int btn_homepage_normal_horizontal = 0x7f020036;
	public static final int btn_homepage_pressed_horizontal = 0x7f020037;
	public static final int btn_login_background = 0x7f020038;
	public static final int btn_login_background_normal = 0x7f020039;
	public static final int btn_login_background_pressed = 0x7f02003a;
	/**
	 * btn_pressed (0x003b) and btn_unpressed (0x004c) are 17 indices apart because the sixteen
	 * names from btn_reset_whole_view to btn_send2car_yellow_pressed sort between them.
	 */
	public static final int btn_pressed = 0x7f02003b;
	public static final int btn_reset_whole_view = 0x7f02003c;
	public static final int btn_search = 0x7f02003d;
	public static final int btn_search_normal = 0x7f02003e;
	public static final int btn_search_pressed = 0x7f02003f;
	public static final int btn_searchinputdelete = 0x7f020040;
	public static final int btn_searchinputdelete_normal = 0x7f020041;
	public static final int btn_searchinputdelete_pressed = 0x7f020042;
	/**
	 * The three btn_send2car_ colour triples take nine consecutive indices, 0x0043 to 0x004b,
	 * ordered blue, green, yellow by letter, each as base, _normal, _pressed.
	 */
	public static final int btn_send2car_blue = 0x7f020043;
	public static final int btn_send2car_blue_normal = 0x7f020044;
	public static final int btn_send2car_blue_pressed = 0x7f020045;
	public static final int btn_send2car_green = 0x7f020046;
	public static final int btn_send2car_green_normal = 0x7f020047;
	public static final int btn_send2car_green_pressed = 0x7f020048;
	public static final int btn_send2car_yellow = 0x7f020049;
	public static final int btn_send2car_yellow_normal = 0x7f02004a;
	public static final int btn_send2car_yellow_pressed = 0x7f02004b;
	public static final int btn_unpressed = 0x7f02004c;
	public static final int btn_walk_navigation = 0x7f02004d;
	public static final int btn_walk_navigation_normal = 0x7f02004e;
	public static final int btn_walk_navigation_pressed = 0x7f02004f;
	public static final int btn_warn_ensure = 0x7f020050;
	public static final int btn_warn_ensure_normal = 0x7f020051;
	public static final int btn_warn_ensure_pressed = 0x7f020052;
	public static final int button_background = 0x7f020053;
	public static final int button_background_disable = 0x7f020054;
	public static final int button_background_normal = 0x7f020055;
	public static final int button_background_pressed = 0x7f020056;
	/**
	 * car_location_marker (0x0057), map_location_marker (0x00e9), marker_user_location (0x00eb)
	 * and marker_poi_location_id (0x00ea) are four distinct drawables; similar wording in their
	 * names does not make their values related.
	 */
	public static final int car_location_marker = 0x7f020057;
	/**
	 * Both checkbox groups list the base first, then _checked, then _unchecked, because 'c'
	 * precedes 'u'; circle (0x0058 to 0x005a) comes before square (0x005b to 0x005d).
	 */
	public static final int checkbox_circle = 0x7f020058;
	public static final int checkbox_circle_checked = 0x7f020059;
	public static final int checkbox_circle_unchecked = 0x7f02005a;
	public static final int checkbox_square = 0x7f02005b;
	public static final int checkbox_square_checked = 0x7f02005c;
	public static final int checkbox_square_unchecked = 0x7f02005d;
	public static final int default_person_head = 0x7f02005e;
	/**
	 * end (0x005f) and start (0x0117) are far apart because entries are placed by name, not by any
	 * pairing the words suggest.
	 */
	public static final int end = 0x7f02005f;
	public static final int fav_del_enable = 0x7f020060;
	public static final int fav_del_unable = 0x7f020061;
	public static final int fav_nodata = 0x7f020062;
	public static final int fav_syn = 0x7f020063;
	public static final int frame = 0x7f020064;
	public static final int gd_toast_background = 0x7f020065;
	public static final int gddialog_bg = 0x7f020066;
	public static final int gddialog_bottom_bg = 0x7f020067;
	public static final int gdtitle_back = 0x7f020068;
	public static final int gdtitle_back_normal = 0x7f020069;
	public static final int gdtitle_back_pressed = 0x7f02006a;
	public static final int gdtitle_routeplan_bycar_normal = 0x7f02006b;
	public static final int gdtitle_routeplan_bycar_press = 0x7f02006c;
	public static final int gdtitle_routeplan_onfoot_normal = 0x7f02006d;
	public static final int gdtitle_routeplan_onfoot_press = 0x7f02006e;
	public static final int general_list_backgrounud_all = 0x7f02006f;
	/**
	 * The two codesacn entries (0x0070, 0x0071) sort ahead of homepage_item_codescan (0x0072)
	 * because after "codes" the letter 'a' precedes 'c', so here the shorter base name does not
	 * come first.
	 */
	public static final int homepage_item_codesacn_normal = 0x7f020070;
	public static final int homepage_item_codesacn_press = 0x7f020071;
	public static final int homepage_item_codescan = 0x7f020072;
	public static final int homepage_item_go_to = 0x7f020073;
	public static final int homepage_item_map = 0x7f020074;
	public static final int homepage_item_map_normal = 0x7f020075;
	public static final int homepage_item_map_press = 0x7f020076;
	public static final int homepage_item_my_car = 0x7f020077;
	public static final int homepage_item_my_car_normal = 0x7f020078;
	public static final int homepage_item_my_car_press = 0x7f020079;
	public static final int homepage_item_route_plan = 0x7f02007a;
	public static final int homepage_item_route_plan_normal = 0x7f02007b;
	public static final int homepage_item_route_plan_press = 0x7f02007c;
	/**
	 * homepage_item_to_go__press (0x007d) comes before homepage_item_to_go_normal (0x007e) because
	 * the character '_' (0x5f) sorts before 'n' (0x6e); in most other groups the _normal entry
	 * precedes the _press one.
	 */
	public static final int homepage_item_to_go__press = 0x7f02007d;
	public static final int homepage_item_to_go_normal = 0x7f02007e;
	public static final int homepage_item_user_center = 0x7f02007f;
	public static final int homepage_item_user_center_normal = 0x7f020080;
	public static final int homepage_item_user_center_press = 0x7f020081;
	public static final int homepage_weather_background = 0x7f020082;
	public static final int homepage_weather_car_wash = 0x7f020083;
	public static final int homepage_weather_date = 0x7f020084;
	public static final int homepage_weather_location_city = 0x7f020085;
	public static final int homepage_weather_temperature_max = 0x7f020086;
	public static final int homepage_weather_temperature_min = 0x7f020087;
	public static final int homepage_weather_wash_car = 0x7f020088;
	public static final int ic_btn_list_back = 0x7f020089;
	public static final int ic_delete_rubbish = 0x7f02008a;
	public static final int ic_launcher = 0x7f02008b;
	public static final int ic_location = 0x7f02008c;
	public static final int ic_my_location = 0x7f02008d;
	public static final int ic_my_location_normal = 0x7f02008e;
	public static final int ic_my_location_pressed = 0x7f02008f;
	public static final int ic_search_company = 0x7f020090;
	public static final int ic_search_company_normal = 0x7f020091;
	public static final int ic_search_company_pressed = 0x7f020092;
	public static final int ic_search_favorite = 0x7f020093;
	public static final int ic_search_favorite_normal = 0x7f020094;
	public static final int ic_search_favorite_pressed = 0x7f020095;
	public static final int ic_search_food = 0x7f020096;
	public static final int ic_search_food_normal = 0x7f020097;
	public static final int ic_search_food_pressed = 0x7f020098;
	public static final int ic_search_home = 0x7f020099;
	public static final int ic_search_home_normal = 0x7f02009a;
	public static final int ic_search_home_pressed = 0x7f02009b;
	public static final int ic_search_mappoint = 0x7f02009c;
	public static final int ic_search_mappoint_normal = 0x7f02009d;
	public static final int ic_search_mappoint_pressed = 0x7f02009e;
	public static final int ic_search_more = 0x7f02009f;
	public static final int ic_search_more_normal = 0x7f0200a0;
	public static final int ic_search_more_pressed = 0x7f0200a1;
	public static final int ic_search_park = 0x7f0200a2;
	public static final int ic_search_park_normal = 0x7f0200a3;
	public static final int ic_search_park_pressed = 0x7f0200a4;
	public static final int ic_search_petrol_station = 0x7f0200a5;
	public static final int ic_search_petrol_station_normal = 0x7f0200a6;
	public static final int ic_search_petrol_station_pressed = 0x7f0200a7;
	/**
	 * ic_select2route (0x00a8) and its _normal and _pressed variants follow the ic_search_ groups
	 * because 'l' in "sel" sorts after 'a' in "sea".
	 */
	public static final int ic_select2route = 0x7f0200a8;
	public static final int ic_select2route_normal = 0x7f0200a9;
	public static final int ic_select2route_pressed = 0x7f0200aa;
	/**
	 * Two parallel zoom sets exist, ic_zoom_ at 0x00ab to 0x00b6 and zoom_ at 0x011e to 0x0129,
	 * each with the same twelve suffixes; they are separate resources, so changing the prefix in a
	 * reference selects a different drawable.
	 */
	public static final int ic_zoom_down = 0x7f0200ab;
	/**
	 * Within each zoom direction the suffixes sort as none, _day, _day_disable, _day_normal,
	 * _disable, _normal, so every _day variant sits ahead of the plain ones.
	 */
	public static final int ic_zoom_down_day = 0x7f0200ac;
	public static final int ic_zoom_down_day_disable = 0x7f0200ad;
	public static final int ic_zoom_down_day_normal = 0x7f0200ae;
	public static final int ic_zoom_down_disable = 0x7f0200af;
	public static final int ic_zoom_down_normal = 0x7f0200b0;
	public static final int ic_zoom_up = 0x7f0200b1;
	public static final int ic_zoom_up_day = 0x7f0200b2;
	public static final int ic_zoom_up_day_disable = 0x7f0200b3;
	public static final int ic_zoom_up_day_normal = 0x7f0200b4;
	public static final int ic_zoom_up_disable = 0x7f0200b5;
	public static final int ic_zoom_up_normal = 0x7f0200b6;
	public static final int icn_fav_company = 0x7f0200b7;
	public static final int icn_fav_destination = 0x7f0200b8;
	public static final int icn_fav_favorite = 0x7f0200b9;
	public static final int icn_fav_home = 0x7f0200ba;
	public static final int icon_honda = 0x7f0200bb;
	/**
	 * Two-digit padding keeps text order equal to number order for icon_weather_day_00 to _35, so
	 * each value there is 0x7f0200bc plus N; for example _12 is 0x7f0200bc + 12 = 0x7f0200c8.
	 */
	public static final int icon_weather_day_00 = 0x7f0200bc;
	public static final int icon_weather_day_01 = 0x7f0200bd;
	public static final int icon_weather_day_02 = 0x7f0200be;
	public static final int icon_weather_day_03 = 0x7f0200bf;
	public static final int icon_weather_day_04 = 0x7f0200c0;
	public static final int icon_weather_day_05 = 0x7f0200c1;
	public static final int icon_weather_day_06 = 0x7f0200c2;
	public static final int icon_weather_day_07 = 0x7f0200c3;
	public static final int icon_weather_day_08 = 0x7f0200c4;
	public static final int icon_weather_day_09 = 0x7f0200c5;
	public static final int icon_weather_day_10 = 0x7f0200c6;
	public static final int icon_weather_day_11 = 0x7f0200c7;
	public static final int icon_weather_day_12 = 0x7f0200c8;
	public static final int icon_weather_day_13 = 0x7f0200c9;
	public static final int icon_weather_day_14 = 0x7f0200ca;
	public static final int icon_weather_day_15 = 0x7f0200cb;
	public static final int icon_weather_day_16 = 0x7f0200cc;
	public static final int icon_weather_day_17 = 0x7f0200cd;
	public static final int icon_weather_day_18 = 0x7f0200ce;
	public static final int icon_weather_day_19 = 0x7f0200cf;
	public static final int icon_weather_day_20 = 0x7f0200d0;
	public static final int icon_weather_day_21 = 0x7f0200d1;
	public static final int icon_weather_day_22 = 0x7f0200d2;
	public static final int icon_weather_day_23 = 0x7f0200d3;
	public static final int icon_weather_day_24 = 0x7f0200d4;
	public static final int icon_weather_day_25 = 0x7f0200d5;
	public static final int icon_weather_day_26 = 0x7f0200d6;
	public static final int icon_weather_day_27 = 0x7f0200d7;
	public static final int icon_weather_day_28 = 0x7f0200d8;
	public static final int icon_weather_day_29 = 0x7f0200d9;
	public static final int icon_weather_day_30 = 0x7f0200da;
	public static final int icon_weather_day_31 = 0x7f0200db;
	public static final int icon_weather_day_32 = 0x7f0200dc;
	public static final int icon_weather_day_33 = 0x7f0200dd;
	public static final int icon_weather_day_34 = 0x7f0200de;
	public static final int icon_weather_day_35 = 0x7f0200df;
	/**
	 * icon_weather_day_53 directly follows _35 at 0x7f0200e0, since no names exist for 36 to 52;
	 * applying the base-plus-N rule would give 0x7f0200bc + 53 = 0x7f0200f1, which is
	 * mm_title_back_pressed.
	 */
	public static final int icon_weather_day_53 = 0x7f0200e0;
	public static final int list_background = 0x7f0200e1;
	public static final int list_item_background = 0x7f0200e2;
	public static final int list_item_background_pressed = 0x7f0200e3;
	public static final int listitem_drop_down = 0x7f0200e4;
	public static final int listitem_drop_up = 0x7f0200e5;
	public static final int listview_line_color = 0x7f0200e6;
	public static final int login_bt_verify = 0x7f0200e7;
	public static final int login_et_bg = 0x7f0200e8;
	public static final int map_location_marker = 0x7f0200e9;
	public static final int marker_poi_location_id = 0x7f0200ea;
	public static final int marker_user_location = 0x7f0200eb;
	public static final int marker_work_navi = 0x7f0200ec;
	public static final int mask = 0x7f0200ed;
	/**
	 * The base of this group ends in _btn (0x00ee), which sorts before _focused (0x00ef), _normal
	 * (0x00f0) and _pressed (0x00f1).
	 */
	public static final int mm_title_back_btn = 0x7f0200ee;
	public static final int mm_title_back_focused = 0x7f0200ef;
	public static final int mm_title_back_normal = 0x7f0200f0;
	public static final int mm_title_back_pressed = 0x7f0200f1;
	public static final int mmtitle_bg_alpha = 0x7f0200f2;
	public static final int pc_arrow = 0x7f0200f3;
	public static final int pc_fav = 0x7f0200f4;
	public static final int pc_history_des = 0x7f0200f5;
	public static final int pc_receive_des = 0x7f0200f6;
	public static final int pc_setting = 0x7f0200f7;
	public static final int personinfo_background = 0x7f0200f8;
	public static final int poi_around = 0x7f0200f9;
	public static final int poi_favorited = 0x7f0200fa;
	public static final int poi_un_favorite = 0x7f0200fb;
	/**
	 * The popupwindow groups are ordered above, bottom, center by letter, each as base, _normal,
	 * _pressed, covering 0x00fc to 0x0104; the order does not reflect any screen position the
	 * words name.
	 */
	public static final int popupwindow_above_button_sharp = 0x7f0200fc;
	public static final int popupwindow_above_button_sharp_normal = 0x7f0200fd;
	public static final int popupwindow_above_button_sharp_pressed = 0x7f0200fe;
	public static final int popupwindow_bottom_button_sharp = 0x7f0200ff;
	public static final int popupwindow_bottom_button_sharp_normal = 0x7f020100;
	public static final int popupwindow_bottom_button_sharp_pressed = 0x7f020101;
	public static final int popupwindow_center_button_sharp = 0x7f020102;
	public static final int popupwindow_center_button_sharp_normal = 0x7f020103;
	public static final int popupwindow_center_button_sharp_pressed = 0x7f020104;
	public static final int progressbar_mini = 0x7f020105;
	/**
	 * real_traffic_disabled (0x0106) precedes real_traffic_enable (0x0109) because 'd' sorts
	 * before 'e', and each keeps its own _normal and _pressed pair right after it.
	 */
	public static final int real_traffic_disabled = 0x7f020106;
	public static final int real_traffic_disabled_normal = 0x7f020107;
	public static final int real_traffic_disabled_pressed = 0x7f020108;
	public static final int real_traffic_enable = 0x7f020109;
	public static final int real_traffic_enable_normal = 0x7f02010a;
	public static final int real_traffic_enable_pressed = 0x7f02010b;
	public static final int route_plan_list_grabber = 0x7f02010c;
	/**
	 * The three route_plan_set_waypoi_ entries run end, middle, start (0x010d to 0x010f) in letter
	 * order, not in the order of a route.
	 */
	public static final int route_plan_set_waypoi_end = 0x7f02010d;
	public static final int route_plan_set_waypoi_middle = 0x7f02010e;
	public static final int route_plan_set_waypoi_start = 0x7f02010f;
	public static final int search_copy = 0x7f020110;
	public static final int search_dest_hisroty = 0x7f020111;
	public static final int search_keyword = 0x7f020112;
	public static final int set_about = 0x7f020113;
	public static final int set_debugmode = 0x7f020114;
	public static final int set_update = 0x7f020115;
	public static final int set_warninfo = 0x7f020116;
	public static final int start = 0x7f020117;
	public static final int text_field_background = 0x7f020118;
	public static final int textfield_search = 0x7f020119;
	public static final int textfield_search_empty = 0x7f02011a;
	public static final int textfield_search_selected = 0x7f02011b;
	public static final int titlebar_background = 0x7f02011c;
	public static final int yw_1222 = 0x7f02011d;
	public static final int zoom_down = 0x7f02011e;
	public static final int zoom_down_day = 0x7f02011f;
	public static final int zoom_down_day_disable = 0x7f020120;
	public static final int zoom_down_day_normal = 0x7f020121;
	public static final int zoom_down_disable = 0x7f020122;
	public static final int zoom_down_normal = 0x7f020123;
	public static final int zoom_up = 0x7f020124;
	public static final int zoom_up_day = 0x7f020125;
	public static final int zoom_up_day_disable = 0x7f020126;
	public static final int zoom_up_day_normal = 0x7f020127;
	public static final int zoom_up_disable = 0x7f020128;
	/**
	 * zoom_up_normal holds the highest index, 0x0129 (297), so the class declares 298 drawable
	 * identifiers from 0x0000 upward.
	 */
	public static final int zoom_up_normal = 0x7f020129;
}
