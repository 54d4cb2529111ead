package start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start of the Android module: runs a named Activity under Robolectric (the host), through the manifest,
 * and carries out the steps given after it, in order. {@link LauncherRun} does the work inside Robolectric's
 * sandbox; this class hands it the command line and reports how it ended.
 */
public final class Launcher {
    static final String USAGE = String.join("\n",
            "usage: Launcher ACTIVITY [STEP ...]",
            "  ACTIVITY             an Activity class (full name, or a name relative to the manifest's package)",
            "  --extra KEY=VALUE    an intent extra for the launch (before the first other step; repeatable)",
            "  --data URI           the launch intent's data",
            "  --click ID|TEXT      click the view with that id name, else the one showing that text",
            "  --call CLASS.METHOD [ARG ...] --   call a static method as the engine would through JNI",
            "  --wait MS            let the main looper run for MS milliseconds",
            "  --back               press Back",
            "  --relaunch           finish the Activity and launch it again with the same intent",
            "After each step it prints the view tree (class, id, text, visibility), each new Toast, dialog and",
            "started Intent, and writes a PNG of the screen to 002_com/target/screens/.");

    private Launcher() {}

    public static void main(String[] args) {
        if (args.length == 0 || args[0].startsWith("-")) {
            System.out.println(USAGE);
            return;
        }
        System.setProperty("launcher.args", String.join("\u0001", args));
        Result result = new JUnitCore().run(LauncherRun.class);
        for (Failure f : result.getFailures()) {
            System.out.println("launcher: failed: " + f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
