/*
 * Shared singleton lambda that styles the panel root. It sets a background colour built from the
 * components 0, 0, 0 and 0.8, and CENTER values from two alignment enums.
 */
package app.chat.lottery.panel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PanelStyler extends Lambda implements Function1 {
    public static final PanelStyler INSTANCE = new PanelStyler();

    @Override
    public Object invoke(Object o) {
        e.b.a.a.m.a receiver = (e.b.a.a.m.a) o;
        if (receiver == null) {
            Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        e.b.a.a.f.i node = receiver.d_2;
        if (node != null) {
            // i_2 is written and l() is called only when the current value is not already within
            // 1e-5 of 1. So 0.5 is reset, 0.999999 is left as it is, and NaN is always reset.
            float current = node.b.a();
            // reset to 1 unless the value already is 1 (NaN counts as different)
            if (!(!Float.isNaN(current) && Math.abs(1.0F - current) < 1e-05F)) {
                node.b.i_2 = 1.0F;
                node.l();
            }
        }
        receiver.c("backgroundColor", new e.b.a.a.a.j(0, 0, 0, 0.8f).toString());
        receiver.a(e.b.a.a.f.a.CENTER);
        receiver.a(e.b.a.a.f.c.CENTER);
        return Unit.INSTANCE;
    }

    public PanelStyler() {
        super(1);
    }
}
