/*
 * Manages the Unreal Engine "parallel worlds" that the native side runs, and decides where each
 * world's output appears in an Android FrameLayout. The native side reports events through the
 * ParallelWorldListener callbacks, and most of those are posted to the UI thread. The manager
 * keeps a ParallelWorld record per world id, shared by all of these paths. A world is shown in one
 * of three places: an ImageView filled from pixel buffers, its own ParallelWindow TextureView
 * whose Surface is handed to native code, or, for the single focused world, the main window
 * reached through mainWindowListener. init must run first, because the views and callbacks
 * dereference _activity, _root and mainWindowListener.
 */
package com.evrivel.ue4;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One shared instance comes from getSingleton, and init registers it as the native listener.
 */
public class UE4WorldManager implements UE4.ParallelWorldListener {

	/**
	 * Static because ParallelButtons also uses it; it reads the static _activity, so it only works
	 * after init has set it.
	 */
	public static Button createButton(final String name, final String text, final View.OnClickListener clickListener) {
		Button b = new Button(_activity);
		b.setTag(name);
		b.setWidth(300);
		b.setHeight(200);
		b.setBackgroundColor(Color.BLUE);
		b.setText(text);
		b.setTextColor(Color.WHITE);
		b.setTextSize(15.0F);
		b.setOnClickListener(clickListener);
		return b;
	}
	
	/**
	 * The ensure check throws IllegalStateException if the id is already mapped, so loadOneWorld
	 * cannot silently replace a live record.
	 */
	private ParallelWorld createParallelWorld(final int id) {
		ensure(_worlds.get(id) == null, "worldID already exists!");
		ParallelWorld newWorld = new ParallelWorld(id);
		_worlds.put(id, newWorld);
		return newWorld;
	}
	
	public static void ensure(final boolean inValue) {
		ensure(inValue, "Unknown");
	}

	/**
	 * A check that is always on, unlike Java assert. On failure it throws IllegalStateException
	 * with the message appended, which stops the surrounding callback or click handler.
	 */
	public static void ensure(final boolean inValue, final String inMessage) {
		if (!inValue) {
			throw new IllegalStateException("Assertion Failed. Message: "+inMessage);
		}
	}
	
	// Returns the existing world, or creates one with the given window size if none exists.
	private ParallelWorld getOrCreateParallelWorld(int worldID, int width, int height) {
		ParallelWorld world = _worlds.get(worldID);
		if (world == null) {
			// The window size is recorded only for a new record; an existing world keeps its
			// parameters even if width and height differ.
			world = new ParallelWorld(worldID);
			world.parameters.windowWidth = width;
			world.parameters.windowHeight = height;
			
			_worlds.put(worldID, world);
		}
		return world;
	}
	
	// Get null if the required world id doesn't exist. 
	private ParallelWorld getParallelWorld(int worldID) {
		return _worlds.get(worldID);
	}

	/**
	 * Created lazily on the first call; later calls return the same instance.
	 */
	static public UE4WorldManager getSingleton() {
		if (_singleton == null) {
			_singleton = new UE4WorldManager();
		}
		return _singleton;
	}

	private void initButton_Active() {
		final Button bv = createButton("ActiveButton", "Active",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toggleActiveWorlds();
                    }
				});
		// The 200x200 layout params here override the 300x200 size that createButton set.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(200, 200);
		lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		lp.bottomMargin = 100;
		// The right margins 0, 200, 400, 600 and 800 place Load, Kill, Resize, Active and Tick in
		// one row, reading leftward from the bottom-right corner.
		lp.rightMargin = 600;
		_root.addView(bv, lp);
	}

	private void initButton_Kill() {
		final Button bv = createButton("KillButton", "Kill",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						killAllWorlds();
					}
				});
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(200, 200);
		lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		lp.bottomMargin = 100;
		lp.rightMargin = 200;
		_root.addView(bv, lp);
	}

	private void initButton_Load() {
		final Button bv = createButton("LoadButton", "Load",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadOneWorld();
					}
				});
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(200, 200);
		lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		lp.bottomMargin = 100;
		lp.rightMargin = 0;
		_root.addView(bv, lp);
	}

	private void initButton_Resize() {
		final Button bv = createButton("ResizeButton", "Resize",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						resizeWindows();
					}
				});
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(200, 200);
		lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		lp.bottomMargin = 100;
		lp.rightMargin = 400;
		_root.addView(bv, lp);
	}

	private void initButton_Tick() {
		final Button bv = createButton("TickButton", "Tick",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toggleTickingWorlds();
					}
				});
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(200, 200);
		lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		lp.bottomMargin = 100;
		lp.rightMargin = 800;
		_root.addView(bv, lp);
	}

	/**
	 * Each button is added to _root, so _root must already be set, which init does before calling
	 * this.
	 */
	private void initButtons() {
		initButton_Load();
		initButton_Kill();
		initButton_Resize();
		initButton_Active();
		initButton_Tick();
	}
	
	@Override
	public boolean canDrawRenderTarget(final int worldID, final int mode) {
		ParallelWorld world = _worlds.get(worldID);
		// An unknown world can never draw. Mode 0 always reports true, and any mode other than 0,
		// 1 or 2 reports false.
		if (world == null) { return false; }
		
		// mode 1 draws into an ImageView, mode 2 into a ParallelWindow surface
		boolean ret = false;
		if (mode == 1) {
			ret = world.imageView != null;
		} else if (mode == 2) {
			ret = (world.window != null && world.window.getSurface() != null);
			UE4.Log.debug("canDrawRenderTarget,World ID: "+worldID+" Enabled: "+ret);
		} else if (mode == 0) {
			ret = true;
		}
		
		return ret;
	}

	public void clearWindows() {
		// Removes each world's views and native window binding but keeps every record in _worlds.
		for (final ParallelWorld world : _worlds.values()) {
			world.clearWindow();
		}
	}

	/**
	 * Provide FrameLayout layout parameter to place a new opened world map in
	 * an easy-to-view position in the main window. The size it gets is the
	 * natural desired rendering window size specified by the user (i.e. not the
	 * full dimension of the main activity).
	 *
	 */
	public FrameLayout.LayoutParams createLayout(final int width, final int height) {
		// The returned height is always 100 more than requested, and setLayout later stores that
		// larger value as the world's windowHeight.
		final int curHeight = height + 100;

		// Start once from the position saved by killAllWorlds.
		if (initialTop != -1 && initialLeft != -1) {
			_top = initialTop;
			_left = initialLeft;
			initialTop = initialLeft = -1;
		}

		FrameLayout.LayoutParams flayout = new FrameLayout.LayoutParams(width,
				curHeight);
		flayout.gravity = Gravity.TOP | Gravity.LEFT;

		// Places views in rows: _left moves right by each width, and _heightstep holds the tallest
		// height in the current row. On a 1080x1920 screen, three 600x800 requests give margins
		// (0,0), then (900,0) because 600+600 exceeds 1180 and the row wraps, then (0,0) again
		// because 1800+900 exceeds 2020 and placement restarts at the top.
		if ((_left + width) > (getScreenWidth() + 100)) {
			_left = 0;
			_top += _heightstep;
			_heightstep = 0;
		}
		if ((_top + curHeight) > (getScreenHeight() + 100)) {
			_left = 0;
			_top = 0;
			_heightstep = 0;
		}

		flayout.topMargin = _top;
		flayout.leftMargin = _left;

		_left += width;
		if (_heightstep < curHeight) {
			_heightstep = curHeight;
		}

		return flayout;
	}

	@Override
	public void drawRenderTargetAsFramebuffer(final int worldID, final int mode,
			final int width, final int height) {
		// Only makes sure a record with this size exists, on the UI thread; no drawing happens
		// here.
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getOrCreateParallelWorld(worldID, width, height);
			}
		});
	}

	@Override
	public void drawRenderTargetAsPixels(final int worldID,
			final byte[] argb8888pixels, final int windowWidth,
			final int windowHeight) {

		// Runs on the caller's thread rather than the UI thread, so the bitmap is filled here and
		// only the view update is posted.
		ParallelWorld world = _worlds.get(worldID);
		if (world == null) { return; }
		
		boolean isFixed = (world.parameters.windowWidth == windowWidth 
		                && world.parameters.windowHeight == windowHeight);
		Bitmap bitmap = world.bitmap;
		// The bitmap is reused while the size matches parameters. Any size change, or a bitmap
		// cleared by clearWindow, allocates a new one.
		boolean needNewBitmap = !isFixed || bitmap == null;
		world.parameters.windowWidth = windowWidth;
		world.parameters.windowHeight = windowHeight;
		
		if (needNewBitmap) {
			bitmap = Bitmap.createBitmap(windowWidth, windowHeight,
					Bitmap.Config.ARGB_8888);
			world.bitmap = bitmap;
		}
		
		// The buffer must hold at least width*height*4 bytes, for example 1,920,000 for 600x800;
		// copyPixelsFromBuffer throws if it holds fewer.
		bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(argb8888pixels));
		
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The world is looked up again because it may have been removed between posting
				// and running.
				ParallelWorld world = _worlds.get(worldID);
				if (world != null) {
					world.drawImage();
				}
			}
		});
	}
	
	/**
	 * Swaps which world uses the main window. The current focused world, which has no
	 * ParallelWindow, takes over the desired world's ParallelWindow, and the two views also trade
	 * positions. Any broken precondition throws through ensure.
	 */
	public void focusWorld(final int desiredFocusedWorldID) {
		
		ParallelWorld currentFocusedWorld = getFocusedWorld();
		ensure(currentFocusedWorld != null, "currentFocusedWorld must exist.");
		ensure(currentFocusedWorld.bFocused);
		ensure(currentFocusedWorld.window == null, "Focused ParallelWorld's Window must be null,because it uses main window.");
		
		ParallelWorld desiredFocusedWorld = getParallelWorld(desiredFocusedWorldID);
		ensure(desiredFocusedWorld != null, "desiredFocusedWorld must exist.");
		ensure(desiredFocusedWorld.id == desiredFocusedWorldID);
		
		if (desiredFocusedWorld == currentFocusedWorld) { return; }
		
		// Native focus is requested before the remaining checks, so those checks run against the
		// records after the native call returns.
		UE4.ParallelWorld.focus(desiredFocusedWorldID);
		
		ensure(!desiredFocusedWorld.bFocused);
		ensure(desiredFocusedWorld.window != null, "Nonfocused ParallelWorld's Window must no be null.");
		
		currentFocusedWorld.bFocused = false;
		desiredFocusedWorld.bFocused = true;
		
		// Detaching clears the desired world's native window binding before it moves to the main
		// window.
		desiredFocusedWorld.window.setWorld(null);
		// sync the surface's layout to main window's layout
		final int top = mainWindowListener.getTop();
		final int left = mainWindowListener.getLeft();
		final int width = mainWindowListener.getWidth();
		final int height = mainWindowListener.getHeight();

		mainWindowListener.setWorldID(desiredFocusedWorld.id);
		mainWindowListener.setPositionAndSize(desiredFocusedWorld.windowTop,
				desiredFocusedWorld.windowLeft, desiredFocusedWorld.windowWidth,
				desiredFocusedWorld.windowHeight);
		
		currentFocusedWorld.window = desiredFocusedWorld.window;
		currentFocusedWorld.window.setWorld(currentFocusedWorld);
		// After setWorld, setPositionAndSize goes through setLayout and writes this rect into the
		// previously focused world's window fields.
		currentFocusedWorld.window.setPositionAndSize(top, left, width, height);
		desiredFocusedWorld.window = null;
	}
	
	public void forceTerminate() {
		// After this, _activity and _root are null, so any view creation or UI-thread posting
		// needs init to run again.
		killAllWorlds();
		_activity = null;
		_root = null;
	}
	
	public ParallelWorld getFocusedWorld() {
		
		// Returns the first flagged world that the map's iteration finds, or null if no world is
		// focused.
		for (final ParallelWorld world : _worlds.values()) {
			if (world.bFocused) { return world; }
		}
		
		return null;
	}

	public int getScreenHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		// Uses the default display's metrics, in pixels; createLayout calls this on every
		// placement.
		_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	public int getScreenWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}
	
	public void init(final Activity activity, final FrameLayout root) {
		_root = root;
		_activity = activity;
		
		// From here on the native side reports events to this instance.
		UE4.ParallelWorld.listener = this;
		
		initButtons();
		
		// Rebuilds views for records that already exist: the focused world moves the main window
		// to its stored rect, and every other world gets a ParallelWindow at its stored rect
		// without going through createLayout.
		for (final ParallelWorld world : _worlds.values()) {
			if (world.bFocused) {
				mainWindowListener.setPositionAndSize(world.windowTop, world.windowLeft, world.windowWidth, world.windowHeight);
			} else {
				world.createWindow(world.windowTop, world.windowLeft, world.windowWidth, world.windowHeight);
			}
		}
	}

	public void killAllWorlds() {
		// With no worlds the method returns early, so a saved start position is not overwritten.
		if (_worlds.isEmpty()) { return; }
		
		for (final ParallelWorld world : _worlds.values()) {
			// kill removes each world's views and asks native code to kill the world.
			world.kill();
		}
		_worlds.clear();
		
		_top = _left = _heightstep = 0;
		// The next createLayout call will begin just to the right of the main window, at its top.
		initialTop = mainWindowListener.getTop();
		initialLeft = mainWindowListener.getLeft()
		            + mainWindowListener.getWidth();
	}

	public void loadOneWorld() {
		// The native side allocates the id, and createParallelWorld throws if a record for it
		// already exists.
		final int worldID = UE4.ParallelWorld.create();
		ParallelWorld world = createParallelWorld(worldID);
		world.parameters.windowWidth = 600;
		world.parameters.windowHeight = 800;
		// Loading starts at the first path; onLoaded moves pathIndex forward on each failure.
		world.pathIndex = 0;
		UE4.ParallelWorld.load(worldID, _mapPaths[0], world.parameters);
	}
	
	@Override
	public void onActivated(final int worldID, final boolean focused,
			final int width, final int height) {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The record may not exist yet, so it is created here with the reported size.
				ParallelWorld world = getOrCreateParallelWorld(worldID, width, height);
				world.bFocused = focused;
				// A focused world renders in the main window, so it records the main window's
				// rect. An unfocused world gets a tiled ParallelWindow if it has none.
				if (focused) {
					mainWindowListener.setWorldID(worldID);
					world.windowTop = mainWindowListener.getTop();
					world.windowLeft = mainWindowListener.getLeft();
					world.windowWidth = mainWindowListener.getWidth();
					world.windowHeight = mainWindowListener.getHeight();
				} else if (world.window == null) {
					world.createWindow();
				}
			}
		});
	}
	
	@Override
	public void onDeactivated(final int worldID) {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Deactivation removes the views but keeps the record, so a later onActivated
				// reuses it.
				ParallelWorld world = _worlds.get(worldID);
				if (world != null) {
					world.clearWindow();
				}
			}
		});
	}
	
	@Override
	public void onDrawModeChanged(final int worldID, final int oldDrawMode, final int newDrawMode) {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ParallelWorld world = _worlds.get(worldID);
			}
		});
	}
	
	@Override
	public void onFocusChanged(int lastFocusedWorldID, int currentFocusedWorldID) {
	    // not used
	}
	
	/**
	 * Performs the same window swap as focusWorld without calling native focus, so it suits a
	 * focus change that the native side has already made. Every check runs on the UI thread, and a
	 * failure throws there.
	 */
	public void onFocusChanged1(final int oldFocusedWorldID, final int newFocusedWorldID) {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				ParallelWorld oldFocusedWorld = _worlds.get(oldFocusedWorldID);
				ensure(oldFocusedWorld != null, "Focused ParallelWorld must exist.");
				ensure(oldFocusedWorld.id == oldFocusedWorldID);
				
				ensure(oldFocusedWorld.bFocused);
				oldFocusedWorld.bFocused = false;
				
				// The old focused world must have no ParallelWindow, because it currently renders
				// in the main window.
				ensure(oldFocusedWorld.window == null, 
					   "Focused ParallelWorld's Window must be null,because it uses main window.");
				
				ParallelWorld newFocusedWorld = _worlds.get(newFocusedWorldID);
				ensure(newFocusedWorld != null, "NonFocused ParallelWorld must exist.");
				ensure(newFocusedWorld.id == newFocusedWorldID);
				
				ensure(!newFocusedWorld.bFocused);
				newFocusedWorld.bFocused = true;
				
				ensure(newFocusedWorld.window != null, "Nonfocused ParallelWorld's Window must no be null.");

				newFocusedWorld.window.setWorld(null);
				
				// sync the surface's layout to main window's layout
				final int top = mainWindowListener.getTop();
				final int left = mainWindowListener.getLeft();
				final int width = mainWindowListener.getWidth();
				final int height = mainWindowListener.getHeight();
				mainWindowListener.setWorldID(newFocusedWorld.id);
				mainWindowListener.setPositionAndSize(newFocusedWorld.windowTop,
						newFocusedWorld.windowLeft, newFocusedWorld.windowWidth,
						newFocusedWorld.windowHeight);
				
				oldFocusedWorld.window = newFocusedWorld.window;
				oldFocusedWorld.window.setWorld(oldFocusedWorld);
				oldFocusedWorld.window.setPositionAndSize(top, left, width, height);
				newFocusedWorld.window = null;
			}
		});
	}

	@Override
	public void onInited(final int worldID) {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				 // Keeps any existing record, for example one that loadOneWorld already made.
				 if(null == _worlds.get(worldID))
	             {
	                 _worlds.put(worldID, new ParallelWorld(worldID));
	             }
	             ensure(_worlds.get(worldID).id == worldID);
				}
			}
		);
	}
	
	@Override
	public void onKilled(final int worldID) {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ParallelWorld world = _worlds.get(worldID);
				if (world != null) {
					// The record is removed from the map before the world is torn down.
					_worlds.remove(world.id);
					world.kill();
				}
			}
		});
	}

	@Override
	public void onLoaded(final int worldID, final boolean success) {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ParallelWorld world = _worlds.get(worldID);
				// A successful load needs nothing more. A failure retries with the next path in
				// _mapPaths.
				if (world == null || success) { return; }
				// With 15 paths, a failure at index 14 makes pathIndex 15, which is not less than
				// 15, so the world is removed and killed.
				if (++world.pathIndex < _mapPaths.length) {
					UE4.ParallelWorld.load(world.id, _mapPaths[world.pathIndex],
							world.parameters);
				} else {
					_worlds.remove(world.id);
					world.kill();
				}
			}
		});
	}

	@Override
	public void onNativeWindowChanged(final int worldID) {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final ParallelWorld world = _worlds.get(worldID);
			}
		});
	}

	public void resizeWindows() {
		for (final ParallelWorld world : _worlds.values()) {
			// Each call shrinks a world by 50 wide and 100 high, for example 600x800 to 550x700.
			// Widths at or below 0 become 50 and heights become 100, so a world already at 50x100
			// stays there and resizeWindow does nothing.
			int width = world.parameters.windowWidth - 50;
			if (width <= 0) {
				width = 50;
			}
			int height = world.parameters.windowHeight - 100;
			if (height <= 0) {
				height = 100;
			}

			world.resizeWindow(width, height);
		}
	}

	public void terminate(Activity activity) {
		// Only the activity passed to init tears the manager down, so an older activity's teardown
		// leaves a newer activity's state alone.
		if (_activity == activity) {
			forceTerminate();
		}
	}

	public void toggleActiveWorlds() {
		for (final ParallelWorld world : _worlds.values()) {
			// Each world asks native code for its current state and flips it; worlds whose id is
			// not positive are skipped.
			world.toggleActive();
		}
	}

	public void toggleTickingWorlds() {
		for (final ParallelWorld world : _worlds.values()) {
			world.toggleTicking();
		}
	}
	
	/**
	 * Holds the per-world state. windowTop, windowLeft, windowWidth and windowHeight are the rect
	 * of the view showing the world. parameters holds the render size passed to native load and
	 * resize calls. At most one of imageView and window is normally in use.
	 */
	public class ParallelWorld {
		
		public int id = -1;
		public int pathIndex = 0;
		public boolean bFocused = false;
		
		public int windowTop = 0;
		public int windowLeft = 0;
		public int windowWidth = 0;
		public int windowHeight = 0;

		public Bitmap bitmap = null;
		public ImageView imageView = null;
		public ParallelWindow window = null;
		public UE4.ParallelWorld.LoadParameters parameters = new UE4.ParallelWorld.LoadParameters();
		
		public ParallelWorld(final int id) {
			this.id = id;
		}
		
		/** Hide + delete the map view's holder (ImageView or ParallelWindow) */
		public void clearWindow() {
			if (imageView != null) {
				_root.removeView(imageView);
				imageView = null;
			}
			
			if (window != null) {
				UE4.ParallelWorld.clearWindow(id);
				window.dispose();
				window = null;
			}
			
			bitmap = null;
		}

		/** Display map on a new ParallelWindow, which is a special kind of TextureView */
		public void createWindow() {
			// Placement goes through createLayout's tiling, and setLayout copies the resulting
			// rect, including the extra 100 in height, into this record.
			if (window == null) {
				window = new ParallelWindow(_activity, this);
				FrameLayout.LayoutParams lp = createLayout(parameters.windowWidth, parameters.windowHeight);
				window.setLayout(lp);
			}
		}
		
		/** Display map on a new bitmap image that is added to the main view */
		public void drawImage() {
			// The ImageView is created once and then only gets new bitmaps. It is centered without
			// scaling, on a green background.
			if (imageView == null) {
				imageView = new ImageView(_activity);
				imageView.setScaleType(ImageView.ScaleType.CENTER);
				imageView.setBackgroundColor(Color.GREEN);
				_root.addView(imageView, createLayout(parameters.windowWidth, parameters.windowHeight));
			}
	
			imageView.setImageBitmap(bitmap);
		}
		
		public void kill() {
			clearWindow();

			// Native kill happens only for positive ids. Setting id to -1 afterwards makes a
			// second kill remove only views.
			if (id > 0) {
				UE4.ParallelWorld.kill(id);
				id = -1;
			}
		}

		/** Recreate the window with the new size if it differs from the current one */
		public void resizeWindow(int width, int height) {
			// If the size is unchanged, nothing happens. Otherwise the views are torn down and,
			// for unfocused worlds only, a new ParallelWindow is made at the new size, since the
			// focused world uses the main window.
			if (parameters.windowWidth != width || parameters.windowHeight != height) {
				parameters.windowWidth = width;
				parameters.windowHeight = height;
	
				clearWindow();
				UE4.ParallelWorld.resizeWindow(id, width, height);
				if (!bFocused) {
					createWindow();
				}
			}
		}

		public void toggleActive() {
			if (id > 0) {
				if (UE4.ParallelWorld.isActive(id)) {
					UE4.ParallelWorld.deactivate(id);
				} else {
					UE4.ParallelWorld.activate(id);
				}
			}
		}

		public void toggleTicking() {
			if (id > 0) {
				// Reads the native ticking state and sets the opposite.
				boolean ticking = UE4.ParallelWorld.isTicking(id);
				UE4.ParallelWorld.setTicking(id, !ticking);
			}
		}
		
		/** Display map on a new ParallelWindow, which is a special kind of TextureView */
		public void createWindow(final int top, final int left, final int width, final int height) {
			// Uses the explicit rect that init restores, instead of the createLayout tiling.
			if (window == null) {
				window = new ParallelWindow(_activity, this);
				window.setPositionAndSize(top, left, width, height);
			}
		}
	}
	
	///////////////////////////////////////////////////////////////
	
	public class ParallelWindow extends TextureView 
	implements TextureView.SurfaceTextureListener, 
	           View.OnClickListener, 
	           View.OnFocusChangeListener,
	           View.OnKeyListener, 
	           View.OnTouchListener {
		
		/**
		 * The TextureView's Surface is passed to native code for the bound world. Key and touch
		 * events are consumed here, and a row of per-world buttons follows the view.
		 */
		private ParallelWorld 		_world = null;
		private Surface 			_surface = null;
		private ParallelButtons 	_buttons = null;
		
		public ParallelWindow(final Activity activity, final ParallelWorld world) {
			super(activity);
			
			// setWorld runs while _surface is still null, so native code first receives a null
			// surface and gets the real one in onSurfaceTextureAvailable.
			ensure(world != null);
			
			this.setSurfaceTextureListener(this);
			this.setOnClickListener(this);
			this.setOnFocusChangeListener(this);
			this.setOnKeyListener(this);
			this.setOnTouchListener(this);
			this.setOpaque(true);
			
			setWorld(world);
		}
		
		private void addOrUpdateView(final FrameLayout.LayoutParams lp) {
			final FrameLayout root = _root;
			// The view is added the first time and updated afterwards. In both cases the buttons
			// are rebuilt just below the view, at windowTop plus windowHeight, which needs _world
			// to be non-null.
			if (getParent() == null) {
				root.addView(this, lp);
			} else {
				root.updateViewLayout(this, lp);
			}
			
			if (_buttons != null) {
				_buttons.dispose();
			}
			
			_buttons = new ParallelButtons(_world.id, root, 
			    _world.windowTop + _world.windowHeight, _world.windowLeft);
		}
		
		public void dispose() {
			if (_buttons != null) {
				_buttons.dispose();
				_buttons = null;
			}
			
			// The buttons are removed first, so no control bar is left behind for a removed view.
			_root.removeView(this);
		}
		
		public Surface getSurface() {
			return _surface;
		}
		
		public int getWindowHeight() {
			return _world.windowHeight;
		}
		
		public int getWindowLeft() {
			return _world.windowLeft;
		}
		
		public int getWindowTop() {
			return _world.windowTop;
		}
		
		public int getWindowWidth() {
			return _world.windowWidth;
		}
		
		public ParallelWorld getWorld() {
			return _world;
		}
		
		/* implements SurfaceTextureListener */
		@Override
		public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture,	final int width, final int height) {
			// Native drawing into this window can start only from this point, since
			// canDrawRenderTarget mode 2 needs a non-null surface.
			_surface = new Surface(surfaceTexture);
			UE4.ParallelWorld.setWindow(_world.id, _surface);
		}
		@Override
		public boolean onSurfaceTextureDestroyed(final SurfaceTexture surfaceTexture) {
			// Native code is unbound before the Surface is released. Returning true lets the
			// TextureView release the SurfaceTexture itself.
			UE4.ParallelWorld.clearWindow(_world.id);
			if (_surface != null) {
				_surface.release();
			}
			_surface = null;
			return true;
		} // surface released
		@Override
		public void onSurfaceTextureSizeChanged(final SurfaceTexture surfaceTexture, final int width, final int height) {
			final Surface oldSurface = _surface;
			// The new Surface goes to native code before the old one is released, so native code
			// is never left holding only a released surface.
			_surface = new Surface(surfaceTexture);
			UE4.ParallelWorld.resizeWindow(_world.id, _surface, width, height);
			if (oldSurface != null) {
				oldSurface.release();
			}
		}
		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture surface) {  }
		
		/* implements OnClickListener */
		@Override
		public void onClick(final View v) {
		}
		
		/* implements OnFocusChangeListener */
		@Override
		public void onFocusChange(final	View v, final boolean hasFocus) {
		}
		
		/* implements OnKeyListener */
		@Override
		public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
			// Returning true consumes the key event, so it does not propagate past this view.
			return true;
		}
		
		/* implements OnTouchListener */
		@Override
		public boolean onTouch(final View v, final MotionEvent event) {
			return true;
		}
		
		public void setLayout(final FrameLayout.LayoutParams lp) {	
			
			// The rect is stored in the bound world's fields, which the getWindow accessors and
			// addOrUpdateView read.
			_world.windowWidth = lp.width;
			_world.windowHeight = lp.height;
			_world.windowTop = lp.topMargin;
			_world.windowLeft = lp.leftMargin;
			
			addOrUpdateView(lp);
		}
		
		public void setPositionAndSize(final int top, final int left, final int width, final int height) {	
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
			lp.gravity = Gravity.TOP | Gravity.LEFT;
			lp.topMargin = top;
			lp.leftMargin = left;
			
			setLayout(lp);
		}
		
		/**
		 * Passing null only unbinds. A non-null world is bound with the current surface and draw
		 * mode 2, the mode canDrawRenderTarget checks against this window.
		 */
		public void setWorld(final ParallelWorld world) {
			if (_world != null) {
				UE4.ParallelWorld.clearWindow(_world.id);
			}
			_world = world;
			if (_world != null) {
				UE4.ParallelWorld.setWindow(_world.id, _surface);
				UE4.ParallelWorld.setDrawMode(_world.id, 2);
			}
		}
	}
	
	///////////////////////////////////////////////////////////////
	// ParallelButtons
	///////////////////////////////////////////////////////////////
	public static class ParallelButtons {
		/**
		 * Four fixed-size buttons (K, F, A, T) are placed left to right from the given corner,
		 * each sending its action for one world id.
		 */
		public final static int WIDTH = 100;
		public final static int HEIGHT = 100;
		
		private int 				_worldID = -1;
		private FrameLayout 		_root = null;
		private ArrayList<Button>	_buttons = new ArrayList<Button>();
		private int 				_top = 0;
		private int 				_left = 0;

		public ParallelButtons(final int worldID, final FrameLayout root, final int top, final int left) {
			_worldID = worldID;
			_root = root;
			_top = top;
			_left = left;
			
			init();
		}
		
		private Button create(final String name, final String text, final View.OnClickListener l) {
			Button b = UE4WorldManager.createButton(name, text, l);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(WIDTH, HEIGHT);
			lp.gravity = Gravity.TOP | Gravity.LEFT;
			lp.topMargin = _top;
			lp.leftMargin = _left;
			_root.addView(b, lp);
			// Moves the next button one width to the right; after init, _left has advanced by
			// 4*WIDTH.
			_left += WIDTH;
			return b;
		}
		
		private void init() {
			_buttons.add(create("Kill" + _worldID, "K", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							UE4.ParallelWorld.kill(_worldID);
						}
					})
			);
			
			_buttons.add(create("Focus" + _worldID, "F", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Focus goes through the singleton's focusWorld, which throws if its checks
					// fail.
					getSingleton().focusWorld(_worldID);
				}
			})
			);
			
			_buttons.add(create("Active" + _worldID, "A", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							UE4.ParallelWorld.toggleActive(_worldID);
						}
					})
			);
			
			_buttons.add(create("Tick" + _worldID, "T", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UE4.ParallelWorld.toggleTicking(_worldID);
				}
			})
			);
		}
		
		public void dispose() {
			// Removes every button from the root and clears the id and root, so a later dispose
			// call removes nothing more.
			if (_root != null) {
				for (final Button b : _buttons) { _root.removeView(b); } 
			}
			_buttons.clear();
			_worldID = -1;
			_root = null;
		}
	}
	
	/**
	 * Gives access to the main rendering window. focusWorld, init, killAllWorlds and the focus
	 * callbacks call it without a null check, so it must be set before them.
	 */
	public static interface MainWindowListener {
		int getHeight();
		int getLeft();
		int getTop();
		int getWidth();
		void setPositionAndSize(int x, int y, int width, int height);
		void setWorldID(int worldID);
	}
	public static MainWindowListener mainWindowListener;
	
	private static Activity _activity = null;
	private static UE4WorldManager _singleton = null;

	/**
	 * Listener callbacks read this map off the UI thread while posted tasks add and remove
	 * entries, and a concurrent map keeps iteration from throwing ConcurrentModificationException.
	 */
	private Map<Integer, ParallelWorld> _worlds = new ConcurrentHashMap<Integer, ParallelWorld>();
	private FrameLayout _root = null;
	/**
	 * A value of -1 means no saved start position for createLayout.
	 */
	public int initialTop = -1;
	public int initialLeft = -1;
	/**
	 * The tiling cursor used by createLayout: the next top-left point and the tallest height in
	 * the current row.
	 */
	private int _top = 0;
	private int _left = 0;
	private int _heightstep = 0;
	/**
	 * Paths tried in order by loadOneWorld and onLoaded, indexed by each world's pathIndex.
	 */
	private String[] _mapPaths = {
			"/Game/CMShow/Maps/AvatarShow/Map_AvatarShow_Main_Middle",
			"/Game/CMShow/ParallelWorld/Maps/Actors_SecondaryWorld",
			"/Game/CMShow/ParallelWorld/Maps/Inventory_SecondaryWorld",
			"/Game/CMShow/Maps/AvatarShow/Map_AvatarShow_Main_Middle",
			"/Game/CMShow/Maps/EmptyMap",
			"/Game/CMShow/Maps/AvatarShow/Map_AvatarShow_Main_Dark",
			"/Game/CMShow/Maps/AvatarShow/AvatarMain_test",
			"/Game/CMShow/Maps/AvatarShow/Map_AvatarShow_Main_New",
			"/Game/CMShow/Maps/AvatarMain",
			"/Game/CMShow/Maps/LimiShow",
			"/Game/CMShow/Maps/Portrait",
			"/Game/CMShow/Maps/QZoneMap",
			"/Game/CMShow/Maps/AvatarMain_QZoneMap",
			"/Game/CMShow/Maps/AvatarShow/Map_AvatarShow_Transparent",
			"/Game/CMShow/Maps/AvatarShow/Map_AvatarShow_Expression" };
}
