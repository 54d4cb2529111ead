package app.platform;

import a.b.a.a.h.h;
import a.b.a.a.i.b.a.c;

import kotlin.jvm.functions.Function3;

/**
 * Requests of the live service's chat server through the host's network module: a POST of params as JSON
 * to the server's path. The server's address is the setting chat.server.url (a system property).
 */
public final class HttpRequester {
    public static final HttpRequester INSTANCE = new HttpRequester();
    public static final String SERVER_SETTING = "chat.server.url";

    private HttpRequester() {}

    /** callback gets the reply's JSON (empty when there is none), whether it came, and the error text. */
    @SuppressWarnings("unchecked")
    public void request(String path, c params, Function3 callback) {
        c request = new c();
        request.a("url", (Object) (System.getProperty(SERVER_SETTING, "") + path));
        request.a("method", (Object) "POST");
        request.a("param", (Object) params);
        kotlin.jvm.functions.Function1<Object, Object> reply = text -> {
            c answer = c.parse(text.toString());
            c data = answer.f("data");
            return callback.invoke(data == null ? new c() : data, answer.b("success"), answer.g("errorMsg"));
        };
        h.get("KRNetworkModule").a(false, "httpRequest", request.toString(), reply, false);
    }
}
