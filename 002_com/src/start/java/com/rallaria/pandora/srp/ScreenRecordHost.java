package com.rallaria.pandora.srp;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.rallaria.pandora.srp.media.record.ScreenRecordService;

import java.lang.reflect.Proxy;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import app.overlay.panel.FloatPanelBase;
import game.live.core.panel.MovableFloatPanelManager;
import game.live.core.video.quality.BitrateConfig;
import game.live.core.video.quality.VideoQuality;

/**
 * For the start command (--call): the game's part around the screen recorder. It sets a listener that
 * prints each event, shows and drives the floating record panel (its windows are printed, as the
 * launcher prints the Activity), starts the record service with the extras its caller sends, and prints
 * the video size and bitrate rules' results.
 */
public final class ScreenRecordHost {
    private static final String EXTRA = "com.rallaria.pandora.nsr.RecordService.";
    private static ServiceController<ScreenRecordService> service;

    private ScreenRecordHost() {}

    private static void event(int eventID, int errorCode, String extraInfo) {
        System.out.println("event: " + eventID + "/" + errorCode + " " + extraInfo);
    }

    public static void listen() {
        ScreenRecordAssistant.setScreenRecordListener(ScreenRecordHost::event);
    }

    public static void showPanel(Activity activity, boolean needExpand, float xRate, float yRate) {
        MovableFloatPanelManager.getInstance().show(activity, needExpand, xRate, yRate);
    }

    public static boolean dismissPanel() {
        return MovableFloatPanelManager.getInstance().dismiss();
    }

    /** Drags the compact panel by (dx, dy) pixels: down, two moves, up. */
    public static void drag(int dx, int dy) {
        View view = MovableFloatPanelManager.getInstance().recordDialog.contentView;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100 + dx / 2f, 100 + dy / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }

    /** Clicks the view with this id name in the panel that is showing. */
    public static void tap(String idName) {
        for (FloatPanelBase panel : panels()) {
            if (panel != null && !panel.isDestroyed) {
                int id = panel.appContext.getResources().getIdentifier(idName, "id", panel.appContext.getPackageName());
                View view = panel.contentView.findViewById(id);
                if (view != null) {
                    view.performClick();
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no panel view " + idName);
    }

    private static FloatPanelBase[] panels() {
        MovableFloatPanelManager m = MovableFloatPanelManager.getInstance();
        return new FloatPanelBase[]{m.recordDialog, m.expandDialog};
    }

    /** Prints each panel window that is showing: its position and its views. */
    public static void printPanels() {
        for (FloatPanelBase panel : panels()) {
            if (panel != null && !panel.isDestroyed) {
                WindowManager.LayoutParams p = panel.getLayoutParams();
                System.out.println("panel " + panel.getClass().getSimpleName() + " at " + p.x + "," + p.y
                        + " size " + panel.contentView.getMeasuredWidth() + "x" + panel.contentView.getMeasuredHeight()
                        + " on " + panel.screenWidth + "x" + panel.screenHeight
                        + (panel.getClass().getSuperclass().getSimpleName().equals("MovableClickFloatPanel")
                        && ((app.overlay.panel.MovableClickFloatPanel) panel).positionLocked ? " locked" : ""));
                print(panel.contentView, "  ");
            }
        }
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() == View.GONE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            line.append(" id=").append(v.getResources().getResourceEntryName(v.getId()));
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" text=\"").append(((TextView) v).getText()).append('"');
        }
        if (v.getVisibility() != View.VISIBLE) {
            line.append(" INVISIBLE");
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    /** The system's side of a granted screen capture: each call on it is printed and answers its default. */
    private static final class ConsentToken extends Binder {
        @Override
        public IInterface queryLocalInterface(String descriptor) {
            return (IInterface) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                    new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                        if (method.getName().equals("asBinder")) {
                            return this;
                        }
                        System.out.println("projection: " + method.getName());
                        Class<?> r = method.getReturnType();
                        if (r == boolean.class) {
                            return Boolean.TRUE;
                        }
                        return r == int.class ? (Object) 0 : r == long.class ? (Object) 0L : null;
                    });
        }
    }

    /** Starts the record service with the extras its starter sends; its events are printed. */
    public static void startService(Activity activity, int resultCode, int width, int height, int bitrate, String path) {
        Intent intent = new Intent(activity, ScreenRecordService.class)
                .putExtra(EXTRA + "EXTRA_RESULT_CODE", resultCode)
                .putExtra(EXTRA + "EXTRA_VIDEO_FILE_PATH", path)
                .putExtra(EXTRA + "EXTRA_VIDEO_BIT_RATE", bitrate)
                .putExtra(EXTRA + "EXTRA_VIDEO_FORMAT_WIDTH", width)
                .putExtra(EXTRA + "EXTRA_VIDEO_FORMAT_HEIGHT", height)
                .putExtra(EXTRA + "EXTRA_VIDEO_TYPE", 1);
        if (resultCode == Activity.RESULT_OK) {
            // the system's consent token, as the screen-capture consent returns it
            Bundle token = new Bundle();
            token.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, new ConsentToken());
            intent.putExtras(token);
        }
        service = Robolectric.buildService(ScreenRecordService.class, intent).create();
        service.get().listener = ScreenRecordHost::event;
        service.startCommand(0, 1);
        System.out.println("service recording=" + service.get().recording);
    }

    public static void pauseService() {
        service.get().pauseRecording();
    }

    public static void resumeService() {
        service.get().resumeRecording();
    }

    public static void stopService() {
        service.get().stopRecording();
        System.out.println("service stopped after " + service.get().elapsedSeconds + " s, recorder=" + service.get().recorder);
    }

    /** The facade's video size for the quality it was given (setVideoQuality). */
    public static String videoQuality() {
        return java.util.Arrays.toString(ScreenRecordAssistant.getVideoQuality());
    }

    /** The size and bitrate rules for a quality type, as the recorder asks them. */
    public static String quality(int type) {
        VideoQuality quality = new VideoQuality(type);
        return quality + " screen=" + quality.mScreenWidth + "x" + quality.mScreenHeight + " encoder limit="
                + quality.mMinMaxSupportWidth + "x" + quality.mMinMaxSupportHeight + " bitrate=" + BitrateConfig.getBitrate(type);
    }
}
