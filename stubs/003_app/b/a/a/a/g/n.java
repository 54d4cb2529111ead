// Stand-in for the UI framework's router module, KRRouterModule (obfuscated b.a.a.a.g.n): b() asks the
// host to close the page.
package b.a.a.a.g;

import pagecore.Pager;

public final class n extends g {

    public n(Pager pager, String name) {
        super(pager, name);
    }

    public void b() {
        toNative(false, "closePage", null, null);
    }
}
