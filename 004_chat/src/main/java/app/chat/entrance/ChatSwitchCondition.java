/*
 * Returns true only when both the page's galmeVioSwitch flag and its lotteryActive flag are true;
 * otherwise it returns false.
 */
package app.chat.entrance;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 抽奖开关
 */
public final class ChatSwitchCondition extends Lambda implements Function0 {
    public final EntranceContainerPage.EntranceRouteHandler owner;

    @Override
    public Object invoke() {
        EntranceContainerPage page = owner.page;
        EntranceContainerPage current;
        boolean shown;
        // The check short-circuits, so lotteryActive is read only when galmeVioSwitch is true.
        // Both flags start false, so this returns false until the host has set both.
        if ((Boolean) page.galmeVioSwitch.getValue(page, EntranceContainerPage.DELEGATED_PROPERTIES[7])
                && (Boolean) (current = owner.page).lotteryActive.getValue(current,
                        EntranceContainerPage.DELEGATED_PROPERTIES[6])) {
            shown = true;
        } else {
            shown = false;
        }
        return shown;
    }

    public ChatSwitchCondition(EntranceContainerPage.EntranceRouteHandler owner) {
        super(0);
        this.owner = owner;
    }
}
