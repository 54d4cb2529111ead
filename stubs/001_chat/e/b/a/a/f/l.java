// Stand-in for the UI framework's flexWrap values (obfuscated e.b.a.a.f.l); only WRAP is used.
package e.b.a.a.f;

public enum l {
    WRAP
}
