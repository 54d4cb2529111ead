package app.chat.lottery;

public final class TipToggleHandler extends b.s.c.i implements b.s.b.b_2 {
    public final FrameEventBinder owner;

    public TipToggleHandler(FrameEventBinder frameEventBinder) {
        super(1);
        this.owner = frameEventBinder;
    }

    @Override
    public Object a(Object obj) {
        if (obj == null) {
            b.s.c.h.a("it");
            throw null;
        }
        // Flips the toggle on every animation completion, so the label alternates between its two
        // branches.
        this.owner.owner.owner.owner.getOuter().setToggled(!MarqueeView.isToggled(this.owner.owner.owner.owner.getOuter()));
        // firstRound only goes from true to false, after the first completion.
        if (MarqueeView.isFirstRound(this.owner.owner.owner.owner.getOuter())) {
            this.owner.owner.owner.owner.getOuter().setFirstRound(false);
        }
        return b.n.a;
    }
}
