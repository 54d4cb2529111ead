// Stand-in for the UI framework's div attr (obfuscated b.a.a.a.l.a): the shared attr members plus
// flexDirection, alignItems and justifyContent.
package b.a.a.a.l;

import b.a.a.a.a.Attr;
import pagecore.View;

public final class a extends Attr {

    public a(View node) {
        super(node);
    }

    public void a(b.a.a.a.e.b_2 flexDirection) {
        node.set("flexDirection", flexDirection.name().toLowerCase());
    }

    public void a(b.a.a.a.e.a alignItems) {
        node.set("alignItems", alignItems.name().toLowerCase());
    }

    public void a(b.a.a.a.e.c_2 justifyContent) {
        node.set("justifyContent", justifyContent.name().toLowerCase());
    }
}
