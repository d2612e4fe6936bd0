package me.codeboy.android.aligntextview;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static int align = 2130968622;
        public static int punctuationConvert = 2130969543;
    }

    public static final class color {
        private color() {
        }

        public static int TipsBgColor = 2131099649;
        public static int actionsheet_blue = 2131099677;
        public static int alertdialog_line = 2131099678;
        public static int alpha_backgroundColor = 2131099680;
        public static int amber_500 = 2131099681;
        public static int arc1 = 2131099687;
        public static int arc2 = 2131099688;
        public static int arc21 = 2131099689;
        public static int arc22 = 2131099690;
        public static int arc23 = 2131099691;
        public static int arc3 = 2131099692;
        public static int arc_bg = 2131099693;
        public static int arc_inteval = 2131099694;
        public static int arc_line = 2131099695;
        public static int arc_temp = 2131099696;
        public static int arc_text = 2131099697;
        public static int aty_auction_will = 2131099698;
        public static int background = 2131099700;
        public static int backgroundColor = 2131099701;
        public static int background_content = 2131099702;
        public static int background_dark = 2131099703;
        public static int bang_touming = 2131099708;
        public static int base_bg = 2131099709;
        public static int base_black_title_color = 2131099710;
        public static int bgColor = 2131099713;
        public static int bg_color = 2131099715;
        public static int bg_color_deep = 2131099716;
        public static int black = 2131099718;
        public static int black_half = 2131099719;
        public static int blue = 2131099721;
        public static int blue_btn_bg_color = 2131099723;
        public static int blue_btn_bg_pressed_color = 2131099724;
        public static int blue_color = 2131099725;
        public static int blue_column = 2131099726;
        public static int button_bg = 2131099737;
        public static int button_text_color = 2131099740;
        public static int cal_buckle_color = 2131099742;
        public static int cal_buckle_text_color = 2131099743;
        public static int cal_safe_color = 2131099744;
        public static int cal_sign_color = 2131099745;
        public static int ccc = 2131099754;
        public static int chat_color = 2131099756;
        public static int circle_solid = 2131099758;
        public static int circle_stroke = 2131099759;
        public static int classify_item_auction = 2131099760;
        public static int classify_item_auto = 2131099761;
        public static int classify_item_random = 2131099762;
        public static int color1 = 2131099763;
        public static int colorAccent = 2131099764;
        public static int colorPrimary = 2131099765;
        public static int colorPrimaryDark = 2131099766;
        public static int colorWhite = 2131099767;
        public static int column_bg = 2131099770;
        public static int content_bg = 2131099782;
        public static int custom_progress_background = 2131099788;
        public static int custom_progress_blue_header = 2131099789;
        public static int custom_progress_blue_progress = 2131099790;
        public static int custom_progress_blue_progress_half = 2131099791;
        public static int custom_progress_green_header = 2131099792;
        public static int custom_progress_green_progress = 2131099793;
        public static int custom_progress_green_progress_half = 2131099794;
        public static int custom_progress_orange_header = 2131099795;
        public static int custom_progress_orange_progress = 2131099796;
        public static int custom_progress_orange_progress_half = 2131099797;
        public static int custom_progress_purple_header = 2131099798;
        public static int custom_progress_purple_progress = 2131099799;
        public static int custom_progress_purple_progress_half = 2131099800;
        public static int custom_progress_red_header = 2131099801;
        public static int custom_progress_red_progress = 2131099802;
        public static int custom_progress_red_progress_half = 2131099803;
        public static int dark_blue = 2131099806;
        public static int dark_indigo = 2131099807;
        public static int dark_orange = 2131099808;
        public static int dark_yellow = 2131099809;
        public static int dedede = 2131099830;
        public static int deepOrange_500 = 2131099831;
        public static int deepPurple_500 = 2131099832;
        public static int divider_color = 2131099881;
        public static int drak_calendar_text_color = 2131099883;
        public static int error_stroke_color = 2131099888;
        public static int excel_bg = 2131099890;
        public static int f2f2f2 = 2131099891;
        public static int firstTextColor = 2131099894;
        public static int float_transparent = 2131099896;
        public static int font_color = 2131099898;
        public static int futures_black = 2131099904;
        public static int futures_grey = 2131099905;
        public static int futures_line_light = 2131099906;
        public static int github_con_0 = 2131099909;
        public static int github_con_1 = 2131099910;
        public static int github_con_2 = 2131099911;
        public static int github_con_3 = 2131099912;
        public static int github_con_4 = 2131099913;
        public static int gold = 2131099914;
        public static int gray = 2131099916;
        public static int gray_btn_bg_color = 2131099917;
        public static int gray_btn_bg_pressed_color = 2131099918;
        public static int green = 2131099919;
        public static int grid_bg_blue = 2131099923;
        public static int grid_bg_green = 2131099924;
        public static int grid_bg_white = 2131099925;
        public static int grid_bg_yellow = 2131099926;
        public static int grid_date = 2131099927;
        public static int grid_text_content = 2131099928;
        public static int grid_text_title = 2131099929;
        public static int half_black = 2131099930;
        public static int hintColor = 2131099936;
        public static int hui_white = 2131099940;
        public static int indigo = 2131099942;
        public static int intercom_name_color = 2131099943;
        public static int lightBlue_500 = 2131099952;
        public static int light_blue = 2131099953;
        public static int light_half_black = 2131099956;
        public static int link_color = 2131099976;
        public static int mainClickColor = 2131100417;
        public static int mainColor = 2131100418;
        public static int main_tab_item_selected_bg = 2131100420;
        public static int main_tab_view_bg = 2131100421;
        public static int material_blue_grey_80 = 2131100423;
        public static int material_blue_grey_90 = 2131100425;
        public static int material_blue_grey_95 = 2131100427;
        public static int material_deep_teal_20 = 2131100430;
        public static int material_deep_teal_50 = 2131100432;
        public static int menu_base_bg = 2131100601;
        public static int menu_divder_color = 2131100602;
        public static int menu_line_bg = 2131100603;
        public static int myYellow = 2131100665;
        public static int myblack = 2131100666;
        public static int myblue = 2131100667;
        public static int mygray = 2131100669;
        public static int myline = 2131100670;
        public static int mywhite = 2131100671;
        public static int navigation_bar_bg = 2131100673;
        public static int navigation_bar_fg = 2131100674;
        public static int nickname = 2131100676;
        public static int no_color = 2131100678;
        public static int orange = 2131100685;
        public static int pink_500 = 2131100696;
        public static int qgray = 2131100719;
        public static int quotes_list_item_bg = 2131100721;
        public static int quotes_list_item_fg = 2131100722;
        public static int quotes_list_item_fg_hi = 2131100723;
        public static int quotes_list_item_market = 2131100724;
        public static int red_btn_bg_color = 2131100727;
        public static int red_btn_bg_pressed_color = 2131100728;
        public static int seat_y_bg = 2131100759;
        public static int secondTextColor = 2131100760;
        public static int selectColor = 2131100765;
        public static int selected_text_color = 2131100766;
        public static int simiple_button_color = 2131100772;
        public static int siren_setting_blue = 2131100773;
        public static int soft_grey = 2131100780;
        public static int strong_grey = 2131100785;
        public static int success_stroke_color = 2131100786;
        public static int sweet_dialog_bg_color = 2131100787;
        public static int text = 2131100800;
        public static int textColor = 2131100801;
        public static int text_color = 2131100804;
        public static int titleBg = 2131100806;
        public static int title_bg = 2131100807;
        public static int title_color = 2131100808;
        public static int title_line = 2131100809;
        public static int title_textshadow = 2131100810;
        public static int titlecorlor = 2131100811;
        public static int trading_blue = 2131100816;
        public static int trading_gray = 2131100817;
        public static int trading_green = 2131100818;
        public static int trading_red = 2131100819;
        public static int trans_success_stroke_color = 2131100820;
        public static int transparent = 2131100821;
        public static int transparent_background = 2131100822;
        public static int unselected_text_color = 2131100826;
        public static int warningColor = 2131100831;
        public static int warning_stroke_color = 2131100832;
        public static int white = 2131100834;
        public static int white_alpha = 2131100835;
        public static int window_background = 2131100838;
        public static int windows_bg = 2131100839;
        public static int yellow = 2131100840;
        public static int yellow_video = 2131100841;
    }

    public static final class id {
        private id() {
        }

        public static int center = 2131361982;
        public static int left = 2131362265;
        public static int right = 2131362538;
    }

    public static final class style {
        private style() {
        }

        public static int AppBaseTheme = 2131951636;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int[] AlignTextView = new int[]{2130968622};
        public static int AlignTextView_align = 0;

        public static int[] CBAlignTextView = new int[]{2130969543};
        public static int CBAlignTextView_punctuationConvert = 0;
    }
}
