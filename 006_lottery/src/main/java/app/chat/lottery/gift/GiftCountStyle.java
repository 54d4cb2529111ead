/*
 * Styles the count text of the main gift view and sets its string from the gift's count. It
 * reaches the view through slot.content.view, builds a two-stop gradient string for the
 * "backgroundImage" key, and writes the count followed by " 份".
 */
package app.chat.lottery.gift;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class GiftCountStyle extends Lambda implements Function1 {
    public final GiftCountSlot slot;

    @Override
    public Object invoke(Object receiver) {
        e.b.a.a.m.x text = (e.b.a.a.m.x) receiver;
        Integer count = null;
        text.b(true);
        text.i(47.5F);
        text.c("textAlign", "center");
        // A flag read from the receiver's e() picks the argument to f: -1.2 when the flag is set,
        // -2.5 otherwise.
        if (((e.b.a.a.j.t) text.e()).t_2.g) {
            text.f(-1.2F);
        } else {
            text.f(-2.5F);
        }

        text.j();
        text.c("fontFamily", "HYYouYuan_85J");
        e.b.a.a.a.q direction = e.b.a.a.a.q.TO_BOTTOM;
        e.b.a.a.a.k[] stops = new e.b.a.a.a.k[2];
        stops[0] = new e.b.a.a.a.k(e.b.a.a.a.j.d.a(), 0.0F);
        stops[1] = new e.b.a.a.a.k(new e.b.a.a.a.j(4294963333L), 1.0F);
        text.i_2 = true;
        e.b.a.a.a.k[] colorStops = Arrays.copyOf(stops, stops.length);
        // Gradient value: direction ordinal followed by each color stop
        String gradient = new StringBuilder().append("linear-gradient(").append(direction.ordinal()).toString();
        for (int index = 0; index < colorStops.length; index++) {
            gradient = gradient + "," + colorStops[index];
        }
        // The closing parenthesis is added here. With two stops the value reads
        // "linear-gradient(", then the ordinal of TO_BOTTOM, then ",stop0,stop1)", each stop
        // written by its toString.
        text.c("backgroundImage", gradient + ")");
        StringBuilder builder = new StringBuilder();
        // The count comes from the main view's gift, read through its holder with a null check at
        // each step.
        LotteryGiftHolder holder = GalmeVioGiftView.getGiftHolder(this.slot.content.view);
        if (holder != null) {
            GiftData gift = holder.getGift();
            if (gift != null) {
                count = gift.count;
            }
        }

        // Example: a gift with count 3 yields the text "3 份".
        text.a(builder.append(count.intValue()).append(" 份").toString());
        return Unit.INSTANCE;
    }

    public GiftCountStyle(GiftCountSlot slot) {
        super(1);
        this.slot = slot;
    }
}
