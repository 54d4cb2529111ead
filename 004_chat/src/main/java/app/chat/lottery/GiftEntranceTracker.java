/*
 * Reports entrance clicks as a ChatGiftEntrance event through EventReporter, with the flag true.
 */
package app.chat.lottery;

import app.chat.core.EventReporter;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

/**
 * 礼物面板点击打点
 */
public final class GiftEntranceTracker {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {}

        public final void trackEntranceClick(int recordType, String status, String clickDetail) {
            // The values must stay in this order, because the report gets a positional list of
            // record type (boxed to Integer), status and click detail.
            List params = CollectionsKt.listOf(new Object[]{recordType, status, clickDetail});
            EventReporter.INSTANCE.report("ChatGiftEntrance", params, true);
        }
    }
}
