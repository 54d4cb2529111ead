/*
 * Stateless step shared through INSTANCE that calls a(53, 56) on the p view it receives;
 * GiftPanelReporting passes 48 as the second value instead.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * 聊天面板容器配置
 */
public final class ChatIconSizer extends Lambda implements Function1 {
    public static final ChatIconSizer INSTANCE = new ChatIconSizer();

    @Override
    public Object invoke(Object o) {
        a.b.a.a.a.i view = (a.b.a.a.a.p) o;
        view.a(53.0F, 56.0F);
        return Unit.INSTANCE;
    }

    public ChatIconSizer() {
        super(1);
    }
}
