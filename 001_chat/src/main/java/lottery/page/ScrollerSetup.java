/*
 * Single shared scroller configuration. It calls h, sets the fixed values 133, 192, 167.5 and 81
 * through g, c, f and a, and sets the scroll indicator and bounce options from false.
 */
package lottery.page;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ScrollerSetup extends Lambda implements Function1 {
   public static final ScrollerSetup INSTANCE = new ScrollerSetup();

   public ScrollerSetup() {
      super(1);
   }

   @Override
   public Object invoke(Object receiver) {
      e.b.b.a.a.a scroller = (e.b.b.a.a.a) receiver;
      if (scroller != null) {
         scroller.h();
         scroller.g(133.0F);
         scroller.c(192.0F);
         scroller.f(167.5F);
         scroller.a(81.0F);
         // Both options are stored as the integer that e.b.a.a.a.i.a returns for false, not as a
         // boolean.
         scroller.c("showScrollerIndicator", Integer.valueOf(e.b.a.a.a.i.a(false)));
         scroller.c("bouncesEnable", Integer.valueOf(e.b.a.a.a.i.a(false)));
         return Unit.INSTANCE;
      } else {
         Intrinsics.checkNotNullParameter(null, "receiver$0");
         throw null;
      }
   }
}
