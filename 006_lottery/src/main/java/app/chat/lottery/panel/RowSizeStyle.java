/*
 * Layout for the gift row DivView that GalmeVioBuilder styles: a fixed 315 by 106 box offset 17.5
 * from the left and 39 from the top, placing its children in a row and centering them on the cross
 * axis.
 */
package app.chat.lottery.panel;

import app.ui.layout.FlexDirection;
import app.ui.views.DivAttr;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final  class RowSizeStyle
        extends Lambda
        implements Function1
{
    /**
     * Stateless, so the one instance built in the static block is shared.
     */
    public static final RowSizeStyle INSTANCE;

    static
    {
        RowSizeStyle localRowSizeStyle = new RowSizeStyle();
        INSTANCE = localRowSizeStyle;
    }

    public RowSizeStyle()
    {
        super(1);
    }

    @Override
    public final Object invoke(Object receiver)
    {
        if (receiver == null)
        {
            Intrinsics.checkNotNullParameter(null, "receiver$0");
            throw null;
        }
        ((DivAttr)receiver).marginLeft(17.5F);
        ((DivAttr)receiver).marginTop(39.0F);
        ((DivAttr)receiver).size(315.0F, 106.0F);
        ((DivAttr)receiver).flexDirection(FlexDirection.ROW);
        ((DivAttr)receiver).alignItemsCenter();
        return Unit.INSTANCE;
    }
}
