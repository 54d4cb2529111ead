/*
 * Styling lambda for one item presenter. It passes an ItemSizeSetter to the presenter's b call,
 * and keeps the owning ItemRegistrar and the element's GiftItem so that setter can reach both the
 * page and the item.
 */
package lottery.page;

import chat.gift.panel.GiftPanelPresenter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemStyleBuilder extends Lambda implements Function1 {
   public final ItemRegistrar owner;
   public final GiftItem item;

   public ItemStyleBuilder(ItemRegistrar owner, GiftItem item) {
      super(1);
      this.owner = owner;
      this.item = item;
   }

   @Override
   public Object invoke(Object receiver) {
      e.b.a.a.a.p view = (GiftPanelPresenter) receiver;
      if (view != null) {
         view.b(new ItemSizeSetter(this));
         return Unit.INSTANCE;
      } else {
         Intrinsics.checkNotNullParameter(null, "receiver$0");
         throw null;
      }
   }
}
