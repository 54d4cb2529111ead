/*
 * Singleton behind the SDK interface that queues events in each direction until a receiver exists.
 * App events queue in sendAppEvent until setAppEventHandler registers a handler, and host events
 * queue in passHostEvent until setHostEventListener registers a listener. Registering a receiver
 * drains its queue in arrival order. Each direction is guarded by the monitor of its own queue,
 * which also protects the matching receiver field. Version, app id, path converter and log value
 * are kept in volatile fields written by setters and read by getters without locking.
 */
package com.tencent.wva.app.sdk;

import androidx.annotation.Keep;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.function.BiFunction;
import java.util.function.Function;

class WVAAppSDKImpl implements WVAAppSDK {
    private static class Event {
        String event;
        String data;
        Event(String event, String data) {
            this.event = event;
            this.data = data;
        }
    }

    /**
     * Created eagerly when the class loads; get is kept from shrinking and returns this one
     * instance.
     */
    private static final WVAAppSDKImpl impl = new WVAAppSDKImpl();
    @Keep
    static WVAAppSDKImpl get() { return impl; }

    /**
     * Both queues and their matching receiver fields are only touched inside synchronized blocks
     * on the queue object itself.
     */
    private final Queue<Event> pendingAppEvents = new LinkedList<>();
    private final Queue<Event> pendingHostEvents = new LinkedList<>();
    private HostEventListener hostEventListener = null;
    private BiFunction<String, String, Boolean> appEventHandler = null;
    private volatile Function<String, String> hostPathConverter = null;

    private volatile long externalLogFuncPtr;
    private volatile String appId = "";
    private volatile String versionName = "";
    private volatile int versionCode = 0;
    private volatile String artifactVersionName = "";
    private volatile String buildTime = "";

    /**
     * A converter must be set through setHostPathConverter before this is called, because the
     * field starts as null and is applied directly.
     */
    @Override
    public String convertToHostPath(String appPath) {
        return hostPathConverter.apply(appPath);
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public long getExternalLogFunc() {
        return externalLogFuncPtr;
    }

    @Override
    public VersionInfo getFrameworkVersion() {
        VersionInfo vi = new VersionInfo();
        vi.versionName = versionName;
        vi.versionCode = versionCode;
        vi.artifactName = artifactVersionName;
        vi.buildTime = buildTime;
        return vi;
    }

    @Override
    public boolean isRunInWVA() {
        // Locks pendingAppEvents because that monitor guards appEventHandler. Returns true after a
        // non-null handler is registered and false again once it is cleared with null.
        synchronized (pendingAppEvents) {
            return appEventHandler != null;
        }
    }

    @Override
    public void setHostEventListener(HostEventListener listener) {
        List<Event> events;
        // Setting null only stops delivery: events already queued stay queued, and later
        // passHostEvent calls queue again until a listener is set.
        synchronized (pendingHostEvents) {
            hostEventListener = listener;
            if (listener == null) {
                return;
            }

            // The queue is copied and cleared under the lock, but callbacks run after the lock is
            // released, so a listener may call passHostEvent without deadlocking. For example, two
            // events queued before registration are replayed in order on the registering thread.
            events = new LinkedList<>(pendingHostEvents);
            pendingHostEvents.clear();
        }

        for (Event ev : events) {
            listener.onHostEvent(ev.event, ev.data);
        }
    }

    @Override
    public void sendAppEvent(String event, String data) {
        BiFunction<String, String, Boolean> handler;
        // Without a handler the event is queued, and setAppEventHandler replays it later. With a
        // handler, the call happens outside the lock, and its Boolean result is discarded.
        synchronized (pendingAppEvents) {
            if (appEventHandler == null) {
                pendingAppEvents.add(new Event(event, data));
                return;
            }
            handler = appEventHandler;
        }

        handler.apply(event, data);
    }

    @Keep
    public void passHostEvent(String event, String data) {
        HostEventListener listener;
        synchronized (pendingHostEvents) {
            if (hostEventListener == null) {
                pendingHostEvents.add(new Event(event, data));
                return;
            }

            listener = hostEventListener;
        }

        // Delivered on the caller's thread, not on any thread the listener chose.
        listener.onHostEvent(event, data);
    }

    @Keep
    public void setAppEventHandler(BiFunction<String, String, Boolean> h) {
        List<Event> events;
        // Mirrors setHostEventListener for the app-to-host direction: null clears the handler and
        // keeps the queue, and a non-null handler receives the copied backlog outside the lock.
        synchronized (pendingAppEvents) {
            appEventHandler = h;
            if (h == null) {
                return;
            }
            events = new LinkedList<>(pendingAppEvents);
            pendingAppEvents.clear();
        }

        for (Event ev : events) {
            h.apply(ev.event, ev.data);
        }
    }

    @Keep
    public void setAppId(String id) {
        // Null becomes an empty string, so getAppId never returns null.
        appId = id == null ? "" : id;
    }

    @Keep
    public void setFrameworkVersion(String version, int versionCode, String artifactVersionName, String buildTime) {
        // A negative code is clamped, so -5 is stored as 0. A null version becomes an empty
        // string, while artifactVersionName and buildTime are stored as given, null included.
        if (versionCode < 0)
            versionCode = 0;
        this.versionName = version == null ? "" : version;
        this.versionCode = versionCode;
        this.artifactVersionName = artifactVersionName;
        this.buildTime = buildTime;
    }

    @Keep
    public void setHostPathConverter(Function<String, String> converter) {
        hostPathConverter = converter;
    }

    public void setExternalLogFuncPtr(long ptr) {
        externalLogFuncPtr = ptr;
    }
}
