/*
 * Runs the countdown view's stored event handler. It fetches the CountdownEvent from the outer
 * GalmeVioCountDownView of its owner's binder and invokes that event's handler. If either the
 * event or the handler is null, the call does nothing.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * 用户点击抽奖事件
 */
public final class ViewCallbackInvoker extends Lambda implements Function1 {
    public final ChatEntranceHandler owner;

    @Override
    public Object invoke(Object o) {
        CountdownEvent event = GalmeVioCountDownView.getEvent(owner.owner.getOuter());
        if (event != null) {
            Function0<Unit> handler = event.getHandler();
            if (handler != null) {
                handler.invoke();
            }
        }
        return Unit.INSTANCE;
    }

    public ViewCallbackInvoker(ChatEntranceHandler owner) {
        super(1);
        this.owner = owner;
    }
}
