// Stand-in for the UI framework's div event (obfuscated e.b.a.a.m.b), an event base.
package e.b.a.a.m;

public class b extends e.b.a.a.a.e0.c {
}
