/*
 * Registers a ViewCallbackInvoker on the event object it receives. The invoker reaches back
 * through this handler's owner to run the countdown view's stored handler.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * 聊天入口点击处理器
 */
public final class ChatEntranceHandler extends Lambda implements Function1 {
    public final GalmeVioCountDownView.LotteryViewBinder owner;

    @Override
    public Object invoke(Object o) {
        a.b.a.a.a.h0.e event = (a.b.a.a.a.h0.e) o;
        event.a(new ViewCallbackInvoker(this));
        return Unit.INSTANCE;
    }

    public ChatEntranceHandler(GalmeVioCountDownView.LotteryViewBinder owner) {
        super(1);
        this.owner = owner;
    }
}
