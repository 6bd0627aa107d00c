package com.elranix.picwordssolver;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int colorAccent = 2131034157;
        public static final int colorPrimary = 2131034158;
        public static final int colorPrimaryDark = 2131034159;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099729;
        public static final int activity_vertical_margin = 2131099730;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int activity_bg = 2131165263;
        public static final int answer_bg = 2131165266;
        public static final int bg = 2131165267;
        public static final int br = 2131165268;
        public static final int button_blue = 2131165277;
        public static final int button_red = 2131165278;
        public static final int button_white = 2131165279;
        public static final int flag_cs = 2131165299;
        public static final int flag_da = 2131165300;
        public static final int flag_de = 2131165301;
        public static final int flag_el = 2131165302;
        public static final int flag_en = 2131165303;
        public static final int flag_es = 2131165304;
        public static final int flag_fr = 2131165305;
        public static final int flag_hu = 2131165306;
        public static final int flag_it = 2131165307;
        public static final int flag_lt = 2131165308;
        public static final int flag_nl = 2131165309;
        public static final int flag_pl = 2131165310;
        public static final int flag_ro = 2131165311;
        public static final int flag_se = 2131165312;
        public static final int flag_sk = 2131165313;
        public static final int flag_tr = 2131165314;
        public static final int ic_launcher = 2131165317;
        public static final int logo = 2131165318;
        public static final int notification = 2131165319;
        public static final int scroll_bg = 2131165332;
        public static final int splash_bg = 2131165333;

        private drawable() {
        }
    }

    public static final class id {
        public static final int activity_base = 2131230777;
        public static final int activity_box = 2131230778;
        public static final int app_answer = 2131230785;
        public static final int app_description = 2131230786;
        public static final int app_info = 2131230787;
        public static final int app_locale = 2131230788;
        public static final int app_name = 2131230789;
        public static final int banner_admob = 2131230792;
        public static final int button_close = 2131230802;
        public static final int button_exit = 2131230803;
        public static final int button_hide = 2131230804;
        public static final int spinner_word_1 = 2131230879;
        public static final int spinner_word_2 = 2131230880;
        public static final int spinner_word_3 = 2131230881;

        private id() {
        }
    }

    public static final class layout {
        public static final int main_activity = 2131427360;
        public static final int spinner_image_selection = 2131427370;
        public static final int spinner_selection = 2131427371;
        public static final int splash_dialog = 2131427372;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131492864;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int admob_app_id = 2131623963;
        public static final int admob_banner_ad_unit_id = 2131623964;
        public static final int admob_interstitial_ad_unit_id = 2131623965;
        public static final int app_description = 2131623967;
        public static final int app_info = 2131623968;
        public static final int app_name = 2131623969;
        public static final int button_exit = 2131623970;
        public static final int button_hide = 2131623971;
        public static final int button_ok = 2131623972;
        public static final int label_last_solution_title = 2131623995;
        public static final int label_level_select = 2131623996;
        public static final int notification_notice = 2131624000;
        public static final int notification_tap_open = 2131624001;
        public static final int startapp_app_id = 2131624020;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131689477;
        public static final int app_button = 2131689824;
        public static final int app_button_blue = 2131689825;
        public static final int app_button_red = 2131689826;
        public static final int app_button_white = 2131689827;

        private style() {
        }
    }
}
