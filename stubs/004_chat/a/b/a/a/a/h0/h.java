// Stand-in for the UI framework's plugin event (obfuscated a.b.a.a.a.h0.h), kept by name on a view's event.
package a.b.a.a.a.h0;

public class h {
}
