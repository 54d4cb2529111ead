// Stand-in for the UI framework's storage module, whose obfuscated name 005 never writes: a(key, value) stores a
// value in the host's storage (setItem).
package a.b.a.a.h;

import pagecore.Pager;

public final class StorageModule extends h {

    public StorageModule(Pager pager, String name) {
        super(pager, name);
    }

    public void a(String key, String value) {
        a.b.a.a.i.b.a.c params = new a.b.a.a.i.b.a.c();
        params.put("key", key);
        params.put("value", value);
        a(false, "setItem", params.toString(), null, false);
    }
}
