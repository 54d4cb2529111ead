/*
 * Styles the countdown text of GalmeVioCountDownView with the fixed values 37.2 and 15, the same
 * font calls as CountdownLabelStyle, and text read from the view model's countDownText property,
 * the property that CountdownTextUpdater writes.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Keeps its binder so it can walk up to the outer GalmeVioCountDownView and read its state.
 */
public final class CountdownTextStyle extends Lambda implements Function1 {
    public final CountdownTextBinder owner;

    public CountdownTextStyle(CountdownTextBinder countdownTextBinder) {
        super(1);
        this.owner = countdownTextBinder;
    }

    @Override
    public Object invoke(Object obj) {
        ((a.b.a.a.m.g) obj).e(37.2f);
        ((a.b.a.a.m.g) obj).d(15.0f);
        ((a.b.a.a.m.g) obj).a(true);
        ((a.b.a.a.m.g) obj).g(11.0f);
        ((a.b.a.a.m.g) obj).j();
        ((a.b.a.a.m.g) obj).a("FZLANTY_ZHONGCUJW--GB1-0");
        ((a.b.a.a.m.g) obj).a(a.b.a.a.a.l.d.a());
        // getModel casts the view's state to CountdownViewState; index 1 of $$delegatedProperties
        // is countDownText.
        CountdownViewState viewState = GalmeVioCountDownView.getModel(this.owner.owner.getOuter());
        ((a.b.a.a.m.g) obj).b((String) viewState.countDownText$delegate.getValue(viewState, CountdownViewState.$$delegatedProperties[1]));
        return Unit.INSTANCE;
    }
}
