// Stand-in for the UI framework's compose event (obfuscated a.b.a.a.a.n), the event of a compose view.
package a.b.a.a.a;

public class n extends a.b.a.a.a.h0.e {
}
