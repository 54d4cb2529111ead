/*
 * Callback for the /chat/getLotteryInfo request. It takes the response data, a success flag and an
 * error message, logs failures, and on a zero result copies the lottery id, gift properties and
 * winning lists into the page's observable list.
 */
package lottery.page;

import com.tencent.kuikly.core.reactive.collection.ObservableList;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import lottery.common.LogLevel;
import lottery.common.Logger;

public final class LotteryResponseHandler extends Lambda implements Function3 {
   public final GalmeVioResultPage page;

   public LotteryResponseHandler(GalmeVioResultPage page) {
      super(3);
      this.page = page;
   }

   @Override
   public Object invoke(Object dataArg, Object successArg, Object errorMsgArg) {
      e.b.a.a.i.b.a.c response = (e.b.a.a.i.b.a.c) dataArg;
      boolean success = (Boolean) successArg;
      String errorMsg = (String) errorMsgArg;
      // The null checks for the data and error message come before the success check, so a null of
      // either throws even when the call succeeded.
      if (response == null) {
         Intrinsics.checkNotNullParameter(null, "data");
         throw null;
      } else if (errorMsg != null) {
         // Transport failure. Only the message is logged and the page is left unchanged.
         if (!success) {
            Logger.INSTANCE.log("GalmeVioResultPage", LogLevel.ERROR, "fetch getLotteryInfo failed:" + errorMsg);
         } else {
            // A result of 0 marks success. Any other value is logged with the response's msg text.
            if (response.d("result") == 0) {
               Logger.INSTANCE.log("GalmeVioResultPage", LogLevel.INFO, "getLotteryInfo success:" + response);
               e.b.a.a.i.b.a.c data = response.h("data");
               // A missing data object is replaced with an empty one, so the lookups below still
               // run and then find no id.
               if (data == null) {
                  data = new e.b.a.a.i.b.a.c();
               }

               int lotteryId = data.d("lottery_id");
               // A zero lottery id leaves the page untouched: no id, no size and no list changes.
               if (lotteryId != 0) {
                  GalmeVioResultPage.setLotteryId(this.page, lotteryId);
                  e.b.a.a.i.b.a.a giftProps = data.e("gift_props");
                  if (giftProps == null) {
                     giftProps = new e.b.a.a.i.b.a.a();
                  }

                  // The size is the number of entries in gift_props. An absent array gives an
                  // empty one, and so a size of 0.
                  this.page.setSize(giftProps.a());
                  // Clearing before appending keeps entries from a previous response from being
                  // left in the list.
                  this.page.getGiftResultList().clear();
                  int count = this.page.getSize();
                  int giftIndex = 0;

                  while (giftIndex < count) {
                     e.b.a.a.i.b.a.c giftProp = giftProps.a(giftIndex);
                     if (giftProp == null) {
                        giftProp = new e.b.a.a.i.b.a.c();
                     }
                     StringBuilder keyBuilder = (new StringBuilder()).append("gift");
                     // winning lists are numbered from 1
                     ++giftIndex;
                     // The index is incremented before it is appended, so gift 0 reads
                     // gift1_winning_list, matching the one-based keys used in D.
                     e.b.a.a.i.b.a.a winners = data.e(keyBuilder.append(giftIndex).append("_winning_list").toString());
                     if (winners == null) {
                        winners = new e.b.a.a.i.b.a.a();
                     }
                     ObservableList<GiftItem> resultList = this.page.getGiftResultList();
                     GiftItem item = new GiftItem();
                     item.setIcon(giftProp.g("icon"));
                     item.setQuantity(giftProp.d("quantity"));
                     // The winner count comes from the length of the winning list, not from
                     // gift_props.
                     item.setGiftSize(winners.a());
                     int winnerCount = item.getGiftSize();

                     for (int winnerIndex = 0; winnerIndex < winnerCount; ++winnerIndex) {
                        e.b.a.a.i.b.a.c winner = winners.a(winnerIndex);
                        // A missing winner entry is replaced with an empty object, so the name
                        // comes from winner.g on the empty object rather than being skipped.
                        if (winner == null) {
                           winner = new e.b.a.a.i.b.a.c();
                        }
                        // Each winner's nickname is read from the key n.
                        String nickName = winner.g("n");
                        item.getNickNames().add(nickName);
                     }

                     resultList.b.a(resultList.a, item);
                  }
               }
            } else {
               Logger.INSTANCE.log("GalmeVioResultPage", LogLevel.ERROR, "getLotteryInfo failed:" + response.g("msg"));
            }
         }

         return Unit.INSTANCE;
      } else {
         Intrinsics.checkNotNullParameter(null, "errorMsg");
         throw null;
      }
   }
}
