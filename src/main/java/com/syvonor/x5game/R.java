package com.syvonor.x5game;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int black = 0x7f010000;
        public static final int purple_200 = 0x7f010001;
        public static final int purple_500 = 0x7f010002;
        public static final int purple_700 = 0x7f010003;
        public static final int teal_200 = 0x7f010004;
        public static final int teal_700 = 0x7f010005;
        public static final int white = 0x7f010006;

        private color() {
        }
    }

    public static final class drawable {
        public static final int app_icon = 0x7f020001;
        public static final int ic_launcher_background = 0x7f020002;
        public static final int ic_launcher_foreground = 0x7f020003;
        public static final int qk_game_load01 = 0x7f020004;
        public static final int qk_game_load02 = 0x7f020005;
        public static final int qk_game_load03 = 0x7f020006;
        public static final int qk_game_load04 = 0x7f020007;
        public static final int qk_game_load05 = 0x7f020008;
        public static final int qk_game_load06 = 0x7f020009;
        public static final int qk_game_load07 = 0x7f02000a;
        public static final int qk_game_load08 = 0x7f02000b;
        public static final int qk_game_loadbg = 0x7f02000c;
        public static final int qk_game_loading = 0x7f02000d;

        private drawable() {
        }
    }

    public static final class id {
        public static final int background_image = 0x7f030000;
        public static final int qk_img_loading = 0x7f030001;
        public static final int view_pager = 0x7f030002;
        public static final int webview_container = 0x7f030003;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 0x7f040000;
        public static final int qk_game_view_loading = 0x7f040001;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f050000;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_X5TbsLocal = 0x7f060000;
        public static final int qk_game_style_loading = 0x7f060001;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 0x7f070000;
        public static final int data_extraction_rules = 0x7f070001;

        private xml() {
        }
    }
}
