// Stand-in for the UI framework's storage module (obfuscated a.b.a.a.h.r): a(key, value) is setItem, and
// getItem takes the key as its param; the host's storage takes {key[, value]}.
package a.b.a.a.h;

import pagecore.Pager;

public final class r extends h {

    public r(Pager pager, String name) {
        super(pager, name);
    }

    public void a(String key, String value) {
        a(false, "setItem", new a.b.a.a.i.b.a.c().put("key", key).put("value", value).toString(), null, true);
    }

    @Override
    public Object a(boolean keepAlive, String method, String param, Object callback, boolean sync) {
        if (method.equals("getItem")) param = new a.b.a.a.i.b.a.c().put("key", param).toString();
        return super.a(keepAlive, method, param, callback, sync);
    }
}
