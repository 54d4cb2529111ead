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
import android.widget.FrameLayout;
import com.evrivel.ue4.luabridge.ILuaBridge;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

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
        suspend();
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
        window = surface;
    }

    public static void resizeWindow(Surface surface) {
        record("resizeWindow");
    }

    public static void resizeWindow(Context context, Surface surface) {
        record("resizeWindow");
    }

    public static void terminateWindow(Surface surface) {
        record("terminateWindow");
        window = null;
    }

    public static void inputEvent(MotionEvent event) {
        record("inputEvent(" + MotionEvent.actionToString(event.getAction()) + ")");
    }

    public static void inputEvent(int keyCode, KeyEvent event) {
        record("inputEvent(" + KeyEvent.keyCodeToString(keyCode) + ")");
    }

    // The engine's native callbacks that the real libUE4 holds, in stand-in libraries built from stubs/native/:
    // libminigame (minigame.c, the mini-game), libletsgo (letsgo.c, the letsgo bridges), libzplan (zplan.c, the
    // music sign-in and the video player), libmoe (moe.c, the device tools), libtvideo (tvideo.c, the pay bridge).
    static {
        for (String lib : new String[] {"minigame", "letsgo", "zplan", "moe", "tvideo"}) {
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

    // the record tasks that the app begins; the record-frame listener is the one that the engine's
    // GameActivityThunk keeps (CMShowActivity sets it there, the record module through UE4)
    private static int recordTaskCount;

    public static void setRecordFrameListener(GameActivityThunk.RecordFrameListener listener) {
        GameActivityThunk.Get().setRecordFrameListener(listener);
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
                GameActivityThunk.RecordFrameListener recordFrameListener = GameActivityThunk.Get().recordFrameListener;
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

    // the engine's test benches: its state (inited, active, purge), windows and viewport,
    // modules, avatar show and its requests, portrait recorder, parallel worlds and Lua bridge.
    // Callbacks come later on the main looper, as the engine posts them from its own thread.
    public static final String AVATAR_VIEW_TYPE_KEY = "avatar_view_type";
    public static final int ZPLAN_PAGE_TYPE_PORTAL = 1;
    public static final int ZPLAN_PAGE_TYPE_STORE = 2;
    public static final int ZPLAN_PAGE_TYPE_DRAWER = 3;
    public static final int ZPLAN_PAGE_TYPE_DYNAMIC = 4;

    public static volatile boolean engineInited;
    public static volatile boolean engineActive;
    public static EngineListener engineListener;

    private static Surface window;
    private static EnginePurgeState purgeState = EnginePurgeState.RECOVERED;
    private static GameActivityThunk.CMShowEngineInitFinishListener initFinishListener;
    private static GameActivityThunk.CMShowEngineFirstFrameListener firstFrameListener;
    private static LuaBridge luaBridge;
    private static HandlerThread dedicatedThread;
    private static int avatarPage = -1;
    private static int backbufferWidth;
    private static int backbufferHeight;
    private static boolean portrait = true;
    private static final Set<String> loadedModules = new TreeSet<>();

    public interface EngineListener {
        void onEngineActivated();

        void onEngineInited(boolean success);

        void onEnginePurged();

        void onEnginePurging();

        void onEngineRecovered();

        void onEngineRecovering();

        void onEngineSuspended();
    }

    public enum EnginePurgeState {
        PURGING, PURGED, RECOVERING, RECOVERED
    }

    static void later(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static void initEngine(Context context) {
        start(context);
    }

    public static void initEngine(Context context, Bundle savedInstanceState) {
        start(context);
    }

    public static void initEngine(Context context, Bundle savedInstanceState, FrameLayout root) {
        start(context);
    }

    public static void initEngine(Context context, Bundle savedInstanceState, GameActivityThunk.CMShowEngineInitFinishListener initFinish,
            GameActivityThunk.CMShowEngineFirstFrameListener firstFrame) {
        initFinishListener = initFinish;
        firstFrameListener = firstFrame;
        start(context);
    }

    private static void start(Context context) {
        record("initEngine(" + context.getClass().getSimpleName() + ")");
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        backbufferWidth = metrics.widthPixels;
        backbufferHeight = metrics.heightPixels;
        engineInited = false;
        ParallelWorld.restart();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                engineInited = true;
                record("engine inited");
                if (engineListener != null) {
                    record("callback: EngineListener.onEngineInited(true)");
                    engineListener.onEngineInited(true);
                }
                if (initFinishListener != null) {
                    record("callback: CMShowEngineInitFinishListener.onEngineInitFinish(true)");
                    initFinishListener.onEngineInitFinish(true);
                }
                if (avatarPage >= 0) {
                    sendAvatarRequests();
                }
                ParallelWorld.mainWorldActive(backbufferWidth, backbufferHeight);
                if (firstFrameListener != null) {
                    record("callback: CMShowEngineFirstFrameListener.onFirstFrame()");
                    firstFrameListener.onFirstFrame();
                }
                if (luaBridge != null) {
                    luaBridge.fromLua("L2N_NotifyEngineFirstFrame", "{}", false);
                }
            }
        }, LOAD_TIME_MS);
    }

    public static void setCMShowEngineInitFinishListener(GameActivityThunk.CMShowEngineInitFinishListener listener) {
        record("setCMShowEngineInitFinishListener");
        initFinishListener = listener;
    }

    public static void resumeEngine(Context context) {
        record("resumeEngine");
        activate();
    }

    public static void resumeEngine(Context context, Surface surface) {
        record("resumeEngine(surface)");
        window = surface;
        activate();
    }

    private static void activate() {
        engineActive = true;
        if (engineListener != null) {
            record("callback: EngineListener.onEngineActivated()");
            engineListener.onEngineActivated();
        }
    }

    private static void suspend() {
        engineActive = false;
        if (engineListener != null) {
            record("callback: EngineListener.onEngineSuspended()");
            engineListener.onEngineSuspended();
        }
    }

    public static void destroyEngine() {
        record("destroyEngine");
        engineInited = false;
        engineActive = false;
    }

    public static void backPressed() {
        record("backPressed");
    }

    public static void clearWindow(Context context) {
        record("clearWindow(" + context.getClass().getSimpleName() + ")");
    }

    public static void setEngineReentryEnabled(boolean enabled) {
        record("setEngineReentryEnabled(" + enabled + ")");
    }

    public static void refreshEngine(Context context, Surface surface) {
        record("refreshEngine(surface)");
        window = surface;
    }

    public static void purgeEngine() {
        record("purgeEngine");
        changePurgeState(EnginePurgeState.PURGING, EnginePurgeState.PURGED);
    }

    public static void purgeEngineDelayed() {
        record("purgeEngineDelayed");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                purgeEngine();
            }
        }, 1000);
    }

    public static void recoverEngine() {
        record("recoverEngine");
        changePurgeState(EnginePurgeState.RECOVERING, EnginePurgeState.RECOVERED);
    }

    private static void changePurgeState(final EnginePurgeState during, final EnginePurgeState after) {
        later(new Runnable() {
            @Override
            public void run() {
                purgeState = during;
                tellPurgeState();
                later(new Runnable() {
                    @Override
                    public void run() {
                        purgeState = after;
                        tellPurgeState();
                    }
                });
            }
        });
    }

    private static void tellPurgeState() {
        record("purge state " + purgeState);
        if (engineListener == null) {
            return;
        }
        record("callback: EngineListener for " + purgeState);
        switch (purgeState) {
            case PURGING:
                engineListener.onEnginePurging();
                break;
            case PURGED:
                engineListener.onEnginePurged();
                break;
            case RECOVERING:
                engineListener.onEngineRecovering();
                break;
            default:
                engineListener.onEngineRecovered();
        }
    }

    public static EnginePurgeState getEnginePurgeState() {
        return purgeState;
    }

    public static Surface getWindow() {
        return window;
    }

    public static void forceClearWindow() {
        record("forceClearWindow");
    }

    public static void setViewport(int x, int y, int width, int height, boolean clear, boolean full) {
        record("setViewport(" + x + ", " + y + ", " + width + ", " + height + ", " + clear + ", " + full + ")");
    }

    public static void setViewport(int x, int y, int width, int height, boolean clear, boolean full, boolean sync) {
        record("setViewport(" + x + ", " + y + ", " + width + ", " + height + ", " + clear + ", " + full + ", sync " + sync + ")");
    }

    public static void setViewportFull() {
        record("setViewportFull");
    }

    public static void resizeBackbuffer(int width, int height, boolean sync) {
        record("resizeBackbuffer(" + width + ", " + height + ", sync " + sync + ")");
        backbufferWidth = width;
        backbufferHeight = height;
    }

    public static int getBackbufferWidth() {
        return backbufferWidth;
    }

    public static int getBackbufferHeight() {
        return backbufferHeight;
    }

    public static void setDeviceOrientation(int orientation, boolean sync) {
        record("setDeviceOrientation(" + orientation + ", " + sync + ")");
    }

    public static void setPortraitOrientation(boolean isPortrait) {
        record("setPortraitOrientation(" + isPortrait + ")");
        portrait = isPortrait;
    }

    public static void setPortraitOrientation(boolean isPortrait, int width, int height) {
        record("setPortraitOrientation(" + isPortrait + ", " + width + ", " + height + ")");
        portrait = isPortrait;
        backbufferWidth = width;
        backbufferHeight = height;
    }

    public static boolean isPortraitOrientation() {
        return portrait;
    }

    public static void inputEvent(KeyEvent event) {
        record("inputEvent(" + KeyEvent.keyCodeToString(event.getKeyCode()) + ")");
    }

    public static void runOnDedicatedThread(Runnable task) {
        if (dedicatedThread == null) {
            dedicatedThread = new HandlerThread("UE4Dedicated");
            dedicatedThread.start();
        }
        new Handler(dedicatedThread.getLooper()).post(task);
    }

    public static void runOnUiThread(Runnable task) {
        later(task);
    }

    public static void ensure(boolean condition) {
        ensure(condition, "ensure failed");
    }

    public static void ensure(boolean condition, String message) {
        if (!condition) {
            record("ensure failed: " + message);
            throw new IllegalStateException(message);
        }
    }

    public static void ensureNotNull(Object value) {
        ensure(value != null, "null");
    }

    public static void printString(String text) {
        record("printString: " + text);
    }

    public static void loadModule(String name, boolean log) {
        record("loadModule(" + name + ")");
        loadedModules.add(name);
    }

    public static void unloadModule(String name, boolean log) {
        record("unloadModule(" + name + ")");
        loadedModules.remove(name);
    }

    public static void printModule(String name) {
        record("printModule(" + name + "): " + (loadedModules.contains(name) ? "loaded" : "not loaded"));
    }

    /** The loaded modules whose names match the pattern ('*' stands for any run of characters). */
    public static String[] findModules(String pattern, boolean log) {
        String regex = ("\\Q" + pattern + "\\E").replace("*", "\\E.*\\Q");
        List<String> found = new ArrayList<>();
        for (String name : loadedModules) {
            if (name.matches(regex)) {
                found.add(name);
            }
        }
        record("findModules(" + pattern + ") = " + found);
        return found.toArray(new String[0]);
    }

    public static String getModuleManifest() {
        return "{\"Modules\":" + new org.json.JSONArray(loadedModules) + "}";
    }

    public static void loadModulesInPlugin(String plugin, boolean log) {
        record("loadModulesInPlugin(" + plugin + ")");
        loadedModules.add("Plugin:" + plugin);
    }

    public static void unloadModulesInPlugin(String plugin, boolean log) {
        record("unloadModulesInPlugin(" + plugin + ")");
        loadedModules.remove("Plugin:" + plugin);
    }

    public static void printModulesInPlugin(String plugin) {
        record("printModulesInPlugin(" + plugin + ")");
    }

    public static void loadModulesInBundle(String bundle, boolean log) {
        record("loadModulesInBundle(" + bundle + ")");
        loadedModules.add("Bundle:" + bundle);
    }

    public static void unloadModulesInBundle(String bundle, boolean log) {
        record("unloadModulesInBundle(" + bundle + ")");
        loadedModules.remove("Bundle:" + bundle);
    }

    public static void printModulesInBundle(String bundle) {
        record("printModulesInBundle(" + bundle + ")");
    }

    public static void enterAvatarShow(int pageType) {
        record("enterAvatarShow(" + pageType + ")");
        avatarPage = pageType;
        if (engineInited) {
            sendAvatarRequests();
        }
    }

    /** The avatar show's data requests, sent through the app's CMShow send listener. */
    static void sendAvatarRequests() {
        GameActivityThunk.CMShowSendListener sender = GameActivityThunk.Get().cmShowSendListener;
        if (sender == null) {
            return;
        }
        for (String command : new String[] {"GetMyAvatarInfo", "GetCollect", "GetAvatarInfoTemplates", "GetMyItemInfo"}) {
            String name = "trpc.zplan.avatar_mall.Avatar." + command;
            boolean sent = sender.onCMShowSend(name, new byte[0]);
            record("callback: CMShowSendListener.onCMShowSend(" + name + ") = " + sent);
        }
    }

    public static void onCMShowReceiveData(String messageName, byte[] data) {
        record("onCMShowReceiveData(" + messageName + ", " + data.length + " bytes)");
    }

    public static ILuaBridge getLuaBridge() {
        if (luaBridge == null) {
            luaBridge = new LuaBridge();
        }
        return luaBridge;
    }

    /** RGBA pixels of one solid colour, a colour per key (portrait or world). */
    static byte[] solidPixels(int key, int width, int height) {
        int[] colours = {0xE53935, 0x43A047, 0x1E88E5, 0xFDD835, 0x8E24AA, 0x00ACC1};
        int rgb = colours[Math.abs(key) % colours.length];
        byte[] pixels = new byte[width * height * 4];
        for (int i = 0; i < pixels.length; i += 4) {
            pixels[i] = (byte) (rgb >> 16);
            pixels[i + 1] = (byte) (rgb >> 8);
            pixels[i + 2] = (byte) rgb;
            pixels[i + 3] = (byte) 0xFF;
        }
        return pixels;
    }

    /** The portrait recorder: frames go to a queue per render handle, announced by frame ticks. */
    static final class Recorder {
        /** Frames recorded when the app asks for an open-ended recording (frame count -1). */
        static final int CLIP_FRAMES = 3;
        private static final Map<Long, ArrayDeque<RecordFrameBuffer>> queues = new HashMap<>();
        private static long nextHandle = 1;

        static void start(final int portraitId, final int frameCount, final int width, final int height) {
            later(new Runnable() {
                @Override
                public void run() {
                    GameActivityThunk.RecordFrameListener listener = GameActivityThunk.Get().recordFrameListener;
                    if (listener == null) {
                        record("record of portrait " + portraitId + ": no record listener");
                        return;
                    }
                    long handle;
                    synchronized (queues) {
                        handle = nextHandle++;
                        queues.put(handle, new ArrayDeque<RecordFrameBuffer>());
                    }
                    record("callback: RecordFrameListener.onRecordStart(" + portraitId + ", 0)");
                    listener.onRecordStart(portraitId, 0, "");
                    int frames = frameCount > 0 ? frameCount : CLIP_FRAMES;
                    for (int i = 0; i < frames; i++) {
                        synchronized (queues) {
                            queues.get(handle).add(new RecordFrameBuffer(portraitId, width, height, solidPixels(portraitId, width, height)));
                        }
                        record("callback: RecordFrameListener.onFrameTick(" + handle + ", " + i + ") " + width + "x" + height);
                        listener.onFrameTick(handle, i);
                    }
                    record("callback: RecordFrameListener.onRecordEnd(" + portraitId + ", 0)");
                    listener.onRecordEnd(portraitId, 0, "");
                }
            });
        }

        static RecordFrameBuffer peek(long handle) {
            synchronized (queues) {
                ArrayDeque<RecordFrameBuffer> queue = queues.get(handle);
                return queue == null ? null : queue.poll();
            }
        }
    }

    public interface ParallelWorldListener {
        boolean canDrawRenderTarget(int worldID, int drawMode);

        void drawRenderTargetAsFramebuffer(int worldID, int drawMode, int width, int height);

        void drawRenderTargetAsPixels(int worldID, byte[] argb8888, int width, int height);

        void onActivated(int worldID, boolean focused, int width, int height);

        void onDeactivated(int worldID);

        void onDrawModeChanged(int worldID, int oldDrawMode, int newDrawMode);

        void onFocusChanged(int oldWorldID, int newWorldID);

        void onInited(int worldID);

        void onKilled(int worldID);

        void onLoaded(int worldID, boolean succeeded);

        void onNativeWindowChanged(int worldID);
    }

    /**
     * The engine's parallel worlds: world 0 is the main world, focused at start; create() gives
     * the next id; each change is told to the listener later, as the engine's thread does.
     */
    public static class ParallelWorld {
        public static ParallelWorldListener listener;

        static final Map<Integer, World> worlds = new LinkedHashMap<>();
        private static int nextID = 1;
        private static int focusedID;

        static {
            World main = new World();
            main.loaded = main.active = main.ticking = true;
            worlds.put(0, main);
        }

        public static class LoadParameters {
            public int windowWidth;
            public int windowHeight;
            public int drawMode;
            public boolean bDuplicateOnLoad;
        }

        static class World {
            String path;
            boolean loaded;
            boolean active;
            boolean ticking;
            int drawMode;
            int width;
            int height;
            Surface window;
        }

        private interface Call {
            void on(ParallelWorldListener l);
        }

        private static void tell(final String what, final Call call) {
            later(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        record("callback: ParallelWorldListener." + what);
                        call.on(listener);
                    }
                }
            });
        }

        /** A new start of the engine: only the main world is left, and it has the focus. */
        static void restart() {
            worlds.keySet().retainAll(Collections.singleton(0));
            focusedID = 0;
        }

        /** The engine has started: its main world is active and focused. */
        static void mainWorldActive(final int width, final int height) {
            World main = worlds.get(0);
            main.width = width;
            main.height = height;
            tell("onActivated(0, true, " + width + ", " + height + ")", l -> l.onActivated(0, focusedID == 0, width, height));
        }

        public static int create() {
            int id = nextID++;
            worlds.put(id, new World());
            record("ParallelWorld.create() = " + id);
            return id;
        }

        public static void load(final int id, String mapPath, final LoadParameters parameters) {
            final World world = worlds.get(id);
            record("ParallelWorld.load(" + id + ", " + mapPath + ", " + parameters.windowWidth + "x" + parameters.windowHeight
                    + ", drawMode " + parameters.drawMode + (parameters.bDuplicateOnLoad ? ", duplicate of world " + focusedID : "") + ")");
            if (world == null) {
                tell("onLoaded(" + id + ", false)", l -> l.onLoaded(id, false));
                return;
            }
            world.path = mapPath;
            world.width = parameters.windowWidth;
            world.height = parameters.windowHeight;
            world.drawMode = parameters.drawMode;
            tell("onInited(" + id + ")", l -> l.onInited(id));
            later(() -> {
                world.loaded = world.active = world.ticking = true;
            });
            tell("onLoaded(" + id + ", true)", l -> l.onLoaded(id, true));
            tell("onActivated(" + id + ", " + (focusedID == id) + ", " + world.width + ", " + world.height + ")",
                    l -> l.onActivated(id, focusedID == id, world.width, world.height));
            drawPixelsLater(id);
        }

        /** An unfocused, active world in draw mode 1 hands its frame to the app as pixels. */
        private static void drawPixelsLater(final int id) {
            later(() -> {
                World world = worlds.get(id);
                if (listener == null || world == null || world.drawMode != 1 || !world.active || focusedID == id
                        || world.width <= 0 || world.height <= 0) {
                    return;
                }
                boolean can = listener.canDrawRenderTarget(id, 1);
                record("callback: ParallelWorldListener.canDrawRenderTarget(" + id + ", 1) = " + can);
                if (can) {
                    record("callback: ParallelWorldListener.drawRenderTargetAsPixels(" + id + ", " + world.width + "x" + world.height + ")");
                    listener.drawRenderTargetAsPixels(id, solidPixels(id, world.width, world.height), world.width, world.height);
                }
            });
        }

        public static void kill(final int id) {
            record("ParallelWorld.kill(" + id + ")");
            if (id == 0 || worlds.remove(id) == null) {
                return;
            }
            if (focusedID == id) {
                focusedID = 0;
                tell("onFocusChanged(" + id + ", 0)", l -> l.onFocusChanged(id, 0));
            }
            tell("onKilled(" + id + ")", l -> l.onKilled(id));
        }

        public static void focus(final int id) {
            record("ParallelWorld.focus(" + id + ")");
            final int old = focusedID;
            if (!worlds.containsKey(id) || old == id) {
                return;
            }
            focusedID = id;
            tell("onFocusChanged(" + old + ", " + id + ")", l -> l.onFocusChanged(old, id));
        }

        public static void defocus(int id) {
            record("ParallelWorld.defocus(" + id + ")");
            if (focusedID == id) {
                focus(0);
            }
        }

        public static int getFocusedID() {
            return focusedID;
        }

        public static void activate(final int id) {
            record("ParallelWorld.activate(" + id + ")");
            final World world = worlds.get(id);
            if (world == null) {
                return;
            }
            world.active = true;
            tell("onActivated(" + id + ", " + (focusedID == id) + ", " + world.width + ", " + world.height + ")",
                    l -> l.onActivated(id, focusedID == id, world.width, world.height));
            drawPixelsLater(id);
        }

        public static void deactivate(final int id) {
            record("ParallelWorld.deactivate(" + id + ")");
            World world = worlds.get(id);
            if (world == null) {
                return;
            }
            world.active = false;
            tell("onDeactivated(" + id + ")", l -> l.onDeactivated(id));
        }

        public static boolean isActive(int id) {
            World world = worlds.get(id);
            return world != null && world.active;
        }

        public static void toggleActive(int id) {
            if (isActive(id)) {
                deactivate(id);
            } else {
                activate(id);
            }
        }

        public static boolean isTicking(int id) {
            World world = worlds.get(id);
            return world != null && world.ticking;
        }

        public static void setTicking(int id, boolean ticking) {
            record("ParallelWorld.setTicking(" + id + ", " + ticking + ")");
            World world = worlds.get(id);
            if (world != null) {
                world.ticking = ticking;
            }
        }

        public static void toggleTicking(int id) {
            setTicking(id, !isTicking(id));
        }

        public static void setWindow(final int id, Surface surface) {
            record("ParallelWorld.setWindow(" + id + ")");
            World world = worlds.get(id);
            if (world != null) {
                world.window = surface;
                tell("onNativeWindowChanged(" + id + ")", l -> l.onNativeWindowChanged(id));
            }
        }

        public static void clearWindow(final int id) {
            record("ParallelWorld.clearWindow(" + id + ")");
            World world = worlds.get(id);
            if (world != null && world.window != null) {
                world.window = null;
                tell("onNativeWindowChanged(" + id + ")", l -> l.onNativeWindowChanged(id));
            }
        }

        public static void setDrawMode(final int id, final int mode) {
            record("ParallelWorld.setDrawMode(" + id + ", " + mode + ")");
            World world = worlds.get(id);
            if (world == null || world.drawMode == mode) {
                return;
            }
            final int old = world.drawMode;
            world.drawMode = mode;
            tell("onDrawModeChanged(" + id + ", " + old + ", " + mode + ")", l -> l.onDrawModeChanged(id, old, mode));
            drawPixelsLater(id);
        }

        public static void resizeWindow(int id, Surface surface, int width, int height) {
            record("ParallelWorld.resizeWindow(" + id + ", surface, " + width + ", " + height + ")");
            resize(id, width, height);
        }

        public static void resizeWindow(int id, int width, int height) {
            record("ParallelWorld.resizeWindow(" + id + ", " + width + ", " + height + ")");
            resize(id, width, height);
        }

        private static void resize(int id, int width, int height) {
            World world = worlds.get(id);
            if (world != null) {
                world.width = width;
                world.height = height;
            }
        }

        public static void createWidget(int id, String widgetPath) {
            record("ParallelWorld.createWidget(" + id + ", " + widgetPath + ")");
        }
    }

    // the engine's build flag that the pay SDK reads (a stand-in is no shipping build)
    public static boolean isShippingBuild() {
        return false;
    }

    // the live SDK's callback into the engine, GameEngine.callHost, in the stand-in library liblive (live.c)
    static {
        loadStandIn("live");
    }
}
