// Stand-in for the UI framework's page data (obfuscated a.b.a.a.j.g in 005), made from the page data the host
// opened the page with: c() its params; f and g the two flags the page closer reads (page data fields "f" and
// "g", as 003's page data).
package a.b.a.a.j;

import pagecore.Json;

public final class g {

    public final boolean f;
    public final boolean g;
    private final a.b.a.a.i.b.a.c params;

    g(Json pageData) {
        f = Boolean.TRUE.equals(pageData.map.get("f"));
        g = Boolean.TRUE.equals(pageData.map.get("g"));
        Object given = pageData.map.get("params");
        params = given instanceof Json ? a.b.a.a.i.b.a.c.parse(given.toString()) : null;
    }

    public a.b.a.a.i.b.a.c c() {
        return params;
    }
}
