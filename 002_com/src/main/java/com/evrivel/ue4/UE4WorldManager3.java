/*
 * Runs several native parallel worlds side by side on Android, giving each one a TextureView
 * window in a shared FrameLayout with four small control buttons beneath it, plus a row of global
 * buttons to load, duplicate, resize, toggle and kill worlds. initialize registers this object as
 * the UE4.ParallelWorld listener and creates world 0 as the focused main window. Native callbacks
 * such as activation, loading, focus change, pixel frames and kills are posted to the UI thread
 * through runOnUiThread, where they update the windows. Windows are kept in _windows by world ID
 * and pending loads in _loaders, while _focusedWindow and _mainWindow are shared pointers that
 * ensure checks against. forceTerminate must come last: it kills the other worlds, drops the
 * activity and root, and disposes the main window so initialize can run again.
 */
package com.evrivel.ue4;

import android.app.Activity;
import android.graphics.Bitmap;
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
 * Implements the parallel-world listener so native world events reach this object; getSingleton
 * hands out one shared instance.
 */
public class UE4WorldManager3 implements UE4.ParallelWorldListener
{

    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////// UtilityClass ///////////////////////////
    private class Size
    {
        /**
         * Window dimensions in pixels; loadOneWorld reads them from the _sizes table.
         */
        public int width;
        public int height;
        public Size( int _w , int _h)
        {
            width = _w;
            height = _h;
        }
    }

    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////// Parallel Loader /////////////////////////
    public class ParallelLoader
    {
        /**
         * Handed to UE4.ParallelWorld.load; onLoaded passes the same object on every retry, so the
         * draw mode, window size and duplicate flag stay the same across attempts.
         */
        public UE4.ParallelWorld.LoadParameters parameters = new UE4.ParallelWorld.LoadParameters();
        /**
         * World ID this loader belongs to; it is also the key in _loaders.
         */
        public int id = -1;
        /**
         * Index into _mapPaths of the map currently being loaded; onLoaded reads it on success to
         * decide whether the loading panel widget is needed.
         */
        public int pathIndex = 0;
        /**
         * Count of failed loads; once it reaches _mapPaths.length, onLoaded stops retrying and
         * drops the loader.
         */
        public int tries = 0;

        public ParallelLoader( int _id )
        {
            id = _id;
        }
    };

    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////// Parallel Window /////////////////////////////
    public class ParallelWindow extends TextureView implements View.OnClickListener , View.OnFocusChangeListener , View.OnKeyListener , View.OnTouchListener , TextureView.SurfaceTextureListener
    {

        /**
         * Per-window buttons added to _root below this view; destroyButtons removes them from the
         * root and clears the list.
         */
        private java.util.ArrayList<Button> _buttons = new ArrayList<Button>();
        /**
         * Native world ID; 0 marks the main window (see isMain).
         */
        private int _worldID = -1;
        /**
         * Wraps the current SurfaceTexture; it is null before the texture becomes available and
         * after it is destroyed.
         */
        private Surface _surface = null;

        /**
         * True while the native side has not yet received the current _surface through setWindow;
         * submitWindow acts only while it is set, and every surface creation, destruction or
         * resize sets it again.
         */
        private boolean _surfaceDirty = true;
        /**
         * Whether this window's world holds native focus; it decides whether surfaces and input go
         * to the UE4 main-window calls or to the per-world UE4.ParallelWorld calls.
         */
        private boolean _focused = false;
        /**
         * Layout last applied by addOrUpdateView; drawImage reuses it so the image overlay covers
         * exactly the window area.
         */
        private FrameLayout.LayoutParams _layout = null;
        /**
         * Cached geometry: setLayout fills all four fields, and drawRenderTargetAsPixels also
         * overwrites the width and height with the last frame size.
         */
        private int _width;
        private int _height;
        private int _top;
        private int _left;
        /**
         * Placement cursor for the per-window buttons; createButtons resets it to the window's
         * bottom-left corner and each button moves it right by BUTTON_WIDTH.
         */
        private int _btnTop;
        private int _btnLeft;
        public static final int BUTTON_WIDTH = 100;     //!< Button width
        public static final int BUTTON_HEIGHT = 100;    //!< Button height
        /**
         * When false, drawImage does nothing; focus() sets it back to true on the window losing
         * focus and clears it on the window asking for focus.
         */
        public boolean bDrawImage = true;

        /**
         * Overlay that shows bitmap on top of the window; drawImage creates it lazily and
         * destroyImage removes it.
         */
        public ImageView imageView;
        /**
         * Pixel copy filled by drawRenderTargetAsPixels and shown by drawImage.
         */
        public Bitmap bitmap;

        /**
         * Invariant check that most public methods run first: the world ID must be assigned and,
         * unless the manager is terminated, a focused window must be the one recorded in
         * _focusedWindow; a failure throws IllegalStateException through ensure.
         */
        public void verify()
        {
            ensure( _worldID >= 0 );
            if( _focused && !isTerminated() )
            {
                ensure( _focusedWindow == this );
            }
        }

        public int getWorldID() { return _worldID; }
        public Surface getSurface() { return _surface; }

        /**
         * Uses the manager's _activity and _root, so initialize must have set them first. A
         * focused window may only be created while no other window is focused, and it becomes
         * _focusedWindow.
         */
        public ParallelWindow(int worldID , boolean bFocused , FrameLayout.LayoutParams layout )
        {
            super( _activity );
            ensure( worldID >= 0 );
            _worldID = worldID;
            _focused = bFocused;
            if( bFocused )
            {
                ensure( _focusedWindow == null );
                _focusedWindow = this;
            }

            // TextureView Setup
            this.setSurfaceTextureListener( this );
            // Event Setup
            this.setOnClickListener( this );
            this.setOnFocusChangeListener( this );
            this.setOnKeyListener( this );
            this.setOnTouchListener( this );

            // Caches position and size, adds the view to _root and lays out the buttons through
            // addOrUpdateView.
            setLayout( layout );

            // Create Buttons.
            createButtons();

        }

        /**
         * Builds a top-left anchored button at the cursor, adds it to _root and moves the cursor
         * right. For a window at top 0, left 0 and 800 px tall, the four buttons sit at top 800
         * with left margins 0, 100, 200 and 300.
         */
        private Button createButton( String tag , String text , OnClickListener listener )
        {
            Button btn = UE4WorldManager3.this.createButton( tag , text , listener );
            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams( BUTTON_WIDTH , BUTTON_HEIGHT );
            layout.gravity = Gravity.TOP | Gravity.LEFT;
            layout.topMargin = _btnTop;
            layout.leftMargin = _btnLeft;
            UE4WorldManager3.this._root.addView( btn , layout );
            _btnLeft += BUTTON_WIDTH;
            return btn;
        }

        /**
         * Each listener looks the window up again in _windows by world ID, so a click after the
         * window left the map does nothing.
         */
        private void createButtons()
        {
            // The button row starts at the window's bottom edge.
            _btnTop = _top + _height;
            _btnLeft = _left;

            // Button Kill
            _buttons.add( createButton("Kill" + _worldID , "K" , new OnClickListener(){
                @Override
                public void onClick(View arg0) {
                    ParallelWindow PW = UE4WorldManager3.this._windows.get(_worldID);
                    if( PW != null )
                    {
                        PW.kill();
                    }
                }
            }) );

            // Button Focus
            _buttons.add( createButton( "Focus" + _worldID , "F" , new OnClickListener(){
                @Override
                public void onClick( View arg0 )
                {
                    ParallelWindow PW = UE4WorldManager3.this._windows.get(_worldID);
                    if( PW != null )
                    {
                        PW.focus();
                    }
                }
            }) );

            // Button Active
            _buttons.add( createButton( "Active" + _worldID , "A" , new OnClickListener(){
                @Override
                public void onClick(View arg0) {
                    ParallelWindow PW = UE4WorldManager3.this._windows.get(_worldID);
                    if( PW != null )
                    {
                        PW.toggleActive();
                    }
                }
            }) );

            // Button Tick
            _buttons.add( createButton( "Tick" + _worldID , "T" , new OnClickListener(){
                @Override
                public void onClick(View arg0) {
                    ParallelWindow PW = UE4WorldManager3.this._windows.get(_worldID);
                    if( PW != null )
                    {
                        PW.toggleTicking();
                    }
                }
            }) );

        }

        /**
         * Tolerates a null root, which forceTerminate leaves behind; the list is cleared either
         * way.
         */
        private void destroyButtons()
        {
            FrameLayout root = UE4WorldManager3.this._root;
            if( root != null )
                for( Button btn : _buttons )
                    root.removeView( btn );
            _buttons.clear();
        }

        /**
         * Rebuilds the buttons from the current _top, _left and _height so they follow a moved or
         * resized window.
         */
        private void recreateButtons()
        {
            destroyButtons();
            createButtons();
        }

        /**
         * The old image overlay is dropped because its layout would be stale; drawImage recreates
         * it with the new layout on the next frame. The first call adds the view and later calls
         * only update its layout.
         */
        private void addOrUpdateView( FrameLayout.LayoutParams layout )
        {
            destroyImage();
            _layout = layout;

            FrameLayout root = UE4WorldManager3.this._root;
            if( getParent() == null )
            {
                root.addView( this , layout );
            }
            else
            {
                root.updateViewLayout( this , layout );
            }

            recreateButtons();
        }

        /**
         * Clears the bitmap even when no ImageView exists, so the next frame always allocates a
         * new one.
         */
        public void destroyImage()
        {
            if( imageView != null )
            {
                FrameLayout root = UE4WorldManager3.this._root;
                if( root != null )
                {
                    root.removeView( imageView );
                }
                imageView = null;
            }
            bitmap = null;
        }

        /**
         * Shows bitmap over the window; bForce removes and re-adds the ImageView with the current
         * _layout, which also stacks it above views added since. A newly created ImageView always
         * counts as forced. CENTER shows the bitmap unscaled in the middle on a black background.
         */
        public void drawImage( boolean bForce )
        {
            if( UE4WorldManager3.this._activity == null )
                return;
            if( !bDrawImage )
                return;
            if( imageView == null )
            {
                imageView = new ImageView(UE4WorldManager3.this._activity);
                imageView.setScaleType( ImageView.ScaleType.CENTER );
                imageView.setBackgroundColor( 0xff000000 );
                bForce = true;
            }
            else
            {

                if( bForce )
                {

                    FrameLayout root = UE4WorldManager3.this._root;
                    root.removeView( imageView );
                }

            }

            if( bForce )
            {
                // Uses the same LayoutParams object as the window, so the overlay matches its
                // position and size.
                UE4WorldManager3.this._root.addView( imageView , _layout );

            }

            // Runs on every call so fresh pixels appear even when the view is not re-added.
            imageView.setImageBitmap( bitmap );


        }

        /**
         * Removes the buttons, the image and the view itself from the root; onKilled and
         * forceTerminate call it.
         */
        public void dispose()
        {
            destroyButtons();
            destroyImage();
            if( UE4WorldManager3.this._root != null )
            {
                UE4WorldManager3.this._root.removeView( this );
            }
        }

        /**
         * Before asking the native side to move focus, the currently focused window gets image
         * drawing back, and this window drops its image and stops drawing one. If the main window
         * holds focus, its surface is handed over first when it is still pending. The switch is
         * confirmed later through onFocusChanged. When this window is already focused, its flag
         * ends up false.
         */
        public void focus()
        {
            verify();
            _focusedWindow.bDrawImage = true;
            destroyImage();
            bDrawImage = false;
            if( _focusedWindow.isMain() )
                _focusedWindow.submitWindow();
            UE4.ParallelWorld.focus( _worldID );
        }

        /**
         * These wrappers check invariants and then forward the world ID to the native call.
         */
        public void activate() { verify(); UE4.ParallelWorld.activate( _worldID ); }

        public void deactivate() { verify(); UE4.ParallelWorld.deactivate( _worldID ); }

        public void toggleTicking() { verify(); UE4.ParallelWorld.toggleTicking( _worldID ); }

        public void toggleActive() { verify(); UE4.ParallelWorld.toggleActive( _worldID ); }

        /**
         * Hands over the main window's pending surface before the kill; the window itself is
         * disposed later in onKilled.
         */
        public void kill()
        {
            verify();
            if( _mainWindow != null )
                _mainWindow.submitWindow();
            UE4.ParallelWorld.kill( _worldID );
        }

        public void defocus()
        {
            verify();
            UE4.ParallelWorld.defocus( _worldID );
        }

        public int getWindowWidth() { return _width; }
        public int getWindowHeight() { return _height; }
        public int getWindowTop() { return _top; }
        public int getWindowLeft() { return _left; }

        /**
         * Re-applies the cached geometry; addOrUpdateView adds the view back when hideWindow had
         * detached it.
         */
        public void showWindow()
        {
            setPositionAndSize( _top , _left , _width , _height );
        }

        /**
         * Detaches only this view; the buttons and any image overlay stay in the root.
         */
        public void hideWindow()
        {
            FrameLayout root = UE4WorldManager3.this._root;
            if( root != null )
            {
                root.removeView( this );
            }
        }

        /**
         * These setters change only the cached size and never touch the layout;
         * drawRenderTargetAsPixels uses them to track the bitmap size.
         */
        public void setWindowWidth( int width )
        {
            this._width = width;
        }

        public void setWindowHeight( int height )
        {
            this._height = height;
        }

        /**
         * Builds top-left anchored params and applies them through setLayout, which also rebuilds
         * the buttons.
         */
        public void setPositionAndSize( int top , int left , int width , int height )
        {
            FrameLayout.LayoutParams layout = new FrameLayout.
                    LayoutParams(width, height);
            layout.gravity = Gravity.TOP|Gravity.LEFT;
            layout.topMargin = top;
            layout.leftMargin =left;

            setLayout( layout );
        }

        /**
         * Acts only on a real change: the native window is cleared before the view is re-laid out,
         * and the TextureView then reports its new size through its surface callbacks.
         */
        public void resizeWindow( int newWidth , int newHeight )
        {
            verify();
            if( _width != newWidth || _height != newHeight )
            {
                _width = newWidth;
                _height = newHeight;
                UE4.ParallelWorld.clearWindow( _worldID );
                setPositionAndSize( _top , _left, _width , _height );
            }
        }

        /**
         * Copies size and position from the params before attaching, so addOrUpdateView and
         * createButtons see the new values.
         */
        public void setLayout( FrameLayout.LayoutParams layout )
        {
            // Setup size and position.
            _width = layout.width;
            _height = layout.height;
            _top = layout.topMargin;
            _left = layout.leftMargin;

            addOrUpdateView( layout );
        }

        /**
         * Hands the current surface to this world only once per surface; later calls do nothing
         * until a surface callback marks it dirty again.
         */
        public void submitWindow()
        {
            verify();
            if( _surfaceDirty )
            {
                UE4.ParallelWorld.setWindow( _worldID , _surface );
                _surfaceDirty = false;
            }
        }

        /**
         * World 0 is the one initialize creates as the main window.
         */
        public boolean isMain()
        {
            return _worldID == 0;
        }

        /**
         * Called from onFocusChanged; gaining focus also drops the image overlay.
         */
        public void onWorldFocusGained()
        {
            _focused = true;
            destroyImage();
        }

        public void onWorldFocusLost()
        {
            _focused = false;
        }

        ////////////////////////////////////////////////////////////////
        ////////////////////////////////////////////////////////////////

        @Override
        public ParallelWindow clone()
        {
            // Builds a new unfocused window for the same world at the next slot from createLayout,
            // with this window's size.
            return new ParallelWindow( _worldID , false , createLayout( _width , _height ) );
        }

        ////////////////////////////////////////////////////////////////
        ////////////////////////////////////////////////////////////////

        @Override
        public void onClick(View view)
        {
        }

        ////////////////////////////////////////////////////////////////
        ////////////////////////////////////////////////////////////////

        @Override
        public void onFocusChange(View view, boolean bStatus)
        {
        }

        ////////////////////////////////////////////////////////////////
        ////////////////////////////////////////////////////////////////

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent)
        {
            // Key events are not consumed here; onKeyDown does the forwarding.
            return false;
        }

        ////////////////////////////////////////////////////////////////
        ////////////////////////////////////////////////////////////////

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent)
        {
            // A focused window forwards the touch to UE4.inputEvent and consumes it. An unfocused
            // window instead requests focus and returns false, and later touches are forwarded
            // once onFocusChanged has set _focused.
            verify();
            if( _focused )
            {
                UE4.inputEvent( motionEvent );
                return true;
            }
            else
            {
                this.focus();
                return false;
            }
        }

        ////////////////////////////////////////////////////////////////
        ////////////////////////////////////////////////////////////////

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // The focused window gives its surface to UE4.initWindow and stays dirty, so
            // submitWindow can later hand it to the per-world API. An unfocused window gives it
            // straight to setWindow and clears the flag. Every unfocused window then requests
            // focus as soon as its surface exists.
            verify();
            _surfaceDirty = true;
            _surface = new Surface(surface);

            if( _focused )
            {
                UE4.initWindow( _surface );
            }
            else
            {
                UE4.ParallelWorld.setWindow( _worldID , _surface );
                _surfaceDirty = false;
            }
            if( !_focused )
                this.focus();
            if( this.isMain() )
                log( "Main window's surface is created." );
        }

        ////////////////////////////////////////////////////////////////
        ////////////////////////////////////////////////////////////////

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Unless the manager is terminated, an unfocused world's window is cleared on the
            // native side, and the Surface is released afterwards. Returning true lets the
            // TextureView release the SurfaceTexture itself.
            verify();
            if( _focused )
            {
                UE4.terminateWindow(_surface);
            }
            else
            {
                if( !isTerminated() )
                {
                    UE4.ParallelWorld.clearWindow( _worldID );
                }
            }
            _surfaceDirty = true;
            if( _surface != null )
                _surface.release();
            _surface = null;
            if( this.isMain() )
                log( "Main window's surface is destroyed." );
            return true;
        }

        ////////////////////////////////////////////////////////////////
        ////////////////////////////////////////////////////////////////

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            // A new Surface wraps the resized texture and is handed over first; the old one is
            // released only afterwards, so the native side is never left with a released surface.
            verify();
            _surfaceDirty = true;
            Surface oldSurface = _surface;
            _surface = new Surface(surface);
            if( _focused )
            {
                UE4.resizeWindow( _surface );
            }
            else
            {
                UE4.ParallelWorld.resizeWindow( _worldID , _surface , width , height );
                _surfaceDirty = false;
            }
            if( oldSurface != null )
                oldSurface.release();
        }

        ////////////////////////////////////////////////////////////////
        ////////////////////////////////////////////////////////////////

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }

        ////////////////////////////////////////////////////////////////
        ////////////////////////////////////////////////////////////////

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event)
        {
            // Forwards the key to UE4 only while focused, and still passes it on for the view's
            // default handling.
            this.verify();
            if( _focused )
                UE4.inputEvent(event);
            return super.onKeyDown(keyCode, event);
        }
    };

    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////

    ParallelWindow _clonedWindow = null;
    /**
     * One-shot start position for the next createLayout call; -1 means unset, and killAll sets it
     * to the right of the main window.
     */
    public int initialTop = -1;
    public int initialLeft = -1;

    @Override
    public boolean canDrawRenderTarget( final int worldID, final int drawMode )
    {
        // The flag is returned to the caller at once; the posted task then drops that world's
        // image if drawing is not allowed when it runs.
        runOnUiThread( new Runnable()
        {
            ///////////////////////////////////////////////////////////////////

            @Override
            public void run()
            {
                ParallelWindow PW = _windows.get( worldID );
                // Drop the image if render targets may not be drawn.
                if( PW != null && !bCanDrawRenderTarget )
                {
                    PW.destroyImage();
                }
            }

        });
        return bCanDrawRenderTarget;
    }

    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    public void runOnUiThread( Runnable action )
    {
        // With no activity, which is the state after forceTerminate, the action is dropped, so
        // callbacks that arrive after termination do nothing.
        if( _activity != null )
        {
            _activity.runOnUiThread(action);
        }
    }

    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    private ParallelLoader createParallelLoader( int worldID )
    {
        // Only one loader per world ID may exist; a duplicate throws.
        ensure( _loaders.get(worldID) == null , "worldID already exists!" );
        com.evrivel.ue4.UE4WorldManager3.ParallelLoader PL = new ParallelLoader( worldID );
        _loaders.put( worldID , PL );
        return PL;
    }

    @Override
    public void drawRenderTargetAsFramebuffer( int worldID , int drawMode , int width , int height )
    {
        // Posts an empty task; no framebuffer drawing happens here.
        runOnUiThread( new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void drawRenderTargetAsPixels( final int worldID , byte[] pixels , int width , int height )
    {
        // The bitmap copy runs on the calling thread and only the view update is posted. pixels
        // must hold width*height*4 bytes in ARGB_8888 order, because copyPixelsFromBuffer throws
        // if the buffer is too small.
        ParallelWindow PW = _windows.get( worldID );
        if( PW == null )
            return;
        // Recreate the bitmap when the size changed or none exists yet.
        Bitmap bmp = PW.bitmap;
        // Example: with a cached 300x500 size and an existing bitmap, a 300x500 frame reuses the
        // bitmap; a 250x400 frame allocates a new one and forces the overlay to be re-added.
        final boolean bChanged = !( PW.getWindowWidth() == width && PW.getWindowHeight() == height && bmp != null );
        // From here on the cached size follows the last frame rather than the view layout.
        PW.setWindowWidth( width );
        PW.setWindowHeight( height );
        if( bChanged )
        {
            bmp = Bitmap.createBitmap( width , height , Bitmap.Config.ARGB_8888 );
            PW.bitmap = bmp;
        }
        bmp.copyPixelsFromBuffer( ByteBuffer.wrap( pixels ) );
        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                ParallelWindow W = _windows.get( worldID );
                if( W != null )
                {
                    // bChanged makes drawImage re-add the ImageView.
                    W.drawImage( bChanged );
                }
            }
        });
    }

    /**
     * Disposes the window and removes it from _windows; a world ID with no window is ignored.
     */
    public void onKilled( final int worldID )
    {
        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                log("World: " + worldID + " onKilled");
                ParallelWindow PW = _windows.get( worldID );
                if( PW != null )
                {
                    PW.dispose();
                    _windows.remove( worldID );
                }
            }

        });
    }

    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    public void onInited( final int worldID )
    {
        // Hands the ready world its surface if that surface has not yet been submitted.
        runOnUiThread( new Runnable()
        {
            ///////////////////////////////////////////////////////////////////

            @Override
            public void run()
            {
                log( "World: " + worldID + " onInited" );
                ParallelWindow PW = _windows.get( worldID );
                if( PW != null )
                {
                    PW.submitWindow();
                }
            }

            ///////////////////////////////////////////////////////////////////

        });

    }

    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    public void onFocusChanged( final int oldWorldID, final int newWorldID )
    {
        // Checks that the old world matches the recorded focus and that the new world has a
        // window, throwing otherwise. It then swaps the focus flags and moves _focusedWindow, and
        // after termination it returns without doing anything.
        runOnUiThread( new Runnable()
        {
            ///////////////////////////////////////////////////////////////////

            @Override
            public void run()
            {
                if( _activity == null )
                    return;
                log( "World onFocusChanged from WorldID: " + oldWorldID + " to WorldID: " + newWorldID );
                ParallelWindow oldW = _focusedWindow;
                ensure( oldW != null , "FocusedWindow must exist.");
                ensure( oldW.getWorldID() == oldWorldID );
                ensure( oldW == _windows.get( oldWorldID ) );
                ParallelWindow newW = _windows.get( newWorldID );
                ensure( newW != null , "NonFocused ParallelLoader must exist." );
                ensure( newW.getWorldID() == newWorldID );

                oldW.onWorldFocusLost();
                newW.onWorldFocusGained();

                // Moved only after both flags are updated, so later verify calls on either window
                // find a consistent state.
                _focusedWindow = newW;

                // When focus changed, reset the old world's draw mode.
                UE4.ParallelWorld.setDrawMode( oldWorldID , DEFAULT_DRAW_MODE );
            }

            ///////////////////////////////////////////////////////////////////

        });
    }

    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    public void onLoaded( final int worldID, final boolean bSucceeded )
    {
        // A failure retries with the next map from the shared rotation. The rotation is also
        // advanced by other loads, so the retried map need not follow this loader's previous one.
        runOnUiThread
        (
            new Runnable()
            {
                ///////////////////////////////////////////////////////////////////

                @Override
                public void run()
                {
                    ParallelLoader PL = _loaders.get( worldID );
                    if( PL == null )
                        return;

                    if( bSucceeded == false )
                    {
                        // Try the loading again until the loading times equals to the map path count
                        PL.tries++;
                        // With 13 map entries, the 13th failure makes tries 13, which is not below
                        // 13, so at most 13 attempts run before the loader is dropped.
                        if( PL.tries < _mapPaths.length )
                        {
                            PL.pathIndex = getMapPathIndex();
                            // Reuses the same world ID and parameters for the new map.
                            UE4.ParallelWorld.load( PL.id, _mapPaths[PL.pathIndex], PL.parameters );
                            // Keep the loader while retrying.
                            return;
                        }
                    }
                    else
                    {
                        // The empty map gets the loading panel widget.
                        if(  _mapPaths[ PL.pathIndex ] == EMPTY_MAP_PATH )
                        {
                            // Uses the widget asset path as given.
                            UE4.ParallelWorld.createWidget(worldID, "/Game/CMShow/GitCMShow/UI/Loading/LoadingPanel");
                        }
                    }

                    // Reached after a success or after the final failed attempt; a pending retry
                    // returns earlier and keeps the loader.
                    _loaders.remove( PL.id );
                }

        });
    }

    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    public void onNativeWindowChanged( final int worldID )
    {
        // Only logs; the window and surface stay as they are.
        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                log("World: " + worldID + " onNativeWindowChanged");
            }

        });
    }

    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    public FrameLayout.LayoutParams createLayout( int width , int height )
    {
        // A pending start position from killAll replaces the cursor once and is then reset to -1,
        // so later calls continue from the cursor.
        if( initialTop != -1 && initialLeft != -1 )
        {
            _top = initialTop;
            _left = initialLeft;
            initialTop = -1;
            initialLeft = -1;
        }

        // Setup Layout.
        FrameLayout.LayoutParams layout = new FrameLayout.
                LayoutParams(width, height);
        layout.gravity = Gravity.TOP|Gravity.LEFT;

        // Determine Position in the screen.
        if( _left + width > getScreenWidth() + 100 )
        {
            // A new row starts when the window would end more than 100 px past the right edge, and
            // the row drops by the largest step recorded in the current row. Example on a
            // 1080x1920 screen: after 600x800 at left 0 and 300x500 at left 600, _left is 900 and
            // _heightstep is 900, so a 400x600 window gives 1300 > 1180 and goes to top 900, left
            // 0.
            _left = 0;
            _top += _heightstep;
            _heightstep = 0;
        }
        if( _top + height > getScreenHeight() + 100 )
        {
            // If the window would end more than 100 px below the screen, placement starts again at
            // the top-left, over earlier windows.
            _left = 0;
            _top = 0;
            _heightstep = 0;
        }

        // Layout Position.
        layout.topMargin = _top;
        layout.leftMargin = _left;

        // Moves the cursor past this window for the next call in the same row.
        _left += width;
        // The row step is the tallest window so far plus 100 px, which leaves room for the 100 px
        // button row under each window.
        if( _heightstep < height + 100 )
            _heightstep = height + 100;
        return layout;
    }

    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    public boolean hasWindow( int worldID )
    {
        // True only while the world still has a window in _windows.
        return _windows.get( worldID ) != null;
    }

    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    private void initButton_Duplicate()
    {
        // Duplicate World.
        Button btn = createButton("DupButton" , "Duplicate", new View.OnClickListener() {
            @Override
            public void onClick(View arg0)
            {
               // Marks the load with bDuplicateOnLoad.
               loadOneWorld( true );
            }
        });
        // Global buttons are 200x200 and anchored bottom-right: Load, Kill, Resize, Active and
        // Tick sit at bottom margin 100 with right margins 0, 200, 400, 600 and 800, and Duplicate
        // sits above Load at bottom margin 300.
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(200,200);
        layout.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        layout.bottomMargin = 100 * 3;
        layout.rightMargin = 0;
        _root.addView( btn , layout );
    }
    private void initButton_Load()
    {
        // Load One Window.
        Button btn = createButton("LoadButton" , "Load", new View.OnClickListener() {
            @Override
            public void onClick(View arg0)
            {
                // Plain load into a new world, without duplication.
                loadOneWorld( false );
            }
        });
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(200,200);
        layout.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        layout.bottomMargin = 100;
        layout.rightMargin = 0;
        _root.addView( btn , layout );
    }

    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    private void initButton_Kill()
    {
        Button btn = createButton("KillButton" , "Kill", new View.OnClickListener() {
            @Override
            public void onClick(View arg0)
            {
                // Kills every world except the main one and resets window placement.
                killAll();
            }
        });
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(200,200);
        layout.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        layout.bottomMargin = 100;
        layout.rightMargin = 200;
        _root.addView( btn , layout );
    }

    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    private void initButton_Resize()
    {
        // Resize
        Button btn = createButton("ResizeButton" , "Resize", new View.OnClickListener() {
            @Override
            public void onClick(View arg0)
            {
                // Shrinks every window, the main one included.
                resizeWindows();
            }
        });
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(200,200);
        layout.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        layout.bottomMargin = 100;
        layout.rightMargin = 400;
        _root.addView( btn , layout );
    }

    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    private void initButton_Active()
    {
        Button btn = createButton( "ActiveButton" , "Active" , new View.OnClickListener() {
            @Override
            public void onClick(View arg0)
            {
                // Forwards the toggle to every window's world.
                toggleActiveWorlds();
            }
        } );
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams( 200 , 200 );
        layout.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        layout.bottomMargin = 100;
        layout.rightMargin = 600;
        _root.addView( btn , layout );
    }

    private void initButton_Tick()
    {
        Button btn = createButton( "TickButton" , "Tick" , new View.OnClickListener() {
            public void onClick(View arg0)
            {
                // Forwards the ticking toggle to every window's world.
                toggleTickingWorlds();
            }
        } );
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams( 200 , 200 );
        layout.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        layout.bottomMargin = 100;
        layout.rightMargin = 800;
        _root.addView( btn , layout );
    }

    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    private void initButtons()
    {
        // Each call adds one button to _root at a fixed position; initialize calls this once,
        // after the main window exists.
        initButton_Duplicate();
        initButton_Load();
        initButton_Kill();
        initButton_Resize();
        initButton_Active();
        initButton_Tick();
    }

    public static UE4WorldManager3 getSingleton()
    {
        // Creates the shared instance on first use; initialize must still be called with an
        // activity and a root before anything else.
        if( _singleton == null )
            _singleton = new UE4WorldManager3();
        return _singleton;
    }

    ///////////////////////////////////////////////////////////////////////////
    public static void log( String info )
    {
        // Prefixes every message so this manager's output can be told apart in the debug log.
        UE4.Log.debug("UE4WorldManager -> " + info );
    }

    ///////////////////////////////////////////////////////////////////////////
    public static void ensure( boolean ok , String message)
    {
        // Every invariant check in this class comes through here; a failure throws
        // IllegalStateException with the message.
        if (!ok) {
            throw new IllegalStateException("Assertion Failed! Message: " + message);
        }
    }

    public static void ensure( boolean ok )
    {
        // Checks without their own message report "Unknown".
        ensure( ok , "Unknown" );
    }
    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    public int getScreenWidth()
    {
        // Reads the default display's metrics through _activity, so it and createLayout need a
        // live activity.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        _activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        return displaymetrics.widthPixels;
    }

    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    public int getScreenHeight() //In pixels
    {
        // Same as getScreenWidth, but for height; createLayout uses it to wrap back to the top.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        _activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        return displaymetrics.heightPixels;
    }

    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    static final String EMPTY_MAP_PATH = "/Game/CMShow/Maps/EmptyMap";
    /**
     * getMapPathIndex cycles through these entries. The EMPTY_MAP_PATH entry is the constant
     * itself, which onLoaded compares against by identity.
     */
    private String[] _mapPaths;
    {
        {
            _mapPaths = new String[]{
                    "/Game/CMShow/ParallelWorld/Maps/Hello_Startup",
                    "/Game/CMShow/ParallelWorld/Maps/Actors_SecondaryWorld",
                    EMPTY_MAP_PATH ,
                    "/Game/CMShow/Maps/AvatarShow/Map_AvatarShow_Main_Dark" ,
                    "/Game/CMShow/Maps/AvatarShow/AvatarMain_test" ,
                    "/Game/CMShow/Maps/AvatarShow/Map_AvatarShow_Main_New" ,
                    "/Game/CMShow/Maps/AvatarMain",
                    "/Game/CMShow/Maps/LimiShow",
                    "/Game/CMShow/Maps/Portrait" ,
                    "/Game/CMShow/Maps/QZoneMap" ,
                    "/Game/CMShow/Maps/AvatarMain_QZoneMap" ,
                    "/Game/CMShow/Maps/AvatarShow/Map_AvatarShow_Transparent" ,
                    "/Game/CMShow/Maps/AvatarShow/Map_AvatarShow_Expression",
            };
        }
    }

    /**
     * loadOneWorld takes window sizes from here in turn through _sizei.
     */
    private Size[] _sizes;
    {
        {
            _sizes = new Size[]{
                    new Size( 300 , 500 ) ,
                    new Size( 400 , 600 ) ,
                    new Size( 500 , 700 ) ,
                    new Size( 600 , 700 ) ,
            };
        }
    }

    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    @Override
    public void onActivated( final int worldID , final boolean bFocused, final int windowWidth , final int windowHeight )
    {
        // For the focused world only the draw mode is set to 1 and no window changes. An unfocused
        // world gets a new window at the next layout slot on its first activation, or its hidden
        // window is shown again.
        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                log("World: " + worldID + " onActivated");
                if( bFocused )
                {
                    ensure( _focusedWindow.getWorldID() == worldID );
                    UE4.ParallelWorld.setDrawMode( worldID , 1 );
                    return;
                }
                ParallelWindow PW = _windows.get( worldID );
                if( PW == null )
                {
                    // The new view's surface callbacks later hand the surface to this world and
                    // request focus.
                    PW = new ParallelWindow( worldID , false , createLayout( windowWidth , windowHeight ) );
                    _windows.put( worldID , PW );
                }
                else
                {
                    PW.showWindow();
                }
            }

        });
    }

    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    @Override
    public void onDeactivated( final int worldID )
    {
        // Hides the window but keeps it in _windows, so onActivated can show it again.
        runOnUiThread( new Runnable() {
            @Override
            public void run()
            {
                log("World: " + worldID + " onDeactivated");
                ParallelWindow PW = _windows.get( worldID );
                if( PW != null )
                {
                    PW.hideWindow();
                }
            }

        });
    }

    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    @Override
    public void onDrawModeChanged( final int worldID , final int oldDrawMode , final int newDrawMode )
    {
        // Only logs the transition.
        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                log("World: " + worldID + " onDrawModeChanged from " + oldDrawMode + " to " + newDrawMode );
            }

        });
    }

    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    private ParallelWindow _focusedWindow;
    /**
     * World 0's window; killAll skips it and forceTerminate disposes it.
     */
    private ParallelWindow _mainWindow;                         //!< Main Window
    /**
     * Set only by forceTerminate. While it is set, verify skips its focus check, killAll clears
     * world 0's window and onSurfaceTextureDestroyed skips clearWindow.
     */
    private boolean _terminated = false;
    private FrameLayout _root;                                  //!< Root Layout
    private Activity _activity;                                 //!< Activity
    /**
     * Written by loadOneWorld and read and pruned by the onLoaded task, both on the UI thread when
     * called from the buttons.
     */
    private Map<Integer,ParallelLoader> _loaders = new HashMap<Integer,ParallelLoader>(); //!< ParallelLoader Container.
    /**
     * Also read by drawRenderTargetAsPixels on its calling thread, which is why it is concurrent.
     */
    private Map<Integer,ParallelWindow> _windows = new ConcurrentHashMap<Integer,ParallelWindow>(); //!< Container of active Windows.
    private static UE4WorldManager3 _singleton = null;          //!< Singleton
    /**
     * Placement cursor shared by all createLayout calls: next top, next left and the height step
     * of the current row; killAll resets all three.
     */
    private int _top = 0;
    private int _left = 0;
    private int _heightstep = 0;

    /**
     * Given to every new load and restored on a world when it loses focus.
     */
    public static final int DEFAULT_DRAW_MODE = 1;

    /**
     * Answer returned by canDrawRenderTarget; when false, that world's image overlay is removed.
     */
    public boolean bCanDrawRenderTarget = true;

    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    public UE4WorldManager3()
    {
        // The object does nothing until initialize gives it an activity and a root.
        _terminated = false;
        return;
    }

    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    public void initialize( Activity activity , FrameLayout rootLayout )
    {
        // The root and activity must be set before any ParallelWindow is built, because its
        // constructor uses both. The ensure checks require that no windows remain from an earlier
        // run, which forceTerminate guarantees by nulling them.
        _terminated = false;
        _root = rootLayout;
        _activity = activity;
        UE4.ParallelWorld.listener = this;
        ensure( _focusedWindow == null );
        ensure( _mainWindow == null );

        // The main window is 600x800 at the first layout slot, or at the start position left by
        // killAll.
        _focusedWindow = new ParallelWindow( 0 , true , createLayout( 600 , 800 ) );
        _mainWindow = _focusedWindow;
        _windows.put( _mainWindow.getWorldID() , _mainWindow );
        // Create all the control buttons.
        initButtons();
    }

    public boolean isTerminated()
    {
        return _terminated;
    }

    /**
     * Builds a blue button with white text and stores the tag on it; callers supply the
     * LayoutParams and add it to the root.
     */
    public Button createButton( String tag , String text , View.OnClickListener listener )
    {
        Button btn = new Button( _activity );
        btn.setTag( tag );
        final int BUTTON_HEIGHT = 200;
        final int BUTTON_WIDTH = 300;
        btn.setWidth( BUTTON_WIDTH );
        btn.setHeight( BUTTON_HEIGHT );
        btn.setBackgroundColor( 0xff0000ff );
        btn.setText( text );
        btn.setTextColor( 0xffffffff );
        btn.setTextSize(15);
        btn.setOnClickListener( listener );
        return btn;
    }

    public void loadOneWorld( boolean bDuplicateOnly )
    {
        // The loader is registered before load so that onLoaded can find it. Sizes rotate per
        // call: 300x500, 400x600, 500x700, 600x700, then 300x500 again.
        int worldID = UE4.ParallelWorld.create();
        ParallelLoader PL = createParallelLoader( worldID );
        PL.pathIndex = getMapPathIndex();
        UE4.ParallelWorld.LoadParameters LP = PL.parameters;
        LP.drawMode = DEFAULT_DRAW_MODE;
        LP.windowWidth = _sizes[_sizei].width;
        LP.windowHeight = _sizes[_sizei].height;
        LP.bDuplicateOnLoad = bDuplicateOnly;
        UE4.ParallelWorld.load( worldID , _mapPaths[PL.pathIndex] , LP );

        // Moves to the next entry of _sizes, wrapping to 0 after the last.
        _sizei = ( _sizei + 1 ) % _sizes.length;
    }

    private int _sizei = 0;
    /**
     * Goes through every window, the main one included; each real change clears that world's
     * native window before the re-layout.
     */
    public void   resizeWindows()
    {
        // Each window shrinks by 50 px in width and 100 px in height; a result of zero or less
        // becomes 50 or 100. For example, 300x500 becomes 250x400, and a width of 40 becomes 50.
        for( ParallelWindow p : _windows.values() )
        {
            p.resizeWindow( (p.getWindowWidth() - 50 > 0)? (p.getWindowWidth() - 50) : 50 ,
                    (p.getWindowHeight() - 100 > 0)? (p.getWindowHeight() - 100) : 100 );
        }
    }

    private int _pathi = 0;
    /**
     * Returns the current index and advances it: 0, 1, ... 12, then 0 again with 13 entries.
     * loadOneWorld and onLoaded retries share this counter.
     */
    public int getMapPathIndex()
    {
        int ret = _pathi;
        _pathi = ( _pathi + 1 ) % _mapPaths.length;
        return ret;
    }

    /**
     * Applies to every window, the main one included.
     */
    public void toggleActiveWorlds()
    {
        for( ParallelWindow p : _windows.values() )
            p.toggleActive();
    }

    public void toggleTickingWorlds()
    {
        for( ParallelWindow p : _windows.values() )
            p.toggleTicking();
    }

    public void killAll()
    {
        // We create a copy as windows[] will be modifying during Destroy-loop
        java.util.ArrayList<ParallelWindow> W = new ArrayList<ParallelWindow>();
        W.addAll( _windows.values() );

        // Destroy All Windows and WorldIDs.
        for( ParallelWindow p : W )
        {
            // The main world is never killed here; every other world has its native window cleared
            // and then a kill requested, and each window is removed later in onKilled.
            if( p == _mainWindow ) continue;
            UE4.ParallelWorld.clearWindow( p.getWorldID() );
            p.kill();
        }

        if( _terminated )
        {
            // After termination, world 0's native window is cleared as well.
            UE4.ParallelWorld.clearWindow( 0 );
        }

        // Resets the placement and both rotations, so the next loads start again with the first
        // size and the first map.
        _heightstep = 0;
        _left = 0;
        _top = 0;
        _sizei = 0;
        _pathi = 0;

        // The next window starts at the main window's top, just right of it; a main window at left
        // 0 that is 600 px wide gives left 600.
        initialTop = _mainWindow.getWindowTop();
        initialLeft = _mainWindow.getWindowLeft() + _mainWindow.getWindowWidth();
    }

    public int getFocusedWorldID()
    {
        return UE4.ParallelWorld.getFocusedID();
    }

    public void terminate( Activity activity )
    {
        // Only the activity given to initialize can end the session; a call from any other
        // activity does nothing.
        if( _activity == activity )
            forceTerminate();
    }

    public void forceTerminate()
    {
        // Set first so that killAll and the surface callbacks take their terminated paths; killAll
        // still needs _mainWindow, so that pointer is cleared last.
        _terminated = true;
        killAll();
        _activity = null;
        _root = null;
        _mainWindow.dispose();
        _mainWindow = null;
        _focusedWindow = null;
    }
}
