// Stand-in for the UI framework's container attr (obfuscated e.b.a.a.a.o): the attr base plus i().
package e.b.a.a.a;

public class o extends g {
    public void i() {
        letter("i", true);
    }
}
