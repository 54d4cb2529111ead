/*
 * Data source for the result list. Each call walks four owner steps to ContainerInit and returns
 * the page's current giftResultList.
 */
package lottery.page;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ResultListProvider extends Lambda implements Function0 {
   public final ListBuilder owner;

   public ResultListProvider(ListBuilder owner) {
      super(0);
      this.owner = owner;
   }

   @Override
   public Object invoke() {
      return GalmeVioResultPage.readGiftResultList(this.owner.owner.owner.owner.page);
   }
}
