/*
 * Stand-in for the screen-recording SDK's screen-draw helper (not rebuilt): there is no drawing helper.
 */
package pandora.engine.android.core.record.mgr;

public final class ScreenDrawHelper {
    public static Object instance;

    private ScreenDrawHelper() {}
}
