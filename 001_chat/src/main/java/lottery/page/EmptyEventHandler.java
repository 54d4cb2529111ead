/*
 * Click handler that does nothing beyond rejecting a null event through Kotlin's parameter null
 * check.
 */
package lottery.page;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EmptyEventHandler extends Lambda implements Function1 {
   public static final EmptyEventHandler INSTANCE = new EmptyEventHandler();

   public EmptyEventHandler() {
      super(1);
   }

   @Override
   public Object invoke(Object event) {
      if ((e.b.a.a.a.e0.b) event == null) {
         Intrinsics.checkNotNullParameter(null, "it");
         throw null;
      }
      // Any non-null event returns Unit without changing state, so clicks reaching this handler
      // are absorbed.
      return Unit.INSTANCE;
   }
}
