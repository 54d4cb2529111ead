// Stand-in for the UI framework's page data (obfuscated e.b.a.a.j.g): c() the params (a JSON object, null
// without them); f_3 and g the platform flag as 001 and 006 name it (page data field "f_3" / "g").
package e.b.a.a.j;

import pagecore.Json;

public final class g {
    public final boolean f_3;
    public final boolean g;
    private final e.b.a.a.i.b.a.c params;

    public g(Json pageData) {
        f_3 = Boolean.TRUE.equals(pageData.map.get("f_3"));
        g = Boolean.TRUE.equals(pageData.map.get("g"));
        String text = pageData.optString("params");
        params = text.isEmpty() ? null : new e.b.a.a.i.b.a.c(text);
    }

    public e.b.a.a.i.b.a.c c() {
        return params;
    }
}
