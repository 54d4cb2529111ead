package com.tencent.moe.startui;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int pic_tencent_game = 2131165592;

        public static final int pic_timi = 2131165593;

        private drawable() {}
    }

    public static final class raw {
        public static final int start_video_1 = 2131492865;

        private raw() {}
    }
}
