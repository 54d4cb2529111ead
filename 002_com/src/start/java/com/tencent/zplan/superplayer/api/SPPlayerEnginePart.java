package com.tencent.zplan.superplayer.api;

/**
 * For the start command (--call): the engine's part of the video player, which holds one
 * SPPlayerNativeInstance and calls it as the engine does through JNI; each call prints what it returned.
 */
public final class SPPlayerEnginePart {
    private static SPPlayerNativeInstance player;

    private SPPlayerEnginePart() {}

    public static void create(long identifier) {
        player = new SPPlayerNativeInstance();
        player.setIdentifier(identifier);
    }

    /** A URL (playType 3) or a video platform's vid (playType 0), VIP or not. */
    public static void setDataSourceURL(String urlOrVid, int playType, boolean vip) {
        SPPlayerNativeMediaOptions options = new SPPlayerNativeMediaOptions();
        options.playType = playType;
        options.videoIsVip = vip;
        player.setDataSourceURL(urlOrVid, options);
    }

    public static void prepareAsync() {
        player.prepareAsync();
    }

    public static void start() {
        player.start();
    }

    public static void pause() {
        player.pause();
    }

    public static void seekTo(long ms) {
        player.seekTo(ms);
    }

    public static void stop() {
        player.stop();
    }

    public static void release() {
        player.release();
    }

    public static String progress() {
        return "state " + player.getCurrentPlayerState() + ", " + player.getCurrentPositionMs() + " of " + player.getDurationMs()
                + " ms, size " + player.getVideoSize()[0] + "x" + player.getVideoSize()[1];
    }
}
