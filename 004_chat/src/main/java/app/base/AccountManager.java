/*
 * Reads the game user id from the host's baseInfo native data, through one shared instance reached
 * by Companion.getInstance.
 */
package app.base;

import a.b.a.a.i.b.a.c;
import app.platform.NativeBridge;

/** The user: the game uid, from the host's native data "baseInfo" ({gameUid, ...}). */
public final class AccountManager {
    public static final Companion Companion = new Companion();
    private static final AccountManager instance = new AccountManager();

    public String getUserId() {
        String baseInfo = NativeBridge.INSTANCE.getNativeData("baseInfo");
        // Only text starting with "{" is parsed for gameUid; any other text gives "" without a
        // parse attempt.
        return baseInfo.startsWith("{") ? c.parse(baseInfo).g("gameUid") : "";
    }

    public static final class Companion {
        public AccountManager getInstance() {
            return instance;
        }
    }
}
