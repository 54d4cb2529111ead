// Stand-in for the native host of pages (the app side): it opens and destroys pages, records and
// prints every call a page makes to it, and answers them: notify subscriptions and posts, page
// closing (router or bridge), storage, URL encoding and the native data it holds; any other call (log,
// ...) is only recorded.
package pagecore;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Host {

    /** Every call a page made, as "Module.method params [callback=ref]". */
    public final List<String> calls = new ArrayList<>();
    private final PrintStream out;
    private final List<Subscription> subscriptions = new ArrayList<>();
    private final Set<Pager> closing = new LinkedHashSet<>();
    private final Map<String, String> storage = new HashMap<>();
    /** What getNativeData answers, by dataName (the start's native.NAME=VALUE arguments). */
    public final Json nativeData = new Json();

    private record Subscription(String event, String id, Module module, String callbackRef) {
    }

    /** out may be null: then nothing is printed. */
    public Host(PrintStream out) {
        this.out = out;
    }

    private void print(String line) {
        if (out != null) out.println(line);
    }

    public Pager open(Page page, String name, Json pageData) {
        print("open " + name + " " + pageData);
        Pager pager = new Pager(this, name, pageData, page);
        page.create(pager);
        settle();
        return pager;
    }

    public void destroy(Pager pager) {
        if (pager.destroy()) print("destroyed " + pager.name);
        settle();
    }

    /** A host notification (event name and JSON text) to every page subscribed to it. */
    public void notify(String event, String data) {
        deliver(event, data);
        settle();
    }

    /** Fires event on the view found by path or attr value (see View.find); click handlers get null params. */
    public void fire(Pager pager, String view, String event, Object params) {
        View target = pager.root.find(view);
        pager.enter();
        if (target == null || !target.fire(event, params)) print("no " + event + " handler on " + view);
        settle();
    }

    public String tree(Pager pager) {
        StringBuilder out = new StringBuilder();
        pager.root.print(out, "", "");
        return out.toString();
    }

    Object call(Module module, String method, String params, String callbackRef) {
        String line = module.name + "." + method + (params == null ? "" : " " + params)
                + (callbackRef == null ? "" : " callback=" + callbackRef);
        calls.add(line);
        print("call " + line);
        Json args = params != null && params.startsWith("{") ? (Json) Json.parse(params, Json::new) : new Json();
        switch (method) {
            case "addNotify":
                subscriptions.add(new Subscription(args.optString("eventName"), args.optString("id"), module, callbackRef));
                return null;
            case "removeNotify":
                subscriptions.removeIf(s -> s.module == module && s.id.equals(args.optString("id"))
                        && s.event.equals(args.optString("eventName")));
                return null;
            case "postNotify":
                deliver(args.optString("eventName"), Json.write(args.map.get("data")));
                return null;
            case "closePage":
                closing.add(module.pager);
                return null;
            case "httpRequest":
                module.callback(callbackRef, http(args).toString());
                return null;
            case "setItem":
                storage.put(args.optString("key"), args.optString("value"));
                return null;
            case "getItem":
                return storage.getOrDefault(args.optString("key"), "");
            case "urlEncode":
                return URLEncoder.encode(params, StandardCharsets.UTF_8);
            case "getNativeData":
                return nativeData.optString(args.optString("dataName"));
            default:
                return null;
        }
    }

    /** Moves the run's clock on by ms (see Clock), then destroys the pages asked to close. */
    public void advance(long ms) {
        Clock.advance(ms);
        print("clock +" + ms + " = " + Clock.now());
        settle();
    }

    /** A blocking HTTP request of {url, method, param}: {data, success, errorMsg}, data the JSON reply. */
    private static Json http(Json args) {
        Json reply = new Json().put("data", new Json()).put("success", false).put("errorMsg", "");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(args.optString("url")).openConnection();
            connection.setRequestMethod(args.optString("method").isEmpty() ? "POST" : args.optString("method"));
            if (connection.getRequestMethod().equals("POST")) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                connection.getOutputStream().write(Json.write(args.map.get("param")).getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            InputStream body = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = body == null ? "" : new String(body.readAllBytes(), StandardCharsets.UTF_8);
            if (code != 200) return reply.put("errorMsg", "HTTP " + code + " " + text);
            return reply.put("data", Json.parse(text, Json::new)).put("success", true);
        } catch (IOException | IllegalArgumentException e) {
            return reply.put("errorMsg", String.valueOf(e));
        }
    }

    private void deliver(String event, String data) {
        List<Subscription> listeners = new ArrayList<>();
        for (Subscription s : subscriptions) if (s.event.equals(event)) listeners.add(s);
        print("notify " + event + " " + data + " -> " + listeners.size() + " listener(s)");
        for (Subscription s : listeners) s.module.callback(s.callbackRef, data);
    }

    /** Pages asked to close during a step are destroyed once it is over, as a host does on its next turn. */
    void settle() {
        while (!closing.isEmpty()) {
            Pager pager = closing.iterator().next();
            closing.remove(pager);
            destroy(pager);
        }
    }
}
