// Stand-in for the UI framework's JSON exception (obfuscated e.b.a.a.i.b.a.b): text that is not a JSON
// object.
package e.b.a.a.i.b.a;

public final class b extends RuntimeException {
    public b(String message) {
        super(message);
    }
}
