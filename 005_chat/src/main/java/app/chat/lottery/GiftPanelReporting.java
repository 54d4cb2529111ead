/*
 * Sends a gift-panel click to the shared EventTracker as a three-value list, but only when both
 * status and click detail are non-null.
 */
package app.chat.lottery;

import app.chat.analytics.EventTracker;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class GiftPanelReporting {
    /**
     * Single shared instance; the constructor ignores its marker, so null is passed.
     */
    public static final Reporter2 reporter = new Reporter2(null);

    public static final class Reporter2 {
        public Reporter2(DefaultConstructorMarker marker) {
        }

        public final void reportClick(int i, String str, String str2) {
            List list;
            if (str == null) {
                // checkParameterIsNotNull throws on the null it is given, so a null status never
                // reaches the tracker.
                Intrinsics.checkParameterIsNotNull(null, "status");
                throw null;
            } else if (str2 != null) {
                // The values go in the order index, status, detail.
                Object[] objArr = {Integer.valueOf(i), str, str2};
                list = kotlin.collections.CollectionsKt.listOf(objArr);
                EventTracker.tracker.track("ChatGiftPanel", list, true);
            } else {
                // A non-null status with a null detail fails the same way, naming clickDetail.
                Intrinsics.checkParameterIsNotNull(null, "clickDetail");
                throw null;
            }
        }
    }
}
