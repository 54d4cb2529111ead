package com.tencent.paysdk;

public final class R
{
    private R() {}

    public static final class drawable
    {
        private drawable() {}

        public static final int dialog_close_btn = 0x7f07005c;
    }

    public static final class id
    {
        private id() {}

        public static final int close_dialog = 0x7f08006c;
        public static final int dialog_loading = 0x7f0800a5;
        public static final int tencent_video_pay_panel_web_id = 0x7f08030f;
        public static final int tencent_video_toast_web_id = 0x7f080310;
        public static final int tencent_video_top_buy_btn_web_id = 0x7f080311;
        public static final int webview_container = 0x7f08038a;
    }

    public static final class layout
    {
        private layout() {}

        public static final int layout_full_screen_container = 0x7f0a002f;
    }

    public static final class style
    {
        private style() {}

        public static final int TransparentDialogTheme = 0x7f0e0146;
    }
}
