/*
 * Maps view and item names to int identifiers for findViewById, layout references and similar
 * lookups. Each value is 0x7f for the app package, type byte 0x0a for ids and a 16-bit entry
 * index, from 0x0000 up to 0x00cc. Unlike most other classes here, the values do not follow name
 * order, so neighbouring names can have distant values. As constant variables they are inlined
 * into every reading class and are also legal case labels in a switch on an int.
 */
package com.autonavi.xmgd.navigator.android.hondadacompanion;

public final class R$id {
	/**
	 * about_call_btn is 0x0012 while about_version_code, listed after it, is 0x0000; the listing
	 * is by name, the numbering is not.
	 */
	public static final int about_call_btn = 0x7f0a0012;
	/**
	 * Values 0x0000 to 0x000f go to sixteen names that are in name order among themselves, from
	 * about_version_code to webview; from 0x0010 on a different order applies, as in gdtitle
	 * 0x0010, about_version_tv 0x0011, about_call_btn 0x0012.
	 */
	public static final int about_version_code = 0x7f0a0000;
	public static final int about_version_tv = 0x7f0a0011;
	public static final int agoo_info_id = 0x7f0a0055;
	public static final int area_tv = 0x7f0a00a0;
	public static final int auto_focus = 0x7f0a0001;
	public static final int bottombar = 0x7f0a0022;
	public static final int bottombar_img = 0x7f0a0024;
	public static final int bottombar_progress = 0x7f0a0023;
	public static final int bottombar_tv = 0x7f0a0025;
	public static final int btn_accept_id = 0x7f0a0077;
	public static final int btn_cancel = 0x7f0a00ac;
	public static final int btn_end_id = 0x7f0a0036;
	public static final int btn_favorite_id = 0x7f0a006b;
	public static final int btn_foods_id = 0x7f0a0065;
	public static final int btn_footer_load_more = 0x7f0a0094;
	public static final int btn_guide_id = 0x7f0a0038;
	/**
	 * btn_loc_id (0x003e) and btn_locate_id (0x0075) are separate ids, so a view looked up with
	 * one is not found with the other.
	 */
	public static final int btn_loc_id = 0x7f0a003e;
	public static final int btn_locate_id = 0x7f0a0075;
	public static final int btn_login_id = 0x7f0a0032;
	public static final int btn_more_id = 0x7f0a0068;
	public static final int btn_my_location_id = 0x7f0a006a;
	public static final int btn_park_id = 0x7f0a0067;
	public static final int btn_petrol_station_id = 0x7f0a0066;
	public static final int btn_pick_photo = 0x7f0a00ab;
	public static final int btn_real_traffic_id = 0x7f0a003d;
	public static final int btn_require_verification_code_id = 0x7f0a0031;
	public static final int btn_reset_whole_view_id = 0x7f0a0045;
	public static final int btn_route_id = 0x7f0a0037;
	public static final int btn_route_plan_start_off = 0x7f0a0060;
	public static final int btn_search_id = 0x7f0a003b;
	public static final int btn_select2route_id = 0x7f0a009b;
	public static final int btn_select_from_map_id = 0x7f0a006c;
	public static final int btn_start_id = 0x7f0a0035;
	public static final int btn_take_photo = 0x7f0a00aa;
	public static final int button_back = 0x7f0a0071;
	public static final int cb_daily_id = 0x7f0a001f;
	public static final int cb_formal_id = 0x7f0a0021;
	public static final int cb_no_remind_id = 0x7f0a007a;
	public static final int cb_pre_formal_id = 0x7f0a0020;
	public static final int check_bar = 0x7f0a0079;
	public static final int content_id = 0x7f0a002c;
	public static final int dasetting_debugswitch = 0x7f0a001d;
	public static final int dasetting_wiperswitch = 0x7f0a0018;
	/**
	 * Because decode, decode_failed and decode_succeeded are compile-time constants (0x0002 to
	 * 0x0004), code can switch on an int and use them directly as case labels.
	 */
	public static final int decode = 0x7f0a0002;
	public static final int decode_failed = 0x7f0a0003;
	public static final int decode_succeeded = 0x7f0a0004;
	public static final int dialog_cancel = 0x7f0a00b5;
	public static final int dialog_gap = 0x7f0a00b3;
	public static final int dialog_message = 0x7f0a00b4;
	public static final int dialog_submit = 0x7f0a00b6;
	public static final int dialog_title = 0x7f0a00b2;
	public static final int distance_tv = 0x7f0a009c;
	public static final int elv_aroundsearch = 0x7f0a0014;
	public static final int encode_failed = 0x7f0a0005;
	public static final int encode_succeeded = 0x7f0a0006;
	public static final int et_keyword_id = 0x7f0a0063;
	public static final int et_phone_id = 0x7f0a002e;
	public static final int et_serch_info_id = 0x7f0a003a;
	public static final int et_verification_code_id = 0x7f0a0030;
	public static final int fav_list = 0x7f0a004e;
	public static final int gap_line = 0x7f0a0078;
	/**
	 * gd_title_id (0x002d) is a different id from gdtitle (0x0010) and from the gdtitle_ entries;
	 * the underscore placement alone decides which one a lookup uses.
	 */
	public static final int gd_title_id = 0x7f0a002d;
	public static final int gdtitle = 0x7f0a0010;
	public static final int gdtitle_left = 0x7f0a00b7;
	public static final int gdtitle_right = 0x7f0a00b8;
	public static final int gdtitle_rightBtn = 0x7f0a00b9;
	/**
	 * gdtitle_routeplan_back, _bycar and _onfoot take the consecutive values 0x00bb to 0x00bd,
	 * directly after gdtitle_left, gdtitle_right, gdtitle_rightBtn and gdtitle_text at 0x00b7 to
	 * 0x00ba.
	 */
	public static final int gdtitle_routeplan_back = 0x7f0a00bb;
	public static final int gdtitle_routeplan_bycar = 0x7f0a00bc;
	public static final int gdtitle_routeplan_onfoot = 0x7f0a00bd;
	public static final int gdtitle_text = 0x7f0a00ba;
	public static final int gridview = 0x7f0a0007;
	public static final int gv_home_items_id = 0x7f0a002a;
	public static final int his_list = 0x7f0a0026;
	public static final int ib_route_plan_set_poi_item_del = 0x7f0a00a2;
	public static final int im_route_plan_add_waypoint = 0x7f0a005c;
	public static final int item_text = 0x7f0a0084;
	public static final int iv_add_2_journey_id = 0x7f0a00c2;
	public static final int iv_copyKeyWordToEt_id = 0x7f0a0086;
	public static final int iv_divide = 0x7f0a0092;
	public static final int iv_left_icon_id = 0x7f0a0085;
	public static final int iv_poi_distance_id = 0x7f0a008f;
	public static final int iv_route_plan_set_poi_midLine = 0x7f0a00a7;
	public static final int iv_send_2_car_id = 0x7f0a0048;
	public static final int launch_product_query = 0x7f0a0008;
	public static final int leftlayout = 0x7f0a009f;
	public static final int ll_Layout_id = 0x7f0a008c;
	public static final int ll_around_id = 0x7f0a00c6;
	public static final int ll_around_search_id = 0x7f0a0064;
	/**
	 * ll_bottom (0x0076) and ll_bottom_id (0x003c) are two separate ids, so code expecting one
	 * view cannot reach it through the other name.
	 */
	public static final int ll_bottom = 0x7f0a0076;
	public static final int ll_bottom_id = 0x7f0a003c;
	public static final int ll_destHistory_id = 0x7f0a0089;
	public static final int ll_favorite_id = 0x7f0a00c3;
	public static final int ll_keyWord_id = 0x7f0a0087;
	public static final int ll_key_search_id = 0x7f0a006e;
	public static final int ll_left_id = 0x7f0a004b;
	public static final int ll_mid_id = 0x7f0a004a;
	public static final int ll_navi_id = 0x7f0a0049;
	public static final int ll_right_id = 0x7f0a0046;
	public static final int ll_route_plan_id = 0x7f0a0058;
	public static final int ll_search_history_id = 0x7f0a006d;
	public static final int ll_search_id = 0x7f0a0039;
	public static final int ll_search_result_id = 0x7f0a006f;
	public static final int ll_send_2_car_id = 0x7f0a0047;
	public static final int ll_top_id = 0x7f0a0034;
	public static final int ll_user_poi_id = 0x7f0a0069;
	public static final int ll_verification_code = 0x7f0a002f;
	public static final int ll_walk_plan_id = 0x7f0a005d;
	public static final int lv_add_waypoint_left = 0x7f0a005a;
	public static final int lv_route_plan_set_poi = 0x7f0a005b;
	public static final int map = 0x7f0a0033;
	public static final int map_container = 0x7f0a0041;
	/**
	 * menu_settings holds the highest id value, 0x00cc; R$string also declares a menu_settings,
	 * but with type byte 0x0b (0x7f0b0025), so the two constants never compare equal.
	 */
	public static final int menu_settings = 0x7f0a00cc;
	public static final int name_tv = 0x7f0a00a1;
	/**
	 * network_status here (0x7f0a0017) shares its name with a string constant (0x7f0b0026); only
	 * the type byte and index tell them apart, so using the wrong class passes a valid-looking but
	 * unrelated number.
	 */
	public static final int network_status = 0x7f0a0017;
	/**
	 * nodata_tv (0x0028) and nodate_layout (0x0027) are distinct ids, one index apart despite
	 * their similar names.
	 */
	public static final int nodata_tv = 0x7f0a0028;
	public static final int nodate_layout = 0x7f0a0027;
	public static final int online_user_list_item_textview = 0x7f0a00a8;
	public static final int pc_fav_tv = 0x7f0a0050;
	public static final int pc_his_tv = 0x7f0a0051;
	public static final int pc_layout = 0x7f0a004f;
	public static final int pc_logout_btn = 0x7f0a0056;
	public static final int pc_rec_tv = 0x7f0a0052;
	public static final int pc_set_tv = 0x7f0a0053;
	public static final int personHeadBtn = 0x7f0a00bf;
	public static final int personNick = 0x7f0a00c0;
	public static final int personTel = 0x7f0a00c1;
	public static final int plus_id = 0x7f0a00ca;
	public static final int poi_fav_img = 0x7f0a00c4;
	public static final int poi_fav_tv = 0x7f0a00c5;
	public static final int poi_info_content = 0x7f0a0073;
	public static final int poi_info_id = 0x7f0a0074;
	public static final int poi_type_img = 0x7f0a009e;
	public static final int pop_layout = 0x7f0a00a9;
	public static final int preview_view = 0x7f0a0015;
	public static final int progressBar = 0x7f0a002b;
	public static final int quit = 0x7f0a0009;
	public static final int restart_preview = 0x7f0a000a;
	public static final int return_scan_result = 0x7f0a000b;
	public static final int rev_list = 0x7f0a0057;
	public static final int rightlayout = 0x7f0a0099;
	public static final int rl_bottom_id = 0x7f0a0043;
	public static final int rl_driver_plan_id = 0x7f0a0059;
	public static final int rl_homepage_weather = 0x7f0a0029;
	public static final int rl_route_plan_set_poi_item = 0x7f0a00a6;
	public static final int rl_routeplan_poi_company_id = 0x7f0a0062;
	public static final int rl_routeplan_poi_home_id = 0x7f0a0061;
	public static final int rl_routes_set_listview_item = 0x7f0a00a4;
	public static final int routes_plan_set_poi_item_change = 0x7f0a00a5;
	public static final int search_book_contents_failed = 0x7f0a000c;
	public static final int search_book_contents_succeeded = 0x7f0a000d;
	public static final int sendtocar_btn = 0x7f0a009a;
	public static final int set_about_tv = 0x7f0a001b;
	/**
	 * set_debug_tv (0x001e) and set_debug_view (0x001c) are distinct, with dasetting_debugswitch
	 * (0x001d) numbered between them although it is listed elsewhere.
	 */
	public static final int set_debug_tv = 0x7f0a001e;
	public static final int set_debug_view = 0x7f0a001c;
	public static final int set_update_tv = 0x7f0a001a;
	public static final int set_warn_tv = 0x7f0a0019;
	public static final int simplenavimap = 0x7f0a0042;
	public static final int split = 0x7f0a000e;
	public static final int sub_id = 0x7f0a00cb;
	public static final int text_id = 0x7f0a00be;
	public static final int textview_title = 0x7f0a0072;
	public static final int tv_aroundsearch_title = 0x7f0a0013;
	public static final int tv_check_update_id = 0x7f0a00b1;
	public static final int tv_group_name_id = 0x7f0a0083;
	public static final int tv_homepage_car_wash = 0x7f0a0082;
	/**
	 * The seven tv_homepage_ ids fill 0x007c to 0x0082, but not in name order: location_city 0x7c,
	 * date 0x7d, temperature 0x7e, weather 0x7f, temperature_max 0x80, temperature_min 0x81,
	 * car_wash 0x82.
	 */
	public static final int tv_homepage_date = 0x7f0a007d;
	public static final int tv_homepage_location_city = 0x7f0a007c;
	public static final int tv_homepage_temperature = 0x7f0a007e;
	public static final int tv_homepage_temperature_max = 0x7f0a0080;
	public static final int tv_homepage_temperature_min = 0x7f0a0081;
	public static final int tv_homepage_weather = 0x7f0a007f;
	public static final int tv_listview_footer_clear_record_id = 0x7f0a0098;
	public static final int tv_new_version_id = 0x7f0a0054;
	public static final int tv_opt_id = 0x7f0a0093;
	public static final int tv_package_size_id = 0x7f0a00af;
	public static final int tv_poiedit_id = 0x7f0a00c8;
	public static final int tv_poiname_id = 0x7f0a00c9;
	public static final int tv_poitype_id = 0x7f0a00c7;
	public static final int tv_route_plan_set_poi_item_name = 0x7f0a00a3;
	public static final int tv_uncheck_update_id = 0x7f0a00b0;
	public static final int tv_version_id = 0x7f0a00ad;
	public static final int tv_version_info_id = 0x7f0a00ae;
	public static final int tv_walk_dest_id = 0x7f0a005f;
	public static final int tv_walk_start_id = 0x7f0a005e;
	public static final int tv_walk_too_long = 0x7f0a0044;
	/**
	 * tx_add_2_jouryney_id (0x008e) and iv_add_2_journey_id (0x00c2) are separate ids whose stems
	 * are spelled differently, so a text search for one stem misses the other.
	 */
	public static final int tx_add_2_jouryney_id = 0x7f0a008e;
	public static final int tx_destHistory_address_id = 0x7f0a008b;
	public static final int tx_destHistory_id = 0x7f0a008a;
	public static final int tx_distance_id = 0x7f0a0040;
	public static final int tx_fee_num_id = 0x7f0a004d;
	public static final int tx_header_id = 0x7f0a0097;
	public static final int tx_keyword_id = 0x7f0a0088;
	public static final int tx_msg_id = 0x7f0a007b;
	public static final int tx_poi_address_id = 0x7f0a0091;
	public static final int tx_poi_city_id = 0x7f0a0090;
	public static final int tx_poi_name_id = 0x7f0a008d;
	public static final int tx_suggest_city_name_id = 0x7f0a0095;
	public static final int tx_suggest_city_num_id = 0x7f0a0096;
	public static final int tx_time_id = 0x7f0a004c;
	public static final int v_mid_line = 0x7f0a003f;
	public static final int viewfinder_view = 0x7f0a0016;
	public static final int warn_tv = 0x7f0a0070;
	/**
	 * webview is last by name but has value 0x000f, inside the first name-ordered block; the
	 * largest value in this class belongs to menu_settings.
	 */
	public static final int webview = 0x7f0a000f;
}
