/*
 * Two shared one-argument Kotlin functions that set up the receiver passed to invoke. The instance
 * with kind 0 passes BackgroundSetup.INSTANCE to the receiver's b method. The instance with kind 1
 * passes CloseButtonSetup.INSTANCE to b and then CloseHandlerSetup.INSTANCE to a. Both return
 * Unit.
 */
package unnamed;

import e.b.a.a.a.p;
import e.b.a.a.m.g;
import lottery.page.BackgroundSetup;
import lottery.page.CloseButtonSetup;
import lottery.page.CloseHandlerSetup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ClientConfigurer extends Lambda implements Function1 {
    public static final ClientConfigurer primary = new ClientConfigurer(0);
    public static final ClientConfigurer secondary = new ClientConfigurer(1);
    // Chooses which set of options this shared instance applies to its receiver.
    public final int kind;

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                // Any kind other than 0 or 1 ends here with a NullPointerException, because
                // throwing null does that.
                throw null;
            }
            g receiver = (g) value;
            if (receiver == null) {
                // The Kotlin check throws for the null it is given and reports the parameter as
                // receiver$0.
                Intrinsics.checkParameterIsNotNull(null, "receiver$0");
                throw null;
            }
            receiver.b(CloseButtonSetup.INSTANCE);
            receiver.a(CloseHandlerSetup.INSTANCE);
            return Unit.INSTANCE;
        }
        p receiver = (g) value;
        if (receiver == null) {
            Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        receiver.b(BackgroundSetup.INSTANCE);
        return Unit.INSTANCE;
    }

    public ClientConfigurer(int kind) {
        super(1);
        this.kind = kind;
    }
}
