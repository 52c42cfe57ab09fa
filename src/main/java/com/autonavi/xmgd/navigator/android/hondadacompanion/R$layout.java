/*
 * Maps layout names to int identifiers for setContentView, LayoutInflater.inflate and include
 * references. Each value is 0x7f for the app package, type byte 0x03 for layouts and a 16-bit
 * entry index. The 52 entries run from 0x0000 to 0x0033 without a gap, in the same character order
 * as the names. The values are inlined into readers, so adding a layout that sorts early renumbers
 * all later ones in the next build.
 */
package com.autonavi.xmgd.navigator.android.hondadacompanion;

public final class R$layout {
	public static final int activity_about = 0x7f030000;
	public static final int activity_aroundsearch = 0x7f030001;
	public static final int activity_capture = 0x7f030002;
	public static final int activity_da_setting = 0x7f030003;
	public static final int activity_factory_mode = 0x7f030004;
	public static final int activity_history_destination = 0x7f030005;
	public static final int activity_home_page = 0x7f030006;
	public static final int activity_invoice = 0x7f030007;
	public static final int activity_login = 0x7f030008;
	public static final int activity_main = 0x7f030009;
	public static final int activity_map_car_position = 0x7f03000a;
	public static final int activity_map_guide = 0x7f03000b;
	public static final int activity_map_whole = 0x7f03000c;
	public static final int activity_my_fav = 0x7f03000d;
	public static final int activity_person_center = 0x7f03000e;
	public static final int activity_received_destination = 0x7f03000f;
	/**
	 * activity_received_destionation_dialog (0x0010) follows activity_received_destination
	 * (0x000f) because at the sixth character of the stem 'n' sorts before 'o'.
	 */
	public static final int activity_received_destionation_dialog = 0x7f030010;
	public static final int activity_route_plan = 0x7f030011;
	public static final int activity_search = 0x7f030012;
	public static final int activity_search_result = 0x7f030013;
	public static final int activity_service_clause = 0x7f030014;
	public static final int activity_suggest_city = 0x7f030015;
	public static final int activity_title = 0x7f030016;
	public static final int activity_view_map = 0x7f030017;
	public static final int activity_view_poi = 0x7f030018;
	public static final int activity_warn = 0x7f030019;
	/**
	 * gd_toast_layout takes 0x001a because the 26 activity_ layouts fill 0x0000 to 0x0019 ahead of
	 * it.
	 */
	public static final int gd_toast_layout = 0x7f03001a;
	public static final int home_page_weather = 0x7f03001b;
	public static final int item_aroundsearch_group = 0x7f03001c;
	public static final int item_home_page = 0x7f03001d;
	public static final int item_search_keyword = 0x7f03001e;
	public static final int item_search_result = 0x7f03001f;
	public static final int item_search_result_footer = 0x7f030020;
	public static final int item_suggest_city = 0x7f030021;
	public static final int item_suggest_city_header = 0x7f030022;
	public static final int line_layout = 0x7f030023;
	public static final int listview_footer_textview = 0x7f030024;
	public static final int poi_list_item = 0x7f030025;
	public static final int route_plan_set_poi_item = 0x7f030026;
	public static final int route_plan_set_poi_listview_item = 0x7f030027;
	public static final int route_plan_set_poi_midline = 0x7f030028;
	public static final int search_keyword_inputs = 0x7f030029;
	public static final int selectpic_popupwindow = 0x7f03002a;
	public static final int view_check_appupdate_dialog = 0x7f03002b;
	/**
	 * view_gddialog (0x002c) sorts before view_gdtitle (0x002d) and view_gdtitle_routeplan
	 * (0x002e), since 'd' precedes 't' and a prefix orders before its extensions.
	 */
	public static final int view_gddialog = 0x7f03002c;
	public static final int view_gdtitle = 0x7f03002d;
	public static final int view_gdtitle_routeplan = 0x7f03002e;
	public static final int view_image_text_button = 0x7f03002f;
	public static final int view_person_info = 0x7f030030;
	public static final int view_poi_info = 0x7f030031;
	public static final int view_routeplan_poi = 0x7f030032;
	/**
	 * view_zoom_button holds the highest index, 0x0033 (51), giving the 52 layouts declared here.
	 */
	public static final int view_zoom_button = 0x7f030033;
}
