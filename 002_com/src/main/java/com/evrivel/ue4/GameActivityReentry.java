/*
 * Hosts the engine's full-screen render view and lays debug buttons over it to purge the engine,
 * purge it with a delay, recover it and start a portrait recording, plus a label that shows the
 * purge state. onCreate builds the UI first, then starts the engine, turns automatic purging off
 * and registers this activity as the engine listener. The start, pause, resume and back callbacks
 * are forwarded to UE4. Purge and recover callbacks pass through enginePurgeStateChanged to the
 * label. The listener is removed in onPause and set again in onResume, so only a foreground
 * activity gets state updates.
 */
package com.evrivel.ue4;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

public class GameActivityReentry extends Activity implements UE4.EngineListener {
	private static final String TAG = "GameActivityReentry";
    private FrameLayout mRootView;
    private GameActivityView mUE4View;
    /**
     * Created in initBitmapView and read by enginePurgeStateChanged, so it must exist before any
     * listener callback; onCreate registers the listener only after initUI has run.
     */
    Button _btnPurgeState;

	static {
		// Both libraries are loaded once, when the class is initialized, before any instance or
		// engine call exists.
		System.loadLibrary("c++_shared");
		System.loadLibrary("UE4");
    }
    
   private GameActivityThunk.CMShowEngineInitFinishListener initFinishListener = new GameActivityThunk.CMShowEngineInitFinishListener() {

        @Override
        public void onEngineInitFinish(boolean success) {
            Log.i(TAG, "onEngineInitFinish, success:" + success);
        }
    };

    /**
     * Writes the enum constant's name into the label. For example, PURGED shows as "State:
     * PURGED".
     */
    private void enginePurgeStateChanged(UE4.EnginePurgeState state){
        _btnPurgeState.setText("State: " + state.name());
    }

    /**
     * The pixel size set here does not decide the final size; the exact layout params given to
     * addView do, which lets the state label use the same builder at 800x100.
     */
    private Button getTestButton(String tag, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setTag(tag);
        button.setWidth(300);
        button.setHeight(200);
        button.setBackgroundColor(Color.BLUE);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(15.0f);
        button.setOnClickListener(listener);
        return button;
    }

    private void initBitmapView(){
        Button button;
        FrameLayout.LayoutParams params;

        // Purge Button (for debugging)
        button = getTestButton("stopButton", "Purge", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UE4.purgeEngine();
            }
        });
        // Each button is anchored to a bottom corner and placed by its margins. Purge and Purge
        // (Delayed) sit on the right at bottom margins 100 and 400, Recover and the recording
        // button sit on the left at 100 and 400, and the state label sits higher on the right at
        // 700.
        params = new FrameLayout.LayoutParams(300, 200);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.bottomMargin = 100;
        params.rightMargin = 200;
        mRootView.addView(button, params);

        // Delayed Purge Button (for debugging)
        button = getTestButton("purgeButton", "Purge (Delayed)", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UE4.purgeEngineDelayed();
            }
        });
        params = new FrameLayout.LayoutParams(300, 200);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.bottomMargin = 400;
        params.rightMargin = 200;
        mRootView.addView(button, params);

        // Recover Button (for debugging)
        button = getTestButton("startButton", "Recover", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UE4.recoverEngine();
            }
        });
        params = new FrameLayout.LayoutParams(300, 200);
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        params.bottomMargin = 100;
        params.leftMargin = 200;
        mRootView.addView(button, params);

        //  Portrait capture Begin
       Button recordPortraitButton = getTestButton("recordPortrait", "录制:1", new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Each tap makes the same native call with the same fixed arguments.
               GameActivityNative.RecordAvatarPortrait(1, 120, -1, 272, 272);
           }
       });
       FrameLayout.LayoutParams portraitParam = new FrameLayout.LayoutParams(300, 200);
       portraitParam.gravity = Gravity.BOTTOM | Gravity.LEFT;
       portraitParam.bottomMargin = 400;
       portraitParam.leftMargin= 200;
       mRootView.addView(recordPortraitButton, portraitParam);
       //  Portrait capture End

        // Purge State Display
        _btnPurgeState = getTestButton("btnPurgeState", "State:", new View.OnClickListener() {
            // The label has an empty click handler; it is a button only so it shares the
            // test-button style.
            @Override
            public void onClick(View v) {
            }
        });
        params = new FrameLayout.LayoutParams(800, 100);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.bottomMargin = 700;
        params.rightMargin = 100;
        mRootView.addView(_btnPurgeState, params);
        // Starts the label with the current state, because the listener callbacks report only
        // changes that come later.
        _btnPurgeState.setText("State: " + UE4.getEnginePurgeState().name());
    }

    private void initTextureView() {
        // Added before the buttons because FrameLayout draws later children on top, which keeps
        // the buttons visible over the render view.
        mUE4View = new GameActivityView(this,false,0);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRootView.addView(mUE4View, params);
    }

	private void initUI(){
		mRootView = new FrameLayout(this);
		// The root is sized to the display's pixel width and height, read from DisplayMetrics.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getScreenWidth(), getScreenHeight());
		setContentView(mRootView, params);
		initTextureView();
		// 添加外部按钮测试
		initBitmapView();
	}

	public int getScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int scrnHeight = dm.heightPixels;
		return scrnHeight;
	}
	public int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int scrnWidth = dm.widthPixels;
		return scrnWidth;
	}

    @Override
    public void onBackPressed(){
        // The engine is told about the back press first; the default handling that follows
        // finishes the activity.
        UE4.backPressed();
        super.onBackPressed();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The UI must come first, so the render view and the state label exist before the engine
        // starts and before callbacks can reach enginePurgeStateChanged.
        initUI();
        UE4.initEngine(this, savedInstanceState);
        // With automatic purging off, the debug buttons are what call purge and recover here.
        UE4.setEngineAutoPurgeEnabled(false);
        UE4.engineListener = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
        // Cleared before the engine pauses. onResume assigns it again, so the state label follows
        // the engine once the activity is back in the foreground.
        UE4.engineListener = null;
		super.onPause();
		// The engine pauses only after the listener is cleared and the framework's onPause has
		// run.
		UE4.pauseEngine(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
        // The listener is set again before the engine resumes, so state changes during resume
        // still update the label.
        UE4.engineListener = this;
		UE4.resumeEngine(this);
	}

	@Override
	public void onStart() {
		super.onStart();
        UE4.startEngine(this);
	}

    @Override
    public void onEngineActivated() {
    }

    @Override
    public void onEngineInited(boolean success) {
    }

    @Override
    public void onEnginePurged() {
        // Each of these four callbacks maps to the matching EnginePurgeState value and refreshes
        // the label.
        enginePurgeStateChanged(UE4.EnginePurgeState.PURGED);
    }

    @Override
    public void onEnginePurging() {
        enginePurgeStateChanged(UE4.EnginePurgeState.PURGING);
    }

    @Override
    public void onEngineRecovered() {
        enginePurgeStateChanged(UE4.EnginePurgeState.RECOVERED);
    }

    @Override
    public void onEngineRecovering() {
        enginePurgeStateChanged(UE4.EnginePurgeState.RECOVERING);
    }

    @Override
    public void onEngineSuspended() {
    }
}
