/*
 * Keeps one Android view per engine world on a root FrameLayout and keeps those views in step with
 * the engine's world callbacks. initialize must run first. It registers the manager as the world
 * and engine listener and as the first-frame Lua plugin, and it creates world 0's focused window.
 * loadOneWorld and loadOneAvatarScene create a world id and a ParallelLoader; the later
 * onActivated callback adds a ParallelWindow, placed by createLayout's row cursor. The focused
 * window's surface goes through the engine's main-window calls and every other one through
 * ParallelWorld.setWindow, while pixel frames appear in an ImageView over unfocused windows. Most
 * world callbacks post their work through runOnUiThread before touching the maps or views;
 * terminate and dispose undo initialize.
 */
package com.evrivel.ue4;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrivel.ue4.luabridge.IArgument;
import com.evrivel.ue4.luabridge.IUEPlugin;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parallel-world manager that ParallelWorldTestSuite drives, after UE4WorldManager3's design:
 * world 0 is the main window and stays in the window map; every loaded world gets a window of its
 * own; the focused world draws to its TextureView through the engine's main window calls, the
 * others through ParallelWorld.setWindow, or as pixel copies while drawing is enabled. It is the
 * engine's world and engine listener and the Lua plugin for first frames, and hands those events
 * on to its WorldListener.
 */
public class ParallelWorldManager implements UE4.ParallelWorldListener, UE4.EngineListener {

	/**
	 * Receives the engine lifecycle events the manager forwards, plus onFirstFrame with the window
	 * of the world whose first frame the Lua plugin reported; nothing is called unless
	 * worldListener is set.
	 */
	public interface WorldListener {
		void onEngineActivated();

		void onEngineSuspended();

		void onFirstFrame(ParallelWindow pw);

		void onEngineInited(boolean restart);

		void onEnginePurging();

		void onEnginePurged();

		void onEngineRecovering();

		void onEngineRecovered();
	}

	/**
	 * Load state for one world id, from createLoader until onLoaded finishes it or onKilled drops
	 * it: the parameters sent with each load call, the map path index last used and the number of
	 * failed tries.
	 */
	public class ParallelLoader {
		public final UE4.ParallelWorld.LoadParameters parameters = new UE4.ParallelWorld.LoadParameters();
		public int id;
		public int pathIndex;
		/**
		 * Counts failed loads; onLoaded retries with the next path while this stays below
		 * MAP_PATHS.length.
		 */
		public int tries;

		public ParallelLoader(int id) {
			this.id = id;
		}
	}

	/**
	 * The TextureView for one world: it owns the world's Surface, feeds touches to the engine
	 * while focused, and otherwise can show pixel frames in an ImageView laid over it. Its
	 * rectangle is kept in _top, _left, _width and _height so copyLayout can rebuild layout params
	 * from it.
	 */
	public class ParallelWindow extends TextureView implements TextureView.SurfaceTextureListener, View.OnTouchListener {
		private final int _worldID;
		private Surface _surface;
		/**
		 * True while the current surface has not been handed to the engine with setWindow;
		 * submitWindow clears it, and onSurfaceTextureAvailable, onSurfaceTextureDestroyed,
		 * suspend and onFocusChanged set it again.
		 */
		private boolean _surfaceDirty = true;
		private boolean _focused;
		/**
		 * When false, canDrawRenderTarget refuses pixel frames for this world and drawImage shows
		 * nothing.
		 */
		private boolean _drawEnabled = true;
		private int _top, _left, _width, _height;
		/**
		 * The viewport size inside the window; resizeWindow shrinks it along with the window, and
		 * resizeViewport keeps it between 1 and the window size.
		 */
		private int _viewportWidth, _viewportHeight;
		/**
		 * The image view is created by drawImage on the first pixel frame and shows _bitmap, the
		 * latest frame, over this window while it is unfocused.
		 */
		private ImageView _imageView;
		private Bitmap _bitmap;

		public ParallelWindow(int worldID, boolean focused, FrameLayout.LayoutParams layout) {
			// The view context is the outer manager's activity, so initialize must have run before
			// any window is built.
			super(_activity);
			ensure(worldID >= 0, "World ids are not negative.");
			_worldID = worldID;
			_focused = focused;
			setTag("World" + worldID);
			setSurfaceTextureListener(this);
			setOnTouchListener(this);
			// The viewport starts out as the whole window.
			_viewportWidth = layout.width;
			_viewportHeight = layout.height;
			// setLayout also attaches the view to the root the first time.
			setLayout(layout);
		}

		public int getWorldID() {
			return _worldID;
		}

		public boolean isMain() {
			return _worldID == 0;
		}

		public boolean isFocused() {
			return _focused;
		}

		/**
		 * Records the rectangle, then adds the view to the root if it has no parent (first
		 * creation or after hideWindow) or else updates its layout; an existing image view is
		 * moved to the same rectangle.
		 */
		private void setLayout(FrameLayout.LayoutParams layout) {
			_width = layout.width;
			_height = layout.height;
			_top = layout.topMargin;
			_left = layout.leftMargin;
			if (getParent() == null) {
				_root.addView(this, layout);
			} else {
				_root.updateViewLayout(this, layout);
			}
			if (_imageView != null) {
				_root.updateViewLayout(_imageView, copyLayout());
			}
		}

		/**
		 * Builds top-left-anchored layout params from the stored rectangle, so the window and its
		 * image view can be placed without keeping the original params.
		 */
		private FrameLayout.LayoutParams copyLayout() {
			FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(_width, _height);
			layout.gravity = Gravity.TOP | Gravity.LEFT;
			layout.topMargin = _top;
			layout.leftMargin = _left;
			return layout;
		}

		/** Grows or shrinks the window by the given pixels (at least 50 x 100 stays). */
		public void resizeWindow(int dw, int dh, boolean resizeBackbuffer) {
			// Example: a 100 x 120 window with dw = -80 and dh = -40 becomes 50 x 100, because the
			// minimums win over 20 x 80.
			int width = Math.max(50, _width + dw);
			int height = Math.max(100, _height + dh);
			log("World " + _worldID + " window " + _width + "x" + _height + " -> " + width + "x" + height);
			_width = width;
			_height = height;
			// Shrinking the window shrinks the viewport with it; growing the window leaves the
			// viewport as it was.
			_viewportWidth = Math.min(_viewportWidth, width);
			_viewportHeight = Math.min(_viewportHeight, height);
			// Only the focused world's resize reaches the engine's back buffer, and only when the
			// caller asks for it.
			if (_focused && resizeBackbuffer) {
				UE4.resizeBackbuffer(width, height, false);
			}
			setLayout(copyLayout());
		}

		/** The focused world's viewport, kept inside its window and anchored at its bottom. */
		public void resizeViewport(int dw, int dh) {
			// Clamped to 1..window size; e.g. a 200 x 300 window with a 200 x 300 viewport, dw =
			// -50 and dh = +10, gives a 150 x 300 viewport.
			_viewportWidth = Math.max(1, Math.min(_width, _viewportWidth + dw));
			_viewportHeight = Math.max(1, Math.min(_height, _viewportHeight + dh));
			if (!_focused) {
				log("World " + _worldID + " is not focused: its viewport follows its window.");
				return;
			}
			// The y origin is the window height minus the viewport height; e.g. height 300 and
			// viewport height 250 give y = 50.
			UE4.setViewport(0, _height - _viewportHeight, _viewportWidth, _viewportHeight, true, false);
		}

		public void setDrawEnabled(boolean enabled) {
			_drawEnabled = enabled;
			// INVISIBLE keeps the view's place in the layout.
			setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
			if (!enabled) {
				// A disabled window drops its image view and bitmap.
				destroyImage();
			}
		}

		public void setTicking(boolean ticking) {
			UE4.ParallelWorld.setTicking(_worldID, ticking);
		}

		public void setActive(boolean active) {
			if (active) {
				UE4.ParallelWorld.activate(_worldID);
			} else {
				UE4.ParallelWorld.deactivate(_worldID);
			}
		}

		public void hideWindow() {
			destroyImage();
			// showWindow later re-adds the view, because setLayout adds a view that has no parent.
			_root.removeView(this);
		}

		public void showWindow() {
			setLayout(copyLayout());
		}

		/**
		 * Only asks the engine to focus this world; the window state changes later, in
		 * onFocusChanged. Before that, the main world hands its surface over with submitWindow,
		 * which acts only if the surface is dirty.
		 */
		public void focus() {
			destroyImage();
			if (isMain()) {
				submitWindow();
			}
			UE4.ParallelWorld.focus(_worldID);
		}

		public void kill() {
			// The main window's surface is re-submitted if dirty before the engine kills this
			// world; this window itself is removed later, in onKilled.
			if (_mainWindow != null) {
				_mainWindow.submitWindow();
			}
			UE4.ParallelWorld.kill(_worldID);
		}

		void submitWindow() {
			// Does nothing without a surface or once the engine has this one, so the repeated
			// calls from onInited, focus and onFocusChanged have no extra effect.
			if (_surfaceDirty && _surface != null) {
				UE4.ParallelWorld.setWindow(_worldID, _surface);
				_surfaceDirty = false;
			}
		}

		void onWorldFocusGained() {
			_focused = true;
			// A focused world draws through its own surface, so the pixel image over it is
			// removed.
			destroyImage();
		}

		void onWorldFocusLost() {
			_focused = false;
		}

		void drawImage(boolean force) {
			// Pixel frames are shown only for an unfocused, draw-enabled window while the root
			// exists.
			if (!_drawEnabled || _focused || _root == null) {
				return;
			}
			// The image view is created on the first frame; later frames relayout it only when
			// force is set, which drawRenderTargetAsPixels does when the frame size changes.
			if (_imageView == null) {
				_imageView = new ImageView(_activity);
				_imageView.setScaleType(ImageView.ScaleType.CENTER);
				_imageView.setBackgroundColor(0xff000000);
				_root.addView(_imageView, copyLayout());
			} else if (force) {
				_root.updateViewLayout(_imageView, copyLayout());
			}
			_imageView.setImageBitmap(_bitmap);
		}

		void destroyImage() {
			if (_imageView != null && _root != null) {
				_root.removeView(_imageView);
			}
			// Both are cleared even without a root, so the next frame builds a new image view.
			_imageView = null;
			_bitmap = null;
		}

		void dispose() {
			destroyImage();
			if (_root != null) {
				_root.removeView(this);
			}
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// A focused window feeds the event to the engine and consumes it. Touching an
			// unfocused window requests focus and leaves the event unconsumed, so the rest of that
			// gesture is not delivered to this view.
			if (_focused) {
				UE4.inputEvent(event);
				return true;
			}
			focus();
			return false;
		}

		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
			// The new surface is marked dirty so that submitWindow will pass it on.
			_surface = new Surface(texture);
			_surfaceDirty = true;
			// The focused world gets the surface as the engine's main window; the others get it
			// through setWindow.
			if (_focused) {
				UE4.initWindow(_surface);
			} else {
				submitWindow();
			}
		}

		@Override
		public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
			// The old surface is released only after the engine has been given the new one.
			Surface previous = _surface;
			_surface = new Surface(texture);
			if (_focused) {
				UE4.resizeWindow(_surface);
			} else {
				UE4.ParallelWorld.resizeWindow(_worldID, _surface, width, height);
			}
			if (previous != null) {
				previous.release();
			}
		}

		@Override
		public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
			// The focused world ends the engine's main window. An unfocused one clears its world
			// window, unless terminate already ran, because killAll cleared those windows then.
			if (_focused) {
				UE4.terminateWindow(_surface);
			} else if (!_terminated) {
				UE4.ParallelWorld.clearWindow(_worldID);
			}
			if (_surface != null) {
				_surface.release();
			}
			_surface = null;
			_surfaceDirty = true;
			// Returning true lets the TextureView release the SurfaceTexture itself.
			return true;
		}

		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture texture) {
		}
	}

	/** Draw mode 1: an unfocused world hands its frames over as pixels. */
	public static final int DEFAULT_DRAW_MODE = 1;

	/**
	 * Paths tried in turn by loadOneWorld and by onLoaded's retries; nextPathIndex cycles through
	 * the five.
	 */
	private static final String[] MAP_PATHS = {
			"/Game/CMShow/ParallelWorld/Maps/Hello_Startup",
			"/Game/CMShow/ParallelWorld/Maps/Actors_SecondaryWorld",
			"/Game/CMShow/Maps/EmptyMap",
			"/Game/CMShow/Maps/AvatarMain",
			"/Game/CMShow/Maps/Portrait",
	};

	private static ParallelWorldManager _singleton;

	/**
	 * Receives forwarded engine events and first frames; it is null until a caller sets it, and
	 * dispose sets it back to null.
	 */
	public WorldListener worldListener;

	private Activity _activity;
	private FrameLayout _root;
	/**
	 * Set by terminate and cleared by initialize; onSurfaceTextureDestroyed reads it to skip
	 * clearWindow for the worlds killAll already cleared.
	 */
	private boolean _terminated;
	/**
	 * World 0's window from initialize until terminate; _focusedWindow starts as this window and
	 * then follows onFocusChanged.
	 */
	private ParallelWindow _mainWindow;
	private ParallelWindow _focusedWindow;
	/**
	 * Maps world id to window in insertion order. initialize puts world 0, onActivated adds the
	 * others, and onKilled removes them.
	 */
	private final Map<Integer, ParallelWindow> _windows = new LinkedHashMap<Integer, ParallelWindow>();
	/**
	 * Maps world id to its pending load; createLoader adds entries, and onLoaded (when done) or
	 * onKilled removes them.
	 */
	private final Map<Integer, ParallelLoader> _loaders = new LinkedHashMap<Integer, ParallelLoader>();
	/**
	 * Next index into MAP_PATHS; killAll resets it to 0.
	 */
	private int _pathi;
	/**
	 * Layout cursor for createLayout: the next window's top-left corner and the tallest window in
	 * the current row.
	 */
	private int _top, _left, _rowHeight;
	/**
	 * Keeps repeated initialize calls from registering the plugin twice; dispose clears it after
	 * removing the plugin.
	 */
	private boolean _pluginRegistered;

	/**
	 * A Lua bridge plugin for one event. It reads WorldID from the event's JSON params (0 when
	 * absent) and, on the UI thread, reports onFirstFrame for a world that has a window.
	 */
	private final IUEPlugin _firstFramePlugin = new IUEPlugin() {
		@Override
		public List<String> getEvents() {
			return Collections.singletonList("L2N_NotifyEngineFirstFrame");
		}

		@Override
		public String handleEvent(String eventName, IArgument argument) {
			try {
				final int worldID = new JSONObject(argument.getParams()).optInt("WorldID", 0);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ParallelWindow pw = _windows.get(worldID);
						log("World " + worldID + " first frame");
						if (pw != null && worldListener != null) {
							worldListener.onFirstFrame(pw);
						}
					}
				});
			} catch (JSONException ex) {
				logException(ex);
			}
			return null;
		}
	};

	/**
	 * Created lazily on the first call and kept from then on.
	 */
	public static ParallelWorldManager getSingleton() {
		if (_singleton == null) {
			_singleton = new ParallelWorldManager();
		}
		return _singleton;
	}

	public static void log(String info) {
		UE4.Log.debug("ParallelWorldManager -> " + info);
	}

	public static void logException(Exception ex) {
		UE4.Log.error("ParallelWorldManager -> " + ex);
	}

	/**
	 * Throws IllegalStateException when ok is false; it guards state the manager relies on, such
	 * as a single main window or a window for the newly focused world.
	 */
	public static void ensure(boolean ok, String message) {
		if (!ok) {
			throw new IllegalStateException("Assertion Failed! Message: " + message);
		}
	}

	/**
	 * Reads the default display's metrics in pixels; the results size the initial windows and set
	 * createLayout's wrap and bottom limits.
	 */
	public static int getScreenWidth(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	/**
	 * Makes a blue button with white 12 sp text and the given tag and click listener.
	 */
	public static Button createButton(Activity activity, String tag, String text, View.OnClickListener listener) {
		Button btn = new Button(activity);
		btn.setTag(tag);
		btn.setBackgroundColor(0xff0000ff);
		btn.setText(text);
		btn.setTextColor(0xffffffff);
		btn.setTextSize(12);
		btn.setOnClickListener(listener);
		return btn;
	}

	/** Sets up the main window (world 0, focused) on the root and takes the engine's events. */
	public void initialize(Activity activity, FrameLayout root) {
		_activity = activity;
		_root = root;
		_terminated = false;
		// From here on, the engine's world and engine callbacks come to this manager.
		UE4.ParallelWorld.listener = this;
		UE4.engineListener = this;
		if (!_pluginRegistered) {
			UE4.getLuaBridge().registerPlugin(_firstFramePlugin);
			_pluginRegistered = true;
		}
		// initialize must not run twice without a terminate in between, since only terminate nulls
		// _mainWindow.
		ensure(_mainWindow == null, "The main window exists already.");
		// Resetting the cursor puts world 0 at the screen's top-left corner.
		_top = _left = _rowHeight = 0;
		// Half the screen's width and a third of its height; e.g. a 1080 x 2340 screen gives 540 x
		// 780.
		_mainWindow = new ParallelWindow(0, true, createLayout(getScreenWidth(activity) / 2, getScreenHeight(activity) / 3));
		_focusedWindow = _mainWindow;
		_windows.put(0, _mainWindow);
	}

	/** Ends the worlds and drops the windows, when the activity that initialized it asks. */
	public void terminate(Activity activity) {
		// Ignored for another activity or when not initialized, so the work runs once per
		// initialize.
		if (_activity != activity || _mainWindow == null) {
			return;
		}
		// Set before killAll so the surface-destroyed callbacks of views removed afterwards skip
		// clearWindow.
		_terminated = true;
		killAll();
		// Windows of killed worlds are disposed in onKilled; the main window, which killAll skips,
		// is disposed here.
		_mainWindow.dispose();
		// With the maps cleared, later onKilled and onLoaded callbacks find nothing to remove.
		_windows.clear();
		_loaders.clear();
		_mainWindow = null;
		_focusedWindow = null;
	}

	/** The activity pauses: the unfocused worlds lose their windows until the surfaces return. */
	public void suspend(Activity activity) {
		if (_activity != activity) {
			return;
		}
		// Each unfocused world that has a surface gets its engine window cleared and marked dirty,
		// so submitWindow hands it over again on the next onInited or focus change.
		for (ParallelWindow pw : _windows.values()) {
			if (!pw.isFocused() && pw._surface != null) {
				UE4.ParallelWorld.clearWindow(pw.getWorldID());
				pw._surfaceDirty = true;
			}
		}
	}

	/** The activity is gone: its windows and the manager's engine registrations go too. */
	public void dispose(Activity activity) {
		if (_activity != activity) {
			return;
		}
		terminate(activity);
		// Unregisters only where the engine still points at this manager, so a listener set in the
		// meantime stays in place.
		if (UE4.ParallelWorld.listener == this) {
			UE4.ParallelWorld.listener = null;
		}
		if (UE4.engineListener == this) {
			UE4.engineListener = null;
		}
		UE4.getLuaBridge().removePlugin(_firstFramePlugin);
		_pluginRegistered = false;
		worldListener = null;
		_activity = null;
		_root = null;
	}

	public ParallelWindow getFocusedWindow() {
		return _focusedWindow;
	}

	/** Each window 50 px narrower and 100 px lower (at least 50 x 100). */
	public void resizeWindows() {
		// Works on a copy of the windows, as resizeWindows(dw, dh, ...) and resizeViewports do.
		for (ParallelWindow pw : new ArrayList<ParallelWindow>(_windows.values())) {
			// The deltas make each window land on max(50, w - 50) x max(100, h - 100) with no
			// back-buffer resize; e.g. 540 x 780 becomes 490 x 680, and 80 x 150 becomes 50 x 100.
			pw.resizeWindow(Math.max(50, pw._width - 50) - pw._width, Math.max(100, pw._height - 100) - pw._height, false);
		}
	}

	public void resizeWindows(int dw, int dh, boolean resizeBackbuffer) {
		for (ParallelWindow pw : new ArrayList<ParallelWindow>(_windows.values())) {
			pw.resizeWindow(dw, dh, resizeBackbuffer);
		}
	}

	/**
	 * Only the focused window applies its viewport to the engine; the others just store the
	 * clamped size.
	 */
	public void resizeViewports(int dw, int dh) {
		for (ParallelWindow pw : new ArrayList<ParallelWindow>(_windows.values())) {
			pw.resizeViewport(dw, dh);
		}
	}

	/** A new world with the next map path (or a copy of the focused world), a third of the screen. */
	public void loadOneWorld(boolean duplicateOnly) {
		// Height is a quarter of the screen; e.g. a 1080 x 2340 screen gives 360 x 585.
		ParallelLoader pl = createLoader(getScreenWidth(_activity) / 3, getScreenHeight(_activity) / 4, duplicateOnly);
		// Each call takes the next path in turn, wrapping after the last one.
		pl.pathIndex = nextPathIndex();
		UE4.ParallelWorld.load(pl.id, MAP_PATHS[pl.pathIndex], pl.parameters);
	}

	public ParallelLoader loadOneAvatarScene(boolean duplicateOnly) {
		return loadOneAvatarScene(getScreenWidth(_activity) / 3, getScreenHeight(_activity) / 4, duplicateOnly);
	}

	/** A new world that Lua fills with the avatar scene. */
	public ParallelLoader loadOneAvatarScene(int width, int height, boolean duplicateOnly) {
		// Unlike loadOneWorld, no map path is loaded here: the world gets the default draw mode
		// and the window size, and the Lua call N2L_EnterAvatarScene carries its id.
		ParallelLoader pl = createLoader(width, height, duplicateOnly);
		UE4.ParallelWorld.setDrawMode(pl.id, DEFAULT_DRAW_MODE);
		UE4.ParallelWorld.resizeWindow(pl.id, width, height);
		JSONObject json = new JSONObject();
		try {
			json.put("ViewType", 1);
			json.put("WorldID", pl.id);
			json.put("SkipHotPatch", true);
			json.put("DuplicateOnLoad", duplicateOnly);
		} catch (JSONException ex) {
			logException(ex);
		}
		UE4.getLuaBridge().callLua("N2L_EnterAvatarScene", json.toString());
		return pl;
	}

	private ParallelLoader createLoader(int width, int height, boolean duplicateOnly) {
		// The engine hands out the new world id; if a loader already exists under that id, ensure
		// throws.
		ParallelLoader pl = new ParallelLoader(UE4.ParallelWorld.create());
		ensure(_loaders.get(pl.id) == null, "worldID already exists!");
		// The draw mode and window size travel with each load call through these parameters.
		pl.parameters.drawMode = DEFAULT_DRAW_MODE;
		pl.parameters.windowWidth = width;
		pl.parameters.windowHeight = height;
		pl.parameters.bDuplicateOnLoad = duplicateOnly;
		_loaders.put(pl.id, pl);
		return pl;
	}

	/**
	 * Returns the current index and advances it modulo the path count; with five paths the
	 * sequence is 0, 1, 2, 3, 4, 0.
	 */
	private int nextPathIndex() {
		int ret = _pathi;
		_pathi = (_pathi + 1) % MAP_PATHS.length;
		return ret;
	}

	/** Every world but the main one is killed; the layout starts again beside the main window. */
	public void killAll() {
		// Iterates a copy; the windows themselves are removed later, by onKilled on the UI thread.
		for (ParallelWindow pw : new ArrayList<ParallelWindow>(_windows.values())) {
			if (pw == _mainWindow) {
				continue;
			}
			// Each world's window is cleared before its kill call.
			UE4.ParallelWorld.clearWindow(pw.getWorldID());
			pw.kill();
		}
		// The layout restarts to the right of the main window on its row; e.g. main at left 0 with
		// width 540 gives _left = 540 and the main window's height as the row height.
		_pathi = 0;
		if (_mainWindow != null) {
			_top = _mainWindow._top;
			_left = _mainWindow._left + _mainWindow._width;
			_rowHeight = _mainWindow._height;
		}
	}

	public void toggleTickingWorlds() {
		// Toggles every world that has a window, world 0 included; toggleActiveWorlds does the
		// same for activity.
		for (ParallelWindow pw : _windows.values()) {
			UE4.ParallelWorld.toggleTicking(pw.getWorldID());
		}
	}

	public void toggleActiveWorlds() {
		for (ParallelWindow pw : _windows.values()) {
			UE4.ParallelWorld.toggleActive(pw.getWorldID());
		}
	}

	/** Windows go left to right, on a new row when the screen's width is used up. */
	private FrameLayout.LayoutParams createLayout(int width, int height) {
		// On a 1080 px wide screen, _left 720 plus width 360 still fits; the next 360 px window
		// would need 1440, so it wraps and top grows by the row's tallest height.
		if (_left + width > getScreenWidth(_activity)) {
			_left = 0;
			_top += _rowHeight;
			_rowHeight = 0;
		}
		// A window that would pass the bottom edge goes back to top 0 and so overlaps the first
		// row.
		if (_top + height > getScreenHeight(_activity)) {
			_top = 0;
		}
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(width, height);
		layout.gravity = Gravity.TOP | Gravity.LEFT;
		layout.topMargin = _top;
		layout.leftMargin = _left;
		// The cursor moves past this window, and the row height keeps the tallest window seen.
		_left += width;
		_rowHeight = Math.max(_rowHeight, height);
		return layout;
	}

	/**
	 * Drops the action when there is no activity, that is before initialize or after dispose.
	 */
	public void runOnUiThread(Runnable action) {
		if (_activity != null) {
			_activity.runOnUiThread(action);
		}
	}

	// ---- UE4.ParallelWorldListener ----

	@Override
	public boolean canDrawRenderTarget(int worldID, int drawMode) {
		// Reads the window state without posting to the UI thread; pixel frames are wanted only
		// for an unfocused, draw-enabled world that has a window.
		ParallelWindow pw = _windows.get(worldID);
		return pw != null && pw._drawEnabled && !pw.isFocused();
	}

	@Override
	public void drawRenderTargetAsFramebuffer(int worldID, int drawMode, int width, int height) {
		log("World " + worldID + " drew to its window " + width + "x" + height);
	}

	@Override
	public void drawRenderTargetAsPixels(final int worldID, byte[] pixels, final int width, final int height) {
		// The pixels are copied into an ARGB_8888 bitmap on the calling thread before posting,
		// which needs at least width * height * 4 bytes.
		final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ParallelWindow pw = _windows.get(worldID);
				if (pw == null) {
					return;
				}
				// The image view is relaid out only when there was no bitmap or the size changed;
				// e.g. a 360 x 585 frame after another 360 x 585 frame just swaps the bitmap.
				final boolean changed = pw._bitmap == null || pw._bitmap.getWidth() != width || pw._bitmap.getHeight() != height;
				pw._bitmap = bitmap;
				pw.drawImage(changed);
			}
		});
	}

	@Override
	public void onActivated(final int worldID, final boolean focused, final int width, final int height) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Callbacks after dispose, when _root is null, are ignored.
				if (_root == null) {
					return;
				}
				log("World " + worldID + " activated");
				// The focused world already draws through its own window, and it must be the world
				// the manager has as focused.
				if (focused) {
					ensure(_focusedWindow != null && _focusedWindow.getWorldID() == worldID, "The focused world has the focused window.");
					return;
				}
				ParallelWindow pw = _windows.get(worldID);
				// The first activation creates a window at the next layout slot with the engine's
				// size; a window hidden by onDeactivated is shown again.
				if (pw == null) {
					_windows.put(worldID, new ParallelWindow(worldID, false, createLayout(width, height)));
				} else if (pw.getParent() == null) {
					pw.showWindow();
				}
			}
		});
	}

	@Override
	public void onDeactivated(final int worldID) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				log("World " + worldID + " deactivated");
				ParallelWindow pw = _windows.get(worldID);
				// World 0's window stays on screen when it is deactivated.
				if (pw != null && !pw.isMain()) {
					pw.hideWindow();
				}
			}
		});
	}

	@Override
	public void onDrawModeChanged(int worldID, int oldDrawMode, int newDrawMode) {
		log("World " + worldID + " draw mode " + oldDrawMode + " -> " + newDrawMode);
	}

	/** The newly focused world takes the input; the old one hands its window to the engine again. */
	@Override
	public void onFocusChanged(final int oldWorldID, final int newWorldID) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (_root == null) {
					return;
				}
				log("World focus " + oldWorldID + " -> " + newWorldID);
				ParallelWindow oldW = _windows.get(oldWorldID);
				ParallelWindow newW = _windows.get(newWorldID);
				// A focus change to a world without a window throws.
				ensure(newW != null, "The newly focused world has a window.");
				if (oldW != null) {
					oldW.onWorldFocusLost();
					// Forcing dirty makes submitWindow hand the old world's surface over with
					// setWindow right away, and its draw mode returns to the default.
					oldW._surfaceDirty = true;
					oldW.submitWindow();
					UE4.ParallelWorld.setDrawMode(oldWorldID, DEFAULT_DRAW_MODE);
				}
				newW.onWorldFocusGained();
				_focusedWindow = newW;
			}
		});
	}

	@Override
	public void onInited(final int worldID) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				log("World " + worldID + " inited");
				ParallelWindow pw = _windows.get(worldID);
				// A world that already has a surface gets it now; otherwise
				// onSurfaceTextureAvailable submits it later.
				if (pw != null) {
					pw.submitWindow();
				}
			}
		});
	}

	@Override
	public void onKilled(final int worldID) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				log("World " + worldID + " killed");
				// Removal and dispose take the view and its image off the root; dropping the
				// loader makes a late onLoaded for this id be ignored.
				ParallelWindow pw = _windows.remove(worldID);
				if (pw != null) {
					pw.dispose();
				}
				_loaders.remove(worldID);
			}
		});
	}

	/** A failed load tries the next map path, until each path was tried once. */
	@Override
	public void onLoaded(final int worldID, final boolean succeeded) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Loads this manager did not start, or has already finished, have no loader and
				// are ignored.
				ParallelLoader pl = _loaders.get(worldID);
				if (pl == null) {
					return;
				}
				log("World " + worldID + (succeeded ? " loaded" : " failed to load"));
				// With five paths, a world gets at most five loads in total, each retry taking the
				// next path in the shared rotation.
				if (!succeeded && ++pl.tries < MAP_PATHS.length) {
					pl.pathIndex = nextPathIndex();
					UE4.ParallelWorld.load(pl.id, MAP_PATHS[pl.pathIndex], pl.parameters);
					return;
				}
				// The loader is dropped on success or after the last failure.
				_loaders.remove(worldID);
			}
		});
	}

	@Override
	public void onNativeWindowChanged(int worldID) {
		log("World " + worldID + " window changed");
	}

	// ---- UE4.EngineListener: handed on to the world listener ----

	@Override
	public void onEngineActivated() {
		// Engine events are forwarded only while a world listener is set; otherwise they are
		// dropped.
		if (worldListener != null) {
			worldListener.onEngineActivated();
		}
	}

	@Override
	public void onEngineInited(boolean success) {
		// The engine's success flag is passed as the listener's restart argument.
		if (worldListener != null) {
			worldListener.onEngineInited(success);
		}
	}

	@Override
	public void onEnginePurged() {
		if (worldListener != null) {
			worldListener.onEnginePurged();
		}
	}

	@Override
	public void onEnginePurging() {
		if (worldListener != null) {
			worldListener.onEnginePurging();
		}
	}

	@Override
	public void onEngineRecovered() {
		if (worldListener != null) {
			worldListener.onEngineRecovered();
		}
	}

	@Override
	public void onEngineRecovering() {
		if (worldListener != null) {
			worldListener.onEngineRecovering();
		}
	}

	@Override
	public void onEngineSuspended() {
		if (worldListener != null) {
			worldListener.onEngineSuspended();
		}
	}
}
