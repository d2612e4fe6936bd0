package com.elnevo.draggridview;

public final class R {

    private R() {
    }

    public static final class anim {

        private anim() {
        }

        public static int lib_dialog_enter = 2130772007;
        public static int lib_dialog_exit = 2130772008;
    }

    public static final class color {

        private color() {
        }

        public static int actionsheet_blue = 2131099677;
        public static int alertdialog_line = 2131099678;
        public static int colorAccent = 2131099764;
        public static int colorPrimary = 2131099765;
        public static int colorPrimaryDark = 2131099766;
        public static int grid_text_content = 2131099928;
        public static int grid_text_title = 2131099929;
    }

    public static final class dimen {

        private dimen() {
        }

        public static int height_30dp = 2131165359;
        public static int height_40dp = 2131165360;
        public static int size_20sp = 2131166029;
    }

    public static final class drawable {

        private drawable() {
        }

        public static int aestraffic = 2131230841;
        public static int alert_bg = 2131230843;
        public static int alert_btn_left_pressed = 2131230844;
        public static int alert_btn_right_pressed = 2131230845;
        public static int alert_btn_single_pressed = 2131230846;
        public static int alertdialog_left_selector = 2131230847;
        public static int alertdialog_right_selector = 2131230848;
        public static int alertdialog_single_selector = 2131230849;
        public static int close_nomal = 2131231102;
        public static int close_sel = 2131231103;
        public static int hospital = 2131231300;
        public static int ic_launcher = 2131231315;
        public static int ic_launcher_round = 2131231318;
        public static int lib_tv_bg_normal = 2131231335;
        public static int lib_tv_bg_selected = 2131231336;
        public static int petrol = 2131231653;
        public static int police = 2131231654;
        public static int selector_btn_close = 2131231868;
        public static int titile_bg = 2131232124;
        public static int trans_bg = 2131232257;
    }

    public static final class id {

        private id() {
        }

        public static int btn_neg = 2131361957;
        public static int btn_pos = 2131361958;
        public static int click_remove_poi_title = 2131361998;
        public static int close_btn = 2131362002;
        public static int dialog_dgv_bottom = 2131362079;
        public static int dialog_dgv_top = 2131362080;
        public static int dialog_tv_division = 2131362090;
        public static int dialog_tv_division_descrip = 2131362091;
        public static int img_line = 2131362241;
        public static int lLayout_bg = 2131362258;
        public static int name_edit = 2131362397;
        public static int name_txt = 2131362399;
        public static int poi_logo = 2131362497;
        public static int selected_poi_title = 2131362584;
        public static int title_txt = 2131362707;
        public static int txt_title = 2131362745;
    }

    public static final class integer {

        private integer() {
        }

        public static int dialog_enter_duration = 2131427337;
    }

    public static final class layout {

        private layout() {
        }

        public static int draggrid_item = 2131558468;
        public static int lib_dialog_drag_sort = 2131558494;
        public static int view_input_pwd_dialog = 2131558625;
    }

    public static final class string {

        private string() {
        }

        public static int app_name = 2131886117;
        public static int cancel = 2131886136;
        public static int dialog_descrip_title = 2131886181;
        public static int dialog_division = 2131886182;
        public static int dialog_division_descrip_title = 2131886183;
        public static int dialog_title = 2131886184;
        public static int input_name_txt = 2131886215;
        public static int name = 2131886336;
        public static int text_no = 2131886444;
        public static int text_ok = 2131886445;
        public static int text_rename = 2131886450;
        public static int text_yes = 2131886455;
        public static int title = 2131886458;
        public static int txt_Warning = 2131886461;
        public static int txt_name_already_exits_txt = 2131886462;
        public static int txt_name_empty_txt = 2131886463;
    }

    public static final class style {

        private style() {
        }

        public static int AlertDialogStyle = 2131951618;
        public static int AppTheme = 2131951637;
        public static int DialogAnim = 2131951924;
        public static int DragSortDialog = 2131951930;
    }
}
