// Stand-in for the loading screen's tips server (POST .../api/GetLoadingTips, body {"uid": "..."}, reply
// {"data":{"tips_list":[...]}}), which the loading view (BaseTipsEnterLoading) calls over HTTPS. Serves on
// loopback only, over HTTPS with a self-signed certificate (made with the JDK's keytool in --dir, reused when
// the folder holds one: see selfSigned), the tips that the run supplies in a file (the JSON array tips_list,
// read anew on each request).
//
//   java stubs/server/TipsServer.java [--port N] [--dir DIR] [--max-seconds S] [--until-stdin-closes] TIPS_FILE
//
// On start it prints one line "tips-server ready <properties file>" and writes that file with the settings a
// client JVM needs: moe.tips.server.url (read by BaseTipsEnterLoading) and javax.net.ssl.trustStore* (so the
// default SSL context trusts the certificate). Each request is printed as "tips-server request uid=<uid>".
// It stops after --max-seconds (default 900), or when its standard input closes with --until-stdin-closes.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class TipsServer {
    static final String PATH = "/api/GetLoadingTips";
    static final String PASSWORD = "tips-standin";
    static final Pattern UID = Pattern.compile("\"uid\"\\s*:\\s*\"([^\"]*)\"");

    public static void main(String[] args) throws Exception {
        int port = 0;
        long maxSeconds = 900;
        boolean untilStdinCloses = false;
        File dir = null;
        File tips = null;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[++i]); break;
                case "--dir": dir = new File(args[++i]); break;
                case "--max-seconds": maxSeconds = Long.parseLong(args[++i]); break;
                case "--until-stdin-closes": untilStdinCloses = true; break;
                default: tips = new File(args[i]);
            }
        }
        if (tips == null) {
            System.err.println("usage: java TipsServer.java [--port N] [--dir DIR] [--max-seconds S] [--until-stdin-closes] TIPS_FILE");
            System.exit(2);
        }
        if (dir == null) {
            dir = Files.createTempDirectory("tips-server").toFile();
        }
        dir.mkdirs();

        Properties settings = new Properties();
        SSLContext ssl = selfSigned(dir, settings);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        File tipsFile = tips;
        server.createContext(PATH, exchange -> handle(exchange, tipsFile));
        server.start();

        String url = "https://127.0.0.1:" + server.getAddress().getPort() + PATH;
        settings.setProperty("moe.tips.server.url", url);
        File settingsFile = new File(dir, "tips-server.properties");
        try (OutputStream out = new FileOutputStream(settingsFile)) {
            settings.store(out, "settings for a client of the tips stand-in server");
        }
        System.out.println("tips-server ready " + settingsFile.getAbsolutePath());
        System.out.flush();

        if (untilStdinCloses) {
            Thread watch = new Thread(() -> {
                try {
                    while (System.in.read() != -1) {
                        // discard
                    }
                } catch (Exception ignored) {
                    // closed
                }
                System.exit(0);
            });
            watch.setDaemon(true);
            watch.start();
        }
        Thread.sleep(maxSeconds * 1000);
        server.stop(0);
        System.exit(0);
    }

    static void handle(HttpExchange exchange, File tipsFile) throws java.io.IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher m = UID.matcher(body);
        int status;
        String reply;
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            reply = "{\"ret\":-1,\"msg\":\"POST only\"}";
        } else if (!m.find() || m.group(1).isEmpty()) {
            status = 400;
            reply = "{\"ret\":-1,\"msg\":\"uid missing\"}";
        } else {
            System.out.println("tips-server request uid=" + m.group(1));
            System.out.flush();
            String tipsList = new String(Files.readAllBytes(tipsFile.toPath()), StandardCharsets.UTF_8).trim();
            status = 200;
            reply = "{\"ret\":0,\"data\":{\"tips_list\":" + (tipsList.isEmpty() ? "[]" : tipsList) + "}}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The TLS context of a stand-in server on loopback, with the self-signed certificate kept in dir (made with
     * the JDK's keytool the first time, then reused, so that the stand-in servers given one folder share one
     * certificate and one trust store), and the trust-store settings a client JVM needs put into settings.
     * The live service's stand-in (LiveServer.java) uses it too.
     */
    static SSLContext selfSigned(File dir, Properties settings) throws Exception {
        File keyStore = new File(dir, "tips-server.p12");
        File cert = new File(dir, "tips-server.crt");
        File trustStore = new File(dir, "tips-client.p12");
        if (!keyStore.isFile() || !trustStore.isFile()) {
            keyStore.delete();
            cert.delete();
            trustStore.delete();
            keytool("-genkeypair", "-alias", "tips", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                    "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                    "-keystore", keyStore.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD);
            keytool("-exportcert", "-alias", "tips", "-keystore", keyStore.getPath(), "-storepass", PASSWORD,
                    "-file", cert.getPath());
            keytool("-importcert", "-noprompt", "-alias", "tips", "-file", cert.getPath(),
                    "-keystore", trustStore.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD);
        }

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        settings.setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
        settings.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        settings.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return ssl;
    }

    static void keytool(String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
        for (String a : args) {
            cmd.add(a);
        }
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IllegalStateException("keytool failed: " + out);
        }
    }
}
