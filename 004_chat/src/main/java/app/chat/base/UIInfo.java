/*
 * Keeps the host's latest UI snapshot in one shared UIInfo, reached through holder.get(). update
 * merges each payload field by field: a frame, the inset, the full-screen flag or
 * lotteryActiveFlag changes only when the payload carries it, so a partial notification keeps the
 * earlier values. After each update the callback, if one is set, gets this same instance. Frames
 * and insets are immutable value objects that are replaced whole, never edited in place.
 */
package app.chat.base;

import a.b.a.a.i.b.a.c;

/**
 * The host's UI snapshot (002's KUIInfoManager payload: nativeViewFrameInfo with the frames and the
 * safe-area inset, screenStatus.isFullScreen 0/1) plus lotteryActiveFlag. update reads what a payload
 * holds and tells callback.
 */
public final class UIInfo {
    public static final Holder holder = new Holder();
    public Callback callback;
    /**
     * Every frame and the inset read as all zeros until a payload carries them.
     */
    private ViewFrame tvFrame = new ViewFrame(0, 0, 0, 0);
    private ViewFrame chatFrame = new ViewFrame(0, 0, 0, 0);
    private ViewFrame tvTopFrame = new ViewFrame(0, 0, 0, 0);
    private ViewFrame tvBottomFrame = new ViewFrame(0, 0, 0, 0);
    private SafeAreaInset safeAreaInset = new SafeAreaInset(0, 0, 0, 0);
    /**
     * fullScreen starts false and lotteryActiveFlag 0 until a payload sets them.
     */
    private boolean fullScreen;
    private int lotteryActiveFlag;

    public ViewFrame getTvFrame() {
        return tvFrame;
    }

    public ViewFrame getChatFrame() {
        return chatFrame;
    }

    public ViewFrame getTvTopFrame() {
        return tvTopFrame;
    }

    public ViewFrame getTvBottomFrame() {
        return tvBottomFrame;
    }

    public SafeAreaInset getSafeAreaInset() {
        return safeAreaInset;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public int getLotteryActiveFlag() {
        return lotteryActiveFlag;
    }

    /**
     * A frame that is absent from nativeViewFrameInfo keeps its old object (see ViewFrame.of). A
     * present safeAreaInset is replaced whole, and any missing side reads 0. For example,
     * {screenStatus:{isFullScreen:1}} alone sets fullScreen true and leaves the frames, the inset
     * and lotteryActiveFlag as they were. The callback runs even when the payload holds none of
     * these keys.
     */
    public void update(c data) {
        c frames = data.f("nativeViewFrameInfo");
        if (frames != null) {
            tvFrame = ViewFrame.of(frames.f("tvFrame"), tvFrame);
            chatFrame = ViewFrame.of(frames.f("chatFrame"), chatFrame);
            tvTopFrame = ViewFrame.of(frames.f("tvTopBarFrame"), tvTopFrame);
            tvBottomFrame = ViewFrame.of(frames.f("tvBottomBarFrame"), tvBottomFrame);
            c inset = frames.f("safeAreaInset");
            if (inset != null) {
                safeAreaInset = new SafeAreaInset(number(inset, "top"), number(inset, "left"),
                        number(inset, "bottom"), number(inset, "right"));
            }
        }
        c screen = data.f("screenStatus");
        // Only exactly 1 counts as full screen; 0 or any other value clears the flag.
        if (screen != null) fullScreen = screen.d("isFullScreen") == 1;
        // Tested through the map so that a payload without this key, such as a screenStatus-only
        // notification, leaves the flag as it was.
        if (data.map.containsKey("lotteryActiveFlag")) lotteryActiveFlag = data.d("lotteryActiveFlag");
        if (callback != null) callback.onUpdate(this);
    }

    /**
     * Anything that is not a Number, including a missing key, reads as 0. For example,
     * {"bottom":12} gives 12.0f.
     */
    private static float number(c json, String key) {
        Object value = json.map.get(key);
        return value instanceof Number ? ((Number) value).floatValue() : 0;
    }

    /** A view's frame in dp. */
    public static final class ViewFrame {
        public final float left;
        public final float top;
        public final float width;
        public final float height;

        public ViewFrame(float left, float top, float width, float height) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }

        /**
         * A null json keeps the old frame object. A present one is rebuilt from all four keys, and
         * each missing key gives 0.
         */
        static ViewFrame of(c json, ViewFrame old) {
            return json == null ? old
                    : new ViewFrame(number(json, "left"), number(json, "top"), number(json, "width"), number(json, "height"));
        }
    }

    /** The screen's safe-area inset in dp. */
    public static final class SafeAreaInset {
        public final float top;
        public final float left;
        public final float bottom;
        public final float right;

        public SafeAreaInset(float top, float left, float bottom, float right) {
            this.top = top;
            this.left = left;
            this.bottom = bottom;
            this.right = right;
        }
    }

    /** Told after each update. */
    public interface Callback {
        /**
         * Does nothing by default, so an implementer overrides only what it needs.
         */
        default void onUpdate(UIInfo info) {}
    }

    /** The one UIInfo, made on first use. */
    public static final class Holder {
        private UIInfo instance;

        /**
         * synchronized so that two threads calling get for the first time cannot create two
         * instances; every later call returns the same one.
         */
        public synchronized UIInfo get() {
            if (instance == null) instance = new UIInfo();
            return instance;
        }
    }
}
