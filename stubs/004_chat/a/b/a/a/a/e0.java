// Stand-in for the UI framework's view container (obfuscated a.b.a.a.a.e0): a view with children;
// a(child, init) adds one and runs init on it; removeChildren() drops them all (a container that
// rebuilds its children does that first).
package a.b.a.a.a;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.functions.Function1;

public class e0<A, E> extends q {

    private final List<q> children = new ArrayList<>();

    public e0(String type) {
        super(type);
    }

    @Override
    protected i createAttr() {
        return new p();
    }

    public void a(q child, Function1 init) {
        children.add(child);
        node.add(child.node);
        child.added(init);
    }

    protected final void removeChildren() {
        for (q child : children) child.removed();
        children.clear();
        node.children.clear();
    }

    @Override
    protected void removed() {
        removeChildren();
    }
}
