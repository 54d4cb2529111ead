/*
 * Label builder for the marquee: it passes a CountdownLabelStyle to the received object's b method
 * and a FrameEventBinder to its a method, and both keep this binder as owner so they can reach the
 * outer MarqueeView.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LabelBinder extends Lambda implements Function1 {
    public final MarqueeContentBinder owner;

    public LabelBinder(MarqueeContentBinder marqueeContentBinder) {
        super(1);
        this.owner = marqueeContentBinder;
    }

    @Override
    public Object invoke(Object obj) {
        ((a.b.a.a.m.j) obj).b(new CountdownLabelStyle(this));
        ((a.b.a.a.m.j) obj).a(new FrameEventBinder(this));
        return Unit.INSTANCE;
    }
}
