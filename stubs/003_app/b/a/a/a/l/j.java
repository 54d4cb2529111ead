// Stand-in for the UI framework's text view (obfuscated b.a.a.a.l.j), whose attr is b.a.a.a.l.g.
package b.a.a.a.l;

import b.a.a.a.a.p;

public final class j extends p {

    public j() {
        super("text", g::new);
    }
}
