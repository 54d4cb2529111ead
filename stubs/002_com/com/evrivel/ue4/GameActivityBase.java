/*
 * Stand-in for the game engine's activity base (not rebuilt): the factory of the engine's activity
 * singleton and the surface callbacks that the engine makes to the app.
 */
package com.evrivel.ue4;

import android.content.Context;
import android.view.Surface;

public abstract class GameActivityBase {
    public static SingletonListener singletonListener;

    public interface SingletonListener {
        GameActivityBase create(Context context);
    }

    public interface SurfaceListener {
        void onSurfaceCreated(Surface surface);

        void onSurfaceChanged(Surface surface);

        void onSurfaceDestroyed(Surface surface);

        void onSurfaceRedrawNeeded(Surface surface);
    }
}
