/*
 * Provides an on-screen test harness for the parallel-world engine manager: a selector row of
 * test-case buttons, plus per-test control buttons laid out in a grid anchored to the bottom-right
 * corner. initialize builds the test list and selector once; choosing a test finishes the current
 * one and calls start on the new one, which resets the root view, reinitializes the manager and
 * installs a listener that forwards engine events to the test's protected hooks. Tests add their
 * own buttons in onAddButtons, either at once when the engine is already inited or from the
 * listener's restart callback. The suite is a lazily created singleton whose state (_current,
 * _root, _activity) is shared by all test cases.
 */
package com.evrivel.ue4;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.evrivel.ue4.ParallelWorldManager.ParallelWindow;

public class ParallelWorldTestSuite {
	/**
	 * Shorthand used throughout so every test reaches the same manager singleton.
	 */
	public static ParallelWorldManager PWorldManager() {
		return ParallelWorldManager.getSingleton();
	}
	
	//============TEST SUITE BEGIN=============
	private ArrayList<TestCase> _testCases = new ArrayList<TestCase>();
	/**
	 * The running test; null while the selector screen is shown.
	 */
	private	TestCase _current = null;
	/**
	 * Guards initialize so the test list and selector buttons are built only once until terminate
	 * resets it.
	 */
	private boolean _inited = false;

	public final int WIDTH;
	public final int HEIGHT;
	public final int STRIDE_WIDTH;
	public final int STRIDE_HEIGHT;
	
	/**
	 * Inner (non-static) class, so each test reads the suite's _root, _activity and _current
	 * directly.
	 */
	public class TestCase {
		public TestCase(String text){
			this.text = "TestCase: " + text;
		}
		public String text;
		/**
		 * Selector button, created once and reused each time the selector screen is rebuilt.
		 */
		public Button button;

		public void start() {
			// Clears whatever screen was shown before, including the selector buttons, so the test
			// starts from an empty root.
			_root.removeAllViews();
			PWorldManager().initialize(_activity, _root);
			addCommonButtons();
			// Replaces any listener left by the previous test, so engine events reach only the
			// current test's hooks.
			PWorldManager().worldListener = new ParallelWorldManager.WorldListener() {
				@Override
				public void onEngineActivated() {
					TestCase.this.onEngineActivated();
				}

				@Override
				public void onEngineSuspended() {
					TestCase.this.onEngineSuspended();
				}
				
				@Override
				public void onFirstFrame(ParallelWindow pw) {
					TestCase.this.onFirstFrame(pw);
				}
				
				@Override
				public void onEngineInited(boolean restart) {
					// Buttons and engine-dependent setup are forwarded only when the flag is true;
					// other calls to this callback do nothing here.
					if (restart) {
						TestCase.this.onAddButtons();
						TestCase.this.onEngineInited();
					}
				}

				@Override
				public void onEnginePurging() {
					TestCase.this.onEnginePurging();
				}

				@Override
				public void onEnginePurged() {
					TestCase.this.onEnginePurged();
				}

				@Override
				public void onEngineRecovering() {
					TestCase.this.onEngineRecovering();
				}

				@Override
				public void onEngineRecovered() {
					TestCase.this.onEngineRecovered();
				}
			};

			onStart();

			// If the engine is already up, no init callback is waited for; buttons and engine
			// setup run now, after onStart.
			if (UE4.engineInited) {
				onAddButtons();
				onEngineInited();
			}
		}
		
		/**
		 * Rebuilds the screen on a new root after the suite is reinitialized; unlike start it does
		 * not reinstall the listener or call onEngineInited, and calls onRestart instead of
		 * onStart.
		 */
		public void restart() {
			_root.removeAllViews();
			PWorldManager().initialize(_activity, _root);
			addCommonButtons();
			onAddButtons();
			onRestart();
		}
		
		public void finish() {
			// The manager is terminated before the subclass's onFinish runs, and views are cleared
			// last.
			PWorldManager().terminate(_activity);
			onFinish();
			_root.removeAllViews();
		}
		
		// STEP0: Create buttons for this test case; called before onEngineInited.
		protected void onAddButtons() { }
		// STEP1: Do initialization in this function that relies on engine to be inited.
		protected void onEngineInited() { }
		// Called when engine is purging.
		protected void onEnginePurging() { }
		// Called when engine is purged.
		protected void onEnginePurged() { }
		// Called when engine is recovering.
		protected void onEngineRecovering() { }
		// Called when engine is recovered.
		protected void onEngineRecovered() { }
		// Called when engine become active from suspension.
		protected void onEngineActivated() { }
		// Called when engine suspends.
		protected void onEngineSuspended() { }
		// Called on a window's first frame.
		protected void onFirstFrame(ParallelWorldManager.ParallelWindow pw) { }
		//Called when we start to use the test case
		protected void onStart(){ }
		protected void onFinish() {}
		protected void onRestart() {}

		private void addCommonButton_Back(int row, int col){
			Button btnBackToMain = createButton("btnBackToMain", "Back To Main", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Finish removes all views, so the selector buttons have to be added back
					// afterwards.
					if (_current != null) {
						_current.finish();
						_current = null;
					}

					addTestCaseButtons();
				}
			});
			btnBackToMain.setBackgroundColor(Color.RED);
			_root.addView(btnBackToMain, createLayoutParams(row, col));
		}
		
		private void addCommonButton_ChangeOri(int row, int col) {
			Button btnChangeOri = createButton("ChangeOriButton", "Change Ori", new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles: landscape goes to portrait; any other requested orientation passes
					// 3 to the engine.
					if (_activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
						UE4.setDeviceOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, false);
					}
					else {
						UE4.setDeviceOrientation(3, false);
					}
				}
			});
			btnChangeOri.setBackgroundColor(Color.RED);
			_root.addView(btnChangeOri, createLayoutParams(row, col));
		}
		
		private void addCommonButton_Purge(int row, int col) {
			Button btnPurge = createButton("btnPurge", "Purge", new OnClickListener() {
				@Override
				public void onClick(View v) {
					UE4.purgeEngine();
				}
			});
			btnPurge.setBackgroundColor(Color.RED);
			_root.addView(btnPurge, createLayoutParams(row, col));
		}
		
		private void addCommonButton_Recover(int row, int col) {
			Button btnRecover = createButton("btnRecover", "Recover", new OnClickListener() {
				@Override
				public void onClick(View v) {
					UE4.recoverEngine();
				}
			});
			btnRecover.setBackgroundColor(Color.RED);
			_root.addView(btnRecover, createLayoutParams(row, col));
		}
		
		/**
		 * Common buttons fill row 0 (the bottom row); counted from the right edge, Recover is at
		 * column 0 and Back at column 3.
		 */
		private void addCommonButtons() {
			addCommonButton_Back(0, 3);
			addCommonButton_ChangeOri(0, 2);
			addCommonButton_Purge(0, 1);
			addCommonButton_Recover(0, 0);
		}
	}
	//-----default test case-------

	private static ParallelWorldTestSuite _singleton;

	public class TestCase_Default extends TestCase{
		public TestCase_Default() {
			super("Default");
		}
		
		//method starts with 'add' means add a button of that name.
		private void addButton_ResizeWindow(int row, int col, String text, final int stepw, final int steph){
			Button btnResizeWindow = createButton("Btn"+text, text, new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// With the focused-only option on, only the focused window is resized;
					// otherwise every window is resized by the same step.
					if (_bOnlyForFocuedWorld){
						PWorldManager().getFocusedWindow().resizeWindow(stepw, steph, _bResizeBackbuffer);
						return;
					}

					PWorldManager().resizeWindows(stepw, steph, _bResizeBackbuffer);
				}
			});

			_root.addView(btnResizeWindow, createLayoutParams(row, col));
		}

		private void addButton_ResizeViewport(int row, int col, String text, final int stepw, final int steph){
			Button btnResizeViewport = createButton("Btn"+text, text, new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (_bOnlyForFocuedWorld){
						PWorldManager().getFocusedWindow().resizeViewport(stepw, steph);
						return;
					}

					PWorldManager().resizeViewports(stepw, steph);
				}
			});

			_root.addView(btnResizeViewport, createLayoutParams(row, col));
		}
		
		private void addButton_Duplicate(int row, int col){
			// Passing true asks the manager for a duplicated world; the Load button passes false.
			Button _btnDuplicateMap = createButton("DupButton", "Duplicate", new OnClickListener() {
				@Override
				public void onClick(View v) {
					PWorldManager().loadOneWorld(true);
				}
			});
			_root.addView(_btnDuplicateMap, createLayoutParams(row, col));
		}
		
		private void addButton_Load(int row, int col){
			Button _btnLoadMap = createButton("LoadButton", "Load", new OnClickListener() {
				@Override
				public void onClick(View v) {
					PWorldManager().loadOneWorld(false);
				}
			});
			_root.addView(_btnLoadMap, createLayoutParams(row, col));
		}
		
		private void addButton_Lua(int row, int col){
			Button _btnLoadLua = createButton("LuaLoadButton", "Lua", new OnClickListener() {
				@Override
				public void onClick(View v) {
					PWorldManager().loadOneAvatarScene( false);
				}
			});
			_root.addView(_btnLoadLua, createLayoutParams(row, col));			
		}
		
		private void addButton_Kill(int row, int col){
			Button _btnKillMaps = createButton("KillButton", "Kill", new OnClickListener() {
				@Override
				public void onClick(View v) {
					PWorldManager().killAll();
				}
			});
			_root.addView(_btnKillMaps, createLayoutParams(row, col));	
		}

		private void addButton_Tick(int row, int col){
			Button btnTick = createButton("TickButton", "Tick", new OnClickListener() {
				@Override
				public void onClick(View v) {
					PWorldManager().toggleTickingWorlds();
				}
			});
			_root.addView(btnTick, createLayoutParams(row, col));	
		}
		
		private void addButton_Active(int row, int col){
			Button btnActive = createButton("ActiveButton", "Active", new OnClickListener() {
				@Override
				public void onClick(View v) {
					PWorldManager().toggleActiveWorlds();
				}
			});
			_root.addView(btnActive, createLayoutParams(row, col));	
		}

		private void addButton_Resize(int row, int col) {
			Button btnResize = createButton("ResizeButton", "Resize", new OnClickListener() {
				@Override
				public void onClick(View v) {
					PWorldManager().resizeWindows();
				}
			});
			_root.addView(btnResize, createLayoutParams(row, col));
		}

		private void addOption_ToggleResizeBackbuffer(int row, int col){
			_btnResizeBackbuffer = createButton("_btnResizeBackbuffer", "Opt Buf", new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The assignment flips the flag and its new value picks the colour: red means
					// the option is on, blue means off.
					if( (_bResizeBackbuffer = !_bResizeBackbuffer) ){
						_btnResizeBackbuffer.setBackgroundColor(Color.RED);
					}
					else{
						_btnResizeBackbuffer.setBackgroundColor(Color.BLUE);
					}
				}
			});
			_root.addView(_btnResizeBackbuffer, createLayoutParams(row, col));
		}

		private void addOption_ToggleOnlyForFocuedWorld(int row, int col){
			_btnOnlyForFocuedWorld = createButton("_btnOnlyForFocuedWorld", "Opt Focused", new OnClickListener() {
				@Override
				public void onClick(View v) {
					if( (_bOnlyForFocuedWorld = !_bOnlyForFocuedWorld) ){
						_btnOnlyForFocuedWorld.setBackgroundColor(Color.RED);
					}
					else{
						_btnOnlyForFocuedWorld.setBackgroundColor(Color.BLUE);
					}
				}
			});

			_root.addView(_btnOnlyForFocuedWorld, createLayoutParams(row, col));
		}

		/**
		 * Rows count upward from the bottom and columns leftward from the right, above the common
		 * row 0: options on row 1, window resize on row 2, load and kill controls on row 3,
		 * tick/active/resize on row 4, viewport resize on row 5. Each row+= both advances the row
		 * and passes the new value, e.g. row+=2 gives row 2.
		 */
		@Override
		protected void onAddButtons() {
			int row = 0;
			addOption_ToggleResizeBackbuffer(row+1,0); addOption_ToggleOnlyForFocuedWorld(row+1, 1);
			addButton_ResizeWindow(row+=2, 0, "Win W+", 100, 0);
			addButton_ResizeWindow(row, 1, "Win W-", -100, 0);
			addButton_ResizeWindow(row, 2, "Win H+", 0, 1000);
			addButton_ResizeWindow(row, 3, "Win H-", 0, -1000);
			addButton_Lua(row+=1, 3);addButton_Duplicate(row, 2);addButton_Load(row, 1);addButton_Kill(row, 0);
			addButton_Tick(row+=1, 0);addButton_Active(row, 1);addButton_Resize(row, 2);
			addButton_ResizeViewport(row+=1, 0, "View W+", 100, 0);
			addButton_ResizeViewport(row, 1, "View W-", -100, 0);
			addButton_ResizeViewport(row, 2, "View H+", 0, 300);
			addButton_ResizeViewport(row, 3, "View H-", 0, -300);
		}

		/**
		 * Both options start off and are read by the resize click handlers at click time, not when
		 * the buttons are made.
		 */
		boolean _bResizeBackbuffer = false;
		Button _btnResizeBackbuffer = null;
		boolean _bOnlyForFocuedWorld = false;
		Button _btnOnlyForFocuedWorld = null;
	}
	
	
	//-------lua test case1--------
	public class TestCase_Lua1 extends TestCase{
		public TestCase_Lua1() {
			super("Lua1");
		}
		
		/**
		 * Loader from the first Enter 1 click; its id names the world that later Lua calls target.
		 */
		ParallelWorldManager.ParallelLoader _loader = null;
		/**
		 * Main window whose drawing was turned off on its first frame, kept so onFinish can turn
		 * it back on.
		 */
		ParallelWorldManager.ParallelWindow _main = null;
		
		private void addButton_Enter1(int row, int col){
			Button btnEnter1 = createButton("Enter1Btn", "Enter 1", new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The first click only loads the avatar scene at full screen size; later
					// clicks send the enter request to Lua for the loaded world.
					if(_loader == null){
						_loader = PWorldManager().loadOneAvatarScene(getScreenWidth(), getScreenHeight(), false);
					}
					else{
						JSONObject json = new JSONObject();
						try{
							json.put("ViewType", 1);
							json.put("WorldID", _loader.id);
							json.put("SkipHotPatch", true);
						}
						catch (JSONException ex) {
							ParallelWorldManager.logException(ex);
						}
						
						UE4.getLuaBridge().callLua("N2L_EnterAvatarScene", json.toString());
					}
					
				}
			});
			
			_root.addView(btnEnter1, createLayoutParams(row, col));			
		}
		
		private void addButton_Enter6(int row, int col){
			Button btnEnter1 = createButton("Enter6Btn", "Enter 6", new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Does nothing until Enter 1 has created a loader.
					if(_loader == null)
						return;
								
					JSONObject json = new JSONObject();
					try{
						json.put("ViewType", 6);
						json.put("WorldID", _loader.id);
						json.put("RoomId", 333);
						json.put("Uin", 444);
						json.put("IsLocal", true);
						json.put("SceneId", 100002);
					}
					catch (JSONException ex) {
						ParallelWorldManager.logException(ex);
					}
						
					UE4.getLuaBridge().callLua("N2L_EnterAvatarScene", json.toString());
				}
			});
			
			_root.addView(btnEnter1, createLayoutParams(row, col));			
		}

		@Override
		protected void onAddButtons() {
			addButton_Enter1(2, 0);
			addButton_Enter6(2, 1);
		}
		
		@Override
		protected void onFinish() {
			// Dropping the loader makes the next Enter 1 click load a new scene, and the main
			// window is made to draw again.
			_loader = null;
			if(_main!=null){
				_main.setDrawEnabled(true);
				_main = null;
			}			
		}
		
		@Override
		protected void onFirstFrame(ParallelWindow pw) {
			// The main window stops drawing as soon as its first frame arrives, leaving the screen
			// to the avatar world.
			if(pw.isMain()){
				pw.setDrawEnabled(false);
				_main = pw;
			}
		}
	}
	
	//-------lua test case2--------
	public class TestCase_Lua2 extends TestCase{
		public TestCase_Lua2() {
			super("Lua2");
		}
		
		ParallelWorldManager.ParallelLoader _loader = null;
		ParallelWorldManager.ParallelWindow _main = null;
		/**
		 * Window of the loaded avatar world, captured in onFirstFrame once its world id matches
		 * the loader's.
		 */
		ParallelWorldManager.ParallelWindow _world = null;
		
		/**
		 * Sends the Lua request that enters the avatar scene with view type 1 for the given world,
		 * skipping the hot patch; JSON errors are only logged.
		 */
		private void EnterScene1(int worldid){
			JSONObject json = new JSONObject();
			try{
				json.put("ViewType", 1);
				json.put("WorldID", worldid);
				json.put("SkipHotPatch", true);
			}
			catch (JSONException ex) {
				ParallelWorldManager.logException(ex);
			}
			
			UE4.getLuaBridge().callLua("N2L_EnterAvatarScene", json.toString());
		}
		
		private void addButton_EnterWorld1(int row, int col){
			Button btnE = createButton("Enter1Btn", "STEP1: Enter 1", new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(_loader == null)
						_loader = PWorldManager().loadOneAvatarScene(getScreenWidth(), getScreenHeight(), false);
					else
						EnterScene1(_loader.id);
					
				}
			});
			
			_root.addView(btnE, createLayoutParams(row, col));			
		}
		
		private void addButton_HideWorld(int row, int col){
			Button btnHideScene1 = createButton("Hide1Btn", "STEP2: Hide", new OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Hide and Reuse do nothing until the world's first frame has been seen.
					if(_world == null)
						return;
									
					// The world is stopped and hidden before the engine is paused.
					_world.setTicking(false);
					_world.setActive(false);
					_world.hideWindow();
					
					UE4.pauseEngine(_activity);					
				}
			});
			_root.addView(btnHideScene1, createLayoutParams(row, col));		
		}
		
		private void addButton_ReuseWorld(int row, int col){
			Button btnReuseScene1 = createButton("Reuse1Btn", "STEP3: Reuse", new OnClickListener() {					
				@Override
				public void onClick(View v) {			
					if(_world == null)
						return;
					
					// Only resumes the engine and shows the window; re-enabling ticking and
					// activity is left to onEngineActivated.
					UE4.resumeEngine(_activity);
					
					_world.showWindow();				
				}
			});
			_root.addView(btnReuseScene1, createLayoutParams(row, col));
					
		}

		@Override
		protected void onAddButtons() {
			addButton_EnterWorld1(2, 2);
			addButton_HideWorld(2, 1);
			addButton_ReuseWorld(2, 0);
		}
		
		@Override
		protected void onEngineActivated() {
			// Restores what Hide turned off; when no world has been captured there is nothing to
			// restore.
			if(_world != null){
				_world.setTicking(true);
				_world.setActive(true);
			}
		}
		
		@Override
		protected void onEngineSuspended() {
		}
				
		@Override
		protected void onFinish() {
			_loader = null;
			_world = null;
			if(_main!=null){
				_main.setDrawEnabled(true);
				_main = null;
			}			
		}
		
		@Override
		protected void onFirstFrame(ParallelWindow pw) {
			if(pw.isMain()){
				pw.setDrawEnabled(false);
				_main = pw;
			}
			
			// Only the window whose world id equals the loader's id is kept, e.g. a loader with id
			// 2 matches the window reporting world 2.
			if(_loader != null && pw.getWorldID() == _loader.id){
				_world = pw;
			}
		}
	}
	
	//-------------------------
		
	public ParallelWorldTestSuite() {
		super();
		// Button size and grid stride in pixels; a stride is the size plus a 10-pixel gap.
		WIDTH = 250;
		HEIGHT = 100;
		STRIDE_WIDTH = 260;
		STRIDE_HEIGHT = 110;
	}
	
	public static void ensure( boolean condition, String message ) {
		ParallelWorldManager.ensure(condition, message);
	}
	
	public static ParallelWorldTestSuite getSingleton() {
		// Created on first call and reused afterwards.
		if(_singleton == null){
			_singleton = new ParallelWorldTestSuite();
		}
		
		return _singleton;
	}
	
	/**
	 * Order here sets the left-to-right (or top-to-bottom) order of the selector buttons.
	 */
	private void addTestCases(){
		_testCases.add(new TestCase_Default());
		_testCases.add(new TestCase_Lua1());
		_testCases.add(new TestCase_Lua2());
	}
	
	private void addTestCaseButtons(){
		float ratio = (float)getScreenHeight() / (float)getScreenWidth();
		final int HEIGHT = getScreenHeight() / 120;
		
	    // Counts how many 405-pixel columns fit, minus one; e.g. a 1080-pixel width gives 2 - 1 =
	    // 1 and a 2340-pixel width gives 5 - 1 = 4.
	    int nMaxCol = getScreenWidth() / 405 - 1;
	    
	    int nW = 400, nH = 100;
	    int nMarginTop = 10;
	    // Left margin scales with the height-to-width ratio, e.g. 1080/2340 ≈ 0.46 gives a 4-pixel
	    // margin.
	    int nMarginLeft = (int) (10 * ratio);
	    int nLeft = nMarginLeft;
	   
	    for(final TestCase test : _testCases){
	    	// A button is made once per TestCase object and reused, since only views are removed
	    	// on the way back to the selector.
	    	if(test.button == null)
	    		test.button = createButton(test.text+"btn", test.text, new OnClickListener() {				
	    			@Override
	    			public void onClick(View v) {
	    				// The previous test is finished, which tears down its views and the
	    				// manager, before the new one starts.
	    				if(_current != null){			    					
	    					_current.finish();			    						
	    				}

	    				_current = test;
	    				_current.start();
	    			}
	    		});
	    	
	    	FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(nW, nH);
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.topMargin = nMarginTop;
			lp.leftMargin = nLeft;
			_root.addView(test.button, lp);
			
			// Narrow screens stack the buttons vertically, wider ones place them in one row.
			if(1 >= nMaxCol){
				nMarginTop += 120;
				nLeft = nMarginLeft;
			}
			else{
				nLeft += 405;
			}		    			
	    }
	}
	//=============TEST SUITE END==============
	
	private Activity _activity;
	private FrameLayout _root;
	
	public int getScreenWidth() {
		return  ParallelWorldManager.getScreenWidth( _activity);
	}
	
	public int getScreenHeight() {
		return ParallelWorldManager.getScreenHeight( _activity);
	}
	
	/**
	 * Stores the activity and root first, because both the test case code and the button helpers
	 * read them.
	 */
	public void initialize( Activity activity, final FrameLayout rootView ) {
		_activity = activity;
		_root = rootView;

		if(!_inited){
			addTestCases();
			addTestCaseButtons();
			_inited = true;
		}
		else{
			// Already built: the current test, if any, rebuilds its screen on the new root; the
			// selector is not re-added here.
			if(_current!=null)
				_current.restart();
		}
	}
	
	public void terminate( Activity activity ) {
		// The current test is finished only when the same activity that initialized the suite is
		// terminating it.
		if(_activity == activity){
			if(_current!=null){
				_current.finish();
				_current = null;
			}
		}

		// Clearing the list and the flag makes the next initialize create new test objects and new
		// selector buttons.
		_testCases.clear();
		_inited = false;
	}
	
	public void suspend( Activity activity ) {
		PWorldManager().suspend(activity);
	}
	
	public FrameLayout.LayoutParams createLayoutParams( int row, int col ) {
		// Size and stride here are fixed locally: 250x100 with a 10-pixel gap.
		final int WIDTH = 250, HEIGHT = 100 ;
		final int STRIDE_WIDTH = WIDTH + 10, STRIDE_HEIGHT = HEIGHT + 10; 
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(WIDTH, HEIGHT);
		// Margins are measured from the bottom-right corner; e.g. row 2, column 1 gives
		// bottomMargin 220 and rightMargin 260.
		lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		lp.bottomMargin = row * STRIDE_HEIGHT;
		lp.rightMargin = col * STRIDE_WIDTH;			
		return lp;
	}
	
	/**
	 * Needs initialize to have set _activity first, since the button is built for that activity.
	 */
	public Button createButton( String name, String text, OnClickListener l){
		return ParallelWorldManager.createButton(_activity, name, text, l);
	}
	
	public void dispose( Activity activity ) {		
		PWorldManager().dispose(activity);
	}
	
	public void runOnUiThread( Runnable r ) {
		// Does nothing before initialize has set an activity.
		if ( _activity != null ) {
			_activity.runOnUiThread( r );
		}
	}
}
