// Stand-in for the UI framework's declarative view base as 007 names it (obfuscated g.b.a.a.a.p): a node of
// the page runtime core's view tree; b(block) runs an attr block on it. named(name) makes the stand-in of an
// attr block of the app whose body the first commit lacks (g.b.b.a.c.*.b): it marks the view with that name.
package g.b.a.a.a;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import pagecore.View;

public class p {
    public final View node = new View(getClass().getSimpleName());

    @SuppressWarnings("unchecked")
    public void b(Function1 block) {
        block.invoke(node);
    }

    public static Function1<Object, Unit> named(String name) {
        return attr -> {
            ((View) attr).set("style", name);
            return Unit.INSTANCE;
        };
    }
}
