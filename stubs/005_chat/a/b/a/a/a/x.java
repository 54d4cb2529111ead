// Stand-in for the UI framework's view container (obfuscated a.b.a.a.a.x in 005): a(child, init) adds a child
// view and runs init on it; a conditional child (a.b.a.a.c.c) then shows its body, a VELSE one only while the
// conditional added before it shows none.
package a.b.a.a.a;

import java.util.function.Function;
import pagecore.View;

public abstract class x extends o {

    private a.b.a.a.c.c lastCondition;

    protected x(String type, Function<View, ? extends Attr> newAttr) {
        super(type, newAttr);
    }

    public void a(o child, kotlin.jvm.functions.Function1 init) {
        node.add(child.node);
        init.invoke(child);
        if (child instanceof a.b.a.a.c.c) {
            a.b.a.a.c.c condition = (a.b.a.a.c.c) child;
            condition.attach(lastCondition);
            lastCondition = condition;
        }
    }
}
