/*
 * Reports a click on the chat gift panel: the static Companion's logClick packs three values into
 * a list and hands it to Reporter under the tag "ChatGiftPanel", with the flag true.
 */
package app.chat.lottery.gift;

import chat.gift.util.Reporter;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ChatGiftPanelLog {
    public static final ChatGiftPanelLog.Companion Companion = new ChatGiftPanelLog.Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final void logClick(int code, String status, String clickDetail) {
            // The list order is code, status, clickDetail, and code is boxed as an Integer.
            List values = CollectionsKt.listOf(new Object[]{Integer.valueOf(code), status, clickDetail});
            Reporter.INSTANCE.report("ChatGiftPanel", values, true);
        }
    }
}
