/*
 * Adds the countdown text child to the row that ButtonsLayer builds. It holds its ButtonsLayer so
 * that the style lambda can follow the links back to the page.
 */
package app.chat.lottery.panel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemsBuilder extends Lambda implements Function1 {
    public final ButtonsLayer host;

    public ItemsBuilder(ButtonsLayer buttonsLayer) {
        super(1);
        this.host = buttonsLayer;
    }

    @Override
    public Object invoke(Object o) {
        e.b.a.a.a.p receiver = (e.b.a.a.m.a0) o;
        if (receiver == null) {
            Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        // CountdownStyle is given this builder as the first link on its path up to the page.
        receiver.b(new CountdownStyle(this));
        return Unit.INSTANCE;
    }
}
