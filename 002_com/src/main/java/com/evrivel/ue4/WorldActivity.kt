/*
 * Runs a test screen that starts the engine inside a full-screen FrameLayout and lets the user
 * create, control and tear down two offscreen worlds, each shown in its own
 * OffscreenWorldRenderView in the lower half of the screen. A world is created in one of two ways,
 * chosen by mUseLuaEvent: the synchronous Lua call N2L_CreateWorld, which returns a WorldID in
 * JSON, or UE4.ParallelWorld. When a view's surface becomes available, the view is bound to that
 * ID and a scene is entered or a map is loaded. The create buttons stay disabled until the engine
 * reports that init has finished. An L2N plugin, registered in onCreate, calls onResume on
 * whichever view matches the WorldID of a first-frame event.
 */
package com.evrivel.ue4

import android.app.Activity
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.Toast
import com.evrivel.ue4.luabridge.IArgument
import com.evrivel.ue4.luabridge.IUEPlugin
import com.tencent.zplan.world.OffscreenWorldRenderView
import org.json.JSONObject

/**
 * Holds both world slots (view plus ID). Views and buttons are only touched from click handlers or
 * runOnUiThread blocks.
 */
class WorldActivity : Activity() {
    private val TAG = "WorldActivity"
    /**
     * Created in initUI. Every init helper dereferences it with !!, so initUI must run before any
     * of them.
     */
    private var _root: FrameLayout? = null

    // true: 通过lua创建和操作世界，false: 通过Native接口
    private var mUseLuaEvent = true;
    /**
     * Sent as the Active flag after each press of the activate button. Lua creation of world1
     * resets it to true, so the first press after that sends false.
     */
    private var mActivate: Boolean = false
    /**
     * Works like mActivate but for the tick button and the Ticking flag.
     */
    private var mTicking: Boolean = false
    /**
     * -1 until the first touch on a world view. handleFocusWorld compares against it to skip
     * repeat calls for the world that already has focus.
     */
    private var mCurFocusWorld: Int = -1
    /**
     * These lateinit buttons are assigned in initUI, which onCreate runs before it registers the
     * engine-init listener that enables mBtn1 and mBtn2.
     */
    private lateinit var mBtn1: Button
    private lateinit var mBtn2: Button
    private lateinit var mDestroyBtn1: Button
    private lateinit var mDestroyBtn2: Button
    private lateinit var mSwitchBtn: Button

    /**
     * Added first in initUI with default margins, so it fills the top-left quarter and is drawn
     * beneath every button.
     */
    private lateinit var _UE4View: GameActivityView
    private var mTextureView: OffscreenWorldRenderView? = null
    /**
     * Stays 0 until world1 is created. The activate, tick and state buttons send whatever value it
     * holds, even before creation or after destruction.
     */
    private var mWorldID: Int = 0
    private var mTextureView1: OffscreenWorldRenderView? = null
    /**
     * ID of world2, set only by initOffscreenWorldRenderView1.
     */
    private var mWorldID2: Int = 0
    /**
     * initUI must come before initEngine, because initEngine receives _root, which initUI creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(TAG, "Activity onCreate Begin")
        super.onCreate(savedInstanceState)
        /// créer le UI de engine et initialiser le UE Engine
        initUI()
        UE4.initEngine(this, savedInstanceState, _root)
        UE4.setEngineReentryEnabled(false)

        //注册L2N事件
        initL2NEvent()

        // Button state is changed inside runOnUiThread, so the callback can report from any
        // thread.
        UE4.setCMShowEngineInitFinishListener { b ->
            Log.d(TAG, "onEngineInitFinish : " + b)
            runOnUiThread {
                mBtn1.isEnabled = true
                mBtn2.isEnabled = true
            }
        }

        Log.d(TAG, "Activity onCreate End")

    }

    /**
     * The root is sized to the full screen in pixels. Children added later are drawn above earlier
     * ones, so the buttons appear over the engine view.
     */
    private fun initUI() {
        _root = FrameLayout(this)
        val params = FrameLayout.LayoutParams(
            getScreenWidth(this),
            getScreenHeight(this)
        )
        setContentView(_root, params)

        initTextureView()
        initButton()
    }

    /**
     * Positions come from margins, not from this order. Only the drawing order follows the order
     * of the adds.
     */
    private fun initButton() {
        initCreateBtn1()
        initCrearteBtn2()
        initDestroyBtn1()
        initDestroyBtn2()
        initActivateWorldBtn()
        initGetWorldStateBtn()
        initTickBtn()
    }

    private fun initCreateBtn1() {
        mBtn1 = Button(this)
        mBtn1.text = "创建world1"
        val params1 = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // Half the screen width plus 100 px, for example 640 on a 1080 px wide screen, which
        // places the buttons right of the engine view. The buttons stack down the screen by
        // topMargin: 10, 160, 310, 460, 610, 760, 910.
        params1.leftMargin = (getScreenWidth(this) / 2 + 100)
        params1.topMargin = 10
        _root!!.addView(mBtn1, params1)
        mBtn1.setOnClickListener {
            // Each create button builds its own world, so world1 can be built again once it is
            // destroyed.
            addWorldView(1)
        }
        mBtn1.isEnabled = false  // 引擎初始化完成后再激活
    }

    private fun initDestroyBtn1() {
        mDestroyBtn1 = Button(this)
        mDestroyBtn1.text = "销毁world1"
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.leftMargin = (getScreenWidth(this) / 2 + 100)
        params.topMargin = 310
        // Sends the destroy request to Lua first, then pauses, destroys and detaches the view.
        // Nulling mTextureView lets the guard in initOffscreenWorldRenderView pass on the next
        // create.
        mDestroyBtn1.setOnClickListener {
            handleDestroyWorld(mWorldID);
            // Only the Lua creation path enables this button again. The native path leaves it
            // disabled.
            mDestroyBtn1.isEnabled = false
            mTextureView?.onPause()
            mTextureView?.onDestroy()
            _root?.removeView(mTextureView)
            mTextureView = null
        }
        mDestroyBtn1.isEnabled = false
        _root!!.addView(mDestroyBtn1, params)
    }

    private fun initCrearteBtn2(): FrameLayout.LayoutParams {
        mBtn2 = Button(this)
        mBtn2.text = "创建world2"
        val params2 = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params2.leftMargin = (getScreenWidth(this) / 2 + 100)
        params2.topMargin = 160
        mBtn2.setOnClickListener {
            addWorldView(2)
        }
        mBtn2.isEnabled = false
        _root!!.addView(mBtn2, params2)
        return params2
    }

    private fun initDestroyBtn2() {
        mDestroyBtn2 = Button(this)
        mDestroyBtn2.text = "销毁world2"
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.leftMargin = (getScreenWidth(this) / 2 + 100)
        params.topMargin = 460
        // Same teardown as world1, but for mWorldID2 and mTextureView1.
        mDestroyBtn2.setOnClickListener {
            handleDestroyWorld(mWorldID2)
            mDestroyBtn2.isEnabled = false
            mTextureView1?.onPause()
            mTextureView1?.onDestroy()
            _root?.removeView(mTextureView1)
            mTextureView1 = null
        }
        mDestroyBtn2.isEnabled = false
        _root!!.addView(mDestroyBtn2, params)

    }

    private fun initActivateWorldBtn() {
        var btn = Button(this)
        btn.text = "world1 activate"
        val params3 = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params3.leftMargin = (getScreenWidth(this) / 2 + 50)
        params3.topMargin = 610
        btn.setOnClickListener {
            // The flag is flipped before the call, so the value sent is the new state.
            mActivate = !mActivate;
            handleActivateWorld(mActivate)
        }
        _root!!.addView(btn, params3)
    }

    private fun initTickBtn() {
        var btn = Button(this)
        btn.text = "world1 tick"
        val params5 = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params5.leftMargin = (getScreenWidth(this) / 2 + 100)
        params5.topMargin = 910
        btn.setOnClickListener {
            // Same flip-then-send pattern as the activate button, with the Ticking flag.
            mTicking = !mTicking;
            handleSetWorldTicking(mTicking)
        }
        _root!!.addView(btn, params5)
    }

    private fun initGetWorldStateBtn() {
        var btn = Button(this)
        btn.text = "world1 State"
        val params3 = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params3.leftMargin = (getScreenWidth(this) / 2 + 100)
        params3.topMargin = 760
        btn.setOnClickListener {
            // callLuaSync blocks the click handler until Lua replies. The raw reply string is what
            // the Toast shows.
            var str = handleGetWorldState();
            Toast.makeText(this, str, Toast.LENGTH_LONG).show()
        }
        _root!!.addView(btn, params3)
    }

    /**
     * The toggle only changes how later worlds are created. The surface callbacks of views that
     * already exist read mUseLuaEvent at event time, so a later resize takes the path selected at
     * that moment.
     */
    private fun initSwitchBut() {
        mSwitchBtn = Button(this)
        var str: String = if (mUseLuaEvent) "lua接口" else "c++接口"
        mSwitchBtn.text = str
        val params4 = FrameLayout.LayoutParams(300, 160)
        params4.leftMargin = (getScreenWidth(this) / 2 + 100)
        params4.topMargin = 100
        _root!!.addView(mSwitchBtn, params4)
        mSwitchBtn.setOnClickListener {
            mUseLuaEvent = !mUseLuaEvent
            str = if (mUseLuaEvent) "lua接口" else "c++接口"
            mSwitchBtn.text = str
            Log.d(TAG, "mUseLuaEvent : " + mUseLuaEvent)
        }
    }

    private fun initTextureView() {
        _UE4View = GameActivityView(this, false, 0)
        val params = ViewGroup.LayoutParams(
            getScreenWidth(this) / 2,
            getScreenHeight(this) / 2
        )
        _root!!.addView(_UE4View, params)
    }

    override fun onStop() {
        Log.d(TAG, "Activity onStop Begin")
        super.onStop()
        Log.d(TAG, "Activity onStop End")
    }

    /**
     * The window is cleared before the engine is destroyed, and both happen after super.onDestroy.
     */
    override fun onDestroy() {
        Log.d(TAG, "Activity onDestroy Begin")
        super.onDestroy()
        UE4.clearWindow(this)
        UE4.destroyEngine()
        Log.d(TAG, "Activity onDestroy End")
    }

    override fun onPause() {
        Log.d(TAG, "Activity onPause Begin")
        super.onPause()
        Log.d(TAG, "Activity onPause End")
    }

    override fun onResume() {
        Log.d(TAG, "Activity onResume Begin")
        super.onResume()
        // The engine is resumed on every onResume. onPause leaves the engine untouched.
        UE4.resumeEngine(this)
        Log.d(TAG, "Activity onResume End")
    }

    override fun onBackPressed() {
        UE4.backPressed()
        super.onBackPressed()
    }

    /**
     * Reads the default display's metrics afresh on each call. All layout sizes and margins in
     * this class come from these two helpers.
     */
    fun getScreenHeight(activity: Activity): Int {
        val outMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.heightPixels
    }

    fun getScreenWidth(activity: Activity): Int {
        val outMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.widthPixels
    }

    /**
     * Any count other than 1, such as 2 or 0, builds world2. The build is posted to the UI thread.
     */
    private fun addWorldView(count: Int) {
        runOnUiThread {
            if (count == 1) {
                initOffscreenWorldRenderView()
            } else {
                initOffscreenWorldRenderView1()
            }
        }
    }

    //初始化离屏渲染,world2
    fun initOffscreenWorldRenderView1() {
        // Allows one world2 view at a time. The destroy button nulls the field to allow another.
        if (mTextureView1 != null) {
            return
        }
        // 创建世界
        if (mUseLuaEvent) { // 通过lua创建世界
            // Asks for a world the size of the view, half the screen in each direction: a
            // 1080x2340 screen gives 540x1170.
            val ret: String? =
                UE4.getLuaBridge().callLuaSync("N2L_CreateWorld", JSONObject().apply {
                    put("Width", getScreenWidth(this@WorldActivity) / 2)
                    put("Height", getScreenHeight(this@WorldActivity) / 2)
                    put("DrawMode", 0)
                }.toString());
            if (ret != null) {
                // JSONObject throws JSONException if the reply is not valid JSON.
                var retJson = JSONObject(ret)
                Log.d(TAG, "N2L_CreateWorld ret : " + retJson)
                // A reply without WorldID yields -1. A null reply leaves mWorldID2 unchanged and
                // its destroy button disabled, and no view is built.
                mWorldID2 = retJson.optInt("WorldID", -1)
                mDestroyBtn2.isEnabled = true
            } else {
                return
            }
        } else { // 通过Native接口创建世界
            // The native path does not enable mDestroyBtn2.
            mWorldID2 = UE4.ParallelWorld.create()
            UE4.ParallelWorld.setDrawMode(mWorldID2, 0)
        }

        // The view is built only after the ID is known, because the surface callbacks read
        // mWorldID2 when they fire.
        mTextureView1 =
            OffscreenWorldRenderView(this, true)
        mTextureView1!!.setTextureListener(object : TextureView.SurfaceTextureListener {
            // Binds the view to the world first, then enters the Lua scene or loads the map
            // through the ID, with the current surface size as the load window.
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                mTextureView1!!.setOffscreenWorldID(mWorldID2)
                if (mUseLuaEvent) {
                    UE4.getLuaBridge()
                        .callLua("N2L_EnterAvatarScene", JSONObject().apply {
                            put("ViewType", 20)
                            put("WorldID", mWorldID2) //世界ID
                            put("EnterType", 1)
                            put("SameStyleID", 1)
                            put("SameStyleName", "JingGeLi_Level")
                            put("ContentType", 1)
                            put("ParallelWorldLocalTest", true)
                        }.toString())
                } else {
                    var loadParameters = UE4.ParallelWorld.LoadParameters()
                    loadParameters.windowWidth = width
                    loadParameters.windowHeight = height
                    UE4.ParallelWorld.load(
                        mWorldID2,
                        "/Game/CMShow/Test/PengfeChang/Maps/RoofTop/RoofTop_Basemesh",
                        loadParameters
                    )
                }
            }

            // Passes the new surface size to the world, through whichever path mUseLuaEvent
            // selects at this moment.
            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                if (mUseLuaEvent) {
                    UE4.getLuaBridge().callLua("N2L_ResizeWorld", JSONObject().apply {
                        put("Width", width)
                        put("Height", height)
                        put("WorldID", mWorldID2)
                    }.toString())
                } else {
                    UE4.ParallelWorld.resizeWindow(mWorldID2, width, height)
                }
            }

            // Returning true leaves the release of the SurfaceTexture to the TextureView.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

            }
        })
        val params = FrameLayout.LayoutParams(
            getScreenWidth(this) / 2,
            getScreenHeight(this) / 2
        )
        // World2 goes in the bottom-left quarter. World1 uses the bottom-right quarter, with
        // leftMargin at half the width, for example 540 on a 1080 px screen.
        params.leftMargin = 0
        params.topMargin = (getScreenHeight(this) / 2)
        _root!!.addView(mTextureView1, params)
        // Returning false leaves the touch unconsumed. Every touch event calls handleFocusWorld,
        // which sends N2L_FocusWorld only when the focus actually changes.
        mTextureView1!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                handleFocusWorld(mWorldID2)
                return false
            }
        })
    }

    //初始化离屏渲染，world1
    fun initOffscreenWorldRenderView() {
        // Allows one world1 view at a time. The destroy button nulls the field to allow another.
        if (mTextureView != null) {
            return
        }
        if (mUseLuaEvent) { // 通过lua创建世界
            val ret: String? =
                UE4.getLuaBridge().callLuaSync("N2L_CreateWorld", JSONObject().apply {
                    put("Width", getScreenWidth(this@WorldActivity) / 2)
                    put("Height", getScreenHeight(this@WorldActivity) / 2)
                    put("DrawMode", 0)
                }.toString());
            if (ret != null) {
                var retJson = JSONObject(ret)
                Log.d(TAG, "N2L_CreateWorld ret : " + retJson)
                mWorldID = retJson.optInt("WorldID", -1)
                mDestroyBtn1.isEnabled = true
                // Lua creation resets both toggles to true, so the first press of activate or tick
                // then sends false.
                mActivate = true
                mTicking = true
            } else {
                return
            }
        } else { // 通过Native接口创建世界
            // 创建世界
            mWorldID = UE4.ParallelWorld.create();
            UE4.ParallelWorld.setDrawMode(mWorldID, 0)
        }

        mTextureView =
            OffscreenWorldRenderView(this, true)
        mTextureView!!.setTextureListener(object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                // Same binding order as world2, but it enters the scene with world1's own fields
                // and loads a different map on the native path.
                mTextureView!!.setOffscreenWorldID(mWorldID)
                if (mUseLuaEvent) {
                    UE4.getLuaBridge().callLua("N2L_EnterAvatarScene", JSONObject().apply {
                        put("ViewType", 1)
                        put("WorldID", mWorldID) //世界ID
                        put("SkipHotPatch", true)
                    }.toString())
                } else {
                    var loadParameters = UE4.ParallelWorld.LoadParameters()
                    loadParameters.windowWidth = width
                    loadParameters.windowHeight = height
                    UE4.ParallelWorld.load(
                        mWorldID,
                        "/Game/CMShow/Maps/AvatarMain_QZoneMap",
                        loadParameters
                    )
                }
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                if (mUseLuaEvent) {
                    UE4.getLuaBridge().callLua("N2L_ResizeWorld", JSONObject().apply {
                        put("Width", width)
                        put("Height", height)
                        put("WorldID", mWorldID)
                    }.toString())
                } else {
                    UE4.ParallelWorld.resizeWindow(mWorldID, width, height)
                }
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }
        })
        val params = FrameLayout.LayoutParams(
            getScreenWidth(this) / 2,
            getScreenHeight(this) / 2
        )
        params.leftMargin = getScreenWidth(this) / 2
        params.topMargin = (getScreenHeight(this) / 2)
        _root!!.addView(mTextureView, params)
        mTextureView!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                handleFocusWorld(mWorldID)
                return false
            }
        })
    }

    /***************************世界操作接口**************************/
    fun handleFocusWorld(id: Int) {
        if (mCurFocusWorld == id) {
            return
        }
        mCurFocusWorld = id
        UE4.getLuaBridge().callLua("N2L_FocusWorld", JSONObject().apply {
            put("WorldID", id)
        }.toString());
    }

    /**
     * Always targets mWorldID (world1). World2 has no activate control.
     */
    fun handleActivateWorld(isActivate: Boolean) {
        UE4.getLuaBridge().callLua("N2L_ActivateWorld", JSONObject().apply {
            put("WorldID", mWorldID)
            put("Active", isActivate)
        }.toString());
    }

    fun handleSetWorldTicking(isTick: Boolean) {
        UE4.getLuaBridge().callLua("N2L_SetWorldTicking", JSONObject().apply {
            put("WorldID", mWorldID)
            put("Ticking", isTick)
        }.toString());
    }

    /**
     * Returns the bridge's raw reply, which is null if the bridge returns null.
     */
    fun handleGetWorldState(): String? {
        return UE4.getLuaBridge().callLuaSync("N2L_GetWorldState", JSONObject().apply {
            put("WorldID", mWorldID)
        }.toString());
    }

    /**
     * Fire-and-forget: the bridge's return value is ignored.
     */
    fun handleDestroyWorld(id: Int) {
        UE4.getLuaBridge().callLua("N2L_DestroyWorld", JSONObject().apply {
            put("WorldID", id)
        }.toString());
    }

    /***************************L2N事件**************************/
    fun initL2NEvent() {
        // Called in onCreate after initEngine, so the plugin is registered before any world is
        // created and can therefore see each first-frame event.
        UE4.getLuaBridge().registerPlugin(mWorldPlugIn);
    }

    /**
     * A property initializer, so it is assigned when the activity is constructed, before onCreate
     * calls initL2NEvent, even though it appears later in the class.
     */
    private val mWorldPlugIn: IUEPlugin = object : IUEPlugin {
        override val events: List<String> get() {
            return listOf(
                "L2N_NotifyEngineFirstFrame",
            )
        }

        // Only the listed event is acted on. Every event returns null.
        override fun handleEvent(eventName: String, argument: IArgument): String? {
            if (eventName == "L2N_NotifyEngineFirstFrame") {
                handleFirstFrame(argument.params)
            }
            return null
        }
    }

    /**
     * Events without a WorldID are ignored. World1 is matched first, so if both IDs are equal, for
     * example both 0 before any world exists, only mTextureView is resumed. If that view is null,
     * the safe call does nothing.
     */
    fun handleFirstFrame(str: String) {
        val json = JSONObject(str)
        if (json.has("WorldID")) {
            // getInt throws JSONException if WorldID cannot be read as an int.
            val worldID: Int = json.getInt("WorldID")
            if (worldID == mWorldID) {
                Log.d(TAG, "world " + mWorldID + " firstFrame")
                runOnUiThread {
                    mTextureView?.onResume()
                }
            } else if(worldID==mWorldID2){
                Log.d(TAG, "world " + mWorldID2 + " firstFrame")
                runOnUiThread {
                    mTextureView1?.onResume()
                }
            }
        }
    }
}
