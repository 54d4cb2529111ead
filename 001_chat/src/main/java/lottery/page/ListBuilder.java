/*
 * Configures the scrolling result list. It applies ScrollerSetup, then binds ResultListProvider as
 * the data source and ItemRegistrar as the per-element builder.
 */
package lottery.page;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ListBuilder extends Lambda implements Function1 {
   public final ContentBuilder owner;

   public ListBuilder(ContentBuilder owner) {
      super(1);
      this.owner = owner;
   }

   @Override
   public Object invoke(Object receiver) {
      e.b.b.a.a.c list = (e.b.b.a.a.c) receiver;
      if (list != null) {
         list.b(ScrollerSetup.INSTANCE);
         // Both lambdas get this as owner. The provider walks the owners up to the page's list,
         // and the registrar builds one presenter per element.
         e.b.a.a.a.i.a(list, new ResultListProvider(this), new ItemRegistrar(this));
         return Unit.INSTANCE;
      } else {
         Intrinsics.checkNotNullParameter(null, "receiver$0");
         throw null;
      }
   }
}
