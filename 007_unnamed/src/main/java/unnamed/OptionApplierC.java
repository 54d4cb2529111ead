/*
 * Kotlin Function1 that hands z0.b (kind 0) or a1.b (kind 1) to a d0 argument through its b
 * method, then returns Unit.INSTANCE.
 */
package unnamed;

import g.b.a.a.a.p;
import g.b.a.a.m.d0;
import g.b.b.a.c.a1;
import g.b.b.a.c.z0;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OptionApplierC extends Lambda implements Function1 {

    public static final OptionApplierC
            primary = new OptionApplierC(0),
            secondary = new OptionApplierC(1);

    // Selects which of the two values is passed to the target
    public final int kind;

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                // Assigning the d0 cast to a p variable compiles only because d0 is a p, so the
                // call below goes through p's b method; a null or non-d0 argument throws before
                // any value is passed.
                p target = (d0) obj;
                if(target == null) {
                    Intrinsics.checkParameterIsNotNull(null, "");
                    throw null;
                }
                target.b(z0.b);
                break;
            case 1:
                p otherTarget = (d0) obj;
                if(otherTarget == null) {
                    Intrinsics.checkParameterIsNotNull(null, "");
                    throw null;
                }
                otherTarget.b(a1.b);
                break;
            default:
                throw null;
        }
        return Unit.INSTANCE;
    }

    public OptionApplierC(int i) {
        super(1);
        this.kind = i;
    }
}
