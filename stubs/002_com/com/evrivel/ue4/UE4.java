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

    // The engine's native callbacks that the real libUE4 holds, in stand-in libraries built from stubs/native/:
    // libminigame (minigame.c, the mini-game), libletsgo (letsgo.c, the letsgo bridges), libzplan (zplan.c, the
    // music sign-in and the video player), libmoe (moe.c, the device tools).
    static {
        for (String lib : new String[] {"minigame", "letsgo", "zplan", "moe"}) {
            loadStandIn(lib);
        }
    }

    /**
     * The JVM ties a native library to one class loader, and each Robolectric sandbox has its own:
     * each loads its own copy of the stand-in library.
     */
    static void loadStandIn(String name) {
        for (String dir : System.getProperty("java.library.path").split(java.io.File.pathSeparator)) {
            java.io.File lib = new java.io.File(dir, System.mapLibraryName(name));
            if (lib.isFile()) {
                try {
                    java.io.File copy = java.io.File.createTempFile(name, ".so");
                    copy.deleteOnExit();
                    java.nio.file.Files.copy(lib.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    System.load(copy.getAbsolutePath());
                    return;
                } catch (java.io.IOException e) {
                    throw new UnsatisfiedLinkError(e.toString());
                }
            }
        }
        System.loadLibrary(name);
    }

    public static final Logger Log = new Logger("UE4", "UE4");

    /** The engine's activity once the engine has started, else the application. */
    public static Context getContext() {
        GameActivity game = GameActivity.Get();
        return game != null ? game.GetMainView().getContext() : android.app.ActivityThread.currentApplication();
    }

    // M1: the record-frame listener the app hands the engine, and the record tasks it begins
    private static GameActivityThunk.RecordFrameListener recordFrameListener;
    private static int recordTaskCount;

    public static void setRecordFrameListener(GameActivityThunk.RecordFrameListener listener) {
        record("setRecordFrameListener");
        recordFrameListener = listener;
    }

    /**
     * A record task that the app began (through its native call): the engine starts it, renders a
     * frame for it and ends it, telling the record-frame listener each time. Returns the task's id.
     */
    static int beginRecordTask(final String json) {
        final int id = ++recordTaskCount;
        record("beginRecordTask(" + json + ") = " + id);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (recordFrameListener != null) {
                    record("callback: RecordFrameListener.onRecordStart(" + id + ", 0)");
                    recordFrameListener.onRecordStart(id, 0, json);
                    record("callback: RecordFrameListener.onFrameTick(" + id + ")");
                    recordFrameListener.onFrameTick(id, id);
                    record("callback: RecordFrameListener.onRecordEnd(" + id + ", 0)");
                    recordFrameListener.onRecordEnd(id, 0, json);
                }
            }
        });
        return id;
    }
}
