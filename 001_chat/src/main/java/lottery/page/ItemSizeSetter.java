/*
 * Configures the GiftPanelModel behind one list item. When the page shows at most one gift, it
 * writes 161 into the layout value read through node.b.b(). In every case it stores the item in
 * the model's giftState delegate.
 */
package lottery.page;

import chat.gift.panel.GiftPanelModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemSizeSetter extends Lambda implements Function1 {
   public final ItemStyleBuilder owner;

   public ItemSizeSetter(ItemStyleBuilder owner) {
      super(1);
      this.owner = owner;
   }

   @Override
   public Object invoke(Object receiver) {
      GiftPanelModel model = (GiftPanelModel) receiver;
      if (model != null) {
         // Six owner steps lead from ItemStyleBuilder through ItemRegistrar, ListBuilder,
         // ContentBuilder and HeaderBuilder to ContainerInit and its page. A list size of 0 or 1
         // triggers the fixed value.
         if (GalmeVioResultPage.readGiftResultList(this.owner.owner.owner.owner.owner.owner.page).size() <= 1) {
            e.b.a.a.f.i node = model.d_2;
            if (node != null) {
               float current = node.b.b();
               // only touch the layout when the value actually changes
               boolean same = !Float.isNaN(current) && !Float.isNaN(161.0F)
                     ? Math.abs(161.0F - current) < 1e-05F
                     : Float.isNaN(current) && Float.isNaN(161.0F);
               // For example, a current value of 161.000001 differs by less than 1e-05 and counts
               // as the same, so nothing is written. A NaN current value never matches 161, so it
               // is always overwritten.
               if (!same) {
                  node.b.p = 161.0F;
                  node.n();
               }
            }
         }

         GiftItem item = this.owner.item;
         // The item comes from ItemStyleBuilder, which captured it per element, so each model
         // receives its own gift.
         model.giftState.setValue(model, GiftPanelModel.$$delegatedProperties[0], item);
         return Unit.INSTANCE;
      } else {
         Intrinsics.checkNotNullParameter(null, "receiver$0");
         throw null;
      }
   }
}
