/*
 * Stand-in for the mini-game SDK's JS API dispatch (outside code, not rebuilt): a game's JS API call
 * is routed by its name through SdkJsPluginScope.EVENT_HANDLERS to its plugin class, of which one
 * instance is made; PRELOAD_PLUGINS are made when a game starts. The plugins are placeholders, so the
 * stand-in answers itself: payment APIs answer unpaid, login and credential APIs not signed in,
 * notifyNative hands its data to the host's MiniGameCustomizedProxy, and the rest fail as not run.
 */
package com.tencent.qqmini.sdk.core;

import com.tencent.qqmini.sdk.core.generated.SdkJsPluginScope;
import com.tencent.qqmini.sdk.core.proxy.ProxyManager;
import com.tencent.qqmini.sdk.launcher.core.proxy.MiniGameCustomizedProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import qm_m.qm_a.qm_b.qm_c.qm_q.e2;
import qm_m.qm_a.qm_b.qm_c.qm_q.e_2;
import qm_m.qm_a.qm_b.qm_c.qm_q.n1;
import qm_m.qm_a.qm_b.qm_c.qm_q.s2;

public class JsPluginEngine {
    private static final Map<Class<?>, Object> plugins = new HashMap<>();

    public static synchronized void preload() {
        List<String> names = new ArrayList<>();
        for (Object type : SdkJsPluginScope.PRELOAD_PLUGINS) {
            plugin((Class<?>) type);
            names.add(((Class<?>) type).getName());
        }
        System.out.println("mini-sdk: preloaded plugins " + names);
    }

    /** A game's call of the JS API {@code api} with its JSON parameters; returns the answer. */
    public static synchronized String invoke(String api, String params) throws JSONException {
        Class<?> type = (Class<?>) SdkJsPluginScope.EVENT_HANDLERS.get(api);
        JSONObject answer = new JSONObject();
        if (type == null) {
            answer.put("errMsg", api + ":fail not supported");
        } else {
            plugin(type);
            if (type == e_2.class) {
                answer.put("errMsg", api + ":fail unpaid");
            } else if (type == n1.class || type == e2.class || type == s2.class) {
                answer.put("errMsg", api + ":fail not signed in");
            } else if (api.equals("notifyNative")) {
                ProxyManager.get(MiniGameCustomizedProxy.class).onCustomMessage(new JSONObject(params), null);
                answer.put("errMsg", api + ":ok");
            } else {
                answer.put("errMsg", api + ":fail the plugin is not run by the stand-in");
            }
        }
        System.out.println("mini-sdk: js api " + api + " -> " + (type == null ? "no plugin" : type.getName()) + ": " + answer);
        return answer.toString();
    }

    private static Object plugin(Class<?> type) {
        Object plugin = plugins.get(type);
        if (plugin == null) {
            try {
                plugin = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            plugins.put(type, plugin);
        }
        return plugin;
    }
}
