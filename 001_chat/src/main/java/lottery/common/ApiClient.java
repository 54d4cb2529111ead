package lottery.common;

import app.ui.data.json.core.JsonData;
import e.b.a.a.j.t;
import kotlin.jvm.functions.Function3;
import pagecore.Json;

/**
 * Requests to the live service's chat server: a POST of the params as JSON through the network module's
 * "httpRequest". The base URL is the setting chat.server.url. The callback gets the reply (an empty object
 * when there is none), whether the request went through, and the error message ("" when it did).
 */
public final class ApiClient {
    public static final ApiClient INSTANCE = new ApiClient();
    public static final String BASE_URL_SETTING = "chat.server.url";

    private ApiClient() {
    }

    public final void request(String path, e.b.a.a.i.b.a.c params, Function3 callback) {
        request(System.getProperty(BASE_URL_SETTING, ""), path, params, callback);
    }

    @SuppressWarnings("unchecked")
    public final void request(String baseUrl, String path, e.b.a.a.i.b.a.c params, Function3 callback) {
        Json request = new Json().put("url", baseUrl + path).put("method", "POST").put("param", params);
        t.current().module("KRNetworkModule").toNative(false, "httpRequest", request.toString(), text -> {
            Json reply = (Json) Json.parse(text, JsonData::new);
            Object data = reply.map.get("data");
            callback.invoke(data instanceof JsonData ? data : new JsonData(), Boolean.TRUE.equals(reply.map.get("success")),
                    reply.optString("errorMsg"));
        });
    }
}
