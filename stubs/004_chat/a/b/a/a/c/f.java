// Stand-in for the UI framework's conditional container (obfuscated a.b.a.a.c.f, vif): its children are
// what body builds while condition holds; they are rebuilt (or dropped) each time the condition's value
// changes.
package a.b.a.a.c;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import pagecore.Observable;

public final class f extends a.b.a.a.a.e0<Object, Object> {

    private final Function0 condition;
    private final Function1 body;
    private Boolean shown;

    public f(d kind, Function0 condition, Function1 body) {
        super(kind.name().toLowerCase());
        this.condition = condition;
        this.body = body;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void added(Function1 init) {
        init.invoke(this);
        Observable.track(() -> {
            Boolean show = Boolean.TRUE.equals(condition.invoke());
            if (show.equals(shown)) return;
            shown = show;
            removeChildren();
            if (show) body.invoke(this);
        });
    }
}
