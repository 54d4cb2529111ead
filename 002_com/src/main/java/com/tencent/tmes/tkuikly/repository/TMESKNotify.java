/*
 * Hands schema requests published on the SDK's notification center to the deep-link dispatcher,
 * using the context given to register. register keeps the context weakly and subscribes the single
 * handler; unRegister unsubscribes it and drops the context. Between those two calls, each
 * TMESSchemaEvent is dispatched with that context and the dispatcher's result code is logged.
 */
package com.tencent.tmes.tkuikly.repository;

import android.content.Context;

import com.tencent.tme.live.framework.tools.SchemaDispatcher;
import com.tencent.tme.notification.NotificationCenter;
import com.tencent.tme.notification.Subscriber;
import com.tencent.tmes.tkuikly.common.TMESSchemaEvent;
import com.tencent.tmes.tkuikly.utils.KTLog;

import java.lang.ref.WeakReference;

/**
 * The page host's receiver of its own schema requests ({@link TMESSchemaEvent}, e.g. a failed page's
 * error page): each is dispatched as a deep link in the host's context.
 */
public class TMESKNotify {
    private static final String TAG = "TMESKNotify";
    /**
     * Held weakly, so it does not keep the context from being collected. It is null before
     * register and after unRegister.
     */
    private WeakReference<Context> contextRef;

    /**
     * A single instance, so unsubscribe removes the same object that subscribe added.
     */
    private final Subscriber<TMESSchemaEvent> schemaHandler = new Subscriber<TMESSchemaEvent>() {
        @Override
        public void onEvent(TMESSchemaEvent event) {
            Context context = contextRef == null ? null : contextRef.get();
            // Events are dropped when there is no live context (it was never registered, has been
            // cleared, or was collected) and when the event is null.
            if (context == null || event == null) {
                return;
            }
            int code = SchemaDispatcher.dispatcherSchema(context, event.schema);
            KTLog.i(TAG, "schema " + event.schema + " -> " + code);
        }
    };

    public void register(Context context) {
        contextRef = new WeakReference<>(context);
        NotificationCenter.defaultCenter().subscriber(TMESSchemaEvent.class, schemaHandler);
    }

    public void unRegister(Context context) {
        NotificationCenter.defaultCenter().unsubscribe(TMESSchemaEvent.class, schemaHandler);
        // Cleared after unsubscribing, so any event still being delivered returns early.
        contextRef = null;
    }
}
