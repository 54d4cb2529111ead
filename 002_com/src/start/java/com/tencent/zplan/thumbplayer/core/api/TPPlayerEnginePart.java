package com.tencent.zplan.thumbplayer.core.api;

/**
 * For the start command (--call): the engine's part of the thumb player, which holds one
 * TPPlayerNativeInstance and calls it as the engine does through JNI.
 */
public final class TPPlayerEnginePart {
    private static TPPlayerNativeInstance player;

    private TPPlayerEnginePart() {}

    public static void create(long identifier) {
        player = new TPPlayerNativeInstance();
        player.setIdentifier(identifier);
    }

    public static void setDataSourceURL(String url, long startPositionMS) {
        TPPlayerNativeMediaOptions options = new TPPlayerNativeMediaOptions();
        options.startPositionMS = startPositionMS;
        player.setDataSourceURL(url, options);
    }

    public static void prepareAsync() {
        player.prepareAsync();
    }
}
