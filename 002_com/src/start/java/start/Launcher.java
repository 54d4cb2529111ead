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
            "  --extra KEY=VALUE    an intent extra for the launch (repeatable; these three come first)",
            "  --extra-int KEY=N    an int intent extra for the launch",
            "  --data URI           the launch intent's data",
            "  --pref FILE KEY=VALUE  a stored preference before the launch (true/false are booleans; repeatable)",
            "  --qualifiers Q       the device's configuration for the launch (Robolectric's qualifiers, e.g. w640dp-h360dp-land)",
            "  --click ID|TEXT|TAG  click the view with that id name, else the one showing that text, else the one tagged so",
            "                       (on a disabled view it does nothing, as a tap)",
            "  --tap ID|TEXT|TAG|X,Y  a finger down and up at that view's centre (or at X,Y of the Activity's window),",
            "                       dispatched through its window as a touch",
            "  --swipe ID|TEXT|TAG|X,Y DX DY  a finger's drag from there by DX, DY pixels, in a few moves",
            "  --type ID|TEXT|TAG TEXT  set that EditText's text (send it with --tap or --click)",
            "  --call CLASS.METHOD [ARG ...] --   call a method as the engine would through JNI (static, or on the",
            "                       running Activity or a Kotlin object)",
            "  --wait MS            let the main looper run for MS milliseconds",
            "  --sleep MS           wait MS milliseconds of real time (for servers), the main looper running along",
            "  --back               press Back",
            "  --relaunch           finish the Activity and launch it again with the same intent",
            "  --open               launch the Activity that the program started last, and go on with it",
            "After each step it prints the view tree (class, id, text, visibility), each new Toast, dialog, shown pop-up",
            "window and started Intent, the window's brightness once set, and writes a PNG of the screen to",
            "002_com/target/screens/.");

    private Launcher() {}

    public static void main(String[] args) {
        if (args.length == 0 || args[0].startsWith("-")) {
            System.out.println(USAGE);
            return;
        }
        System.setProperty("launcher.args", String.join("\u0001", args));
        Thread exitNotice = new Thread(() -> System.out.println("launcher: the program ended the process (System.exit) during the last step"));
        Runtime.getRuntime().addShutdownHook(exitNotice);
        Result result = new JUnitCore().run(LauncherRun.class);
        Runtime.getRuntime().removeShutdownHook(exitNotice);
        for (Failure f : result.getFailures()) {
            System.out.println("launcher: failed: " + f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
