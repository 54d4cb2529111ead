package app.chat.lottery.common;

import kotlin.jvm.functions.Function3;
import lottery.common.ApiClient;

/** Requests to the chat server of the host's environment (hostType 0 live, 1 test): both are the setting chat.server.url. */
public final class RequestHelper {
    public static final RequestHelper INSTANCE = new RequestHelper();

    private RequestHelper() {
    }

    public final String hostFor(int hostType) {
        return System.getProperty(ApiClient.BASE_URL_SETTING, "");
    }

    public final void request(String host, String path, e.b.a.a.i.b.a.c params, Function3 callback) {
        ApiClient.INSTANCE.request(host, path, params, callback);
    }
}
