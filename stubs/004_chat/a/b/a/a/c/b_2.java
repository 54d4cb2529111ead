// Stand-in for the UI framework's value-bound container (obfuscated a.b.a.a.c.b_2, bind): its children are
// what builder builds, rebuilt each time the value that value gives changes.
package a.b.a.a.c;

import java.util.Objects;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import pagecore.Observable;

public final class b_2 extends a.b.a.a.a.e0<Object, Object> {

    private static final Object NONE = new Object();
    private final Function0 value;
    private final Function1 builder;
    private Object built = NONE;

    public b_2(Function0 value, Function1 builder) {
        super("bind");
        this.value = value;
        this.builder = builder;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void added(Function1 init) {
        init.invoke(this);
        Observable.track(() -> {
            Object now = value.invoke();
            if (built != NONE && Objects.equals(now, built)) return;
            built = now;
            node.set("value", now);
            removeChildren();
            builder.invoke(this);
        });
    }
}
