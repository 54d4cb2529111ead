/*
 * Holds one gift result: icon, quantity, winner count and an observable list of winner nicknames.
 * Both loaders set the icon, quantity and size, then add one nickname per winner.
 */
package lottery.page;

import com.tencent.kuikly.core.reactive.collection.ObservableList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class GiftItem {
   /**
    * Number of winners for this gift. Loaders read it back to bound their nickname loops, so set
    * it before adding names.
    */
   public int giftSize;
   public final ReadWriteProperty nickNames = e.b.a.a.k.c.j.a();
   public int quantity;
   /**
    * Starts as an empty string, and setIcon rejects null, so icon is never null.
    */
   public String icon = "";
   /**
    * A single entry, used as the metadata for the nickNames delegate.
    */
   public static final KProperty[] delegates;

   static {
      KProperty[] properties = new KProperty[1];
      // The metadata is registered under the name nick_name even though the field is nickNames.
      MutablePropertyReference1Impl nickNameRef = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(GiftItem.class), "nick_name", "getNick_name()Lcom/tencent/kuikly/core/reactive/collection/ObservableList;");
      Reflection.mutableProperty1(nickNameRef);
      properties[0] = nickNameRef;
      delegates = properties;
   }

   public final void setIcon(String icon) {
      // A null icon throws through Kotlin's parameter null check instead of being stored.
      if (icon != null) {
         this.icon = icon;
      } else {
         Intrinsics.checkNotNullParameter(null, "<set-?>");
         throw null;
      }
   }

   public final void setQuantity(int quantity) {
      this.quantity = quantity;
   }

   public final int getGiftSize() {
      return this.giftSize;
   }

   public final void setGiftSize(int giftSize) {
      this.giftSize = giftSize;
   }

   public final ObservableList<String> getNickNames() {
      return (ObservableList) this.nickNames.getValue(this, delegates[0]);
   }
}
