package app.chat.lottery;

public final class LotteryStateSupplier extends b.s.c.i implements b.s.b.a_2 {
    public final GalmeVioEntry.EntryRouteHandler owner;

    public LotteryStateSupplier(GalmeVioEntry.EntryRouteHandler entryViewBinder) {
        super(0);
        this.owner = entryViewBinder;
    }

    @Override
    public Object a() {
        // Reads the panel status from the outer entry on every call. Nothing is cached here.
        return GalmeVioEntry.getPanelStatus2(this.owner.getOuter());
    }
}
