// Stand-in for the UI framework's module base (obfuscated a.b.a.a.h.h in 005) on the page runtime core's Module:
// a(keepAlive, method, params, callback, sync) calls one host method of the module and gives back its answer
// (the app's bridge module is one of this class). The host stand-in answers every call at once, so sync changes
// nothing.
package a.b.a.a.h;

import pagecore.Module;
import pagecore.Pager;

public class h extends Module {

    public h(Pager pager, String name) {
        super(pager, name);
    }

    /** callback, a one-argument function, if given, gets what the host calls back with as a JSON object. */
    public Object a(boolean keepAlive, String method, String params, Object callback, boolean sync) {
        kotlin.jvm.functions.Function1 function = (kotlin.jvm.functions.Function1) callback;
        return toNative(keepAlive, method, params,
                function == null ? null : data -> function.invoke(a.b.a.a.i.b.a.c.parse(data))).result();
    }
}
