// Stand-in for the UI framework's standalone coroutine (obfuscated a.b.a.a.b.k): the completion of a
// launched block; its result is dropped.
package a.b.a.a.b;

public final class k implements b.q.b_2 {

    public k(b.q.f context, boolean active) {
    }

    @Override
    public void a(Object value) {
    }
}
