// Stand-in for the page runtime's observable properties: a value that records which tracked blocks
// (attr blocks) read it, and re-runs them when it is set to another value.
package pagecore;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

public final class Observable<T> {

    private static Runnable running;

    private final Set<Runnable> dependents = new LinkedHashSet<>();
    private T value;

    public Observable(T initial) {
        value = initial;
    }

    public T get() {
        if (running != null) dependents.add(running);
        return value;
    }

    public void set(T newValue) {
        if (Objects.equals(value, newValue)) return;
        value = newValue;
        for (Runnable block : new ArrayList<>(dependents)) track(block);
    }

    /** Runs block now, and again each time an Observable it read is set. */
    public static void track(Runnable block) {
        Runnable outer = running;
        running = block;
        try {
            block.run();
        } finally {
            running = outer;
        }
    }
}
