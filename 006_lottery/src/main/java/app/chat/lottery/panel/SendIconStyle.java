/*
 * Image attributes for the send button that ButtonBuilder applies: a 143 by 43 box at 25 from the
 * top and 18.5 from the left, showing "tmes_send.png" resolved through ImageUri. The style keeps
 * no state, so one INSTANCE is shared.
 */
package app.chat.lottery.panel;

import app.ui.base.Views;
import app.ui.base.res.ImageUri;
import app.ui.views.ImageAttr;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final  class SendIconStyle extends Lambda implements Function1
{

    @Override
    public final Object invoke(Object receiver)
    {
        if (receiver == null)
        {
            Intrinsics.checkNotNullParameter(null, "receiver$0");
            throw null;
        }
        ((ImageAttr)receiver).marginTop(25.0F);
        ((ImageAttr)receiver).marginLeft(18.5F);
        ((ImageAttr)receiver).size(143.0F, 43.0F);
        // 2 为默认参数掩码
        Views.srcDefault((ImageAttr)receiver, ImageUri.Companion.resolve("tmes_send.png"), false, 2, null);
        return Unit.INSTANCE;
    }

   /**
    * Declared after invoke, but assigned in the static block below when the class initializes.
    */
   public static final SendIconStyle INSTANCE;

    static
    {
        SendIconStyle localSendIconStyle = new SendIconStyle();
        INSTANCE = localSendIconStyle;
    }

    public SendIconStyle()
    {
        super(1);
    }
}
