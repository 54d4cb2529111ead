/*
 * Places the Android views for an engine that runs several worlds side by side. One FocusedWindow
 * shows the focused world, and one ParallelWindow shows each other world. All views sit on one
 * FrameLayout and are packed into rows by createLayout. initialize must run first, because every
 * view and button needs the _activity and _root it stores. Engine callbacks from UE4.ParallelWorld
 * arrive through the listener methods, and each one posts its work through runOnUiThread; once
 * forceTerminate clears _activity, that work is dropped. A load starts in loadOneWorld and retries
 * in onLoaded. A window is created in onActivated, removed in onKilled, and swapped with the
 * focused view in onFocusChanged.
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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UE4WorldManager2 implements UE4.ParallelWorldListener
{
    // essentials:
    private static UE4WorldManager2 _singleton = null;
    /**
     * Parent of every window, overlay and button; set by initialize and cleared by forceTerminate.
     */
    private FrameLayout _root = null;
    private Activity _activity = null;
    /**
     * The view that hosts the engine's main window; initialize creates it bound to world 0.
     */
    private FocusedWindow _focusedWindow = null;
    /**
     * Pending loads keyed by world ID. An entry is removed on success or once every map path has
     * failed.
     */
    private Map<Integer, ParallelLoader> _loaders = new HashMap<Integer, ParallelLoader>();
    /**
     * One ParallelWindow per non-focused world. Each key must equal that window's world ID, which
     * is why onFocusChanged re-keys the swapped window.
     */
    private Map<Integer, ParallelWindow> _windows = new HashMap<Integer, ParallelWindow>();
    
    // workspace:
    public int initialTop = -1;
    public int initialLeft = -1;
    /**
     * Layout cursor: where the next window's top-left corner goes, and the tallest height placed
     * so far in the current row.
     */
    private int _top = 0, _left = 0, _heightstep = 0;
    
    /**
     * Map paths tried in order for every load: loadOneWorld starts at index 0 and onLoaded moves
     * to the next path after each failure.
     */
    private String[] _mapPaths =
    {
        "/Game/CMShow/ParallelWorld/Maps/Actors_SecondaryWorld",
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
        "/Game/CMShow/Maps/AvatarShow/Map_AvatarShow_Expression",
    };
    
    /**
     * Keeps what is needed to retry a load: the world ID, its load parameters and the index of the
     * path last requested.
     */
    public class ParallelLoader
    {
        public UE4.ParallelWorld.LoadParameters parameters = new UE4.ParallelWorld.LoadParameters();
        public int id = -1;
        public int pathIndex = 0;
        
        public ParallelLoader(int id_) { id = id_; }
    }
    
    /**
     * TextureView base that caches its own geometry. It keeps a row of four per-world buttons,
     * added straight to _root just below the view rather than as children of it.
     */
    public class WorldWindow extends TextureView
    {
    	/**
    	 * Copies of the layout params last applied by setLayout; the getters and the button row
    	 * read these values.
    	 */
    	protected int _width, _height;
        protected int _top, _left;
        /**
         * -1 means no world is bound.
         */
        protected int _worldID = -1;
        protected Surface _surface = null;
        
        public static final int BUTTON_WIDTH = 100;
        public static final int BUTTON_HEIGHT = 100;
        protected ArrayList<Button> _buttons = new ArrayList<Button>();
        /**
         * Position of the next button; createButton moves it right by BUTTON_WIDTH.
         */
        private int _btnTop, _btnLeft;
        
        /**
         * The first call adds the view and later calls only update its params. The buttons are
         * rebuilt each time so they follow the view's new bottom edge.
         */
        private void addOrUpdateView(FrameLayout.LayoutParams params)
        {
            FrameLayout root = _root;
            
            if (getParent() == null)
                root.addView(this, params);
            else
                root.updateViewLayout(this, params);
            
            recreateButtons();
        }
        
        /**
         * Needs initialize to have set _activity and _root, because setLayout adds the view to
         * _root at once. _worldID is assigned first so the button tags and listeners use it.
         */
        public WorldWindow(int worldID_, FrameLayout.LayoutParams params)
        {
            super(_activity);
            _worldID = worldID_;
            setLayout(params);
            createButtons();
        }
        
        /**
         * Uses the outer factory for the look of the button, then places it at 100x100 at the
         * cursor. For example, a window at left 0 and top 0 with height 900 puts its buttons at
         * top 900 and left 0, 100, 200 and 300.
         */
        private Button createButton(String tag, String text, OnClickListener listener)
        {
            Button btn = UE4WorldManager2.this.createButton(tag, text, listener);
            FrameLayout root = _root;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(BUTTON_WIDTH, BUTTON_HEIGHT);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.topMargin = _btnTop;
            params.leftMargin = _btnLeft;
            root.addView(btn, params);
            
            _btnLeft += BUTTON_WIDTH;
            return btn;
        }
        
        /**
         * Moves the cursor back to the window's bottom-left corner. Each tag embeds the world ID
         * as it is now (for example "Kill5"). The listeners read _worldID only when clicked, so
         * they follow later setWorldID calls.
         */
        private void createButtons()
        {
            _btnTop = _top + _height;
            _btnLeft = _left;
            
            _buttons.add(createButton("Kill" + _worldID, "K", new OnClickListener()
            { @Override public void onClick(View v) { UE4.ParallelWorld.kill(_worldID); } }));
            
            _buttons.add(createButton("Focus" + _worldID, "F", new OnClickListener()
            { @Override public void onClick(View v) { UE4.ParallelWorld.focus(_worldID); } }));
            
            _buttons.add(createButton("Active" + _worldID, "A", new OnClickListener()
            { @Override public void onClick(View v) { UE4.ParallelWorld.toggleActive(_worldID); } }));
            
            _buttons.add(createButton("Tick" + _worldID, "T", new OnClickListener()
            { @Override public void onClick(View v) { UE4.ParallelWorld.toggleTicking(_worldID); } }));
        }
        
        /**
         * The list is cleared even when _root is null, so the buttons are not tracked any further.
         */
        private void destroyButtons()
        {
            FrameLayout root = _root;
            if (root != null)
                for (Button btn : _buttons)
                    root.removeView(btn);
            
            _buttons.clear();
        }
        
        private void recreateButtons()
        {
            destroyButtons();
            createButtons();
        }
        
        public Surface getSurface()
        {
            return _surface;
        }
        
        public int getWindowHeight()
        {
            return _height;
        }
        
        public int getWindowLeft()
        {
            return _left;
        }
        
        public int getWindowTop()
        {
            return _top;
        }
        
        public int getWindowWidth()
        {
            return _width;
        }
        
        public int getWorldID()
        {
            return _worldID;
        }
        
        /**
         * Removes only the texture view: the buttons and the cached geometry stay, so showWindow
         * can restore the view in the same place.
         */
        public void hideWindow()
        {
            FrameLayout root = _root;
            if (root != null)
                root.removeView(this);
        }
        
        /**
         * The cached fields are updated before placing the view, so the rebuilt buttons use the
         * new bottom-left corner.
         */
        public void setLayout(FrameLayout.LayoutParams params)
        {
            _width = params.width;
            _height = params.height;
            _top = params.topMargin;
            _left = params.leftMargin;
            addOrUpdateView(params);
        }
                
        public void setPositionAndSize(int top_, int left_, int width, int height)
        {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.topMargin = top_;
            params.leftMargin = left_;
            setLayout(params);
        }
        
        /**
         * Unbinds the previous world's native window and binds the new world to the current
         * _surface, which is null until onSurfaceTextureAvailable has run. Draw mode 2 is the mode
         * that canDrawRenderTarget ties to the surface. Passing -1 only unbinds.
         */
        public void setWorldID(int worldID)
        {
            if (_worldID != -1)
            {
                UE4.ParallelWorld.clearWindow(_worldID);
            }
            
            _worldID = worldID;
            
            if (_worldID != -1)
            {
                UE4.ParallelWorld.setWindow(_worldID, _surface);
                UE4.ParallelWorld.setDrawMode(_worldID, 2);
            }
        }
        
        /**
         * Re-applies the cached geometry; this adds the view back if hideWindow removed it, and
         * rebuilds its buttons.
         */
        public void showWindow()
        {
            setPositionAndSize(_top, _left, _width, _height);
        }
        
        public void dispose()
        {
            destroyButtons();
            FrameLayout root = _root;
            if (root != null)
                root.removeView(this);
        }
        
        // Override by subclasses:
        public void activate() {}
        public void deactivate() {}
        public void kill() {}
        public void toggleActive() {}
        public void toggleTicking() {}
    }
    
    /**
     * Hosts the engine's main window. Surface lifecycle events go to UE4.initWindow, resizeWindow
     * and terminateWindow, and touch and key events go to UE4.inputEvent.
     */
    public class FocusedWindow extends WorldWindow implements
	TextureView.SurfaceTextureListener, OnClickListener, OnFocusChangeListener, OnKeyListener, OnTouchListener
    {
        public FocusedWindow(int worldID_, FrameLayout.LayoutParams params)
        {
            super(worldID_, params);
            setSurfaceTextureListener(this);
            setOnClickListener(this);
            setOnFocusChangeListener(this);
            setOnKeyListener(this);
            setOnTouchListener(this);
            this.setOpaque(true);
        }
        
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event)
        {
            UE4.inputEvent(event);
            return super.onKeyDown(keyCode, event);
        }
        
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
        {
            // The new Surface is handed to the engine before the old one is released, so the
            // engine never holds a released surface in between.
            Surface old = _surface;
            _surface = new Surface(surface);
            UE4.initWindow(_surface);
            if (old != null) old.release();
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
        {
            // Returning true lets the TextureView release its SurfaceTexture itself.
            UE4.terminateWindow(_surface);
            return true;
        }
        
        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
        {
            Surface old = _surface;
            _surface = new Surface(surface);
            UE4.resizeWindow(_surface);
            if (old != null) old.release();
        }
        
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // Returning true consumes every touch, so the view's own touch and click handling
            // never sees it.
            UE4.inputEvent(event);
            return true;
        }
        
        @Override
        public void onClick(View v) { }

        @Override
        public void onFocusChange(View v, boolean hasFocus) { }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event)
        {
            // Returning false lets key events go on to onKeyDown, which sends them to the engine.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) { }
    }
    
    /**
     * View for one non-focused world. It can draw through its own Surface, or from pixel data
     * shown in an ImageView overlay. Every engine call is guarded by _worldID > 0, so IDs 0 and -1
     * are never passed on.
     */
    public class ParallelWindow extends WorldWindow implements TextureView.SurfaceTextureListener
    {
        /**
         * Overlay created on the first drawImage call; canDrawRenderTarget checks it for draw mode
         * 1. The bitmap holds the latest frame to show.
         */
        public ImageView imageView;
        public Bitmap bitmap;
        
        public ParallelWindow(int worldID_, FrameLayout.LayoutParams params)
        {
            super(worldID_, params);
            // The window must start bound to a world; the base constructor has already added it to
            // _root when this check runs.
            ensure(worldID_ != -1);
            setSurfaceTextureListener(this);
            this.setOpaque(true);
        }
        
        @Override
        public void activate()
        {
            if (_worldID > 0) UE4.ParallelWorld.activate(_worldID);
        }
        
        @Override
        public void deactivate()
        {
            if (_worldID > 0) UE4.ParallelWorld.deactivate(_worldID);
        }
        
        @Override
        public void dispose()
        {
            // The base part removes the texture view and its buttons; the overlay is also removed
            // here so no orphan image stays on screen.
            super.dispose();
            if (imageView != null)
            {
                FrameLayout root = _root;
                if (root != null)
                    root.removeView(imageView);
                imageView = null;
            }
            
            bitmap = null;
        }
        
        /**
         * Runs on the UI thread. Removing and re-adding puts the image last among _root's
         * children, so it draws on top. The image is placed at this window's _top and _left, with
         * this window's size.
         */
        public void drawImage()
        {
            if (imageView == null)
            {
                imageView = new ImageView(_activity);
                // The bitmap is shown centred at its own size; the green background shows wherever
                // the bitmap does not cover the view.
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setBackgroundColor(Color.GREEN);
            }
            else
            {
                _root.removeView(imageView);
            }
            
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(_width, _height);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.topMargin = _top;
            params.leftMargin = _left;
            _root.addView(imageView, params);
            imageView.setImageBitmap(bitmap);
        }
        
        @Override
        public void kill()
        {
            if (_worldID > 0) UE4.ParallelWorld.kill(_worldID);
        }
        
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
        {
            // Binds the world to the new surface with the same draw mode as setWorldID, because
            // setWorldID may have run before any surface existed.
            _surface = new Surface(surface);
            if (_worldID > 0)
            {
                UE4.ParallelWorld.setWindow(_worldID, _surface);
                UE4.ParallelWorld.setDrawMode(_worldID, 2);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
        {
            // The world's native window is cleared before the surface is released, so the world
            // stops using the surface first.
            Surface old = _surface;
            _surface = null;
            if (_worldID > 0) UE4.ParallelWorld.clearWindow(_worldID);
            if (old != null) old.release();
            return true;
        }
        
        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
        {
            Surface old = _surface;
            _surface = new Surface(surface);
            if (_worldID > 0) UE4.ParallelWorld.resizeWindow(_worldID, _surface, width, height);
            if (old != null) old.release();
        }
        
        /**
         * Does nothing when the size is unchanged. Otherwise it unbinds the native window and lays
         * the view out again at the same corner, which also moves the button row.
         */
        public void resizeWindow(int width, int height)
        {
            if (_width != width || _height != height)
            {
                _width = width;
                _height = height;
                UE4.ParallelWorld.clearWindow(_worldID);
                setPositionAndSize(_top, _left, _width, _height);
            }
        }
        
        @Override
        public void toggleActive()
        {
            if (_worldID > 0)
            {
                // Reads the engine's current state instead of keeping a local flag, so the toggle
                // stays correct when the state changes elsewhere.
                if (UE4.ParallelWorld.isActive(_worldID))
                    UE4.ParallelWorld.deactivate(_worldID);
                else
                    UE4.ParallelWorld.activate(_worldID);
            }
        }
        
        @Override
        public void toggleTicking()
        {
            if (_worldID > 0)
            {
                boolean bTicking = UE4.ParallelWorld.isTicking(_worldID);
                UE4.ParallelWorld.setTicking(_worldID, !bTicking);
            }
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) { }
    }
    
    /**
     * Throws IllegalStateException when the condition is false; the onFocusChanged and onInited
     * checks use this.
     */
    public static void ensure(boolean shouldBeTrue) { ensure(shouldBeTrue, "Unknown"); }
    public static void ensure(boolean shouldBeTrue, String msg)
    {
        if (!shouldBeTrue)
            throw new IllegalStateException("Assertion Failed. Message: " + msg);
    }
    
    public static UE4WorldManager2 getSingleton()
    {
        if (_singleton == null) _singleton = new UE4WorldManager2();
        return _singleton;
    }
    
    /**
     * The five control buttons form a row of 200x200 buttons placed 100 px above the bottom edge.
     * From the right edge they are Load at 0, Kill at 200, Resize at 400, Active at 600 and Tick
     * at 800.
     */
    private void initButton_Active()
    {
        Button btn = createButton("ActiveButton", "Active", new OnClickListener()
        { @Override public void onClick(View v) { toggleActiveWorlds(); } });
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 200);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.bottomMargin = 100;
        params.rightMargin = 600;
        _root.addView(btn, params);
    }
    
    private void initButton_Kill()
    {
        Button btn = createButton("KillButton", "Kill", new OnClickListener()
        { @Override public void onClick(View v) { killAll(); } });
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 200);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.bottomMargin = 100;
        params.rightMargin = 200;
        _root.addView(btn, params);
    }
    
    private void initButton_Load()
    {
        Button btn = createButton("LoadButton", "Load", new OnClickListener() {
            @Override public void onClick(View v) { loadOneWorld(); }});
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 200);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.bottomMargin = 100;
        params.rightMargin = 0;
        _root.addView(btn, params);
    }
    
    private void initButton_Resize()
    {
        Button btn = createButton("ResizeButton", "Resize", new OnClickListener() {
            @Override public void onClick(View v) { resizeWindows(); }});
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 200);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.bottomMargin = 100;
        params.rightMargin = 400;
        _root.addView(btn, params);
    }
    
    private void initButton_Tick()
    {
        Button btn = createButton("TickButton", "Tick", new OnClickListener()
        { @Override public void onClick(View v) { toggleTickingWorlds(); } });
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 200);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.bottomMargin = 100;
        params.rightMargin = 800;
        _root.addView(btn, params);
    }
    
    private void initButtons()
    {
        initButton_Load();
        initButton_Kill();
        initButton_Resize();
        initButton_Active();
        initButton_Tick();
    }
    
    @Override
    public boolean canDrawRenderTarget(int worldID, int drawMode)
    {
        // Returns false for an unknown world or an unknown mode. Mode 0 only needs the window to
        // exist, mode 1 needs the overlay, and mode 2 needs a live Surface.
        ParallelWindow window = _windows.get(worldID);
        if (window == null) return false;
        if (drawMode == 0) return true;
        if (drawMode == 1) return window.imageView != null;
        if (drawMode == 2) return window.getSurface() != null;
        return false;
    }
    
    /**
     * Sets only the look and the click listener; the button is not added to any parent, so each
     * caller places it with its own layout params.
     */
    public Button createButton(String tag, String text, OnClickListener listener)
    {
        Button btn = new Button(_activity);
        btn.setTag(tag);
        btn.setWidth(300);
        btn.setHeight(200);
        btn.setBackgroundColor(Color.BLUE);
        btn.setText(text);
        btn.setTextColor(Color.WHITE);
        btn.setTextSize(15.0f);
        btn.setOnClickListener(listener);
        return btn;
    }
    
    public FrameLayout.LayoutParams createLayout(int width, int height)
    {
        // The returned height is always 100 more than the height asked for.
        height += 100;
        // A pending start position, for example one set by killAll, moves the cursor once and is
        // then cleared.
        if (initialTop != -1 && initialLeft != -1)
        {
            _top = initialTop;
            _left = initialLeft;
            initialTop = initialLeft = -1;
        }
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        
        // Wraps to a new row when the window would pass the screen's right edge by more than 100
        // px, and back to the top-left corner when it would pass the bottom edge by more than 100
        // px. Example on a 1080x2340 screen: the focused 600x900 window goes at (0,0). The next
        // 400x700 window fits at left 600 (1000 ≤ 1180). A third one would reach 1400, so it wraps
        // to left 0 and top 900.
        if (_left + width > getScreenWidth() + 100) { _left = 0; _top += _heightstep; _heightstep = 0; }
        if (_top + height > getScreenHeight() + 100) { _left = 0; _top = 0; _heightstep = 0; }
        
        params.topMargin = _top;
        params.leftMargin = _left;
        _left += width;
        // The row height is the tallest window placed in the row, and the next row starts that far
        // down.
        if (_heightstep < height) _heightstep = height;
        return params;
    }
    
    @Override
    public void drawRenderTargetAsFramebuffer(int worldID, int drawMode, int width, int height)
    {
        runOnUiThread(new Runnable() {
            @Override public void run() { }});
    }
    
    @Override
    public void drawRenderTargetAsPixels(int worldID, byte[] pixels, int width, int height)
    {
        // The bitmap is filled on the calling thread. pixels must hold at least width*height*4
        // bytes (960000 for 400x600), or copyPixelsFromBuffer throws. The finished bitmap is then
        // handed to the UI thread, and it is dropped if the world's window is gone by then.
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
        
        runOnUiThread(new Runnable()
        { @Override public void run()
        {
            ParallelWindow window = _windows.get(worldID);
            if (window != null)
            {
                window.bitmap = bitmap;
                window.drawImage();
            }
        }});
    }
    
    public void forceTerminate()
    {
        // killAll must run while _focusedWindow still exists, since it reads that window's
        // geometry. The parallel windows are disposed while _root is still set, so their views are
        // removed from it.
        killAll();
        for (ParallelWindow window : _windows.values())
            window.dispose();
        _windows.clear();
        _loaders.clear();
        // With _activity null, runOnUiThread drops any engine callbacks that arrive later, such as
        // onKilled.
        _activity = null;
        _root = null;
        _focusedWindow.dispose();
        _focusedWindow = null;
    }
    
    public int getFocusedWorldID() { return UE4.ParallelWorld.getFocusedID(); }
    
    public int getScreenHeight()
    {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Reads the current display metrics through _activity, so this needs initialize to have
        // run.
        _activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.heightPixels;
    }
    
    public int getScreenWidth()
    {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        _activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }
    
    public boolean hasWindow(int worldID)
    {
        return _windows.get(worldID) != null;
    }
    
    public void initialize(Activity activity, FrameLayout root)
    {
        _root = root;
        _activity = activity;
        UE4.ParallelWorld.listener = this;
        ensure(_focusedWindow == null);
        _focusedWindow = new FocusedWindow(0, createLayout(600, 800));
        initButtons();
    }
    
    public void killAll()
    {
        // Only asks each world to die; the windows are removed later when onKilled arrives.
        for (ParallelWindow window : _windows.values())
        {
            window.kill();
        }
        
        // Resets the layout cursor so the next parallel window starts just right of the focused
        // window. For example, a focused window at left 0 and width 600 gives initialLeft 600.
        _heightstep = 0;
        _left = 0;
        _top = 0;
        initialTop = _focusedWindow.getWindowTop();
        initialLeft = _focusedWindow.getWindowLeft() + _focusedWindow.getWindowWidth();
    }
    
    public void loadOneWorld()
    {
        // The world ID comes from the engine. createParallelLoader throws if a load for that ID is
        // still pending. The first attempt uses path 0 with a 400x600 window.
        int worldID = UE4.ParallelWorld.create();
        ParallelLoader loader = createParallelLoader(worldID);
        UE4.ParallelWorld.LoadParameters parameters = loader.parameters;
        parameters.windowWidth = 400;
        parameters.windowHeight = 600;
        loader.pathIndex = 0;
        UE4.ParallelWorld.load(worldID, _mapPaths[0], parameters);
    }
    
    @Override
    public void onActivated(int worldID, final boolean bFocused, final int windowWidth, final int windowHeight)
    {
        runOnUiThread(new Runnable()
        { @Override public void run()
        {
            // The focused view is rebound to the world. A known parallel window is shown again. An
            // unknown world gets a new window at the next layout slot, sized from the values the
            // engine reports.
            if (bFocused)
            {
                _focusedWindow.setWorldID(worldID);
            }
            else
            {
                WorldWindow window = _windows.get(worldID);
                if (window != null)
                {
                    window.showWindow();
                }
                else
                {
                    _windows.put(worldID, new ParallelWindow(worldID, createLayout(windowWidth, windowHeight)));
                }
            }
        }});
    }
    
    @Override
    public void onDeactivated(int worldID)
    {
        runOnUiThread(new Runnable()
        { @Override public void run()
        {
            // Hides the view but keeps the map entry, so a later onActivated shows the same window
            // again.
            WorldWindow window = _windows.get(worldID);
            if (window != null)
            {
                window.hideWindow();
            }
        }});
    }
    
    @Override
    public void onDrawModeChanged(int worldID, int oldDrawMode, int newDrawMode)
    {
        runOnUiThread(new Runnable() {
            @Override public void run() { }});
    }
    
    @Override
    public void onFocusChanged(final int oldFocusedWorldID, final int newFocusedWorldID)
    {
        // Swap the focused window with the newly focused parallel window:
        runOnUiThread(new Runnable()
        { @Override public void run()
        {
            WorldWindow focusedWindow = _focusedWindow;
            ensure(focusedWindow != null, "Focused ParallelLoader must exist.");
            ensure(focusedWindow.getWorldID() == oldFocusedWorldID);
            
            ParallelWindow newFocusedWindow = _windows.get(newFocusedWorldID);
            ensure(newFocusedWindow != null, "NonFocused ParallelLoader must exist.");
            ensure(newFocusedWindow.getWorldID() == newFocusedWorldID);
            
            // The focused view's geometry is read before it moves, so the parallel view can take
            // its old place.
            int top = focusedWindow.getWindowTop();
            int left = focusedWindow.getWindowLeft();
            int width = focusedWindow.getWindowWidth();
            int height = focusedWindow.getWindowHeight();
            
            // The two views swap worlds and screen positions. The focused view takes the new world
            // and the old spot of the parallel window. The parallel view lets go of the new world
            // first, so that rebinding it below clears no window of the newly focused world.
            newFocusedWindow.setWorldID(-1);
            focusedWindow.setWorldID(newFocusedWorldID);
            focusedWindow.setPositionAndSize(
                    newFocusedWindow.getWindowTop(),
                    newFocusedWindow.getWindowLeft(),
                    newFocusedWindow.getWindowWidth(),
                    newFocusedWindow.getWindowHeight());
            
            // The map is re-keyed because the parallel view now shows the old focused world.
            _windows.remove(newFocusedWorldID);
            newFocusedWindow.setWorldID(oldFocusedWorldID);
            _windows.put(newFocusedWindow.getWorldID(), newFocusedWindow);
            newFocusedWindow.setPositionAndSize(top, left, width, height);
        }});
    }
    
    @Override
    public void onInited(final int worldID)
    {
        // Assert initial layout:
        runOnUiThread(new java.lang.Runnable()
        { @Override public void run()
        {
            // A world that has just been initialised must not have a window yet.
            ensure(!hasWindow(worldID));
        }});
    }
    
    @Override
    public void onKilled(int worldID)
    {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                // Removes the window's views and overlay and its map entry; unknown IDs are
                // ignored.
                ParallelWindow window = _windows.get(worldID);
                if (window != null)
                {
                    window.dispose();
                    _windows.remove(worldID);
                }
            }});
    }
    
    @Override
    public void onLoaded(int worldID, boolean succeeded)
    {
    	runOnUiThread(new Runnable() {
            @Override public void run() {
                ParallelLoader loader = _loaders.get(worldID);
                if (loader == null) return;
                
                // On failure, try the next map path until all are exhausted
                if (!succeeded && ++loader.pathIndex < _mapPaths.length)
                {
                    UE4.ParallelWorld.load(loader.id, _mapPaths[loader.pathIndex], loader.parameters);
                }
                else
                {
                    _loaders.remove(loader.id);
                }
            }});
    }
    
    @Override
    public void onNativeWindowChanged(final int worldID)
    {
        runOnUiThread(new Runnable() {
            @Override public void run() { }});
    }
    
    public void resizeWindows()
    {
        // Each window shrinks by 50 px in width and 100 px in height, with minimums of 50 and 100.
        // For example, 400x700 becomes 350x600.
        for (ParallelWindow window : _windows.values())
        {
            int width = window.getWindowWidth() - 50;
            if (width <= 0) width = 50;
            int height = window.getWindowHeight() - 100;
            if (height <= 0) height = 100;
            window.resizeWindow(width, height);
        }
    }
    
    /**
     * When no activity is attached, the task is dropped without running.
     */
    public void runOnUiThread(Runnable r) { if (_activity != null) _activity.runOnUiThread(r); }
    
    public void terminate(Activity activity)
    {
        // Only the activity that initialize received can tear the manager down; calls from any
        // other activity are ignored.
        if (_activity == activity) forceTerminate();
    }
    
    public void toggleActiveWorlds()
    {
        for (ParallelWindow window : _windows.values())
        {
            window.toggleActive();
        }
    }
    
    public void toggleTickingWorlds()
    {
        for (ParallelWindow window : _windows.values())
        {
            window.toggleTicking();
        }
    }
    
    private ParallelLoader createParallelLoader(int worldID)
    {
        // Each world ID may have only one pending load at a time.
        ensure(_loaders.get(worldID) == null, "worldID already exists!");
        ParallelLoader loader = new ParallelLoader(worldID);
        _loaders.put(worldID, loader);
        return loader;
    }
}
