/*
 * Stand-in for the game engine's Java layer (the engine and its native libUE4 are not rebuilt).
 * It records each call that the app makes to the engine, creates the engine's main view when the
 * engine starts, and after a short load time calls the app back as the engine does through JNI:
 * the surface listener, then the activity's OnEngineLoadFinish().
 */
package com.evrivel.ue4;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UE4 {
    /** How long the stand-in takes to "load" after initEngine. */
    public static final long LOAD_TIME_MS = 500;

    /** Every call the engine received and every callback it made, in order. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static boolean librariesLoaded;

    static void record(String call) {
        calls.add(call);
        System.out.println("engine: " + call);
    }

    public static boolean isLibrariesLoaded() {
        return librariesLoaded;
    }

    public static void setLibrariesLoaded(boolean loaded) {
        librariesLoaded = loaded;
    }

    public static void loadLibraries(boolean first, boolean second) {
        record("loadLibraries(" + first + ", " + second + ")");
    }

    public static void initEngine(final Activity activity, Bundle savedInstanceState, final GameActivityBase.SurfaceListener listener) {
        record("initEngine(" + activity.getClass().getSimpleName() + ")");
        final GameActivity game = (GameActivity) GameActivityBase.singletonListener.create(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // the engine renders below everything that the app puts in its content
        content.addView(game.GetMainView(), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                record("callback: SurfaceListener.onSurfaceCreated");
                listener.onSurfaceCreated(game.GetMainView().getHolder().getSurface());
                try {
                    record("callback: " + activity.getClass().getSimpleName() + ".OnEngineLoadFinish()");
                    activity.getClass().getMethod("OnEngineLoadFinish").invoke(activity);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }, LOAD_TIME_MS);
    }

    public static void startEngine(Context context) {
        record("startEngine");
    }

    public static void resumeEngine(Context context, GameActivityBase.SurfaceListener listener) {
        record("resumeEngine");
    }

    public static void pauseEngine(Context context) {
        record("pauseEngine");
    }

    public static void stopEngine(Context context) {
        record("stopEngine");
    }

    public static void restartEngine(Context context) {
        record("restartEngine");
    }

    public static void refreshEngine(Context context, boolean force) {
        record("refreshEngine(" + force + ")");
    }

    public static void setEngineAutoPurgeEnabled(boolean enabled) {
        record("setEngineAutoPurgeEnabled(" + enabled + ")");
    }

    public static void initWindow(Surface surface) {
        record("initWindow");
    }

    public static void resizeWindow(Surface surface) {
        record("resizeWindow");
    }

    public static void resizeWindow(Context context, Surface surface) {
        record("resizeWindow");
    }

    public static void terminateWindow(Surface surface) {
        record("terminateWindow");
    }

    public static void inputEvent(MotionEvent event) {
        record("inputEvent(" + MotionEvent.actionToString(event.getAction()) + ")");
    }

    public static void inputEvent(int keyCode, KeyEvent event) {
        record("inputEvent(" + KeyEvent.keyCodeToString(keyCode) + ")");
    }

    // G1: the letsgo bridges' native callbacks, which the real libUE4 holds, are in the stand-in
    // libletsgo (stubs/native/letsgo.c); the engine's context and log that the bridges read.
    static {
        System.loadLibrary("letsgo");
    }

    public static final Logger Log = new Logger("UE4", "UE4");

    /** The engine's activity once the engine has started, else the application. */
    public static Context getContext() {
        GameActivity game = GameActivity.Get();
        return game != null ? game.GetMainView().getContext() : android.app.ActivityThread.currentApplication();
    }

    // G3: the callbacks of the music sign-in and of the video player, which the real libUE4 holds, are in
    // the stand-in libzplan (stubs/native/zplan.c).
    static {
        System.loadLibrary("zplan");
    }

    // G3b: the pay bridge's native callbacks (TVideoPayJni), which the real libUE4 holds, are in the stand-in
    // libtvideo (stubs/native/tvideo.c); the engine's build flag that the pay SDK reads (a stand-in is no
    // shipping build).
    static {
        System.loadLibrary("tvideo");
    }

    public static boolean isShippingBuild() {
        return false;
    }
}
