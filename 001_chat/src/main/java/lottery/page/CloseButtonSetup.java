/*
 * Single shared builder for the close image. It sets a fixed 32 by 33 size, calls h, passes 69.5
 * to g and 121 to f, and loads tmes_close_c.png through c.a rather than the c.b lookup used for
 * the background. A null receiver throws through Kotlin's parameter null check.
 */
package lottery.page;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CloseButtonSetup extends Lambda implements Function1 {
   public static final CloseButtonSetup INSTANCE = new CloseButtonSetup();

   public CloseButtonSetup() {
      super(1);
   }

   @Override
   public Object invoke(Object receiver) {
      e.b.a.a.m.e_2 image = (e.b.a.a.m.e_2) receiver;
      if (image != null) {
         image.a(32.0F, 33.0F);
         image.h();
         image.g(69.5F);
         image.f(121.0F);
         e.b.a.a.a.i.a(image, e.b.a.a.a.d0.e_2.c.a("tmes_close_c.png"), false, 2, null);
         return Unit.INSTANCE;
      } else {
         Intrinsics.checkNotNullParameter(null, "receiver$0");
         throw null;
      }
   }
}
