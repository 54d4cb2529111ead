// Stand-in for the UI framework's current-pager holder (obfuscated b.a.a.a.f.a): c_3.a() is the id of
// the pager whose code runs now, from the page runtime core.
package b.a.a.a.f;

public final class a {

    public static final a c_3 = new a();

    private a() {
    }

    public String a() {
        return pagecore.Pager.current().id;
    }
}
