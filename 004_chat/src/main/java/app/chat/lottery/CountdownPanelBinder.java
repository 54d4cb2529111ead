/*
 * Built by PanelStateRouter for the countdown_panel status. It gives the GalmeVioCountDownView a
 * CountdownTextUpdater through b and a CountdownTickHandler through a, and each holds this binder
 * so it can reach the router.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * 抽奖倒计时面板
 */
public final class CountdownPanelBinder extends Lambda implements Function1 {
    public final PanelStateRouter owner;

    @Override
    public Object invoke(Object o) {
        GalmeVioCountDownView countdownView = (GalmeVioCountDownView) o;
        countdownView.b(new CountdownTextUpdater(this));
        countdownView.a(new CountdownTickHandler(this));
        return Unit.INSTANCE;
    }

    public CountdownPanelBinder(PanelStateRouter owner) {
        super(1);
        this.owner = owner;
    }
}
