// Stand-in for the host's clock and timers: time passes only when the run advances it (a start step or a
// test), so countdowns and polls run in order and at once. A timer runs with the pager that was current
// when it was set.
package pagecore;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class Clock {

    private static long now;
    private static int lastId;
    private static final List<Timer> TIMERS = new ArrayList<>();

    private record Timer(String id, long due, Runnable task, Pager pager) {
    }

    private Clock() {
    }

    /** The run's time in milliseconds. */
    public static long now() {
        return now;
    }

    /** Runs task once after delayMs; returns the timer's id. */
    public static String setTimeout(long delayMs, Runnable task) {
        String id = "timer" + ++lastId;
        TIMERS.add(new Timer(id, now + Math.max(0, delayMs), task, Pager.current()));
        return id;
    }

    public static void clearTimeout(String id) {
        TIMERS.removeIf(timer -> timer.id.equals(id));
    }

    /** Moves the clock on by ms, running each timer that falls due on the way in time order. */
    public static void advance(long ms) {
        long end = now + ms;
        while (true) {
            Timer next = TIMERS.stream().filter(t -> t.due <= end)
                    .min(Comparator.comparingLong(Timer::due).thenComparing(t -> Integer.parseInt(t.id.substring(5))))
                    .orElse(null);
            if (next == null) break;
            TIMERS.remove(next);
            now = next.due;
            if (next.pager != null) next.pager.enter();
            next.task.run();
        }
        now = end;
    }
}
