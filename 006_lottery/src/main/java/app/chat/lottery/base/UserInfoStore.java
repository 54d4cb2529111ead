/*
 * Each getter asks the host for baseInfo again and parses a new object, so nothing is cached.
 * Blank text gives an empty object.
 */
package app.chat.lottery.base;

import app.chat.lottery.common.HostContext;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** The player, from the host's native data "baseInfo" (nickName comes Base64-encoded; gameUid is the id). */
public final class UserInfoStore {
    public static final Companion Companion = new Companion();
    private static final UserInfoStore INSTANCE = new UserInfoStore();

    public final e.b.a.a.i.b.a.c getUserInfo() {
        String text = HostContext.Companion.getNativeData("baseInfo");
        return text.isBlank() ? new e.b.a.a.i.b.a.c() : new e.b.a.a.i.b.a.c(text);
    }

    public final String getNickName() {
        // The MIME decoder skips characters outside the Base64 alphabet, such as line breaks, and
        // the bytes are read as UTF-8.
        return new String(Base64.getMimeDecoder().decode(getUserInfo().f("nickName")), StandardCharsets.UTF_8);
    }

    public final String getUserId() {
        return getUserInfo().f("gameUid");
    }

    public static final class Companion {
        public final UserInfoStore getInstance() {
            return INSTANCE;
        }
    }
}
