// Stand-in for the UI framework's click params (obfuscated e.b.a.a.a.e0.b), which handlers only check for
// null.
package e.b.a.a.a.e0;

public class b {
}
