/*
 * Styles the other-type icon with the same calls as TypeZeroIconStyle: 145 to viewScope.b, 60 by
 * 60 to viewScope.a, and the page's icon string as the image through i.a.
 */
package app.chat.entrance;

import a.b.a.a.a.i;
import kotlin.Unit;

public final class OtherTypeIconStyle extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final OtherTypeIconImage iconImage;

    public OtherTypeIconStyle(OtherTypeIconImage iconImage) {
        super(1);
        this.iconImage = iconImage;
    }

    @Override
    public Object invoke(Object obj) {
        a.b.a.a.m.d viewScope = (a.b.a.a.m.d) obj;
        viewScope.b(145.0f);
        viewScope.a(60.0f, 60.0f);
        i.a(viewScope, iconImage.container.branch.body.setup.$page.icon, false, 2, null);
        return Unit.INSTANCE;
    }
}
