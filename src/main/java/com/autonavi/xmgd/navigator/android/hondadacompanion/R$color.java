/*
 * Maps color resource names to int identifiers for Resources lookups such as getColor or a view's
 * text-color setters. Each value packs 0x7f, the app's own package, then type byte 0x09 for
 * colors, then a 16-bit entry index. Each field is a static final int with a constant initializer,
 * so Java copies the number into every class that reads it. A changed value therefore only reaches
 * callers rebuilt against the same resource table.
 */
package com.autonavi.xmgd.navigator.android.hondadacompanion;

public final class R$color {
	public static final int btn_default_button_textcolor_enable = 0x7f090000;
	public static final int btn_default_button_textcolor_normal = 0x7f090001;
	public static final int btn_default_button_textcolor_press = 0x7f090002;
	public static final int btn_default_img_text_button_textcolor_enable = 0x7f090003;
	public static final int btn_default_img_text_button_textcolor_normal = 0x7f090004;
	public static final int btn_default_img_text_button_textcolor_press = 0x7f090005;
	public static final int btn_dialog_text_color = 0x7f090006;
	public static final int btn_login_text_color = 0x7f090007;
	public static final int btn_verification_code_text_color = 0x7f090008;
	/**
	 * button_text takes the last index, 0x27 (39), though it sits among the b names; every other
	 * entry from 0x00 to 0x26 follows name order, so a value cannot be inferred from a name's
	 * position in this list.
	 */
	public static final int button_text = 0x7f090027;
	/**
	 * content_color is 0x09 and not 0x0a because button_text, just above, sits outside the
	 * sequence; the 40 names here fill 0x00 to 0x27 with no gap and no repeat.
	 */
	public static final int content_color = 0x7f090009;
	public static final int defalut_text_color = 0x7f09000a;
	public static final int dialog_bg_color = 0x7f09000b;
	public static final int et_texthintcolor_gray = 0x7f09000c;
	public static final int gap_line_gray = 0x7f09000d;
	public static final int gd_background_dark = 0x7f09000e;
	public static final int gd_background_half_transparent_dark = 0x7f09000f;
	public static final int gd_background_search = 0x7f090010;
	public static final int gd_background_white = 0x7f090011;
	public static final int gdtitle_textcolor = 0x7f090012;
	public static final int general_list_back_color = 0x7f090013;
	public static final int general_list_divider_color = 0x7f090014;
	public static final int possible_result_points = 0x7f090015;
	public static final int result_view = 0x7f090016;
	public static final int route_plan_set_poi_item_bottom_line_color = 0x7f090017;
	public static final int route_plan_set_poi_item_name_textcolor = 0x7f090018;
	public static final int routes_plan_set_poi_item_edit_hintcolor = 0x7f090019;
	public static final int routes_plan_set_poi_item_edit_name_textcolor = 0x7f09001a;
	public static final int text_color_list_footer_clear_record = 0x7f09001b;
	public static final int text_color_overview_navi = 0x7f09001c;
	public static final int text_color_overview_send2car = 0x7f09001d;
	public static final int text_color_search_result_address = 0x7f09001e;
	public static final int text_color_search_result_poi_name = 0x7f09001f;
	public static final int text_white_color = 0x7f090020;
	public static final int toast_text_color = 0x7f090021;
	public static final int transparent = 0x7f090022;
	public static final int tv_default_black = 0x7f090023;
	public static final int tv_poi_address = 0x7f090024;
	public static final int tv_poi_info_text_color = 0x7f090025;
	public static final int viewfinder_mask = 0x7f090026;
}
