// Stand-in for Kotlin's Lazy (obfuscated c.c_2), made by b.a.a.a.a.j.a(mode, init): the value is
// made by init on the first a() and kept; SYNCHRONIZED, the one mode used, is what this does.
package c;

public final class c_2 {

    private c.p.b.a init;
    private Object value;

    public c_2(c.p.b.a init) {
        this.init = init;
    }

    public synchronized Object a() {
        if (init != null) {
            value = init.a();
            init = null;
        }
        return value;
    }
}
