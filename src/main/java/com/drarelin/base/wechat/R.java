package com.drarelin.base.wechat;

public final class R
{
    public static final class drawable
    {
        public static final int ad_logo = 2130837504;
        public static final int ad_name = 2130837505;
        public static final int adclose1 = 2130837506;
        public static final int adclose2 = 2130837507;

        public static final int background_button = 2130837519;
        public static final int background_circle = 2130837520;

        public static final int btn_back = 2130837522;
        public static final int btn_gdt_full_close = 2130837523;
        public static final int cy1_close = 2130837524;
        public static final int gdt_banner_download = 2130837525;
        public static final int gdt_full_bg = 2130837526;
        public static final int gdt_full_border = 2130837527;
        public static final int gdt_full_chengyu1 = 2130837528;
 
    }
    public static final class layout
    {
        public static final int activity_web_view = 2130903041;

        public static final int gdt_banner = 2130903049;
        public static final int gdt_full = 2130903050;
        public static final int gdt_splash = 2130903051;
        public static final int onelistfull = 2130903093;

    }
    public static final class id
    {
        public static final int app_icon = 2131296312;
        public static final int app_logo = 2131296311;
        public static final int btn_back = 2131296270;
        public static final int btn_banner = 2131296305;
        public static final int btn_close = 2131296310;
        public static final int img_ad_logo = 2131296302;
        public static final int img_ad_name = 2131296301;
        public static final int img_background = 2131296307;
        public static final int img_banner = 2131296299;
        public static final int img_banner_bg = 2131296298;
        public static final int img_border = 2131296309;
        public static final int img_di = 2131296306;
        public static final int img_download = 2131296300;
        public static final int img_poster = 2131296308;
        public static final int skip_view = 2131296314;
        public static final int splash_container = 2131296313;
        public static final int text_desc = 2131296304;
        public static final int text_name = 2131296303;
        public static final int tv_title = 2131296271;
        public static final int web_view = 2131296272;
    }
}
