/*
 * Stateless block that takes an e.b.a.a.m.g view and passes GiftBackgroundImage.INSTANCE to the
 * view's b method. GiftPanelContentBuilder hands it to e.b.a.a.a.i.a while building the gift
 * content.
 */
package chat.gift.panel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GiftBackgroundAppender extends Lambda implements Function1 {
    public static final GiftBackgroundAppender INSTANCE = new GiftBackgroundAppender();

    @Override
    public Object invoke(Object o) {
        // The e.b.a.a.m.g cast fails with ClassCastException on any other receiver, and b is then
        // called through the wider e.b.a.a.a.p type.
        e.b.a.a.a.p view = (e.b.a.a.m.g) o;
        Intrinsics.checkParameterIsNotNull(view, "receiver$0");
        view.b(GiftBackgroundImage.INSTANCE);
        return Unit.INSTANCE;
    }

    public GiftBackgroundAppender() {
        super(1);
    }
}
