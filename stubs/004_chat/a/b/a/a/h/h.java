// Stand-in for the UI framework's module base (obfuscated a.b.a.a.h.h) on the page runtime core's Module:
// a(keepAlive, method, param, callback, sync) calls a method of the module on the host, the callback (a
// fn1, or null) getting what the host calls back with (JSON text). get(name) is the current pager's module
// of that name.
package a.b.a.a.h;

import pagecore.Module;
import pagecore.Pager;

public class h extends Module {

    public h(Pager pager, String name) {
        super(pager, name);
    }

    public static h get(String name) {
        return (h) Pager.current().module(name, name.equals("KRStorageModule") ? r::new : h::new);
    }

    @SuppressWarnings("unchecked")
    public Object a(boolean keepAlive, String method, String param, Object callback, boolean sync) {
        kotlin.jvm.functions.Function1<Object, Object> fn = (kotlin.jvm.functions.Function1<Object, Object>) callback;
        return toNative(keepAlive, method, param, fn == null ? null : fn::invoke).result();
    }
}
