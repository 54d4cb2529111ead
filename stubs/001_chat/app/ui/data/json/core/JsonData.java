// Stand-in for the UI framework's JSON object under its readable name: e.b.a.a.i.b.a.c with optInt and
// optString.
package app.ui.data.json.core;

public class JsonData extends e.b.a.a.i.b.a.c {
    public JsonData() {
    }

    public int optInt(String key) {
        return d(key);
    }
}
