/*
 * Stand-in for the mini-game SDK (outside code, not rebuilt): the registry of proxies, the services
 * that the host app implements for the SDK. As the SDK's build-time registry does, it names the host's
 * implementation of each proxy and creates it on first use; MiniAppProxy, which the host does not
 * implement, gets the SDK's own (the account given to MiniSDK.setLoginInfo).
 */
package com.tencent.qqmini.sdk.core.proxy;

import com.tencent.qqmini.sdk.MiniSDK;
import com.tencent.qqmini.sdk.launcher.core.proxy.MiniAppProxy;

import java.util.HashMap;
import java.util.Map;

public class ProxyManager {
    private static final Map<String, String> HOST_PROXIES = new HashMap<>();
    private static final Map<Class<?>, Object> proxies = new HashMap<>();

    static {
        HOST_PROXIES.put("com.tencent.qqmini.sdk.launcher.core.proxy.MiniCustomizedProxy",
                "com.tencent.letsgo.minigame.config.MiniCustomizedProxyImpl");
        HOST_PROXIES.put("com.tencent.qqmini.minigame.external.proxy.IMiniGameChannelInfoProxy",
                "com.tencent.letsgo.minigame.config.MiniGameChannelInfoProxyImpl");
        HOST_PROXIES.put("com.tencent.qqmini.sdk.launcher.core.proxy.MiniGameCustomizedProxy",
                "com.tencent.letsgo.minigame.config.MiniGameCustomizedProxyImpl");
    }

    public static synchronized <T> T get(Class<T> type) {
        Object proxy = proxies.get(type);
        if (proxy == null) {
            String impl = HOST_PROXIES.get(type.getName());
            try {
                proxy = impl != null ? Class.forName(impl, true, type.getClassLoader()).getDeclaredConstructor().newInstance()
                        : type == MiniAppProxy.class ? new MiniAppProxy() {
                            @Override
                            public String getAccount() {
                                return MiniSDK.getAccountInfo() == null ? null : MiniSDK.getAccountInfo().account;
                            }
                        } : null;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("proxy " + impl, e);
            }
            proxies.put(type, proxy);
        }
        return type.cast(proxy);
    }
}
