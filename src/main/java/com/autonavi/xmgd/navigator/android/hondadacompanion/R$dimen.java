/*
 * Maps dimension resource names to int identifiers for getDimension, getDimensionPixelSize and
 * similar lookups, which convert the stored size to pixels for the current display. Each value is
 * 0x7f for the app package, type byte 0x05 for dimensions and a 16-bit entry index. The 70 entries
 * span 0x0000 to 0x0045 without a gap, but not in one run. As constant variables the numbers are
 * inlined into reading classes and hold only for the resource table built with them.
 */
package com.autonavi.xmgd.navigator.android.hondadacompanion;

public final class R$dimen {
	/**
	 * about_list_small_text_size opens the second, name-ordered run at 0x0008 and precedes
	 * about_list_text_size (0x0009) because after the shared prefix 's' sorts before 't'.
	 */
	public static final int about_list_small_text_size = 0x7f050008;
	public static final int about_list_text_size = 0x7f050009;
	/**
	 * Entries 0x0000 to 0x0007 belong to eight names spread through the list: both activity
	 * margins, pc_info_bg_height, text_size_search_result_poi_name and the four tx_weather_
	 * dimensions; the remaining 62 names run from 0x0008 to 0x0045 in name order.
	 */
	public static final int activity_horizontal_margin = 0x7f050000;
	public static final int activity_vertical_margin = 0x7f050001;
	public static final int around_main_type_text_size = 0x7f05000a;
	public static final int around_sub_type_text_size = 0x7f05000b;
	public static final int btn_default_button_textsize = 0x7f05000c;
	public static final int button_text_size = 0x7f05000d;
	public static final int dialog_content_text_size = 0x7f05000e;
	public static final int edittext_text_size = 0x7f05000f;
	public static final int fav_bottombar_img_size = 0x7f050010;
	public static final int fav_bottombar_text_size = 0x7f050011;
	public static final int gddialog_corner_size = 0x7f050012;
	public static final int gddialog_message_text_size = 0x7f050013;
	public static final int gddialog_title_text_size = 0x7f050014;
	public static final int gdtitle_height = 0x7f050015;
	public static final int gdtitle_padding = 0x7f050016;
	public static final int gdtitle_right_btn_height = 0x7f050017;
	public static final int gdtitle_right_btn_magin_right = 0x7f050018;
	public static final int gdtitle_text_size = 0x7f050019;
	public static final int image_text_button_text_size = 0x7f05001a;
	public static final int item_padding = 0x7f05001b;
	public static final int listview_footer_clear_record_height = 0x7f05001c;
	public static final int listview_footer_clear_record_textsize = 0x7f05001d;
	public static final int map_btn_width = 0x7f05001e;
	public static final int map_margin_right = 0x7f05001f;
	public static final int pc_arrow_height = 0x7f050020;
	public static final int pc_arrow_width = 0x7f050021;
	public static final int pc_img_height = 0x7f050022;
	public static final int pc_img_width = 0x7f050023;
	/**
	 * pc_info_bg_height is 0x0002, while its neighbours pc_img_width and pc_info_head_height are
	 * 0x0023 and 0x0024, so the pc_ group is not one contiguous block of values.
	 */
	public static final int pc_info_bg_height = 0x7f050002;
	public static final int pc_info_head_height = 0x7f050024;
	public static final int pc_info_head_magin_size = 0x7f050025;
	public static final int pc_info_head_width = 0x7f050026;
	public static final int pc_list_item_gap = 0x7f050027;
	public static final int pc_list_item_height = 0x7f050028;
	public static final int pc_list_item_magin_size = 0x7f050029;
	public static final int pc_list_line_gap_left = 0x7f05002a;
	public static final int pc_list_popupwindow_text_size = 0x7f05002b;
	public static final int pc_list_text_gap = 0x7f05002c;
	public static final int pc_list_text_size = 0x7f05002d;
	public static final int pc_text_img_gap = 0x7f05002e;
	public static final int poi_area_text_size = 0x7f05002f;
	public static final int poi_item_right_size = 0x7f050030;
	public static final int poi_item_size = 0x7f050031;
	public static final int poi_name_text_size = 0x7f050032;
	public static final int route_plan_list_margin = 0x7f050033;
	public static final int route_plan_listview_textsize = 0x7f050034;
	public static final int route_plan_set_poi_del_height = 0x7f050035;
	public static final int route_plan_set_poi_item_height = 0x7f050036;
	public static final int search_item_height = 0x7f050037;
	public static final int search_item_name_height = 0x7f050038;
	public static final int search_result_distance_min_width = 0x7f050039;
	public static final int text_size_overview_navi = 0x7f05003a;
	public static final int text_size_overview_send2car = 0x7f05003b;
	public static final int text_size_search_result_address = 0x7f05003c;
	/**
	 * text_size_search_result_poi_name is 0x0003, while the names listed either side of it are
	 * 0x003c and 0x003d, so sorting this class by value separates it from the other search-result
	 * sizes.
	 */
	public static final int text_size_search_result_poi_name = 0x7f050003;
	public static final int textview_left_drawable_padding = 0x7f05003d;
	public static final int textview_top_drawable_padding = 0x7f05003e;
	public static final int toast_min_heigh = 0x7f05003f;
	public static final int toast_min_width = 0x7f050040;
	public static final int toast_text_size = 0x7f050041;
	public static final int tv_app_checkupdate_info_size = 0x7f050042;
	public static final int tx_weather_layout_height = 0x7f050004;
	public static final int tx_weather_temperature_marginbottom = 0x7f050005;
	public static final int tx_weather_temperature_margintop = 0x7f050006;
	public static final int tx_weather_temperature_textsize = 0x7f050007;
	public static final int view_margin = 0x7f050043;
	public static final int warn_button_height = 0x7f050044;
	/**
	 * warn_button_text_size holds the highest index, 0x0045 (69), which with index zero gives the
	 * 70 dimension identifiers declared here.
	 */
	public static final int warn_button_text_size = 0x7f050045;
}
