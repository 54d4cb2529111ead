/*
 * Shared singleton lambda that sets up an e_2 receiver with the image named "tmes_bg.png". After
 * rejecting a null receiver, it calls g() and a(0, 0, 0, 0). It then passes the image resolved by
 * c.b to i.a, together with the trailing false, 2 and null arguments.
 */
package app.chat.lottery.panel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BackgroundImage extends Lambda implements Function1 {
    public static final BackgroundImage INSTANCE = new BackgroundImage();

    @Override
    public Object invoke(Object o) {
        e.b.a.a.m.e_2 receiver = (e.b.a.a.m.e_2) o;
        if (receiver == null) {
            Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        receiver.g();
        receiver.a(0.0f, 0.0f, 0.0f, 0.0f);
        e.b.a.a.a.i.a(receiver, e.b.a.a.a.d0.e_2.c.b("tmes_bg.png"), false, 2, null);
        return Unit.INSTANCE;
    }

    public BackgroundImage() {
        super(1);
    }
}
