package com.tencent.tme.biz.network;

import java.io.File;
import start.ServerProcess;

/**
 * Runs the long-connection stand-in server (stubs/server/ConnServer.java) as a child process on loopback,
 * with this JVM's class path (the frame, the command words and the protocol codecs it shares with the
 * client); prints its lines and sends it commands (pushes, closing the sockets).
 */
public final class ConnServerProcess extends ServerProcess {

    private ConnServerProcess(Process process) {
        super(process, "conn-server");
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
        server.awaitReady(false);
        return server;
    }
}
