package app.chat.lottery;

public final class CountdownTextUpdater extends b.s.c.i implements b.s.b.b_2 {
    public final CountdownPanelBinder owner;

    public CountdownTextUpdater(CountdownPanelBinder countdownPanelBinder) {
        super(1);
        this.owner = countdownPanelBinder;
    }

    @Override
    public Object a(Object obj) {
        CountdownViewState viewState = (CountdownViewState) obj;
        // Writes the entry's countdown text into countDownText, slot 1, which CountdownTextStyle
        // displays.
        String countDownText = GalmeVioEntry.getCountDownText(this.owner.owner.owner.getOuter());
        viewState.countDownText$delegate.a(viewState, CountdownViewState.$$delegatedProperties[1], countDownText);
        return b.n.a;
    }
}
