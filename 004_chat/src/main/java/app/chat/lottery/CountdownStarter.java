package app.chat.lottery;

public final class CountdownStarter extends b.s.c.i implements b.s.b.a_2 {
    public final CountdownStartBinder owner;

    public CountdownStarter(CountdownStartBinder countdownStartBinder) {
        super(0);
        this.owner = countdownStartBinder;
    }

    @Override
    public final Object a() {
        // The status "1" is reported before the panel opens.
        GalmeVioEntry.reportPanelStatus(this.owner.owner.owner.owner.getOuter(), "1");
        GalmeVioEntry.openLotteryPanel(this.owner.owner.owner.owner.getOuter());
        return b.n.a;
    }
}
