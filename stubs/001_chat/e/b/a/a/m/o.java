// Stand-in for a view type of the UI framework (obfuscated e.b.a.a.m.o), the receiver of OptionApplierD,
// whose role its one caller doesn't show: a plain view with the attr base.
package e.b.a.a.m;

public class o extends e.b.a.a.a.p {
    public o() {
        super("view");
    }
}
