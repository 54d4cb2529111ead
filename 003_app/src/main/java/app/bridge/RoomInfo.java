/*
 * Holds one shared RoomInfo reached through Companion.getInstance, which reads a Lazy built by
 * b.a.a.a.a.j.a with SYNCHRONIZED mode and RoomInfoInitializer as its factory. updateRoomInfo
 * rejects null data and otherwise only writes a DEBUG log line; the data is not kept.
 */
package app.bridge;

import app.logging.AppLogger;
import app.logging.LogLevel;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

/** Lazily created room info singleton; updates are only logged. */
public final class RoomInfo {

    public static final Companion Companion = new Companion(null);
    public static final kotlin.Lazy lazyInstance =
        b.a.a.a.a.j.a(kotlin.LazyThreadSafetyMode.SYNCHRONIZED, RoomInfoInitializer.INSTANCE);

    public RoomInfo() {}

    public final void updateRoomInfo(b.a.a.a.h.b.a.c_2 data) {
        // A null argument throws through checkParameterIsNotNull; every non-null payload produces
        // the same fixed message under the tag RoomInfo.
        if (data == null) { kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "data"); throw null; }
        AppLogger.INSTANCE.log("RoomInfo", LogLevel.DEBUG, "update room info");
    }

    /**
     * Called by RoomInfoInitializer with a null marker; the marker is ignored and the body is
     * empty, as in the no-argument constructor.
     */
    public RoomInfo(kotlin.jvm.internal.DefaultConstructorMarker marker) {}

    public static final class Companion {
        public static final kotlin.reflect.KProperty[] delegatedProperties;

        public Companion() {}

        public final RoomInfo getInstance() {
            kotlin.Lazy lazyValue = RoomInfo.lazyInstance;
            kotlin.reflect.KProperty property = delegatedProperties[0];
            return (RoomInfo) lazyValue.getValue();
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        static {
            // Builds a one-element array holding a reference to Companion's instance property,
            // registered through Reflection.property1.
            kotlin.reflect.KProperty[] property = new kotlin.reflect.KProperty[1];
            PropertyReference1Impl property_ = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "instance", "getInstance()Lcom/tencent/tmes/kuikly/base/RoomInfo;");
            Reflection.property1(property_);
            property[0] = property_;
            delegatedProperties = property;
        }
    }
}
