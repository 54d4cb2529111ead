/*
 * Two shared one-argument Kotlin functions, told apart by kind, each cast their argument to g and
 * pass one style object to the receiver's b method. Kind 0 passes TopBackgroundStyle.INSTANCE and
 * kind 1 passes BottomBackgroundStyle.INSTANCE; both then return Unit.
 */
package unnamed;

import e.b.a.a.a.p;
import e.b.a.a.m.g;
import chat.gift.panel.BottomBackgroundStyle;
import chat.gift.panel.TopBackgroundStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OptionApplierC extends Lambda implements Function1 {
    public static final OptionApplierC primary = new OptionApplierC(0);
    public static final OptionApplierC secondary = new OptionApplierC(1);
    // Chooses which option this shared instance applies to its receiver.
    public final int kind;

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                // A kind outside 0 and 1 fails with a NullPointerException.
                throw null;
            }
            p receiver = (g) value;
            if (receiver == null) {
                Intrinsics.checkParameterIsNotNull(null, "receiver$0");
                throw null;
            }
            receiver.b(BottomBackgroundStyle.INSTANCE);
            return Unit.INSTANCE;
        }
        p receiver = (g) value;
        if (receiver == null) {
            Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        receiver.b(TopBackgroundStyle.INSTANCE);
        return Unit.INSTANCE;
    }

    public OptionApplierC(int kind) {
        // Arity 1 tells the Kotlin Lambda base class that invoke takes one argument.
        super(1);
        this.kind = kind;
    }
}
