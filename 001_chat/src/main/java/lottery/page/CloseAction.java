/*
 * Click callback tied to one panel. For each non-null event it asks PageNavigator to close the
 * page given by that panel's f() value, so which page closes is fixed when the action is built.
 */
package lottery.page;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import lottery.common.PageNavigator;

public final class CloseAction extends Lambda implements Function1 {
   public final e.b.a.a.m.f_2 panel;

   public CloseAction(e.b.a.a.m.f_2 panel) {
      super(1);
      this.panel = panel;
   }

   @Override
   public Object invoke(Object event) {
      if ((e.b.a.a.a.e0.b) event != null) {
         // The panel is read here, at click time, so this uses whatever f() returns then rather
         // than at construction.
         PageNavigator.INSTANCE.closePage(this.panel.f());
         return Unit.INSTANCE;
      } else {
         Intrinsics.checkNotNullParameter(null, "it");
         throw null;
      }
   }
}
