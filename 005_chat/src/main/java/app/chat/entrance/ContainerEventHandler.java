/*
 * Handles the container event only for lottery type 0; for every other type invoke returns without
 * any effect.
 */
package app.chat.entrance;

import app.chat.base.AccountManager;
import app.chat.base.PageModules;
import app.chat.bridge.HostBridge;
import app.chat.bridge.PageCloser;
import kotlin.Unit;

public final class ContainerEventHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final ContainerEventSetup eventSetup;
    public final a.b.a.a.m.b_2 eventScope;

    public ContainerEventHandler(ContainerEventSetup eventSetup, a.b.a.a.m.b_2 eventScope) {
        super(1);
        this.eventSetup = eventSetup;
        this.eventScope = eventScope;
    }

    @Override
    public Object invoke(Object obj) {
        if (GalmeVioPage.access$getLotteryType$p(eventSetup.body.setup.$page) == 0) {
            a.b.a.a.i.b.a.c data = new a.b.a.a.i.b.a.c();
            // Sends "chat_lottery_close_entry" with a freshly created data object through the
            // notify module.
            PageModules.INSTANCE.getNotifyModule().a("chat_lottery_close_entry", data, false);
            GalmeVioPage page = eventSetup.body.setup.$page;
            // The storage key joins the uid, "_galmeVioStatus_" and lotteryId: for example, uid
            // 1001 and id 7 give "1001_galmeVioStatus_7", stored with the value "lottery_finish".
            if (page.lotteryType == 0) {
                // Remember per user that this lottery is finished
                HostBridge.INSTANCE.getStorage().a(AccountManager.Companion.getInstance().getUid() + "_galmeVioStatus_" + page.lotteryId, "lottery_finish");
            }
            // Closing comes last, after the notify and storage steps.
            PageCloser.INSTANCE.close(eventScope.b());
        }
        return Unit.INSTANCE;
    }
}
