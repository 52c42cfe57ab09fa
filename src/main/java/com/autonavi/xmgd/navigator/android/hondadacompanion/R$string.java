/*
 * Maps string resource names to int identifiers for getString, getText, setText and similar calls.
 * Each value is 0x7f for the app package, type byte 0x0b for strings and a 16-bit entry index. The
 * 242 entries run without a gap from 0x0000 to 0x00f1 in character order of their names, where
 * uppercase letters and '_' sort before lowercase ones. The text each identifier selects is held
 * in the resource table, not here. As inlined constants, the values are valid only with the table
 * built alongside them.
 */
package com.autonavi.xmgd.navigator.android.hondadacompanion;

public final class R$string {
	/**
	 * action_settings opens the sequence at 0x0000; inserting a string that sorts earlier would
	 * shift all 242 indices by one in the next build.
	 */
	public static final int action_settings = 0x7f0b0000;
	public static final int app_id = 0x7f0b0001;
	public static final int app_name = 0x7f0b0002;
	public static final int btn_dialog_submit = 0x7f0b0003;
	/**
	 * btn_diglog_cancel (0x0004) follows btn_dialog_submit (0x0003) because at the third letter of
	 * the second word 'a' sorts before 'g'.
	 */
	public static final int btn_diglog_cancel = 0x7f0b0004;
	public static final int btn_logout = 0x7f0b0005;
	public static final int build_code = 0x7f0b0006;
	/**
	 * The four crash_ strings take 0x0007 to 0x000a in the order dialog_operate_text, dialog_text,
	 * notif_text, notif_title, since "dialog" precedes "notif" and "operate" precedes "text".
	 */
	public static final int crash_dialog_operate_text = 0x7f0b0007;
	public static final int crash_dialog_text = 0x7f0b0008;
	public static final int crash_notif_text = 0x7f0b0009;
	public static final int crash_notif_title = 0x7f0b000a;
	public static final int dialog_check_updateapp_size = 0x7f0b000b;
	public static final int dialog_check_updateapp_version = 0x7f0b000c;
	public static final int dialog_delete_history_cancel = 0x7f0b000d;
	public static final int dialog_delete_history_confirm = 0x7f0b000e;
	public static final int dialog_delete_history_message = 0x7f0b000f;
	public static final int dialog_delete_msg = 0x7f0b0010;
	public static final int dialog_delete_negative_btn = 0x7f0b0011;
	public static final int dialog_delete_positive_btn = 0x7f0b0012;
	public static final int dialog_load_app_size = 0x7f0b0013;
	public static final int dialog_logout_cancel = 0x7f0b0014;
	public static final int dialog_logout_confirm = 0x7f0b0015;
	public static final int dialog_logout_ing = 0x7f0b0016;
	public static final int dialog_logout_message = 0x7f0b0017;
	public static final int et_hint_search = 0x7f0b0018;
	public static final int gddialog_invalid_invoice_url = 0x7f0b0019;
	public static final int gddialog_open_location_msg = 0x7f0b001a;
	public static final int gddialog_send_msg = 0x7f0b001b;
	public static final int gddialog_tv_title = 0x7f0b001c;
	public static final int gdtitle_right_btn_check_all = 0x7f0b001d;
	public static final int gdtitle_right_btn_edit = 0x7f0b001e;
	public static final int gdtitle_right_btn_invert_check = 0x7f0b001f;
	public static final int header_suggest_city = 0x7f0b0020;
	public static final int hello_world = 0x7f0b0021;
	public static final int hint_input_keyword = 0x7f0b0022;
	public static final int hint_input_phone = 0x7f0b0023;
	public static final int hint_input_verification_code = 0x7f0b0024;
	/**
	 * menu_settings here (0x7f0b0025) and the id of the same name (0x7f0a00cc) differ in type byte
	 * and index, so the string class must be used when text is wanted.
	 */
	public static final int menu_settings = 0x7f0b0025;
	public static final int network_status = 0x7f0b0026;
	/**
	 * The twelve preference_ strings group by the word after the prefix (default, dialog_title,
	 * key, title), so the pitch, speed and volume strings of one group are adjacent, not the
	 * entries for one setting; dialog_title has only speed and volume.
	 */
	public static final int preference_default_tts_pitch = 0x7f0b0027;
	public static final int preference_default_tts_role = 0x7f0b0028;
	public static final int preference_default_tts_speed = 0x7f0b0029;
	public static final int preference_default_tts_volume = 0x7f0b002a;
	public static final int preference_dialog_title_tts_speed = 0x7f0b002b;
	public static final int preference_dialog_title_tts_volume = 0x7f0b002c;
	public static final int preference_key_tts_pitch = 0x7f0b002d;
	public static final int preference_key_tts_speed = 0x7f0b002e;
	public static final int preference_key_tts_volume = 0x7f0b002f;
	public static final int preference_title_tts_pitch = 0x7f0b0030;
	public static final int preference_title_tts_speed = 0x7f0b0031;
	public static final int preference_title_tts_volume = 0x7f0b0032;
	public static final int process_refreshing = 0x7f0b0033;
	public static final int process_syncing = 0x7f0b0034;
	public static final int read_category_list = 0x7f0b0035;
	public static final int scan_text = 0x7f0b0036;
	/**
	 * title_activity_Mipca_Capture (0x0037) precedes title_activity_about (0x0038) because the
	 * uppercase 'M' (0x4d) sorts before every lowercase letter.
	 */
	public static final int title_activity_Mipca_Capture = 0x7f0b0037;
	public static final int title_activity_about = 0x7f0b0038;
	public static final int title_activity_da_setting = 0x7f0b0039;
	public static final int title_activity_factory_mode = 0x7f0b003a;
	public static final int title_activity_history_destination = 0x7f0b003b;
	public static final int title_activity_my_fav = 0x7f0b003c;
	public static final int title_activity_person_center = 0x7f0b003d;
	public static final int title_activity_received_destination = 0x7f0b003e;
	public static final int title_activity_received_destionation_dialog = 0x7f0b003f;
	public static final int title_activity_service_clause = 0x7f0b0040;
	public static final int title_activity_warn = 0x7f0b0041;
	public static final int title_login = 0x7f0b0042;
	public static final int toast_arrive_destination = 0x7f0b0043;
	public static final int toast_been_logout = 0x7f0b0044;
	/**
	 * The toast_caculate_route family fills 0x0045 to 0x004b: the bare name, then _error, the
	 * three _fail_for_no_bind_ strings (awaypoint, dest, start), _fail_for_timeout and _success.
	 */
	public static final int toast_caculate_route = 0x7f0b0045;
	public static final int toast_caculate_route_error = 0x7f0b0046;
	public static final int toast_caculate_route_fail_for_no_bind_awaypoint = 0x7f0b0047;
	public static final int toast_caculate_route_fail_for_no_bind_dest = 0x7f0b0048;
	public static final int toast_caculate_route_fail_for_no_bind_start = 0x7f0b0049;
	public static final int toast_caculate_route_fail_for_timeout = 0x7f0b004a;
	public static final int toast_caculate_route_success = 0x7f0b004b;
	public static final int toast_can_not_find_car = 0x7f0b004c;
	public static final int toast_cannot_get_poiinfo_with_error = 0x7f0b004d;
	public static final int toast_cannot_get_poiinfo_with_location = 0x7f0b004e;
	public static final int toast_cannot_get_poiinfo_with_query = 0x7f0b004f;
	public static final int toast_check_update = 0x7f0b0050;
	public static final int toast_check_update_failure = 0x7f0b0051;
	public static final int toast_currentcity_location_failure = 0x7f0b0052;
	public static final int toast_currentcity_location_success = 0x7f0b0053;
	public static final int toast_do_search_query = 0x7f0b0054;
	public static final int toast_drive_too_fast = 0x7f0b0055;
	public static final int toast_end_way_point = 0x7f0b0056;
	/**
	 * toast_error_code_901 (0x0057) precedes toast_error_code_other (0x0058) because a digit sorts
	 * before any letter.
	 */
	public static final int toast_error_code_901 = 0x7f0b0057;
	public static final int toast_error_code_other = 0x7f0b0058;
	public static final int toast_error_key = 0x7f0b0059;
	public static final int toast_error_network = 0x7f0b005a;
	public static final int toast_error_other = 0x7f0b005b;
	public static final int toast_error_sms_max_times = 0x7f0b005c;
	public static final int toast_finding_car = 0x7f0b005d;
	public static final int toast_finding_car_error = 0x7f0b005e;
	public static final int toast_full_way_point = 0x7f0b005f;
	public static final int toast_is_latest_version = 0x7f0b0060;
	public static final int toast_network_error = 0x7f0b0061;
	public static final int toast_network_parse_error = 0x7f0b0062;
	public static final int toast_no_search_result = 0x7f0b0063;
	public static final int toast_not_find_car = 0x7f0b0064;
	public static final int toast_parse_error = 0x7f0b0065;
	public static final int toast_please_set_company = 0x7f0b0066;
	public static final int toast_please_set_home = 0x7f0b0067;
	public static final int toast_please_type_in_keyword = 0x7f0b0068;
	public static final int toast_refresh_error = 0x7f0b0069;
	public static final int toast_refresh_success = 0x7f0b006a;
	public static final int toast_require_aroundcategory = 0x7f0b006b;
	public static final int toast_require_keyword = 0x7f0b006c;
	public static final int toast_restart_by_factory_mode = 0x7f0b006d;
	public static final int toast_route_fail_no_located = 0x7f0b006e;
	public static final int toast_route_plan = 0x7f0b006f;
	public static final int toast_route_plan_error = 0x7f0b0070;
	/**
	 * toast_route_plan_ing (0x0071) and toast_route_planing (0x0073) are separate strings; '_'
	 * sorts before 'i', so toast_route_plan_tip (0x0072) falls between them.
	 */
	public static final int toast_route_plan_ing = 0x7f0b0071;
	public static final int toast_route_plan_tip = 0x7f0b0072;
	public static final int toast_route_planing = 0x7f0b0073;
	public static final int toast_search_un_location = 0x7f0b0074;
	public static final int toast_send2car_error = 0x7f0b0075;
	public static final int toast_send2car_overview_success = 0x7f0b0076;
	public static final int toast_send2car_success = 0x7f0b0077;
	public static final int toast_send2car_unlogin = 0x7f0b0078;
	public static final int toast_send_to_car = 0x7f0b0079;
	public static final int toast_set_end_point = 0x7f0b007a;
	public static final int toast_set_start_point = 0x7f0b007b;
	public static final int toast_show_debug_mode = 0x7f0b007c;
	public static final int toast_start_end_point = 0x7f0b007d;
	public static final int toast_start_way_point = 0x7f0b007e;
	public static final int toast_sync_error = 0x7f0b007f;
	public static final int toast_sync_success = 0x7f0b0080;
	public static final int toast_un_location = 0x7f0b0081;
	public static final int toast_unkonw_error = 0x7f0b0082;
	public static final int toast_unset_company_poi = 0x7f0b0083;
	public static final int toast_unset_end_point = 0x7f0b0084;
	public static final int toast_unset_home_poi = 0x7f0b0085;
	public static final int toast_unset_start_point = 0x7f0b0086;
	public static final int toast_walk_too_fast = 0x7f0b0087;
	public static final int toast_weather_failure_err = 0x7f0b0088;
	public static final int toast_weather_network_err = 0x7f0b0089;
	public static final int toast_weather_request_err = 0x7f0b008a;
	public static final int toast_weather_success = 0x7f0b008b;
	public static final int tv_city_location_err = 0x7f0b008c;
	public static final int tv_feature = 0x7f0b008d;
	public static final int tv_feature_uncomfortable = 0x7f0b008e;
	public static final int tv_my_location = 0x7f0b008f;
	public static final int tv_undefine = 0x7f0b0090;
	public static final int tv_undefine_weather = 0x7f0b0091;
	public static final int tx_about = 0x7f0b0092;
	public static final int tx_accept = 0x7f0b0093;
	public static final int tx_add_2_journey = 0x7f0b0094;
	public static final int tx_around_category = 0x7f0b0095;
	public static final int tx_clear_record = 0x7f0b0096;
	public static final int tx_debugmode = 0x7f0b0097;
	public static final int tx_delete = 0x7f0b0098;
	public static final int tx_dest = 0x7f0b0099;
	public static final int tx_factory_mode_daily = 0x7f0b009a;
	public static final int tx_factory_mode_formal = 0x7f0b009b;
	public static final int tx_factory_mode_server = 0x7f0b009c;
	public static final int tx_factory_mode_test = 0x7f0b009d;
	public static final int tx_fav = 0x7f0b009e;
	public static final int tx_history_destination = 0x7f0b009f;
	public static final int tx_i_know = 0x7f0b00a0;
	public static final int tx_input_legal_phone_number = 0x7f0b00a1;
	public static final int tx_invalid_vc_code = 0x7f0b00a2;
	public static final int tx_invoice = 0x7f0b00a3;
	public static final int tx_invoice_confirm = 0x7f0b00a4;
	public static final int tx_invoice_start_up_camera_failed = 0x7f0b00a5;
	public static final int tx_invoice_tx_open_camera = 0x7f0b00a6;
	public static final int tx_item_codescan = 0x7f0b00a7;
	public static final int tx_item_go_to = 0x7f0b00a8;
	public static final int tx_item_map = 0x7f0b00a9;
	public static final int tx_item_my_car = 0x7f0b00aa;
	public static final int tx_item_nearby = 0x7f0b00ab;
	public static final int tx_item_route_plan = 0x7f0b00ac;
	public static final int tx_item_user_center = 0x7f0b00ad;
	public static final int tx_login = 0x7f0b00ae;
	public static final int tx_my_car_position = 0x7f0b00af;
	public static final int tx_navi_on_foot = 0x7f0b00b0;
	public static final int tx_navigation_on_foot = 0x7f0b00b1;
	public static final int tx_no_remind = 0x7f0b00b2;
	public static final int tx_nofav_data = 0x7f0b00b3;
	public static final int tx_nohis_data = 0x7f0b00b4;
	public static final int tx_norev_data = 0x7f0b00b5;
	public static final int tx_notify_auto_start_permissioin = 0x7f0b00b6;
	/**
	 * After tx_overview_whole_cost (0x00b7) come the two distance strings, meter then mile
	 * (0x00b8, 0x00b9), and the three predict strings: hour, hour_and_minute, minute (0x00ba to
	 * 0x00bc), where the bare hour sorts before its longer extension.
	 */
	public static final int tx_overview_whole_cost = 0x7f0b00b7;
	public static final int tx_overview_whole_distance_meter = 0x7f0b00b8;
	public static final int tx_overview_whole_distance_mile = 0x7f0b00b9;
	public static final int tx_overview_whole_predict_hour = 0x7f0b00ba;
	public static final int tx_overview_whole_predict_hour_and_minute = 0x7f0b00bb;
	public static final int tx_overview_whole_predict_minute = 0x7f0b00bc;
	public static final int tx_please_input_start = 0x7f0b00bd;
	public static final int tx_poi_fav = 0x7f0b00be;
	public static final int tx_poi_un_fav = 0x7f0b00bf;
	public static final int tx_receive_destination = 0x7f0b00c0;
	public static final int tx_refresh = 0x7f0b00c1;
	public static final int tx_reject = 0x7f0b00c2;
	public static final int tx_require_verification_code = 0x7f0b00c3;
	public static final int tx_route_overview = 0x7f0b00c4;
	/**
	 * tx_route_plan_setDest (0x00c6) and tx_route_plan_setWayPoint (0x00c7) precede
	 * tx_route_plan_setstart (0x00c8) because uppercase 'D' and 'W' sort before lowercase 's'.
	 */
	public static final int tx_route_plan_mylocation = 0x7f0b00c5;
	public static final int tx_route_plan_setDest = 0x7f0b00c6;
	public static final int tx_route_plan_setWayPoint = 0x7f0b00c7;
	public static final int tx_route_plan_setstart = 0x7f0b00c8;
	public static final int tx_route_plan_start_off = 0x7f0b00c9;
	public static final int tx_route_plan_unlocation = 0x7f0b00ca;
	public static final int tx_search_food = 0x7f0b00cb;
	public static final int tx_search_go_company = 0x7f0b00cc;
	public static final int tx_search_go_favorite = 0x7f0b00cd;
	public static final int tx_search_go_home = 0x7f0b00ce;
	public static final int tx_search_go_select_in_map = 0x7f0b00cf;
	public static final int tx_search_more = 0x7f0b00d0;
	public static final int tx_search_my_location = 0x7f0b00d1;
	public static final int tx_search_park = 0x7f0b00d2;
	public static final int tx_search_petrol_station = 0x7f0b00d3;
	public static final int tx_search_result = 0x7f0b00d4;
	public static final int tx_send_2_car = 0x7f0b00d5;
	public static final int tx_service_clause = 0x7f0b00d6;
	/**
	 * The tx_service_tel strings run tel, call, cancel, num (0x00d7 to 0x00da): the bare name
	 * first, then the suffixes by letter.
	 */
	public static final int tx_service_tel = 0x7f0b00d7;
	public static final int tx_service_tel_call = 0x7f0b00d8;
	public static final int tx_service_tel_cancel = 0x7f0b00d9;
	public static final int tx_service_tel_num = 0x7f0b00da;
	public static final int tx_setting = 0x7f0b00db;
	public static final int tx_soft_version = 0x7f0b00dc;
	public static final int tx_start = 0x7f0b00dd;
	public static final int tx_synchronization = 0x7f0b00de;
	public static final int tx_title_set_company = 0x7f0b00df;
	public static final int tx_title_set_home = 0x7f0b00e0;
	public static final int tx_update = 0x7f0b00e1;
	public static final int tx_update_userinfo_error = 0x7f0b00e2;
	public static final int tx_view_destination_poi = 0x7f0b00e3;
	public static final int tx_view_search_result_load_more = 0x7f0b00e4;
	public static final int tx_view_search_result_poi = 0x7f0b00e5;
	public static final int tx_walk_plan_set_dest = 0x7f0b00e6;
	public static final int tx_walking_route = 0x7f0b00e7;
	public static final int tx_warn_info = 0x7f0b00e8;
	public static final int tx_warn_line1 = 0x7f0b00e9;
	public static final int tx_warn_line2_left = 0x7f0b00ea;
	public static final int tx_warn_line2_right = 0x7f0b00eb;
	public static final int tx_warn_line3 = 0x7f0b00ec;
	public static final int tx_warninfo = 0x7f0b00ed;
	public static final int tx_whole_view_reset = 0x7f0b00ee;
	public static final int window_cancel = 0x7f0b00ef;
	public static final int window_pick_photo = 0x7f0b00f0;
	/**
	 * window_take_photo holds the last index, 0x00f1 (241), so the class declares 242 string
	 * identifiers from 0x0000 upward.
	 */
	public static final int window_take_photo = 0x7f0b00f1;
}
