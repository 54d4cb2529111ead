// Stand-in for the UI framework's div attr (obfuscated a.b.a.a.m.a_2 in 005): the shared attr members plus the
// height a(h), flexDirection, alignItems and justifyContent, and the two no-argument helpers the 812x375 frames
// call after their size, h() a column and g() its children centred across it (003's dialog box: size, COLUMN,
// CENTER).
package a.b.a.a.m;

import a.b.a.a.a.Attr;
import pagecore.View;

public final class a_2 extends Attr {

    public a_2(View node) {
        super(node);
    }

    public void a(float height) {
        node.set("height", height);
    }

    public void h() {
        a(a.b.a.a.f.b_2.COLUMN);
    }

    public void g() {
        a(a.b.a.a.f.a_2.CENTER);
    }

    public void a(a.b.a.a.f.b_2 flexDirection) {
        node.set("flexDirection", flexDirection.name().toLowerCase());
    }

    public void a(a.b.a.a.f.a_2 alignItems) {
        node.set("alignItems", alignItems.name().toLowerCase());
    }

    public void a(a.b.a.a.f.c justifyContent) {
        node.set("justifyContent", justifyContent.name().toLowerCase());
    }
}
