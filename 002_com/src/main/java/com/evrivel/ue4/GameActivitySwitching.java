/*
 * Hosts the engine's full-screen render view with a single Switch button that passes this activity
 * to a static IListener assigned by other code. onCreate starts the engine and turns reentry off
 * before it builds the view and button. onResume turns reentry off again and resumes the engine on
 * the render view's surface. onStop stops the engine, and onDestroy clears the engine's window for
 * this activity. The screen-size helpers are static, so any Activity can use them.
 */
package com.evrivel.ue4;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

public class GameActivitySwitching extends Activity {
	private static final String TAG = "GameActivitySwitching";
	/**
	 * Called on each Switch tap with this activity as the context.
	 */
	public static interface IListener {
        public void onSwitch(Context activity);
    }
    /**
     * Static, so it is shared by every instance. It must be assigned before Switch is tapped,
     * because onClick calls it directly.
     */
    public static IListener listener;
    private FrameLayout mRootView;
    private GameActivityView mUE4View;
    private int mViewType = -1;
    /**
     * Set in initUI to the display's pixel size, which is also the root layout's size.
     */
    private int mWidth;
    private int mHeight;

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int scrnHeight = dm.heightPixels;
        return scrnHeight;
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int scrnWidth = dm.widthPixels;
        return scrnWidth;
    }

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

	private void initButtons(){
		Button switchButton = getTestButton("switchButton", "Switch", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onSwitch(GameActivitySwitching.this);
			}
		});
		// The Switch button is placed at the bottom-right corner, 100 px up and 200 px in from the
		// edge.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(300, 200);
		params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		params.bottomMargin = 100;
		params.rightMargin = 200;
		mRootView.addView(switchButton, params);
	}

	private void initTextureView() {
		// Added before the button so the button is drawn on top of the render view.
		mUE4View = new GameActivityView(this, false, 0);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mRootView.addView(mUE4View, params);
	}

	private void initUI() {
		mRootView = new FrameLayout(this);
        mWidth = getScreenWidth(this);
        mHeight = getScreenHeight(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mWidth, mHeight);
		setContentView(mRootView, params);
		initTextureView();
        initButtons();
	}

    @Override
    public void onBackPressed() {
        UE4.backPressed();
        super.onBackPressed();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "GameActivitySwitching onCreate Begin");
		super.onCreate(savedInstanceState);
		UE4.initEngine(this, savedInstanceState);
		// Reentry is turned off right after engine init, before any view is created.
		UE4.setEngineReentryEnabled(false);
        initUI();
		Log.d(TAG, "GameActivitySwitching onCreate End");
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "GameActivitySwitching onDestroy Begin");
		super.onDestroy();
        // The engine's window for this activity is cleared after the framework's onDestroy has
        // run.
        UE4.clearWindow(this);
		Log.d(TAG, "GameActivitySwitching onDestroy End");
	}

    @Override
	protected void onStop() {
		Log.d(TAG, "GameActivitySwitching onStop Begin");
		super.onStop();
        // The engine stops after the framework's onStop, which pairs it with startEngine in
        // onStart.
        UE4.stopEngine(this);
		Log.d(TAG, "GameActivitySwitching onStop End");
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "GameActivitySwitching onPause Begin");
		super.onPause();
		UE4.pauseEngine(this);
		Log.d(TAG, "GameActivitySwitching onPause End");
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "GameActivitySwitching onResume Begin");
		super.onResume();
		// Set again on every resume, not only in onCreate, so reentry is off each time the engine
		// resumes here.
		UE4.setEngineReentryEnabled(false);
		// The engine resumes with the render view's surface, so mUE4View must have been created in
		// onCreate.
		UE4.resumeEngine(this, mUE4View.getSurface());
		Log.d(TAG, "GameActivitySwitching onResume End");
	}

	@Override
	public void onStart() {
		super.onStart();
		UE4.startEngine(this);
	}

}
