/*
 * Stand-in for the game engine's render view (the engine is not rebuilt): a TextureView that hands
 * its surface to the engine (init, resize, terminate) and its touches to its event handler and
 * the engine, as the engine's own view does.
 */
package com.evrivel.ue4;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

public class GameActivityView extends TextureView implements TextureView.SurfaceTextureListener {
    public interface EventHandler {
        void onTouch(GameActivityView view, MotionEvent event);
    }

    /** The size that the view asks of its parent. */
    public int width = ViewGroup.LayoutParams.MATCH_PARENT;
    public int height = ViewGroup.LayoutParams.MATCH_PARENT;

    private Surface surface;
    private EventHandler eventHandler;

    public GameActivityView(Context context, boolean resizable) {
        this(context, resizable, 0);
    }

    public GameActivityView(Context context, boolean resizable, int viewType) {
        super(context);
        UE4.record("GameActivityView(" + resizable + ", " + viewType + ")");
        setSurfaceTextureListener(this);
    }

    public Surface getSurface() {
        return surface;
    }

    public void setEventHandler(EventHandler handler) {
        eventHandler = handler;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int w, int h) {
        surface = new Surface(texture);
        UE4.record("GameActivityView surface " + w + "x" + h);
        UE4.initWindow(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int w, int h) {
        UE4.record("GameActivityView surface resized " + w + "x" + h);
        UE4.resizeWindow(surface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        UE4.terminateWindow(surface);
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (eventHandler != null) {
            eventHandler.onTouch(this, event);
        }
        UE4.inputEvent(event);
        return true;
    }
}
