/*
 * Attaches EmptyEventHandler to the overlay's event receiver. Clicks landing on the overlay are
 * then handled there and produce no action.
 */
package lottery.page;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OverlayClickSetup extends Lambda implements Function1 {
   public static final OverlayClickSetup INSTANCE = new OverlayClickSetup();

   public OverlayClickSetup() {
      super(1);
   }

   @Override
   public Object invoke(Object receiver) {
      e.b.a.a.a.e0.c events = (e.b.a.a.m.b) receiver;
      if (events != null) {
         // The same shared handler instance is reused for every overlay, which is possible because
         // it keeps no state.
         events.a(EmptyEventHandler.INSTANCE);
         return Unit.INSTANCE;
      } else {
         Intrinsics.checkNotNullParameter(null, "receiver$0");
         throw null;
      }
   }
}
