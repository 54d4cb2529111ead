/*
 * Ties a page's lifecycle to a serverNotify subscription. registerNotify subscribes through
 * NotifyBridge and keeps the returned reference, and unregisterNotify uses that reference to
 * unsubscribe; each runs the superclass step first. Subclasses receive every non-null payload in
 * onReceiveNotify.
 */
package app.bridge;

/** Generic notify-aware page with subclass-defined handler. */
public abstract class NotifyListenerPage extends BasePage {

    public String eventCallbackRef;

    @Override
    public void unregisterNotify() {
        super.unregisterNotify();
        String ref = eventCallbackRef;
        // Calling unregisterNotify before registerNotify throws
        // UninitializedPropertyAccessException, after super.unregisterNotify has already run.
        if (ref == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("eventCallbackRef");
            throw null;
        }
        NotifyBridge.INSTANCE.removeNotify("serverNotify", ref);
    }

    public abstract void onReceiveNotify(b.a.a.a.h.b.a.c_2 data);

    @Override
    public void registerNotify() {
        super.registerNotify();
        final class ReceiveNotifyCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
            @Override
            public Object invoke(Object o) {
                b.a.a.a.h.b.a.c_2 data = (b.a.a.a.h.b.a.c_2) o;
                // Null payloads are skipped without a call, and Unit is returned either way.
                if (data != null) {
                    NotifyListenerPage.this.onReceiveNotify(data);
                }
                return kotlin.Unit.INSTANCE;
            }

            public ReceiveNotifyCallback() {
                super(1);
            }
        }
        eventCallbackRef = NotifyBridge.INSTANCE.addNotify("serverNotify", false, new ReceiveNotifyCallback());
    }
}
