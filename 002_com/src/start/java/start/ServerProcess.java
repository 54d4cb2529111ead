package start;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A stand-in server (stubs/server/) run as a child process on loopback: its output lines are printed and kept,
 * so that a run or a test can wait for the one it expects.
 */
public class ServerProcess implements AutoCloseable {
    protected final Process process;
    private final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();

    protected ServerProcess(Process process, String name) {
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

    @Override
    public void close() throws Exception {
        process.destroy();
        process.waitFor(10, TimeUnit.SECONDS);
    }
}
