package com.tencent.moe.loading;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Runs the tips stand-in server (stubs/server/TipsServer.java) as a child process on loopback, serving the
 * tips file the run supplies, and applies its settings (the tips URL and the trust store of its certificate)
 * to this JVM's system properties.
 */
public final class TipsServerProcess implements AutoCloseable {
    private final Process process;
    private final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
    private final Properties settings = new Properties();

    private TipsServerProcess(Process process) {
        this.process = process;
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    System.out.println(line);
                    lines.add(line);
                }
            } catch (Exception ignored) {
                // the server ended
            }
        }, "tips-server-out");
        reader.setDaemon(true);
        reader.start();
    }

    /** Starts the server on the given tips file (a path) and waits until it is ready. */
    public static TipsServerProcess start(String tipsFile) throws Exception {
        File base = new File(System.getProperty("basedir", "."));
        File source = new File(base, "../stubs/server/TipsServer.java");
        File java = new File(System.getProperty("java.home"), "bin/java");
        Process p = new ProcessBuilder(java.getPath(), source.getPath(), "--until-stdin-closes", "--max-seconds", "300",
                new File(tipsFile).getAbsolutePath()).redirectErrorStream(true).start();
        TipsServerProcess server = new TipsServerProcess(p);
        String ready = server.awaitLine("tips-server ready ", 60_000);
        if (ready == null) {
            server.close();
            throw new IllegalStateException("tips server did not start");
        }
        try (InputStream in = new FileInputStream(ready.substring("tips-server ready ".length()))) {
            server.settings.load(in);
        }
        for (String key : server.settings.stringPropertyNames()) {
            System.setProperty(key, server.settings.getProperty(key));
        }
        return server;
    }

    /** The next line of the server's output that starts with the prefix, or null after the timeout. */
    public String awaitLine(String prefix, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        for (long left = timeoutMs; left > 0; left = end - System.currentTimeMillis()) {
            String line = lines.poll(left, TimeUnit.MILLISECONDS);
            if (line != null && line.startsWith(prefix)) {
                return line;
            }
        }
        return null;
    }

    @Override
    public void close() {
        for (String key : settings.stringPropertyNames()) {
            System.clearProperty(key);
        }
        process.destroy();
    }
}
