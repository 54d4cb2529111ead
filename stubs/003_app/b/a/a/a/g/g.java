// Stand-in for the UI framework's module base (obfuscated b.a.a.a.g.g) on the page runtime core's
// Module: a(module, ...) is toNative with its defaults, and a(method, params, callback) calls one host
// method of the module (the app's bridge module is one of this class).
package b.a.a.a.g;

import java.util.function.Consumer;
import pagecore.Module;
import pagecore.Pager;

public class g extends Module {

    public g(Pager pager, String name) {
        super(pager, name);
    }

    /**
     * toNative with its defaults: mask bit 8 leaves callback null and bit 16 sync false. The host
     * stand-in answers every call at once, so sync changes nothing.
     */
    public static ReturnValue a(g module, boolean keepAlive, String method, String params, kotlin.jvm.functions.Function1 callback,
                                boolean sync, int mask, Object marker) {
        if ((mask & 8) != 0) callback = null;
        return new ReturnValue(module.toNative(keepAlive, method, params, module.callback(callback)).callbackRef());
    }

    /** Calls method on the host with params; callback, if given, gets what the host calls back with. */
    public Object a(String method, b.a.a.a.h.b.a.c_2 params, kotlin.jvm.functions.Function1 callback) {
        return toNative(false, method, params.toString(), callback(callback)).result();
    }

    @SuppressWarnings("unchecked")
    private Consumer<String> callback(kotlin.jvm.functions.Function1 callback) {
        return callback == null ? null : data -> callback.invoke(b.a.a.a.h.b.a.c_2.parse(data));
    }

    /** What toNative returns; a is the reference its callback got. */
    public static final class ReturnValue {

        public final String a;

        ReturnValue(String callbackRef) {
            a = callbackRef;
        }
    }
}
