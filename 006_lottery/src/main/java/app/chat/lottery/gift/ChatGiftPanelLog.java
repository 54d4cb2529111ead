package app.chat.lottery.gift;

import chat.gift.util.Reporter;
import java.util.List;

public final class ChatGiftPanelLog {
    public static final ChatGiftPanelLog.Companion Companion = new ChatGiftPanelLog.Companion(null);

    public static final class Companion {
        public Companion(f.p.c.e_2 marker) {
        }

        public final void logClick(int code, String status, String clickDetail) {
            // The values are passed positionally as code, status, clickDetail, so this order must
            // stay fixed for the "ChatGiftPanel" report.
            List values = f.o.a.a(new Object[]{Integer.valueOf(code), status, clickDetail});
            Reporter.INSTANCE.report("ChatGiftPanel", values, true);
        }
    }
}
