// Stand-in for the UI framework's image attr (obfuscated a.b.a.a.m.d): the attr base plus g(), which
// stretches the image over its parent (the background images); src is set by a.b.a.a.a.k.
package a.b.a.a.m;

public final class d extends a.b.a.a.a.i {

    public void g() {
        node.set("inset", 0);
    }
}
