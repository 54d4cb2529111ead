/*
 * Stateless step shared through INSTANCE that calls a(53, 48) on the p view it receives.
 * LotteryPanelRouteHandler passes it to the view's method b.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * 设置面板容器尺寸
 */
public final class GiftPanelReporting extends Lambda implements Function1 {
    public static final GiftPanelReporting INSTANCE = new GiftPanelReporting();

    @Override
    public Object invoke(Object o) {
        a.b.a.a.a.i view = (a.b.a.a.a.p) o;
        view.a(53.0F, 48.0F);
        return Unit.INSTANCE;
    }

    public GiftPanelReporting() {
        super(1);
    }
}
