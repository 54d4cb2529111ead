/*
 * Applies layout values to the entry's CountdownViewState: it calls h(), passes the page's bottom
 * safe-area inset to c() and passes 65 to a(). The page is reached through the owner chain
 * ChatPanelBinder, ChatPageConfigurer, EntranceRouteHandler.
 */
package app.chat.entrance;

import a.b.a.a.a.i;
import app.chat.base.UIInfo;
import app.chat.lottery.CountdownViewState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * 宝箱面板样式设置器
 */
public final class ChatPanelStyler extends Lambda implements Function1 {
    public final ChatPanelBinder owner;

    @Override
    public Object invoke(Object o) {
        i attr = (CountdownViewState) o;
        attr.h();
        // The inset is read each time this runs, so any value written since by the page's UIInfo
        // callback is used.
        EntranceContainerPage page = owner.owner.owner.page;
        attr.c(((UIInfo.SafeAreaInset) page.safeAreaInset.getValue(page,
                EntranceContainerPage.DELEGATED_PROPERTIES[4])).bottom);
        attr.a(65.0F);
        return Unit.INSTANCE;
    }

    public ChatPanelStyler(ChatPanelBinder owner) {
        super(1);
        this.owner = owner;
    }
}
