package app.bridge;

import app.logging.AppLogger;
import app.logging.LogLevel;
import c.p.c.n;
import c.p.c.q;

/** Lazily created room info singleton; updates are only logged. */
public final class RoomInfo {

    public static final Companion Companion = new Companion(null);
    /**
     * Built on the first getInstance call under a synchronized lazy, so concurrent first calls
     * share one instance.
     */
    public static final c.c_2 lazyInstance =
        b.a.a.a.a.j.a(c.e.SYNCHRONIZED, RoomInfoInitializer.INSTANCE);

    public RoomInfo() {}

    /**
     * Only checks for null and logs; the payload is not kept.
     */
    public final void updateRoomInfo(b.a.a.a.h.b.a.c_2 data) {
        if (data == null) { kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "data"); throw null; }
        AppLogger.INSTANCE.log("RoomInfo", LogLevel.DEBUG, "update room info");
    }

    /**
     * Used by RoomInfoInitializer; the argument is ignored.
     */
    public RoomInfo(c.p.c.e marker) {}

    public static final class Companion {
        public static final c.s.h[] delegatedProperties;

        public Companion() {}

        /**
         * Returns the lazy value; the property metadata read here does not affect the result.
         */
        public final RoomInfo getInstance() {
            c.c_2 lazyValue = RoomInfo.lazyInstance;
            c.s.h property = delegatedProperties[0];
            return (RoomInfo) lazyValue.a();
        }

        public Companion(c.p.c.e marker) {
            this();
        }

        static {
            // Metadata for the lazy "instance" property, built once when Companion loads.
            c.s.h[] property = new c.s.h[1];
            n property_ = new n(q.a(Companion.class), "instance", "getInstance()Lcom/tencent/tmes/kuikly/base/RoomInfo;");
            q.a.a(property_);
            property[0] = property_;
            delegatedProperties = property;
        }
    }
}
