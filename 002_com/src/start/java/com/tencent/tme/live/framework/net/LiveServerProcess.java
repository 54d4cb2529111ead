package com.tencent.tme.live.framework.net;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.tools.ToolProvider;
import start.ServerProcess;

/**
 * Runs the live service's stand-in server (stubs/server/LiveServer.java: the HTTPS API, the report endpoint and
 * the object storage) as a child process on loopback: compiles it with TipsServer.java (whose certificate setup
 * it shares) and the other Live*.java route files there, starts it with this JVM's class path (org.json), and
 * applies its settings to this JVM's system properties: the trust store of its certificate, tmes.live.host
 * (host:port, for the SDK config's httpHost/reportHost or their GM overrides) and tmes.cos.host (read by the
 * object-storage stand-in).
 */
public final class LiveServerProcess extends ServerProcess {
    private LiveServerProcess(Process process) {
        super(process, "live-server");
    }

    /**
     * Starts the server with the long-connection ticket it hands out and any further server arguments (e.g.
     * "--routes", "CLASS"), and waits until it is ready.
     */
    public static LiveServerProcess start(String ltoken, String... args) throws Exception {
        File base = new File(System.getProperty("basedir", "."));
        File sources = new File(base, "../stubs/server");
        File out = new File(base, "target/live-server");
        out.mkdirs();
        String classPath = System.getProperty("java.class.path");
        List<String> javac = new ArrayList<>(List.of("-d", out.getPath(), "-cp", classPath,
                new File(sources, "TipsServer.java").getPath()));
        for (File f : sources.listFiles((d, name) -> name.startsWith("Live") && name.endsWith(".java"))) {
            javac.add(f.getPath());
        }
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])) != 0) {
            throw new IllegalStateException("the live server did not compile");
        }
        File java = new File(System.getProperty("java.home"), "bin/java");
        List<String> cmd = new ArrayList<>(List.of(java.getPath(), "-cp", out.getPath() + File.pathSeparator + classPath,
                "LiveServer", "--dir", new File(base, "target/standin-tls").getPath(), "--ltoken", ltoken));
        cmd.addAll(List.of(args));
        LiveServerProcess server = new LiveServerProcess(new ProcessBuilder(cmd).redirectErrorStream(true).start());
        server.awaitReady(true);
        return server;
    }

    /** The server's host:port on loopback. */
    public String host() {
        return settings.getProperty("tmes.live.host");
    }
}
