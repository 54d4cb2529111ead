// Stand-in for the UI framework's standalone coroutine (obfuscated a.b.a.a.b.k): the completion of a
// launched block; its result is dropped (a failure is thrown on to the caller).
package a.b.a.a.b;

public final class k implements kotlin.coroutines.Continuation<Object> {

    private final kotlin.coroutines.EmptyCoroutineContext context;

    public k(kotlin.coroutines.EmptyCoroutineContext context, boolean active) {
        this.context = context;
    }

    @Override
    public kotlin.coroutines.CoroutineContext getContext() {
        return context;
    }

    @Override
    public void resumeWith(Object value) {
        kotlin.ResultKt.throwOnFailure(value);
    }
}
