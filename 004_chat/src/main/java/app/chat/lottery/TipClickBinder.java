package app.chat.lottery;

/**
 * Attaches a new TipClickHandler that carries this binder, so the handler can reach the outer
 * MarqueeView.
 */
public final class TipClickBinder extends b.s.c.i implements b.s.b.b_2 {
    public final MarqueeView.MarqueeViewBinder owner;

    public TipClickBinder(MarqueeView.MarqueeViewBinder marqueeViewBinder) {
        super(1);
        this.owner = marqueeViewBinder;
    }

    @Override
    public Object a(Object obj) {
        ((a.b.a.a.a.h0.e) obj).a(new TipClickHandler(this));
        return b.n.a;
    }
}
