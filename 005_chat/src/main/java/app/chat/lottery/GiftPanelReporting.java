package app.chat.lottery;

import app.chat.analytics.EventTracker;

import b.p.c.e;
import b.p.c.h;

import java.util.List;

public final class GiftPanelReporting {
    public static final Reporter2 reporter = new Reporter2(null);

    public static final class Reporter2 {
        public Reporter2(e marker) {
        }

        public final void reportClick(int i, String str, String str2) {
            List list;
            if (str == null) {
                h.a("status");
                throw null;
            } else if (str2 != null) {
                // The values go in the order index, status, detail.
                Object[] objArr = {Integer.valueOf(i), str, str2};
                list = b.o.a_2.a(objArr);
                EventTracker.tracker.track("ChatGiftPanel", list, true);
            } else {
                h.a("clickDetail");
                throw null;
            }
        }
    }
}
