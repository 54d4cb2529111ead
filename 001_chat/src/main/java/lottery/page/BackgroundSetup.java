/*
 * Single shared builder that prepares an image receiver: it calls h and g on it, then hands it to
 * e.b.a.a.a.i.a together with the tmes_bg.png resource looked up through c.b. A null receiver
 * fails Kotlin's parameter null check, which throws.
 */
package lottery.page;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BackgroundSetup extends Lambda implements Function1 {
   public static final BackgroundSetup INSTANCE = new BackgroundSetup();

   public BackgroundSetup() {
      super(1);
   }

   @Override
   public Object invoke(Object receiver) {
      e.b.a.a.m.e_2 image = (e.b.a.a.m.e_2) receiver;
      if (image != null) {
         image.h();
         image.g();
         e.b.a.a.a.i.a(image, e.b.a.a.a.d0.e_2.c.b("tmes_bg.png"), false, 2, null);
         return Unit.INSTANCE;
      } else {
         Intrinsics.checkNotNullParameter(null, "receiver$0");
         throw null;
      }
   }
}
