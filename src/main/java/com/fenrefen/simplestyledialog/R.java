package com.fenrefen.simplestyledialog;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int fade_in = 2130772000;
        public static int fade_out = 2130772001;
        public static int modal_in = 2130772021;
        public static int modal_out = 2130772022;
    }

    public static final class attr {
        private attr() {}

        public static int fontbold = 2130969116;
        public static int fontsize = 2130969117;
        public static int sadBackgroundBottom = 2130969579;
        public static int sadBackgroundFull = 2130969580;
        public static int sadBackgroundMiddle = 2130969581;
        public static int sadBackgroundTop = 2130969582;
        public static int sadButtonTextStyle = 2130969583;
        public static int sadButtonTopDividerBackground = 2130969584;
        public static int sadButtonVerticalDividerBackground = 2130969585;
        public static int sadListChoiceIndicatorSingle = 2130969586;
        public static int sadListItemTextStyle = 2130969587;
        public static int sadListSelectorBackground = 2130969588;
        public static int sadMessageTextStyle = 2130969589;
        public static int sadTitleSeparatorBackground = 2130969590;
        public static int sadTitleSeparatorHeight = 2130969591;
        public static int sadTitleTextStyle = 2130969592;
        public static int simpleAlertDialogStyle = 2130969643;
    }

    public static final class color {
        private color() {}

        public static int actionsheet_blue = 2131099677;
        public static int black = 2131099718;
        public static int float_transparent = 2131099896;
        public static int red = 2131100726;
        public static int sad__black = 2131100742;
        public static int sad__holo_blue = 2131100743;
        public static int sad__holo_dark_divider = 2131100744;
        public static int sad__holo_light_divider = 2131100745;
        public static int sad__white = 2131100746;
        public static int soft_blue = 2131100779;
        public static int soft_grey = 2131100780;
        public static int white = 2131100834;
    }

    public static final class dimen {
        private dimen() {}

        public static int sad__dialog_title_height = 2131166022;
        public static int sad__dialog_title_separator_height = 2131166023;
        public static int sad__simple_list_item_padding_left = 2131166024;
        public static int sad__simple_list_item_padding_right = 2131166025;
    }

    public static final class drawable {
        private drawable() {}

        public static int closedialog_left_selector = 2131231104;
        public static int dialog_backround = 2131231207;
        public static int left_button_background = 2131231334;
        public static int normal_button_background = 2131231487;
        public static int ok_nomal = 2131231502;
        public static int ok_select = 2131231503;
        public static int ok_single_selector = 2131231504;
        public static int right_button_background = 2131231807;
        public static int sad__btn_radio_holo_dark = 2131231808;
        public static int sad__btn_radio_holo_light = 2131231809;
        public static int sad__btn_radio_off_disabled_focused_holo_dark = 2131231810;
        public static int sad__btn_radio_off_disabled_focused_holo_light = 2131231811;
        public static int sad__btn_radio_off_disabled_holo_dark = 2131231812;
        public static int sad__btn_radio_off_disabled_holo_light = 2131231813;
        public static int sad__btn_radio_off_focused_holo_dark = 2131231814;
        public static int sad__btn_radio_off_focused_holo_light = 2131231815;
        public static int sad__btn_radio_off_holo_dark = 2131231816;
        public static int sad__btn_radio_off_holo_light = 2131231817;
        public static int sad__btn_radio_off_pressed_holo_dark = 2131231818;
        public static int sad__btn_radio_off_pressed_holo_light = 2131231819;
        public static int sad__btn_radio_on_disabled_focused_holo_dark = 2131231820;
        public static int sad__btn_radio_on_disabled_focused_holo_light = 2131231821;
        public static int sad__btn_radio_on_disabled_holo_dark = 2131231822;
        public static int sad__btn_radio_on_disabled_holo_light = 2131231823;
        public static int sad__btn_radio_on_focused_holo_dark = 2131231824;
        public static int sad__btn_radio_on_focused_holo_light = 2131231825;
        public static int sad__btn_radio_on_holo_dark = 2131231826;
        public static int sad__btn_radio_on_holo_light = 2131231827;
        public static int sad__btn_radio_on_pressed_holo_dark = 2131231828;
        public static int sad__btn_radio_on_pressed_holo_light = 2131231829;
        public static int sad__dialog_bottom_holo_dark = 2131231830;
        public static int sad__dialog_bottom_holo_light = 2131231831;
        public static int sad__dialog_full_holo_dark = 2131231832;
        public static int sad__dialog_full_holo_light = 2131231833;
        public static int sad__dialog_middle_holo_dark = 2131231834;
        public static int sad__dialog_middle_holo_light = 2131231835;
        public static int sad__dialog_top_holo_dark = 2131231836;
        public static int sad__dialog_top_holo_light = 2131231837;
        public static int sad__list_focused_holo = 2131231838;
        public static int sad__list_longpressed_holo = 2131231839;
        public static int sad__list_longpressed_holo_dark = 2131231840;
        public static int sad__list_longpressed_holo_light = 2131231841;
        public static int sad__list_pressed_holo_dark = 2131231842;
        public static int sad__list_pressed_holo_light = 2131231843;
        public static int sad__list_pressed_jb_holo = 2131231844;
        public static int sad__list_selector_background_transition_holo_dark = 2131231845;
        public static int sad__list_selector_background_transition_holo_light = 2131231846;
        public static int sad__list_selector_background_transition_jb_holo_dark = 2131231847;
        public static int sad__list_selector_background_transition_jb_holo_light = 2131231848;
        public static int sad__list_selector_disabled_holo_dark = 2131231849;
        public static int sad__list_selector_disabled_holo_light = 2131231850;
        public static int sad__list_selector_focused_holo_dark = 2131231851;
        public static int sad__list_selector_focused_holo_light = 2131231852;
        public static int sad__list_selector_holo_dark = 2131231853;
        public static int sad__list_selector_holo_light = 2131231854;
        public static int sad__list_selector_jb_holo_dark = 2131231855;
        public static int sad__list_selector_jb_holo_light = 2131231856;
        public static int single_button_background = 2131231912;
    }

    public static final class id {
        private id() {}

        public static int bar = 2131361934;
        public static int bar_wrapper = 2131361935;
        public static int body = 2131361947;
        public static int button_divider = 2131361961;
        public static int button_divider_neutral = 2131361962;
        public static int button_divider_top = 2131361963;
        public static int button_negative = 2131361966;
        public static int button_negative_label = 2131361967;
        public static int button_neutral = 2131361968;
        public static int button_neutral_label = 2131361969;
        public static int button_positive = 2131361970;
        public static int button_positive_label = 2131361971;
        public static int close_btn = 2131362002;
        public static int dialog_button_leftButtonControl = 2131362076;
        public static int dialog_button_middleButtonControl = 2131362077;
        public static int dialog_button_rightButtonControl = 2131362078;
        public static int dialog_linearLayout_buttons = 2131362082;
        public static int dialog_linearLayout_normalContent = 2131362083;
        public static int dialog_textView_message = 2131362084;
        public static int dialog_textView_one_message = 2131362085;
        public static int dialog_textView_three_left_message = 2131362086;
        public static int dialog_textView_three_right_message = 2131362087;
        public static int dialog_textView_title = 2131362088;
        public static int dialog_textView_tow_message = 2131362089;
        public static int dialog_view_leftSeparator = 2131362092;
        public static int dialog_view_rightSeparator = 2131362093;
        public static int fill_parent = 2131362165;
        public static int footer = 2131362178;
        public static int header = 2131362207;
        public static int icon = 2131362218;
        public static int list = 2131362275;
        public static int match_parent = 2131362329;
        public static int message = 2131362356;
        public static int ok_btn = 2131362433;
        public static int title = 2131362701;
        public static int view = 2131362791;
        public static int wrap_content = 2131362817;
    }

    public static final class layout {
        private layout() {}

        public static int delete_dialog_layout = 2131558446;
        public static int dialog_layout = 2131558463;
        public static int nookdialog_layout = 2131558553;
        public static int sad__dialog_simple = 2131558583;
        public static int sad__dialog_simple_footer = 2131558584;
        public static int sad__dialog_view_editor = 2131558585;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131886117;
        public static int control_cancel = 2131886166;
        public static int control_no = 2131886167;
        public static int control_ok = 2131886168;
        public static int control_yes = 2131886169;
        public static int sad__icon_description = 2131886390;
    }

    public static final class style {
        private style() {}

        public static int DialogAnimation = 2131951925;
        public static int TextAppearance = 2131952048;
        public static int TextAppearance_SimpleAlertDialog = 2131952171;
        public static int TextAppearance_SimpleAlertDialog_Light = 2131952172;
        public static int TextAppearance_SimpleAlertDialog_Light_Widget = 2131952173;
        public static int TextAppearance_SimpleAlertDialog_Light_Widget_Button = 2131952174;
        public static int TextAppearance_SimpleAlertDialog_Light_Widget_ListItem = 2131952175;
        public static int TextAppearance_SimpleAlertDialog_Light_Widget_Message = 2131952176;
        public static int TextAppearance_SimpleAlertDialog_Light_Widget_Title = 2131952177;
        public static int TextAppearance_SimpleAlertDialog_Widget = 2131952178;
        public static int TextAppearance_SimpleAlertDialog_Widget_Button = 2131952179;
        public static int TextAppearance_SimpleAlertDialog_Widget_ListItem = 2131952180;
        public static int TextAppearance_SimpleAlertDialog_Widget_Message = 2131952181;
        public static int TextAppearance_SimpleAlertDialog_Widget_Title = 2131952182;
        public static int Theme = 2131952187;
        public static int Theme_SimpleAlertDialog = 2131952294;
        public static int Theme_SimpleAlertDialogBase = 2131952296;
        public static int Theme_SimpleAlertDialogBase_Light = 2131952297;
        public static int Theme_SimpleAlertDialog_Light = 2131952295;
        public static int simple_dialog_style = 2131952809;
    }

    public static final class styleable {
        private styleable() {}

        public static int[] SimpleAlertDialog = new int[] {
            2130969643
        };
        public static int SimpleAlertDialog_simpleAlertDialogStyle = 0;
        public static int[] SimpleAlertDialogStyle = new int[] {
            2130969579, 2130969580, 2130969581, 2130969582, 2130969583, 2130969584,
            2130969585, 2130969586, 2130969587, 2130969588, 2130969589, 2130969590,
            2130969591, 2130969592
        };
        public static int SimpleAlertDialogStyle_sadBackgroundBottom = 0;
        public static int SimpleAlertDialogStyle_sadBackgroundFull = 1;
        public static int SimpleAlertDialogStyle_sadBackgroundMiddle = 2;
        public static int SimpleAlertDialogStyle_sadBackgroundTop = 3;
        public static int SimpleAlertDialogStyle_sadButtonTextStyle = 4;
        public static int SimpleAlertDialogStyle_sadButtonTopDividerBackground = 5;
        public static int SimpleAlertDialogStyle_sadButtonVerticalDividerBackground = 6;
        public static int SimpleAlertDialogStyle_sadListChoiceIndicatorSingle = 7;
        public static int SimpleAlertDialogStyle_sadListItemTextStyle = 8;
        public static int SimpleAlertDialogStyle_sadListSelectorBackground = 9;
        public static int SimpleAlertDialogStyle_sadMessageTextStyle = 10;
        public static int SimpleAlertDialogStyle_sadTitleSeparatorBackground = 11;
        public static int SimpleAlertDialogStyle_sadTitleSeparatorHeight = 12;
        public static int SimpleAlertDialogStyle_sadTitleTextStyle = 13;
        public static int[] dialogfontstyle = new int[] {
            2130969116, 2130969117
        };
        public static int dialogfontstyle_fontbold = 0;
        public static int dialogfontstyle_fontsize = 1;
    }
}
