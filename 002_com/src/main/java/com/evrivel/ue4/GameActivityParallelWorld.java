/*
 * Hosts one engine-drawn window inside a full-screen FrameLayout, as a TextureView subclass placed
 * at absolute pixel margins. The window's position and size come from the focused world of the
 * UE4WorldManager singleton, or from fixed defaults when there is none. The inner view gives its
 * Surface to UE4 when the texture appears, swaps it on resize and ends it on destroy, and it
 * forwards key and touch events to UE4.inputEvent. onCreate registers the activity as the
 * manager's mainWindowListener, so setPositionAndSize and setWorldID calls re-lay the view and
 * rebuild the ParallelButtons row under it. Each lifecycle callback calls the superclass first,
 * then the matching UE4 engine call.
 */
package com.evrivel.ue4;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

public class GameActivityParallelWorld extends Activity implements UE4WorldManager.MainWindowListener
{
	// Main class for a View that uses a TextureView as the drawing mechanism.
	public class MainWindow extends TextureView implements TextureView.SurfaceTextureListener, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, View.OnTouchListener
	{
		/**
		 * Owned by this view: the activity's refreshButtons creates it, and dispose releases and
		 * nulls it, so a second dispose does nothing.
		 */
		public UE4WorldManager.ParallelButtons buttons;
		
		public MainWindow(Activity activity)
		{
			super(activity);
			// The view registers itself for every callback kind, so texture, click, focus, key and
			// touch callbacks all arrive on this instance.
			setSurfaceTextureListener(this);
			setOnClickListener(this);
			setOnFocusChangeListener(this);
			setOnKeyListener(this);
			setOnTouchListener(this);
			setOpaque(true);
			_activity = activity;
		}

		public void dispose()
		{
			if (buttons != null)
			{
				buttons.dispose();
				buttons = null;
			}
		}
		
		public void onClick(View v)
		{
		}
		
		@Override
		public void onFocusChange(View v, boolean arg1)
		{
		}

		public Surface getSurface()
		{
			return _surface;
		}

		public boolean onKey(View v, int keyCode, KeyEvent event)
		{
			// Returning true marks each key event as consumed, so it goes no further once the
			// engine has it.
			UE4.inputEvent(event);
			return true;
		}
		
		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
		{
			// The wrapping Surface is kept in _surface because the resize and destroy callbacks
			// must hand the same object back to UE4.
			_surface = new Surface(surface);
			UE4.initWindow(_surface);
		}
		
		@Override
		public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
		{
			// The engine is told to drop the window before the Surface is released; returning true
			// lets TextureView release the SurfaceTexture itself.
			UE4.terminateWindow(_surface);
			_surface.release();
			return true;
		}
		
		@Override
		public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
		{
			// The replacement Surface is made and passed to resizeWindow before the old one is
			// released, so the old one stays valid until the engine has the new one.
			Surface previous = _surface;
			_surface = new Surface(surface);
			UE4.resizeWindow(_surface);
			if (previous != null)
			{
				previous.release();
			}
		}
		
		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture surface)
		{
		}
		
		public boolean onTouch(View v, MotionEvent event)
		{
			// Touch events are consumed like key events, so no click or other default touch
			// handling follows.
			UE4.inputEvent(event);
			return true;
		}

		/**
		 * Null until onSurfaceTextureAvailable first runs.
		 */
		private Surface _surface;
		private Activity _activity;
	}

	private static final String TAG = "ParallelWorld";
	/**
	 * Window geometry in pixels, relative to _root's top-left corner; the listener getters return
	 * these stored values.
	 */
	private int _mainWindowHeight;
	private int _mainWindowLeft;
	private int _mainWindowTop;
	private int _mainWindowWidth;
	private MainWindow _main;
	private FrameLayout _root;
	/**
	 * Stays -1 until setWorldID; a setPositionAndSize before that builds buttons with -1.
	 */
	private int _worldID = -1;
	
	private void initButtons()
	{
	}
	
	private Button createButton(String tag, String text, View.OnClickListener listener)
	{
		Button result = new Button(this);
		result.setTag(tag);
		result.setWidth(300);
		result.setHeight(200);
		result.setBackgroundColor(0xFF0000FF);
		result.setText(text);
		result.setTextColor(0xFFFFFFFF);
		result.setTextSize(15.0f);
		result.setOnClickListener(listener);
		return result;
	}

	private void initTextureView()
	{
		_main = new MainWindow(this);
		UE4WorldManager.ParallelWorld world = UE4WorldManager.getSingleton().getFocusedWorld();
		// With no focused world the view is 400x600 at (0,0), and the manager's initialTop and
		// initialLeft are set to 0 and 0+400=400, the point at this view's right edge.
		_mainWindowWidth  = world != null ? world.windowWidth : 400;
		_mainWindowHeight = world != null ? world.windowHeight : 600;
		_mainWindowTop = world != null ? world.windowTop : 0;
		_mainWindowLeft = world != null ? world.windowLeft : 0;
		if (world == null)
		{
			UE4WorldManager.getSingleton().initialTop = _mainWindowTop;
			UE4WorldManager.getSingleton().initialLeft = _mainWindowLeft + _mainWindowWidth;
		}
		// TOP|LEFT gravity makes the margins act as absolute offsets inside _root.
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(_mainWindowWidth, _mainWindowHeight);
		layout.gravity = Gravity.TOP | Gravity.LEFT;
		layout.topMargin = _mainWindowTop;
		layout.leftMargin = _mainWindowLeft;
		_root.addView(_main, layout);
	}

	private void initUI()
	{
		_root = new FrameLayout(this);
		// _root is sized from the default display's pixel metrics and must exist before
		// initTextureView, which adds the view to it.
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(getScreenWidth(), getScreenHeight());
		setContentView(_root, layout);
		initTextureView();
		initButtons();
	}
	
	private void refreshButtons()
	{
		// The old row is disposed before a new one replaces it.
		if (_main.buttons != null)
		{
			_main.buttons.dispose();
		}
		// The row is anchored at the view's bottom-left corner; for example, top 0 and height 600
		// put it at y 600.
		_main.buttons = new UE4WorldManager.ParallelButtons(_worldID, _root, _mainWindowTop + _mainWindowHeight, _mainWindowLeft);
	}
	
	@Override
	public int getHeight()
	{
		return _mainWindowHeight;
	}
	
	@Override
	public int getLeft()
	{
		return _mainWindowLeft;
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
	public int getTop()
	{
		return _mainWindowTop;
	}
	
	@Override
	public int getWidth()
	{
		return _mainWindowWidth;
	}
	
	@Override
	public void onBackPressed()
	{
		Log.d(TAG, "onBackPressed Begin");
		// Windows and buttons are cleared before UE4.backPressed and the default back handling,
		// which may finish the activity.
		UE4WorldManager.getSingleton().clearWindows();
		if (_main != null)
		{
			_main.dispose();
		}
		UE4.backPressed();
		super.onBackPressed();
		Log.d(TAG, "onBackPressed End");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.d(TAG, "onCreate Begin");
		super.onCreate(savedInstanceState);

		// The listener is set and _root built before initEngine and the manager's init, because
		// both receive _root.
		UE4WorldManager.mainWindowListener = this;
		initUI();
		UE4.initEngine(this, savedInstanceState, _root);
        UE4.setEngineReentryEnabled(false);
		UE4WorldManager.getSingleton().init(this, _root);

		Log.d(TAG, "onCreate End");
	}

	@Override
	protected void onDestroy()
	{
		Log.d(TAG, "onDestroy Begin");
		super.onDestroy();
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

	@Override
	public void setPositionAndSize(int top, int left, int width, int height)
	{
		// updateViewLayout moves the existing view, so initTextureView must already have added it;
		// the button row then follows the new bottom edge.
		_mainWindowWidth = width;
		_mainWindowHeight = height;
		_mainWindowTop = top;
		_mainWindowLeft = left;
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(_mainWindowWidth, _mainWindowHeight);
		layout.gravity = Gravity.TOP | Gravity.LEFT;
		layout.topMargin = _mainWindowTop;
		layout.leftMargin = _mainWindowLeft;
		_root.updateViewLayout(_main, layout);
		refreshButtons();
	}
	
	@Override
	public void setWorldID(int worldID)
	{
		// The row is rebuilt so that it carries the new world id.
		_worldID = worldID;
		refreshButtons();
	}
}
