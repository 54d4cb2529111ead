// Stand-in for the UI framework's text attr (obfuscated b.a.a.a.l.g): the shared attr members only.
package b.a.a.a.l;

import b.a.a.a.a.Attr;
import pagecore.View;

public final class g extends Attr {

    public g(View node) {
        super(node);
    }
}
