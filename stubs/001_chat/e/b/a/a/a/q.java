// Stand-in for the UI framework's gradient direction (obfuscated e.b.a.a.a.q); the gradient text carries
// the ordinal, TO_BOTTOM's is 2.
package e.b.a.a.a;

public enum q {
    TO_TOP, TO_LEFT, TO_BOTTOM, TO_RIGHT
}
