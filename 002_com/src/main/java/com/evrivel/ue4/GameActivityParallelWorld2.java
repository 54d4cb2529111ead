/*
 * Shows a full-screen, empty FrameLayout and gives it to UE4.initEngine and then to the
 * UE4WorldManager2 singleton's initialize, which fill it. Lifecycle callbacks call the superclass
 * first and then forward to the matching UE4 engine call. On back press the manager is terminated
 * before the engine is told.
 */
package com.evrivel.ue4;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.FrameLayout;

public class GameActivityParallelWorld2 extends Activity
{
	private static final String TAG = "ParallelWorld2";

	private FrameLayout _root;

	private void initUI()
	{
		_root = new FrameLayout(this);
		
		// The root takes the screen's pixel size from the default display metrics.
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(getScreenWidth(), getScreenHeight());
		setContentView(_root, layout);
	}

	public int getScreenHeight()
	{
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.heightPixels;
	}

	public int getScreenWidth()
	{
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.widthPixels;
	}

	@Override
	public void onBackPressed()
	{
		Log.d(TAG, "onBackPressed Begin");
		// Termination comes first, so the manager is done before UE4.backPressed and the default
		// handling, which may finish the activity.
		UE4WorldManager2.getSingleton().terminate(this);
		UE4.backPressed();
		super.onBackPressed();
		Log.d(TAG, "onBackPressed End");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.d(TAG, "onCreate Begin");
		super.onCreate(savedInstanceState);

		initUI();
		// initUI must come first because both the engine and the manager receive _root.
		UE4.initEngine(this, savedInstanceState, _root);
        UE4.setEngineReentryEnabled(false);
		UE4WorldManager2.getSingleton().initialize(this, _root);

		Log.d(TAG, "onCreate End");
	}

	@Override
	protected void onDestroy()
	{
		Log.d(TAG, "onDestroy Begin");
		super.onDestroy();
		// Unlike the other callbacks, this clears the engine window rather than stopping anything.
		UE4.clearWindow(this);
		Log.d(TAG, "onDestroy End");
	}

	@Override
	protected void onPause()
	{
		Log.d(TAG, "onPause Begin");
		super.onPause();
		UE4.pauseEngine(this);
		Log.d(TAG, "onPause End");
	}

	@Override
	protected void onResume()
	{
		Log.d(TAG, "onResume Begin");
		super.onResume();
		UE4.resumeEngine(this);
		Log.d(TAG, "onResume End");
	}

	@Override
	public void onStart()
	{
		Log.d(TAG, "onStart Begin");
		super.onStart();
		UE4.startEngine(this);
		Log.d(TAG, "onStart End");
	}

	@Override
	protected void onStop()
	{
		Log.d(TAG, "onStop Begin");
		super.onStop();
		UE4.stopEngine(this);
		Log.d(TAG, "onStop End");
	}
}
