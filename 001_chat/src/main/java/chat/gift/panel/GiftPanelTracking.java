/*
 * Reports clicks on the chat gift panel. The shared tracker turns the gift index, status and click
 * detail into a three-element list, in that order, and sends it to Reporter under the
 * "ChatGiftPanel" key with a true flag.
 */
package chat.gift.panel;

import chat.gift.util.Reporter;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GiftPanelTracking {
    public static final GiftPanelTracking.Tracker tracker = new GiftPanelTracking.Tracker((DefaultConstructorMarker) null);

    public static final class Tracker {
        public final void reportClick(int giftIndex, String status, String clickDetail) {
            // A null status or clickDetail is rejected here, before anything is reported.
            Intrinsics.checkParameterIsNotNull(status, "status");
            Intrinsics.checkParameterIsNotNull(clickDetail, "clickDetail");
            List params = CollectionsKt.listOf(giftIndex, status, clickDetail);
            Reporter.INSTANCE.report("ChatGiftPanel", params, true);
        }

        public Tracker(DefaultConstructorMarker marker) {
        }
    }
}
