/*
 * Stand-in for the game engine's Lua bridge (the engine and its Lua scripts are not rebuilt): it
 * records each call the app makes to Lua and carries out the world, record and avatar requests on
 * the engine's stand-in, answering in the JSON shapes that the app reads; the plugins that the app
 * registers get the events that Lua sends (fromLua), and their callback results are recorded as
 * Lua's answer.
 */
package com.evrivel.ue4;

import android.os.Handler;
import android.os.Looper;
import com.evrivel.ue4.luabridge.IArgument;
import com.evrivel.ue4.luabridge.ICallLuaListener;
import com.evrivel.ue4.luabridge.ILuaBridge;
import com.evrivel.ue4.luabridge.IUEPlugin;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class LuaBridge implements ILuaBridge {
    private final List<IUEPlugin> plugins = new ArrayList<>();
    private int nextCallbackId;

    /** What a callback of a plugin answered, in order ("id: result"). */
    public final List<String> callbackResults = new ArrayList<>();

    @Override
    public void callLua(String eventName) {
        callLua(eventName, (String) null, null, true);
    }

    @Override
    public void callLua(String eventName, String params) {
        callLua(eventName, params, null, true);
    }

    @Override
    public void callLua(String eventName, JSONObject params) {
        callLua(eventName, params == null ? null : params.toString(), null, true);
    }

    @Override
    public void callLua(String eventName, String params, ICallLuaListener listener) {
        callLua(eventName, params, listener, true);
    }

    @Override
    public void callLua(String eventName, JSONObject params, ICallLuaListener listener) {
        callLua(eventName, params == null ? null : params.toString(), listener, true);
    }

    @Override
    public void callLua(String eventName, JSONObject params, ICallLuaListener listener, boolean bUseLog) {
        callLua(eventName, params == null ? null : params.toString(), listener, bUseLog);
    }

    @Override
    public void callLua(String eventName, String params, ICallLuaListener listener, boolean bUseLog) {
        UE4.record("lua: callLua " + eventName + " " + params);
        String result = run(eventName, params);
        if (listener != null) {
            listener.onLuaResult(true, result);
        }
    }

    @Override
    public void callLuaRaw(String eventName, String params, boolean bUseLog) {
        UE4.record("lua: callLuaRaw " + eventName + " " + params);
        run(eventName, params);
    }

    @Override
    public String callLuaSync(String eventName, String params) {
        UE4.record("lua: callLuaSync " + eventName + " " + params);
        String result = run(eventName, params);
        UE4.record("lua: returned " + result);
        return result;
    }

    @Override
    public String callLuaSync(String eventName, JSONObject params) {
        return callLuaSync(eventName, params == null ? null : params.toString());
    }

    @Override
    public <T extends IUEPlugin> void registerPlugin(T plugin) {
        UE4.record("lua: registerPlugin " + plugin.getClass().getName() + " " + plugin.getEvents());
        plugins.add(plugin);
    }

    @Override
    public <T extends IUEPlugin> void removePlugin(T plugin) {
        UE4.record("lua: removePlugin " + plugin.getClass().getName());
        plugins.remove(plugin);
    }

    /**
     * An event that Lua sends to the app: each plugin that lists it handles it. Asynchronous
     * (with a callback id) unless sync is set. Returns the last plugin's answer.
     */
    public String fromLua(String eventName, String params, boolean sync) {
        final int callbackId = sync ? -1 : nextCallbackId++;
        UE4.record("lua: send " + eventName + " " + params + (sync ? " (sync)" : " (callback " + callbackId + ")"));
        String answer = null;
        for (IUEPlugin plugin : new ArrayList<>(plugins)) {
            if (plugin.getEvents().contains(eventName)) {
                try {
                    answer = plugin.handleEvent(eventName, new Argument(eventName, params, callbackId));
                } catch (JSONException e) {
                    UE4.record("lua: " + eventName + " failed: " + e.getMessage());
                }
                UE4.record("lua: " + plugin.getClass().getName() + " answered " + answer);
            }
        }
        return answer;
    }

    /** The same, later on the engine's thread, as Lua notifies the app of a frame or a load. */
    void fromLuaLater(final String eventName, final String params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fromLua(eventName, params, false);
            }
        });
    }

    private String run(String eventName, String params) {
        try {
            JSONObject in = params == null || params.isEmpty() ? new JSONObject() : new JSONObject(params);
            JSONObject out = new JSONObject();
            int id = in.optInt("WorldID", 0);
            switch (eventName) {
                case "N2L_CreateWorld":
                    id = UE4.ParallelWorld.create();
                    UE4.ParallelWorld.setDrawMode(id, in.optInt("DrawMode", 0));
                    UE4.ParallelWorld.resizeWindow(id, in.optInt("Width"), in.optInt("Height"));
                    return out.put("WorldID", id).toString();
                case "N2L_EnterAvatarScene":
                    if (id != 0) {
                        UE4.ParallelWorld.LoadParameters load = new UE4.ParallelWorld.LoadParameters();
                        UE4.ParallelWorld.World world = UE4.ParallelWorld.worlds.get(id);
                        if (world != null) {
                            load.windowWidth = world.width;
                            load.windowHeight = world.height;
                            load.drawMode = world.drawMode;
                        }
                        UE4.ParallelWorld.load(id, "AvatarScene/ViewType" + in.optInt("ViewType"), load);
                    } else {
                        UE4.enterAvatarShow(in.optInt("ViewType"));
                    }
                    // the main world's first frame names no world
                    fromLuaLater("L2N_NotifyEngineFirstFrame", id == 0 ? "{}" : new JSONObject().put("WorldID", id).toString());
                    return out.put("WorldID", id).toString();
                case "N2L_ResizeWorld":
                    UE4.ParallelWorld.resizeWindow(id, in.optInt("Width"), in.optInt("Height"));
                    return out.toString();
                case "N2L_FocusWorld":
                    UE4.ParallelWorld.focus(id);
                    return out.toString();
                case "N2L_ActivateWorld":
                    if (in.optBoolean("Active")) {
                        UE4.ParallelWorld.activate(id);
                    } else {
                        UE4.ParallelWorld.deactivate(id);
                    }
                    return out.toString();
                case "N2L_SetWorldTicking":
                    UE4.ParallelWorld.setTicking(id, in.optBoolean("Ticking"));
                    return out.toString();
                case "N2L_GetWorldState":
                    UE4.ParallelWorld.World world = UE4.ParallelWorld.worlds.get(id);
                    out.put("WorldID", id).put("Exists", world != null);
                    if (world != null) {
                        out.put("Loaded", world.loaded).put("Active", world.active).put("Ticking", world.ticking)
                                .put("Focused", UE4.ParallelWorld.getFocusedID() == id)
                                .put("Width", world.width).put("Height", world.height);
                    }
                    return out.toString();
                case "N2L_DestroyWorld":
                    UE4.ParallelWorld.kill(id);
                    return out.toString();
                case "N2L_RecordAction":
                    UE4.Recorder.start(in.getInt("id"), in.optInt("frameCount", 1), in.optInt("width"), in.optInt("height"));
                    return out.toString();
                case "N2L_AppearanceKeyChange":
                    UE4.sendAvatarRequests();
                    return out.toString();
                default:
                    return out.toString();
            }
        } catch (JSONException e) {
            UE4.record("lua: " + eventName + " failed: " + e.getMessage());
            return "";
        }
    }

    private class Argument implements IArgument {
        private final String eventName;
        private final String params;
        private final int callbackId;

        Argument(String eventName, String params, int callbackId) {
            this.eventName = eventName;
            this.params = params;
            this.callbackId = callbackId;
        }

        @Override
        public String getEventName() {
            return eventName;
        }

        @Override
        public String getParams() {
            return params;
        }

        @Override
        public int getCallbackId() {
            return callbackId;
        }

        @Override
        public boolean isASync() {
            return callbackId >= 0;
        }

        @Override
        public void callback(String result) {
            UE4.record("lua: callback " + callbackId + " " + result);
            callbackResults.add(callbackId + ": " + result);
        }
    }
}
