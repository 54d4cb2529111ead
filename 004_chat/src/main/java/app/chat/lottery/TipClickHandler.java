package app.chat.lottery;

public final class TipClickHandler extends b.s.c.i implements b.s.b.b_2 {
    public final TipClickBinder owner;

    public TipClickHandler(TipClickBinder tipClickBinder) {
        super(1);
        this.owner = tipClickBinder;
    }

    @Override
    public Object a(Object obj) {
        // A null argument throws, even though the value is not read afterwards.
        if (obj == null) {
            b.s.c.h.a("it");
            throw null;
        }
        // The event or its handler may be absent. Either case does nothing, and the call still
        // returns normally.
        CountdownEvent event = MarqueeView.eventOf(this.owner.owner.getOuter());
        if (event != null) {
            b.s.b.a_2<b.n> handler = event.getHandler();
            if (handler != null) {
                b.n result = handler.a();
            }
        }
        return b.n.a;
    }
}
