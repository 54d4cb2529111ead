// Stand-in for the UI framework's compose view attr base (obfuscated e.b.a.a.a.l), which the compose views'
// own attr classes extend: the container attr plus g(), h(float), c(float) and marginBottom.
package e.b.a.a.a;

public class l extends o {
    public void g() {
        node.set("position", "absolute");
    }

    public void h(float value) {
        letter("h", value);
    }

    public void c(float value) {
        letter("c", value);
    }

    public void marginBottom(float value) {
        node.set("marginBottom", value);
    }
}
