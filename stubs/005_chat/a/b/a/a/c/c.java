// Stand-in for the UI framework's conditional view (obfuscated a.b.a.a.c.c in 005), made with its kind, its
// condition and its body: once added to a container it shows its body while the condition holds (a VELSE only
// while the conditional before it shows nothing), and builds it again when an observable they read changes.
package a.b.a.a.c;

import pagecore.Observable;

public final class c extends a.b.a.a.a.x {

    private final a_2 kind;
    private final kotlin.jvm.functions.Function0 condition;
    private final kotlin.jvm.functions.Function1 body;
    /** Whether the body shows; the VELSE after this one reads it. */
    private final Observable<Boolean> shown = new Observable<>(false);
    private Boolean built;

    public c(a_2 kind, kotlin.jvm.functions.Function0 condition, kotlin.jvm.functions.Function1 body) {
        super(kind.name().toLowerCase(), a.b.a.a.m.a_2::new);
        this.kind = kind;
        this.condition = condition;
        this.body = body;
    }

    /** Called by the container that added it; previous is the conditional added there before it, if any. */
    public void attach(c previous) {
        Observable.track(() -> {
            boolean show = Boolean.TRUE.equals(condition.invoke())
                    && (kind == a_2.VIF || previous == null || !previous.shown.get());
            if (built != null && built == show) return;
            built = show;
            node.children.clear();
            if (show) body.invoke(this);
            shown.set(show);
        });
    }
}
