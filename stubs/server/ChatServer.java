// Stand-in for the live service's chat server that the lottery pages call: plain HTTP on loopback, JSON in
// and out (POST body), answering from the lottery state that the run sets:
//   /chat/getLotteryInfo {roomid}        -> {"result":0,"msg":"ok","data":<the lottery>}, or result 1 without one
//   /chat/roomChat {roomid, msg_content, lottery_id, ...} -> the message is kept; result 0 when lottery_id is the
//                                           lottery's and the text is not empty, else result 1 with msg
// A page bundle compiles this file (package server) with its sources. A run or a test calls
// ChatServer.start(lotteryJson) before it opens a page: it starts once on a free loopback port, sets the lottery
// (the "data" object, JSON text; "" keeps the one set) and points the pages at the server through the setting
// chat.server.url (a system property), which it returns. setLottery changes the lottery, messages() lists the
// roomChat bodies received. Each request is printed as "chat-server PATH BODY -> REPLY".
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import pagecore.Json;

public final class ChatServer {

    public static final String SETTING = "chat.server.url";
    private static HttpServer server;
    private static String url;
    private static Json lottery;
    private static final List<Json> MESSAGES = new ArrayList<>();

    private ChatServer() {
    }

    public static synchronized String start(String lotteryJson) throws IOException {
        if (!lotteryJson.isEmpty()) setLottery(lotteryJson);
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/chat/", ChatServer::handle);
            server.start();
            // It stops when the thread that started it ends (a start command's main thread), so the JVM can exit.
            Thread caller = Thread.currentThread();
            Thread stopper = new Thread(() -> {
                try {
                    caller.join();
                } catch (InterruptedException stopNow) {
                    // stop now then
                }
                server.stop(0);
            });
            stopper.setDaemon(true);
            stopper.start();
            url = "http://127.0.0.1:" + server.getAddress().getPort();
            System.out.println("chat-server ready " + url);
        }
        System.setProperty(SETTING, url);
        return url;
    }

    public static synchronized void setLottery(String lotteryJson) {
        lottery = (Json) Json.parse(lotteryJson, Json::new);
        MESSAGES.clear();
    }

    public static synchronized List<Json> messages() {
        return new ArrayList<>(MESSAGES);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Json request = body.isBlank() ? new Json() : (Json) Json.parse(body, Json::new);
        String path = exchange.getRequestURI().getPath();
        Json reply = answer(path, request);
        System.out.println("chat-server " + path + " " + request + " -> " + reply);
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.map.containsKey("result") ? 200 : 404, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static synchronized Json answer(String path, Json request) {
        switch (path) {
            case "/chat/getLotteryInfo":
                return lottery == null ? reply(1, "no lottery in room " + request.optString("roomid"))
                        : reply(0, "ok").put("data", lottery);
            case "/chat/roomChat":
                MESSAGES.add(request);
                if (lottery == null || !lottery.optString("lottery_id").equals(request.optString("lottery_id"))) {
                    return reply(1, "lottery " + request.optString("lottery_id") + " is not running");
                }
                return request.optString("msg_content").isEmpty() ? reply(1, "empty message") : reply(0, "ok");
            default:
                return new Json().put("msg", "no such path " + path);
        }
    }

    private static Json reply(int result, String msg) {
        return new Json().put("result", result).put("msg", msg);
    }
}
