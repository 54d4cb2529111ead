/*
 * Runs the engine inside an Android activity and builds a grid of buttons in the bottom-right
 * corner that exercise window, viewport, backbuffer, lifecycle and module-loading calls on the UE4
 * class. onCreate builds a full-screen FrameLayout, initialises the engine with it, attaches the
 * first of two GameActivityViews and registers a bridge plugin. The lifecycle callbacks then
 * forward start, stop, pause, resume, back and destroy to UE4. Touches on the attached view come
 * back through onTouch and drive either window dragging or viewport dragging; toggle buttons show
 * their state in red or blue, and shared option flags decide what the resize handlers do. Timed
 * sequences step through sizes on one shared Timer and one shared counter, and each step hops back
 * to the UI thread.
 */
package com.evrivel.ue4;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.evrivel.ue4.luabridge.IArgument;
import com.evrivel.ue4.luabridge.IUEPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the EventHandler of its GameActivityViews, so touches on them arrive in onTouch.
 */
public class GameActivityExample extends Activity implements GameActivityView.EventHandler {
	private static final
	String TAG = "GameActivityExample";

	/**
	 * The GameActivityView currently added to _root, which the resize, drag and window tests act
	 * on. Handlers that need it return early while it is null.
	 */
	private
	GameActivityView	_current = null;

	/**
	 * Reset to false whenever useTextureView attaches a view.
	 */
	private
	boolean _shrinked;

	/**
	 * Two views built in onCreate; useTextureView switches between them, and each can be attached
	 * only while it has no parent.
	 */
	private
	GameActivityView _view1, _view2;

	/**
	 * Set by useSurfaceView. unuseSurfaceView releases it, together with _surfaceTexture, after
	 * terminating the engine window on it.
	 */
	private
	Surface _surface;

	private
	SurfaceTexture _surfaceTexture;

	private
	IUEPlugin _UEPlugin = null;

	private
	FrameLayout _root;

	/**
	 * Screen size in pixels, captured once in initUI. Later handlers treat it as the full-size
	 * window and as the bound for stepped resizes.
	 */
	private
	int mWidth;
	private
	int mHeight;

	/**
	 * Reads the default display's metrics into a fresh DisplayMetrics and returns the pixel
	 * height; getScreenWidth does the same for the width.
	 */
	public static
	int getScreenHeight(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.heightPixels;
	}

	public static
	int getScreenWidth(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.widthPixels;
	}

	/**
	 * Creates _root, which onCreate then passes to UE4.initEngine and which holds every button and
	 * view. The viewport size fields get their starting values here, and addTest_SetViewport grows
	 * or shrinks them from these.
	 */
	private
	void initUI()
	{
		_root = new FrameLayout(this);
		mWidth = getScreenWidth(this);
		mHeight = getScreenHeight(this);
		_viewportWidth = mWidth;
		_viewportHeight = mWidth + 100;

		// The root is given the captured screen size explicitly rather than a match-parent size.
		setContentView(_root, new FrameLayout.LayoutParams(mWidth, mHeight));

		addTests();
	}

	/**
	 * Button cell size in pixels. With the gaps, the strides place columns 360 px apart and rows
	 * 105 px apart.
	 */
	public final int WIDTH = 350;
	public final int HEIGHT = 100;
	public final int STRIDE_WIDTH = WIDTH + 10;	//10px gap
	public final int STRIDE_HEIGHT = HEIGHT + 5;	//5px gap

	private
	void addTest_ResizeWindow_Old(int row, int col)
	{
		Button btn = createTestButton("ResizeBtn", "Resize", new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_current == null)
					return;
				
				_shrinked = !_shrinked;
				
				ViewGroup.LayoutParams lp = _current.getLayoutParams();

				if (_shrinked) {
					lp.width = mWidth >> 1;
					lp.height = mHeight >> 1;
				} else {
					lp.width = _current.width;
					lp.height = _current.height;
				}

				_current.setLayoutParams(lp);
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	private
	boolean _bDragWindow = false;

	/**
	 * _bSyncOption is passed as the last argument to setViewport and resizeBackbuffer in the
	 * window resize paths; _bResizeBackbuffer decides whether the backbuffer is resized along with
	 * the window.
	 */
	boolean
	_bSyncOption = false,
	_bResizeBackbuffer = false;

	/**
	 * Buttons are kept in fields so their own click handlers can recolour or relabel them.
	 */
	Button
	_btnDragWindow = null,
	_btnSyncOption = null,
	_btnResizeBackbuffer = null,
	_btnResizeViewport = null,
	_btnChangeOption = null,
	_btnForceClearWindow = null,
	_TermWindowBtn;

	/**
	 * Called for each touch on the current view and acts only while window dragging is on. The
	 * touch position, relative to the view, becomes the view's new width and height, clamped to at
	 * least 10 px; a touch at (640, 5) gives a 640 x 10 window. The optional steps then run in a
	 * fixed order: viewport, backbuffer, clear, and then either replacing the view or applying the
	 * size.
	 */
	private
	void doDragWindow(MotionEvent event)
	{
		if (!_bDragWindow)
			return;

		int y = (int)event.getY();
		int x = (int)event.getX();

		ViewGroup.LayoutParams lp = _current.getLayoutParams();

		lp.width = x;
		lp.height = y;

		if (lp.width <= 10)
			lp.width = 10;
		if (lp.height <= 10)
			lp.height = 10;
			
		// The viewport is set to the new window size at offset (0, 0), using the sync flag.
		if (_bResizeViewport) //yes we resize viewport.
			UE4.setViewport(0, 0, lp.width, lp.height, true, false, _bSyncOption);

		//resize backbuffer first?
		if (_bResizeBackbuffer)
			UE4.resizeBackbuffer(lp.width, lp.height, _bSyncOption);

		if (_bForceClearWindow)
			UE4.forceClearWindow();

		// With the change option on, the old view is removed and a new GameActivityView is added
		// at the new size, so _current refers to a new object from here on.
		if (_bChangeOption) {
			_root.removeView(_current);
			_current = new GameActivityView(this, true);
			_root.addView(_current, new ViewGroup.LayoutParams(lp.width, lp.height));
		} else {
			_current.setLayoutParams(lp);
		}
	}

	Button _PauseResumeEngineBtn;

	/**
	 * Toggles window dragging. Turning it on also turns viewport dragging off, and
	 * addTest_DragViewport does the reverse, so at most one drag mode is active.
	 */
	private
	void addTest_DragWindow(int row, int col)
	{
		Button btn = _btnDragWindow = createTestButton("_btnDragWindow", "Win Drag", new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_current == null)
					return;

				onClickDragWindowButton(!_bDragWindow);

				if (_bDragWindow && _bDragViewport) {
					onClickDragViewportButton(false);
				}
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	/**
	 * Sets the window-drag flag and paints its button red when on and blue when off; blue matches
	 * the colour every button starts with in createTestButton.
	 */
	private
	void onClickDragWindowButton(boolean bDragWindow)
	{
		_bDragWindow = bDragWindow;

		if (_bDragWindow) {
			_btnDragWindow.setBackgroundColor(0xffff0000);
		}
		else {
			_btnDragWindow.setBackgroundColor(0xff0000ff);
		}
	}

	//toggles resizing the backbuffer before resizing the window.
	private
	void addOption_ToggleResizeBackbufferBeforeResizeWindow(int row, int col)
	{
		// Only flips the flag and recolours the button. The resize paths read the flag on their
		// next step.
		Button btn = _btnResizeBackbuffer = createTestButton("_btnResizeBackbuffer", "Opt Bck-Buf", new OnClickListener() {
			@Override
			public void onClick(View v) {
				_bResizeBackbuffer = !_bResizeBackbuffer;
				
				if (_bResizeBackbuffer) {
					_btnResizeBackbuffer.setBackgroundColor(0xffff0000);
				}
				else {
					_btnResizeBackbuffer.setBackgroundColor(0xff0000ff);
				}
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	//toggles resizing the viewport before resizing the window.
	private
	void addOption_ToggleResizeViewportBeforeResizeWindow(int row, int col)
	{
		Button btn = _btnResizeViewport = createTestButton("_btnResizeViewport", "Opt Rsz-View", new OnClickListener() {
			@Override
			public void onClick(View v) {
				_bResizeViewport = !_bResizeViewport;

				if (_bResizeViewport) {
					_btnResizeViewport.setBackgroundColor(0xffff0000);
				}
				else {
					_btnResizeViewport.setBackgroundColor(0xff0000ff);
				}
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	boolean _bResizeViewport = false;

	private
	void addOption_ToggleSyncOption(int row, int col)
	{
		Button btn = _btnSyncOption = createTestButton("_btnSyncOption", "Opt Sync", new OnClickListener() {
			@Override
			public void onClick(View v) {
				_bSyncOption = !_bSyncOption;

				if (_bSyncOption) {
					_btnSyncOption.setBackgroundColor(0xffff0000);
				}
				else {
					_btnSyncOption.setBackgroundColor(0xff0000ff);
				}
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	int _stride = 300;

	private
	void addTest_ResizeWindow(int row, int col)
	{
		Button btn = createTestButton("ResizeBtn", "Resize", new OnClickListener() {
			@Override
			public void onClick(View v) {
				DoResizeWindow();
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	/**
	 * Adds a button that grows or shrinks the current view by a fixed step per click. It runs the
	 * same optional steps, in the same order, as doDragWindow.
	 */
	private
	void addTest_ResizeWindow(int row, int col, String btnTxt, int inc_w, int inc_h)
	{
		Button btn = createTestButton("Btn" + btnTxt, btnTxt, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_current == null)
					return;

				ViewGroup.LayoutParams lp = _current.getLayoutParams();

				// MATCH_PARENT is a negative constant, so it is replaced by the screen size before
				// the step is added. For example, a MATCH_PARENT height on a 2340 px screen with
				// inc_h 1000 gives 3340, and with inc_h -1000 gives 1340.
				if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT)
					lp.width = mWidth;
				if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT)
					lp.height = mHeight;

				lp.width += inc_w;
				lp.height += inc_h;

				// Sizes are floored at 10 px, so repeated shrinking never reaches zero or a
				// negative size.
				if (lp.width <= 10)
					lp.width = 10;
				if (lp.height <= 10)
					lp.height = 10;

				if (_bResizeViewport)
					UE4.setViewport(0, 0, lp.width, lp.height, true, false, _bSyncOption);

				if (_bResizeBackbuffer)
					UE4.resizeBackbuffer(lp.width, lp.height, _bSyncOption);

				if (_bForceClearWindow)
					UE4.forceClearWindow();

				if (_bChangeOption) {
					_root.removeView(_current);
					_current = new GameActivityView(GameActivityExample.this, true);
					_root.addView(_current, new ViewGroup.LayoutParams(lp.width, lp.height));
				} else {
					_current.setLayoutParams(lp);
				}
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	/**
	 * Each call applies one step and schedules the next 100 ms later, growing the view by _stride
	 * in width and proportionally in height. On a 1080 x 2340 screen the height step is (int)(300
	 * * 2.1666) = 650, so the steps give 300 x 650, 600 x 1300, 900 x 1950 and then 1080 x 2340
	 * after clamping. The fifth call finds _timei 4 > 1080 / 300 = 3, resets the counter and
	 * stops.
	 */
	private
	void DoResizeWindow()
	{
		TextureView target = _current;

		if (target == null
			|| _timei > mWidth / _stride)
		{
			_timei = 0;
			return;
		}

		ViewGroup.LayoutParams lp = target.getLayoutParams();
		
		lp.width = (_timei + 1) * _stride;
		// The height step is truncated to an int before it is multiplied by the step number, so
		// the truncation is repeated on every step.
		lp.height = (_timei + 1) * (int)(_stride * ((float)mHeight / (float)mWidth));

		if (lp.width > mWidth)
			lp.width = mWidth;
		if (lp.height > mHeight)
			lp.height = mHeight;

		target.setLayoutParams(lp);

		// Timer tasks run on the timer's thread, so each step is posted back to the UI thread
		// before it touches any views.
		_resizeTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// onDestroy cancels the timer, so no step may schedule on it after that.
						if (!isDestroyed())
							DoResizeWindow();
					}
				});
			}
		}, 100);

		++_timei;
	}

	/**
	 * A daemon Timer shared by all stepped sequences. _timei is the step counter those sequences
	 * also share; each sequence resets it to 0 when it finishes or finds no current view.
	 */
	Timer			_resizeTimer = new Timer(true);
	int _timei = 0;

	private
	void addTest_ResizeWindowTiming(int row, int col)
	{
		Button btn = createTestButton("ResizeTimingBtn", "Win Timing", new OnClickListener() {
			@Override
			public void onClick(View v) {
				DoResizeWindowTiming();
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	/**
	 * Parallel arrays read by DoChangeWindowTiming. Entry i gives the height of the replacement
	 * view and the delay in ms before the next step.
	 */
	int[] _heights = {1177, 1283, 1834, 2230, 2296};
	int[] _delays = {500, 160, 179, 140, 138};

	private
	void addTest_ChangeWindowTiming(int row, int col)
	{
		Button btn = createTestButton("ChangeTimingBtn", "Change Timing", new OnClickListener() {
			@Override
			public void onClick(View v) {
				DoChangeWindowTiming();
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	/**
	 * Each step clears the engine window, replaces the current view with a new one 1080 px wide at
	 * the next listed height, and waits the matching delay. After the last entry the counter
	 * resets and the sequence stops, so both arrays must keep the same length.
	 */
	private
	void DoChangeWindowTiming()
	{
		if (_current == null || _timei >= _heights.length) {
			_timei = 0;
			return;
		}
		
		UE4.forceClearWindow();

		_root.removeView(_current);
		_current = new GameActivityView(GameActivityExample.this, true);
		_root.addView(_current, new ViewGroup.LayoutParams(1080, _heights[_timei]));

		_resizeTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// onDestroy cancels the timer, so no step may schedule on it after that.
						if (!isDestroyed())
							DoChangeWindowTiming();
					}
				});
			}
		}, _delays[_timei]);

		++_timei;
	}

	/**
	 * Keeps the view at full screen width and grows its height by _stride per step, starting from
	 * a square, every 100 ms. On a 1080 x 2340 screen the limit is (2340 - 1080) / 300 = 4, so
	 * five steps give heights 1380, 1680, 1980, 2280 and 2340 (2580 clamped), and the sixth call
	 * stops. The viewport option is not consulted here; only the backbuffer, clear and change
	 * options apply.
	 */
	private
	void DoResizeWindowTiming()
	{
		TextureView target = _current;

		if (target == null
			|| _timei > (mHeight - mWidth) / _stride)
		{
			_timei = 0;
			return;
		}

		ViewGroup.LayoutParams lp = target.getLayoutParams();
		
		lp.width = mWidth;

		lp.height = lp.width + (_timei + 1) * _stride;

		if (lp.height > mHeight)
			lp.height = mHeight;
		
		if (_bResizeBackbuffer)
			UE4.resizeBackbuffer(lp.width, lp.height, _bSyncOption);

		if (_bForceClearWindow)
			UE4.forceClearWindow();

		if (_bChangeOption) {
			_root.removeView(_current);
			_current = new GameActivityView(GameActivityExample.this, true);
			_root.addView(_current, new ViewGroup.LayoutParams(lp.width, lp.height));
		} else {
			_current.setLayoutParams(lp);
		}

		_resizeTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// onDestroy cancels the timer, so no step may schedule on it after that.
						if (!isDestroyed())
							DoResizeWindowTiming();
					}
				});
			}
		}, 100);

		++_timei;
	}

	/**
	 * The stored viewport size used by addTest_SetViewport. Clicks add to it, and it is kept
	 * between the minimums and the backbuffer size.
	 */
	private
	int
	_viewportWidth = 0,
	_viewportHeight = 0;

	private
	boolean
	_bDragViewport = false;

	Button
	_btnDragViewport = null;

	/**
	 * Before toggling viewport dragging, the view is restored to the full screen size if it is not
	 * already at that size, so the viewport moves inside a full-size window.
	 */
	private
	void addTest_DragViewport(int row, int col)
	{
		Button btn = _btnDragViewport = createTestButton("_btnDragViewport", "View Drag", new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_current == null)
					return;

				ViewGroup.LayoutParams lp = _current.getLayoutParams();
				if ((lp.width == ViewGroup.LayoutParams.MATCH_PARENT || lp.width == mWidth)
					&& (lp.height == ViewGroup.LayoutParams.MATCH_PARENT || lp.height == mHeight))
				{
					//do nothing.
				}
				else { //First recover.
					lp.width = mWidth;
					lp.height = mHeight;
					_current.setLayoutParams(lp);
				}

				onClickDragViewportButton(!_bDragViewport);

				if (_bDragWindow && _bDragViewport) {
					onClickDragWindowButton(false);
				}
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	/**
	 * Maps a touch to a viewport whose width is the touch x and height the touch y. Both are
	 * clamped first to the backbuffer size and then to at least 100 x 200, so the minimums win
	 * when the backbuffer is smaller. With a 1080 x 2340 backbuffer, a touch at (50, 3000) gives
	 * 100 x 2340.
	 */
	private
	void doDragViewport(MotionEvent event)
	{
		if (!_bDragViewport)
			return;

		int screenWidth = UE4.getBackbufferWidth();
		int screenHeight = UE4.getBackbufferHeight();

		int y = (int)event.getY();
		int x = (int)event.getX();

		if (y > screenHeight)
			y = screenHeight;
		if (x > screenWidth)
			x = screenWidth;

		if (y < 200)
			y = 200;
		if (x < 100)
			x = 100;

		// The y offset is the backbuffer height minus the viewport height, so the height grows
		// from that edge as y grows.
		UE4.setViewport(0, screenHeight - y, x, y, true, false);
	}

	private
	void onClickDragViewportButton(boolean toggle)
	{
		_bDragViewport = toggle;

		if (_bDragViewport) {
			_btnDragViewport.setBackgroundColor(0xffff0000);
		}
		else {
			_btnDragViewport.setBackgroundColor(0xff0000ff);
		}
	}

	/**
	 * Each click adds the step to the stored viewport size, clamps it to the backbuffer and then
	 * to at least 100 x 200, and offsets the viewport so its far edges meet the backbuffer's far
	 * edges. For example, 1080 x 1180 with inc_h 1000 on a 1080 x 2340 backbuffer gives 1080 x
	 * 2180 at offset (0, 160).
	 */
	private
	void addTest_SetViewport(int row, int col, String btnTxt, int inc_w, int inc_h)
	{
		Button btn = createTestButton("Btn" + btnTxt, btnTxt, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_current == null)
					return;

				ViewGroup.LayoutParams lp = _current.getLayoutParams();
				if ((lp.width == ViewGroup.LayoutParams.MATCH_PARENT || lp.width == mWidth)
					&& (lp.height == ViewGroup.LayoutParams.MATCH_PARENT || lp.height == mHeight))
				{
					//do nothing.
				}
				else { //First recover.
					lp.width = mWidth;
					lp.height = mHeight;
					_current.setLayoutParams(lp);
				}

				_viewportWidth += inc_w;
				_viewportHeight += inc_h;

				// The backbuffer size is read on every click, so the clamps follow any earlier
				// backbuffer resize.
				int screenWidth = UE4.getBackbufferWidth();
				int screenHeight = UE4.getBackbufferHeight();

				if (_viewportWidth > screenWidth)
					_viewportWidth = screenWidth;
				if (_viewportHeight > screenHeight)
					_viewportHeight = screenHeight;

				if (_viewportWidth < 100)
					_viewportWidth = 100;
				if (_viewportHeight < 200)
					_viewportHeight = 200;

				UE4.setViewport(screenWidth - _viewportWidth, screenHeight - _viewportHeight, _viewportWidth, _viewportHeight, true, false);
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	/**
	 * Restores a full-size window first, then starts the stepped viewport sequence.
	 */
	private
	void addTest_SetViewportTiming(int row, int col)
	{
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_current == null)
					return;

				ViewGroup.LayoutParams lp = _current.getLayoutParams();
				if ((lp.width == ViewGroup.LayoutParams.MATCH_PARENT || lp.width == mWidth)
					&& (lp.height == ViewGroup.LayoutParams.MATCH_PARENT || lp.height == mHeight))
				{
					//do nothing.
				}
				else { //First recover.
					lp.width = mWidth;
					lp.height = mHeight;
					_current.setLayoutParams(lp);
				}

				DoSetViewportTiming();
			}
		};

		Button btn = createTestButton("ViewportTimingBtn", "View Timing", listener);
		_root.addView(btn, createLayoutParams(row, col));
	}

	/**
	 * Grows a full-width viewport from 500 px by 30 px every 50 ms, at y offset backbuffer height
	 * minus its height, and rereads the backbuffer size on each step. With a 2340 px backbuffer
	 * the limit is (2340 - 500) / 30 = 61, so heights run 530, 560 and so on up to 2340 (2360
	 * clamped). The next call then restores the full viewport and resets the counter.
	 */
	private
	void DoSetViewportTiming()
	{
		if (_current == null)
			return;

		int screenWidth = UE4.getBackbufferWidth();
		int screenHeight = UE4.getBackbufferHeight();

		if (_timei > (screenHeight - 500) / 30) {
			UE4.setViewportFull();
			_timei = 0;
			return;
		}

		int height = 500 + (_timei + 1) * 30;

		if (height > screenHeight)
			height = screenHeight;

		UE4.setViewport(0, screenHeight - height, screenWidth, height, true, false);

		_resizeTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// onDestroy cancels the timer, so no step may schedule on it after that.
						if (!isDestroyed())
							DoSetViewportTiming();
					}
				});
			}
		}, 50);
		
		++_timei;
	}

	/**
	 * Attaches a prebuilt view as the current one. It does nothing if the view is already current
	 * and fails the ensure if the view has a parent. Otherwise it removes the old view, terminates
	 * and releases any surface-based window, and adds the new view at its own width and height.
	 * The term and change-window flags return to their starting values, so the next Term/Init
	 * click terminates and the next Change Win click gives the smaller size.
	 */
	private
	void useTextureView(GameActivityView view)
	{
		UE4.ensureNotNull(view);

		if (_current == view)
			return;

		UE4.ensure(view.getParent() == null, "View is already used.");

		unuseTextureView();

		unuseSurfaceView();

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(view.width, view.height);
		_root.addView(view, lp);
		_current = view;

		_shrinked = false;

		_bTermWindow = true;
		_bChangeWindow = false;

		UE4.ensure(view == _current);
	}

	private
	void unuseTextureView()
	{
		if (_current == null)
			return;

		_root.removeView(_current);
		_current = null;
	}

	/**
	 * Switches rendering to an off-screen surface. The current view is removed, and a
	 * SurfaceTexture is created, detached from the GL context and wrapped in a Surface, which is
	 * handed to the engine as its window.
	 */
	private
	void useSurfaceView()
	{
		unuseTextureView();

		SurfaceTexture surfTex = new SurfaceTexture(0);
		surfTex.detachFromGLContext();
		_surfaceTexture = surfTex;
		_surface = new Surface(surfTex);

		UE4.initWindow(_surface);
	}

	/**
	 * The engine window is terminated before the Surface and its SurfaceTexture are released, so
	 * the engine stops using the surface before it goes away. The null checks make a second call
	 * do nothing.
	 */
	private
	void unuseSurfaceView()
	{
		if (_surface == null)
			return;

		UE4.terminateWindow(_surface);

		_surface.release();
		_surface = null;

		if (_surfaceTexture != null) {
			_surfaceTexture.release();
			_surfaceTexture = null;
		}
	}

	private
	void addTest_RefreshEngine(int row, int col)
	{
		Button btn = createTestButton("RefreshBtn", "Refresh", new OnClickListener() {
			@Override
			public void onClick(View v) {
				UE4.refreshEngine(GameActivityExample.this, UE4.getWindow());
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	private
	void addTest_ResetWindow(int row, int col)
	{
		Button btn = createTestButton("ResetBtn", "Reset", new OnClickListener() {
			@Override
			public void onClick(View v) {
				UE4.resizeWindow(UE4.getWindow());
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	/**
	 * Chooses pause or resume from UE4.engineActive, checks with ensure that the flag flipped, and
	 * relabels the button with the next action.
	 */
	private
	void addTest_PauseResumeEngine(int row, int col)
	{
		Button btn = _PauseResumeEngineBtn = createTestButton("PauseResumeEngineBtn", "Pause", new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (UE4.engineActive) {
					UE4.pauseEngine(GameActivityExample.this);
					UE4.ensure(!UE4.engineActive);
				}
				else {
					UE4.resumeEngine(GameActivityExample.this);
					UE4.ensure(UE4.engineActive);
				}

				_PauseResumeEngineBtn.setText(UE4.engineActive ? "Pause" : "Resume");
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	private
	void addTest_TexView(int row, int col)
	{
		Button btn = createTestButton("TexViewBtn", "Tex View", new OnClickListener() {
			@Override
			public void onClick(View v) {
				useTextureView(_view1);
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	private
	void addTest_SurfView(int row, int col)
	{
		Button btn = createTestButton("SurfViewBtn", "Surf View", new OnClickListener() {
			@Override
			public void onClick(View v) {
				useSurfaceView();
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	private
	void addTest_TexView2(int row, int col)
	{
		Button btn = createTestButton("TexView2Btn", "Tex View 2", new OnClickListener() {
			@Override
			public void onClick(View v) {
				useTextureView(_view2);
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	private
	void addTest_ChangeDeviceOrientation(int row, int col)
	{
		Button btn = createTestButton("ChangeOriButton", "Change Ori", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The branch reads the orientation this activity last requested, not the current
				// display orientation.
				if (GameActivityExample.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					UE4.setDeviceOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, false);
				} else {
					UE4.setDeviceOrientation(3, false);
				}
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	private
	void addTest_AcquirePermissions(int row, int col)
	{
		Button btn = createTestButton("AcquirePermissionsBtn", "Permission", new OnClickListener() {
			@Override
			public void onClick(View v) {
				UE4.runOnDedicatedThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	/**
	 * Places a button cell anchored at the bottom-right corner, shifted left by col strides and up
	 * by row strides. For example, row 2, col 1 gives rightMargin 360 and bottomMargin 210, while
	 * row 0, col 0 sits in the corner.
	 */
	public FrameLayout.LayoutParams createLayoutParams(int row, int col)
	{
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(WIDTH, HEIGHT);

		lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;

		lp.rightMargin = col * STRIDE_WIDTH;
		lp.bottomMargin = row * STRIDE_HEIGHT;

		return lp;
	}

	private
	void addTest_SetPortraitOrientation_Default(int row, int col)
	{
		Button btn = createTestButton("PortraitButton", "Portrait", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips between portrait and landscape based on the orientation UE4 currently
				// reports.
				UE4.setPortraitOrientation(!UE4.isPortraitOrientation());
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	private
	void addTest_SetPortraitOrientation_Landscape900x500(int row, int col)
	{
		Button btn = createTestButton("L900x500Button", "L900x500", new OnClickListener() {
			@Override
			public void onClick(View v) {
				UE4.setPortraitOrientation(false, 900, 500);
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	private
	void addTest_SetPortraitOrientation_Portrait500x900(int row, int col)
	{
		Button btn = createTestButton("P500x900Button", "P500x900", new OnClickListener() {
			@Override
			public void onClick(View v) {
				UE4.setPortraitOrientation(true, 500, 900);
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	private
	void addTest_Enter1(int row, int col)
	{
		Button btn = createTestButton("Enter1Btn", "Enter 1", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the argument as a JSON object, serialises it with toString and passes it
				// to the named Lua function through the bridge.
				JSONObject js = new JSONObject();
				try {
					js.put("ViewType", 1);
					js.put("WorldID", 0);
					js.put("SkipHotPatch", true);
				} catch (JSONException e) {

				}
				UE4.getLuaBridge().callLua("N2L_EnterAvatarScene", js.toString());
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	private
	void addTest_Enter6(int row, int col)
	{
		Button btn = createTestButton("Enter6Btn", "Enter 6", new OnClickListener() {
			@Override
			public void onClick(View v) {
				JSONObject js = new JSONObject();
				try {
					js.put("ViewType", 6);
					js.put("WorldID", 0);
					js.put("RoomId", 333);
					js.put("Uin", 444);
					js.put("IsLocal", true);
					js.put("SceneId", 100002);
				} catch (JSONException e) {

				}
				UE4.getLuaBridge().callLua("N2L_EnterAvatarScene", js.toString());
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	/**
	 * Each click replaces the current view with a new GameActivityView, alternating between full
	 * parent size and the screen size minus 200 x 400. The flag is flipped after the size is
	 * chosen, so on a 1080 x 2340 screen the first click after useTextureView gives 880 x 1940.
	 */
	private
	void addTest_ChangeWindow(int row, int col)
	{
		Button btn = createTestButton("ChangeWindow", "Change Win", new OnClickListener(){
			@Override
			public void onClick(View v) {
				if (_current == null)
					return;

				_root.removeView(_current);
				_current = new GameActivityView(GameActivityExample.this, true);

				ViewGroup.LayoutParams lp = null;

				if (_bChangeWindow) {
					lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				} else {
					int w = getScreenWidth(GameActivityExample.this) - 200;
					int h = getScreenHeight(GameActivityExample.this) - 400;
					lp = new ViewGroup.LayoutParams(w, h);
				}
				_bChangeWindow = !_bChangeWindow;

				_root.addView(_current, lp);
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	boolean
	_bTermWindow = true,
	_bChangeWindow = false;

	/**
	 * Alternates between terminating and initialising the engine window on the current view's
	 * surface; the label follows _bTermWindow when the button is built and after each click. If
	 * there is no surface to initialise, the click returns without flipping the flag, so the next
	 * click tries init again.
	 */
	private
	void addTest_TermInitWindow(int row, int col)
	{
		Button btn = _TermWindowBtn = createTestButton("_TermWindowBtn", _bTermWindow ? "Term Win" : "Init Win", new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_current == null)
					return;

				if (_bTermWindow) {
					UE4.terminateWindow(_current.getSurface());
				} else {
					if (_current.getSurface() == null)
						return;

					UE4.initWindow(_current.getSurface());
				}

				_bTermWindow = !_bTermWindow;
				_TermWindowBtn.setText(_bTermWindow ? "Term Win" : "Init Win");
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	private
	void addOption_ToggleForceClearWindow(int row, int col)
	{
		Button btn = _btnForceClearWindow = createTestButton("bForceClearWindowBtn", "Opt Clr-Win", new OnClickListener() {
			@Override
			public void onClick(View v) {
				_bForceClearWindow = !_bForceClearWindow;

				if (_bForceClearWindow) {
					_btnForceClearWindow.setBackgroundColor(0xffff0000);
				}
				else {
					_btnForceClearWindow.setBackgroundColor(0xff0000ff);
				}
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}
	/**
	 * When set, the resize paths call forceClearWindow after the viewport and backbuffer steps.
	 */
	boolean _bForceClearWindow = false;

	//drag window may call on change window if option enabled.
	private
	void addOption_ToggleChangeOption(int row, int col)
	{
		Button btn = _btnChangeOption = createTestButton("_btnChangeOption", "Opt Chng-Win", new OnClickListener() {
			@Override
			public void onClick(View v) {
				_bChangeOption = !_bChangeOption;

				if (_bChangeOption) {
					_btnChangeOption.setBackgroundColor(0xffff0000);
				}
				else {
					_btnChangeOption.setBackgroundColor(0xff0000ff);
				}
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}
	/**
	 * When set, the resize paths replace the view with a new one at the new size instead of
	 * resizing it.
	 */
	boolean _bChangeOption = false;

	private
	void addTest_LoadModule(int row, int col)
	{
		Button btn = createTestButton("LoadModuleBtn", "Load M", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// These buttons pass true, while the stress helpers below pass false; each
				// buttons' action is followed by a print of the result.
				UE4.loadModule("ProjectG", true);
				UE4.printModule("ProjectG");
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	private
	void addTest_UnloadModule(int row, int col)
	{
		Button btn = createTestButton("UnloadModuleBtn", "Unload M", new OnClickListener() {
			@Override
			public void onClick(View v) {
				UE4.unloadModule("ProjectG", true);
				UE4.printModule("ProjectG");
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	private
	void addTest_FindModule(int row, int col)
	{
		Button btn = createTestButton("FindModuleMWBtn", "Find M", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every module matching the pattern is joined into one string and printed.
				String[] modules = UE4.findModules("*", true);
				String buff = StringJoin(";", modules);

				UE4.printString(buff);
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	private
	void addTest_TestModule(int row, int col)
	{
		Button btn = createTestButton("TestModuleMWBtn", "Test M", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs the stress helpers in a fixed order, all on the UI thread within one click.
				// Each style runs 100 rounds for modules, 50 for plugins and 25 for bundles,
				// followed by 10 loops that mix the styles at 100 / 10 = 10 rounds each.
				final int	cntMW = 100;

				String[] modules = {
					"ProjectG",
					"ProjectZStarRuntime",
					"MultiWorld",
				};
				{
					TestModules_v2(modules, cntMW);
					TestModules_v1(modules, cntMW);

					String[] plugins = {
						"ProjectVoy",
						"MoeGameCommon",
					};
					TestPlugins_v2(plugins, cntMW / 2);
					TestPlugins_v1(plugins, cntMW / 2);

					String[] bundles = {
						"ModPlugins",
					};
					TestBundles_v2(bundles, cntMW / 4);
					TestBundles_v1(bundles, cntMW / 4);

					final int	cntLoops = 10;
					for (int i = 0; i < cntLoops; ++i) {
						TestBundles_v1(bundles, cntMW / cntLoops);
						TestModules_v2(modules, cntMW / cntLoops);
						TestPlugins_v2(plugins, cntMW / cntLoops);

						TestModules_v1(modules, cntMW / cntLoops);
						TestBundles_v2(bundles, cntMW / cntLoops);
						TestPlugins_v1(plugins, cntMW / cntLoops);
					}
				}
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	/**
	 * In each round, every plugin's modules load before any unload, so all are loaded together.
	 * Begin and End lines with the joined names and the count bracket the loop in the printed
	 * output.
	 */
	private
	void TestPlugins_v2(String[] pluginNames, int count)
	{
		UE4.printString(String.format("TestPlugins_v2 %s Begin (count:%d)", StringJoin(";", pluginNames), count));
		for (int i = 0; i < count; ++i) {
			for (String plugin : pluginNames) {
				UE4.loadModulesInPlugin(plugin, false);
			}
			for (String plugin : pluginNames) {
				UE4.unloadModulesInPlugin(plugin, false);
			}
		}
		UE4.printString(String.format("TestPlugins_v2 %s End (count:%d)", StringJoin(";", pluginNames), count));
	}

	/**
	 * Loads and unloads one plugin's modules before moving to the next, so at most one plugin's
	 * set is loaded by this loop at a time.
	 */
	private
	void TestPlugins_v1(String[] pluginNames, int count)
	{
		UE4.printString(String.format("TestPlugins_v1 %s Begin (count:%d)", StringJoin(";", pluginNames), count));
		for (int i = 0; i < count; ++i) {
			for (String plugin : pluginNames) {
				UE4.loadModulesInPlugin(plugin, false);
				UE4.unloadModulesInPlugin(plugin, false);
			}
		}
		UE4.printString(String.format("TestPlugins_v1 %s End (count:%d)", StringJoin(";", pluginNames), count));
	}

	/**
	 * Same batched style as TestPlugins_v2: all bundles load, then all unload, in each round.
	 */
	private
	void TestBundles_v2(String[] bundleNames, int count)
	{
		UE4.printString(String.format("TestBundles_v2 %s Begin (count:%d)", StringJoin(";", bundleNames), count));
		for (int i = 0; i < count; ++i) {
			for (String bundle : bundleNames) {
				UE4.loadModulesInBundle(bundle, false);
			}
			for (String bundle : bundleNames) {
				UE4.unloadModulesInBundle(bundle, false);
			}
		}
		UE4.printString(String.format("TestBundles_v2 %s End (count:%d)", StringJoin(";", bundleNames), count));
	}

	/**
	 * Loads and unloads each bundle in turn, matching TestPlugins_v1.
	 */
	private
	void TestBundles_v1(String[] bundleNames, int count)
	{
		UE4.printString(String.format("TestBundles_v1 %s Begin (count:%d)", StringJoin(";", bundleNames), count));
		for (int i = 0; i < count; ++i) {
			for (String bundle : bundleNames) {
				UE4.loadModulesInBundle(bundle, false);
				UE4.unloadModulesInBundle(bundle, false);
			}
		}
		UE4.printString(String.format("TestBundles_v1 %s End (count:%d)", StringJoin(";", bundleNames), count));
	}

	/**
	 * Here v1 is the batched style, with all modules loaded before any unload in each round; this
	 * is the reverse of the plugin and bundle helpers' numbering.
	 */
	private
	void TestModules_v1(String[] moduleNames, int count)
	{
		UE4.printString(String.format("TestModules_v1 %s Begin (count:%d)", StringJoin(";", moduleNames), count));
		for (int i = 0; i < count; ++i) {
			for (String module : moduleNames) {
				UE4.loadModule(module, false);
			}
			for (String module : moduleNames) {
				UE4.unloadModule(module, false);
			}
		}
		UE4.printString(String.format("TestModules_v1 %s End (count:%d)", StringJoin(";", moduleNames), count));
	}

	/**
	 * Loads and immediately unloads each module in turn.
	 */
	private
	void TestModules_v2(String[] moduleNames, int count)
	{
		UE4.printString(String.format("TestModules_v2 %s Begin (count:%d)", StringJoin(";", moduleNames), count));
		for (int i = 0; i < count; ++i) {
			for (String module : moduleNames) {
				UE4.loadModule(module, false);
				UE4.unloadModule(module, false);
			}
		}
		UE4.printString(String.format("TestModules_v2 %s End (count:%d)", StringJoin(";", moduleNames), count));
	}

	private
	void TestModule(String moduleName, int count)
	{
		UE4.printString(String.format("TestModule %s Begin (count:%d)", moduleName, count));
		for (int i = 0; i < count; ++i) {
			UE4.loadModule(moduleName, false);
			UE4.unloadModule(moduleName, false);
		}
		UE4.printString(String.format("TestModule %s End (count:%d)", moduleName, count));
	}

	/**
	 * Appends each string followed by the delimiter, so {"a", "b"} with ";" gives "a;b;" and an
	 * empty array gives "".
	 */
	static
	String StringJoin(String delimiter, String[] strings) {
		int cnt = strings.length;

		String buff = "";

		for (int i = 0; i < cnt; ++i) {
			String s = strings[i];
			buff += s + delimiter;
		}

		return buff;
	}

	private
	void addTest_LoadModulesInPlugin(int row, int col)
	{
		Button btn = createTestButton("LoadModulesInPluginBtn", "Load P", new OnClickListener() {
			@Override
			public void onClick(View v) {
				UE4.loadModulesInPlugin("ProjectVoy", true);
				UE4.printModulesInPlugin("ProjectVoy");
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	private
	void addTest_UnloadModulesInPlugin(int row, int col)
	{
		Button btn = createTestButton("UnloadModulesInPluginBtn", "Unload P", new OnClickListener() {
			@Override
			public void onClick(View v) {
				UE4.unloadModulesInPlugin("ProjectVoy", true);
				UE4.printModulesInPlugin("ProjectVoy");
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	private
	void addTest_LoadModulesInBundle(int row, int col)
	{
		Button btn = createTestButton("LoadModulesInBundleBtn", "Load B", new OnClickListener() {
			@Override
			public void onClick(View v) {
				UE4.loadModulesInBundle("ModPlugins", true);
				UE4.printModulesInBundle("ModPlugins");
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	private
	void addTest_UnloadModulesInBundle(int row, int col)
	{
		Button btn = createTestButton("UnloadModulesInBundleBtn", "Unload B", new OnClickListener() {
			@Override
			public void onClick(View v) {
				UE4.unloadModulesInBundle("ModPlugins", true);
				UE4.printModulesInBundle("ModPlugins");
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	private
	void addTest_PrintModuleManifest(int row, int col)
	{
		Button btn = createTestButton("PrintModuleManifestBtn", "Print M", new OnClickListener() {
			@Override
			public void onClick(View v) {
				UE4.printString(UE4.getModuleManifest());
			}
		});
		_root.addView(btn, createLayoutParams(row, col));
	}

	/**
	 * Every button starts blue, which the toggle handlers treat as off. The name is stored as the
	 * view tag and the title as the label; the height set here is HEIGHT << 1 = 200 px.
	 */
	private
	Button createTestButton(String name, String title, OnClickListener onClickListener)
	{
		Button btn = new Button(this);
		btn.setTag(name);

		btn.setWidth(300);
		btn.setHeight(HEIGHT << 1);

		btn.setBackgroundColor(0xff0000ff);

		btn.setText(title);
		btn.setTextColor(0xffffffff);
		btn.setTextSize(15);

		btn.setOnClickListener(onClickListener);

		return btn;
	}

	/**
	 * Lays out the active button grid. Rows count up from the bottom and columns leftward from the
	 * right edge, and cnt restarts on each row so every call takes the next column. Row 3 starts
	 * its timing buttons at column 1 and places the sync option at column 0 afterwards.
	 */
	private
	void addTests()
	{
		int cnt = 0;

		addTest_DragWindow(0, cnt++);
		addTest_ResizeWindow(0, cnt++, "Win H+", 0, 1000);
		addTest_ResizeWindow(0, cnt++, "Win H-", 0, -1000);

		cnt = 0;
		addTest_DragViewport(1, cnt++);
		addTest_SetViewport(1, cnt++, "View H+", 0, 1000);
		addTest_SetViewport(1, cnt++, "View H-", 0, -1000);

		cnt = 1;
		addTest_ResizeWindowTiming(3, cnt++);
		addTest_SetViewportTiming(3, cnt++);

		cnt = 0;
		addOption_ToggleSyncOption(3, cnt++);

		cnt = 0;
		addOption_ToggleForceClearWindow(4, cnt++);
		addOption_ToggleResizeViewportBeforeResizeWindow(4, cnt++);
		addOption_ToggleResizeBackbufferBeforeResizeWindow(4, cnt++);

		cnt = 0;
		addOption_ToggleChangeOption(5, cnt++);
		addTest_LoadModule(5, cnt++);
		addTest_UnloadModule(5, cnt++);

		cnt = 0;
		addTest_TestModule(6, cnt++);
		addTest_FindModule(6, cnt++);

		cnt = 0;
		addTest_LoadModulesInPlugin(7, cnt++);
		addTest_UnloadModulesInPlugin(7, cnt++);
		addTest_LoadModulesInBundle(7, cnt++);

		cnt = 0;
		addTest_UnloadModulesInBundle(8, cnt++);
		addTest_PrintModuleManifest(8, cnt++);
	}

	private
	void addTests_Bk()
	{
		int		cnt = 0;

		addTest_ResizeWindow(0, cnt++);
		addTest_TermInitWindow(0, cnt++);
		addTest_Enter1(0, cnt++);

		cnt = 0;
		addTest_ChangeWindow(1, cnt++);
		addTest_ChangeDeviceOrientation(1, cnt++);
		addTest_Enter6(1, cnt++);

		cnt = 0;
		addTest_SetPortraitOrientation_Default(2, cnt++);
		addTest_SetPortraitOrientation_Landscape900x500(2, cnt++);
		addTest_SetPortraitOrientation_Portrait500x900(2, cnt++);

		cnt = 0;
		addTest_TexView(3, cnt++);
		addTest_SurfView(3, cnt++);
		addTest_RefreshEngine(3, cnt++);

		cnt = 0;
		addTest_TexView2(4, cnt++);
		addTest_ResetWindow(4, cnt++);
		addTest_PauseResumeEngine(4, cnt++);

		addTest_AcquirePermissions(5, 0);

		cnt = 1;
		addTest_ResizeWindow(5, cnt++, "Width+", 100, 0);
		addTest_ResizeWindow(5, cnt++, "Width-", -100, 0);

		cnt = 1;
		addTest_ResizeWindow(6, cnt++, "Height+", 0, 1000);
		addTest_ResizeWindow(6, cnt++, "Height-", 0, -1000);
		addTest_DragViewport(6, 0);

		addTest_ResizeWindowTiming(7, 0);
		addTest_ChangeWindowTiming(7, 2);
		addTest_SetViewportTiming(7, 1);

		cnt = 1;
		addTest_SetViewport(8, cnt++, "View W+", 100, 0);
		addTest_SetViewport(8, cnt++, "View W-", -100, 0);

		cnt = 1;
		addTest_SetViewport(9, cnt++, "View H+", 0, 1000);
		addTest_SetViewport(9, cnt++, "View H-", 0, -1000);

		addOption_ToggleForceClearWindow(9, 0);
		addOption_ToggleResizeViewportBeforeResizeWindow(8, 0);
	}

	@Override
	protected
	void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate Begin");

		super.onCreate(savedInstanceState);

		initUI();

		UE4.initEngine(this, savedInstanceState, _root);

		// Both views get this activity as their event handler, so their touches come back to
		// onTouch; _view1 is attached at once.
		_view1 = new GameActivityView(this, true);
		_view2 = new GameActivityView(this, true);

		_view1.setEventHandler(this);
		_view2.setEventHandler(this);

		useTextureView(_view1);

		// The plugin subscribes to one event. handleEvent posts the first-frame notification to
		// the UI thread and returns null for every event.
		_UEPlugin = new IUEPlugin() {
			@Override
			public List<String> getEvents() {
				List<String> events = new ArrayList<String>();
				events.add("L2N_NotifyEngineFirstFrame");
				return events;
			}

			@Override
			public String handleEvent(String event, IArgument jsArgument) {
				if (event.equals("L2N_NotifyEngineFirstFrame")) {
					GameActivityExample.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							GameActivityExample.this.onEngineFirstFrame();
						}
					});
				}
				return null;
			}
		};
		UE4.getLuaBridge().registerPlugin(_UEPlugin);

		Log.d(TAG, "onCreate End");
	}

	/**
	 * Each lifecycle callback calls super first and then forwards to the matching UE4 call.
	 */
	@Override
	public
	void onStart()
	{
		Log.d(TAG, "onStart Begin");

		super.onStart();

		UE4.startEngine(this);

		Log.d(TAG, "onStart End");
	}

	@Override
	protected
	void onStop()
	{
		Log.d(TAG, "onStop Begin");

		super.onStop();

		UE4.stopEngine(this);

		Log.d(TAG, "onStop End");
	}

	@Override
	protected
	void onDestroy()
	{
		Log.d(TAG, "onDestroy Begin");

		// Cancelling drops any step still waiting on the timer; a step already posted to the UI
		// thread is stopped by its own isDestroyed check.
		_resizeTimer.cancel();

		super.onDestroy();

		UE4.clearWindow(this);

		Log.d(TAG, "onDestroy End");
	}

	@Override
	public
	void onBackPressed()
	{
		// The engine is told about the back press before super, which by default finishes the
		// activity.
		UE4.backPressed();

		super.onBackPressed();
	}

	@Override
	protected
	void onPause()
	{
		Log.d(TAG, "onPause Begin");

		super.onPause();

		UE4.pauseEngine(this);

		Log.d(TAG, "onPause End");
	}

	@Override
	protected
	void onResume()
	{
		Log.d(TAG, "onResume Begin");

		super.onResume();

		UE4.resumeEngine(this);

		Log.d(TAG, "onResume End");
	}

	public
	void onEngineFirstFrame() {
	}

	/**
	 * Ignores touches from any view other than the current one. At most one drag mode is on at a
	 * time, so at most one of the two calls below acts.
	 */
	@Override
	public
	void onTouch(GameActivityView view, MotionEvent event) {
		if (view != _current)
			return;

		doDragViewport(event);
		doDragWindow(event);
	}
}
