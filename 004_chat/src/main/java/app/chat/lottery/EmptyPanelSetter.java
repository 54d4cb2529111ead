/*
 * Callback with no arguments that sets its GalmeVioEntry to empty_panel. PanelStateRouter
 * registers no panel for that status.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 聊天面板空状态
 */
public final class EmptyPanelSetter extends Lambda implements Function0 {
    public final GalmeVioEntry owner;

    @Override
    public Object invoke() {
        GalmeVioEntry.setPanelStatus(owner, "empty_panel");
        return Unit.INSTANCE;
    }

    public EmptyPanelSetter(GalmeVioEntry owner) {
        super(0);
        this.owner = owner;
    }
}
