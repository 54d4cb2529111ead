package start;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A stand-in server (stubs/server/) run as a child process on loopback: its output lines are printed and kept,
 * so that a run or a test can wait for the one it expects.
 */
public class ServerProcess implements AutoCloseable {
    protected final Process process;
    /** The settings the server named on its ready line, set in this JVM's system properties until close. */
    protected final Properties settings = new Properties();
    private final String name;
    private final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();

    protected ServerProcess(Process process, String name) {
        this.process = process;
        this.name = name;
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
        }, name + "-out");
        reader.setDaemon(true);
        reader.start();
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

    /**
     * Waits (60 s at most) for the server's line "NAME ready …", else closes it and throws. With settingsFile, that
     * line ends in the path of a properties file, whose settings are set in this JVM's system properties.
     */
    protected void awaitReady(boolean settingsFile) throws Exception {
        String ready = awaitLine(name + " ready", 60_000);
        if (ready == null) {
            close();
            throw new IllegalStateException(name + " did not start");
        }
        if (settingsFile) {
            try (InputStream in = new FileInputStream(ready.substring((name + " ready ").length()))) {
                settings.load(in);
            }
            for (String key : settings.stringPropertyNames()) {
                System.setProperty(key, settings.getProperty(key));
            }
        }
    }

    /** Sends the server one command line on its standard input. */
    public void send(String command) throws Exception {
        OutputStream out = process.getOutputStream();
        out.write((command + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    @Override
    public void close() throws Exception {
        for (String key : settings.stringPropertyNames()) {
            System.clearProperty(key);
        }
        process.destroy();
        process.waitFor(10, TimeUnit.SECONDS);
    }
}
