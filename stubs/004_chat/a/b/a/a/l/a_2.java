// Stand-in for the UI framework's timer loop (obfuscated a.b.a.a.l.a_2), the body of the coroutine that
// runs a repeating timer: on the run's clock (pagecore.Clock), it calls the tick after c ms and then each
// d ms, for as long as the timer runs.
package a.b.a.a.l;

import pagecore.Clock;

public final class a_2 {

    private final b_2 timer;

    public a_2(b_2 timer, Object continuation) {
        this.timer = timer;
    }

    public void run() {
        Clock.setTimeout(timer.c, this::tick);
    }

    private void tick() {
        if (!timer.a) return;
        timer.b.invoke();
        if (timer.a) Clock.setTimeout(timer.d, this::tick);
    }
}
