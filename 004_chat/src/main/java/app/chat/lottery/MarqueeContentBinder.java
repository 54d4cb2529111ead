/*
 * Fills the marquee's clipped text box: it applies OverflowBoxStyle to the container, then adds
 * the scrolling label that LabelBinder builds. LabelBinder is given this binder so it can reach
 * back to the marquee.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The marquee's clipped text box: OverflowBoxStyle, with the scrolling label in it.
 */
public final class MarqueeContentBinder extends Lambda implements Function1 {
    public final MarqueeView.MarqueeViewBinder owner;

    public MarqueeContentBinder(MarqueeView.MarqueeViewBinder marqueeViewBinder) {
        super(1);
        this.owner = marqueeViewBinder;
    }

    @Override
    public Object invoke(Object obj) {
        ((a.b.a.a.m.c) obj).b(OverflowBoxStyle.INSTANCE);
        a.b.a.a.a.k.b((a.b.a.a.m.c) obj, new LabelBinder(this));
        return Unit.INSTANCE;
    }
}
