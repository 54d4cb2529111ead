// Stand-in for the page runtime's module base: a named module of one pager whose calls go to the
// host (toNative), with the callbacks the host may call back by reference.
package pagecore;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class Module {

    private static int lastRef;

    public final Pager pager;
    public final String name;
    /** Callbacks by reference; one made without keepAlive leaves after its first call. */
    public final Map<String, Consumer<String>> callbacks = new HashMap<>();

    public Module(Pager pager, String name) {
        this.pager = pager;
        this.name = name;
    }

    /** What a call returns: the reference its callback got (null without one) and the host's answer. */
    public record Reply(String callbackRef, Object result) {
    }

    /** Sends method with its params (JSON text) to the host; the stand-in host answers at once. */
    public Reply toNative(boolean keepAlive, String method, String params, Consumer<String> callback) {
        String ref = null;
        if (callback != null) {
            String newRef = ref = "cb" + ++lastRef;
            callbacks.put(ref, keepAlive ? callback : data -> {
                callbacks.remove(newRef);
                callback.accept(data);
            });
        }
        return new Reply(ref, pager.host.call(this, method, params, ref));
    }

    /** The host calls back with JSON text; an unknown (removed) reference is ignored. */
    public void callback(String ref, String data) {
        Consumer<String> callback = callbacks.get(ref);
        if (callback != null) {
            pager.enter();
            callback.accept(data);
        }
    }
}
