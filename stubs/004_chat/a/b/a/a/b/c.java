// Stand-in for the UI framework's launch block (obfuscated a.b.a.a.b.c): the coroutine body of a launch;
// create(scope, completion) gives the continuation whose resume runs the body (a timer loop, a.b.a.a.l.a_2).
package a.b.a.a.b;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class c extends kotlin.coroutines.jvm.internal.BaseContinuationImpl {

    private final a.b.a.a.l.a_2 block;

    public c(a.b.a.a.l.a_2 block, Object continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.block = block;
    }

    @Override
    public kotlin.coroutines.Continuation create(Object receiver, kotlin.coroutines.Continuation completion) {
        return new c(block, completion);
    }

    @Override
    protected Object invokeSuspend(Object result) {
        block.run();
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public kotlin.coroutines.CoroutineContext getContext() {
        return getCompletion().getContext();
    }
}
