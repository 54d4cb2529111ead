/*
 * Hosts a native game engine inside an Android activity and holds back every engine call until the
 * user has agreed to a privacy dialog, whose answer is stored in shared preferences. onCreate
 * builds a root FrameLayout with a native-UI layer above a start-screen layer, and shows a splash,
 * a loading view or nothing depending on the environment. It then either starts the engine or
 * shows the dialog; agreeing replays the create, start and resume steps that were skipped. Engine
 * work goes through runAfterInit: before the delayed init task has run, work is posted to the main
 * looper with the same short delay, and afterwards it runs at once. Lifecycle, input, permission
 * and surface callbacks are forwarded to UE4 or the GameActivity singleton only while
 * hasAgreePolicy is true, and the splash is removed once both the engine load and the splash
 * playback have finished.
 */
package com.evrivel.ue4;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.letsgo.minibox.MiniBoxInteractor;
import com.tencent.moe.loading.NativeUIManager;
import com.tencent.moe.loading.VALoadingManager;
import com.tencent.moe.startui.IStartUIPlayListener;
import com.tencent.moe.startui.StartUI;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity is itself the SurfaceHolder, TextureView and engine SurfaceListener callback;
 * GetSurfaceListener hands this same instance to UE4.
 */
public class GameActivityExt extends FragmentActivity implements SurfaceHolder.Callback2, TextureView.SurfaceTextureListener, View.OnKeyListener,
        View.OnTouchListener, GameActivityBase.SurfaceListener {
    static {
        // The flag is set before the library loads, so any later check in this process sees it as
        // loaded and skips loading it a second time.
        if (!UE4.isLibrariesLoaded()) {
            UE4.setLibrariesLoaded(true);
            System.loadLibrary("UE4");
            UE4.loadLibraries(false, true);
        }
    }

    private static final String TAG = "YmGameActivityExt";
    /**
     * 游戏 Key-Value 缓存
     */
    private static final String SP_KEY_VALUE_NAME = "LetsGoKeyValueNative";
    private static final String SP_CACHE_FILE_NAME = "LetsGoNativeCache";
    private static final String SP_CACHE_KEY_PRIVACY_AGREE = "privacy_agree";
    /**
     * Delay in milliseconds used by runOnUIThreadWithCommonDelay for every posted task.
     */
    private static final long COMMON_DELAY = 34;
    /**
     * When true, delayed tasks run inline and onCreate creates neither the splash nor the loading
     * view.
     */
    public static final Boolean IS_EDITOR_APP = false;
    /**
     * Read from preferences in onCreate and set in doAfterClickAgree; every forwarding path checks
     * it, so nothing reaches the engine before consent.
     */
    private boolean hasAgreePolicy = false;
    /**
     * Holds onCreate's bundle while the dialog is open, so initEngine still gets it after the user
     * agrees.
     */
    private Bundle cacheSavedInstanceState = null;
    private FrameLayout mContentRoot;
    private Surface mSurface;
    private FrameLayout mStartUIContainer;
    private StartUI mStartUI;
    /**
     * Static, so it outlives a recreated activity in the same process; a new splash can then be
     * removed as soon as its own playback completes.
     */
    private static boolean bEngineLoadFinish;
    private boolean bStartUIPlayDone = false;
    /**
     * Created in initRootView, which onCreate calls before anything is posted; posting before that
     * point would fail on a null handler.
     */
    private Handler mHandler;

    /**
     * One shared instance, so onPause can cancel a pending post with removeCallbacks; when it runs
     * before init it posts its inner task once more through runAfterInit.
     */
    private Runnable mResumeTask = new Runnable() {
        @Override
        public void run() {
            runAfterInit(new Runnable() {
                @Override
                public void run() {
                    UE4.setEngineAutoPurgeEnabled(false);
                    UE4.resumeEngine(GameActivityExt.this, GetSurfaceListener());
                }
            });
        }
    };
    private FrameLayout mNativeUIContainer;
    /**
     * Set only inside the delayed init task on the main thread, so tasks posted earlier with the
     * same delay still see it as false.
     */
    private boolean mInitDone = false;

    /**
     * The splash appears at once, while engine init waits one delay; because the handler runs
     * posts with equal delays in posting order, start and resume tasks queued after this one run
     * after mInitDone is set.
     */
    private void callUeOnCreate(final Bundle savedInstanceState) {
        Log.i(TAG, "callUeOnCreate---");
        if (mStartUI != null) {
            mStartUI.show();
        }

        runOnUIThreadWithCommonDelay(new Runnable() {
            @Override
            public void run() {
                UE4.initEngine(GameActivityExt.this, savedInstanceState, GetSurfaceListener());
                UE4.setEngineAutoPurgeEnabled(false);
                // Routing the main view's key and touch events to this activity sends them through
                // onKey and onTouch, which apply the consent check.
                GameActivity.Get().GetMainView().setOnKeyListener(GameActivityExt.this);
                GameActivity.Get().GetMainView().setOnTouchListener(GameActivityExt.this);

                mInitDone = true;
            }
        });
    }

    /**
     * Called from onResume and from doAfterClickAgree; both paths end in mResumeTask, which turns
     * off auto purge and resumes the engine.
     */
    private void callUeOnResume() {
        Log.i(TAG, "callUeOnResume---");
        NativeUIManager.INSTANCE.onResume();
        if (null != mStartUI && mStartUI.isShowing()) {
            // UE被拉起过程中可能被to后台进前台,若页面还没被完全销毁，则不能直接resume UE
            mStartUI.resume();
            // With the splash showing, the resume is always delayed, even after init, so the
            // splash resumes first.
            runOnUIThreadWithCommonDelay(mResumeTask);
        } else {
            runAfterInit(mResumeTask);
        }
    }

    /**
     * Before init this posts after the init task; afterwards it starts the engine at once.
     */
    private void callUeOnStart() {
        Log.i(TAG, "callUeOnStart---");
        runAfterInit(new Runnable() {
            @Override
            public void run() {
                UE4.startEngine(GameActivityExt.this);
            }
        });
    }

    /**
     * Runs the same create, start, resume sequence that onCreate, onStart and onResume skipped.
     * Order matters: create posts init first, so start and resume, posted with the same delay, run
     * after init has set mInitDone.
     */
    private void doAfterClickAgree() {
        Log.e(TAG, "doAfterClickAgree---");
        try {
            // apply() writes in the background; a failure is only logged.
            getSharedPreferences(SP_CACHE_FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(SP_CACHE_KEY_PRIVACY_AGREE, true).apply();
        } catch (Exception e) {
            Log.e(TAG, "doAfterClickAgree exception", e);
        }
        // Set even if the write failed, so this session goes on, though the next launch will read
        // false and ask again.
        hasAgreePolicy = true;
        callUeOnCreate(cacheSavedInstanceState);
        callUeOnStart();
        callUeOnResume();
    }

    private void doAfterClickDeny() {
        Log.e(TAG, "doAfterClickDeny---");
        // Declining ends the process; the engine was never initialized.
        System.exit(0);
    }

    /**
     * Must run before initStartUI, which adds its container to mContentRoot, and before any
     * delayed post, which needs mHandler.
     */
    private void initRootView() {
        mContentRoot = new FrameLayout(GameActivityExt.this);
        // 解决native UI与StartUI层级问题
        mNativeUIContainer = new FrameLayout(GameActivityExt.this);
        // Z 2 is above the start-screen container's Z 1, so native UI draws over the splash.
        mNativeUIContainer.setTranslationZ(2);
        mHandler = new Handler(Looper.getMainLooper());
        setContentView(mContentRoot);
        mContentRoot.addView(mNativeUIContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        NativeUIManager.INSTANCE.init(this, mNativeUIContainer);

        // Any failure while setting system UI flags is swallowed; the game then runs with the
        // system bars visible.
        try {
            final View decorView = GameActivityExt.this.getWindow().getDecorView();
            Log.i(TAG, "StartUI initRootView decorView:" + decorView);
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                            View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
            );
        } catch (Throwable t) {
        }
    }

    /**
     * Only called outside editor and mini-box environments, so mStartUI stays null there and every
     * start-screen call is skipped.
     */
    private void initStartUI() {
        mStartUI = new StartUI(this);
        mStartUIContainer = new FrameLayout(this);
        // 解决native UI与StartUI层级问题
        mStartUIContainer.setTranslationZ(1);
        mContentRoot.addView(mStartUIContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Map<String, String> params = new HashMap<String, String>();
        final int startUIType;
        // Slow phones get a timed image sequence (type 2, 1500 ms then 2500 ms); other phones get
        // a video (type 0).
        if (StartUI.Companion.isLowPerformancePhone(this)) {
            // image sequence
            startUIType = 2;
            params.put("img1_duration", "1500");
            params.put("img2_duration", "2500");
            // With no stored key, an empty string is passed as the asset value.
            params.put("startup_logo_image", getKeyValue("startup_logo_image", ""));
        } else {
            // video
            startUIType = 0;
            params.put("startup_logo_video", getKeyValue("startup_logo_video", ""));
        }
        // Playback completion is one of the two conditions for removal; the other is
        // OnEngineLoadFinish.
        mStartUI.create(mStartUIContainer, startUIType, params, new IStartUIPlayListener() {
            @Override
            public void onComplete() {
                Log.i(TAG, "StartUI IStartUIPlayListener#onComplete");
                bStartUIPlayDone = true;
                tryRemoveStartUI();
            }
        });
    }

    /**
     * Nulling mStartUI makes a repeat call do nothing, so both tryRemoveStartUI and onDestroy can
     * call it.
     */
    private void removeStartUI() {
        if (null != mStartUI && null != mContentRoot) {
            Log.i(TAG, "StartUI removeStartUI");
            mContentRoot.removeView(mStartUIContainer);
            mStartUI.destroy();
            mStartUI = null;
            mStartUIContainer = null;
        }
    }

    /**
     * Gives callers one path: inline after init, otherwise delayed. A task posted before init is
     * not checked again, so it runs after one delay even if consent never came.
     */
    private void runAfterInit(Runnable runnable) {
        if (mInitDone) {
            runnable.run();
        } else {
            runOnUIThreadWithCommonDelay(runnable);
        }
    }

    /**
     * Editor builds run the task inline on the caller's thread instead of posting it.
     */
    private void runOnUIThreadWithCommonDelay(Runnable runnable) {
        if (IS_EDITOR_APP) {
            runnable.run();
        } else {
            mHandler.postDelayed(runnable, COMMON_DELAY);
        }
    }

    private void showPolicyDialog() {
        // The dialog's two buttons lead to the agree and deny paths; no engine call happens until
        // one is pressed.
        GamePrivacyDialog.showSelf(GameActivityExt.this, new GamePrivacyDialog.PrivacyClickListener() {
            @Override
            public void onConfirmClick() {
                doAfterClickAgree();
            }

            @Override
            public void onCancelClick() {
                doAfterClickDeny();
            }
        });
    }

    /**
     * Not tied to consent: before init it is posted with a delay and runs anyway.
     */
    private void startBatteryReceiver() {
        Log.e(TAG, "startBatteryReceiver---");
        runAfterInit(new Runnable() {
            @Override
            public void run() {
                BatteryReceiver.startReceiver(GameActivityExt.this);
            }
        });
    }

    private void stopBatteryReceiver() {
        Log.e(TAG, "stopBatteryReceiver---");
        runAfterInit(new Runnable() {
            @Override
            public void run() {
                BatteryReceiver.stopReceiver(GameActivityExt.this);
            }
        });
    }

    /**
     * Called from both the splash completion and the engine load; whichever finishes last sees
     * both flags true. Example: the engine finishes first, nothing happens; later onComplete sets
     * bStartUIPlayDone and the splash is removed.
     */
    private void tryRemoveStartUI() {
        Log.i(TAG, "StartUI tryRemoveStartUI bEngineLoadFinish:" + bEngineLoadFinish + ", bStartUIPlayDone:" + bStartUIPlayDone);
        if (bEngineLoadFinish && bStartUIPlayDone) {
            removeStartUI();
        }
    }

    /**
     * 由游戏引擎调用，只表示引擎侧加载完成，不能代表业务层已准备就绪
     */
    public void OnEngineLoadFinish() {
        Log.i(TAG, "StartUI OnEngineLoadFinish---");
        bEngineLoadFinish = true;

        // Posted so the view removal runs on the main looper, which owns mContentRoot.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                tryRemoveStartUI();
            }
        });
    }

    /**
     * Returns the stored string, or defaultValue when the key is missing or reading throws; the
     * parameter is reused as the result.
     */
    public String getKeyValue(String key, String defaultValue) {
        try {
            defaultValue = getSharedPreferences(SP_KEY_VALUE_NAME, MODE_PRIVATE).getString(key, defaultValue);
            Log.i(TAG, "getKeyValue key:" + key);
        } catch (Throwable t) {
            Log.e(TAG, "getKeyValue key:" + key + "failed!", t);
        }
        return defaultValue;
    }

    public FrameLayout getRootView() {
        return this.mContentRoot;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Forwarded only after consent, through runAfterInit so the singleton has been
        // initialized.
        if (hasAgreePolicy) {
            runAfterInit(new Runnable() {
                @Override
                public void run() {
                    GameActivity.Get().onActivityResult(requestCode, resultCode, data);
                }
            });
        }

        // Results with request code 80001 are kept from the superclass; all others are passed on,
        // with or without consent.
        if (requestCode != 80001) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (hasAgreePolicy) {
            runAfterInit(new Runnable() {
                @Override
                public void run() {
                    GameActivity.Get().onConfigurationChanged(newConfig);
                }
            });
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // From API 28 the window draws into short-edge display cutouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
        // The factory is installed only if none is set, so a listener set before this activity is
        // kept.
        if (GameActivityBase.singletonListener == null) {
            GameActivityBase.singletonListener = new GameActivityBase.SingletonListener() {
                @Override
                public GameActivityBase create(Context context) {
                    return GameActivity.CreateSingleton(context);
                }
            };
        }
        try {
            // A read failure leaves hasAgreePolicy false, which shows the dialog.
            hasAgreePolicy = getSharedPreferences(SP_CACHE_FILE_NAME, Context.MODE_PRIVATE).getBoolean(SP_CACHE_KEY_PRIVACY_AGREE, false);
        } catch (Exception e) {
            Log.e(TAG, "onCreate, getSharedPreferences exception", e);
        }
        Log.i(TAG, "onCreate, hasAgreePolicy= " + hasAgreePolicy);

        initRootView();

        // Mini-box environments get the loading view instead of the splash; editor builds get
        // neither.
        if (IS_EDITOR_APP) {
            Log.i(TAG, "onCreate, is editor app.");
        } else if (MiniBoxInteractor.isMiniBoxEnv()) {
            // mini box 来VALoading
            VALoadingManager.INSTANCE.initVALoading();
        } else {
            initStartUI();
        }

        if (!hasAgreePolicy) {
            // Without consent the bundle is kept for later and engine init waits for the dialog.
            cacheSavedInstanceState = savedInstanceState;
            showPolicyDialog();
        } else {
            callUeOnCreate(savedInstanceState);
        }

        // Bringing the start-screen container forward first and the native container last leaves
        // native UI last in child order, matching their Z values.
        if (null != mContentRoot && null != mStartUIContainer) {
            mContentRoot.bringChildToFront(mStartUIContainer);
        }

        if (null != mContentRoot && null != mNativeUIContainer) {
            mContentRoot.bringChildToFront(mNativeUIContainer);
        }

        // super.onCreate runs after the content view is set and engine init is posted.
        super.onCreate(savedInstanceState);

        // Runs with or without consent; the receiver is stopped again in onDestroy.
        startBatteryReceiver();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        stopBatteryReceiver();
        super.onDestroy();
        // Removes the splash if it is still there, after the superclass teardown.
        removeStartUI();
    }

    @Override
    public boolean onGenericMotionEvent(final MotionEvent event) {
        // Only scroll events are sent to the engine and consumed; all others, and all events
        // before consent, go to the superclass.
        if (hasAgreePolicy && event.getAction() == MotionEvent.ACTION_SCROLL) {
            runAfterInit(new Runnable() {
                @Override
                public void run() {
                    UE4.inputEvent(event);
                    Log.i("CloudGame", "getAxisValue: " + event.getAxisValue(MotionEvent.AXIS_VSCROLL));
                }
            });
            return true;
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onKey(View v, final int keyCode, final KeyEvent event) {
        if (hasAgreePolicy) {
            runAfterInit(new Runnable() {
                @Override
                public void run() {
                    UE4.inputEvent(keyCode, event);
                }
            });
        }
        return true;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (hasAgreePolicy) {
            runAfterInit(new Runnable() {
                @Override
                public void run() {
                    UE4.inputEvent(keyCode, event);
                }
            });
        }
        // Consume the back key, pass other keys on to super
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        // Only non-back keys reach the default handling, but every key is still forwarded to UE4
        // once consent has been given.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(final Intent newIntent) {
        Log.i(TAG, "onNewIntent");
        super.onNewIntent(newIntent);
        if (hasAgreePolicy) {
            runAfterInit(new Runnable() {
                @Override
                public void run() {
                    GameActivity.Get().onNewIntent(newIntent);
                }
            });
        }
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause");
        NativeUIManager.INSTANCE.onPause();
        if (hasAgreePolicy) {
            // The splash is paused only after consent; before that it keeps playing behind the
            // dialog.
            if (null != mStartUI) {
                mStartUI.pause();
            }
            // Cancels a resume still waiting in the queue so it cannot run after the pause.
            mHandler.removeCallbacks(mResumeTask);
            runAfterInit(new Runnable() {
                @Override
                public void run() {
                    UE4.pauseEngine(GameActivityExt.this);
                }
            });
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (hasAgreePolicy) {
            runAfterInit(new Runnable() {
                @Override
                public void run() {
                    GameActivity.Get().onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            });
        }
    }

    @Override
    public void onRestart() {
        Log.i(TAG, "onRestart");
        if (hasAgreePolicy) {
            runAfterInit(new Runnable() {
                @Override
                public void run() {
                    UE4.restartEngine(GameActivityExt.this);
                }
            });
        }
        super.onRestart();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        if (hasAgreePolicy) {
            // Shared with doAfterClickAgree; decides between splash-aware and normal resume.
            callUeOnResume();
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState, final PersistableBundle outPersistentState) {
        Log.i(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState, outPersistentState);
        if (hasAgreePolicy) {
            runAfterInit(new Runnable() {
                @Override
                public void run() {
                    // The bundles are handed to the singleton only after super has written into
                    // them.
                    GameActivity.Get().onSaveInstanceState(outState, outPersistentState);
                }
            });
        }
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart");
        super.onStart();
        if (hasAgreePolicy) {
            // Skipped without consent; doAfterClickAgree calls callUeOnStart itself.
            callUeOnStart();
        }
    }

    @Override
    public void onStop() {
        Log.i(TAG, "onStop");
        if (hasAgreePolicy) {
            // The engine stop is queued before the superclass onStop runs.
            runAfterInit(new Runnable() {
                @Override
                public void run() {
                    UE4.stopEngine(GameActivityExt.this);
                }
            });
        }
        super.onStop();
    }

    @Override
    public void onSurfaceChanged(final Surface surface) {
        if (hasAgreePolicy) {
            UE4.resizeWindow(this, surface);
        }
    }

    @Override
    public void onSurfaceCreated(final Surface surface) {
        if (hasAgreePolicy) {
            UE4.initWindow(surface);
        }
    }

    @Override
    public void onSurfaceDestroyed(final Surface surface) {
        if (hasAgreePolicy) {
            UE4.terminateWindow(surface);
        }
    }

    @Override
    public void onSurfaceRedrawNeeded(final Surface surface) {
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, final int width, final int height) {
        if (hasAgreePolicy) {
            Log.i(TAG, "onSurfaceTextureAvailable");
            mSurface = new Surface(surfaceTexture);
            UE4.initWindow(mSurface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surfaceTexture) {
        if (hasAgreePolicy) {
            Log.i(TAG, "onSurfaceTextureDestroyed");
            UE4.terminateWindow(mSurface);
            if (mSurface != null) {
                mSurface.release();
            }
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(final SurfaceTexture surfaceTexture, final int width, final int height) {
        if (hasAgreePolicy) {
            Log.i(TAG, "onSurfaceTextureSizeChanged");
            // mSurface is kept across resizes, so a later destroy terminates the one initWindow got.
            if (mSurface == null) {
                mSurface = new Surface(surfaceTexture);
            }
            UE4.resizeWindow(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureUpdated(final SurfaceTexture surfaceTexture) {
    }

    @Override
    public boolean onTouch(View v, final MotionEvent event) {
        if (hasAgreePolicy) {
            runAfterInit(new Runnable() {
                @Override
                public void run() {
                    UE4.inputEvent(event);
                }
            });
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        // Focus changes reach the singleton only after consent, queued until init has run.
        super.onWindowFocusChanged(hasFocus);
        if (hasAgreePolicy) {
            runAfterInit(new Runnable() {
                @Override
                public void run() {
                    GameActivity.Get().onWindowFocusChanged(hasFocus);
                }
            });
        }
    }

    /**
     * Public entry for a refresh; does nothing before consent and waits for init otherwise.
     */
    public void refreshEngine() {
        if (hasAgreePolicy) {
            runAfterInit(new Runnable() {
                @Override
                public void run() {
                    UE4.refreshEngine(GameActivityExt.this, true);
                }
            });
        }
    }

    /**
     * Clears the whole key-value file; errors are dropped silently.
     */
    public void removeAllKey() {
        try {
            getSharedPreferences(SP_KEY_VALUE_NAME, MODE_PRIVATE).edit().clear().apply();
        } catch (Throwable t) {
        }
    }

    /**
     * Removes one key with apply(), so the write finishes in the background and failures are only
     * logged.
     */
    public void removeKey(String key) {
        try {
            getSharedPreferences(SP_KEY_VALUE_NAME, MODE_PRIVATE).edit().remove(key).apply();
            Log.i(TAG, "removeKey key:" + key);
        } catch (Throwable t) {
            Log.e(TAG, "removeKey key:" + key + "failed!", t);
        }
    }

    /**
     * Stores the value under the key with apply(); a later getKeyValue in this process sees it.
     */
    public void saveKeyValue(String key, String value) {
        try {
            getSharedPreferences(SP_KEY_VALUE_NAME, MODE_PRIVATE).edit().putString(key, value).apply();
            Log.i(TAG, "saveKeyValue key:" + key);
        } catch (Throwable t) {
            Log.e(TAG, "saveKeyValue key:" + key + "failed!", t);
        }
    }

    @Override
    public void surfaceChanged(final SurfaceHolder surfaceHolder, final int format, final int width, final int height) {
        if (hasAgreePolicy) {
            GameActivity.Get().surfaceChanged(surfaceHolder, format, width, height);
        }
    }

    @Override
    public void surfaceCreated(final SurfaceHolder surfaceHolder) {
        if (hasAgreePolicy) {
            GameActivity.Get().surfaceCreated(surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder surfaceHolder) {
        if (hasAgreePolicy) {
            GameActivity.Get().surfaceDestroyed(surfaceHolder);
        }
    }

    @Override
    public void surfaceRedrawNeeded(final SurfaceHolder surfaceHolder) {
        if (hasAgreePolicy) {
            GameActivity.Get().surfaceRedrawNeeded(surfaceHolder);
        }
    }

    @Override
    public void surfaceRedrawNeededAsync(final SurfaceHolder surfaceHolder, final Runnable runnable) {
        if (hasAgreePolicy) {
            GameActivity.Get().surfaceRedrawNeededAsync(surfaceHolder, runnable);
        }
    }

    /**
     * Returns this activity, so engine surface events come back to the onSurface* methods above.
     */
    public GameActivityBase.SurfaceListener GetSurfaceListener() {
        return this;
    }
}
