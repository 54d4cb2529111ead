/*
 * Registers a close handler on a panel receiver.
 */
package lottery.page;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CloseHandlerSetup extends Lambda implements Function1 {
   public static final CloseHandlerSetup INSTANCE = new CloseHandlerSetup();

   public CloseHandlerSetup() {
      super(1);
   }

   @Override
   public Object invoke(Object receiver) {
      e.b.a.a.m.f_2 panel = (e.b.a.a.m.f_2) receiver;
      if (panel != null) {
         // A fresh CloseAction is built for each panel, so each registered handler closes the page
         // of the panel it was attached to and not a shared one.
         panel.a(new CloseAction(panel));
         return Unit.INSTANCE;
      } else {
         Intrinsics.checkNotNullParameter(null, "receiver$0");
         throw null;
      }
   }
}
