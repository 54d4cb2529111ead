/*
 * Base for a panel shown in its own window. The constructor reads the screen size and builds
 * wrap-content, translucent layout params anchored top-left. initView creates the container.
 * showPanel runs setupViews lazily, then adds or updates the window; hidePanel removes it.
 * closeWith runs either one on the main thread. The params' x and y are the position: they are
 * saved to SharedState preferences after each touch release and can be read back in pixels or as
 * fractions of the free room.
 */
package app.overlay.panel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.util.MainThread;
import sdk.config.state.SharedState;

/**
 * A panel in its own window above the game: a FrameLayout added to the WindowManager. Showing sets up the
 * views (when needsLayout) and adds the window; hiding removes it. The position is kept in SharedState.
 */
public class FloatPanelBase {
    public enum Transition { ENTER, EXIT }

    public final Context appContext;
    public final WindowManager windowManager;
    /**
     * Null until initView runs, so initView must come before showPanel, hidePanel, releaseViews or
     * getPosition.
     */
    public ViewGroup contentView;
    public View rootView;
    public int screenWidth, screenHeight;
    public boolean disabled;
    public boolean needsLayout = true;
    public boolean windowFlagsSet;
    /**
     * Starts true because no window exists yet. showPanel clears it and hidePanel sets it again.
     */
    public boolean isDestroyed = true;
    public boolean isExpanded;
    /**
     * closeWith compares against enterType by identity, so any other value, including null, takes
     * the exit path.
     */
    public final Transition enterType = Transition.ENTER, exitType = Transition.EXIT;
    public final Runnable showRunnable = this::showPanel;
    public final Runnable hideRunnable = this::hidePanel;
    private final WindowManager.LayoutParams layoutParams;

    public FloatPanelBase(Context appContext) {
        this.appContext = appContext;
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // An Activity context gets an application window; any other context gets an overlay window
        // type.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                appContext instanceof Activity ? WindowManager.LayoutParams.TYPE_APPLICATION
                        : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Top-left gravity makes x and y plain pixel offsets from the screen's corner, which is
        // what savePosition stores and getPosition divides.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        SharedState.init(appContext);
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    /** Makes the window's container; touches go to onTouchEvent, keys to onKeyDown. */
    public void initView() {
        FrameLayout frame = new FrameLayout(appContext);
        // The position is saved only on ACTION_UP, after onTouchEvent has seen the whole gesture,
        // so a drag writes preferences once rather than on every move.
        frame.setOnTouchListener((v, ev) -> {
            boolean consumed = onTouchEvent(ev);
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                savePosition();
            }
            return consumed;
        });
        // Only key-down events reach onKeyDown; the matching key-up returns false.
        frame.setOnKeyListener((v, keyCode, ev) -> ev.getAction() == KeyEvent.ACTION_DOWN && onKeyDown(keyCode, ev));
        contentView = frame;
        rootView = frame;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    public void setupViews() {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onExit() {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void releaseViews() {
        // Keeps the container and its window. Because needsLayout is already false, a later
        // showPanel adds no children unless needsLayout is set true again.
        contentView.removeAllViews();
    }

    public void showPanel() {
        // setupViews runs only on the first show, or after needsLayout is reset, so hiding and
        // showing again reuses the same views.
        if (needsLayout) {
            setupViews();
            needsLayout = false;
        }
        // A container already in a window is updated in place, because WindowManager.addView
        // throws for a view that is already attached.
        if (contentView.getParent() == null) {
            windowManager.addView(contentView, layoutParams);
        } else {
            windowManager.updateViewLayout(contentView, layoutParams);
        }
        rootView.setVisibility(View.VISIBLE);
        isDestroyed = false;
        onShow();
    }

    public void hidePanel() {
        // The guard lets hidePanel run on a panel that was never shown or is already hidden
        // without calling removeView on an unattached view.
        if (contentView.getParent() != null) {
            windowManager.removeView(contentView);
        }
        isDestroyed = true;
        onHide();
    }

    /** ENTER shows the panel; EXIT hides it and ends it (onExit). */
    public void closeWith(Transition type) {
        if (type == enterType) {
            runOnUi(showRunnable);
        } else {
            runOnUi(() -> {
                hidePanel();
                onExit();
            });
        }
    }

    public void runOnUi(Runnable task) {
        // On the main thread the task runs inline, so the show or hide has taken effect when the
        // call returns. From other threads it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MainThread.post(task);
        }
    }

    /** The saved window position, or (-1, -1) when none is saved. */
    public Point getSavedPosition() {
        SharedPreferences prefs = SharedState.prefs;
        // -1 means nothing saved, both when prefs is null and when a key was never written.
        return prefs == null ? new Point(-1, -1)
                : new Point(prefs.getInt("float_x", -1), prefs.getInt("float_y", -1));
    }

    public void savePosition() {
        if (SharedState.prefs != null) {
            SharedState.prefs.edit().putInt("float_x", layoutParams.x).putInt("float_y", layoutParams.y).apply();
        }
    }

    /** The position as fractions of the room the panel can move in (0..1 on each axis). */
    public PointF getPosition() {
        // Room is the screen size less the panel size, floored at 1 so a panel that fills the
        // screen does not divide by zero. For example, width 1080, panel 280 and x 400 give
        // 400/800 = 0.5. Before layout the measured size is 0, so the whole screen is used.
        int roomX = Math.max(1, screenWidth - contentView.getMeasuredWidth());
        int roomY = Math.max(1, screenHeight - contentView.getMeasuredHeight());
        return new PointF(layoutParams.x / (float) roomX, layoutParams.y / (float) roomY);
    }
}
