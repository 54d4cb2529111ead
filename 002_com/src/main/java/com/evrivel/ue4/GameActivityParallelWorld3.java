/*
 * A full-screen FrameLayout activity driven by the ParallelWorldTestSuite singleton, which
 * receives _root after UE4.initEngine. The suite gets initialize in onCreate, suspend in onPause
 * before the engine pauses, dispose in onDestroy, and terminate on back press. Configuration
 * changes are passed to GameActivityBase's static handler. Start, resume and stop go straight to
 * the UE4 engine calls once the superclass has run.
 */
package com.evrivel.ue4;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.FrameLayout;

// Simple harness for ParallelWorld testing

public class GameActivityParallelWorld3 extends Activity {

    private static final String TAG = "ParallelWorld2";

    private FrameLayout _root;

    private void initUI() {
        _root = new FrameLayout(this);

        // The root covers the full screen, using pixel sizes from the default display.
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(getScreenWidth(), getScreenHeight());
        setContentView(_root, layout);
    }

    public int getScreenHeight() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.heightPixels;
    }

    public int getScreenWidth() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed Begin");
        // The suite is terminated before UE4.backPressed and the default handling, which may
        // finish the activity.
        ParallelWorldTestSuite.getSingleton().terminate(this);
        UE4.backPressed();
        super.onBackPressed();
        Log.d(TAG, "onBackPressed End");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The superclass runs first, then the new configuration goes to GameActivityBase's shared
        // static handler.
        GameActivityBase.OnConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate Begin");
        super.onCreate(savedInstanceState);

        initUI();
        UE4.initEngine(this, savedInstanceState, _root);
        // The suite is initialized after initEngine, and both receive _root, so initUI must run
        // before either.
        ParallelWorldTestSuite.getSingleton().initialize(this, _root);

        Log.d(TAG, "onCreate End");
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy Begin");
        super.onDestroy();
        // On destroy the suite's dispose runs instead of UE4.clearWindow.
        ParallelWorldTestSuite.getSingleton().dispose(this);
        Log.d(TAG, "onDestroy End");
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause Begin");
        super.onPause();
        // The suite is suspended before the engine pauses; onResume does not resume it.
        ParallelWorldTestSuite.getSingleton().suspend(this);
        UE4.pauseEngine(this);
        Log.d(TAG, "onPause End");
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume Begin");
        super.onResume();
        UE4.resumeEngine(this);
        Log.d(TAG, "onResume End");
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart Begin");
        super.onStart();
        UE4.startEngine(this);
        Log.d(TAG, "onStart End");
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop Begin");
        super.onStop();
        UE4.stopEngine(this);
        Log.d(TAG, "onStop End");
    }
}
