// Stand-in for the UI framework's declarative view base (obfuscated a.b.a.a.a.o in 005): a view node of the page
// runtime core and b(init), the attr block, run as a tracked block so that it runs again when an observable it
// reads changes.
package a.b.a.a.a;

import java.util.function.Function;
import pagecore.Observable;
import pagecore.View;

public abstract class o {

    public final View node;
    /** The receiver of the view's attr blocks. */
    private final Attr attr;

    protected o(String type, Function<View, ? extends Attr> newAttr) {
        node = new View(type);
        attr = newAttr.apply(node);
    }

    public void b(kotlin.jvm.functions.Function1 init) {
        Observable.track(() -> init.invoke(attr));
    }
}
