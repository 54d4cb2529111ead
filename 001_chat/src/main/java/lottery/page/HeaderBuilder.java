/*
 * Builds the full-screen overlay. It applies OverlayStyler for the look, registers
 * OverlayClickSetup for clicks, and nests a container built by ContentBuilder.
 */
package lottery.page;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HeaderBuilder extends Lambda implements Function1 {
   public final GalmeVioResultPage.ContainerInit owner;

   public HeaderBuilder(GalmeVioResultPage.ContainerInit owner) {
      super(1);
      this.owner = owner;
   }

   @Override
   public Object invoke(Object receiver) {
      e.b.a.a.m.c container = (e.b.a.a.m.c) receiver;
      if (container != null) {
         container.b(OverlayStyler.INSTANCE);
         container.a(OverlayClickSetup.INSTANCE);
         // ContentBuilder keeps this builder as its owner, which links the chain from the list
         // back to ContainerInit and the page.
         e.b.a.a.a.i.c(container, new ContentBuilder(this));
         return Unit.INSTANCE;
      } else {
         Intrinsics.checkNotNullParameter(null, "receiver$0");
         throw null;
      }
   }
}
