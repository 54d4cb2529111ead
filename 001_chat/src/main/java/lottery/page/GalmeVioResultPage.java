/*
 * Lottery result page that fills an observable list of GiftItem entries and builds its view tree
 * from a chain of nested builder lambdas. D gets results in one of two ways. If the page
 * parameters carry a non-zero lottery_id, it reads the gifts and winner nicknames straight from
 * indexed parameter keys. Otherwise it posts the current room id to /chat/getLotteryInfo, and
 * LotteryResponseHandler fills the same list. The builder lambdas later read the list back through
 * readGiftResultList.
 */
package lottery.page;

import chat.gift.panel.GiftPanelTracking;
import com.tencent.kuikly.core.reactive.collection.ObservableList;
import e.b.a.a.a.b0;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;
import lottery.base.BasePage;
import lottery.base.RoomSession;
import lottery.common.ApiClient;
import lottery.common.LogLevel;
import lottery.common.Logger;

public final class GalmeVioResultPage extends BasePage {
   public final ReadWriteProperty id;
   public final ReadWriteProperty giftResultList = e.b.a.a.k.c.j.a();
   public final ReadWriteProperty size;
   /**
    * Property metadata passed to each delegate call. Index 0 is giftResultList, 1 is size and 2 is
    * id, and every accessor below depends on this order.
    */
   public static final KProperty[] delegatedProperties;

   static {
      KProperty[] properties = new KProperty[3];
      MutablePropertyReference1Impl giftResultListRef = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(GalmeVioResultPage.class), "giftResultList", "getGiftResultList()Lcom/tencent/kuikly/core/reactive/collection/ObservableList;");
      Reflection.mutableProperty1(giftResultListRef);
      properties[0] = giftResultListRef;
      MutablePropertyReference1Impl sizeRef = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(GalmeVioResultPage.class), "size", "getSize()I");
      Reflection.mutableProperty1(sizeRef);
      properties[1] = sizeRef;
      MutablePropertyReference1Impl idRef = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(GalmeVioResultPage.class), "id", "getId()I");
      Reflection.mutableProperty1(idRef);
      properties[2] = idRef;
      delegatedProperties = properties;
   }

   public GalmeVioResultPage() {
      this.size = e.b.a.a.a.i.b(0);
      this.id = e.b.a.a.a.i.b(0);
   }

   /**
    * Static accessor used by the builder lambdas and ResultListProvider, which hold the page only
    * through their owner chain.
    */
   public static final ObservableList readGiftResultList(GalmeVioResultPage page) {
      return (ObservableList) page.giftResultList.getValue(page, delegatedProperties[0]);
   }

   /**
    * Lets LotteryResponseHandler store the id it got from the server into the same delegate that D
    * reads for reporting.
    */
   public static final void setLotteryId(GalmeVioResultPage page, int lotteryId) {
      page.id.setValue(page, delegatedProperties[2], Integer.valueOf(lotteryId));
   }

   @Override
   public Function1<b0<?, ?>, Unit> C() {
      return new ContainerInit(this);
   }

   @Override
   public void D() {
      super.D();
      e.b.a.a.j.g pagerData = this.t_2;
      e.b.a.a.i.b.a.c params;
      Integer lotteryId;
      // If the pager data or its parameter object is missing, the lottery id stays null.
      if (pagerData != null && (params = pagerData.c()) != null) {
         lotteryId = params.d("lottery_id");
      } else {
         lotteryId = null;
      }

      int lotteryIdValue = lotteryId;
      this.id.setValue(this, delegatedProperties[2], Integer.valueOf(lotteryIdValue));
      // A non-zero id means the results arrive with the page. Zero selects the server fetch in the
      // else branch.
      if (((Number) this.id.getValue(this, delegatedProperties[2])).intValue() != 0) {
         // results were handed over in the page parameters
         e.b.a.a.j.g sizeData = this.t_2;
         Integer giftCount;
         if (sizeData != null && (params = sizeData.c()) != null) {
            giftCount = params.d("size");
         } else {
            giftCount = null;
         }

         int giftCountValue = giftCount;
         this.size.setValue(this, delegatedProperties[1], Integer.valueOf(giftCountValue));
         // This count is how many gifts are read, with indices 0 to count - 1.
         int count = ((Number) this.size.getValue(this, delegatedProperties[1])).intValue();

         for (int giftIndex = 0; giftIndex < count; ++giftIndex) {
            ObservableList resultList = (ObservableList) this.giftResultList.getValue(this, delegatedProperties[0]);
            GiftItem item = new GiftItem();
            e.b.a.a.j.g iconData = this.t_2;
            String icon;
            // Gift 0 reads icon[0]. An absent pager data, parameter object or key gives an empty
            // icon.
            if (iconData == null || (params = iconData.c()) == null || (icon = params.g("icon[" + giftIndex + "]")) == null) {
               icon = "";
            }

            item.setIcon(icon);
            e.b.a.a.j.g quantityData = this.t_2;
            Integer quantity;
            if (quantityData != null && (params = quantityData.c()) != null) {
               quantity = params.d("quantity[" + giftIndex + "]");
            } else {
               quantity = null;
            }

            item.setQuantity(quantity);
            e.b.a.a.j.g giftSizeData = this.t_2;
            Integer giftSize;
            if (giftSizeData != null && (params = giftSizeData.c()) != null) {
               // Per-gift winner counts use one-based keys, so gift index 0 reads gift_size_1
               // while its icon and quantity use [0].
               giftSize = params.d("gift_size_" + (giftIndex + 1));
            } else {
               giftSize = null;
            }

            item.setGiftSize(giftSize);
            // giftSize holds the number of winners, and it bounds the nickname loop below.
            int winnerCount = item.getGiftSize();

            for (int winnerIndex = 0; winnerIndex < winnerCount; ++winnerIndex) {
               e.b.a.a.j.g nickData = this.t_2;
               String nickName;
               // Nickname keys combine both indices. For example, the second winner of the first
               // gift reads nick_name[1]_1, and a missing key gives an empty nickname.
               if (nickData == null || (params = nickData.c()) == null
                     || (nickName = params.g("nick_name[" + winnerIndex + "]_" + (giftIndex + 1))) == null) {
                  nickName = "";
               }

               ObservableList nickNames = item.getNickNames();
               nickNames.b.a(nickNames.a, nickName);
            }

            // The item is handed to the result list only after all its nicknames have been added.
            resultList.b.a(resultList.a, item);
         }
      } else {
         // no lottery id passed in: fetch the results for the current room
         try {
            ApiClient client = ApiClient.INSTANCE;
            e.b.a.a.i.b.a.c request = new e.b.a.a.i.b.a.c();
            request.a("roomid", (Object) RoomSession.Companion.getCurrent().getRoomId());
            // LotteryResponseHandler gets this page so it can set the id, the size and the list
            // when the response arrives.
            client.request("/chat/getLotteryInfo", request, new LotteryResponseHandler(this));
         } catch (Exception ex) {
            ex.printStackTrace();
         }
      }

      // Reports with whatever id holds when D reaches this line. In the fetch branch that is the 0
      // read from parameters, unless the response handler has already stored a server id.
      GiftPanelTracking.tracker.reportClick(((Number) this.id.getValue(this, delegatedProperties[2])).intValue(), "2", "1");
   }

   @Override
   public void b(e.b.a.a.i.b.a.c data) {
      // Notifications are only logged, and a null payload throws through Kotlin's parameter null
      // check.
      if (data != null) {
         Logger.INSTANCE.log("GalmeVioResultPage", LogLevel.INFO, "onReceiveNotify: " + data);
      } else {
         Intrinsics.checkNotNullParameter(null, "data");
         throw null;
      }
   }

   public final ObservableList<GiftItem> getGiftResultList() {
      return (ObservableList) this.giftResultList.getValue(this, delegatedProperties[0]);
   }

   public final int getSize() {
      return ((Number) this.size.getValue(this, delegatedProperties[1])).intValue();
   }

   /**
    * Used by LotteryResponseHandler to record the number of gift entries before it fills the list.
    */
   public final void setSize(int size) {
      this.size.setValue(this, delegatedProperties[1], Integer.valueOf(size));
   }

   /**
    * Root builder lambda that keeps the page so the nested builders can reach it through their
    * owner fields.
    */
   static final class ContainerInit extends Lambda implements Function1 {
      final GalmeVioResultPage page;

      ContainerInit(GalmeVioResultPage page) {
         super(1);
         this.page = page;
      }

      @Override
      public Object invoke(Object receiver) {
         b0 container = (b0) receiver;
         if (container == null) {
            Intrinsics.checkNotNullParameter(null, "receiver$0");
            throw null;
         }
         // Adds a child container built by HeaderBuilder, which is given this lambda as its owner.
         e.b.a.a.a.i.c(container, new HeaderBuilder(this));
         return Unit.INSTANCE;
      }
   }
}
