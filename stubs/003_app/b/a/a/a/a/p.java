// Stand-in for the UI framework's declarative view base (obfuscated b.a.a.a.a.p): a view node of the
// page runtime core and b(init), the attr block, run as a tracked block so that it runs again when an
// observable it reads changes.
package b.a.a.a.a;

import java.util.function.Function;
import pagecore.Observable;
import pagecore.View;

public abstract class p {

    public final View node;
    /** The receiver of the view's attr blocks. */
    private final Attr attr;

    protected p(String type, Function<View, Attr> newAttr) {
        node = new View(type);
        attr = newAttr.apply(node);
    }

    @SuppressWarnings("unchecked")
    public void b(kotlin.jvm.functions.Function1 init) {
        Observable.track(() -> init.invoke(attr));
    }
}
