package com.tencent.moe.loading;

import java.io.File;
import start.ServerProcess;

/**
 * Runs the tips stand-in server (stubs/server/TipsServer.java) as a child process on loopback, serving the
 * tips file the run supplies, and applies its settings (the tips URL and the trust store of its certificate)
 * to this JVM's system properties.
 */
public final class TipsServerProcess extends ServerProcess {
    private TipsServerProcess(Process process) {
        super(process, "tips-server");
    }

    /** Starts the server on the given tips file (a path) and waits until it is ready. */
    public static TipsServerProcess start(String tipsFile) throws Exception {
        File base = new File(System.getProperty("basedir", "."));
        File source = new File(base, "../stubs/server/TipsServer.java");
        File java = new File(System.getProperty("java.home"), "bin/java");
        // the folder of the stand-in servers' one certificate, so that this JVM's trust store serves them all
        File tls = new File(base, "target/standin-tls");
        Process p = new ProcessBuilder(java.getPath(), source.getPath(), "--until-stdin-closes", "--max-seconds", "300",
                "--dir", tls.getPath(), new File(tipsFile).getAbsolutePath()).redirectErrorStream(true).start();
        TipsServerProcess server = new TipsServerProcess(p);
        server.awaitReady(true);
        return server;
    }
}
