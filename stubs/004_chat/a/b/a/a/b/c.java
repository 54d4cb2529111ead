// Stand-in for the UI framework's launch block (obfuscated a.b.a.a.b.c): the coroutine body of a launch;
// a(scope, completion) gives the continuation whose resume runs the body (a timer loop, a.b.a.a.l.a_2).
package a.b.a.a.b;

public final class c extends b.q.i.a.a_2 {

    private final a.b.a.a.l.a_2 block;

    public c(a.b.a.a.l.a_2 block, Object continuation) {
        this.block = block;
    }

    @Override
    public b.q.b_2 a(Object receiver, b.q.b_2 completion) {
        return value -> {
            block.run();
            completion.a(kotlin.Unit.INSTANCE);
        };
    }
}
