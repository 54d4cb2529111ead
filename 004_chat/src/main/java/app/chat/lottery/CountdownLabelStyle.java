/*
 * Styles the scrolling marquee label: fixed font calls, the marquee text read from the outer
 * MarqueeView's CountdownViewState, a text shadow, and position values chosen from the view's
 * toggled and first-round flags. TipToggleHandler changes those flags when an animation completes,
 * so the branch taken below depends on how many completions have occurred.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CountdownLabelStyle extends Lambda implements Function1 {
    public final LabelBinder owner;

    public CountdownLabelStyle(LabelBinder labelBinder) {
        super(1);
        this.owner = labelBinder;
    }

    @Override
    public Object invoke(Object obj) {
        ((a.b.a.a.m.g) obj).a(true);
        ((a.b.a.a.m.g) obj).g(11.0f);
        ((a.b.a.a.m.g) obj).j();
        ((a.b.a.a.m.g) obj).a("FZLANTY_ZHONGCUJW--GB1-0");
        ((a.b.a.a.m.g) obj).a(a.b.a.a.a.l.d.a());
        // Three owner hops lead from LabelBinder up to the outer MarqueeView.
        CountdownViewState viewState = MarqueeView.viewStateOf(this.owner.owner.owner.getOuter());
        ((a.b.a.a.m.g) obj).b((String) viewState.marqueeText$delegate.getValue(viewState, CountdownViewState.$$delegatedProperties[0]));
        ((a.b.a.a.m.g) obj).c("textShadow", 1.0f + " " + 1.0f + " " + 1.0f + " " + new a.b.a.a.a.l(4293156099L));
        // Toggled: uses the offset (-1, 0) and passes 0 as the first value to d.a_2.a, together
        // with true.
        if (MarqueeView.isToggled(this.owner.owner.owner.getOuter())) {
            ((a.b.a.a.m.g) obj).a(new a.b.a.a.a.d0(-1.0f, 0.0f));
            ((a.b.a.a.m.g) obj).a(a.b.a.a.a.d.a_2.a(a.b.a.a.a.d.i, 0.0f, null, 2), Boolean.valueOf(MarqueeView.isToggled(this.owner.owner.owner.getOuter())));
        } else {
            ((a.b.a.a.m.g) obj).a(a.b.a.a.a.d.a_2.a(a.b.a.a.a.d.i, MarqueeView.textWidthOf(this.owner.owner.owner.getOuter()) / 20.0f, null, 2), Boolean.valueOf(MarqueeView.isToggled(this.owner.owner.owner.getOuter())));
            // After the first round the offset is 51.5 / textWidth, so 51.5 / 103 gives 0.5; 51.5
            // is also the width that OverflowBoxStyle sets. A width of 0 gives Infinity here,
            // because float division does not throw.
            if (!MarqueeView.isFirstRound(this.owner.owner.owner.getOuter())) {
                ((a.b.a.a.m.g) obj).a(new a.b.a.a.a.d0(51.5f / MarqueeView.textWidthOf(this.owner.owner.owner.getOuter()), 0.0f));
            }
        }
        return Unit.INSTANCE;
    }
}
