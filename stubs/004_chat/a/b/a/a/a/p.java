// Stand-in for the UI framework's container attr (obfuscated a.b.a.a.a.p): the attr base plus the flex
// settings of a container's children (row, centred both ways).
package a.b.a.a.a;

public class p extends i {

    public void k() {
        node.set("flexDirection", "row");
    }

    public void l() {
        node.set("alignItems", "center");
    }

    public void j() {
        node.set("justifyContent", "center");
    }
}
