/*
 * On a non-null argument, sends chat_lottery_close_address_page with an empty parameter object
 * through NotifyBridge's module. It then hands the pager from the stored view's b() to
 * PageCloser.closePage.
 */
package app.galmevio;

import app.bridge.NotifyBridge;
import app.logging.PageCloser;

public final class AddressCloseHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final b.a.a.a.l.e view;

    @Override
    public Object invoke(Object o) {
        b.a.a.a.a.d0.b_2 it = (b.a.a.a.a.d0.b_2) o;
        if (it == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "it");
            throw null;
        }
        b.a.a.a.h.b.a.c_2 params = new b.a.a.a.h.b.a.c_2();
        // The notice goes out before the close request, so it is sent even when PageCloser finds
        // neither of its flags set.
        NotifyBridge.INSTANCE.getNotifyModule().a("chat_lottery_close_address_page", params, false);
        PageCloser.INSTANCE.closePage(view.b());
        return kotlin.Unit.INSTANCE;
    }

    public AddressCloseHandler(b.a.a.a.l.e view) {
        super(1);
        this.view = view;
    }
}
