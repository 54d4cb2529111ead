/*
 * Despite its name, it places the gift's icon image. It passes 7 and 7.5, then 48 by 48, and then
 * the icon from the current model.
 */
package chat.gift.panel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GiftNameTextStyle extends Lambda implements Function1 {
    public final GiftNameTextAdder owner;

    @Override
    public Object invoke(Object o) {
        e.b.a.a.m.e_2 attr = (e.b.a.a.m.e_2) o;
        Intrinsics.checkParameterIsNotNull(attr, "receiver$0");
        attr.e(7.0F);
        attr.d(7.5F);
        attr.a(48.0F, 48.0F);
        String icon = GiftPanelPresenter.access$getModel(this.owner.owner.owner.rootBuilder.presenter).getGift().icon;
        // A null icon is replaced with an empty string, so a is never called with null.
        attr.a(icon != null ? icon : "", false);
        return Unit.INSTANCE;
    }

    public GiftNameTextStyle(GiftNameTextAdder owner) {
        super(1);
        this.owner = owner;
    }
}
