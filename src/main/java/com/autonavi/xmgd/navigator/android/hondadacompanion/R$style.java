/*
 * Maps style and theme names to identifiers of type byte 0x07, entries 0x0000 to 0x000e, for
 * setTheme and style references.
 */
package com.autonavi.xmgd.navigator.android.hondadacompanion;

public final class R$style {
	/**
	 * AnimationActivity (0x0001) and AppBaseTheme (0x0000) break name order; after them names
	 * follow character order, capitalised ones first, and gdDialog (0x000c) precedes
	 * gd_button_style (0x000d) because 'D' sorts before '_'.
	 */
	public static final int AnimationActivity = 0x7f070001;
	public static final int AppBaseTheme = 0x7f070000;
	public static final int AppTheme = 0x7f070002;
	public static final int GdSpinnerStyle = 0x7f070003;
	public static final int ProgressBar_Mini = 0x7f070004;
	public static final int Transparent = 0x7f070005;
	public static final int WarnAppTheme = 0x7f070006;
	public static final int da_button_style = 0x7f070007;
	public static final int dialogContentTheme = 0x7f070008;
	public static final int edittext_password_style = 0x7f070009;
	public static final int edittext_style = 0x7f07000a;
	public static final int edittext_style_2_search = 0x7f07000b;
	public static final int gdDialog = 0x7f07000c;
	public static final int gd_button_style = 0x7f07000d;
	public static final int input_text_style = 0x7f07000e;
}
