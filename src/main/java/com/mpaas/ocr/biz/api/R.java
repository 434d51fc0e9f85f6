package com.mpaas.ocr.biz.api;

public final class R {
    private R() {
    }
    public static final class attr {
        public static int detectAreaHeightWidthRatio = 2130903482;
        public static int detectAreaMarginTop = 2130903483;
        public static int detectAreaWidthPercent = 2130903484;
        public static int detectCornerColor = 2130903485;
        public static int detectCornerHeight = 2130903486;
        public static int detectCornerLength = 2130903487;
        public static int detectEdgeColor = 2130903488;
        public static int detectEdgeWidth = 2130903489;
        public static int maskBackgroundColor = 2130903892;
        public static int mp_ocr_lefticon = 2130904028;
        public static int mp_ocr_lefttext = 2130904029;
        public static int mp_ocr_lefttextcolor = 2130904030;
        public static int mp_ocr_lefttextsize = 2130904031;
        public static int mp_ocr_righticon = 2130904032;
        private attr() {
        }
    }
    public static final class dimen {
        public static int mp_ocr_AU_MARGIN_UNIVERSAL = 2131100472;
        public static int mp_ocr_AU_SPACE12 = 2131100473;
        public static int mp_ocr_AU_TEXTSIZE5 = 2131100474;
        public static int mp_ocr_common_dimen_118dp = 2131100475;
        public static int mp_ocr_common_dimen_4px = 2131100476;
        private dimen() {
        }
    }
    public static final class drawable {
        public static int mp_ocr_ic_back_normal = 2131165463;
        public static int mp_ocr_ic_back_pressed = 2131165464;
        public static int mp_ocr_ic_close = 2131165465;
        public static int mp_ocr_ic_flash_off = 2131165466;
        public static int mp_ocr_ic_flash_on = 2131165467;
        public static int mp_ocr_selector_btn_back = 2131165468;
        private drawable() {
        }
    }
    public static final class id {
        public static int cameraContainer = 2131230873;
        public static int capture_mask = 2131230876;
        public static int icon = 2131231050;
        public static int img1 = 2131231058;
        public static int img2 = 2131231059;
        public static int left_icon = 2131231099;
        public static int left_text = 2131231101;
        public static int result = 2131231274;
        public static int right_icon = 2131231280;
        public static int root_view = 2131231283;
        public static int title = 2131231401;
        public static int title_ly = 2131231403;
        public static int tv_rect_tip = 2131231458;
        public static int txt = 2131231484;
        public static int white_bottom = 2131231504;
        private id() {
        }
    }
    public static final class layout {
        public static int mp_ocr_activity_detect = 2131427422;
        public static int mp_ocr_activity_detect_maskarea = 2131427423;
        public static int mp_ocr_common_iconview = 2131427424;
        public static int mp_ocr_common_titlebar = 2131427425;
        private layout() {
        }
    }
    public static final class string {
        public static int mp_ocr_capture_rect_tip = 2131755214;
        public static int mp_ocr_scan_card = 2131755215;
        public static int mp_ocr_scan_id_card_back = 2131755216;
        public static int mp_ocr_scan_id_card_front = 2131755217;
        public static int mp_ocr_tips_unable_to_flush = 2131755218;
        private string() {
        }
    }
    public static final class styleable {
        public static int[] CaptureMaskView = {
                2130903482,
                2130903483,
                2130903484,
                2130903485,
                2130903486,
                2130903487,
                2130903488,
                2130903489,
                2130903892
        };
        public static int CaptureMaskView_detectAreaHeightWidthRatio = 0;
        public static int CaptureMaskView_detectAreaMarginTop = 1;
        public static int CaptureMaskView_detectAreaWidthPercent = 2;
        public static int CaptureMaskView_detectCornerColor = 3;
        public static int CaptureMaskView_detectCornerHeight = 4;
        public static int CaptureMaskView_detectCornerLength = 5;
        public static int CaptureMaskView_detectEdgeColor = 6;
        public static int CaptureMaskView_detectEdgeWidth = 7;
        public static int CaptureMaskView_maskBackgroundColor = 8;
        public static int[] mp_ocr_CommonTitleBar = {
                2130904028,
                2130904029,
                2130904030,
                2130904031,
                2130904032
        };
        public static int mp_ocr_CommonTitleBar_mp_ocr_lefticon = 0;
        public static int mp_ocr_CommonTitleBar_mp_ocr_lefttext = 1;
        public static int mp_ocr_CommonTitleBar_mp_ocr_lefttextcolor = 2;
        public static int mp_ocr_CommonTitleBar_mp_ocr_lefttextsize = 3;
        public static int mp_ocr_CommonTitleBar_mp_ocr_righticon = 4;
        private styleable() {
        }
    }
}
