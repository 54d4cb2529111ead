/*
 * Host side of a run (the window system's part): Robolectric draws without hardware acceleration,
 * so no TextureView gets a SurfaceTexture. sync() does what the system does for each TextureView
 * of the activity that has a listener: a newly shown one gets a SurfaceTexture of its laid-out
 * size (onSurfaceTextureAvailable), one whose size changed is told so, one taken off the screen
 * loses its texture (onSurfaceTextureDestroyed). drag() is a finger on such a view; resize() is the
 * window system giving one a new size (a rotation or a split screen does), which the next sync tells.
 */
package com.evrivel.ue4;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SurfaceHost {
    private static final Map<TextureView, SurfaceTexture> textures = new LinkedHashMap<>();
    private static final Map<TextureView, String> sizes = new LinkedHashMap<>();

    private SurfaceHost() {
    }

    /** Returns how many views were told of a change. */
    public static int sync(Activity activity) {
        int told = 0;
        List<TextureView> shown = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), shown);
        for (TextureView view : new ArrayList<>(textures.keySet())) {
            if (!view.isAttachedToWindow()) {
                System.out.println("host: surface destroyed for " + name(view));
                TextureView.SurfaceTextureListener listener = view.getSurfaceTextureListener();
                SurfaceTexture texture = textures.get(view);
                if (listener == null || listener.onSurfaceTextureDestroyed(texture)) {
                    texture.release();
                }
                textures.remove(view);
                sizes.remove(view);
                told++;
            }
        }
        for (TextureView view : shown) {
            TextureView.SurfaceTextureListener listener = view.getSurfaceTextureListener();
            String size = view.getWidth() + "x" + view.getHeight();
            if (listener == null || view.getWidth() == 0 || view.getHeight() == 0) {
                continue;
            }
            if (!textures.containsKey(view)) {
                SurfaceTexture texture = new SurfaceTexture(0);
                texture.setDefaultBufferSize(view.getWidth(), view.getHeight());
                textures.put(view, texture);
                sizes.put(view, size);
                System.out.println("host: surface available for " + name(view) + " " + size);
                listener.onSurfaceTextureAvailable(texture, view.getWidth(), view.getHeight());
                told++;
            } else if (!size.equals(sizes.get(view))) {
                sizes.put(view, size);
                System.out.println("host: surface size changed for " + name(view) + " " + size);
                listener.onSurfaceTextureSizeChanged(textures.get(view), view.getWidth(), view.getHeight());
                told++;
            }
        }
        return told;
    }

    /** A finger put down, moved to (x, y) in the view and lifted, on the index-th shown TextureView. */
    public static void drag(Activity activity, int index, int x, int y) {
        List<TextureView> shown = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), shown);
        TextureView view = shown.get(index);
        System.out.println("host: drag on " + name(view) + " to " + x + "," + y);
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, action == MotionEvent.ACTION_DOWN ? 0 : x, action == MotionEvent.ACTION_DOWN ? 0 : y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Lays the index-th shown TextureView out at width x height; the next sync tells its listener. */
    public static void resize(Activity activity, int index, int width, int height) {
        List<TextureView> shown = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), shown);
        TextureView view = shown.get(index);
        System.out.println("host: resize " + name(view) + " to " + width + "x" + height);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    private static String name(View view) {
        return view.getClass().getName() + (view.getTag() == null ? "" : " (" + view.getTag() + ")");
    }

    private static void collect(View view, List<TextureView> out) {
        if (view instanceof TextureView && view.isShown()) {
            out.add((TextureView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
