package com.example.agoodemo;

/**
 * Wrapper class for the resource identifiers.
 */
public final class R {

    /**
     * The layout resource identifiers.
     */
    public static final class layout {
        public static final int activity_main = 0x7f030009;
    }


    /**
     * The string resource identifiers.
     */
    public static final class string {
        public static final int app_name = 0x7f0b0002;
        public static final int action_settings = 0x7f0b0000;
        public static final int hello_world = 0x7f0b0021;
    }


    /**
     * The style resource identifiers.
     */
    public static final class style {
        public static final int AppBaseTheme = 0x7f070000;
        public static final int AppTheme = 0x7f070002;
    }


    /**
     * The drawable resource identifiers.
     */
    public static final class drawable {
        public static final int yw_1222 = 0x7f02011d;
        public static final int ic_launcher = 0x7f02008b;
    }


    /**
     * The id resource identifiers.
     */
    public static final class id {
        public static final int btn_initAgoo = 0x7f0a00cd;
        public static final int btn_sendMsg1 = 0x7f0a00ce;
        public static final int btn_un_register = 0x7f0a00cf;
        public static final int textView1 = 0x7f0a00d0;
    }


    /**
     * The dimension resource identifiers.
     */
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f050000;
        public static final int activity_vertical_margin = 0x7f050001;
    }


}
