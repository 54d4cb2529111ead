/*
 * Adapts a host context into an engine front end: each lifecycle, window and input callback logs a
 * begin line, forwards to the matching static method on UE4, then logs again. Because the class is
 * a ContextWrapper, it passes itself as the Context argument to the engine's create, pause, resume
 * and stop calls. onCreate must run first, since it initializes the engine before anything else is
 * forwarded.
 */
package com.evrivel.ue4;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

public class UE4Service extends ContextWrapper
{
	private static final String TAG = "UE4Service";

	/**
	 * Wraps the given context
	 */
	public UE4Service(Context FacadeContext)
	{
		// Every later call that passes this relies on this wrapped context.
		super(FacadeContext);
	}

	public void onClearContext()
	{
		Log.d(TAG, "onClearContext Begin");

		Log.d(TAG, "onClearContext End");
	}

	public void onCreate()
	{
		Log.d(TAG, "onCreate Begin");

		UE4.initEngine(this);
		// Disable engine reentry
		UE4.setEngineReentryEnabled(false);

		Log.d(TAG, "onCreate End");
	}


	public void onDestroy()
	{
		Log.d(TAG, "onDestory Begin");

		UE4.destroyEngine();

		Log.d(TAG, "onDestory End");
	}


	public IBinder onBind(Intent InIntent)
	{
		// We don't implement this, so return null
		return null;
	}

	public void onInitWindow(Surface InSurface)
	{
		Log.d(TAG, "onInitWindow Begin");

		UE4.initWindow(InSurface);

		Log.d(TAG, "onInitWindow End");
	}


	/**
	 * Overloaded with the MotionEvent version; Java picks the overload from the argument's static
	 * type.
	 */
	public void onInputEvent(KeyEvent InEvent)
	{
		Log.d(TAG, "onKeyEvent Begin");

		UE4.inputEvent(InEvent);

		Log.d(TAG, "onKeyEvent Begin");
	}


	public void onPause()
	{
		Log.d(TAG, "onPause Begin");

		UE4.pauseEngine(this);

		
		Log.d(TAG, "onPause End");
	}

	public void onResizeWindow(Surface InSurface)
	{
		Log.d(TAG, "onResizeWindow Begin");
	
		UE4.resizeWindow(InSurface);
		
		Log.d(TAG, "onResizeWindow End");
	}


	/**
	 * Resume with a surface passes it to the engine; the no-argument overload resumes without one.
	 */
	public void onResume(Surface InSurface)
	{
		Log.d(TAG, "onResume Begin");

		UE4.resumeEngine(this, InSurface);

		Log.d(TAG, "onResume End");
	}
	
	public void onStop()
	{
		Log.d(TAG, "onStop Begin");

		UE4.stopEngine(this);
		
		Log.d(TAG, "onStop End");
	}

	public void onTerminateWindow(Surface InSurface)
	{
		Log.d(TAG, "onTerminateWindow Begin");

		UE4.terminateWindow(InSurface);

		Log.d(TAG, "onTerminateWindow End");
	}

	public void onInputEvent(MotionEvent InEvent)
	{
		Log.d(TAG, "onMotionEvent Begin");

		UE4.inputEvent(InEvent);
		
		Log.d(TAG, "onMotionEvent Begin");
	}


	public void onResume()
	{
		Log.d(TAG, "onResume Begin");

		UE4.resumeEngine(this);
		
		Log.d(TAG, "onResume End");
	}


}
