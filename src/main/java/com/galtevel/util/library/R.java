package com.galtevel.util.library;

public final class R {
    private R() {}

    public static final class array {
        public static int countrys=2130903040;
        private array() {}
    }

    public static final class color {
        public static int aliceblue=2131099679;
        public static int antiquewhite=2131099684;
        public static int aqua=2131099685;
        public static int aquamarine=2131099686;
        public static int azure=2131099699;
        public static int beige=2131099711;
        public static int bisque=2131099717;
        public static int black=2131099718;
        public static int blanchedalmond=2131099720;
        public static int blue=2131099721;
        public static int blue1=2131099722;
        public static int blueviolet=2131099727;
        public static int brown=2131099735;
        public static int burlywood=2131099736;
        public static int cadetblue=2131099741;
        public static int chartreuse=2131099755;
        public static int chocolate=2131099757;
        public static int coral=2131099784;
        public static int cornflowerblue=2131099785;
        public static int cornsilk=2131099786;
        public static int crimson=2131099787;
        public static int cyan=2131099804;
        public static int darkblue=2131099810;
        public static int darkcyan=2131099811;
        public static int darkgoldenrod=2131099812;
        public static int darkgray=2131099813;
        public static int darkgreen=2131099814;
        public static int darkgrey=2131099815;
        public static int darkkhaki=2131099816;
        public static int darkmagenta=2131099817;
        public static int darkolivegreen=2131099818;
        public static int darkorange=2131099819;
        public static int darkorchid=2131099820;
        public static int darkred=2131099821;
        public static int darksalmon=2131099822;
        public static int darkseagreen=2131099823;
        public static int darkslateblue=2131099824;
        public static int darkslategray=2131099825;
        public static int darkslategrey=2131099826;
        public static int darkturquoise=2131099827;
        public static int darkviolet=2131099828;
        public static int deeppink=2131099835;
        public static int deepskyblue=2131099836;
        public static int dimgray=2131099879;
        public static int dimgrey=2131099880;
        public static int dodgerblue=2131099882;
        public static int firebrick=2131099892;
        public static int floralwhite=2131099897;
        public static int forestgreen=2131099901;
        public static int fuchsia=2131099903;
        public static int gainsboro=2131099907;
        public static int ghostwhite=2131099908;
        public static int gold=2131099914;
        public static int goldenrod=2131099915;
        public static int gray=2131099916;
        public static int green=2131099919;
        public static int greenyellow=2131099921;
        public static int grey=2131099922;
        public static int honeydew=2131099937;
        public static int hotpink=2131099939;
        public static int indianred=2131099941;
        public static int indigo=2131099942;
        public static int ivory=2131099944;
        public static int khaki=2131099947;
        public static int lavender=2131099948;
        public static int lavenderblush=2131099949;
        public static int lawngreen=2131099950;
        public static int lemonchiffon=2131099951;
        public static int lightblue=2131099958;
        public static int lightcoral=2131099959;
        public static int lightcyan=2131099960;
        public static int lightgoldenrodyellow=2131099961;
        public static int lightgray=2131099962;
        public static int lightgreen=2131099963;
        public static int lightgrey=2131099964;
        public static int lightpink=2131099965;
        public static int lightsalmon=2131099966;
        public static int lightseagreen=2131099967;
        public static int lightskyblue=2131099968;
        public static int lightslategray=2131099969;
        public static int lightslategrey=2131099970;
        public static int lightsteelblue=2131099971;
        public static int lightyellow=2131099972;
        public static int lime=2131099973;
        public static int limegreen=2131099974;
        public static int linen=2131099975;
        public static int magenta=2131100416;
        public static int main_bg=2131100419;
        public static int maroon=2131100422;
        public static int mediumaquamarine=2131100592;
        public static int mediumblue=2131100593;
        public static int mediumorchid=2131100594;
        public static int mediumpurple=2131100595;
        public static int mediumseagreen=2131100596;
        public static int mediumslateblue=2131100597;
        public static int mediumspringgreen=2131100598;
        public static int mediumturquoise=2131100599;
        public static int mediumvioletred=2131100600;
        public static int midnightblue=2131100604;
        public static int mintcream=2131100605;
        public static int mistyrose=2131100606;
        public static int mms_music_size=2131100607;
        public static int mms_music_text=2131100608;
        public static int moccasin=2131100609;
        public static int navajowhite=2131100672;
        public static int navy=2131100675;
        public static int oldlace=2131100682;
        public static int olive=2131100683;
        public static int olivedrab=2131100684;
        public static int orange=2131100685;
        public static int orangered=2131100686;
        public static int orchid=2131100687;
        public static int palegoldenrod=2131100688;
        public static int palegreen=2131100689;
        public static int paleturquoise=2131100690;
        public static int palevioletred=2131100691;
        public static int papayawhip=2131100692;
        public static int peachpuff=2131100693;
        public static int peru=2131100694;
        public static int pink=2131100695;
        public static int plum=2131100707;
        public static int powderblue=2131100709;
        public static int purple=2131100718;
        public static int red=2131100726;
        public static int rosybrown=2131100740;
        public static int royalblue=2131100741;
        public static int saddlebrown=2131100747;
        public static int salmon=2131100748;
        public static int sandybrown=2131100749;
        public static int seagreen=2131100756;
        public static int seashell=2131100758;
        public static int sienna=2131100770;
        public static int silver=2131100771;
        public static int skyblue=2131100774;
        public static int slateblue=2131100775;
        public static int slategray=2131100776;
        public static int slategrey=2131100777;
        public static int snow=2131100778;
        public static int springgreen=2131100781;
        public static int steelblue=2131100784;
        public static int tan=2131100798;
        public static int teal=2131100799;
        public static int thistle=2131100805;
        public static int tomato=2131100812;
        public static int tool_color=2131100813;
        public static int transparent=2131100821;
        public static int turquoise=2131100823;
        public static int violet=2131100830;
        public static int wheat=2131100833;
        public static int white=2131100834;
        public static int whitesmoke=2131100837;
        public static int yellow=2131100840;
        private color() {}
    }

    public static final class dimen {
        public static int activity_horizontal_margin=2131165265;
        public static int activity_vertical_margin=2131165266;
        public static int android_bigger_text_size=2131165267;
        public static int android_common_text_size=2131165268;
        public static int android_date_text_size=2131165269;
        public static int android_smaller_text_size=2131165270;
        public static int android_smallest_text_size=2131165271;
        public static int dip2pix=2131165339;
        public static int dropdownbutton_height=2131165346;
        public static int dropdownbutton_width=2131165347;
        public static int gesture_thumbnail_inset=2131165351;
        public static int gesture_thumbnail_size=2131165352;
        public static int hint_y_offset=2131165368;
        public static int image_detail_pager_margin=2131165369;
        public static int image_thumbnail_size=2131165370;
        public static int image_thumbnail_spacing=2131165371;
        public static int popmenu_width=2131166020;
        public static int popmenu_yoff=2131166021;
        private dimen() {}
    }

    public static final class drawable {
        public static int bg_pop_item=2131230863;
        public static int bg_pop_pressed=2131230864;
        public static int datadl_btn_chupanshe_0001=2131231190;
        public static int datadl_btn_chupanshe_0002=2131231191;
        public static int datadl_btn_chupanshelistviewitem_0001=2131231192;
        public static int datadl_btn_chupanshelistviewitem_0002=2131231193;
        public static int datadl_btn_selector_chupanshe=2131231194;
        public static int datadl_btn_selector_chupanshelistviewitem=2131231195;
        public static int datadl_chubanshelistview_bj=2131231196;
        public static int datadl_chupanshelistview_gap=2131231197;
        public static int dropdown_bg=2131231217;
        public static int ic_launcher=2131231315;
        public static int ongbujiao_btn_selbut_0001=2131231506;
        public static int ongbujiao_btn_selbut_0002=2131231507;
        public static int pop_btn_item_bg_0001=2131231727;
        public static int pop_btn_item_bg_0002=2131231728;
        public static int pop_btn_selector_item_bg=2131231729;
        public static int pop_button_item_bg=2131231730;
        public static int pop_button_item_bg_press=2131231731;
        public static int pop_button_selector=2131231732;
        public static int popup_menu_text=2131231733;
        public static int popwin_bg=2131231734;
        private drawable() {}
    }

    public static final class id {
        public static int btm_group=2131361955;
        public static int btn_show=2131361959;
        public static int layout_popupwindow_content=2131362264;
        public static int mid_group=2131362360;
        public static int popup_list=2131362500;
        public static int popuplist_item_txt=2131362501;
        public static int popuplist_item_vgroup=2131362502;
        public static int test_btn_id_01=2131362665;
        public static int test_btn_id_02=2131362666;
        public static int test_btn_id_03=2131362667;
        public static int test_btn_id_04=2131362668;
        public static int test_popspinner_id_01=2131362669;
        public static int test_popspinner_id_02=2131362670;
        public static int test_popspinner_id_03=2131362671;
        public static int test_popspinner_id_04=2131362672;
        public static int test_spinner_id_01=2131362673;
        public static int test_spinner_id_02=2131362674;
        public static int test_spinner_id_03=2131362675;
        public static int test_spinner_id_04=2131362676;
        public static int test_spinner_id_05=2131362677;
        public static int up_group=2131362755;
        private id() {}
    }

    public static final class layout {
        public static int activity_popupspinnerutildemo=2131558432;
        public static int popupspinner_button=2131558571;
        public static int popupspinner_content=2131558572;
        public static int popupspinner_list_item=2131558573;
        private layout() {}
    }

    public static final class string {
        public static int app_name=2131886117;
        public static int hello_world=2131886202;
        public static int menu_settings=2131886268;
        private string() {}
    }

    public static final class style {
        public static int AppBaseTheme=2131951636;
        public static int AppTheme=2131951637;
        private style() {}
    }
}
