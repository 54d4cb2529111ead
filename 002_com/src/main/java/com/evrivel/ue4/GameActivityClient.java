/*
 * Hosts the engine in an activity by rendering into a TextureView subclass rather than a
 * full-window surface, so its layout can be shrunk and restored at runtime. onCreate builds a
 * FrameLayout that holds the render view and two test buttons anchored at the bottom right, then
 * creates the UE4Service and registers itself with GameActivityBase. Lifecycle callbacks forward
 * to the service (pause, resume, stop) and to UE4 (start, back). The inner view wraps each
 * SurfaceTexture it receives in a Surface and passes it to the service for init, resize and
 * terminate, and it forwards key and touch events to the service.
 */
package com.evrivel.ue4;

import android.app.Activity;
import android.graphics.Color;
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

public class GameActivityClient extends Activity
{
    private static final String TAG = "GameActivityClient";
    
    // Client layout.
    public final int WIDTH = 350;
    public final int HEIGHT = 100;
    /**
     * Each stride is larger than the button size (10 px wider, 5 px taller), which leaves a gap
     * between grid cells; for example, column 1 sits 360 px from the right edge.
     */
    public final int STRIDE_WIDTH = 360;
    public final int STRIDE_HEIGHT = 105;
    
    // Screen resolution.
    private int _width;
    /**
     * Read once in initUI from the display metrics. They size the root layout and are halved when
     * the render view is shrunk.
     */
    private int _height;
    
    /**
     * Whether the view is shrinked currently (to 1/4). 
     */
    private boolean _shrinked;
    
    // UI.
    private FrameLayout _rootView;
    private ClientView _UE4View;
    
    // Services.
    private UE4Service _UE4Service;

    // Buttons.
    Button _PauseResumeEngineBtn;

    /**
     * Resize goes in the bottom-right corner (row 0, column 0), and Pause/Resume goes one stride
     * to its left (column 1).
     */
    private void addTests()
    {
        addTest_ResizeWindow(0, 0);
        addTest_PauseResumeEngine(0, 1);
    }
    
    /**
     * Implementation of Test - Pause/Resume engine.
     */
    private void addTest_PauseResumeEngine(int row, int column)
    {
        // The label starts as "Pause", but the click picks its action from UE4.engineActive at
        // that moment, not from the label.
        _PauseResumeEngineBtn = createTestButton("PauseResumeEngineBtn", "Pause", new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Pause/resume calls are made from the dedicated thread.
                UE4.runOnDedicatedThread(new Runnable() {

                    @Override
                    public void run()
                    {
                        // Pause/Resume engine.
                        if (UE4.engineActive)
                        {
                            // ensure checks that the engine flag really flipped after the call.
                            UE4.pauseEngine(_UE4Service);
                            UE4.ensure(!UE4.engineActive);
                        }
                        else
                        {
                            UE4.resumeEngine(_UE4Service);
                            UE4.ensure(UE4.engineActive);
                        }
                        
                        // Update UI to reflect the new state.
                        UE4.runOnUiThread(new Runnable() {
                            @Override
                            public void run()
                            {
                                // Views may only be changed on the UI thread, so the label is set
                                // there. It reads engineActive after the toggle has run.
                                _PauseResumeEngineBtn.setText(UE4.engineActive ? "Pause" : "Resume");
                            }
                        });
                        
                    }
                });
                
            }});
        _rootView.addView(_PauseResumeEngineBtn, createLayoutParams(row, column));
    }

    private void addTest_ResizeWindow(int row, int column)
    {
        Button b = createTestButton("ResizeButton", "Resize", new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Toggle shrinking state.
                _shrinked = !_shrinked;
                
                // Resize.
                ViewGroup.LayoutParams parems = _UE4View.getLayoutParams();
                // Example: on a 1080x1920 screen the shrunk view is 540x960, each side halved by
                // the shift, so it covers a quarter of the area.
                if (_shrinked)
                {
                    parems.width = _width >> 1;
                    parems.height = _height >> 1;
                } 
                else
                {
                    parems.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    parems.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                
                // Applying the params relayouts the TextureView, and the size change reaches
                // onSurfaceTextureSizeChanged below, which hands the service a new Surface.
                _UE4View.setLayoutParams(parems);
            }});
        _rootView.addView(b, createLayoutParams(row, column));
    }
    
    /**
     * Create test button.
     * @param name set as TAG for search ease (in hierarchy viewer).
     * @param displayText Text to be displayed.
     * @param clicker the on_click handler.
     * @return The constructed button.
     */
    private Button createTestButton(String name, String displayText, View.OnClickListener clicker)
    {
        Button b = new Button(this);
        b.setTag(name);
        b.setWidth(300); 
        b.setHeight(200);
        b.setBackgroundColor(Color.BLUE);
        b.setText(displayText);
        b.setTextColor(Color.WHITE);
        b.setTextSize(15);
        b.setOnClickListener(clicker);
        
        return b;
    }
    
    public static int getScreenHeight(Activity activity)
    {
        // Each getter fills its own DisplayMetrics from the default display, so width and height
        // come from two separate queries.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
    
    public static int getScreenWidth(Activity activity)
    {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
    
    /**
     * UE4 is rendered to texture, so that we can manipulate the texture view layout.
     */
    private void initTextureView()
    {
        // World index 0 is passed, and the view fills its parent. _shrinked is reset so the first
        // Resize click shrinks the view.
        _UE4View = new ClientView(this, 0);
        _rootView.addView(_UE4View, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        _shrinked = false;
    }
    
    private void initUI()
    {
        // Build UI hierarchy.
        _rootView = new FrameLayout(this);
        _width = getScreenWidth(this);
        _height = getScreenHeight(this);
        // The root is sized to the measured screen pixels rather than MATCH_PARENT.
        setContentView(_rootView, new FrameLayout.LayoutParams(_width, _height));
        
        // FrameLayout draws later children above earlier ones, so the render view is added first
        // and the buttons appear on top of it.
        initTextureView();
        addTests();
    }

    /**
     * Layout the button in a grid anchored at the bottom right corner.
     * @param row offset upwards, in button strides.
     * @param column offset leftwards, in button strides.
     * @return The layout parameters.
     */
    public FrameLayout.LayoutParams createLayoutParams(int row, int column)
    {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(WIDTH, HEIGHT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Example: row 0, column 1 gives a bottom margin of 0 and a right margin of 360.
        params.bottomMargin = row * STRIDE_HEIGHT;
        params.rightMargin = column * STRIDE_WIDTH;
        
        return params;
    }
    
    public UE4Service getUE4Service()
    {
        return _UE4Service;
    }
    
    @Override
    public void onBackPressed()
    {
        // UE4 is told first; the default handling that follows finishes the activity.
        UE4.backPressed();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Log.d(TAG, "onCreate Begin");

        super.onCreate(savedInstanceState);

        // The UI is built before the service exists. The service created below is used by every
        // later lifecycle callback and by the render view's callbacks.
        initUI();

        // Setup client service.
        _UE4Service = new UE4Service(this);
        _UE4Service.onCreate();

        // Register this activity with the base.
        GameActivityBase.clientActivity =  this;
        
        Bundle bundle = getIntent().getExtras();
        // Extras are optional. Avatar show is entered only when the key is present, using its int
        // value.
        if (null != bundle && bundle.containsKey(UE4.AVATAR_VIEW_TYPE_KEY)) {
            int avatarInput = bundle.getInt(UE4.AVATAR_VIEW_TYPE_KEY);
            UE4.enterAvatarShow(avatarInput);
        }
        
        Log.d(TAG, "onCreate End");
    }

    @Override
    protected void onDestroy()
    {
        Log.d(TAG, "onDestroy Begin");
        super.onDestroy();
        Log.d(TAG, "onDestroy End");
    }

    @Override
    protected void onPause()
    {
        Log.d(TAG, "onPause Begin");
        super.onPause();

        _UE4Service.onPause();
        
        Log.d(TAG, "onPause End");
    }

    @Override
    protected void onResume()
    {
        Log.d(TAG, "onResume Begin");
        super.onResume();
        
        // Passes whatever surface the view holds now, which is null until
        // onSurfaceTextureAvailable has run.
        _UE4Service.onResume(_UE4View.getSurface());
        Log.d(TAG, "onResume End");
    }

    @Override
    public void onStart()
    {
        Log.d(TAG, "onStart Begin");
        super.onStart();

        // The engine start is requested on every onStart, not just the first.
        UE4.startEngine(this);

        Log.d(TAG, "onStart End");
    }

    @Override
    protected void onStop()
    {
        Log.d(TAG, "onStop Begin");
        super.onStop();
        // The service stops only after the framework stop has completed.
        _UE4Service.onStop();
        Log.d(TAG, "onStop End");
    }

    public class ClientView extends TextureView
            implements TextureView.SurfaceTextureListener, 
            View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, View.OnTouchListener {

        private static final int DEFAULT_FPS = 30;

        private int currentWorldID = -1;

        private boolean mEnterAvatarShow = false;

        private GameActivityClient _client;
        private Surface _surface;

        public ClientView(GameActivityClient activity, int activeWorldIndex)
        {
            super(activity);
            this.setSurfaceTextureListener(this);
            this.setOnClickListener(this);
            this.setOnFocusChangeListener(this);
            this.setOnKeyListener(this);
            this.setOnTouchListener(this);
            // A non-opaque texture lets whatever is behind the view show through transparent
            // pixels.
            this.setOpaque(false);
            
            currentWorldID = activeWorldIndex;
            _client = activity;
        }

        public Surface getSurface()
        {
            return this._surface;
        }

        @Override
        public void onClick(View v)
        {
            //Empty
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            // Empty
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event)
        {
            // Forward input!
            _client.getUE4Service().onInputEvent(event);
            // Returning true consumes every key event, so no default key handling runs for this
            // view.
            return true;
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
        {
            // The Surface is kept in the field so that later resize, destroy and getSurface calls
            // all refer to the same object.
            this._surface = new Surface(surface);
            _client.getUE4Service().onInitWindow(_surface);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
        {
            // The service is told to drop the window before the Surface is released, so it never
            // holds a released surface. Returning true lets the framework release the
            // SurfaceTexture.
            _client.getUE4Service().onTerminateWindow(_surface);
            if (_surface != null)
            {
                _surface.release();
                _surface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
                int height)
        {
            Surface oldSurface = this._surface;
            // The new Surface is handed over before the old one is released, so the service always
            // holds a live surface during the switch.
            this._surface = new Surface(surface);
            _client.getUE4Service().onResizeWindow(_surface);
            if (oldSurface != null)
            {
                oldSurface.release();
            }
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface)
        {
            // Empty
        }

        @Override
        public boolean onTouch(View view, MotionEvent event)
        {
            // Forward input!
            _client.getUE4Service().onInputEvent(event);
            // Touches are consumed here, so the click listener on this view does nothing.
            return true;
        }
    }
}
