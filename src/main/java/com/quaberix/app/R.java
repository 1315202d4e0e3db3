package com.quaberix.app;

public final class R {

    public static final class color {

        public static int black = 0x7f050021;
        public static int colorcc = 0x7f050030;
        public static int ic_launcher_background = 0x7f05006c;
        public static int selector_home_tab_text_color = 0x7f050308;
        public static int white = 0x7f050311;

        private color() {
        }
    }

    public static final class dimen {
        public static int btn_width = 0x7f060052;

        private dimen() {
        }
    }

    public static final class drawable {

        public static int baseline_arrow_forward_ios_black_18 = 0x7f07007a;
        public static int baseline_keyboard_arrow_left_black_36 = 0x7f07007b;
        public static int bg_shape_blue_radius8 = 0x7f07007c;
        public static int bg_shape_dissagree_radius8 = 0x7f07007d;
        public static int bg_solid_white_corners12 = 0x7f07007e;
        public static int bg_stroke_e2_corner4 = 0x7f07007f;
        public static int circle_background = 0x7f070088;
        public static int help_button_background = 0x7f0700a3;
        public static int ic_launcher_background = 0x7f0700ae;
        public static int ic_launcher_foreground = 0x7f0700af;
        public static int notify = 0x7f0700ff;

        private drawable() {
        }
    }

    public static final class id {

        public static int calibrateButton = 0x7f080066;
        public static int checkPhoneNumberDB = 0x7f080072;
        public static int checkResult = 0x7f080073;
        public static int closeAndExist = 0x7f08007c;
        public static int distanceText = 0x7f0800a5;
        public static int distanceThresholdInput = 0x7f0800a6;
        public static int etDistance = 0x7f0800bd;
        public static int flContent = 0x7f0800cf;
        public static int helpButton = 0x7f0800df;
        public static int ivBack = 0x7f0800f5;
        public static int llSwitchCamera = 0x7f080103;
        public static int nv_content = 0x7f080152;
        public static int optionCheckBox = 0x7f080164;
        public static int phoneNumber = 0x7f080174;
        public static int ppDisableBlackScreenButton = 0x7f080178;
        public static int ppResetButton = 0x7f080179;
        public static int preventPopView = 0x7f08017b;
        public static int resetButton = 0x7f080182;
        public static int svContent = 0x7f0801c7;
        public static int tvCancel = 0x7f0801f6;
        public static int tvContent = 0x7f0801f7;
        public static int tvCustomer = 0x7f0801f8;
        public static int tvHome = 0x7f0801f9;
        public static int tvMine = 0x7f0801fa;
        public static int tvModify = 0x7f0801fb;
        public static int tvPrivacy = 0x7f0801fc;
        public static int tvProtocol = 0x7f0801fd;
        public static int tvTitle = 0x7f0801fe;
        public static int tvUnit = 0x7f0801ff;
        public static int tvVersion = 0x7f080200;
        public static int tv_agree = 0x7f080201;
        public static int tv_des = 0x7f080202;
        public static int tv_disagree = 0x7f080203;
        public static int tv_title = 0x7f080204;
        public static int v1 = 0x7f08020a;
        public static int v2 = 0x7f08020b;
        public static int viewFinder = 0x7f08020d;

        private id() {
        }
    }

    public static final class layout {

        public static int activity_main = 0x7f0b001c;
        public static int activity_provicy = 0x7f0b001d;
        public static int dialog_modify_safe_distance = 0x7f0b002e;
        public static int dialog_user_agreement = 0x7f0b002f;
        public static int fragment_home_tab = 0x7f0b0030;
        public static int fragment_mine_tab = 0x7f0b0031;
        public static int prevent_layout = 0x7f0b006d;
        public static int warning_layout = 0x7f0b0072;

        private layout() {
        }
    }

    public static final class mipmap {

        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_round = 0x7f0d0001;
        public static int ic_logo1 = 0x7f0d0002;

        private mipmap() {
        }
    }

    public static final class string {
        public static int agreement = 0x7f0f001b;
        public static int app_name = 0x7f0f001d;
        public static int close_advance_config = 0x7f0f0030;
        public static int distance_text = 0x7f0f0043;
        public static int open_advance_config = 0x7f0f00b0;
        public static int provicy = 0x7f0f00b6;

        private string() {
        }
    }

    public static final class style {

        public static int Base_Theme_FaceDistanceDetector = 0x7f100059;
        public static int Theme_FaceDistanceDetector = 0x7f100228;

        private style() {
        }
    }

    public static final class xml {

        public static int backup_rules = 0x7f120000;
        public static int data_extraction_rules = 0x7f120001;

        private xml() {
        }
    }

    private R() {
    }
}
