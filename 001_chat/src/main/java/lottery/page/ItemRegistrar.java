/*
 * Per-element item builder for the result list. It is called with a container and one GiftItem,
 * and adds a GiftPanelPresenter whose styling carries that item. A null container or item throws
 * through Kotlin's parameter null checks.
 */
package lottery.page;

import chat.gift.panel.GiftPanelPresenter;
import e.b.a.a.a.b0;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemRegistrar extends Lambda implements Function2 {
   public final ListBuilder owner;

   public ItemRegistrar(ListBuilder owner) {
      super(2);
      this.owner = owner;
   }

   @Override
   public Object invoke(Object receiver, Object element) {
      b0 container = (e.b.a.a.c.b) receiver;
      GiftItem item = (GiftItem) element;
      if (container != null) {
         if (item != null) {
            // A new ItemStyleBuilder per element captures that element's GiftItem, so each
            // presenter gets its own item.
            ItemStyleBuilder styleBuilder = new ItemStyleBuilder(this, item);
            container.a(new GiftPanelPresenter(), styleBuilder);
            return Unit.INSTANCE;
         } else {
            Intrinsics.checkNotNullParameter(null, "item");
            throw null;
         }
      } else {
         Intrinsics.checkNotNullParameter(null, "receiver$0");
         throw null;
      }
   }
}
