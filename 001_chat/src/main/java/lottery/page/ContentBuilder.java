/*
 * Fills the content container. It applies the shared SizeSetup, applies the primary and secondary
 * ClientConfigurer values in that order, then adds one child list built by ListBuilder.
 */
package lottery.page;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.ClientConfigurer;

public final class ContentBuilder extends Lambda implements Function1 {
   public final HeaderBuilder owner;

   public ContentBuilder(HeaderBuilder owner) {
      super(1);
      this.owner = owner;
   }

   @Override
   public Object invoke(Object receiver) {
      e.b.a.a.m.c container = (e.b.a.a.m.c) receiver;
      if (container != null) {
         container.b(SizeSetup.INSTANCE);
         e.b.a.a.a.i.a(container, ClientConfigurer.primary);
         e.b.a.a.a.i.a(container, ClientConfigurer.secondary);
         // Passing this as owner lets the list and item lambdas follow owner fields back up to the
         // page, whose gift result list they read.
         ListBuilder listBuilder = new ListBuilder(this);
         container.a(new e.b.b.a.a.c(), listBuilder);
         return Unit.INSTANCE;
      } else {
         Intrinsics.checkNotNullParameter(null, "receiver$0");
         throw null;
      }
   }
}
