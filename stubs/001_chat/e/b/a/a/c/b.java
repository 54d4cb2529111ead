// Stand-in for the UI framework's loop container (obfuscated e.b.a.a.c.b), the receiver of vfor's item
// builder: bind(items, build) builds the item views of each element of the list, again when it changes.
package e.b.a.a.c;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import pagecore.Loop;

public class b extends e.b.a.a.a.b0<Object, Object> {
    public b() {
        super("loop");
    }

    @SuppressWarnings("unchecked")
    public void bind(Function0 items, Function2 build) {
        Loop.bind(node, () -> (List<Object>) items.invoke(), item -> build.invoke(this, item));
    }
}
