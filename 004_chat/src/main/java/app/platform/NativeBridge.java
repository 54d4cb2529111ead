package app.platform;

import a.b.a.a.h.h;
import a.b.a.a.h.r;
import a.b.a.a.i.b.a.c;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The app's bridge to the native host (the bridge module TMESKRBridgeModule and the framework's modules):
 * log, native data, storage, URL-encoding, page opening, the clock and the fast-click check.
 */
public final class NativeBridge {
    public static final NativeBridge INSTANCE = new NativeBridge();
    /** Taps closer together than this are fast clicks. */
    private static final long FAST_CLICK_MS = 500;
    private long lastClick = Long.MIN_VALUE / 2;

    private NativeBridge() {}

    /** Calls a method of the bridge module with params; returns what the host answers. */
    public Object call(String method, c params) {
        return h.get("TMESKRBridgeModule").a(false, method, params.toString(), null, false);
    }

    public void log(String tag, LogLevel level, String content) {
        c params = new c();
        params.a("tag", (Object) tag);
        params.b("level", level.value);
        params.a("content", (Object) content);
        call("log", params);
    }

    /** The host's data of that name, "" when it has none. */
    public String getNativeData(String name) {
        c params = new c();
        params.a("dataName", (Object) name);
        Object data = call("getNativeData", params);
        return data == null ? "" : data.toString();
    }

    public r getStorageModule() {
        return (r) h.get("KRStorageModule");
    }

    public Codec getCodecModule() {
        return Codec.INSTANCE;
    }

    /** Opens a page by its schema URL, which the host routes (002 reads it as content). */
    public void openPage(String url) {
        c params = new c();
        params.a("content", (Object) url);
        call("schemaRouteByNative", params);
    }

    public long currentTimeMillis() {
        return pagecore.Clock.now();
    }

    /** A duration or time in ms as text by pattern (e.g. "mm:ss"). */
    public String formatTime(long ms, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(ms));
    }

    /** True for a tap that follows the last one too closely; each call counts as a tap. */
    public boolean isFastClick() {
        long now = currentTimeMillis();
        boolean fast = now - lastClick < FAST_CLICK_MS;
        lastClick = now;
        return fast;
    }

    /** The framework's codec module: a(text) URL-encodes text. */
    public static final class Codec {
        static final Codec INSTANCE = new Codec();

        public String a(String text) {
            return String.valueOf(h.get("KRCodecModule").a(false, "urlEncode", text, null, true));
        }
    }
}
