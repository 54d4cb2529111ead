/*
 * Two shared one-argument Kotlin functions cast their argument to o and pass one value to its b
 * method, chosen by kind. Kind 0 passes r.b and kind 1 passes s.b; both return Unit.
 */
package unnamed;

import e.b.a.a.a.p;
import e.b.a.a.m.o;
import e.b.a.a.m.r;
import e.b.a.a.m.s;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OptionApplierD extends Lambda implements Function1 {
    public static final OptionApplierD primary = new OptionApplierD(0);
    public static final OptionApplierD secondary = new OptionApplierD(1);
    // Chooses which option this shared instance applies to its receiver.
    public final int kind;

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            p receiver = (o) value;
            // A null argument is rejected by the Kotlin parameter check, which throws and names
            // receiver$0; the throw after it only closes the branch.
            if (receiver == null) {
                Intrinsics.checkParameterIsNotNull(null, "receiver$0");
                throw null;
            }
            receiver.b(s.b);
            return Unit.INSTANCE;
        }
        p receiver = (o) value;
        if (receiver == null) {
            Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        receiver.b(r.b);
        return Unit.INSTANCE;
    }

    public OptionApplierD(int kind) {
        super(1);
        this.kind = kind;
    }
}
