package app.chat.lottery;

public final class CountdownEvent extends a.b.a.a.a.n {
    public b.s.b.a_2<b.n> handler;

    /**
     * Null is rejected. Until this is called, getHandler returns null, so callers check it first.
     */
    public final void setHandler(b.s.b.a_2<b.n> handler) {
        if (handler != null) {
            this.handler = handler;
        } else {
            b.s.c.h.a("handler");
            throw null;
        }
    }

    public final b.s.b.a_2<b.n> getHandler() {
        return handler;
    }
}
