package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher's work inside Robolectric: see {@link Launcher} for the steps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = {com.tencent.letsgo.ShadowMediaStoreImages.class, // the device's MediaStore decoding
        com.tencent.letsgo.ShadowSizedWebView.class, com.tencent.letsgo.ShadowFileChooserParams.class}) // the system web view's frame and file chooser
public class LauncherRun {
    private final Map<Object, Boolean> seen = new IdentityHashMap<>();
    private ActivityController<? extends Activity> controller;
    private Intent launchIntent;
    private int step;
    private Intent lastStarted;
    private String name;

    @Test
    public void run() throws Exception {
        List<String> args = new ArrayList<>(Arrays.asList(System.getProperty("launcher.args").split("\u0001")));
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        name = args.remove(0);
        String cls = name.startsWith(".") ? pkg + name : name;
        launchIntent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(pkg, cls));
        while (!args.isEmpty() && (args.get(0).equals("--extra") || args.get(0).equals("--extra-int") || args.get(0).equals("--data") || args.get(0).equals("--pref")
                || args.get(0).equals("--qualifiers"))) {
            String opt = args.remove(0), value = args.remove(0);
            if (opt.equals("--pref")) {
                String entry = args.remove(0);
                int eq = entry.indexOf('=');
                String key = entry.substring(0, eq), v = entry.substring(eq + 1);
                SharedPreferences.Editor editor = RuntimeEnvironment.getApplication().getSharedPreferences(value, 0).edit();
                (v.equals("true") || v.equals("false") ? editor.putBoolean(key, Boolean.parseBoolean(v)) : editor.putString(key, v)).commit();
            } else if (opt.equals("--qualifiers")) {
                // the device's screen, e.g. the landscape one the game and its live page are laid out for
                RuntimeEnvironment.setQualifiers(value);
            } else if (opt.equals("--data")) {
                launchIntent.setData(Uri.parse(value));
            } else if (opt.equals("--extra-int")) {
                int eq = value.indexOf('=');
                launchIntent.putExtra(value.substring(0, eq), Integer.parseInt(value.substring(eq + 1)));
            } else {
                int eq = value.indexOf('=');
                launchIntent.putExtra(value.substring(0, eq), value.substring(eq + 1));
            }
        }
        launch(cls);
        while (!args.isEmpty()) {
            String opt = args.remove(0);
            switch (opt) {
                case "--click":
                    click(args.remove(0));
                    break;
                case "--tap":
                    String what = args.remove(0);
                    System.out.println("== tap " + what);
                    touch(what, 0, 0, 0);
                    break;
                case "--swipe":
                    String from = args.remove(0), dx = args.remove(0), dy = args.remove(0);
                    System.out.println("== swipe " + from + " " + dx + " " + dy);
                    touch(from, Float.parseFloat(dx), Float.parseFloat(dy), 5);
                    break;
                case "--type":
                    String field = args.remove(0), text = args.remove(0);
                    System.out.println("== type " + field + " " + text);
                    ((EditText) find(field)).setText(text);
                    break;
                case "--wait":
                    long ms = Long.parseLong(args.remove(0));
                    System.out.println("== wait " + ms + " ms");
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
                    break;
                case "--sleep":
                    long real = Long.parseLong(args.remove(0));
                    System.out.println("== sleep " + real + " ms");
                    for (long end = System.currentTimeMillis() + real; System.currentTimeMillis() < end; ) {
                        Thread.sleep(20);
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                    }
                    break;
                case "--back":
                    System.out.println("== back");
                    controller.get().onBackPressed();
                    break;
                case "--open":
                    open();
                    continue;
                case "--relaunch":
                    System.out.println("== relaunch");
                    controller.pause().stop().destroy();
                    launch(cls);
                    continue;
                case "--call":
                    List<String> callArgs = new ArrayList<>();
                    String target = args.remove(0);
                    while (!args.isEmpty() && !args.get(0).equals("--")) {
                        callArgs.add(args.remove(0));
                    }
                    if (!args.isEmpty()) {
                        args.remove(0);
                    }
                    call(target, callArgs);
                    break;
                default:
                    throw new IllegalArgumentException("unknown step " + opt + "\n" + Launcher.USAGE);
            }
            shadowOf(Looper.getMainLooper()).idle();
            report();
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(String cls) throws Exception {
        System.out.println("== launch " + cls + (launchIntent.getExtras() == null ? "" : " " + launchIntent.getExtras())
                + (launchIntent.getData() == null ? "" : " data=" + launchIntent.getData()));
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(cls);
        controller = Robolectric.buildActivity(type, new Intent(launchIntent)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        report();
    }

    /** Launches the Activity that the program started last (from the running Activity or the application). */
    @SuppressWarnings("unchecked")
    private void open() throws Exception {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started == null) {
            started = lastStarted;
        }
        if (started == null) {
            throw new IllegalStateException("--open: no Activity was started");
        }
        System.out.println("== open " + started + " " + started.getExtras());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        controller = Robolectric.buildActivity(type, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        report();
    }

    private void click(String what) {
        System.out.println("== click " + what);
        View target = find(what);
        if (!target.isEnabled()) {
            // as a finger's tap, a click on a disabled view reaches no listener
            System.out.println("disabled: the click does nothing");
            return;
        }
        target.performClick();
    }

    /** The view with that id name, else the shown one showing that text, else the one tagged so; the top window first. */
    private View find(String what) {
        View target = null;
        for (View root : roots()) {
            int id = root.getResources().getIdentifier(what, "id", root.getContext().getPackageName());
            target = id != 0 ? root.findViewById(id) : null;
            if (target == null) {
                target = byText(root, what);
            }
            if (target == null) {
                target = root.findViewWithTag(what);
            }
            if (target != null) {
                break;
            }
        }
        if (target == null) {
            throw new IllegalArgumentException("no view with id or text " + what);
        }
        return target;
    }

    /**
     * A finger down at the view's centre (or at X,Y of the Activity's window, for a view with no id, text or tag),
     * moved by dx, dy in that many steps, and up: each event goes through the window's root as a touch, the main
     * looper running 20 ms between them, so that gesture detectors see real times.
     */
    private void touch(String what, float dx, float dy, int steps) {
        // a window just shown (the chat editor) is laid out in the next frame, before a finger can reach it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View root;
        float x, y;
        if (what.matches("\\d+,\\d+")) {
            root = controller.get().getWindow().getDecorView();
            x = Float.parseFloat(what.substring(0, what.indexOf(',')));
            y = Float.parseFloat(what.substring(what.indexOf(',') + 1));
        } else {
            View target = find(what);
            int[] at = new int[2];
            target.getLocationInWindow(at);
            root = target.getRootView();
            x = at[0] + target.getWidth() / 2f;
            y = at[1] + target.getHeight() / 2f;
        }
        System.out.println("touch at " + (int) x + "," + (int) y + (steps > 0 ? " to " + (int) (x + dx) + "," + (int) (y + dy) : ""));
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= steps + 1; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.min(i, steps) / (float) Math.max(steps, 1);
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + dx * f, y + dy * f, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static View byText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = byText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void call(String target, List<String> args) throws Exception {
        int dot = target.lastIndexOf('.');
        Class<?> cls = Class.forName(target.substring(0, dot));
        String methodName = target.substring(dot + 1);
        System.out.println("== call " + target + " " + args);
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().equals(methodName) && m.getParameterCount() == args.size()) {
                Object[] values = new Object[args.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = convert(m.getParameterTypes()[i], args.get(i));
                }
                m.setAccessible(true);
                // an instance method is called on the running Activity, or on a Kotlin object's INSTANCE
                Object receiver = Modifier.isStatic(m.getModifiers()) ? null
                        : cls.isInstance(controller.get()) ? controller.get() : cls.getField("INSTANCE").get(null);
                System.out.println("returned: " + m.invoke(receiver, values));
                return;
            }
        }
        throw new NoSuchMethodException(target + " with " + args.size() + " arguments");
    }

    private Object convert(Class<?> type, String s) throws Exception {
        if (type == int.class || type == Integer.class) return Integer.parseInt(s);
        if (type == long.class || type == Long.class) return Long.parseLong(s);
        if (type == float.class || type == Float.class) return Float.parseFloat(s);
        if (type == double.class || type == Double.class) return Double.parseDouble(s);
        if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(s);
        if (type.isInstance(controller.get())) return controller.get();
        if (type.isAssignableFrom(android.content.Context.class)) return controller.get();
        // an intent as an intent: URI, a string array comma-separated, a map as a JSON object
        if (type == Intent.class) return Intent.parseUri(s, Intent.URI_INTENT_SCHEME);
        if (type == String[].class) return s.isEmpty() ? new String[0] : s.split(",");
        if (type.isAssignableFrom(java.util.HashMap.class)) {
            org.json.JSONObject json = new org.json.JSONObject(s);
            java.util.HashMap<String, String> map = new java.util.HashMap<>();
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
            return map;
        }
        return s;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        // the shown windows over the Activities' (dialogs, pop-ups such as the chat editor), the last shown first
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View top = windows.get(i);
            if (top.isShown() && ((WindowManager.LayoutParams) top.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                roots.add(top);
            }
        }
        roots.add(controller.get().getWindow().getDecorView());
        return roots;
    }

    private void report() throws Exception {
        step++;
        Activity activity = controller.get();
        System.out.println("activity " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView(), "  ");
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && seen.put(toast, true) == null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println((seen.put(dialog, true) == null ? "dialog shown: " : "dialog: ")
                        + dialog.getClass().getName());
                print(dialog.getWindow().getDecorView(), "  ");
            }
        }
        for (View top : roots()) {
            if (((WindowManager.LayoutParams) top.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL) {
                System.out.println("pop-up:");
                print(top, "  ");
            }
        }
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        if (brightness >= 0) {
            System.out.println("window brightness " + brightness);
        }
        Intent started;
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("started intent: " + started + " " + started.getExtras());
            lastStarted = started;
        }
        screenshot(activity);
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() == View.GONE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" id=").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                line.append(" id=").append(v.getId());
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" text=\"").append(((TextView) v).getText()).append('"');
        }
        if (v.getVisibility() != View.VISIBLE) {
            line.append(" INVISIBLE");
        }
        if (!v.isEnabled()) {
            line.append(" DISABLED");
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent + "  ");
            }
        }
    }

    private void screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        File png = new File(dir, name.replaceAll(".*\\.", "") + "-" + step + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getPath());
    }
}
