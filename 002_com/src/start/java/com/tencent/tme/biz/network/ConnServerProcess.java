package com.tencent.tme.biz.network;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Runs the long-connection stand-in server (stubs/server/ConnServer.java) as a child process on loopback,
 * with this JVM's class path (the frame, the command words and the protocol codecs it shares with the
 * client); prints its lines and sends it commands (pushes, closing the sockets).
 */
public final class ConnServerProcess implements AutoCloseable {
    private final Process process;
    private final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();

    private ConnServerProcess(Process process) {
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
        }, "conn-server-out");
        reader.setDaemon(true);
        reader.start();
    }

    /** Starts the server with the ticket it accepts at login and the hello interval it asks for. */
    public static ConnServerProcess start(String ltoken, int helloMs) throws Exception {
        File base = new File(System.getProperty("basedir", "."));
        File source = new File(base, "../stubs/server/ConnServer.java");
        File java = new File(System.getProperty("java.home"), "bin/java");
        Process p = new ProcessBuilder(java.getPath(), "-cp", System.getProperty("java.class.path"), source.getPath(),
                "--ltoken", ltoken, "--hello-ms", String.valueOf(helloMs), "--max-seconds", "300")
                .redirectErrorStream(true).start();
        ConnServerProcess server = new ConnServerProcess(p);
        if (server.awaitLine("conn-server ready", 60_000) == null) {
            server.close();
            throw new IllegalStateException("conn server did not start");
        }
        return server;
    }

    /** Sends one command line (see ConnServer.java). */
    public void send(String command) throws Exception {
        OutputStream out = process.getOutputStream();
        out.write((command + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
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
    public void close() throws Exception {
        process.destroy();
        process.waitFor(10, TimeUnit.SECONDS);
    }
}
