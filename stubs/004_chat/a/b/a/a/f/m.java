// Stand-in for the UI framework's frame (obfuscated a.b.a.a.f.m) of a laid-out view: a() is its width.
package a.b.a.a.f;

public final class m {

    private final float width;

    public m(float width) {
        this.width = width;
    }

    public float a() {
        return width;
    }
}
