/*
 * Runs the engine's view full screen under a row of four buttons, each of which calls
 * UE4.enterAvatarShow with a different page-type constant. onCreate builds the views before
 * UE4.initEngine and passes two listeners that only log when initialisation ends and when the
 * first frame appears. The lifecycle callbacks forward start, resume, pause, back and destroy to
 * the engine. The two static helpers return the display's size in pixels, which sizes the root
 * layout here.
 */
package com.evrivel.ue4;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

public class GameActivityAvatarShow extends Activity
{
	private GameActivityView mUE4View;
	private FrameLayout mRootView;

	/**
	 * Each call reads the default display's metrics into a fresh DisplayMetrics and returns the
	 * width in pixels.
	 */
	public static int getScreenWidth(Activity activity)
	{
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * Same lookup as getScreenWidth, but returns the height in pixels.
	 */
	public static int getScreenHeight(Activity activity)
	{
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

    /**
     * Gives every test button the same blue and white look; the tag becomes the view's tag, and
     * the listener runs on click.
     */
    private Button getTestButton(String tag, String text, View.OnClickListener onClickListener) {
        Button button = new Button(this);
        button.setTag(tag);
        button.setWidth(300);
        button.setHeight(200);
        button.setBackgroundColor(Color.BLUE);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(15);
        button.setOnClickListener(onClickListener);
        return button;
    }

    private void initButton_1() {
        Button button = getTestButton("initButton_1", "Portal", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UE4.enterAvatarShow(UE4.ZPLAN_PAGE_TYPE_PORTAL);
            }
        });

        FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(200, 200);
        buttonLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        buttonLayoutParams.bottomMargin = 100;
        // All four buttons share the same 100-pixel bottom margin and 200-pixel size. The right
        // margins of 950, 700, 400 and 100 place them, for example, with the fourth spanning 100
        // to 300 pixels from the right edge and the first spanning 950 to 1150.
        buttonLayoutParams.rightMargin = 950;
        mRootView.addView(button, buttonLayoutParams);
    }

    private void initButton_2() {
        Button button = getTestButton("initButton_2", "商城", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UE4.enterAvatarShow(UE4.ZPLAN_PAGE_TYPE_STORE);
            }
        });

        FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(200, 200);
        buttonLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        buttonLayoutParams.bottomMargin = 100;
        buttonLayoutParams.rightMargin = 700;
        mRootView.addView(button, buttonLayoutParams);
    }

    private void initButton_3() {
        Button button = getTestButton("initButton_3", "抽屉", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UE4.enterAvatarShow(UE4.ZPLAN_PAGE_TYPE_DRAWER);
            }
        });

        FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(200, 200);
        buttonLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        buttonLayoutParams.bottomMargin = 100;
        buttonLayoutParams.rightMargin = 400;
        mRootView.addView(button, buttonLayoutParams);
    }

    private void initButton_4() {
        Button button = getTestButton("initButton_4", "动态", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UE4.enterAvatarShow(UE4.ZPLAN_PAGE_TYPE_DYNAMIC);
            }
        });

        FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(200, 200);
        buttonLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        buttonLayoutParams.bottomMargin = 100;
        buttonLayoutParams.rightMargin = 100;
        mRootView.addView(button, buttonLayoutParams);
    }

    /**
     * Runs after initTextureView, so the buttons come later in the FrameLayout and are drawn over
     * the engine view.
     */
    private void initButtons() {
        initButton_1();
        initButton_2();
        initButton_3();
        initButton_4();
    }

    private void initTextureView() {
        // Use a private view
        mUE4View = new GameActivityView(this, false, 1);
        ViewGroup.LayoutParams mainLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRootView.addView(mUE4View, mainLayout);
    }


	private void initUI() {
        mRootView = new FrameLayout(this);
        // Sized from the display metrics rather than MATCH_PARENT, so the root takes the display's
        // full pixel size.
        FrameLayout.LayoutParams rootLayoutParam = new FrameLayout.LayoutParams(getScreenWidth(this), getScreenHeight(this));
        setContentView(mRootView, rootLayoutParam);

        initTextureView();
        initButtons();
	}

    @Override
    public void onBackPressed() {
        // The engine is notified first; the default handling then finishes the activity.
        UE4.backPressed();
        super.onBackPressed();
    }

    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        initUI();

        // Both listeners only log: the end of initialisation and the first frame change no state
        // in this activity.
        UE4.initEngine(this, savedInstanceState, new GameActivityThunk.CMShowEngineInitFinishListener() {
            @Override
            public void onEngineInitFinish(boolean isSuccess) {
                UE4.Log.debug("onEngineInitFinish");
            }
        }, new GameActivityThunk.CMShowEngineFirstFrameListener(){

            @Override
            public void onFirstFrame() {
                UE4.Log.debug("onFirstFrame");
            }
        });
        UE4.setEngineReentryEnabled(false);
	}

	@Override
	protected void onDestroy()
	{
		// This activity has no handler thread or bitmap cache, so clearing the engine window is
		// its only cleanup.
		super.onDestroy();

		// Perform any final cleanup.
		UE4.clearWindow(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
        UE4.pauseEngine(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
        UE4.resumeEngine(this);
	}

	@Override
	public void onStart() {
		super.onStart();
        UE4.startEngine(this);
	}

}
