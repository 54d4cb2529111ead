/*
 * Kotlin one-argument function where kind 0 passes a0.b and kind 1 passes b0.b to the argument's b
 * method, returning Unit.INSTANCE and keeping no state between calls.
 */
package unnamed;

import g.b.a.a.a.p;
import g.b.a.a.m.d0;
import g.b.b.a.c.a0;
import g.b.b.a.c.b0;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OptionApplierA extends Lambda implements Function1 {

    /**
     * These two shared instances hold kinds 0 and 1, the only values invoke accepts; the
     * constructor is public, but any other kind reaches the default branch, where throw null
     * raises NullPointerException and nothing is applied.
     */
    public static final OptionApplierA
            primary = new OptionApplierA(0),
            secondary = new OptionApplierA(1);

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
                target.b(a0.b);
                break;
            case 1:
                p otherTarget = (d0) obj;
                if(otherTarget == null) {
                    Intrinsics.checkParameterIsNotNull(null, "");
                    throw null;
                }
                otherTarget.b(b0.b);
                break;
            default:
                throw null;
        }
        return Unit.INSTANCE;
    }

    public OptionApplierA(int i) {
        super(1);
        this.kind = i;
    }
}
