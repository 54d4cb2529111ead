// Stand-in for the UI framework's compose view event base (obfuscated e.b.a.a.a.m), which the compose views'
// own event classes extend: click is the event base's click handler under its readable name.
package e.b.a.a.a;

import kotlin.jvm.functions.Function1;

public class m extends e.b.a.a.a.e0.c {
    public void click(Function1 handler) {
        a(handler);
    }
}
