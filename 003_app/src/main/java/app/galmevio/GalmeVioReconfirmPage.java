/*
 * Shows a reconfirm dialog and, through NotifyListenerPage, listens for serverNotify payloads,
 * which it only logs at INFO. body returns a builder that hands the page root to RootStyle. From
 * there, the nested style lambdas in this package set up the overlay, the dialog box, the text row
 * and the button rows.
 */
package app.galmevio;

import app.bridge.NotifyListenerPage;
import app.logging.AppLogger;
import app.logging.LogLevel;

/** Slim chat lottery reconfirm page. */
public final class GalmeVioReconfirmPage extends NotifyListenerPage {

    /**
     * The page's one child: the overlay div of RootStyle, which holds the dialog.
     */
    @Override
    public kotlin.jvm.functions.Function1 body() {
        // A new RootBuilder is made on each body call. It casts its argument to b.a.a.a.l.c_2, so
        // any other receiver type fails with ClassCastException.
        final class RootBuilder extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
            @Override
            public Object invoke(Object o) {
                b.a.a.a.a.j.b((b.a.a.a.l.c_2) o, RootStyle.INSTANCE);
                return kotlin.Unit.INSTANCE;
            }

            public RootBuilder() {
                super(1);
            }
        }
        return new RootBuilder();
    }

    @Override
    public void onReceiveNotify(b.a.a.a.h.b.a.c_2 data) {
        if (data == null) { kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "data"); throw null; }
        // The payload's toString is embedded in the message, so the log line shows its whole
        // content.
        String msg = "onReceiveNotify: " + data;
        if (msg == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "content");
            throw null;
        }
        AppLogger.INSTANCE.log("GalmeVioReconfirmPage", LogLevel.INFO, msg);
    }
}
