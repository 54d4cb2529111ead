// Stand-in for an attr block that the first commit lacks (obfuscated e.b.a.a.m.r.b, given by OptionApplierD):
// it marks the view with its name.
package e.b.a.a.m;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class r {
    public static final Function1<Object, Unit> b = attr -> {
        ((e.b.a.a.a.g) attr).c("style", "e.b.a.a.m.r");
        return Unit.INSTANCE;
    };

    private r() {
    }
}
