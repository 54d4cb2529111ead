/*
 * Styles the full-screen overlay. It sets a layout value to 1 when it differs, adds a background
 * colour built from 0, 0, 0 and 0.8, and centres the content on both axes through the view's node.
 */
package lottery.page;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OverlayStyler extends Lambda implements Function1 {
   public static final OverlayStyler INSTANCE = new OverlayStyler();

   public OverlayStyler() {
      super(1);
   }

   @Override
   public Object invoke(Object receiver) {
      e.b.a.a.m.a view = (e.b.a.a.m.a) receiver;
      if (view != null) {
         e.b.a.a.f.i node = view.d_2;
         if (node != null) {
            float current = node.b.a();
            // only touch the layout when the value actually changes
            boolean same = !Float.isNaN(current) && !Float.isNaN(1.0F)
                  ? Math.abs(1.0F - current) < 1e-05F
                  : Float.isNaN(current) && Float.isNaN(1.0F);
            if (!same) {
               node.b.i_2 = 1.0F;
               // node.n() runs only after a real change, so reapplying the style to an unchanged
               // node does nothing.
               node.n();
            }
         }
         // The colour object is stored in its toString form under the backgroundColor key.
         view.c("backgroundColor", new e.b.a.a.a.j(0, 0, 0, 0.8F).toString());
         view.a(e.b.a.a.f.a.CENTER);
         e.b.a.a.f.c justifyContent = e.b.a.a.f.c.CENTER;
         e.b.a.a.f.i justifyNode = view.d_2;
         // A view without a node skips the justify setting, but still keeps its colour and
         // alignment.
         if (justifyNode != null) {
            justifyNode.a(justifyContent);
         }
         return Unit.INSTANCE;
      } else {
         Intrinsics.checkNotNullParameter(null, "receiver$0");
         throw null;
      }
   }
}
