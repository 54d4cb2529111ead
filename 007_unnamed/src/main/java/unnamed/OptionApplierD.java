/*
 * Adapts a d0 object into a single-argument callback: invoke feeds v1.b or w1.b, chosen by kind,
 * into the object's b and yields Unit.INSTANCE.
 */
package unnamed;

import g.b.a.a.a.p;
import g.b.a.a.m.d0;
import g.b.b.a.c.v1;
import g.b.b.a.c.w1;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OptionApplierD extends Lambda implements Function1 {

    public static final OptionApplierD
            primary = new OptionApplierD(0),
            secondary = new OptionApplierD(1);

    // Selects which of the two values is passed to the target
    public final int kind;

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                p target = (d0) obj;
                if(target == null) {
                    Intrinsics.checkParameterIsNotNull(null, "");
                    throw null;
                }
                target.b(v1.b);
                break;
            case 1:
                p otherTarget = (d0) obj;
                if(otherTarget == null) {
                    Intrinsics.checkParameterIsNotNull(null, "");
                    throw null;
                }
                otherTarget.b(w1.b);
                break;
            default:
                throw null;
        }
        // Both cases break to this point, so every call that does not throw returns the Unit
        // singleton, as a Kotlin function returning Unit is expected to.
        return Unit.INSTANCE;
    }

    public OptionApplierD(int i) {
        super(1);
        this.kind = i;
    }
}
