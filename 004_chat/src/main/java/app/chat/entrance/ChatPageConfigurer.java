/*
 * Builds the lottery entry view: on each call it creates a GalmeVioEntry and passes it, together
 * with a ChatPanelBinder that keeps a link back to this object, to the container's method a.
 */
package app.chat.entrance;

import a.b.a.a.a.e0;
import a.b.a.a.c.f;
import app.chat.lottery.GalmeVioEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * 挂载抽奖入口视图
 */
public final class ChatPageConfigurer extends Lambda implements Function1 {
    public final EntranceContainerPage.EntranceRouteHandler owner;

    @Override
    public Object invoke(Object o) {
        e0 container = (f) o;
        ChatPanelBinder renderGift = new ChatPanelBinder(this);
        container.a(new GalmeVioEntry(), renderGift);
        return Unit.INSTANCE;
    }

    public ChatPageConfigurer(EntranceContainerPage.EntranceRouteHandler owner) {
        super(1);
        this.owner = owner;
    }
}
