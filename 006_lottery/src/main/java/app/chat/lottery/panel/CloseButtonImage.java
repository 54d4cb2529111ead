/*
 * Shared singleton lambda that places the image "tmes_close_c.png" on an e_2 receiver. It passes
 * 32 and 33 to a, calls g, passes 69.5 to h and 121 to g. It then attaches the image resolved by
 * c.a rather than c.b.
 */
package app.chat.lottery.panel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CloseButtonImage extends Lambda implements Function1 {
    public static final CloseButtonImage INSTANCE = new CloseButtonImage();

    @Override
    public Object invoke(Object o) {
        e.b.a.a.m.e_2 receiver = (e.b.a.a.m.e_2) o;
        if (receiver == null) {
            Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        receiver.a(32.0f, 33.0f);
        receiver.g();
        receiver.h(69.5f);
        receiver.g(121.0f);
        e.b.a.a.a.i.a(receiver, e.b.a.a.a.d0.e_2.c.a("tmes_close_c.png"), false, 2, null);
        return Unit.INSTANCE;
    }

    public CloseButtonImage() {
        super(1);
    }
}
