// Stand-in for the UI framework's frame event (obfuscated a.b.a.a.a.h0.g): d gets the view's frame
// (a.b.a.a.f.m) each time the layout gives it one; a(pagerId, nativeRef) binds it to its view.
package a.b.a.a.a.h0;

public final class g extends h {

    public kotlin.jvm.functions.Function1 d;
    public String pagerId;
    public int nativeRef;

    public void a(String pagerId, int nativeRef) {
        this.pagerId = pagerId;
        this.nativeRef = nativeRef;
    }
}
