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

    // the activity that hosts the engine through a context wrapper, and configuration changes
    // that a test activity forwards to the engine.
    public static android.app.Activity clientActivity;

    public static void OnConfigurationChanged(android.content.res.Configuration newConfig) {
        UE4.record("OnConfigurationChanged(orientation " + newConfig.orientation + ")");
    }
}
