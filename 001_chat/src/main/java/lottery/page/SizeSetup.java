/*
 * Single shared size setup for the content container: fixed 667 by 375 size, then j, then CENTER
 * alignment. A null receiver throws through Kotlin's parameter null check.
 */
package lottery.page;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SizeSetup extends Lambda implements Function1 {
   public static final SizeSetup INSTANCE = new SizeSetup();

   public SizeSetup() {
      super(1);
   }

   @Override
   public Object invoke(Object receiver) {
      e.b.a.a.m.a view = (e.b.a.a.m.a) receiver;
      if (view != null) {
         // The same fixed values apply to every container given this instance, whatever the screen
         // size.
         view.a(667.0F, 375.0F);
         view.j();
         view.a(e.b.a.a.f.a.CENTER);
         return Unit.INSTANCE;
      } else {
         Intrinsics.checkNotNullParameter(null, "receiver$0");
         throw null;
      }
   }
}
