// Stand-in for the UI framework's compose attr (obfuscated a.b.a.a.a.m), the attr of a compose view.
package a.b.a.a.a;

public class m extends p {
}
