/*
 * Holds the view it was built with, and on each non-null invocation hands that view's b() result
 * to PageCloser.closePage. Unlike AddressCloseHandler, it sends no notice first.
 */
package app.galmevio;

import app.logging.PageCloser;

public final class CloseClickHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final b.a.a.a.l.e view;

    @Override
    public Object invoke(Object o) {
        b.a.a.a.a.d0.b_2 it = (b.a.a.a.a.d0.b_2) o;
        if (it == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "it");
            throw null;
        }
        PageCloser.INSTANCE.closePage(view.b());
        return kotlin.Unit.INSTANCE;
    }

    public CloseClickHandler(b.a.a.a.l.e view) {
        super(1);
        this.view = view;
    }
}
