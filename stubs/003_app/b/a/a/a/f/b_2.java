// Stand-in for the UI framework's pager manager (obfuscated b.a.a.a.f.b_2): d.c(id) is the page object
// of the live pager with that id, from the page runtime core.
package b.a.a.a.f;

public final class b_2 {

    public static final b_2 d = new b_2();

    private b_2() {
    }

    public b.a.a.a.i.b_2 c(String pagerId) {
        return (b.a.a.a.i.b_2) pagecore.Pager.get(pagerId).page;
    }
}
