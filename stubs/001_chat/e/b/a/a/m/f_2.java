// Stand-in for the UI framework's image event (obfuscated e.b.a.a.m.f_2): the event base, and f() the page
// that owns the view.
package e.b.a.a.m;

public class f_2 extends e.b.a.a.a.e0.c {
    public Object f() {
        return node.pager().page;
    }
}
