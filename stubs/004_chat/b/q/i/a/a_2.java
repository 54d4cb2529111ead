// Stand-in for Kotlin's BaseContinuationImpl (obfuscated b.q.i.a.a_2): a(receiver, completion) creates the
// continuation that runs the coroutine's body when resumed.
package b.q.i.a;

public abstract class a_2 {

    public abstract b.q.b_2 a(Object receiver, b.q.b_2 completion);
}
