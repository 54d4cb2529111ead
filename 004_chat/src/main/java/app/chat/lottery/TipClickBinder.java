/*
 * Event builder for MarqueeView.MarqueeViewBinder: it registers a new TipClickHandler through the
 * received object's a method and keeps this binder so the handler can reach the outer MarqueeView.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TipClickBinder extends Lambda implements Function1 {
    public final MarqueeView.MarqueeViewBinder owner;

    public TipClickBinder(MarqueeView.MarqueeViewBinder marqueeViewBinder) {
        super(1);
        this.owner = marqueeViewBinder;
    }

    @Override
    public Object invoke(Object obj) {
        ((a.b.a.a.a.h0.e) obj).a(new TipClickHandler(this));
        return Unit.INSTANCE;
    }
}
