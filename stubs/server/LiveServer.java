// Stand-in for the live service's HTTPS API, its report endpoint and its object storage (none is in the
// repository): one HTTPS server on loopback, with the certificate and trust-store setup of TipsServer
// (TipsServer.selfSigned), that keeps what it is sent and answers from that and from what the run gives it.
//
//   javac -d OUT -cp CP stubs/server/TipsServer.java stubs/server/LiveServer.java [stubs/server/ROUTES.java ...]
//   java -cp OUT:CP LiveServer [--dir DIR] [--port N] [--http-key K] [--ltoken T] [--expire-in S]
//        [--answers FILE] [--routes CLASS ...] [--max-seconds S]
//
// CP must hold org.json (Android's, as in 002_com's test class path). It prints "live-server ready FILE" and
// writes FILE (in DIR) with the settings a client JVM needs: tmes.live.host (host:port, for the SDK config's
// httpHost/reportHost or their GM overrides), tmes.cos.host (the storage, read by the object-storage
// stand-in) and javax.net.ssl.trustStore*. Each request prints one "live-server ..." line.
//
// Every API request is checked as the client signs it: sign = SHA-256 of path + "?" + the query before "&sign=" +
// body + the http key (--http-key, the SDK config's httpKey); a wrong sign gets 403. Answers are
// {"result":0,"data":...}.
//   POST /core/getTVToken {login_kit, msdk_url_param, tmes_rtoken, client_time_ms}: with a game ticket
//        (msdk_url_param) or a refresh token it issued, a new tmes_stoken/tmes_rtoken, the tmes_ltoken --ltoken
//        (the ticket the long-connection stand-in ConnServer accepts), an auth_key and expire_in (--expire-in);
//        else result 1.
//   POST /core/dataReport [{key, value}, ...]: the report lines, kept and printed, then their count.
//   Any other API path but logReport/* (which the client sends without auth) needs a tmes_stoken it issued
//   and did not expire (else 401), then:
//   POST /logReport/getTicket {report_log_id}: a storage ticket (report_log_id, region, bucket, token,
//        secret_id, secret_key, current_time, expired_time: 10 minutes).
//   PUT  /cos/BUCKET/PATH (the storage; header x-cos-security-token: a ticket's token): the bytes are stored
//        in DIR/storage/BUCKET/PATH, answered with their MD5 as the ETag.
//   POST /logReport/callBack {report_log_id, e_tag, msg, location}: checked against the stored object; a
//        stored zip's entries are printed.
//   POST /treasurebox/reportTreasureBoxStatus {boxid, platid}: the box's status is kept (boxStatus).
//   GET  /files/NAME (no sign, as a downloader fetches it): the bytes of the file that the command "file NAME PATH"
//        named (e.g. a page bundle's zip), with their MD5 printed.
//   Other paths: the answer that the run gave (--answers FILE: a JSON object from "svr/func" to the whole
//        reply, read anew on each request), or a route that a class named by --routes registers in its static
//        register(LiveServer) with route(path, handler) (e.g. the live screens' core/*, popupwin/*,
//        treasurebox/* answers); else 404.
// Commands on standard input, one a line: "expire" (every issued tmes_stoken expires: the next request gets
// 401), "answer PATH JSON" (the reply of PATH, before the --answers file's), "file NAME PATH" (what GET /files/NAME
// answers). It stops when standard input closes or after --max-seconds.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveServer {
    /** A request as a route sees it: its API path ("svr/func") and body. */
    public static class Call {
        public final String path;
        public final String body;

        Call(String path, String body) {
            this.path = path;
            this.body = body;
        }

        /** The body as a JSON object (empty when it is none). */
        public JSONObject json() {
            try {
                return new JSONObject(body);
            } catch (Exception e) {
                return new JSONObject();
            }
        }
    }

    /** Answers a call with the whole reply (JSON text), sent with status 200. */
    public interface Route {
        String answer(Call call) throws Exception;
    }

    public final Map<String, Route> routes = new ConcurrentHashMap<>();
    public final Map<String, String> answers = new ConcurrentHashMap<>();
    public final Set<String> stokens = ConcurrentHashMap.newKeySet();
    /** API paths that a route class serves without a token (the client posts them without auth). */
    public final Set<String> openPaths = ConcurrentHashMap.newKeySet();
    public final Set<String> rtokens = ConcurrentHashMap.newKeySet();
    public final List<String> reports = new CopyOnWriteArrayList<>();
    public final Map<String, JSONObject> tickets = new ConcurrentHashMap<>();
    public final Map<String, String> stored = new ConcurrentHashMap<>();
    public final Map<String, String> boxStatus = new ConcurrentHashMap<>();
    public final Map<String, File> files = new ConcurrentHashMap<>();
    final AtomicInteger issued = new AtomicInteger();
    File dir;
    File answersFile;
    String httpKey = "standin-http-key";
    String ltoken = "ltoken";
    int expireIn = 7200;

    public static void main(String[] args) throws Exception {
        LiveServer live = new LiveServer();
        int port = 0;
        long maxSeconds = 300;
        List<String> routeClasses = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--dir": live.dir = new File(args[++i]); break;
                case "--port": port = Integer.parseInt(args[++i]); break;
                case "--http-key": live.httpKey = args[++i]; break;
                case "--ltoken": live.ltoken = args[++i]; break;
                case "--expire-in": live.expireIn = Integer.parseInt(args[++i]); break;
                case "--answers": live.answersFile = new File(args[++i]); break;
                case "--routes": routeClasses.add(args[++i]); break;
                case "--max-seconds": maxSeconds = Long.parseLong(args[++i]); break;
                default: System.err.println("unknown argument " + args[i]); System.exit(2);
            }
        }
        if (live.dir == null) {
            live.dir = Files.createTempDirectory("live-server").toFile();
        }
        live.dir.mkdirs();
        for (String name : routeClasses) {
            Class.forName(name).getMethod("register", LiveServer.class).invoke(null, live);
        }

        Properties settings = new Properties();
        SSLContext ssl = TipsServer.selfSigned(live.dir, settings);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            try {
                live.handle(exchange);
            } catch (Exception e) {
                print("error " + e);
                reply(exchange, 500, "{\"result\":-1,\"msg\":\"" + e.getClass().getSimpleName() + "\"}", null);
            }
        });
        server.start();

        String host = "127.0.0.1:" + server.getAddress().getPort();
        settings.setProperty("tmes.live.host", host);
        settings.setProperty("tmes.cos.host", host);
        File settingsFile = new File(live.dir, "live-server.properties");
        try (OutputStream out = new FileOutputStream(settingsFile)) {
            settings.store(out, "settings for a client of the live service's stand-in server");
        }
        print("ready " + settingsFile.getAbsolutePath());

        Thread commands = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    live.command(line.trim());
                }
            } catch (Exception ignored) {
                // closed
            }
            System.exit(0);
        });
        commands.setDaemon(true);
        commands.start();
        Thread.sleep(maxSeconds * 1000);
        server.stop(0);
        System.exit(0);
    }

    /** Registers the answer of an API path ("svr/func"), for a class named by --routes. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    void command(String line) {
        if (line.equals("expire")) {
            stokens.clear();
            print("tokens expired");
        } else if (line.startsWith("answer ")) {
            String[] parts = line.split(" ", 3);
            answers.put(parts[1], parts[2]);
            print("answer set " + parts[1]);
        } else if (line.startsWith("file ")) {
            String[] parts = line.split(" ", 3);
            files.put(parts[1], new File(parts[2]));
            print("file set " + parts[1] + " " + parts[2]);
        } else if (!line.isEmpty()) {
            print("unknown command " + line);
        }
    }

    void handle(HttpExchange exchange) throws Exception {
        String rawPath = exchange.getRequestURI().getRawPath();
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        if (rawPath.startsWith("/cos/")) {
            store(exchange, rawPath.substring("/cos/".length()), bytes);
            return;
        }
        if (rawPath.startsWith("/files/") && "GET".equals(exchange.getRequestMethod())) {
            File file = files.get(rawPath.substring("/files/".length()));
            byte[] data = file == null ? new byte[0] : Files.readAllBytes(file.toPath());
            String md5 = hex(MessageDigest.getInstance("MD5").digest(data));
            print("GET " + rawPath + (file == null ? " not named" : " " + data.length + " bytes md5 " + md5));
            exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
            return;
        }
        String body = new String(bytes, StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        int at = query == null ? -1 : query.lastIndexOf("sign=");
        // the client signs its parameters with their leading "?"
        String params = at < 0 ? "" : "?" + query.substring(0, Math.max(0, at - 1));
        String sign = at < 0 ? "" : query.substring(at + "sign=".length());
        if (!sha256(rawPath + params + body + httpKey).equals(sign)) {
            print("bad sign " + rawPath);
            reply(exchange, 403, "{\"result\":-1,\"msg\":\"bad sign\"}", null);
            return;
        }
        String path = rawPath.substring(1);
        if (path.equals("core/getTVToken")) {
            reply(exchange, 200, token(new JSONObject(body)), null);
            return;
        }
        if (path.equals("core/dataReport")) {
            JSONArray lines = new JSONArray(body);
            for (int i = 0; i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                reports.add(line.optString("key") + " " + line.optString("value"));
                print("report " + line.optString("key") + " " + line.optString("value"));
            }
            print("reports " + lines.length());
            reply(exchange, 200, "{\"result\":0}", null);
            return;
        }
        JSONObject json = body.startsWith("{") ? new JSONObject(body) : new JSONObject();
        String stoken = json.optString("tmes_stoken");
        if (!path.startsWith("logReport/") && !openPaths.contains(path) && !stokens.contains(stoken)) {
            print("401 " + path + " tmes_stoken=" + stoken);
            reply(exchange, 401, "{\"result\":401,\"msg\":\"token expired\"}", null);
            return;
        }
        print("request " + path + " " + json);
        String answer;
        if (path.equals("logReport/getTicket")) {
            answer = ticket(json.optString("report_log_id"));
        } else if (path.equals("logReport/callBack")) {
            answer = logCallBack(json);
        } else if (path.equals("treasurebox/reportTreasureBoxStatus")) {
            boxStatus.put(json.optString("boxid"), "reported platid=" + json.optString("platid"));
            print("box " + json.optString("boxid") + " reported platid=" + json.optString("platid"));
            answer = "{\"result\":0}";
        } else if (routes.containsKey(path)) {
            answer = routes.get(path).answer(new Call(path, body));
        } else {
            answer = answers.get(path);
            if (answer == null && answersFile != null) {
                JSONObject given = new JSONObject(new String(Files.readAllBytes(answersFile.toPath()), StandardCharsets.UTF_8));
                if (given.has(path)) {
                    answer = given.get(path).toString();
                }
            }
        }
        if (answer == null) {
            print("no route " + path);
            reply(exchange, 404, "{\"result\":-1,\"msg\":\"no such route\"}", null);
        } else {
            reply(exchange, 200, answer, null);
        }
    }

    String token(JSONObject json) throws Exception {
        String rtoken = json.optString("tmes_rtoken");
        if (json.optString("msdk_url_param").isEmpty() && !rtokens.contains(rtoken)) {
            print("token refused: no game ticket, rtoken=" + rtoken);
            return "{\"result\":1,\"msg\":\"not signed in\"}";
        }
        int n = issued.incrementAndGet();
        String stoken = "st-" + n;
        String newRtoken = "rt-" + n;
        stokens.add(stoken);
        rtokens.add(newRtoken);
        print("token stoken=" + stoken + " rtoken=" + newRtoken + " ltoken=" + ltoken);
        JSONObject data = new JSONObject()
                .put("tmes_stoken", stoken)
                .put("tmes_rtoken", newRtoken)
                .put("tmes_ltoken", ltoken)
                .put("auth_key", Base64.getEncoder().encodeToString(("auth-key-" + n).getBytes(StandardCharsets.UTF_8)))
                .put("expire_in", expireIn);
        return new JSONObject().put("result", 0).put("data", data).toString();
    }

    String ticket(String reportLogId) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        int n = issued.incrementAndGet();
        JSONObject data = new JSONObject()
                .put("report_log_id", reportLogId)
                .put("region", "loopback")
                .put("bucket", "tmes-log")
                .put("token", "cos-token-" + n)
                .put("secret_id", "cos-id-" + n)
                .put("secret_key", "cos-key-" + n)
                .put("current_time", now)
                .put("expired_time", now + 600);
        tickets.put(data.getString("token"), data);
        print("ticket report_log_id=" + reportLogId + " token=" + data.getString("token"));
        return new JSONObject().put("result", 0).put("data", data).toString();
    }

    void store(HttpExchange exchange, String object, byte[] bytes) throws Exception {
        JSONObject ticket = tickets.get(String.valueOf(exchange.getRequestHeaders().getFirst("x-cos-security-token")));
        if (!"PUT".equals(exchange.getRequestMethod()) || ticket == null
                || ticket.getLong("expired_time") < System.currentTimeMillis() / 1000) {
            print("storage refused " + object);
            reply(exchange, 403, "<Error><Code>AccessDenied</Code></Error>", null);
            return;
        }
        File file = new File(new File(dir, "storage"), object);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        String etag = "\"" + hex(MessageDigest.getInstance("MD5").digest(bytes)) + "\"";
        stored.put(object, etag);
        print("stored " + object + " " + bytes.length + " bytes etag=" + etag);
        reply(exchange, 200, "", etag);
    }

    String logCallBack(JSONObject json) throws Exception {
        String location = json.optString("location");
        String object = location.contains("/cos/") ? location.substring(location.indexOf("/cos/") + 5) : location;
        String etag = stored.get(object);
        boolean match = etag != null && etag.replace("\"", "").equals(json.optString("e_tag").replace("\"", ""));
        List<String> entries = new ArrayList<>();
        if (match) {
            byte[] zip = Files.readAllBytes(new File(new File(dir, "storage"), object).toPath());
            try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    entries.add(e.getName());
                }
            }
        }
        print("log callback report_log_id=" + json.optString("report_log_id") + " msg=" + json.optString("msg")
                + " location=" + object + " etag " + (match ? "matches" : "unknown") + " entries=" + entries);
        return "{\"result\":0}";
    }

    static void reply(HttpExchange exchange, int status, String body, String etag) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (etag != null) {
            exchange.getResponseHeaders().set("ETag", etag);
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String sha256(String text) throws Exception {
        return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b & 0xff));
        }
        return out.toString();
    }

    static void print(String line) {
        synchronized (System.out) {
            System.out.println("live-server " + line);
            System.out.flush();
        }
    }
}
