/*
 * Builder attached by PanelStateRouter: it passes a MarqueeTextBinder, which writes marquee text
 * into a CountdownViewState, to the MarqueeView's b method, and a CountdownStartBinder, which
 * installs the tap action, to its a method.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CountdownBinder extends Lambda implements Function1 {
    public final PanelStateRouter owner;

    public CountdownBinder(PanelStateRouter panelStateRouter) {
        super(1);
        this.owner = panelStateRouter;
    }

    @Override
    public Object invoke(Object obj) {
        ((MarqueeView) obj).b(new MarqueeTextBinder(this));
        ((MarqueeView) obj).a(new CountdownStartBinder(this));
        return Unit.INSTANCE;
    }
}
