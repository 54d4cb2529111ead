package unnamed;

import app.chat.lottery.panel.JoinTextStyle;
import app.chat.lottery.panel.StartTextStyle;
import app.ui.views.TextView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** The two text children around the room's word in the panel's header: "发“" (LEADING) and "”参与" (TRAILING). */
public final class TextParts extends Lambda implements Function1 {
    public static final TextParts LEADING = new TextParts(0);
    public static final TextParts TRAILING = new TextParts(1);
    public final int kind;

    public TextParts(int kind) {
        super(1);
        this.kind = kind;
    }

    @Override
    public Object invoke(Object receiver) {
        ((TextView) receiver).attr(kind == 0 ? StartTextStyle.INSTANCE : JoinTextStyle.INSTANCE);
        return Unit.INSTANCE;
    }
}
