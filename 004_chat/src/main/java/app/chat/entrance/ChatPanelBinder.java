/*
 * Receives the GalmeVioEntry that ChatPageConfigurer created and passes a ChatPanelStyler to the
 * entry's method b. The styler keeps this binder as its owner so it can reach the page.
 */
package app.chat.entrance;

import a.b.a.a.a.q;
import app.chat.lottery.GalmeVioEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * 配置宝箱面板和样式
 */
public final class ChatPanelBinder extends Lambda implements Function1 {
    public final ChatPageConfigurer owner;

    @Override
    public Object invoke(Object o) {
        q view = (GalmeVioEntry) o;
        view.b(new ChatPanelStyler(this));
        return Unit.INSTANCE;
    }

    public ChatPanelBinder(ChatPageConfigurer owner) {
        super(1);
        this.owner = owner;
    }
}
